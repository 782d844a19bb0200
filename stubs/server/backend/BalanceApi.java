package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The stand-in's balance/ endpoints: the balance page's ads, and the logged-in user's balance and packages. */
public class BalanceApi {

	/** Packages given to each user (by phone), each {name, code, start, end, surplus}. */
	final Map<String, List<Map<String, Object>>> packages = new HashMap<String, List<Map<String, Object>>>();

	final Backend backend;

	BalanceApi(Backend backend) {
		this.backend = backend;
		backend.routes.put("balance/", this::ads);
		backend.routes.put("balance/query", this::query);
	}

	/** balance/ (session): the catalogue's balance ads as pic[] of {pic}. */
	Object ads(Backend.Call c) throws JSONException {
		if (backend.sessionUser(c) == null) {
			return Backend.result(2);
		}
		JSONArray paths = Catalogue.load().getJSONObject("ads").getJSONArray("balance");
		JSONArray pics = new JSONArray();
		for (int i = 0; i < paths.length(); i++) {
			pics.put(new JSONObject().put("pic", Catalogue.url(paths.getString(i))));
		}
		return new JSONObject().put("result", 0).put("pic", pics);
	}

	/**
	 * balance/query (session): the user's balance, its validity (yyyy-MM-dd: the latest end of a
	 * package, else a year from today) and packages[] {name, code, start, end, surplus minutes, -1
	 * unlimited}.
	 */
	Object query(Backend.Call c) {
		Backend.User u = backend.sessionUser(c);
		if (u == null) {
			return Backend.result(2);
		}
		List<Map<String, Object>> list = packages.getOrDefault(u.phone, new ArrayList<Map<String, Object>>());
		String validity = LocalDate.now().plusYears(1).toString();
		for (int i = 0; i < list.size(); i++) {
			String end = (String) list.get(i).get("end");
			validity = i == 0 || end.compareTo(validity) > 0 ? end : validity;
		}
		Map<String, Object> r = Backend.result(0);
		r.put("balance", u.balance);
		r.put("validity", validity);
		r.put("packages", list);
		return r;
	}

	/** Test side: gives the user a package from start to end (yyyy-MM-dd) with surplus minutes left (-1 unlimited). */
	public void givePackage(String phone, String name, String code, String start, String end, int surplus) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("name", name);
		p.put("code", code);
		p.put("start", start);
		p.put("end", end);
		p.put("surplus", surplus);
		synchronized (backend) {
			packages.computeIfAbsent(phone, k -> new ArrayList<Map<String, Object>>()).add(p);
		}
	}
}
