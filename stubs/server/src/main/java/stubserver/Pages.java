// Part of the stand-in for the app's backend (which cannot be had): the web pages the app opens
// (help, platform rules, charm guide, the help answers and the security centre), made from the
// server's state for the user whose session the web view sends with the page. They act through the
// app's JavaScript bridge ("beyond") where the app's web view offers one; the security centre binds
// a phone number itself, in two steps that its own forms take (the web view follows them with the
// session).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.Store.User;

import java.util.Map;

final class Pages {
	private final Store st;

	Pages(Store st) {
		this.st = st;
	}

	/** The page at path for me (null when the page came without a session); null for no such page. */
	String page(String path, User me, Map<String, String> query) {
		switch (path) {
			case "/pages/platform.html": return rules();
			case "/pages/charm_guide.html": return charm(me);
			case "/pages/help_answer.html": return help(me, true);
			case "/pages/security.html": return security(me, query);
			default: return path.matches("/help/[a-z]{2,3}\\.html") ? help(me, false) : null;
		}
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
				+ "</title></head><body style=\"font-family:sans-serif\"><h3>" + title + "</h3>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * The answers to common questions. In the help answers screen (AppWebViewActivity) a button
	 * opens the chat with customer service through the bridge; the help screen has that button
	 * above its page.
	 */
	private String help(User me, boolean bridge) {
		StringBuilder b = new StringBuilder();
		for (JsonElement e : st.catalog.getAsJsonArray("help")) {
			JsonObject h = e.getAsJsonObject();
			b.append("<p><b>").append(esc(h.get("question").getAsString())).append("</b><br>")
					.append(esc(h.get("answer").getAsString())).append("</p>");
		}
		if (!bridge) return html("Help", b.append("<p>Still stuck? Tap Customer service above to write to us.</p>").toString());
		b.append("<script>var service = ").append(J.G.toJson(st.base(st.user("1"), me))).append(";</script>")
				.append("<p><button onclick=\"beyond.enterAdminMessage(JSON.stringify({userBase_key: service}))\">")
				.append("Write to customer service</button></p>");
		return html("Help and feedback", b.toString());
	}

	private String rules() {
		StringBuilder b = new StringBuilder("<ol>");
		for (JsonElement e : st.catalog.getAsJsonArray("rules")) b.append("<li>").append(esc(e.getAsString())).append("</li>");
		return html("Platform rules", b.append("</ol>").toString());
	}

	/** Charm is the diamond value of the gifts received: my charm, and what each gift adds. */
	private String charm(User me) {
		StringBuilder b = new StringBuilder("<p>Your charm is the diamond value of the gifts you receive; the ranking lists the most charming people.</p>");
		if (me != null) {
			b.append("<p>Your charm: <b>").append(Gifts.charm(st, me.id, 0)).append("</b> (today +")
					.append(Gifts.charm(st, me.id, J.today())).append(")</p>");
		}
		b.append("<table>");
		for (JsonElement e : st.catalog.getAsJsonArray("gifts")) {
			JsonObject g = e.getAsJsonObject();
			b.append("<tr><td>").append(esc(g.get("giftName").getAsString())).append("</td><td>+").append(g.get("cost").getAsInt())
					.append(" charm</td></tr>");
		}
		return html("How to increase charm", b.append("</table><p>People send gifts to those they enjoy talking to: "
				+ "a photo, a voice introduction and quick answers bring more of them.</p>").toString());
	}

	/**
	 * My phone, identity and voice introduction. The identity check and the recording go through
	 * the bridge; the phone is bound here: a number gets a code (mobile), the number with its code
	 * (mobile and code) is bound, as verifyPhone does.
	 */
	private String security(User me, Map<String, String> q) {
		if (me == null) return html("Security centre", "<p>Sign in to see your security centre.</p>");
		String mobile = q.getOrDefault("mobile", "").trim(), code = q.getOrDefault("code", "").trim(), note = null;
		boolean codeSent = false;
		if (!mobile.isEmpty() && code.isEmpty()) {
			JsonObject sent = (JsonObject) Accounts.newCode(st, mobile);
			codeSent = sent.get("isSucceed").getAsInt() == 1;
			note = sent.get("msg").getAsString();
		} else if (!mobile.isEmpty()) {
			String bad = Profiles.bindPhone(st, me, mobile, code);
			codeSent = bad != null && Accounts.validMobile(mobile);
			note = bad != null ? bad : "mobile number verified";
		}
		StringBuilder b = new StringBuilder("<p>Account: ").append(esc(me.account)).append("</p>");
		if (note != null) b.append("<p><i>").append(esc(note)).append("</i></p>");
		b.append("<p>Phone: ").append(me.mobile != null ? esc(me.mobile) + " (verified)" : "not verified").append("</p>");
		if (me.mobile == null && codeSent) {
			b.append("<form action=\"security.html\"><input type=\"hidden\" name=\"mobile\" value=\"").append(esc(mobile))
					.append("\"><input name=\"code\" placeholder=\"Code from the SMS\"><button>Verify</button></form>");
		} else if (me.mobile == null) {
			b.append("<form action=\"security.html\"><input name=\"mobile\" type=\"tel\" placeholder=\"Mobile number\" value=\"")
					.append(esc(mobile)).append("\"><button>Send code</button></form>");
		}
		b.append("<p>Identity: ").append(me.identity == 1 ? "verified" : "not verified").append("</p>");
		if (me.identity != 1) b.append("<p><button onclick=\"beyond.verifyIdentity()\">Verify my identity</button></p>");
		b.append("<p>Voice introduction: <span id=\"voice\">").append(me.voiceUrl != null ? me.voiceTime + " s" : "none")
				.append("</span></p><p><button onclick=\"beyond.recordVoice()\">Record</button> (up to 30 s; close the recording to save it)</p>")
				.append("<script>function uploadVoice(path, url) { document.getElementById('voice').innerHTML = 'saved'; }</script>");
		return html("Security centre", b.toString());
	}
}
