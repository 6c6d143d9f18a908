// Part of the stand-in for the app's backend (which cannot be had): greetings, conversations and
// their messages (text, image, voice, private photo), Q&A answers, notices, unread filters and the
// polling calls that stand in for message pushes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.Main.Part;
import stubserver.Main.Req;
import stubserver.Store.Msg;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Messages {
	static final int PRIVATE_PHOTO_PRICE = 20;
	private final Store st;

	Messages(Store st) {
		this.st = st;
	}

	void register(Main m) {
		m.api("/headsetmsg/headsetsayHello", true, this::sayHello);
		m.api("/headsetmsg/headsetbatchSayHello", true, this::batchSayHello);
		m.api("/headsetmsg/headsetbatchSayHelloToDriver", true, this::batchSayHello);
		m.api("/headsetmsg/headsetgetMsgBoxList", true, this::boxList);
		m.api("/headsetmsg/headsetgetMsgList", true, this::msgList);
		m.api("/headsetmsg/headsetsendMsg", true, this::sendMsg);
		m.api("/headsetmsg/headsetsendImg", true, this::sendImg);
		m.api("/headsetmsg/headsetsendVoiceMsg", true, this::sendVoice);
		m.api("/headsetmsg/headsetpayPhoto", true, this::payPhoto);
		m.api("/headsetmsg/headsetgetMsgQA", true, this::qa);
		m.api("/headsetmsg/headsetsendMsgAnswer", true, this::answer);
		m.api("/headsetmsg/headsetdeleteMsg", true, this::deleteMsg);
		m.api("/headsetmsg/headsetfilterUnread", true, this::filterUnread);
		m.api("/headsetmsg/headsetgetMsgNotice", true, this::msgNotice);
		m.api("/headsetnotice/headsetgetNotoceList", true, this::noticeList);
		m.api("/headsetmsg/headsetdelNotice", true, this::delNotice);
		m.api("/headsetmsg/headsetgetLoopMsg", true, this::loop);
		m.api("/headsetmsg/headsetgetVideoLoopMsg", true, this::loop);
		m.api("/headsetmsg/headsetgetGiftLoopMsg", true, this::giftLoop);
	}

	// ---- greetings -------------------------------------------------------------------------

	/** Greets one user; null when it worked, else why not. */
	private String greet(User me, String uid, int num, String text) {
		User u = st.user(uid);
		if (u == null || u.system) return "no such user";
		if (u.id.equals(me.id)) return "you cannot say hello to yourself";
		if (st.blockedEither(me.id, u.id)) return "you cannot say hello to " + u.nickName;
		if (st.hellos.containsKey(Store.pair(me.id, u.id))) return "you already said hello to " + u.nickName;
		JsonArray g = st.catalog.getAsJsonArray("greetings");
		if (text == null || text.isEmpty()) text = g.get(Math.floorMod(num, g.size())).getAsString();
		st.hellos.put(Store.pair(me.id, u.id), System.currentTimeMillis());
		st.send(me.id, u.id, "hello", text, null, 0);
		return null;
	}

	private Object sayHello(Req q) {
		String bad = greet(q.me, q.uid(), q.i("num") + q.i("sayHelloNum") + q.i("sayHelloType"), q.s("content"));
		if (bad != null) return J.o("isSucceed", 0, "errType", 0, "msg", bad);
		return J.o("isSucceed", 1, "errType", 0, "msg", "hello sent");
	}

	private Object batchSayHello(Req q) {
		List<String> ids = q.list("listUid", "uids", "listUserId");
		if (ids.isEmpty()) return J.o("isSucceed", 0, "errType", 0, "msg", "choose someone to greet");
		int sent = 0;
		String last = null;
		for (int i = 0; i < ids.size(); i++) {
			String bad = greet(q.me, ids.get(i), i + q.i("type"), q.s("content"));
			if (bad == null) sent++;
			else last = bad;
		}
		if (sent == 0) return J.o("isSucceed", 0, "errType", 0, "msg", last);
		return J.o("isSucceed", 1, "errType", 0, "msg", "said hello to " + sent + (sent == 1 ? " person" : " people"));
	}

	// ---- conversations ---------------------------------------------------------------------

	private static String partner(Msg m, String me) {
		return m.from.equals(me) ? m.to : m.from;
	}

	/** My conversations: partner id to its visible messages, oldest first. */
	private Map<String, List<Msg>> conversations(User me) {
		Map<String, List<Msg>> c = new LinkedHashMap<>();
		for (Msg m : st.msgs) {
			if ((m.from.equals(me.id) || m.to.equals(me.id)) && !m.hidden.contains(me.id)) {
				c.computeIfAbsent(partner(m, me.id), k -> new ArrayList<>()).add(m);
			}
		}
		return c;
	}

	private static int unread(List<Msg> l, String me) {
		int n = 0;
		for (Msg m : l) if (m.to.equals(me) && !m.read) n++;
		return n;
	}

	private JsonObject box(User me, String pid, List<Msg> l) {
		User p = st.user(pid);
		Msg last = l.get(l.size() - 1);
		int n = unread(l, me.id), hello = 0;
		for (Msg m : l) if ("hello".equals(m.kind)) hello++;
		return J.o("id", pid, "uid", pid, "ownedUid", me.id, "userBase", p == null ? null : st.base(p, me),
				"msg", Store.preview(last), "time", J.time(last.time), "msgType", Store.msgType(last, me.id),
				"unReadCount", n, "isRead", n == 0 ? 1 : 0, "isFollow", st.follows(me.id, pid) ? 1 : 0,
				"isBlackList", st.blocks.containsKey(Store.pair(me.id, pid)) ? 1 : 0, "type", p != null && p.system ? 1 : 0,
				"noHeadImg", filtered(2, me, p, l) ? 1 : 0, "diffProvinces", filtered(3, me, p, l) ? 1 : 0,
				"noConformAge", filtered(4, me, p, l) ? 1 : 0, "noVerifyIdentity", filtered(5, me, p, l) ? 1 : 0,
				"source", 0, "itemType", 2, "replyType", 0, "sayHelloMsgCount", hello,
				"giftIconUrl", "gift".equals(last.kind) ? last.url : null,
				"audioUrl", "voice".equals(last.kind) ? last.url : null, "audioTime", last.audioTime);
	}

	private List<Map.Entry<String, List<Msg>>> sorted(User me) {
		List<Map.Entry<String, List<Msg>>> l = new ArrayList<>(conversations(me).entrySet());
		l.sort((a, b) -> Long.compare(b.getValue().get(b.getValue().size() - 1).id, a.getValue().get(a.getValue().size() - 1).id));
		return l;
	}

	private Object boxList(Req q) {
		User me = q.me;
		int category = q.i("category");
		List<JsonObject> all = new ArrayList<>();
		int unread = 0;
		long lastTime = 0;
		String lastBox = null, helper = "";
		for (Map.Entry<String, List<Msg>> e : sorted(me)) {
			List<Msg> l = e.getValue();
			unread += unread(l, me.id);
			if (e.getKey().equals("2")) helper = Store.preview(l.get(l.size() - 1));
			if (lastBox == null) {
				lastBox = e.getKey();
				lastTime = l.get(l.size() - 1).time;
			}
			if (category == 1 && !st.matched(me.id, e.getKey())) continue;
			all.add(box(me, e.getKey(), l));
		}
		int page = q.page(), size = q.size(50);
		return J.o("isSucceed", 1, "listMsgBox", People.page(all, page, size), "pageNum", page, "pageSize", size,
				"totalCount", all.size(), "lastMsgBoxId", lastBox, "lastTime", lastBox == null ? null : String.valueOf(lastTime),
				"likeMeCount", st.count(st.likes, me.id, true), "friendMsgUnreadNum", unread,
				"matchHelperContent", helper, "voiceChatUsers", new JsonArray(), "dialogShow", 0);
	}

	private Object msgList(Req q) {
		User me = q.me;
		User p = st.user(q.uid());
		if (p == null) return J.fail("no such user");
		long after = J.num(q.s("lastMsgId"), 0);
		List<JsonObject> out = new ArrayList<>();
		String lastId = q.s("lastMsgId");
		for (Msg m : conversations(me).getOrDefault(p.id, new ArrayList<>())) {
			if (m.id > after) {
				out.add(st.message(m, me.id));
				lastId = String.valueOf(m.id);
			}
			if (m.to.equals(me.id)) m.read = true;
		}
		JsonObject next = nextQuestion(me, p);
		boolean sys = p.system, blocked = st.blockedEither(me.id, p.id);
		return J.o("isSucceed", 1, "listMsg", out, "lastMsgId", lastId, "question", next == null ? null : next.get("question").getAsString(),
				"answerList", next == null ? null : next.get("answers"), "showGiftBtn", sys || blocked ? 0 : 1,
				"showVideoBtn", sys || blocked ? 0 : 1, "showVoiceBtn", sys || blocked ? 0 : 1, "replyType", 0, "inputting", 0,
				"giftShuffList", new JsonArray());
	}

	private String canWrite(User me, User u) {
		if (u == null) return "no such user";
		if (u.id.equals(me.id)) return "you cannot message yourself";
		if (st.blockedEither(me.id, u.id)) return "you cannot message " + u.nickName;
		return null;
	}

	private Object sendMsg(Req q) {
		User u = st.user(q.uid());
		String bad = canWrite(q.me, u), text = q.s("content", "msg");
		if (bad != null) return J.o("isSucceed", 0, "errType", -1, "msg", bad);
		if (text.isEmpty()) return J.o("isSucceed", 0, "errType", 0, "msg", "the message is empty");
		if (text.length() > 1000) return J.o("isSucceed", 0, "errType", 0, "msg", "the message is longer than 1000 characters");
		Msg m = st.send(q.me.id, u.id, "text", text, null, 0);
		return J.o("isSucceed", 1, "errType", 0, "msg", "sent", "msgId", String.valueOf(m.id));
	}

	private Object sendImg(Req q) {
		User u = st.user(q.uid("womanId"));
		String bad = canWrite(q.me, u);
		if (bad != null) return J.fail(bad);
		Part p = q.file("file");
		if (p == null || p.data.length == 0) return J.fail("no image was uploaded");
		if (!Profiles.isImage(p.data)) return J.fail("the upload is not an image");
		String ext = Profiles.imageExt(p.data);
		String url = st.store(p.data, ext, "image/" + (ext.equals("jpg") ? "jpeg" : ext));
		boolean priv = "1".equals(q.s("photoType"));
		Msg m = st.send(q.me.id, u.id, priv ? "pimage" : "image", priv ? "[Private photo]" : "[Image]", url, 0);
		m.cost = priv ? PRIVATE_PHOTO_PRICE : 0;
		return J.o("isSucceed", 1, "msg", "sent", "url", url, "msgId", String.valueOf(m.id));
	}

	private Object sendVoice(Req q) {
		User u = st.user(q.uid("womanId"));
		String bad = canWrite(q.me, u);
		if (bad != null) return J.o("isSucceed", 0, "errType", -1, "msg", bad);
		Part p = q.file("file");
		if (p == null || p.data.length == 0) return J.o("isSucceed", 0, "errType", 0, "msg", "no recording was uploaded");
		int time = q.i("time");
		if (time > 1000) time = time / 1000;
		if (time < 1 || time > 60) return J.o("isSucceed", 0, "errType", 0, "msg", "a voice message lasts 1 to 60 seconds");
		String ext = p.ext("amr");
		String url = st.store(p.data, ext, "audio/" + ext);
		st.send(q.me.id, u.id, "voice", "[Voice]", url, time);
		return J.o("isSucceed", 1, "errType", 0, "msg", "sent", "url", url);
	}

	/** Unlocks a private photo for diamonds: 1 paid, 2 not enough diamonds, 0 refused. */
	private Object payPhoto(Req q) {
		long id = J.num(q.s("msgId"), -1);
		for (Msg m : st.msgs) {
			if (m.id != id) continue;
			if (!m.to.equals(q.me.id) || !"pimage".equals(m.kind)) return J.o("isSucceed", 0, "msg", "this is not a private photo sent to you");
			if (m.unlocked.contains(q.me.id)) return J.o("isSucceed", 1, "msg", "already unlocked", "imageUrl", m.url, "msgId", String.valueOf(m.id));
			if (q.me.diamonds < m.cost) return J.o("isSucceed", 2, "msg", "not enough diamonds: " + m.cost + " needed", "msgId", String.valueOf(m.id));
			q.me.diamonds -= m.cost;
			User from = st.user(m.from);
			if (from != null) from.income += m.cost;
			m.unlocked.add(q.me.id);
			return J.o("isSucceed", 1, "msg", "unlocked for " + m.cost + " diamonds", "imageUrl", m.url, "msgId", String.valueOf(m.id));
		}
		return J.o("isSucceed", 0, "msg", "no such message");
	}

	// ---- Q&A -------------------------------------------------------------------------------

	private List<Msg> answers(User me, User p) {
		List<Msg> l = new ArrayList<>();
		for (Msg m : st.msgs) if ("qa".equals(m.kind) && m.from.equals(me.id) && m.to.equals(p.id)) l.add(m);
		return l;
	}

	/** The partner's first question from the question table that I have not answered yet. */
	private JsonObject nextQuestion(User me, User p) {
		if (p.system) return null;
		List<String> done = new ArrayList<>();
		for (Msg m : answers(me, p)) done.add(m.question);
		for (JsonElement e : st.catalog.getAsJsonArray("questions")) {
			if (!done.contains(e.getAsJsonObject().get("question").getAsString())) return e.getAsJsonObject();
		}
		return null;
	}

	private Object qa(Req q) {
		User p = st.user(q.uid());
		if (p == null || p.system) return J.fail("no such user");
		List<JsonObject> items = new ArrayList<>();
		for (Msg m : answers(q.me, p)) {
			items.add(J.o("userBase", st.base(p, q.me), "msg", m.question, "time", J.time(m.time), "type", 1, "qHit", m.question));
			items.add(J.o("userBase", st.base(q.me, q.me), "msg", m.content, "time", J.time(m.time), "type", 1));
		}
		JsonObject next = nextQuestion(q.me, p);
		if (next != null) {
			String question = next.get("question").getAsString();
			items.add(J.o("userBase", st.base(p, q.me), "msg", question, "time", J.time(System.currentTimeMillis()), "type", 1, "qHit", question));
		}
		return J.o("isSucceed", 1, "listQaMsg", items, "listAnswer", next == null ? new JsonArray() : next.get("answers"),
				"isReply", next == null ? 1 : 0, "btnType", 0, "distance", Store.distText(Store.km(q.me, p)),
				"replyHint", next == null ? "All questions answered" : "", "waitHit", "Waiting for " + p.nickName + " to reply",
				"writeCardCount", 0);
	}

	private Object answer(Req q) {
		User p = st.user(q.uid());
		String bad = canWrite(q.me, p), question = q.s("question"), answer = q.s("answer", "content");
		if (bad != null) return J.fail(bad);
		if (answer.isEmpty()) return J.fail("choose an answer");
		JsonObject next = nextQuestion(q.me, p);
		if (next == null) return J.fail("there is no open question");
		if (!question.isEmpty() && !question.equals(next.get("question").getAsString())) return J.fail("that question is already answered");
		Msg m = st.send(q.me.id, p.id, "qa", answer, null, 0);
		m.question = next.get("question").getAsString();
		return J.o("isSucceed", 1, "msg", "answer sent", "content", answer, "waitReplyHint", "Waiting for " + p.nickName + " to reply");
	}

	// ---- deleting and filtering ------------------------------------------------------------

	/** type 1: hide a whole conversation for me; type 2: hide one message. */
	private Object deleteMsg(Req q) {
		String type = q.s("type");
		if ("2".equals(type) || (!q.s("msgId").isEmpty() && q.uid().isEmpty())) {
			long id = J.num(q.s("msgId", "id"), -1);
			for (Msg m : st.msgs) {
				if (m.id == id && (m.from.equals(q.me.id) || m.to.equals(q.me.id)) && m.hidden.add(q.me.id)) return J.ok("message deleted");
			}
			return J.fail("no such message");
		}
		String uid = q.uid();
		int n = 0;
		for (Msg m : st.msgs) {
			if (partner(m, q.me.id).equals(uid) && (m.from.equals(q.me.id) || m.to.equals(q.me.id)) && m.hidden.add(q.me.id)) n++;
		}
		return n == 0 ? J.fail("no such conversation") : J.ok("conversation deleted");
	}

	/** Marks unread conversations read: 1 greetings only, 2 no avatar, 3 other country, 4 age gap over 10, 5 unverified. */
	private Object filterUnread(Req q) {
		int type = q.one("type", "filterType").isEmpty() ? 0 : J.num(q.one("type", "filterType"), 0);
		if (type < 1 || type > 6) return J.fail("unknown filter type");
		int n = 0;
		for (Map.Entry<String, List<Msg>> e : conversations(q.me).entrySet()) {
			User p = st.user(e.getKey());
			if (p == null || p.system || unread(e.getValue(), q.me.id) == 0) continue;
			if (!filtered(type, q.me, p, e.getValue())) continue;
			for (Msg m : e.getValue()) if (m.to.equals(q.me.id)) m.read = true;
			n++;
		}
		return J.ok(n + (n == 1 ? " conversation" : " conversations") + " marked read");
	}

	/** Whether my conversation l with p falls under the unread filter of that type (numbered as above). */
	private boolean filtered(int type, User me, User p, List<Msg> l) {
		if (p == null || p.system) return false;
		boolean onlyHello = true;
		for (Msg m : l) onlyHello &= "hello".equals(m.kind);
		return type == 1 ? onlyHello : type == 2 ? st.avatar(p) == null : type == 3 ? p.countryId != me.countryId
				: type == 4 ? Math.abs(p.age - me.age) > 10 : type == 5 ? p.identity != 1 : !p.seed;
	}

	/**
	 * The advert my info carries: the messages tab's unread filter (id 6, run at once) of the first
	 * type 2 to 5 that an unread conversation of mine falls under and that I have not set to filter
	 * always (setDisturbState); null when there is none. The boxes mark those four types for the
	 * app to count; greetings only (type 1) they do not mark.
	 */
	JsonObject advert(User me) {
		Map<String, List<Msg>> mine = conversations(me);
		for (int type = 2; type <= 5; type++) {
			if ((me.disturb & (1 << (type - 1))) != 0) continue;
			for (Map.Entry<String, List<Msg>> e : mine.entrySet()) {
				if (unread(e.getValue(), me.id) > 0 && filtered(type, me, st.user(e.getKey()), e.getValue())) {
					return J.o("id", 6, "type", type, "autoOpen", 1);
				}
			}
		}
		return null;
	}

	// ---- notices ---------------------------------------------------------------------------

	private List<JsonObject> myNotices(User me) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject n : st.notices) if (n.get("uid").getAsString().equals(me.id) && !n.has("deleted")) l.add(n);
		Collections.reverse(l);
		return l;
	}

	private Object msgNotice(Req q) {
		List<JsonObject> out = new ArrayList<>();
		List<JsonObject> all = myNotices(q.me);
		for (JsonObject n : People.page(all, q.page(), q.size(20))) {
			n.addProperty("read", true);
			out.add(J.o("id", n.get("id").getAsInt(), "content", n.get("content").getAsString(), "time", J.time(n.get("time").getAsLong())));
		}
		return J.o("isSucceed", 1, "listNotice", out, "totalCount", all.size());
	}

	private Object noticeList(Req q) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject n : People.page(myNotices(q.me), q.page(), q.size(20))) {
			n.addProperty("read", true);
			out.add(J.o("noticeId", n.get("id").getAsInt(), "content", n.get("content").getAsString(),
					"noticeType", n.get("type").getAsInt(), "time", J.time(n.get("time").getAsLong())));
		}
		return J.o("isSuccess", 1, "isSucceed", 1, "msg", "ok", "noticeViews", out);
	}

	private Object delNotice(Req q) {
		int id = J.num(q.one("noticeId", "id"), -1);
		for (JsonObject n : myNotices(q.me)) {
			if (n.get("id").getAsInt() == id) {
				n.addProperty("deleted", true);
				return J.ok("notice deleted");
			}
		}
		return J.fail("no such notice");
	}

	// ---- polling ---------------------------------------------------------------------------

	/** New unread conversations since the caller's cursor (lastTime, in milliseconds). */
	private Object loop(Req q) {
		User me = q.me;
		long since = J.lng(q.s("lastTime"));
		List<JsonObject> boxes = new ArrayList<>();
		long newest = since;
		String newestBox = null, title = null, text = null;
		int unread = 0;
		for (Map.Entry<String, List<Msg>> e : sorted(me)) {
			List<Msg> l = e.getValue();
			unread += unread(l, me.id);
			Msg last = null;
			for (Msg m : l) if (m.to.equals(me.id) && !m.read && m.time > since) last = m;
			if (last == null) continue;
			boxes.add(box(me, e.getKey(), l));
			if (last.time > newest || newestBox == null) {
				newest = Math.max(newest, last.time);
				newestBox = e.getKey();
				User from = st.user(last.from);
				title = from == null ? "" : from.nickName;
				text = Store.preview(last);
			}
		}
		return J.o("isSucceed", 1, "type", boxes.isEmpty() ? 0 : 1, "code", boxes.isEmpty() ? 0 : 1, "msgType", 0,
				"listMsgBox", boxes, "lastTime", newestBox == null ? null : String.valueOf(newest),
				"lastMsgBoxId", newestBox, "title", title, "text", text, "friendMsgUnreadNum", unread, "tweetMsgUnreadNum", 0);
	}

	/** Suggests someone to send a gift to: the latest chat partner, else a popular person of the other sex. */
	private Object giftLoop(Req q) {
		User pick = null;
		for (Map.Entry<String, List<Msg>> e : sorted(q.me)) {
			User p = st.user(e.getKey());
			if (p != null && !p.system && !st.blockedEither(q.me.id, p.id)) {
				pick = p;
				break;
			}
		}
		if (pick == null) {
			for (User u : People.candidates(st, q.me)) {
				if (u.gender != q.me.gender && (pick == null || Gifts.charm(st, u.id, 0) > Gifts.charm(st, pick.id, 0))) pick = u;
			}
		}
		return J.o("intervalTime", 15, "user", pick == null ? null : st.full(pick, q.me));
	}
}
