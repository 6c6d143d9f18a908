// Part of the stand-in for the app's backend (which cannot be had): products from the catalog
// table, orders, and payment checks. No payment provider exists here, so every order stays unpaid
// and every pay check answers "not paid".
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
		m.api("/headsetuser/headsetisPay", true, q -> J.o("isSucceed", 1, "isLifeLongPayment", 0, "isMsgPayment", 0));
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
		return J.o("isSucceed", 1, "msg", l.isEmpty() ? "no products of this type" : "ok", "configViews", l, "isVip", 0, "usableCount", type == 2 ? q.me.diamonds : usable);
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

	private Object googleCheck(Req q) {
		JsonObject o = st.orders.get(q.s("orderId"));
		if (o == null || !o.get("uid").getAsString().equals(q.me.id)) return J.fail("no such order");
		o.addProperty("checked", System.currentTimeMillis());
		return J.fail("order " + o.get("orderId").getAsString() + " is not paid");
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
