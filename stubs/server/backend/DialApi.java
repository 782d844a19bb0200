package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's call-back (dial/callback) and the number attribution file (data/mobilenum.dat on
 * res.service.example, whose address sys/config hands out).
 */
public class DialApi {

	/** Every call-back placed, in order, each {caller's phone, number called}. */
	final List<String[]> calls = new ArrayList<String[]>();
	final Backend backend;

	DialApi(Backend backend) {
		this.backend = backend;
		backend.routes.put("dial/callback", this::callback);
		backend.routes.put("data/mobilenum.dat", this::attributionFile);
	}

	/**
	 * dial/callback?callto= (session): 0 and the call is placed; 12 when the number is none the
	 * call-back can ring (a mobile, a landline with its area code, a service number).
	 */
	Object callback(Backend.Call c) {
		Backend.User u = backend.sessionUser(c);
		if (u == null) {
			return Backend.result(2);
		}
		String to = c.param("callto");
		if (to == null || !to.matches("1[3-9]\\d{9}|0[1-9]\\d{8,10}|(1[0-2]|9[56])\\d{3,6}")) {
			return Backend.result(12);
		}
		calls.add(new String[] { u.phone, to });
		return Backend.result(0);
	}

	/**
	 * The attribution file, built from the catalogue's "attribution" table, one record a line:
	 * L,code,location / A,area code without its 0,code / M,low,high,code / O,prefix,carrier.
	 */
	Object attributionFile(Backend.Call c) throws JSONException {
		JSONArray table = Catalogue.load().getJSONArray("attribution");
		Map<String, Integer> codes = new LinkedHashMap<String, Integer>();
		Map<String, String> carriers = new LinkedHashMap<String, String>();
		StringBuilder ranges = new StringBuilder(), areas = new StringBuilder();
		for (int i = 0; i < table.length(); i++) {
			JSONObject row = table.getJSONObject(i);
			String location = row.getString("location");
			if (!codes.containsKey(location)) {
				codes.put(location, codes.size() + 1);
				areas.append("A,").append(row.getString("areacode").replaceFirst("^0", "")).append(',').append(codes.size()).append('\n');
			}
			ranges.append("M,").append(row.getString("prefix")).append(',').append(row.getString("to")).append(',').append(codes.get(location)).append('\n');
			carriers.put(row.getString("prefix").substring(0, 3), row.getString("carrier"));
		}
		StringBuilder file = new StringBuilder("# number attribution\n");
		for (Map.Entry<String, Integer> e : codes.entrySet()) {
			file.append("L,").append(e.getValue()).append(',').append(e.getKey()).append('\n');
		}
		file.append(areas).append(ranges);
		for (Map.Entry<String, String> e : carriers.entrySet()) {
			file.append("O,").append(e.getKey()).append(',').append(e.getValue()).append('\n');
		}
		return file.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** The call-backs placed so far, each {caller's phone, number called}. */
	public List<String[]> calls() {
		synchronized (backend) {
			return new ArrayList<String[]>(calls);
		}
	}
}
