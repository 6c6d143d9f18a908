// Part of the stand-in for the app's backend (which cannot be had): people lists (popular,
// nearby, with videos, say-hi popup, next users), follows, blocks, reports and feedback, likes and
// matching, and the charm ranking.
package stubserver;

import com.google.gson.JsonObject;
import stubserver.Main.Part;
import stubserver.Main.Req;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class People {
	private final Store st;

	People(Store st) {
		this.st = st;
	}

	void register(Main m) {
		m.api("/headsetsearch/headsetgetCityPopularUser", true, this::popular);
		m.api("/headsetnearby/headsetgetNearbyUser", true, this::nearby);
		m.api("/headsetsearch/headsetgetVideoUserList", true, this::videoUsers);
		m.api("/headsetrecommend/headsetsayHiPopupData", true, this::sayHiPopup);
		m.api("/headsetspace/headsetnextUsers", true, this::nextUsers);
		m.api("/headsetspace/headsetfollow", true, this::follow);
		m.api("/headsetspace/headsetcanFollow", true, this::unfollow);
		m.api("/headsetspace/headsetgetFollowList", true, this::followers);
		m.api("/headsetspace/headsetdragBlackList", true, this::block);
		m.api("/headsetspace/headsetcancelBlackList", true, this::unblock);
		m.api("/headsetmsg/headsetnewUserRelationship", true, this::relationship);
		m.api("/headsetspace/headsetreport", true, this::report);
		m.api("/headsetuserReport/headsetreport", true, this::uploadReport);
		m.api("/headsetfeedBack/headsetsendFeedBackMsg", true, this::feedback);
		m.api("/headsetmsg/headsetsendFastMatch", true, this::fastMatch);
		m.api("/headsetmatch/headsetmatchImmediately", true, this::like);
		m.api("/headsetuserLike/headsetgetUserLikeMeList", true, this::likesMe);
		m.api("/headsetcharm/headsetgetCharmList", true, this::charmList);
	}

	/** Everyone the user may see: real people other than the user, with no block either way. */
	static List<User> candidates(Store st, User me) {
		List<User> l = new ArrayList<>();
		for (User u : st.people()) if (!u.id.equals(me.id) && !st.blockedEither(me.id, u.id)) l.add(u);
		return l;
	}

	static <T> List<T> page(List<T> all, int page, int size) {
		int from = (page - 1) * size;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private List<User> inCountry(User me, int country) {
		List<User> l = new ArrayList<>();
		for (User u : candidates(st, me)) if (country == 0 || u.countryId == country) l.add(u);
		return l;
	}

	private JsonObject card(User u, User me) {
		return J.o("userBase", st.base(u, me), "isSayHello", st.hellos.containsKey(Store.pair(me.id, u.id)) ? 1 : 0,
				"isFollow", st.follows(me.id, u.id) ? 1 : 0, "isRecUser", 0, "listLabel", u.tags, "imgCount", u.imgs.size());
	}

	private Object popular(Req q) {
		User me = q.me;
		int country = q.i("countryType");
		JsonObject area = q.obj("area");
		if (country == 0 && area != null) country = J.num(J.str(area.get("countryId")), 0);
		List<User> l = inCountry(me, country);
		l.sort(Comparator.comparingInt((User u) -> -Gifts.charm(st, u.id, 0))
				.thenComparing(u -> st.online(u) ? 0 : 1).thenComparing(u -> u.id));
		int page = q.page(), size = q.size(20);
		List<JsonObject> cards = new ArrayList<>(), hot = new ArrayList<>();
		for (User u : page(l, page, size)) cards.add(card(u, me));
		if (page == 1) for (User u : l.subList(0, Math.min(5, l.size()))) hot.add(st.base(u, me));
		return J.o("isSucceed", 1, "listYuanfen", cards, "hotDriverViewList", hot, "hotViewList", hot,
				"pageNum", page, "pageSize", size, "totalCount", l.size());
	}

	private Object nearby(Req q) {
		User me = q.me;
		Accounts.locate(me, q.obj("locationInfo"));
		List<User> l = inCountry(me, q.i("countryType"));
		l.sort(Comparator.comparingDouble(u -> {
			double km = Store.km(me, u);
			return km < 0 ? Double.MAX_VALUE : km;
		}));
		int page = q.page(), size = q.size(20);
		List<JsonObject> out = new ArrayList<>();
		for (User u : page(l, page, size)) {
			JsonObject c = card(u, me);
			c.add("userBase", st.full(u, me));
			c.addProperty("distance", Store.distText(Store.km(me, u)));
			c.addProperty("type", 0);
			out.add(c);
		}
		return J.o("isSucceed", 1, "listUser", out, "mapUrl", null, "pageNum", page, "totalCount", l.size());
	}

	private Object videoUsers(Req q) {
		List<JsonObject> out = new ArrayList<>();
		List<User> l = new ArrayList<>();
		for (User u : inCountry(q.me, q.i("countryType"))) if (!Videos.byUser(st, u.id).isEmpty()) l.add(u);
		int page = q.page(), size = q.size(20);
		for (User u : page(l, page, size)) out.add(st.base(u, q.me));
		return J.o("isSucceed", 1, "userViewList", out, "pageNum", page, "pageSize", size, "totalCount", l.size());
	}

	/** Up to six people of the other sex, same country first, not yet greeted. */
	private Object sayHiPopup(Req q) {
		List<User> l = new ArrayList<>();
		for (User u : candidates(st, q.me)) {
			if (u.gender != q.me.gender && !st.hellos.containsKey(Store.pair(q.me.id, u.id))) l.add(u);
		}
		l.sort(Comparator.comparingInt(u -> u.countryId == q.me.countryId ? 0 : 1));
		List<JsonObject> out = new ArrayList<>();
		for (User u : l.subList(0, Math.min(6, l.size()))) out.add(st.base(u, q.me));
		return J.o("isSucceed", 1, "type", out.isEmpty() ? 0 : 1, "listUser", out);
	}

	/** People not yet visited, to page through after a profile. */
	private Object nextUsers(Req q) {
		List<JsonObject> out = new ArrayList<>();
		for (User u : candidates(st, q.me)) {
			boolean seen = false;
			for (String[] v : st.visits) seen |= v[0].equals(q.me.id) && v[1].equals(u.id);
			if (!seen && out.size() < 10) out.add(st.base(u, q.me));
		}
		return J.o("isSucceed", 1, "listUser", out, "isVip", Store.vip(q.me));
	}

	private User target(Req q) {
		User u = st.user(q.uid("followUserId", "blackUserId", "id"));
		return u == null || u.system ? null : u;
	}

	private Object follow(Req q) {
		User u = target(q);
		if (u == null) return J.fail("no such user");
		if (u.id.equals(q.me.id)) return J.fail("you cannot follow yourself");
		if (st.blockedEither(q.me.id, u.id)) return J.fail("you cannot follow this user");
		if (st.follows(q.me.id, u.id)) return J.fail("you already follow this user");
		st.follows.put(Store.pair(q.me.id, u.id), System.currentTimeMillis());
		st.push.toUser(u.id, J.o("appPushType", 4, "receiUserId", u.id, "sendUserId", q.me.id, "pushedUser", st.pushed(q.me),
				"sendUser", st.base(q.me, u), "pushContent", q.me.nickName + " followed you"));
		st.notice(u.id, 2, q.me.nickName + " followed you");
		return J.ok("followed");
	}

	private Object unfollow(Req q) {
		User u = target(q);
		if (u == null) return J.fail("no such user");
		if (st.follows.remove(Store.pair(q.me.id, u.id)) == null) return J.fail("you do not follow this user");
		return J.ok("unfollowed");
	}

	/** The people who follow me, newest first. */
	private Object followers(Req q) {
		List<JsonObject> all = new ArrayList<>();
		List<Map.Entry<String, Long>> es = new ArrayList<>(st.follows.entrySet());
		Collections.reverse(es);
		for (Map.Entry<String, Long> e : es) {
			String[] p = e.getKey().split(">");
			User u = st.user(p[0]);
			if (p[1].equals(q.me.id) && u != null && !st.blockedEither(q.me.id, u.id)) all.add(card(u, q.me));
		}
		int page = q.page(), size = q.size(20);
		return J.o("isSucceed", 1, "listFollow", page(all, page, size), "pageNum", page, "pageSize", size, "totalCount", all.size());
	}

	private Object block(Req q) {
		User u = target(q);
		if (u == null) return J.fail("no such user");
		if (u.id.equals(q.me.id)) return J.fail("you cannot block yourself");
		if (st.blocks.containsKey(Store.pair(q.me.id, u.id))) return J.fail("this user is already blocked");
		st.blocks.put(Store.pair(q.me.id, u.id), System.currentTimeMillis());
		st.follows.remove(Store.pair(q.me.id, u.id));
		st.follows.remove(Store.pair(u.id, q.me.id));
		return J.ok("blocked");
	}

	private Object unblock(Req q) {
		User u = target(q);
		if (u == null) return J.fail("no such user");
		if (st.blocks.remove(Store.pair(q.me.id, u.id)) == null) return J.fail("this user is not blocked");
		return J.ok("unblocked");
	}

	private Object relationship(Req q) {
		User u = target(q);
		if (u == null) return J.fail("no such user");
		boolean blocked = st.blockedEither(q.me.id, u.id);
		return J.o("isSucceed", 1, "isFollow", st.follows(q.me.id, u.id) ? 1 : 0, "isShowQa", 1, "isTyping", 0,
				"showGiftBtn", blocked ? 0 : 1, "showVoiceBtn", blocked ? 0 : 1, "replyType", 0, "userInfoBtnType", 0,
				"writeCardCount", 0, "dialogShow", 0, "isLookMap", 0, "giftShuffList", new ArrayList<String>());
	}

	private Object report(Req q) {
		User u = target(q);
		if (u == null) return J.fail("no such user");
		if (u.id.equals(q.me.id)) return J.fail("you cannot report yourself");
		String content = q.s("content");
		if (content.length() > 500) return J.fail("the report is longer than 500 characters");
		st.reports.add(J.o("from", q.me.id, "uid", u.id, "contentId", q.i("contentId"), "content", content,
				"time", System.currentTimeMillis()));
		return J.ok("report received");
	}

	private Object uploadReport(Req q) {
		User u = st.user(q.s("reportedUserId", "uid"));
		if (u == null || u.system) return J.fail("no such user");
		if (u.id.equals(q.me.id)) return J.fail("you cannot report yourself");
		if (q.i("reportType") == 0) return J.fail("choose a reason");
		Part p = q.file("file0");
		String evidence = p == null || p.data.length == 0 ? null : st.store(p.data, p.ext("jpg"), "image/jpeg");
		st.reports.add(J.o("from", q.me.id, "uid", u.id, "classify", q.i("classify"), "reportType", q.i("reportType"),
				"reason", q.s("reportReason"), "evidence", evidence, "time", System.currentTimeMillis()));
		return J.ok("report received");
	}

	private Object feedback(Req q) {
		String text = q.s("msgContent", "content");
		if (text.isEmpty()) return J.fail("write your feedback first");
		if (text.length() > 1000) return J.fail("the feedback is longer than 1000 characters");
		Part p = q.file("file0");
		String file = p == null || p.data.length == 0 ? null : st.store(p.data, p.ext("jpg"), "image/jpeg");
		st.feedback.add(J.o("from", q.me.id, "type", q.i("msgContentType"), "content", text, "file", file,
				"time", System.currentTimeMillis()));
		return J.ok("thank you for your feedback");
	}

	// ---- likes and matching ----------------------------------------------------------------

	private Object fastMatch(Req q) {
		List<User> l = new ArrayList<>();
		for (User u : candidates(st, q.me)) {
			if (u.gender != q.me.gender && !st.likes.containsKey(Store.pair(q.me.id, u.id))) l.add(u);
		}
		if (l.isEmpty()) return J.fail("no one new to match right now");
		User u = l.get(st.rnd.nextInt(l.size()));
		return J.o("isSucceed", 1, "msg", "matched you with " + u.nickName, "matchUser", st.base(u, q.me));
	}

	private Object like(Req q) {
		User u = target(q);
		if (u == null) return J.fail("no such user");
		if (u.id.equals(q.me.id)) return J.fail("you cannot like yourself");
		if (st.blockedEither(q.me.id, u.id)) return J.fail("you cannot like this user");
		if (st.likes.containsKey(Store.pair(q.me.id, u.id))) return J.fail("you already like this user");
		st.likes.put(Store.pair(q.me.id, u.id), System.currentTimeMillis());
		if (!st.matched(q.me.id, u.id)) {
			// Push 11 offers a liked man to like back (the app's super-like match dialog); a liked woman
			// is told by push 12 (its floating super-like view).
			st.push.toUser(u.id, J.o("appPushType", u.gender == 1 ? 12 : 11, "receiUserId", u.id, "sendUserId", q.me.id, "pushedUser", st.pushed(q.me),
					"pushContent", q.me.nickName + " likes you"));
			// The matching helper's note links to "who likes me"; the app's own push-10 notice comes
			// from the next sign-in's whoLikeDialogContent.
			st.note(u.id, q.me.nickName + " likes you. <a href=\"who_like\">See who likes you</a>");
			return J.o("isSucceed", 2, "msg", "liked: you match once " + u.nickName + " likes you too");
		}
		st.send("2", q.me.id, "system", "You and " + u.nickName + " like each other. Say hello!", null, 0);
		st.send("2", u.id, "system", "You and " + q.me.nickName + " like each other. Say hello!", null, 0);
		return J.ok("it's a match");
	}

	private Object likesMe(Req q) {
		List<JsonObject> all = new ArrayList<>();
		List<Map.Entry<String, Long>> es = new ArrayList<>(st.likes.entrySet());
		Collections.reverse(es);
		for (Map.Entry<String, Long> e : es) {
			String[] p = e.getKey().split(">");
			User u = st.user(p[0]);
			if (!p[1].equals(q.me.id) || u == null || st.blockedEither(q.me.id, u.id)) continue;
			all.add(J.o("likeMeUserId", Long.parseLong(u.id), "nickName", u.nickName, "age", u.age, "gender", u.gender,
					"iconUrl", st.portrait(u).get("imageUrl"), "addTime", J.time(e.getValue()),
					"label", st.matched(q.me.id, u.id) ? "matched" : (u.tags.isEmpty() ? "" : u.tags.get(0))));
		}
		int page = q.page(), size = q.size(20);
		return J.o("isSucceed", 1, "isLookLikeMe", Store.vip(q.me), "pageNum", page, "pageSize", size, "userLikeMeViews", page(all, page, size));
	}

	private Object charmList(Req q) {
		int gender = q.has("gender") ? q.i("gender") : -1;
		List<User> l = new ArrayList<>();
		for (User u : st.people()) {
			if ((gender != 0 && gender != 1 || u.gender == gender) && Gifts.charm(st, u.id, 0) > 0) l.add(u);
		}
		l.sort(Comparator.comparingInt((User u) -> -Gifts.charm(st, u.id, 0)).thenComparing(u -> u.id));
		List<JsonObject> views = new ArrayList<>();
		int mySort = 0;
		for (int i = 0; i < l.size(); i++) {
			User u = l.get(i);
			if (u.id.equals(q.me.id)) mySort = i + 1;
			if (i >= 50) continue;
			views.add(J.o("sort", i + 1, "userId", Long.parseLong(u.id), "nickName", u.nickName, "age", u.age,
					"charmScore", Gifts.charm(st, u.id, 0), "iconUrl", st.portrait(u).get("imageUrl"),
					"provinceName", u.province, "isHighCredit", u.identity == 1 ? 1 : 0, "userView", st.base(u, q.me)));
		}
		return J.o("isSucceed", 1, "msg", "ok", "charmViews", views, "mySort", mySort,
				"todayAddScore", Gifts.charm(st, q.me.id, J.today()), "isShowVipTip", 0);
	}
}
