package backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's mallv4/ endpoints: the store tab's page, the goods lists (by tag, category, shop
 * or name, paged by pg) and one goods' detail, all from the catalogue's goods, shops and banners.
 * List prices carry the unit character ("60元"), as the app cuts it off; search prices are bare,
 * as the search rows add it.
 */
public class StoreApi {

	/** Goods per page; small, so the catalogue's lists run to a second page. */
	public int pageSize = 2;
	/** The catalogue served, read once; a test may change its goods. */
	public final JSONObject catalogue = Catalogue.load();

	StoreApi(Backend backend) {
		backend.routes.put("mallv4/getindex", this::getindex);
		backend.routes.put("mallv4/gettag", this::gettag);
		backend.routes.put("mallv4/getcate", this::gettag);
		backend.routes.put("mallv4/getshop", this::gettag);
		backend.routes.put("mallv4/getgoods", this::getgoods);
	}

	/**
	 * mallv4/getindex: banner[] {pic}; sells {goodslist[] {pic, cateid}}, one per category;
	 * agent {goodslist, tag} of the first tag; shop[] {pic, shopid, shopname};
	 * recommend {goodslist[] {pic, price, bprice}, tag} of the last tag.
	 */
	Object getindex(Backend.Call c) throws JSONException {
		JSONArray goods = catalogue.getJSONArray("goods");
		JSONObject r = new JSONObject().put("result", 0);
		JSONArray banners = new JSONArray();
		JSONArray pics = catalogue.getJSONArray("banners");
		for (int i = 0; i < pics.length(); i++) {
			banners.put(new JSONObject().put("pic", Catalogue.url(pics.getString(i))));
		}
		r.put("banner", banners);
		LinkedHashSet<Integer> cates = new LinkedHashSet<Integer>();
		LinkedHashSet<String> tags = new LinkedHashSet<String>();
		JSONArray sells = new JSONArray();
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			tags.add(g.getString("tag"));
			if (cates.add(g.getInt("cateid"))) {
				sells.put(new JSONObject().put("pic", pic(g)).put("cateid", g.getInt("cateid")));
			}
		}
		r.put("sells", new JSONObject().put("goodslist", sells));
		List<String> tagList = new ArrayList<String>(tags);
		String agentTag = tagList.get(0), recommendTag = tagList.get(tagList.size() - 1);
		JSONArray agent = new JSONArray(), recommend = new JSONArray();
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			if (g.getString("tag").equals(agentTag)) {
				agent.put(row(g).put("goodsid", g.getInt("goodsid")));
			}
			if (g.getString("tag").equals(recommendTag)) {
				recommend.put(new JSONObject().put("pic", pic(g)).put("price", g.getInt("price") + "元")
						.put("bprice", g.getInt("bprice") + "元"));
			}
		}
		r.put("agent", new JSONObject().put("goodslist", agent).put("tag", agentTag));
		JSONArray shops = new JSONArray();
		JSONArray shopList = catalogue.getJSONArray("shops");
		for (int i = 0; i < shopList.length(); i++) {
			JSONObject s = shopList.getJSONObject(i);
			shops.put(new JSONObject().put("pic", Catalogue.url(s.getString("pic"))).put("shopid", s.getInt("shopid"))
					.put("shopname", s.getString("shopname")));
		}
		r.put("shop", shops);
		r.put("recommend", new JSONObject().put("goodslist", recommend).put("tag", recommendTag));
		return r;
	}

	/**
	 * mallv4/gettag (and getcate, getshop: their first pages) ?tag= | cateid= | shopid= | name=
	 * [&pg=N]: page N (from 1) of the goods that match, as goodslist[] {goodsid, pic, des, price,
	 * bprice}, or for a name as goodsname[] {name, price, pic, goodsid}; nextpage while more remain.
	 */
	Object gettag(Backend.Call c) throws JSONException {
		String tag = c.param("tag"), cateid = c.param("cateid"), shopid = c.param("shopid"), name = c.param("name");
		int page;
		try {
			page = c.param("pg") == null ? 1 : Integer.parseInt(c.param("pg"));
		} catch (NumberFormatException e) {
			return Backend.result(3);
		}
		if (page < 1 || (tag == null && cateid == null && shopid == null && name == null)) {
			return Backend.result(3);
		}
		JSONArray goods = catalogue.getJSONArray("goods");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			if ((tag == null || tag.equals(g.getString("tag"))) && (cateid == null || cateid.equals(g.getString("cateid")))
					&& (shopid == null || shopid.equals(g.getString("shopid")))
					&& (name == null || g.getString("name").contains(name.trim()))) {
				found.add(g);
			}
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
			JSONObject g = found.get(i);
			list.put(name == null ? row(g).put("goodsid", g.getString("goodsid"))
					: new JSONObject().put("name", g.getString("name")).put("price", g.getString("price"))
							.put("pic", pic(g)).put("goodsid", g.getString("goodsid")));
		}
		JSONObject r = new JSONObject().put("result", 0).put(name == null ? "goodslist" : "goodsname", list);
		if (found.size() > page * pageSize) {
			r.put("nextpage", page + 1);
		}
		return r;
	}

	/** mallv4/getgoods?id=: info {telephone, des, address, price, bprice, info, smallshop, taobao, pic[]}; 3 when unknown. */
	Object getgoods(Backend.Call c) throws JSONException {
		JSONArray goods = catalogue.getJSONArray("goods");
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			if (g.getString("goodsid").equals(c.param("id"))) {
				JSONObject info = new JSONObject();
				for (String key : new String[] { "telephone", "des", "address", "price", "bprice", "info", "smallshop", "taobao" }) {
					info.put(key, g.getString(key));
				}
				info.put("pic", Catalogue.urls(g.getJSONArray("pics")));
				return new JSONObject().put("result", 0).put("info", info);
			}
		}
		return Backend.result(3);
	}

	/** One goods as a list row: pic, des, and the prices with their unit. */
	static JSONObject row(JSONObject g) throws JSONException {
		return new JSONObject().put("pic", pic(g)).put("des", g.getString("des")).put("price", g.getInt("price") + "元")
				.put("bprice", g.getInt("bprice") + "元");
	}

	/** The goods' first picture, or null (its key left out) when it has none. */
	static String pic(JSONObject g) throws JSONException {
		return g.getJSONArray("pics").length() == 0 ? null : Catalogue.url(g.getJSONArray("pics").getString(0));
	}
}
