// Part of the stand-in for the app's backend (which cannot be had): the video feed ("trends") with
// comments and praise, and the private videos that stay locked because nothing is ever paid.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.Main.Req;
import stubserver.Store.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Videos {
	private final Store st;

	Videos(Store st) {
		this.st = st;
	}

	void register(Main m) {
		m.api("/headsettrends/headsetgetTrendsList", true, this::list);
		m.api("/headsettrends/headsetgetTrendsById", true, this::byId);
		m.api("/headsettrends/headsetcommentTrends", true, this::comment);
		m.api("/headsettrends/headsetpraiseTrends", true, this::praise);
		m.api("/headsettrends/headsetgetPrivateVideoList", true, this::privateList);
		m.api("/headsettrends/headsetpraisePrivateVideo", true, this::praisePrivate);
	}

	/** A seed video: a generated cover image and a small generated video file. */
	void seedTrend(String uid, JsonObject t) {
		String id = String.valueOf(st.trends.size() + 501);
		String cover = st.image("cover" + id, t.get("color").getAsString(), false);
		byte[] video = ("\0\0\0\u0018ftypmp42\0\0\0\0mp42isom" + "stand-in video " + id).getBytes(StandardCharsets.ISO_8859_1);
		st.files.put("video" + id + ".mp4", new Store.Blob(video, "video/mp4"));
		st.trends.put(id, J.o("id", id, "uid", uid, "name", t.get("name").getAsString(), "tags", t.get("tags"),
				"videoUrl", st.fileUrl("video" + id, "mp4"), "coverUrl", cover,
				"time", System.currentTimeMillis() - 3600_000L * t.get("hoursAgo").getAsInt()));
	}

	static List<JsonObject> byUser(Store st, String uid) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject t : st.trends.values()) if (t.get("uid").getAsString().equals(uid)) l.add(t);
		return l;
	}

	private JsonObject comment(JsonObject c, User viewer) {
		User u = st.user(c.get("uid").getAsString());
		return J.o("id", c.get("id").getAsString(), "trendsId", c.get("trendsId").getAsString(), "commentUserId", u.id,
				"publishUserId", c.get("publishUserId").getAsString(), "comment", c.get("comment").getAsString(),
				"addTime", J.time(c.get("time").getAsLong()), "userView", st.base(u, viewer));
	}

	private List<JsonObject> comments(String trendId) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : st.comments) if (c.get("trendsId").getAsString().equals(trendId)) l.add(c);
		Collections.reverse(l);
		return l;
	}

	private JsonObject view(JsonObject t, User me) {
		String id = t.get("id").getAsString();
		User u = st.user(t.get("uid").getAsString());
		List<JsonObject> latest = new ArrayList<>();
		for (JsonObject c : comments(id)) if (latest.size() < 3) latest.add(comment(c, me));
		int praise = 0;
		for (String k : st.praises.keySet()) if (k.endsWith(">" + id)) praise++;
		JsonArray media = new JsonArray();
		media.add(J.o("mediaId", id, "type", 1, "videoUrl", t.get("videoUrl").getAsString(), "imageUrl", t.get("coverUrl").getAsString()));
		return J.o("id", id, "isPraise", st.praises.containsKey(Store.pair(me.id, id)) ? 1 : 0, "provinceName", u.province,
				"publishTime", J.time(t.get("time").getAsLong()), "praiseCount", praise, "commentCount", comments(id).size(),
				"callRate", Calls.answerRate(st, u.id), "scoreInt", Calls.score(st, u.id), "trendsName", t.get("name").getAsString(),
				"trendsType", 1, "userType", u.gender, "trendsCommentViews", latest, "trendsMediaViews", media,
				"tags", t.get("tags"), "userView", st.base(u, me));
	}

	private Object list(Req q) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject t : st.trends.values()) {
			if (!st.blockedEither(q.me.id, t.get("uid").getAsString())) all.add(t);
		}
		all.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
		int page = q.page(), size = q.size(10);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject t : People.page(all, page, size)) out.add(view(t, q.me));
		return J.o("isSucceed", 1, "msg", "ok", "trendsViewList", out, "pageNum", page, "pageSize", size);
	}

	private JsonObject trend(Req q) {
		JsonObject t = st.trends.get(q.s("trendsId", "id"));
		return t == null || st.blockedEither(q.me.id, t.get("uid").getAsString()) ? null : t;
	}

	private Object byId(Req q) {
		JsonObject t = trend(q);
		if (t == null) return J.fail("no such video");
		List<JsonObject> mine = new ArrayList<>(), others = new ArrayList<>();
		for (JsonObject c : comments(t.get("id").getAsString())) {
			(c.get("uid").getAsString().equals(q.me.id) ? mine : others).add(comment(c, q.me));
		}
		return J.o("isSucceed", 1, "trendsView", view(t, q.me), "myTrendsCommentList", mine,
				"trendsCommentList", People.page(others, q.page(), q.size(20)));
	}

	private Object comment(Req q) {
		JsonObject t = trend(q);
		String text = q.s("comment", "content");
		if (t == null) return J.fail("no such video");
		if (text.isEmpty()) return J.fail("write a comment first");
		if (text.length() > 200) return J.fail("the comment is longer than 200 characters");
		String owner = t.get("uid").getAsString();
		st.comments.add(J.o("id", String.valueOf(st.comments.size() + 1), "trendsId", t.get("id").getAsString(), "uid", q.me.id,
				"publishUserId", owner, "comment", text, "time", System.currentTimeMillis()));
		if (!owner.equals(q.me.id)) st.notice(owner, 3, q.me.nickName + " commented on your video: " + text);
		return J.ok("comment posted");
	}

	private Object praise(Req q) {
		JsonObject t = trend(q);
		if (t == null) return J.fail("no such video");
		String key = Store.pair(q.me.id, t.get("id").getAsString());
		// A second praise takes the first back (the app reads 2 as "praise withdrawn").
		if (st.praises.remove(key) != null) return J.o("isSucceed", 2, "msg", "praise withdrawn");
		st.praises.put(key, System.currentTimeMillis());
		String owner = t.get("uid").getAsString();
		if (!owner.equals(q.me.id)) st.notice(owner, 4, q.me.nickName + " praised your video");
		return J.ok("praised");
	}

	private int privatePraises(String uid) {
		int n = 0;
		for (String k : st.praises.keySet()) if (k.endsWith(">pv" + uid)) n++;
		return n;
	}

	private Object privateList(Req q) {
		List<User> all = new ArrayList<>();
		for (User u : People.candidates(st, q.me)) if (u.privateVideo) all.add(u);
		int page = q.page(), size = q.size(10);
		List<JsonObject> out = new ArrayList<>();
		for (User u : People.page(all, page, size)) {
			// layerFlag 0: the cover stays locked, as nobody has paid.
			out.add(J.o("isPraise", st.praises.containsKey(Store.pair(q.me.id, "pv" + u.id)) ? 1 : 0,
					"praiseCount", privatePraises(u.id), "layerFlag", 0, "userView", st.base(u, q.me)));
		}
		return J.o("isSucceed", "1", "msg", "ok", "privateVideoViewList", out, "pageNum", page, "pageSize", size,
				"totalCount", all.size());
	}

	private Object praisePrivate(Req q) {
		User u = st.user(q.uid("anchorId", "anchorHostId"));
		if (u == null || !u.privateVideo) return J.fail("this user has no private video");
		String key = Store.pair(q.me.id, "pv" + u.id);
		if (st.praises.remove(key) != null) return J.o("isSucceed", 2, "msg", "praise withdrawn");
		st.praises.put(key, System.currentTimeMillis());
		return J.ok("praised");
	}
}
