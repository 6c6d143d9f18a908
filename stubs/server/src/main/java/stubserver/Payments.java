// Part of the stand-in for the app's backend (which cannot be had): products from the catalog
// table, orders, and payment checks. Card and web payments have no provider here and stay unpaid;
// a Google Play order is paid only when the Play Store stand-in recorded its purchase (which it
// does only when test code switched it to paid), and then credits what the product gives.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.Main.Req;

import java.util.ArrayList;
import java.util.List;

final class Payments {
	private final Store st;

	Payments(Store st) {
		this.st = st;
	}

	void register(Main m) {
		m.api("/headsetpay/headsetgetServiceConfig", true, this::serviceConfig);
		m.api("/headsetpay/headsetpaySelect", true, this::paySelect);
		for (String p : new String[]{"/headsetpay/headsetcardPay", "/headsetpay/headsetsubmitCodapay",
				"/headsetpay/headsetsubmitDokyPay", "/headsetpay/headsetsubmitPayermax"}) {
			m.api(p, true, q -> cardPay(q, p.substring(p.lastIndexOf("headset") + 7)));
		}
		m.api("/headsetpay/headsetcreateGooglePayOrder", true, this::googleOrder);
		m.api("/headsetpay/headsetcheckGooglePayOrder", true, this::googleCheck);
		m.api("/headsetuser/headsetisPay", true, q -> J.o("isSucceed", 1, "isLifeLongPayment", 0, "isMsgPayment", Store.vip(q.me)));
		m.api("/headsetsetting/headsetgetThirdPayConfigInfo", true, q -> J.o("isSucceed", 1, "thirdPayConfig", st.catalog.get("payTypes")));
		m.api("/headsetnotice/headsetupdatePayFailureNotice", true, this::payFailure);
	}

