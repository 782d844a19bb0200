package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the app's backend (the account, access-point and resource hosts), which cannot be
 * had here. Test-side only: a small HTTP server on 127.0.0.1 that the app reaches as its HTTP
 * proxy, so the app's own absolute URLs arrive unchanged. State lives in memory; every reply is
 * computed from the request and that state. An endpoint is a method taking a Call and returning a
 * Map or an org.json object (sent as JSON), a byte[] (sent as is) or null (404), registered by path
 * in the constructor.
 */
public class Backend {

	/** One endpoint: a Map or JSON object is sent as JSON, a byte[] as is, null as 404. */
	interface Endpoint {
		Object handle(Call call) throws Exception;
	}

	/** One request: the host it was meant for, its path without the leading "/", its query and form parameters, its ssid header. */
	public static class Call {
		public String method, host, path, ssid;
		public final Map<String, String> params = new HashMap<String, String>();
		/** The parameters of the request's body alone. */
		public final Map<String, String> form = new HashMap<String, String>();

		public String param(String name) {
			return params.get(name);
		}
	}

	/** One registered user. Fields are public so tests can read and set them. */
	public static class User {
		public String phone, pwdMd5, uid, liang, question, answer, email;
		public int shownum = 0;
		public double balance = 0;
		public boolean frozen = false;
	}

	static final long SESSION_MS = 24 * 3600000L;
	static final String[] FIXED_HOSTS = { "ac.service.example", "m.service.example", "wap.service.example",
			"res.service.example", "default-point.example" };
	static Backend current;

	final HttpServer server;
	final ExecutorService pool;
	final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
	final SecureRandom random = new SecureRandom();

	final Map<String, User> users = new LinkedHashMap<String, User>();
	/** ssid → {phone, expiry millis} */
	final Map<String, Object[]> sessions = new HashMap<String, Object[]>();
	/** access points served by api/getap, each {ac, m, wap} */
	final List<String[]> points = new ArrayList<String[]>();
	final Set<String> downHosts = new HashSet<String>();
	/** hosts that answer test/ap with a failure code */
	final Set<String> failingHosts = new HashSet<String>();
	final Map<String, String> mails = new HashMap<String, String>();
	final List<String> log = new ArrayList<String>();
	String alertmsg;
	public final SysApi sys = new SysApi(this);
	public final DialApi dial = new DialApi(this);
	public final StoreApi store = new StoreApi(this);
	public final PayApi pay = new PayApi(this);
	public final GameApi game = new GameApi(this);
	public final BalanceApi balance = new BalanceApi(this);
	public final ContactsApi contacts = new ContactsApi(this);

