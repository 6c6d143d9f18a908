// Part of the stand-in for the app's backend (which cannot be had): video and voice calls as a
// state machine (invited, accepted, refused, cancelled, missed, ended), billed per second from the
// caller's diamonds to the receiver's income, with ratings, declined invitations and call history.
// A woman's call to a man goes out as an invitation he answers by calling back (he pays). It also
// keeps who is in each channel of the video engine, for the engine stand-in in stubs/java/io/agora.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.Main.Req;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Calls {
	static final int TIMEOUT = 30, MIN_SECONDS = 60;
	private final Store st;
	private final Gifts gifts;
	/** The video engine's channels: channel id to the engine uids in it. */
	private final Map<String, Set<String>> rtc = new HashMap<>();
	private final List<JsonObject> invites = new ArrayList<>();

	Calls(Store st, Gifts gifts) {
		this.st = st;
		this.gifts = gifts;
	}

	void register(Main m) {
		m.api("/headsetmsg/headsetsendVideoChat", true, this::call);
		m.api("/headsetmsg/headsetacceptVideoChat", true, this::accept);
		m.api("/headsetmsg/headsetrefuseVideoChat", true, this::refuse);
		m.api("/headsetmsg/headsetcancelVideoChat", true, this::cancel);
		m.api("/headsetmsg/headsetendVideoChat", true, this::end);
		m.api("/headsetmsg/headsetgetCanTalkTime", true, this::canTalk);
		m.api("/headsetmsg/headsetcommentVoiceChat", true, this::rate);
		m.api("/headsetmsg/headsetsendCancelVoiceReplyMsg", true, q -> decline(q, "voice"));
		m.api("/headsetmsg/headsetsendCancelVideoReplyMsg", true, q -> decline(q, "video"));
		m.api("/headsetmsg/headsetgetChatBoxHistoryList", true, this::history);
	}

	static int perSecond(Store st) {
		return Math.max(1, Integer.getInteger("diamondPerSecond", 1));
	}

	private int canTalk(User caller) {
		return caller == null ? 0 : caller.diamonds / perSecond(st);
	}

	private static String state(JsonObject c) {
		return c.get("state").getAsString();
	}

	/** A call left ringing past its timeout counts as missed. */
	private void expire(JsonObject c) {
		if (state(c).equals("invited") && System.currentTimeMillis() - c.get("start").getAsLong() > (TIMEOUT + 10) * 1000L) {
			c.addProperty("state", "missed");
		}
	}

	private boolean busy(String uid) {
		for (JsonObject c : st.calls.values()) {
			expire(c);
			boolean live = state(c).equals("invited") || state(c).equals("accepted");
			if (live && (c.get("caller").getAsString().equals(uid) || c.get("callee").getAsString().equals(uid))) return true;
		}
		return false;
	}

	/** Pushes a call event (pushType 1 invite, 2 cancel, 3 accept, 4 refuse, 6 end) to one party. */
	private void notify(JsonObject c, String to, int pushType) {
		User from = st.user(c.get("caller").getAsString().equals(to) ? c.get("callee").getAsString() : c.get("caller").getAsString());
		User rcv = st.user(to);
		if (rcv == null) return;
		JsonObject msg = J.o("channelId", c.get("channelId").getAsString(), "canTalkTime", canTalk(st.user(c.get("caller").getAsString())),
				"sendUser", st.full(from, rcv), "type", c.get("type").getAsInt(), "timeout", TIMEOUT, "isAllow", 1, "pushType", pushType);
		st.push.toUser(to, J.o("appPushType", 2, "receiUserId", to, "sendUserId", from.id, "videoMsg", msg));
	}

	private Object call(Req q) {
		User me = q.me, to = st.user(q.uid("receiUserId"));
		if (to == null || to.system || to.id.equals(me.id)) return J.o("respCode", 3, "msg", "this user cannot be called");
		if (st.blockedEither(me.id, to.id)) return J.o("respCode", 4, "msg", "you cannot call " + to.nickName);
		if (busy(to.id) || busy(me.id)) return J.o("respCode", 2, "msg", to.nickName + " is busy, try again later");
		if (me.gender == 1 && to.gender == 0) return invite(me, to, q.i("type") == 2 ? "voice" : "video");
		if (canTalk(me) < MIN_SECONDS) {
			return J.o("respCode", 0, "msg", "not enough diamonds: a call needs " + MIN_SECONDS * perSecond(st) + ", you have " + me.diamonds);
		}
		String id = String.valueOf(9001 + st.calls.size());
		JsonObject c = J.o("channelId", id, "caller", me.id, "callee", to.id, "type", q.i("type"), "source", q.i("source"),
				"state", "invited", "start", System.currentTimeMillis(), "talkTime", 0, "cost", 0);
		st.calls.put(id, c);
		for (JsonObject i : invites) {
			if (i.get("by").getAsString().equals(to.id) && i.get("to").getAsString().equals(me.id) && i.get("state").getAsString().equals("invited")) {
				i.addProperty("state", "answered");
			}
		}
		notify(c, to.id, 1);
		return J.o("respCode", 1, "msg", "calling " + to.nickName, "channelId", id, "canTalkTime", canTalk(me),
				"diamondPerSecond", perSecond(st), "timeout", TIMEOUT);
	}

	private JsonObject find(Req q) {
		JsonObject c = st.calls.get(q.s("channelId", "channelID", "videoInviteId"));
		if (c != null) expire(c);
		return c;
	}

	private boolean party(JsonObject c, User me) {
		return c.get("caller").getAsString().equals(me.id) || c.get("callee").getAsString().equals(me.id);
	}

	/** Voice comes as a voice invitation (push 6), video as an incoming-call message (type 32). */
	private Object invite(User me, User to, String kind) {
		JsonObject p = kind.equals("voice") ? J.o("appPushType", 6) : J.o("appPushType", 1, "msgType", 32);
		J.put(p, "receiUserId", to.id);
		J.put(p, "sendUserId", me.id);
		J.put(p, "sendUser", st.base(me, to));
		st.push.toUser(to.id, p);
		invites.add(J.o("by", me.id, "to", to.id, "kind", kind, "state", "invited", "time", System.currentTimeMillis()));
		return J.o("respCode", 3, "msg", "invitation sent: " + to.nickName + " can call you back");
	}

	private Object accept(Req q) {
		JsonObject c = find(q);
		if (c == null || !c.get("callee").getAsString().equals(q.me.id)) return J.o("respCode", 2, "msg", "no such call for you");
		if (!state(c).equals("invited")) return J.o("respCode", 2, "msg", "the call is no longer ringing (" + state(c) + ")");
		User caller = st.user(c.get("caller").getAsString());
		if (canTalk(caller) < 1) {
			c.addProperty("state", "cancelled");
			notify(c, caller.id, 2);
			return J.o("respCode", 2, "msg", "the caller has no diamonds left");
		}
		c.addProperty("state", "accepted");
		c.addProperty("acceptedAt", System.currentTimeMillis());
		notify(c, caller.id, 3);
		return J.o("respCode", 1, "isSucceed", 1, "msg", "connected", "channelId", c.get("channelId").getAsString(),
				"canTalkTime", canTalk(caller));
	}

	private Object refuse(Req q) {
		JsonObject c = find(q);
		if (c == null || !c.get("callee").getAsString().equals(q.me.id)) return J.fail("no such call for you");
		if (!state(c).equals("invited")) return J.fail("the call is no longer ringing (" + state(c) + ")");
		c.addProperty("state", "refused");
		notify(c, c.get("caller").getAsString(), 4);
		return J.ok("call refused");
	}

	private Object cancel(Req q) {
		JsonObject c = find(q);
		if (c == null || !party(c, q.me)) return J.fail("no such call for you");
		if (!state(c).equals("invited")) return J.fail("the call cannot be cancelled (" + state(c) + ")");
		c.addProperty("state", "cancelled");
		c.addProperty("cancelType", q.i("cancelType"));
		String other = c.get("caller").getAsString().equals(q.me.id) ? c.get("callee").getAsString() : c.get("caller").getAsString();
		notify(c, other, 2);
		return J.ok("call cancelled");
	}

	static String clock(int s) {
		return String.format("%02d:%02d", s / 60, s % 60);
	}

	private Object end(Req q) {
		JsonObject c = find(q);
		if (c == null || !party(c, q.me)) return J.fail("no such call for you");
		if (!state(c).equals("accepted") && !state(c).equals("ended")) {
			JsonObject r = J.fail("the call is not in progress (" + state(c) + ")");
			r.addProperty("talkTime", clock(c.get("talkTime").getAsInt()));
			r.addProperty("diamondCost", c.get("cost").getAsInt());
			return r;
		}
		User caller = st.user(c.get("caller").getAsString()), callee = st.user(c.get("callee").getAsString());
		// The side that ends second (told by push 6) gets the same summary.
		if (state(c).equals("accepted")) {
			long elapsed = (System.currentTimeMillis() - c.get("acceptedAt").getAsLong()) / 1000 + 2;
			int talk = (int) Math.max(0, Math.min(Math.min(q.i("talkTime"), elapsed), canTalk(caller)));
			caller.diamonds -= talk * perSecond(st);
			callee.income += talk * perSecond(st);
			c.addProperty("state", "ended");
			c.addProperty("talkTime", talk);
			c.addProperty("cost", talk * perSecond(st));
			c.addProperty("endType", q.i("endType"));
			c.addProperty("endedBy", q.me.id);
			notify(c, caller.id.equals(q.me.id) ? callee.id : caller.id, 6);
		}
		int cost = c.get("cost").getAsInt();
		return J.o("isSucceed", 1, "msg", "call ended", "talkTime", clock(c.get("talkTime").getAsInt()),
				"diamondCost", caller.id.equals(q.me.id) ? cost : 0, "gifts", Gifts.table(st), "voiceTags", st.catalog.get("callTags"));
	}

	private Object canTalk(Req q) {
		JsonObject c = find(q);
		if (c == null || !party(c, q.me)) return J.fail("no such call for you");
		User caller = st.user(c.get("caller").getAsString());
		int left = state(c).equals("accepted") ? Math.max(0, canTalk(caller) - Math.max(0, q.i("talkTime"))) : 0;
		return J.o("isSucceed", 1, "msg", "ok", "canTalkTime", left);
	}

	private Object rate(Req q) {
		JsonObject c = find(q);
		if (c == null || !party(c, q.me)) return J.fail("no such call for you");
		if (!state(c).equals("ended")) return J.fail("only a finished call can be rated");
		for (JsonObject r : st.ratings) {
			if (r.get("channelId").getAsString().equals(c.get("channelId").getAsString()) && r.get("by").getAsString().equals(q.me.id)) {
				return J.fail("you already rated this call");
			}
		}
		int score = q.i("score");
		if (score < 1 || score > 5) return J.fail("the score must be 1 to 5");
		String other = c.get("caller").getAsString().equals(q.me.id) ? c.get("callee").getAsString() : c.get("caller").getAsString();
		String giftId = q.s("giftId");
		if (!giftId.isEmpty() && !"0".equals(giftId)) {
			JsonObject g = gifts.give(q.me, st.user(other), giftId, "call");
			if (g.get("isSucceed").getAsInt() != 1) return g;
		}
		JsonArray tags = new JsonArray();
		for (String t : q.list("tags")) tags.add(t);
		st.ratings.add(J.o("channelId", c.get("channelId").getAsString(), "by", q.me.id, "about", other, "score", score, "tags", tags));
		return J.ok("thanks for rating");
	}

	private Object decline(Req q, String kind) {
		User u = st.user(q.uid("womanId"));
		if (u == null || u.system) return J.fail("no such user");
		st.declines.add(J.o("by", q.me.id, "uid", u.id, "kind", kind, "type", q.s("type"), "time", System.currentTimeMillis()));
		for (int n = invites.size() - 1; n >= 0; n--) {
			JsonObject i = invites.get(n);
			if (i.get("by").getAsString().equals(u.id) && i.get("to").getAsString().equals(q.me.id) && i.get("kind").getAsString().equals(kind)
					&& i.get("state").getAsString().equals("invited")) {
				i.addProperty("state", "declined");
				break;
			}
		}
		return J.ok(kind + " invitation declined");
	}

	private static int status(JsonObject c) {
		switch (state(c)) {
			case "accepted":
			case "ended": return 1;
			case "refused": return 2;
			case "cancelled": return 3;
			case "missed": return 4;
			default: return 0;
		}
	}

	private Object history(Req q) {
		List<JsonObject> all = new ArrayList<>();
		List<JsonObject> calls = new ArrayList<>(st.calls.values());
		for (int i = calls.size() - 1; i >= 0; i--) {
			JsonObject c = calls.get(i);
			expire(c);
			if (!party(c, q.me)) continue;
			boolean incoming = c.get("callee").getAsString().equals(q.me.id);
			User other = st.user(incoming ? c.get("caller").getAsString() : c.get("callee").getAsString());
			boolean unread = incoming && !c.has("seen") && status(c) != 1;
			if (incoming) c.addProperty("seen", true);
			all.add(J.o("channelId", c.get("channelId").getAsInt(), "addTime", J.time(c.get("start").getAsLong()),
					"status", status(c), "readStatus", unread ? 0 : 1, "unReadCount", unread ? 1 : 0, "online", st.online(other) ? 1 : 0,
					"showVideoBtn", st.blockedEither(q.me.id, other.id) ? 0 : 1, "showRedEnvelop", 0,
					"chatRemainTimes", c.get("talkTime").getAsInt(), "woman", st.base(other, q.me)));
		}
		return J.o("isSucceed", 1, "chatBoxList", People.page(all, q.page(), q.size(20)));
	}

	/** The engine stand-in joins ("join"), leaves ("leave") or looks at ("members") a channel. */
	JsonArray rtc(String op, String channel, String uid) {
		Set<String> in = rtc.computeIfAbsent(channel, k -> new LinkedHashSet<>());
		if (op.equals("join")) in.add(uid);
		if (op.equals("leave")) in.remove(uid);
		JsonArray a = new JsonArray();
		for (String u : in) a.add(u);
		return a;
	}

	/** Inspection: the calls (with their ratings) and invitations a user took part in. */
	JsonObject admin(String uid) {
		JsonArray calls = new JsonArray(), inv = new JsonArray();
		for (JsonObject c : st.calls.values()) {
			expire(c);
			if (!c.get("caller").getAsString().equals(uid) && !c.get("callee").getAsString().equals(uid)) continue;
			JsonObject o = c.deepCopy();
			JsonArray rs = new JsonArray();
			for (JsonObject r : st.ratings) if (r.get("channelId").getAsString().equals(c.get("channelId").getAsString())) rs.add(r);
			o.add("ratings", rs);
			calls.add(o);
		}
		for (JsonObject i : invites) if (i.get("by").getAsString().equals(uid) || i.get("to").getAsString().equals(uid)) inv.add(i);
		return J.o("calls", calls, "invites", inv);
	}

	static String answerRate(Store st, String uid) {
		int all = 0, ok = 0;
		for (JsonObject c : st.calls.values()) {
			if (!c.get("callee").getAsString().equals(uid) || state(c).equals("invited")) continue;
			all++;
			if (status(c) == 1) ok++;
		}
		return all == 0 ? "" : (100 * ok / all) + "%";
	}

	static int score(Store st, String uid) {
		int n = 0, sum = 0;
		for (JsonObject r : st.ratings) {
			if (r.get("about").getAsString().equals(uid)) {
				n++;
				sum += r.get("score").getAsInt();
			}
		}
		return n == 0 ? 0 : Math.round((float) sum / n);
	}
}