	JsonObject product(String id) {
		for (JsonElement e : st.catalog.getAsJsonArray("products")) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("serviceId").getAsString().equals(id) || p.get("productId").getAsString().equals(id)) return p;
		}
		return null;
	}

	private int coupon(String uid) {
		int best = 0;
		for (JsonObject p : st.packets) {
			if (p.get("uid").getAsString().equals(uid) && p.get("useFlag").getAsInt() == 0) best = Math.max(best, p.get("amount").getAsInt());
		}
		return best;
	}

	private Object serviceConfig(Req q) {
		int type = q.i("serviceType", "type");
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : st.catalog.getAsJsonArray("products")) {
			JsonObject p = e.getAsJsonObject();
			if (type != 0 && p.get("serviceType").getAsInt() != type) continue;
			JsonObject v = p.deepCopy();
			v.addProperty("amountDouble", p.get("usdAmount").getAsDouble());
			v.addProperty("redWrapCutPrice", String.valueOf(coupon(q.me.id)));
			v.addProperty("isSelect", 0);
			l.add(v);
		}
		// The package the app's pages select: the only one, else the second.
		if (!l.isEmpty()) l.get(l.size() == 1 ? 0 : 1).addProperty("isSelect", 1);
		int usable = 0;
		for (JsonObject p : st.packets) if (p.get("uid").getAsString().equals(q.me.id) && p.get("useFlag").getAsInt() == 0) usable++;
		return J.o("isSucceed", 1, "msg", l.isEmpty() ? "no products of this type" : "ok", "configViews", l, "isVip", Store.vip(q.me), "usableCount", type == 2 ? q.me.diamonds : usable);
	}

	private Object paySelect(Req q) {
		JsonObject p = product(q.one("serviceId", "productId"));
		if (p == null) return J.fail("no such product");
		return J.o("isSucceed", 1, "msg", "ok", "defaultPayType", 1, "redWrapCutPrice", (double) coupon(q.me.id),
				"payermaxShow", "", "codaPayShow", "");
	}

	private JsonObject order(Req q, JsonObject p, String channel) {
		String id = "ord" + (st.orders.size() + 1) + st.digits(6);
		JsonObject o = J.o("orderId", id, "uid", q.me.id, "productId", p.get("productId").getAsString(),
				"serviceId", p.get("serviceId").getAsString(), "usd", p.get("usdAmount").getAsDouble(), "channel", channel,
				"time", System.currentTimeMillis(), "paid", false);
		st.orders.put(id, o);
		return o;
	}

	private Object cardPay(Req q, String channel) {
		JsonObject p = product(q.s("serviceId", "productId"));
		if (p == null) return J.fail("no such product");
		JsonObject o = order(q, p, channel + "/" + q.s("payType"));
		String id = o.get("orderId").getAsString();
		return J.o("isSucceed", 1, "msg", "order " + id + " created", "orderid", id, "payUrl", st.base + "/pay/" + id,
				"openType", 1, "mid", channel, "txnToken", id);
	}

	private Object googleOrder(Req q) {
		JsonObject p = product(q.one("productId", "serviceId"));
		if (p == null) return J.fail("no such product");
		JsonObject o = order(q, p, "google");
		return J.o("isSucceed", 1, "msg", "order created", "orderId", o.get("orderId").getAsString(),
				"productId", p.get("productId").getAsString());
	}

	/**
	 * Confirms an order by the store's purchase in originalJson: it must have been recorded by the
	 * store for the order's product. A purchase left in the store's inventory comes with no known
	 * order id; its payload names the order. The product is credited once.
	 */
	private Object googleCheck(Req q) {
		JsonObject bought = purchase(q.s("originalJson"));
		JsonObject o = st.orders.get(q.s("orderId"));
		if (o == null && bought != null) o = st.orders.get(J.str(bought.get("developerPayload")));
		if (o == null || !o.get("uid").getAsString().equals(q.me.id)) return J.fail("no such order");
		o.addProperty("checked", System.currentTimeMillis());
		String id = o.get("orderId").getAsString(), product = o.get("productId").getAsString();
		JsonObject rec = bought == null ? null : st.purchases.get(J.str(bought.get("purchaseToken")));
		if (rec == null || !product.equals(J.str(bought.get("productId"))) || !product.equals(rec.get("productId").getAsString())) {
			return J.fail("order " + id + " is not paid");
		}
		if (rec.has("orderId")) {
			return id.equals(rec.get("orderId").getAsString()) ? J.ok("order " + id + " is paid") : J.fail("this purchase paid another order");
		}
		rec.addProperty("orderId", id);
		o.addProperty("paid", true);
		JsonObject p = product(product);
		q.me.diamonds += p.get("diamondCount").getAsInt() + p.get("givingDiamondCount").getAsInt();
		long day = 86400000L, days = p.get("dayCount").getAsInt();
		if (days > 0) q.me.vipUntil = Math.max(q.me.vipUntil, System.currentTimeMillis()) + days * day;
		return J.ok("order " + id + " is paid");
	}

	private static JsonObject purchase(String json) {
		try {
			JsonObject o = JsonParser.parseString(json).getAsJsonObject();
			return o.has("purchaseToken") && o.has("productId") ? o : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The Play Store stand-in's record of a paid purchase: its token and product. */
	static JsonObject recordPurchase(Store st, String token, String productId) {
		if (token == null || token.isEmpty() || productId == null || productId.isEmpty()) return J.fail("token and productId are required");
		if (st.purchases.containsKey(token)) return J.fail("this purchase is already recorded");
		st.purchases.put(token, J.o("productId", productId, "time", System.currentTimeMillis()));
		return J.ok("purchase recorded");
	}

	private Object payFailure(Req q) {
		st.notice(q.me.id, 7, "Your payment was not completed" + (q.one("url").isEmpty() ? "" : ": " + q.one("url")));
		return J.ok("noted");
	}

	/** The page an order's payUrl opens: it says what the order is and that it is not paid. */
	static String page(Store st, String id) {
		JsonObject o = st.orders.get(id);
		if (o == null) return "<html><body><h3>Help</h3><p>Payments are not available on this server.</p></body></html>";
		return "<html><body><h3>Order " + id + "</h3><p>Product " + o.get("productId").getAsString() + ", "
				+ o.get("usd").getAsDouble() + " USD</p><p>Status: not paid. No payment provider is available.</p></body></html>";
	}
}
