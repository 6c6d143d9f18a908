// Part of the stand-in for the app's backend (which cannot be had): the gift table, sending gifts
// against the diamond balance, gifts received and sent, withdrawing gift income, and red packets.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.Main.Req;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Gifts {
	static final int MIN_WITHDRAW = 100;
	private final Store st;

	Gifts(Store st) {
		this.st = st;
	}

	void register(Main m) {
		m.api("/headsetgift/headsetgetGifts", true, this::gifts);
		m.api("/headsetgift/headsetsendGift", true, q -> {
			JsonObject r = send(q, "gift");
			r.addProperty("isSucceed", String.valueOf(r.get("isSucceed").getAsInt()));
			return r;
		});
		m.api("/headsetgift/headsetsendGiftForChat", true, q -> send(q, "chat"));
		m.api("/headsetgift/headsetcostDiamondForGift", true, this::callGift);
		m.api("/headsetgift/headsetgetReceiveGifts", true, q -> mine(q, true));
		m.api("/headsetgift/headsetgetSendGifts", true, q -> mine(q, false));
		m.api("/headsetgift/headsetwithDrawDeposit", true, this::withdraw);
		m.api("/headsetgift/headsetfindGiftWithDrawConfigs", true, q -> J.o("isSucceed", 1, "giftWithDrawConfigs", st.catalog.get("withdraw")));
		m.api("/headsetgift/headsetwithDrawDepositForWoman", true, this::withdrawByConfig);
		m.api("/headsetredpacket/headsetmyRedPacket", true, this::redPackets);
	}

	JsonObject gift(String id) {
		for (JsonElement e : st.catalog.getAsJsonArray("gifts")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
		}
		return null;
	}

	private static JsonObject bean(JsonObject g) {
		return J.o("id", g.get("id").getAsString(), "giftName", g.get("giftName").getAsString(),
				"imageUrl", g.get("imageUrl").getAsString(), "cost", g.get("cost").getAsInt());
	}

	/** Records a gift without touching balances (seed history and the balance-checked paths). */
	JsonObject record(String from, String to, String giftId, String ctx) {
		JsonObject g = gift(giftId);
		JsonObject r = J.o("id", st.giftRecs.size() + 1, "from", from, "to", to, "giftId", giftId,
				"cost", g.get("cost").getAsInt(), "ctx", ctx, "time", System.currentTimeMillis());
		st.giftRecs.add(r);
		return r;
	}

	/** Sends a gift: refused beyond the balance; the cost goes from sender to receiver's income. */
	JsonObject give(User me, User to, String giftId, String ctx) {
		JsonObject g = gift(giftId);
		if (to == null || to.system) return J.fail("no such user");
		if (to.id.equals(me.id)) return J.fail("you cannot send a gift to yourself");
		if (st.blockedEither(me.id, to.id)) return J.fail("you cannot send a gift to " + to.nickName);
		if (g == null) return J.fail("no such gift");
		int cost = g.get("cost").getAsInt();
		if (me.diamonds < cost) return J.fail("not enough diamonds: " + g.get("giftName").getAsString() + " costs " + cost + ", you have " + me.diamonds);
		me.diamonds -= cost;
		to.income += cost;
		record(me.id, to.id, giftId, ctx);
		Store.Msg m = st.send(me.id, to.id, "gift", g.get("giftName").getAsString(), g.get("imageUrl").getAsString(), 0);
		m.cost = cost;
		st.notice(to.id, 5, me.nickName + " sent you " + g.get("giftName").getAsString());
		return J.o("isSucceed", 1, "msg", g.get("giftName").getAsString() + " sent", "info1", cost + " diamonds",
				"info2", g.get("giftName").getAsString(), "writeCardCount", 0);
	}

	static List<JsonObject> table(Store st) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : st.catalog.getAsJsonArray("gifts")) l.add(bean(e.getAsJsonObject()));
		return l;
	}

	private Object gifts(Req q) {
		return J.o("isSucceed", 1, "diamondCount", q.me.diamonds, "list", table(st));
	}

	private JsonObject send(Req q, String ctx) {
		return give(q.me, st.user(q.uid("womanId")), q.s("giftId", "id"), ctx);
	}

	private Object callGift(Req q) {
		JsonObject r = send(q, "call");
		JsonObject g = gift(q.s("giftId", "id"));
		r.addProperty("giftCostTime", r.get("isSucceed").getAsInt() == 1 ? g.get("cost").getAsInt() / Calls.perSecond(st) : 0);
		return r;
	}

	static List<JsonObject> received(Store st, String uid) {
		Map<String, JsonObject> seen = new LinkedHashMap<>();
		for (JsonObject r : st.giftRecs) {
			String id = r.get("giftId").getAsString();
			if (r.get("to").getAsString().equals(uid) && !seen.containsKey(id)) {
				for (JsonElement e : st.catalog.getAsJsonArray("gifts")) {
					if (e.getAsJsonObject().get("id").getAsString().equals(id)) seen.put(id, bean(e.getAsJsonObject()));
				}
			}
		}
		return new ArrayList<>(seen.values());
	}

	static int receivedCount(Store st, String uid) {
		int n = 0;
		for (JsonObject r : st.giftRecs) if (r.get("to").getAsString().equals(uid)) n++;
		return n;
	}

	/** Charm: the value of the gifts received since a time. */
	static int charm(Store st, String uid, long since) {
		int n = 0;
		for (JsonObject r : st.giftRecs) {
			if (r.get("to").getAsString().equals(uid) && r.get("time").getAsLong() >= since) n += r.get("cost").getAsInt();
		}
		return n;
	}

	private Object mine(Req q, boolean received) {
		Map<String, JsonObject> byGift = new LinkedHashMap<>();
		int count = 0;
		for (JsonObject r : st.giftRecs) {
			if (!r.get(received ? "to" : "from").getAsString().equals(q.me.id)) continue;
			count++;
			JsonObject g = gift(r.get("giftId").getAsString());
			JsonObject b = byGift.computeIfAbsent(g.get("id").getAsString(), k -> J.o("giftId", k,
					"giftName", g.get("giftName").getAsString(), "imageUrl", g.get("imageUrl").getAsString(), "num", 0));
			b.addProperty("num", b.get("num").getAsInt() + 1);
		}
		JsonObject o = J.o("isSucceed", 1, "count", count, "list", new ArrayList<>(byGift.values()));
		if (received) {
			o.addProperty("diamondAmount", q.me.income);
			o.addProperty("withDraw", q.me.income >= MIN_WITHDRAW ? 1 : 0);
			o.addProperty("withDrawCost", MIN_WITHDRAW);
		}
		return o;
	}

	private static JsonObject code(int code, String msg) {
		return J.o("code", code, "isSucceed", code == 1 ? 1 : 0, "msg", msg);
	}

	private Object withdraw(Req q) {
		int cost = q.i("withDrawCost", "cost", "amount");
		if (cost < MIN_WITHDRAW) return code(2, "the least you can withdraw is " + MIN_WITHDRAW + " diamonds");
		if (cost > q.me.income) return code(0, "not enough gift income: you have " + q.me.income + " diamonds");
		q.me.income -= cost;
		st.withdrawals.add(J.o("uid", q.me.id, "diamonds", cost, "time", System.currentTimeMillis()));
		st.notice(q.me.id, 6, "Withdrawal of " + cost + " diamonds requested");
		return code(1, "withdrawal of " + cost + " diamonds requested");
	}

	private Object withdrawByConfig(Req q) {
		String mobile = q.s("mobile", "phone");
		int id = q.i("withDrawConfigId", "configId", "fuid");
		JsonObject cfg = null;
		for (JsonElement e : st.catalog.getAsJsonArray("withdraw")) {
			if (e.getAsJsonObject().get("fuid").getAsInt() == id) cfg = e.getAsJsonObject();
		}
		if (cfg == null) return code(2, "choose a withdrawal option");
		if (!Accounts.validMobile(mobile)) return code(3, "the mobile number is not valid");
		int cost = cfg.get("minDiamondCount").getAsInt();
		if (q.me.income < cost) return code(4, "not enough gift income: " + cost + " diamonds needed, you have " + q.me.income);
		q.me.income -= cost;
		int inr = cfg.get("returnAmount").getAsInt() + cfg.get("extraAmount").getAsInt();
		st.withdrawals.add(J.o("uid", q.me.id, "diamonds", cost, "inr", inr, "mobile", mobile, "time", System.currentTimeMillis()));
		st.notice(q.me.id, 6, "Withdrawal of ₹" + inr + " to " + mobile + " requested");
		return code(1, "withdrawal of ₹" + inr + " requested");
	}

	private Object redPackets(Req q) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject p : st.packets) {
			if (p.get("uid").getAsString().equals(q.me.id)) {
				l.add(J.o("id", p.get("id").getAsInt(), "amount", p.get("amount").getAsInt(), "desc", p.get("desc").getAsString(),
						"tag", p.get("tag").getAsString(), "useFlag", p.get("useFlag").getAsInt()));
			}
		}
		return J.o("isSucceed", 1, "msg", "ok", "redWrapList", l);
	}
}
