// Part of the stand-in for the app's backend (which cannot be had): the in-memory state, the seed
// data, the generated media and the JSON shapes of users and messages that many answers share.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

	static final class User {
		String id, account, password, nickName, birthday, mobile, fbId, ggId, city, province;
		String height, weight, monologue, voiceUrl, realName, idCard, fcmToken, clientId;
		int gender, age, countryId, voiceTime, diamonds, income, identity, disturb;
		double lat, lng;
		boolean seed, system, privateVideo;
		long regTime, lastSeen, vipUntil;
		JsonObject profile = new JsonObject();
		List<Img> imgs = new ArrayList<>();
		List<String> tags = new ArrayList<>();
	}

	static final class Img {
		String id, url;
		int isMain;
	}

	static final class Msg {
		long id, time;
		String from, to, kind, content, url, question;
		int audioTime, cost;
		boolean read;
		Set<String> hidden = new HashSet<>();
		Set<String> unlocked = new HashSet<>();
	}

	static final class Blob {
		final byte[] data;
		final String type;

		Blob(byte[] data, String type) {
			this.data = data;
			this.type = type;
		}
	}

	final String base;
	final SecureRandom rnd = new SecureRandom();
	final JsonObject catalog;
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> sessions = new HashMap<>();
	final Map<String, Long> follows = new LinkedHashMap<>(), blocks = new LinkedHashMap<>(),
			likes = new LinkedHashMap<>(), hellos = new LinkedHashMap<>();
	final List<String[]> visits = new ArrayList<>();
	final List<Msg> msgs = new ArrayList<>();
	final List<JsonObject> notices = new ArrayList<>(), reports = new ArrayList<>(), feedback = new ArrayList<>();
	final Map<String, String[]> sms = new HashMap<>();
	final Map<String, String> pendingMobile = new HashMap<>(), deviceAccount = new HashMap<>();
	final Map<String, Blob> files = new HashMap<>();
	final Map<String, JsonObject> trends = new LinkedHashMap<>(), calls = new LinkedHashMap<>(),
			orders = new LinkedHashMap<>(), purchases = new LinkedHashMap<>();
	final Map<String, Long> praises = new LinkedHashMap<>();
	final List<JsonObject> comments = new ArrayList<>(), giftRecs = new ArrayList<>(), packets = new ArrayList<>(),
			withdrawals = new ArrayList<>(), ratings = new ArrayList<>(), declines = new ArrayList<>();
	final Push push = new Push();
	long seq = 20000, msgSeq = 1000, fileSeq = 1;

	Store(int port) throws Exception {
		base = "http://127.0.0.1:" + port;
		catalog = resource("catalog.json").getAsJsonObject();
		for (JsonElement e : catalog.getAsJsonArray("countries")) {
			JsonObject c = e.getAsJsonObject();
			c.addProperty("logo", image("flag" + c.get("id").getAsInt(), c.get("color").getAsString(), true));
		}
		for (JsonElement e : catalog.getAsJsonArray("gifts")) {
			JsonObject g = e.getAsJsonObject();
			g.addProperty("imageUrl", image("gift" + g.get("id").getAsString(), g.get("color").getAsString(), false));
		}
		for (JsonElement e : catalog.getAsJsonArray("payTypes")) {
			JsonObject p = e.getAsJsonObject();
			p.addProperty("showImg", image("pay" + p.get("payType").getAsString(), p.get("color").getAsString(), false, p.get("name").getAsString()));
		}
		// What a user without a photo shows: the default image of the gender (see portrait).
		image("default/man", "#7d93b8", false);
		image("default/woman", "#c48aa4", false);
		system("1", "Brividor Team", "#2d6cdf");
		system("2", "Matching Assistant", "#e0457b");
	}

	static JsonElement resource(String name) throws Exception {
		try (InputStream in = Store.class.getResourceAsStream("/" + name)) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
	}

	private void system(String id, String name, String color) {
		User u = new User();
		u.id = id;
		u.nickName = name;
		u.system = true;
		u.countryId = 1;
		u.age = 1;
		addImage(u, image("sys" + id, color, false), 3);
		users.put(id, u);
	}

	/** Loads seed-users.json: people with photos, videos and the gifts they already received. */
	void loadSeed(Gifts gifts, Videos videos) throws Exception {
		for (JsonElement e : resource("seed-users.json").getAsJsonArray()) {
			JsonObject s = e.getAsJsonObject();
			User u = new User();
			u.seed = true;
			u.id = s.get("id").getAsString();
			u.account = "seed" + u.id;
			u.password = s.has("password") ? s.get("password").getAsString() : Long.toString(rnd.nextLong() & Long.MAX_VALUE, 36);
			u.income = s.has("income") ? s.get("income").getAsInt() : 0;
			u.nickName = s.get("nickName").getAsString();
			u.gender = s.get("gender").getAsInt();
			u.birthday = s.get("birthday").getAsString();
			u.age = ageOf(u.birthday);
			u.countryId = s.get("countryId").getAsInt();
			u.city = s.get("city").getAsString();
			u.province = u.city;
			u.lat = s.get("lat").getAsDouble();
			u.lng = s.get("lng").getAsDouble();
			u.height = J.str(s.get("height"));
			u.weight = J.str(s.get("weight"));
			u.monologue = J.str(s.get("monologue"));
			u.privateVideo = s.has("privateVideo") && s.get("privateVideo").getAsBoolean();
			u.regTime = System.currentTimeMillis() - 86400000L * s.get("daysAgo").getAsInt();
			u.lastSeen = u.regTime;
			String[] colors = s.get("colors").getAsString().split(",");
			for (int i = 0; i < colors.length; i++) {
				addImage(u, image("u" + u.id + "_" + i, colors[i], false), i == 0 ? 3 : 2);
			}
			for (JsonElement t : s.getAsJsonArray("tags")) u.tags.add(t.getAsString());
			users.put(u.id, u);
		}
		for (JsonElement e : resource("seed-users.json").getAsJsonArray()) {
			JsonObject s = e.getAsJsonObject();
			String uid = s.get("id").getAsString();
			if (s.has("trends")) {
				for (JsonElement t : s.getAsJsonArray("trends")) videos.seedTrend(uid, t.getAsJsonObject());
			}
			if (s.has("giftsReceived")) {
				for (JsonElement g : s.getAsJsonArray("giftsReceived")) {
					JsonObject r = g.getAsJsonObject();
					for (int i = 0; i < r.get("count").getAsInt(); i++) {
						gifts.record(r.get("from").getAsString(), uid, r.get("giftId").getAsString(), "seed");
					}
				}
			}
		}
	}

	// ---- ids, time, sessions --------------------------------------------------------------

	String newId() {
		return String.valueOf(++seq);
	}

	String token(int len) {
		String abc = "abcdefghijklmnopqrstuvwxyz0123456789";
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < len; i++) b.append(abc.charAt(rnd.nextInt(abc.length())));
		return b.toString();
	}

	String digits(int len) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < len; i++) b.append(rnd.nextInt(10));
		return b.toString();
	}

	String openSession(User u) {
		String sid = token(32);
		sessions.put(sid, u.id);
		u.lastSeen = System.currentTimeMillis();
		return sid;
	}

	User sessionUser(String sid) {
		if (sid == null) return null;
		String uid = sessions.get(sid);
		User u = uid == null ? null : users.get(uid);
		if (u != null) u.lastSeen = System.currentTimeMillis();
		return u;
	}

	User user(String id) {
		return id == null ? null : users.get(id.trim());
	}

	/** Real people: not the system senders. */
	List<User> people() {
		List<User> l = new ArrayList<>();
		for (User u : users.values()) if (!u.system) l.add(u);
		return l;
	}

	static int ageOf(String birthday) {
		if (birthday == null) return -1;
		String[] p = birthday.trim().split("[-/.]");
		if (p.length != 3) return -1;
		try {
			int y = Integer.parseInt(p[0]), m = Integer.parseInt(p[1]), d = Integer.parseInt(p[2]);
			if (y < 1900 || m < 1 || m > 12 || d < 1 || d > 31) return -1;
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - y;
			int md = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
			if (md < m * 100 + d) age--;
			return age;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	// ---- relations -------------------------------------------------------------------------

	static String pair(String a, String b) {
		return a + ">" + b;
	}

	boolean follows(String a, String b) {
		return follows.containsKey(pair(a, b));
	}

	boolean blockedEither(String a, String b) {
		return blocks.containsKey(pair(a, b)) || blocks.containsKey(pair(b, a));
	}

	boolean matched(String a, String b) {
		return likes.containsKey(pair(a, b)) && likes.containsKey(pair(b, a));
	}

	int count(Map<String, Long> rel, String uid, boolean asTarget) {
		int n = 0;
		for (String k : rel.keySet()) {
			String[] p = k.split(">");
			if ((asTarget ? p[1] : p[0]).equals(uid)) n++;
		}
		return n;
	}

	// ---- countries and distance ------------------------------------------------------------

	JsonObject country(int id) {
		for (JsonElement e : catalog.getAsJsonArray("countries")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
		}
		return null;
	}

	JsonArray countries(User me) {
		JsonArray a = new JsonArray();
		for (JsonElement e : catalog.getAsJsonArray("countries")) {
			JsonObject c = e.getAsJsonObject();
			int id = c.get("id").getAsInt();
			a.add(J.o("id", id, "name", c.get("name").getAsString(), "imageUrl", c.get("logo").getAsString(),
					"isSelect", me != null && me.countryId == id ? 1 : 0));
		}
		return a;
	}

	/** Puts a user without a position at the capital of the country. */
	void placeIn(User u, int countryId) {
		JsonObject c = country(countryId);
		if (c == null) c = country(1);
		u.countryId = c.get("id").getAsInt();
		if (u.lat == 0 && u.lng == 0) {
			u.lat = c.get("lat").getAsDouble();
			u.lng = c.get("lng").getAsDouble();
		}
		if (u.city == null) {
			u.city = c.get("capital").getAsString();
			u.province = u.city;
		}
	}

	/** Kilometres between two users, or -1 when one has no position. */
	static double km(User a, User b) {
		if (a == null || b == null || (a.lat == 0 && a.lng == 0) || (b.lat == 0 && b.lng == 0)) return -1;
		double r = Math.PI / 180, dLat = (b.lat - a.lat) * r, dLng = (b.lng - a.lng) * r;
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(a.lat * r) * Math.cos(b.lat * r) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	static String distText(double km) {
		if (km < 0) return "";
		return km < 1 ? Math.max(1, Math.round(km * 1000)) + "m" : String.format("%.1fkm", km);
	}

	// ---- media -----------------------------------------------------------------------------

	String fileUrl(String id, String ext) {
		return base + "/files/" + id + "." + ext;
	}

	String store(byte[] data, String ext, String type) {
		String id = "f" + (fileSeq++) + token(6);
		files.put(id + "." + ext, new Blob(data, type));
		return fileUrl(id, ext);
	}

	String image(String id, String hex, boolean flag) {
		return image(id, hex, flag, null);
	}

	/**
	 * Makes a small PNG of one colour and keeps it: a flag gets a white middle stripe, a named one
	 * (a pay method's button) its name in white, any other a white circle.
	 */
	String image(String id, String hex, boolean flag, String name) {
		try {
			BufferedImage img = new BufferedImage(flag ? 48 : name != null ? 200 : 96, flag ? 32 : name != null ? 40 : 96, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.decode(hex));
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			g.setColor(Color.WHITE);
			if (flag) g.fillRect(0, 11, 48, 10);
			else if (name != null) {
				g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 18));
				g.drawString(name, 12, 27);
			} else g.fillOval(28, 14, 40, 40);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			files.put(id + ".png", new Blob(out.toByteArray(), "image/png"));
			return fileUrl(id, "png");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	Img addImage(User u, String url, int isMain) {
		Img i = new Img();
		i.id = String.valueOf(++fileSeq);
		i.url = url;
		i.isMain = isMain;
		if (isMain == 3) {
			for (Img o : u.imgs) if (o.isMain == 3) o.isMain = 2;
			u.imgs.add(0, i);
		} else {
			u.imgs.add(i);
		}
		return i;
	}

	Img avatar(User u) {
		for (Img i : u.imgs) if (i.isMain == 3) return i;
		return null;
	}

	static JsonObject img(Img i) {
		return i == null ? null : J.o("id", i.id, "imageUrl", i.url, "thumbnailUrl", i.url, "isMain", i.isMain, "state", 1);
	}

	/** The avatar, or while there is none the default image of the gender, which the app reads as "no photo yet". */
	JsonObject portrait(User u) {
		Img a = avatar(u);
		String url = fileUrl(u.gender == 1 ? "default/woman" : "default/man", "png");
		return a != null ? img(a) : J.o("imageUrl", url, "thumbnailUrl", url, "isMain", 3, "state", 1);
	}

	// ---- user shapes -----------------------------------------------------------------------

	JsonObject area(User u) {
		JsonObject c = country(u.countryId);
		return J.o("countryId", u.countryId, "countryName", c == null ? null : c.get("name").getAsString(),
				"countryLogo", c == null ? null : c.get("logo").getAsString(), "provinceId", u.countryId,
				"provinceName", u.province, "cityName", u.city, "areaId", u.countryId);
	}

	/** 1 while the user's bought membership lasts. */
	static int vip(User u) {
		return u != null && u.vipUntil > System.currentTimeMillis() ? 1 : 0;
	}

	boolean online(User u) {
		return u.seed || System.currentTimeMillis() - u.lastSeen < 10 * 60 * 1000L;
	}

	/** The UserBaseBean shape of u as seen by viewer (follow, greeting and distance are relative). */
	JsonObject base(User u, User viewer) {
		JsonArray album = new JsonArray();
		for (Img i : u.imgs) album.add(img(i));
		String v = viewer == null ? "" : viewer.id;
		List<JsonObject> videos = new ArrayList<>();
		for (JsonObject t : Videos.byUser(this, u.id)) {
			videos.add(J.o("videoUrl", t.get("videoUrl").getAsString(), "videoImgUrl", t.get("coverUrl").getAsString()));
		}
		JsonObject o = J.o("id", u.id, "nickName", u.nickName, "gender", u.gender, "age", u.age, "area", area(u),
				"level", 1, "height", u.height == null ? "0" : u.height, "weight", u.weight == null ? "0" : u.weight,
				"monologue", u.monologue,
				"isFollow", follows(v, u.id) ? 1 : 0, "isSayHello", hellos.containsKey(pair(v, u.id)),
				"distance", u.id.equals(v) ? "" : distText(km(viewer, u)), "listImage", album, "image", portrait(u),
				"vipStatus", vip(u), "isVipUser", vip(u), "vipEndTime", vip(u) == 1 ? J.time(u.vipUntil) : null, "isLock", 0, "isAuthentication", u.identity == 1 ? 1 : 0,
				"idCardStatus", u.identity, "mobileStatus", u.mobile != null ? 1 : 0,
				"onlineState", online(u) ? 1 : 0, "tags", u.tags, "dynamicCount", videos.size(),
				"isVideo", videos.isEmpty() ? 0 : 1, "videoViews", videos,
				"videoView", videos.isEmpty() ? null : videos.get(0),
				"voiceStatus", u.voiceUrl != null ? 1 : 0,
				"voiceIntro", u.voiceUrl == null ? null : J.o("voiceUrl", u.voiceUrl, "voiceTime", String.valueOf(u.voiceTime)),
				"listGift", Gifts.received(this, u.id), "diamondCount", u.id.equals(v) ? u.diamonds : 0);
		for (String k : new String[]{"income", "maritalStatus", "diploma"}) {
			if (u.profile.has(k)) o.addProperty(k, J.str(u.profile.get(k)));
		}
		return o;
	}

	/** The UserBean shape: base plus the full profile; the owner also sees account and password. */
	JsonObject full(User u, User viewer) {
		JsonObject o = base(u, viewer);
		boolean self = viewer != null && viewer.id.equals(u.id);
		for (Map.Entry<String, JsonElement> e : u.profile.entrySet()) {
			if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue());
		}
		J.put(o, "birthday", u.birthday);
		J.put(o, "followNum", count(follows, u.id, false));
		J.put(o, "followMeNum", count(follows, u.id, true));
		J.put(o, "charm", String.valueOf(Gifts.charm(this, u.id, 0)));
		J.put(o, "isBlackList", viewer != null && blocks.containsKey(pair(viewer.id, u.id)) ? 1 : 0);
		J.put(o, "isVerifyMobile", u.mobile != null ? 1 : 0);
		J.put(o, "isVerifyIdentity", u.identity);
		J.put(o, "audioUrl", u.voiceUrl);
		J.put(o, "audioTime", u.voiceTime);
		J.put(o, "diamondPerSecond", Calls.perSecond(this));
		J.put(o, "videoChatPrice", J.o("videoPrice", Calls.perSecond(this) * 60 + "", "voicePrice", Calls.perSecond(this) * 30 + ""));
		J.put(o, "privatePhotos", new JsonArray());
		J.put(o, "listLable", u.tags);
		if (self) {
			J.put(o, "account", u.account);
			J.put(o, "password", u.password);
			J.put(o, "mobile", u.mobile);
			J.put(o, "diamondCount", u.diamonds);
			J.put(o, "beanCurrencyCount", u.income);
		}
		return o;
	}

	/** The UserPush shape used by float reminders. */
	JsonObject pushed(User u) {
		return J.o("id", Long.parseLong(u.id), "age", u.age, "nickName", u.nickName, "image", portrait(u));
	}

	// ---- messages and notices --------------------------------------------------------------

	static int msgType(Msg m, String viewer) {
		boolean in = !m.from.equals(viewer);
		switch (m.kind) {
			case "voice": return in ? 2 : 4;
			case "image": return in ? 18 : 36;
			case "pimage": return in ? 66 : 36;
			case "gift": return in ? 27 : 35;
			case "qa": return in ? 1 : 10;
			default: return in ? 1 : 3;
		}
	}

	static String preview(Msg m) {
		switch (m.kind) {
			case "voice": return "[Voice]";
			case "image": return "[Image]";
			case "pimage": return "[Private photo]";
			case "gift": return "[Gift] " + m.content;
			case "system": return m.content.replaceAll("<[^>]*>", "");
			default: return m.content;
		}
	}

	/** The MessageBean shape of m for viewer. */
	JsonObject message(Msg m, String viewer) {
		boolean in = !m.from.equals(viewer);
		boolean locked = "pimage".equals(m.kind) && in && !m.unlocked.contains(viewer);
		String url = locked ? null : m.url;
		return J.o("id", String.valueOf(m.id), "msgType", msgType(m, viewer), "uid", m.from, "content", m.content,
				"createDate", J.time(m.time), "sendType", 2, "isSayHelloMsg", "hello".equals(m.kind) ? 1 : 0,
				"audioUrl", "voice".equals(m.kind) ? m.url : null, "audioTime", m.audioTime,
				"isAudioUnread", "voice".equals(m.kind) && in && !m.read,
				"imageUrl", "voice".equals(m.kind) ? null : url, "thumbnailUrl", "voice".equals(m.kind) ? null : url,
				"distance", "gift".equals(m.kind) ? "x1 " + m.content + " (" + m.cost + " diamonds)" : null,
				"msgTail", locked ? m.cost + " diamonds to view" : null);
	}

	/** Stores a message and pushes it to the receiver. */
	Msg send(String from, String to, String kind, String content, String url, int audioTime) {
		Msg m = keep(from, to, kind, content, url, audioTime);
		User s = users.get(from), r = users.get(to);
		if (s != null && r != null && !r.seed && !r.system) {
			push.toUser(to, J.o("appPushType", 1, "msgType", msgType(m, to), "sendUser", base(s, r),
					"sendUserId", from, "receiUserId", to, "title", s.nickName, "text", preview(m),
					"pushContent", preview(m), "vibrationFlag", 1, "pushMsgId", String.valueOf(m.id)));
		}
		return m;
	}

	/**
	 * A note of the matching helper (user 2) with links the app opens: kept without a push and read,
	 * it waits in the helper's conversation and screen without counting as unread.
	 */
	void note(String to, String text) {
		keep("2", to, "system", text, null, 0).read = true;
	}

	/** Stores a message. */
	Msg keep(String from, String to, String kind, String content, String url, int audioTime) {
		Msg m = new Msg();
		m.id = ++msgSeq;
		m.time = System.currentTimeMillis();
		m.from = from;
		m.to = to;
		m.kind = kind;
		m.content = content;
		m.url = url;
		m.audioTime = audioTime;
		msgs.add(m);
		return m;
	}

	JsonObject notice(String uid, int type, String content) {
		JsonObject n = J.o("id", notices.size() + 1, "uid", uid, "type", type, "content", content,
				"time", System.currentTimeMillis());
		notices.add(n);
		return n;
	}

	// ---- devices ---------------------------------------------------------------------------

	/** The device a call comes from; null for one without an id (pid), to which no account is tied. */
	static String device(JsonObject platform) {
		String pid = platform == null ? null : J.str(platform.get("pid"));
		if (pid == null || pid.isEmpty()) return null;
		return J.str(platform.get("fid")) + "|" + pid + "|" + J.str(platform.get("imsi"));
	}
}
