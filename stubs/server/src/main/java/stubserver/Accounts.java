// Part of the stand-in for the app's backend (which cannot be had): accounts and sessions
// (register, sign-in by password, SMS code, Facebook/Google ids), app start-up settings, version
// check and the push client binding.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.Main.Req;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class Accounts {
	private static final long CODE_LIFE = 10 * 60 * 1000L;
	private final Store st;

	Accounts(Store st) {
		this.st = st;
	}

	void register(Main m) {
		m.api("/headsetsys/headsetinitApp", false, this::initApp);
		m.api("/headsetuser/headsetregister", false, this::registerUser);
		m.api("/headsetuser/headsetlogin", false, this::login);
		m.api("/headsetuser/headsetgetPwd", false, this::getPwd);
		m.api("/headsetuser/headsetlogout", true, this::logout);
		m.api("/headsetsetting/headsetmodifyPwd", true, this::modifyPwd);
		m.api("/headsetsms/headsetsendMobileLoginSmsCode", false, this::sendCode);
		m.api("/headsetuser/headsetmobileLogin", false, this::mobileLogin);
		m.api("/headsetuser/headsetfbLogin", false, q -> openLogin(q, true));
		m.api("/headsetuser/headsetggLogin", false, q -> openLogin(q, false));
		m.api("/headsetuser/headsetuploadFBOpenId", true, q -> bind(q, true));
		m.api("/headsetuser/headsetuploadGgOpenId", true, q -> bind(q, false));
		m.api("/headsetsetting/headsetgetConfigInfo", false, this::configInfo);
		m.api("/headsetsetting/headsetcheckVersion", false, this::checkVersion);
		m.api("/headsetsys/headsetuploadClientId", true, this::uploadClientId);
		m.api("/headsetuser/headsetuploadToken", true, this::uploadToken);
	}

	private Object initApp(Req q) {
		return J.o("isSucceed", 1, "msg", "ok", "fbLoginFlag", 1, "googleLoginFlag", 1, "isHasMobileReg", 1);
	}

	// ---- creating and signing in -----------------------------------------------------------

	private User create(Req q, int gender, String birthday, String mobile) {
		User u = new User();
		u.id = st.newId();
		u.account = uniqueAccount();
		u.password = st.digits(6);
		u.nickName = "User" + u.id.substring(u.id.length() - 4);
		u.gender = gender;
		u.birthday = birthday;
		u.age = Store.ageOf(birthday);
		u.mobile = mobile;
		u.regTime = System.currentTimeMillis();
		locate(u, q.obj("locationInfo"));
		int country = q.i("testCountryId");
		if (st.country(country) == null) country = nearestCountry(u);
		if (country == 0) country = localeCountry(q);
		st.placeIn(u, country);
		st.users.put(u.id, u);
		st.packets.add(J.o("id", st.packets.size() + 1, "uid", u.id, "amount", 2, "desc", "Welcome coupon: ₹2 off your first purchase",
				"tag", "NEW", "useFlag", 0, "time", u.regTime));
		st.notice(u.id, 1, "Welcome to Brividor, " + u.nickName + "! Your account is " + u.account + ".");
		// The matching helper's first notes, each with the link that opens its screen in the app.
		st.note(u.id, "Welcome! <a href=\"profile\">Complete your profile</a> so people get to know you.");
		st.note(u.id, "<a href=\"upload-icon\">Upload a photo</a>: people answer profiles with a photo.");
		if (mobile == null) st.note(u.id, "<a href=\"validate-mobile\">Verify your phone</a> to show you are real.");
		st.note(u.id, "<a href=\"realname\">Verify your identity</a> to earn the verified badge.");
		return u;
	}

	private String uniqueAccount() {
		while (true) {
			String a = "8" + st.digits(7);
			if (byAccount(a) == null) return a;
		}
	}

	static void locate(User u, JsonObject loc) {
		if (loc == null) return;
		double lat = dbl(loc, "latitude", "lat"), lng = dbl(loc, "longitude", "lng", "lon");
		if (lat != 0 || lng != 0) {
			u.lat = lat;
			u.lng = lng;
		}
		for (String k : new String[]{"city", "cityName"}) if (loc.has(k)) u.city = J.str(loc.get(k));
		for (String k : new String[]{"province", "provinceName"}) if (loc.has(k)) u.province = J.str(loc.get(k));
	}

	private static double dbl(JsonObject o, String... keys) {
		for (String k : keys) {
			try {
				if (o.has(k) && !o.get(k).isJsonNull()) return Double.parseDouble(J.str(o.get(k)));
			} catch (NumberFormatException ignored) {
			}
		}
		return 0;
	}

	/** The country whose capital is nearest to the user's position, 0 without a position. */
	private int nearestCountry(User u) {
		if (u.lat == 0 && u.lng == 0) return 0;
		int best = 0;
		double bestKm = Double.MAX_VALUE;
		for (JsonElement e : st.catalog.getAsJsonArray("countries")) {
			JsonObject c = e.getAsJsonObject();
			User capital = new User();
			capital.lat = c.get("lat").getAsDouble();
			capital.lng = c.get("lng").getAsDouble();
			double km = Store.km(u, capital);
			if (km < bestKm) {
				bestKm = km;
				best = c.get("id").getAsInt();
			}
		}
		return best;
	}

	/** The country named by the locale's region ("en-IN"), 0 when it is not one of ours. */
	private int localeCountry(Req q) {
		String loc = J.str(q.platform.get("localeLanguage"));
		if (loc == null || !loc.contains("-")) return 0;
		String iso = loc.substring(loc.lastIndexOf('-') + 1).toUpperCase();
		for (JsonElement e : st.catalog.getAsJsonArray("countries")) {
			if (e.getAsJsonObject().get("iso").getAsString().equals(iso)) return e.getAsJsonObject().get("id").getAsInt();
		}
		return 0;
	}

	User byAccount(String account) {
		for (User u : st.users.values()) if (account.equals(u.account)) return u;
		return null;
	}

	/** The UserReturnResponse of a successful sign-in or registration. */
	private JsonObject signedIn(User u, Req q, String msg) {
		String sid = st.openSession(u);
		String device = Store.device(q.platform);
		if (device != null) st.deviceAccount.put(device, u.id);
		List<JsonObject> near = new ArrayList<>();
		for (User o : People.candidates(st, u)) {
			if (near.size() < 6 && o.countryId == u.countryId) near.add(st.base(o, u));
		}
		int likers = st.count(st.likes, u.id, true);
		String likeText = likers == 0 ? "" : likers + (likers == 1 ? " person likes you" : " people like you");
		return J.o("isSucceed", 1, "msg", msg, "sessionId", sid, "user", st.full(u, u), "regTime", J.time(u.regTime),
				"countryList", st.countries(u), "listUser", near, "showTabFlag", 1, "isOnlineTabFlag", 1,
				"isShowNearByTab", 1, "nearByTabFlag", 1, "exposureBetweenTime", 60, "powerRecommendFlag", 0,
				"floatRedWrap", 0, "auditReleaseFlag", 0, "whoLikeRemindContent", likeText, "whoLikeDialogContent", likeText);
	}

	private Object registerUser(Req q) {
		String birthday = q.s("birthday");
		int age = Store.ageOf(birthday);
		if (birthday.isEmpty() || age < 0) return J.fail("birthday is missing or malformed (expected year-month-day)");
		if (age < 18) return J.fail("you must be at least 18 years old");
		if (age > 99) return J.fail("birthday is not plausible");
		if (!q.has("gender") || (q.i("gender") != 0 && q.i("gender") != 1)) return J.fail("gender must be 0 (man) or 1 (woman)");
		String account = q.s("account");
		if (!account.isEmpty()) {
			if (!account.matches("[A-Za-z0-9_@.]{4,30}")) return J.fail("account must be 4 to 30 letters or digits");
			if (byAccount(account) != null) return J.fail("account already exists");
		}
		String password = q.s("password");
		if (!password.isEmpty() && password.length() < 6) return J.fail("password must have at least 6 characters");
		String mobile = st.pendingMobile.remove(Store.device(q.platform));
		if (mobile != null && byMobile(mobile) != null) return J.fail("this mobile number already has an account: sign in with it");
		User u = create(q, q.i("gender"), birthday, mobile);
		if (!account.isEmpty()) u.account = account;
		if (!password.isEmpty()) u.password = password;
		return signedIn(u, q, "registered");
	}

	private Object login(Req q) {
		String account = q.s("account"), password = q.s("password");
		if (account.isEmpty() || password.isEmpty()) return J.fail("account and password are required");
		User u = byAccount(account);
		if (u == null) return J.fail("account does not exist");
		if (!password.equals(u.password)) return J.fail("wrong password");
		return signedIn(u, q, "signed in");
	}

	/** Password retrieval: the account signed in on this session, else the last one used on this device. */
	private Object getPwd(Req q) {
		User u = q.me != null ? q.me : st.user(st.deviceAccount.get(Store.device(q.platform)));
		if (u == null) return J.fail("no account has been used on this device");
		return J.o("isSucceed", 1, "msg", "Your account is " + u.account + " and your password is " + u.password,
				"account", u.account, "password", u.password);
	}

	private Object logout(Req q) {
		st.sessions.remove(q.sid);
		return J.ok("signed out");
	}

	private Object modifyPwd(Req q) {
		String old = q.s("oldPwd", "oldPassword", "oldPass", "old"), neu = q.s("newPwd", "newPassword", "newPass", "pwd", "password");
		if (!old.equals(q.me.password)) return J.fail("the old password is wrong");
		if (neu.length() < 6 || neu.length() > 20) return J.fail("the new password must have 6 to 20 characters");
		if (neu.equals(old)) return J.fail("the new password is the same as the old one");
		q.me.password = neu;
		return J.ok("password changed");
	}

	// ---- SMS codes -------------------------------------------------------------------------

	static boolean validMobile(String m) {
		return m.matches("\\+?[0-9]{6,15}");
	}

	/** Makes a code for a number (shared by phone sign-in and phone verification). */
	static Object newCode(Store st, String mobile) {
		if (!validMobile(mobile)) return J.fail("the mobile number is not valid");
		st.sms.put(mobile, new String[]{st.digits(6), String.valueOf(System.currentTimeMillis())});
		return J.ok("a verification code was sent to " + mobile);
	}

	/** Checks and uses up a code; null when it matches, else the reason. */
	static String useCode(Store st, String mobile, String code) {
		String[] c = st.sms.get(mobile);
		if (c == null) return "request a verification code first";
		if (System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_LIFE) return "the verification code has expired";
		if (!c[0].equals(code)) return "wrong verification code";
		st.sms.remove(mobile);
		return null;
	}

	User byMobile(String mobile) {
		for (User u : st.users.values()) if (mobile.equals(u.mobile)) return u;
		return null;
	}

	private Object sendCode(Req q) {
		return newCode(st, q.one("mobile", "phone", "phoneNum", "mobileNum"));
	}

	private Object mobileLogin(Req q) {
		String mobile = q.s("mobile", "phone"), code = q.s("smsCode", "code", "verifyCode");
		if (!validMobile(mobile)) return J.fail("the mobile number is not valid");
		if (code.isEmpty()) return J.fail("the verification code is required");
		String bad = useCode(st, mobile, code);
		if (bad != null) return J.fail(bad);
		User u = byMobile(mobile);
		if (u == null && q.i("age") >= 18) {
			int year = Calendar.getInstance().get(Calendar.YEAR) - q.i("age");
			u = create(q, q.i("gender") == 1 ? 1 : 0, year + "-1-1", mobile);
		}
		if (u == null) {
			st.pendingMobile.put(Store.device(q.platform), mobile);
			return J.o("isSucceed", -116, "msg", "this mobile number has no account yet: create one to use it");
		}
		return signedIn(u, q, "signed in");
	}

	// ---- Facebook and Google ---------------------------------------------------------------

	private Object openLogin(Req q, boolean fb) {
		String id = fb ? q.s("access_token", "accessToken", "token") : q.s("idToken", "id_token", "token");
		if (id.isEmpty()) return J.fail((fb ? "Facebook" : "Google") + " token is missing");
		for (User u : st.users.values()) {
			if (id.equals(fb ? u.fbId : u.ggId)) return signedIn(u, q, "signed in");
		}
		int year = Calendar.getInstance().get(Calendar.YEAR) - 18;
		User u = create(q, 0, year + "-1-1", null);
		if (fb) u.fbId = id;
		else u.ggId = id;
		return signedIn(u, q, "account created");
	}

	/** Binds (linkType 1) or unbinds an open id; code 1 bound, 2 unbound, 0 refused, -2 taken. */
	private Object bind(Req q, boolean fb) {
		String id = fb ? q.s("access_token", "accessToken", "token") : q.s("idToken", "id_token", "token");
		String name = fb ? "Facebook" : "Google";
		User me = q.me;
		String current = fb ? me.fbId : me.ggId;
		if (q.i("linkType") == 1) {
			if (id.isEmpty()) return J.o("code", 0, "isSucceed", 0, "msg", name + " token is missing");
			for (User u : st.users.values()) {
				if (u != me && id.equals(fb ? u.fbId : u.ggId)) {
					return J.o("code", -2, "isSucceed", 0, "msg", "this " + name + " account is bound to another user");
				}
			}
			if (fb) me.fbId = id;
			else me.ggId = id;
			return J.o("code", 1, "isSucceed", 1, "msg", name + " account bound");
		}
		if (current == null) return J.o("code", 0, "isSucceed", 0, "msg", "no " + name + " account is bound");
		if (fb) me.fbId = null;
		else me.ggId = null;
		return J.o("code", 2, "isSucceed", 1, "msg", name + " account unbound");
	}

	// ---- settings, version, push -----------------------------------------------------------

	private Object configInfo(Req q) {
		JsonArray diamonds = new JsonArray();
		for (JsonElement e : st.catalog.getAsJsonArray("products")) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("serviceType").getAsInt() == 2) {
				diamonds.add(J.o("serviceType", 2, "serviceId", p.get("serviceId").getAsString(), "serviceDesc",
						p.get("serviceDesc").getAsString(), "amount", p.get("usdAmount").getAsDouble(),
						"diamondCount", p.get("diamondCount").getAsInt(), "dayCount", 0));
			}
		}
		JsonObject qa = st.catalog.getAsJsonArray("questions").get(0).getAsJsonObject();
		return J.o("pushCfg", J.o("isOpen", 1, "isOpenGT", 1, "startTime", 0, "endTime", 24, "loopTime", 30,
						"bgLoopTime", 60, "videoLoopTime", 30, "tweetMsgTime", 60, "delayedTime", 0),
				"popupCfg", J.o("isShowSayHelloDialog", 1, "maxSayHelloCount", 10, "showPopupInterval", 60),
				"otherCfg", J.o("vipRenewFlag", 0, "isShowMemberCenter", 1, "showGiftDialogFlag", 1, "backAppFlag", 1),
				"diamondConfig", diamonds, "disturbCfg", Profiles.disturb(q.me),
				"qaCfg", J.o("isShowQA", 1, "question", qa.get("question").getAsString(),
						"answer", qa.getAsJsonArray("answers").get(0).getAsString()),
				"sayHelloCfg", J.o("content", st.catalog.getAsJsonArray("greetings").get(0).getAsString()),
				"payUrlCfg", J.o("hasCodapay", 0, "hasPayermax", 0, "hasPtmPay", 0, "showServiceDesc", 1),
				"aboutCfg", J.o("helpAnswer", st.base + "/pages/help_answer.html", "securityCenter", st.base + "/pages/security.html"));
	}

	private Object checkVersion(Req q) {
		String latest = System.getProperty("latestVersion", "1.0");
		String have = J.str(q.platform.get("version"));
		boolean newer = compare(latest, have == null || have.isEmpty() ? "1.0" : have) > 0;
		return J.o("isUpdate", newer ? 1 : 0, "newVersionCode", latest, "type", Integer.getInteger("updateType", 0), "releaseDate", J.day(System.currentTimeMillis()),
				"updateInfo", newer ? "Version " + latest + " is available" : "You have the latest version",
				"url", newer ? st.base + "/download/app.apk" : null);
	}

	static int compare(String a, String b) {
		String[] x = a.split("[^0-9]+"), y = b.split("[^0-9]+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? J.num(x[i], 0) : 0, r = i < y.length ? J.num(y[i], 0) : 0;
			if (p != r) return Integer.compare(p, r);
		}
		return 0;
	}

	private Object uploadClientId(Req q) {
		String cid = q.s("clientId", "clientid", "cid", "clientID");
		if (cid.isEmpty()) return J.fail("clientId is missing");
		q.me.clientId = cid;
		st.push.bind(cid, q.me.id);
		return J.ok("client bound");
	}

	private Object uploadToken(Req q) {
		String token = q.one("token", "fcmToken", "firebaseToken");
		if (token.isEmpty()) return J.fail("token is missing");
		q.me.fcmToken = token;
		return J.ok("token saved");
	}
}