	Backend() throws IOException {
		points.add(new String[] { "ac.service.example", "m.service.example", "wap.service.example" });
		points.add(new String[] { "ac1.service.example", "m1.service.example", "wap1.service.example" });
		points.add(new String[] { "ac2.service.example", "m2.service.example", "wap2.service.example" });

		routes.put("user/login", this::login);
		routes.put("user/reg", this::register);
		routes.put("user/logout", this::logout);
		routes.put("user/get_verify_status", this::getVerifyStatus);
		routes.put("user/set_verify", this::setVerify);
		routes.put("user/get_verify", this::getVerify);
		routes.put("user/set_shownum", this::setShownum);
		routes.put("api/getap", this::getAccessPoints);

		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::exchange);
	}

	/** Starts a fresh stand-in (stopping any earlier one) and makes it the JVM's HTTP proxy. */
	public static synchronized Backend start() throws IOException {
		if (current != null) {
			current.stop();
		}
		Backend backend = new Backend();
		backend.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		current = backend;
		return backend;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public synchronized void stop() {
		server.stop(0);
		pool.shutdownNow();
		if (current == this) {
			current = null;
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** A data file beside this class (e.g. catalogue.json), from the project root. */
	public static File dataFile(String name) {
		return new File("stubs/server/backend", name);
	}

	// ---------------------------------------------------------------- dispatch

	void exchange(HttpExchange ex) throws IOException {
		try {
			Call call = parse(ex);
			synchronized (this) {
				log.add(call.host + "/" + call.path);
			}
			Object reply;
			if (call.path.endsWith(".png")) {
				reply = placeholderPng(call.path);
			} else if (!answers(call.host)) {
				send(ex, 502, "text/plain", ("no route to " + call.host).getBytes(StandardCharsets.UTF_8));
				return;
			} else if (call.path.equals("test/ap")) {
				synchronized (this) {
					reply = result(failingHosts.contains(call.host) ? 1 : 0);
				}
			} else {
				Endpoint endpoint = routes.get(call.path);
				int slash = call.path.indexOf('/');
				if (endpoint == null && slash > 0) {
					endpoint = routes.get(call.path.substring(0, slash + 1));
				}
				synchronized (this) {
					reply = endpoint == null ? null : endpoint.handle(call);
				}
			}
			if (reply instanceof byte[]) {
				send(ex, 200, call.path.endsWith(".png") ? "image/png" : "application/octet-stream", (byte[]) reply);
			} else if (reply != null) {
				send(ex, 200, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", ("no endpoint " + call.path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	Call parse(HttpExchange ex) throws IOException {
		Call call = new Call();
		call.method = ex.getRequestMethod();
		URI uri = ex.getRequestURI();
		call.host = uri.getHost();
		if (call.host == null) {
			String header = ex.getRequestHeaders().getFirst("Host");
			call.host = header == null ? "" : header.replaceFirst(":\\d+$", "");
		}
		String path = uri.getRawPath() == null ? "" : uri.getRawPath();
		call.path = path.startsWith("/") ? path.substring(1) : path;
		call.ssid = ex.getRequestHeaders().getFirst("ssid");
		addParams(call.params, uri.getRawQuery());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			in.transferTo(body);
		}
		String form = body.toString(StandardCharsets.UTF_8);
		addParams(call.params, form);
		addParams(call.form, form);
		return call;
	}

	static void addParams(Map<String, String> params, String form) {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(name), decode(value));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			// the app sends some form values unencoded; a stray '%' is then taken literally
			return s;
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** A host answers when it is one of the fixed hosts or a host of a served access point, and is not set down. */
	synchronized boolean answers(String host) {
		if (downHosts.contains(host)) {
			return false;
		}
		for (String fixed : FIXED_HOSTS) {
			if (fixed.equals(host)) {
				return true;
			}
		}
		for (String[] point : points) {
			for (String h : point) {
				if (h.equals(host)) {
					return true;
				}
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- endpoints

	/** user/reg?phone= with the body pwd=<plain>: 0 with uid and phone; 6 already registered; 5 password too simple; 3 bad phone or password. */
	Object register(Call c) {
		String phone = c.param("phone"), pwd = c.form.get("pwd");
		if (phone == null || !phone.matches("1\\d{10}") || pwd == null || pwd.length() < 6 || pwd.length() > 12) {
			return result(3);
		}
		if (users.containsKey(phone)) {
			return result(6);
		}
		if (pwd.chars().distinct().count() < 2) {
			return result(5);
		}
		User u = addUser(phone, pwd);
		Map<String, Object> r = result(0);
		r.put("uid", u.uid);
		r.put("phone", u.phone);
		return r;
	}

	/** user/login?user=<phone or liang> with the body pwd=<md5>: 0 with uid, liang, phone, ssid (and alertmsg when set); 4 unknown user; 10 frozen; 1 wrong password. */
	Object login(Call c) {
		User u = users.get(c.param("user"));
		for (User other : users.values()) {
			// the entry screen logs in with the account number (liang) when it has one
			if (u == null && other.liang.equals(c.param("user"))) {
				u = other;
			}
		}
		if (u == null) {
			return result(4);
		}
		if (u.frozen) {
			return result(10);
		}
		if (!u.pwdMd5.equalsIgnoreCase(String.valueOf(c.form.get("pwd")))) {
			return result(1);
		}
		Map<String, Object> r = result(0);
		r.put("uid", u.uid);
		r.put("liang", u.liang);
		r.put("phone", u.phone);
		r.put("ssid", newSession(u.phone));
		if (alertmsg != null) {
			r.put("alertmsg", alertmsg);
		}
		return r;
	}

	/** user/logout (ssid header): ends that session; 0 whether or not it was live. */
	Object logout(Call c) {
		if (c.ssid != null) {
			sessions.remove(c.ssid);
		}
		return result(0);
	}

	/** user/get_verify_status (session): email and question, 1 when set. */
	Object getVerifyStatus(Call c) {
		User u = sessionUser(c);
		if (u == null) {
			return result(2);
		}
		Map<String, Object> r = result(0);
		r.put("email", u.email != null ? 1 : 0);
		r.put("question", u.question != null ? 1 : 0);
		return r;
	}

	/** user/set_verify (session), form email=, or question=&answer=: stores it; 23 bad email; 3 nothing given. */
	Object setVerify(Call c) {
		User u = sessionUser(c);
		if (u == null) {
			return result(2);
		}
		String email = c.param("email"), question = c.param("question"), answer = c.param("answer");
		if (email != null) {
			if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return result(23);
			}
			u.email = email.trim();
		} else if (question != null && answer != null && !question.trim().isEmpty() && !answer.trim().isEmpty()) {
			u.question = question.trim();
			u.answer = answer.trim();
		} else {
			return result(3);
		}
		return result(0);
	}

	/**
	 * user/get_verify, form phone= plus email=, or question=&answer=&newpwd=: password recovery
	 * without a session. 21 nothing set; 22 wrong question or answer; 23 wrong email. With the
	 * answer the password becomes newpwd; with the email a new password is mailed there.
	 */
	Object getVerify(Call c) {
		String phone = c.param("phone");
		User u = phone == null ? null : users.get(phone.trim());
		String email = c.param("email");
		if (email != null) {
			if (u == null || u.email == null) {
				return result(21);
			}
			if (!u.email.equalsIgnoreCase(email.trim())) {
				return result(23);
			}
			String pwd = String.valueOf(10000000 + random.nextInt(90000000));
			u.pwdMd5 = md5(pwd);
			mails.put(u.email, pwd);
			return result(0);
		}
		if (u == null || u.question == null) {
			return result(21);
		}
		String question = c.param("question"), answer = c.param("answer"), newpwd = c.param("newpwd");
		if (question == null || answer == null || !u.question.equals(question.trim()) || !u.answer.equals(answer.trim())) {
			return result(22);
		}
		if (newpwd == null || newpwd.length() < 6 || newpwd.length() > 12) {
			return result(3);
		}
		u.pwdMd5 = md5(newpwd);
		return result(0);
	}

	/** user/set_shownum?status= (session): keeps the caller-id setting. */
	Object setShownum(Call c) {
		User u = sessionUser(c);
		if (u == null) {
			return result(2);
		}
		try {
			u.shownum = Integer.parseInt(String.valueOf(c.param("status")));
		} catch (NumberFormatException e) {
			return result(3);
		}
		return result(0);
	}

	/** res.service.example api/getap?bid=: the served access points as url [{ac, m, wap}]. */
	Object getAccessPoints(Call c) {
		List<Object> list = new ArrayList<Object>();
		for (String[] point : points) {
			if (downHosts.contains(point[0])) {
				continue;
			}
			Map<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("ac", point[0]);
			p.put("m", point[1]);
			p.put("wap", point[2]);
			list.add(p);
		}
		Map<String, Object> r = result(0);
		r.put("url", list);
		return r;
	}

	// ---------------------------------------------------------------- state

	static Map<String, Object> result(int code) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("result", code);
		return r;
	}

	User addUser(String phone, String password) {
		User u = new User();
		u.phone = phone;
		u.pwdMd5 = md5(password);
		u.uid = String.valueOf(100000 + users.size() + 1);
		u.liang = String.valueOf(8800000 + users.size() + 1);
		users.put(phone, u);
		return u;
	}

	String newSession(String phone) {
		String ssid = String.format("%032x", new java.math.BigInteger(128, random));
		sessions.put(ssid, new Object[] { phone, System.currentTimeMillis() + SESSION_MS });
		return ssid;
	}

	/** The user of the call's ssid, or null when it is unknown or expired. */
	User sessionUser(Call c) {
		Object[] s = c.ssid == null ? null : sessions.get(c.ssid);
		if (s == null || (Long) s[1] <= System.currentTimeMillis()) {
			return null;
		}
		return users.get(s[0]);
	}

	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- test-side helpers

	/** Registers a user directly; returns it. */
	public synchronized User register(String phone, String password) {
		return addUser(phone, password);
	}

	public synchronized User user(String phone) {
		return users.get(phone);
	}

	/** Opens a session directly; returns its ssid. */
	public synchronized String login(String phone) {
		return newSession(phone);
	}

	public synchronized boolean isLive(String ssid) {
		Object[] s = sessions.get(ssid);
		return s != null && (Long) s[1] > System.currentTimeMillis();
	}

	public synchronized void expireSession(String ssid) {
		Object[] s = sessions.get(ssid);
		if (s != null) {
			s[1] = 0L;
		}
	}

	public synchronized void expireSessions(String phone) {
		for (Object[] s : sessions.values()) {
			if (s[0].equals(phone)) {
				s[1] = 0L;
			}
		}
	}

	public synchronized boolean checkPassword(String phone, String password) {
		User u = users.get(phone);
		return u != null && u.pwdMd5.equals(md5(password));
	}

	/** Adds an access point served by api/getap; its hosts then answer. */
	public synchronized void addPoint(String ac, String m, String wap) {
		points.add(new String[] { ac, m, wap });
	}

	/** A host set down answers nothing (test/ap fails there) until set up again. */
	public synchronized void setDown(String host, boolean down) {
		if (down) {
			downHosts.add(host);
		} else {
			downHosts.remove(host);
		}
	}

	/** A failing host still answers, but its test/ap replies with a failure code. */
	public synchronized void setFailing(String host) {
		failingHosts.add(host);
	}

	/** The alert sent with each login (shown once per higher ver), or none when title is null. */
	public synchronized void setAlert(String title, String txt, int ver) {
		alertmsg = title == null ? null : json(Map.of("ver", ver, "title", title, "txt", txt));
	}

	/** The last password mailed to this address by recovery, or null. */
	public synchronized String mailTo(String email) {
		return mails.get(email);
	}

	/** Every request so far as host/path, in order. */
	public synchronized List<String> requests() {
		return new ArrayList<String>(log);
	}

	// ---------------------------------------------------------------- output

	/** Plain JSON of maps, collections, strings, numbers, booleans and null; anything else (an org.json object) as its own text. */
	static String json(Object v) {
		if (v == null) {
			return "null";
		}
		if (v instanceof Number || v instanceof Boolean) {
			return v.toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof Map) {
			sb.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (v instanceof Collection) {
			sb.append('[');
			for (Object o : (Collection<?>) v) {
				sb.append(sb.length() > 1 ? "," : "").append(json(o));
			}
			return sb.append(']').toString();
		}
		if (!(v instanceof CharSequence)) {
			return v.toString();
		}
		sb.append('"');
		for (char ch : v.toString().toCharArray()) {
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}

	/** A small one-colour PNG, its colour taken from the path, so each image differs. */
	static byte[] placeholderPng(String path) throws IOException {
		int size = 48, rgb = path.hashCode() & 0xffffff;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < size; y++) {
				z.write(0);
				for (int x = 0; x < size; x++) {
					z.write(rgb >> 16);
					z.write(rgb >> 8);
					z.write(rgb);
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		writeInt(header, size);
		writeInt(header, size);
		header.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(png, "IHDR", header.toByteArray());
		chunk(png, "IDAT", raw.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		writeInt(out, data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
