package backend;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The stand-in's sys/ endpoints: the app's configuration, its ads and the update check. */
public class SysApi {

	/** ad_switch that sys/config hands out; tests may turn it off. */
	public boolean adSwitch = true;
	/** The newest app's version path on the stand-in, or null when the app is up to date. */
	public String upgradePath;
	/** The result sys/getad answers: 0 with the ads, or a failure code a test sets. */
	public int adResult = 0;

	SysApi(Backend backend) {
		backend.routes.put("sys/config", this::config);
		backend.routes.put("sys/getad", this::getad);
		backend.routes.put("sys/upgrade", this::upgrade);
	}

	/** sys/config: the attribution file's address and whether ads are on. */
	Object config(Backend.Call c) {
		Map<String, Object> r = Backend.result(0);
		r.put("mobilenum", Catalogue.url("data/mobilenum.dat"));
		r.put("ad_switch", adSwitch ? 1 : 0);
		return r;
	}

	/** sys/getad: the home, call-screen and recharge ads of the catalogue. */
	Object getad(Backend.Call c) throws JSONException {
		JSONObject ads = Catalogue.load().getJSONObject("ads");
		JSONObject r = new JSONObject().put("result", adResult);
		if (adResult != 0) {
			return r;
		}
		r.put("ah", Catalogue.urls(ads.getJSONArray("ah")));
		r.put("ahaddr", ads.getJSONArray("ahaddr"));
		r.put("taobao", ads.getString("taobao"));
		r.put("cbad", Catalogue.urls(ads.getJSONArray("cbad")));
		r.put("payad", Catalogue.urls(ads.getJSONArray("payad")));
		return r;
	}

	/** sys/upgrade: 0 with the new version's path, or 16 when there is none. */
	Object upgrade(Backend.Call c) {
		if (upgradePath == null) {
			return Backend.result(16);
		}
		Map<String, Object> r = Backend.result(0);
		r.put("path", Catalogue.url(upgradePath));
		return r;
	}
}
