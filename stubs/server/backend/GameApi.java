package backend;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's game centre and tools: game/ (banners and games), game/getinfo?id= (one game),
 * tools/list, and each game's APK file, all from the catalogue's games, gamebanners and tools.
 */
public class GameApi {

	GameApi(Backend backend) {
		backend.routes.put("game/", this::games);
		backend.routes.put("game/getinfo", this::info);
		backend.routes.put("tools/list", this::tools);
		JSONArray games = Catalogue.load().optJSONArray("games");
		for (int i = 0; i < games.length(); i++) {
			String apk = games.optJSONObject(i).optString("apk");
			if (apk.endsWith(".apk")) {
				backend.routes.put(apk, this::apk);
			}
		}
	}

	/** game/: the banner pictures and every game of the catalogue, as the list shows them. */
	Object games(Backend.Call c) throws JSONException {
		JSONObject catalogue = Catalogue.load();
		JSONObject r = new JSONObject().put("result", 0);
		JSONArray banners = catalogue.getJSONArray("gamebanners");
		for (int i = 0; i < banners.length(); i++) {
			r.append("banner", new JSONObject().put("pic", Catalogue.url(banners.getString(i))));
		}
		JSONArray games = catalogue.getJSONArray("games");
		r.put("game", new JSONArray());
		for (int i = 0; i < games.length(); i++) {
			JSONObject g = games.getJSONObject(i);
			JSONObject row = new JSONObject();
			for (String key : new String[] { "des", "level", "name", "download", "type", "gameid", "version", "size", "status" }) {
				row.put(key, g.get(key));
			}
			row.put("logo", Catalogue.url(g.getString("logo")));
			row.put("url", g.getString("apk").isEmpty() ? "" : Catalogue.url(g.getString("apk")));
			r.append("game", row);
		}
		return r;
	}

	/** game/getinfo?id=: one game with its introduction and screenshots; 3 when there is no such game. */
	Object info(Backend.Call c) throws JSONException {
		JSONObject g = game(c.param("id"));
		if (g == null) {
			return Backend.result(3);
		}
		JSONObject info = new JSONObject();
		for (String key : new String[] { "level", "name", "download", "type", "intro", "version", "size", "status" }) {
			info.put(key, g.get(key));
		}
		info.put("logo", Catalogue.url(g.getString("logo")));
		info.put("url", g.getString("apk").isEmpty() ? "" : Catalogue.url(g.getString("apk")));
		info.put("pic", Catalogue.urls(g.getJSONArray("pics")));
		return new JSONObject().put("result", 0).put("info", info);
	}

	/** tools/list: every tool of the catalogue with its link, name and picture. */
	Object tools(Backend.Call c) throws JSONException {
		JSONArray tools = Catalogue.load().getJSONArray("tools");
		JSONArray list = new JSONArray();
		for (int i = 0; i < tools.length(); i++) {
			JSONObject t = tools.getJSONObject(i);
			list.put(new JSONObject().put("link", t.getString("link")).put("name", t.getString("name"))
					.put("pic", Catalogue.url(t.getString("pic"))));
		}
		return new JSONObject().put("result", 0).put("list", list);
	}

	/** A game's APK file: bytes made from the game's id, name and version (sent with its Content-Length). */
	Object apk(Backend.Call c) {
		JSONArray games = Catalogue.load().optJSONArray("games");
		for (int i = 0; i < games.length(); i++) {
			if (games.optJSONObject(i).optString("apk").equals(c.path)) {
				return apkBytes(games.optJSONObject(i).optInt("gameid"));
			}
		}
		return null;
	}

	/** The bytes of that game's APK file as served: a few kilobytes, so the download reports progress. */
	public byte[] apkBytes(int gameid) {
		JSONObject g = game(String.valueOf(gameid));
		byte[] unit = (g.optInt("gameid") + " " + g.optString("name") + " " + g.optString("version") + "\n")
				.getBytes(StandardCharsets.UTF_8);
		byte[] out = new byte[4096 + 1024 * (gameid % 8)];
		for (int i = 0; i < out.length; i++) {
			out[i] = unit[i % unit.length];
		}
		return out;
	}

	/** The catalogue's game of that id, or null. */
	static JSONObject game(String id) {
		JSONArray games = Catalogue.load().optJSONArray("games");
		for (int i = 0; i < games.length(); i++) {
			if (String.valueOf(games.optJSONObject(i).optInt("gameid")).equals(id)) {
				return games.optJSONObject(i);
			}
		}
		return null;
	}
}
