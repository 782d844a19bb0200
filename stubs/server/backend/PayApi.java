package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's pay/ endpoints: the pay goods, prepaid and carrier card recharges, and bank (UnionPay)
 * orders. It takes no payment of its own: a card is unknown (failed) unless a test's own call added
 * it, and an order is answered paid only by the UnionPay stand-in, when a test's own call set it. All need a live session (else 2);
 * a frozen account gets 10.
 */
public class PayApi {

	public static final String ACTIVATED = "activated", NOT_ACTIVATED = "not activated", USED = "used";

	/** A recharge card a test added: its password, value in yuan and state. */
	public static class Card {
		public String password, state;
		public int value;
	}

	/** A bank order issued by pay/bank. */
	public static class Order {
		public String tn, phone;
		public int goodsid, nums, amount;
	}

	final Backend backend;
	final Map<String, Card> cards = new HashMap<String, Card>();
	final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	/** Goods ids bought with a carrier card, in order. */
	final List<Integer> cardPurchases = new ArrayList<Integer>();

	PayApi(Backend backend) {
		this.backend = backend;
		backend.routes.put("pay/getgoods", this::getgoods);
		backend.routes.put("pay/paycard", this::paycard);
		backend.routes.put("pay/szcard", this::szcard);
		backend.routes.put("pay/bank", this::bank);
	}

	/** pay/getgoods: the catalogue's pay goods by their sorts, pictures on the stand-in, and the notice. */
	Object getgoods(Backend.Call c) throws JSONException {
		if (backend.sessionUser(c) == null) {
			return Backend.result(2);
		}
		JSONObject paygoods = Catalogue.load().getJSONObject("paygoods");
		List<JSONObject> goods = goods(paygoods);
		goods.sort((a, b) -> a.optInt("sorts") - b.optInt("sorts"));
		JSONArray list = new JSONArray();
		for (JSONObject g : goods) {
			list.put(new JSONObject(g.toString()).put("pic", Catalogue.url(g.getString("pic"))));
		}
		return new JSONObject().put("result", 0).put("list", list).put("notice", paygoods.getString("notice"));
	}

	/** pay/paycard?Cardno=&cardpwd=: a prepaid card. */
	Object paycard(Backend.Call c) {
		return useCard(c, c.param("Cardno"), c.param("cardpwd"));
	}

	/** pay/szcard?cardno=&cardpwd=&goodsid=: a carrier's card buying one of the pay goods (3 when there is no such goods). */
	Object szcard(Backend.Call c) throws JSONException {
		if (backend.sessionUser(c) != null && findGoods(c.param("goodsid")) == null) {
			return Backend.result(3);
		}
		Map<String, Object> r = useCard(c, c.param("cardno"), c.param("cardpwd"));
		if (r.get("result").equals(0)) {
			cardPurchases.add(Integer.valueOf(c.param("goodsid")));
		}
		return r;
	}

	/**
	 * 0 credits the card's value to the user's balance and uses the card up; 11 unknown card or
	 * wrong password; 19 not activated; 20 used already.
	 */
	Map<String, Object> useCard(Backend.Call c, String number, String password) {
		Backend.User u = backend.sessionUser(c);
		if (u == null) {
			return Backend.result(2);
		}
		if (u.frozen) {
			return Backend.result(10);
		}
		Card card = number == null ? null : cards.get(number);
		if (card == null || !card.password.equals(password)) {
			return Backend.result(11);
		}
		if (NOT_ACTIVATED.equals(card.state)) {
			return Backend.result(19);
		}
		if (USED.equals(card.state)) {
			return Backend.result(20);
		}
		u.balance += card.value;
		card.state = USED;
		return Backend.result(0);
	}

	/** pay/bank?goodsid=&nums=: a new unpaid order of nums of the goods, with its tn; 3 for unknown goods or a bad count. */
	Object bank(Backend.Call c) throws JSONException {
		Backend.User u = backend.sessionUser(c);
		if (u == null) {
			return Backend.result(2);
		}
		if (u.frozen) {
			return Backend.result(10);
		}
		JSONObject goods = findGoods(c.param("goodsid"));
		int nums;
		try {
			nums = Integer.parseInt(String.valueOf(c.param("nums")));
		} catch (NumberFormatException e) {
			nums = 0;
		}
		if (goods == null || nums < 1) {
			return Backend.result(3);
		}
		Order o = new Order();
		o.tn = String.format("%014d%06d", System.currentTimeMillis(), orders.size() + 1);
		o.phone = u.phone;
		o.goodsid = goods.getInt("goodsid");
		o.nums = nums;
		o.amount = goods.getInt("price") * nums;
		orders.put(o.tn, o);
		Map<String, Object> r = Backend.result(0);
		r.put("tn", o.tn);
		return r;
	}

	static List<JSONObject> goods(JSONObject paygoods) throws JSONException {
		JSONArray list = paygoods.getJSONArray("list");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < list.length(); i++) {
			out.add(list.getJSONObject(i));
		}
		return out;
	}

	static JSONObject findGoods(String goodsid) throws JSONException {
		for (JSONObject g : goods(Catalogue.load().getJSONObject("paygoods"))) {
			if (String.valueOf(g.getInt("goodsid")).equals(goodsid)) {
				return g;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- test-side helpers

	/** Adds a recharge card with its state (ACTIVATED, NOT_ACTIVATED or USED). */
	public void addCard(String number, String password, int value, String state) {
		Card card = new Card();
		card.password = password;
		card.value = value;
		card.state = state;
		synchronized (backend) {
			cards.put(number, card);
		}
	}

	public String cardState(String number) {
		synchronized (backend) {
			return cards.get(number).state;
		}
	}

	/** The goods ids bought with a carrier card so far. */
	public List<Integer> cardPurchases() {
		synchronized (backend) {
			return new ArrayList<Integer>(cardPurchases);
		}
	}

	/** The orders pay/bank issued, oldest first. */
	public List<Order> orders() {
		synchronized (backend) {
			return new ArrayList<Order>(orders.values());
		}
	}
}
