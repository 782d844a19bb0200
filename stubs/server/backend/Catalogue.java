package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The stand-in's catalogue (goods, shops, ads, pay goods, games, tools, attribution), read from catalogue.json beside it. */
public class Catalogue {

	static final String RES_HOST = "http://res.service.example/";

	public static JSONObject load() {
		try {
			return new JSONObject(new String(Files.readAllBytes(Backend.dataFile("catalogue.json").toPath()), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A picture or file of the catalogue as an address on the stand-in. */
	public static String url(String path) {
		return RES_HOST + path;
	}

	/** Each path of the array as an address on the stand-in. */
	public static JSONArray urls(JSONArray paths) {
		JSONArray out = new JSONArray();
		for (int i = 0; i < paths.length(); i++) {
			out.put(url(paths.optString(i)));
		}
		return out;
	}
}
