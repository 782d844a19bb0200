package backend;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's contacts/ endpoints, each user's backed-up contact book, checked by book (the
 * phone) and pwd (the MD5 of the password); and the app/ files: the upgrade APK that sys/upgrade
 * names.
 */
public class ContactsApi {

	/** Each user's kept book (by phone): the contacts array as uploaded. */
	final Map<String, JSONArray> books = new HashMap<String, JSONArray>();

	final Backend backend;

	ContactsApi(Backend backend) {
		this.backend = backend;
		backend.routes.put("contacts/upload", this::upload);
		backend.routes.put("contacts/download", this::download);
		backend.routes.put("app/", this::apk);
	}

	/** 4 unknown book, 1 wrong password, else null for an owner whose password matches. */
	Map<String, Object> refuse(Backend.Call c) {
		Backend.User u = backend.users.get(c.param("book"));
		if (u == null) {
			return Backend.result(4);
		}
		return u.pwdMd5.equalsIgnoreCase(String.valueOf(c.param("pwd"))) ? null : Backend.result(1);
	}

	/** contacts/upload, form book=&pwd=&mode=&contacts=<JSON array>: mode 0 replaces the kept book, another adds to it; 3 for a bad array. */
	Object upload(Backend.Call c) {
		Map<String, Object> refused = refuse(c);
		if (refused != null) {
			return refused;
		}
		JSONArray contacts;
		try {
			contacts = new JSONArray(String.valueOf(c.param("contacts")));
		} catch (JSONException e) {
			return Backend.result(3);
		}
		JSONArray kept = books.get(c.param("book"));
		if (!"0".equals(c.param("mode")) && kept != null) {
			for (int i = 0; i < contacts.length(); i++) {
				kept.put(contacts.opt(i));
			}
			contacts = kept;
		}
		books.put(c.param("book"), contacts);
		return Backend.result(0);
	}

	/** contacts/download?book=&pwd=: 0 with contacts[] as kept; 24 when nothing was backed up. */
	Object download(Backend.Call c) throws JSONException {
		Map<String, Object> refused = refuse(c);
		if (refused != null) {
			return refused;
		}
		JSONArray kept = books.get(c.param("book"));
		if (kept == null) {
			return Backend.result(24);
		}
		return new JSONObject().put("result", 0).put("contacts", kept);
	}

	/** app/<name>.apk: the package sys/upgrade names (its bytes made from its path), else 404. */
	Object apk(Backend.Call c) {
		if (!c.path.endsWith(".apk") || !c.path.equals(backend.sys.upgradePath)) {
			return null;
		}
		StringBuilder body = new StringBuilder();
		while (body.length() < 30000) {
			body.append("PK package ").append(c.path).append('\n');
		}
		return body.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** The book kept for this phone, or null. */
	public JSONArray book(String phone) {
		synchronized (backend) {
			return books.get(phone);
		}
	}
}
