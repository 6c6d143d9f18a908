// Part of the stand-in for the app's backend (which cannot be had): my profile and other users'
// profiles, photos and voice intro uploads, visitors, phone and identity verification, and the
// do-not-disturb filters.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.Main.Part;
import stubserver.Main.Req;
import stubserver.Store.Img;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Profiles {
	private static final String[] DISTURB = {"helloLetter", "noHeadImg", "diffProvinces", "noConformAge", "noVerifyIdentity", "vipMsg"};
	private static final String[] PROFILE = {"maritalStatus", "diploma", "income", "work", "role", "listHobby",
			"listDisposition", "careAbout", "matcherInfo", "nativePlace", "bloodType", "iLikeType", "yiDiLian",
			"houseStatus", "childStatus", "parentsLiveWith", "premaritalSex", "constellationId"};
	private final Store st;
	private final Messages messages;

	Profiles(Store st, Messages messages) {
		this.st = st;
		this.messages = messages;
	}

	void register(Main m) {
		m.api("/headsetspace/headsetmyInfo", true, this::myInfo);
		m.api("/headsetsetting/headsetuploadMyInfo", true, this::uploadMyInfo);
		m.api("/headsetphoto/headsetuploadImg", true, this::uploadImg);
		m.api("/headsetphoto/headsetdeleteImg", true, this::deleteImg);
		m.api("/headsetsetting/headsetuploadVoice", true, this::uploadVoice);
		m.api("/headsetspace/headsetuserInfo", true, this::userInfo);
		m.api("/headsetspace/headsetgetSeeMeList", true, this::seeMe);
		m.api("/headsetmsg/headsetsendChatMsg", true, this::recent);
		m.api("/headsetsetting/headsetverifyIdCard", true, this::verifyIdCard);
		m.api("/headsetsetting/headsetgetVerifyCode", true, q -> Accounts.newCode(st, q.one("phone", "mobile")));
		m.api("/headsetsetting/headsetverifyPhone", true, this::verifyPhone);
		m.api("/headsetsetting/headsetfindBindNum", true, this::findBindNum);
		m.api("/headsetsetting/headsetsetDisturbState", true, this::setDisturb);
		m.api("/headsetsetting/headsetcheckPosition", true, q -> J.o("isSucceed", 1, "area", st.area(q.me), "isVip", Store.vip(q.me)));
	}

	private Object myInfo(Req q) {
		User me = q.me;
		int unread = 0;
		for (JsonObject n : st.notices) if (n.get("uid").getAsString().equals(me.id) && !n.has("read")) unread++;
		return J.o("isSucceed", 1, "user", st.full(me, me), "vistMeNum", visitors(me).size(),
				"likeMeNum", st.count(st.likes, me.id, true), "uploadIconFlag", st.avatar(me) == null ? 1 : 0,
				"receiveGiftNum", Gifts.receivedCount(st, me.id), "unreadNoticeCount", unread,
				"fbLinked", me.fbId != null ? 1 : 0, "ggLinked", me.ggId != null ? 1 : 0, "advert", messages.advert(me));
	}

	private Object uploadMyInfo(Req q) {
		User me = q.me;
		String nick = q.s("nickName");
		if (q.has("nickName") && (nick.isEmpty() || nick.length() > 30)) return fail("the nickname must have 1 to 30 characters", me);
		String monologue = q.s("monologue");
		if (monologue.length() > 500) return fail("the self-introduction is longer than 500 characters", me);
		for (String[] r : new String[][]{{"height", "100", "250"}, {"weight", "30", "250"}}) {
			if (q.has(r[0]) && !q.s(r[0]).isEmpty()) {
				int v = J.num(q.s(r[0]).replaceAll("[^0-9.]", ""), -1);
				if (v < Integer.parseInt(r[1]) || v > Integer.parseInt(r[2])) return fail(r[0] + " is out of range", me);
			}
		}
		if (q.has("birthday")) {
			int age = Store.ageOf(q.s("birthday"));
			if (age < 18 || age > 99) return fail("the birthday is malformed or under 18", me);
			me.birthday = q.s("birthday");
			me.age = age;
		}
		if (q.has("nickName")) me.nickName = nick;
		if (q.has("monologue")) me.monologue = monologue;
		if (q.has("height")) me.height = q.s("height");
		if (q.has("weight")) me.weight = q.s("weight");
		JsonObject area = q.obj("area");
		if (area != null) {
			int c = J.num(J.str(area.get("countryId")), 0);
			if (c != 0 && st.country(c) == null) return fail("unknown country", me);
			if (c != 0 && c != me.countryId) {
				me.lat = 0;
				me.lng = 0;
				me.city = null;
				st.placeIn(me, c);
			}
			if (area.has("provinceName")) me.province = J.str(area.get("provinceName"));
			if (area.has("cityName")) me.city = J.str(area.get("cityName"));
		}
		for (String k : PROFILE) {
			JsonElement e = q.get(k);
			if (e != null) me.profile.add(k, e.deepCopy());
		}
		return J.o("isSucceed", 1, "msg", "profile saved", "user", st.full(me, me));
	}

	private JsonObject fail(String msg, User me) {
		JsonObject o = J.fail(msg);
		o.add("user", st.full(me, me));
		return o;
	}

	static boolean isImage(byte[] d) {
		if (d == null || d.length < 4) return false;
		int a = d[0] & 0xff, b = d[1] & 0xff;
		return (a == 0x89 && b == 'P') || (a == 0xff && b == 0xd8) || (a == 'G' && b == 'I')
				|| (a == 'R' && b == 'I' && d.length > 11 && d[8] == 'W') || (a == 'B' && b == 'M');
	}

	static String imageExt(byte[] d) {
		int a = d[0] & 0xff;
		return a == 0x89 ? "png" : a == 0xff ? "jpg" : a == 'G' ? "gif" : a == 'R' ? "webp" : "bmp";
	}

	private Object uploadImg(Req q) {
		Part p = q.file("file");
		if (p == null || p.data.length == 0) return J.fail("no image was uploaded");
		if (!isImage(p.data)) return J.fail("the upload is not an image");
		int isMain = q.i("isMain") == 3 ? 3 : 2;
		if (isMain == 2 && q.me.imgs.size() >= 12) return J.fail("the album is full (12 photos)");
		String ext = imageExt(p.data);
		Img img = st.addImage(q.me, st.store(p.data, ext, "image/" + (ext.equals("jpg") ? "jpeg" : ext)), isMain);
		return J.o("isSucceed", 1, "msg", isMain == 3 ? "avatar updated" : "photo added", "image", Store.img(img));
	}

	private Object deleteImg(Req q) {
		String id = q.one("imgId", "imageId", "id", "photoId");
		for (Img i : q.me.imgs) {
			if (i.id.equals(id)) {
				q.me.imgs.remove(i);
				if (i.isMain == 3 && !q.me.imgs.isEmpty()) q.me.imgs.get(0).isMain = 3;
				return J.ok("photo deleted");
			}
		}
		return J.fail("no such photo in your album");
	}

	private Object uploadVoice(Req q) {
		Part p = q.file("file");
		if (p == null || p.data.length == 0) return J.fail("no recording was uploaded");
		int time = q.i("time");
		if (time > 1000) time = time / 1000;
		if (time < 1 || time > 120) return J.fail("the recording must last 1 to 120 seconds");
		String ext = p.ext("amr");
		q.me.voiceUrl = st.store(p.data, ext, "audio/" + ext);
		q.me.voiceTime = time;
		return J.o("isSucceed", 1, "msg", "voice introduction saved", "voiceUrl", q.me.voiceUrl);
	}

	private Object userInfo(Req q) {
		User u = st.user(q.uid("id"));
		if (u == null || u.system) return J.fail("no such user");
		if (!u.id.equals(q.me.id)) {
			boolean first = true;
			for (String[] v : st.visits) first &= !(v[0].equals(q.me.id) && v[1].equals(u.id));
			st.visits.add(new String[]{q.me.id, u.id, String.valueOf(System.currentTimeMillis())});
			if (first) st.notice(u.id, 8, q.me.nickName + " viewed your profile");
		}
		JsonObject user = st.full(u, q.me);
		// btnType 2: the viewer has not greeted this user yet, so the profile offers hello before chat.
		user.addProperty("btnType", st.hellos.containsKey(Store.pair(q.me.id, u.id)) ? 1 : 2);
		return J.o("isSucceed", 1, "user", user, "albumFlag", u.imgs.size() > 1 ? 1 : 0,
				"showVideoBtn", u.id.equals(q.me.id) || st.blockedEither(q.me.id, u.id) ? 0 : 1);
	}

	/** Latest visit per visitor, newest first, without blocked users. */
	private Map<String, Long> visitors(User me) {
		Map<String, Long> last = new LinkedHashMap<>();
		for (int i = st.visits.size() - 1; i >= 0; i--) {
			String[] v = st.visits.get(i);
			if (v[1].equals(me.id) && !last.containsKey(v[0]) && !st.blockedEither(me.id, v[0])) {
				last.put(v[0], Long.parseLong(v[2]));
			}
		}
		return last;
	}

	private Object seeMe(Req q) {
		List<JsonObject> all = new ArrayList<>();
		for (Map.Entry<String, Long> e : visitors(q.me).entrySet()) {
			User u = st.user(e.getKey());
			all.add(J.o("userBase", st.base(u, q.me), "isSayHello", st.hellos.containsKey(Store.pair(q.me.id, u.id)) ? 1 : 0,
					"time", J.time(e.getValue()), "listLabel", u.tags));
		}
		int page = q.page(), size = q.size(20);
		return J.o("isSucceed", 1, "listSeeMe", People.page(all, page, size), "pageNum", page, "pageSize", size,
				"totalCount", all.size());
	}

	/** type 1: my latest visitor; type 2: my latest chat partner; both skip the ids listed in userIds. */
	private Object recent(Req q) {
		List<String> skip = java.util.Arrays.asList(q.s("userIds").split("[,;\\s]+"));
		List<String> ids = new ArrayList<>(visitors(q.me).keySet());
		if (q.i("type") != 1) {
			ids.clear();
			for (int i = st.msgs.size() - 1; i >= 0; i--) {
				Store.Msg m = st.msgs.get(i);
				if (m.to.equals(q.me.id) && !m.hidden.contains(q.me.id)) ids.add(m.from);
			}
		}
		for (String id : ids) {
			User u = st.user(id);
			if (u != null && !u.system && !skip.contains(id) && !st.blockedEither(q.me.id, id)) {
				return J.o("isSucceed", 1, "userBase", st.base(u, q.me));
			}
		}
		return J.o("isSucceed", 1, "msg", "no one new");
	}

	private Object verifyIdCard(Req q) {
		String name = q.s("realName", "name", "trueName"), card = q.s("idCard", "idCardNo", "cardNo", "idNumber");
		if (q.me.identity == 1) return J.fail("your identity is already verified");
		if (name.length() < 2 || name.length() > 40) return J.fail("the real name must have 2 to 40 characters");
		if (!card.matches("[A-Za-z0-9]{6,30}")) return J.fail("the ID card number is not valid");
		q.me.realName = name;
		q.me.idCard = card;
		q.me.identity = 1;
		return J.ok("identity verified");
	}

	private Object verifyPhone(Req q) {
		String bad = bindPhone(st, q.me, q.s("phone", "mobile"), q.s("verifyCode", "code", "smsCode"));
		return bad != null ? J.fail(bad) : J.ok("mobile number verified");
	}

	/** Binds a number to me with its SMS code (here and on the security centre page); null when done, else why not. */
	static String bindPhone(Store st, User me, String phone, String code) {
		if (!Accounts.validMobile(phone)) return "the mobile number is not valid";
		for (User u : st.users.values()) {
			if (u != me && phone.equals(u.mobile)) return "this number is bound to another account";
		}
		String bad = Accounts.useCode(st, phone, code);
		if (bad != null) return bad;
		me.mobile = phone;
		return null;
	}

	private Object findBindNum(Req q) {
		String phone = q.one("phone", "mobile", "bindNum");
		if (phone.equals(q.me.mobile)) return J.ok("this number is bound to your account");
		for (User u : st.users.values()) if (phone.equals(u.mobile)) return J.fail("this number is bound to another account");
		return J.fail("this number is not bound to any account");
	}

	private Object setDisturb(Req q) {
		int type = q.i("type");
		if (type < 1 || type > DISTURB.length) return J.fail("unknown filter type");
		int bit = 1 << (type - 1);
		q.me.disturb = q.i("isOpen") == 1 ? q.me.disturb | bit : q.me.disturb & ~bit;
		return J.ok(DISTURB[type - 1] + (q.i("isOpen") == 1 ? " filter on" : " filter off"));
	}

	static JsonObject disturb(User u) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < DISTURB.length; i++) o.addProperty(DISTURB[i], u != null && (u.disturb & (1 << i)) != 0 ? 1 : 0);
		return o;
	}
}
