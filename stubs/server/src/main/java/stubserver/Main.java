// Part of the stand-in for the app's backend (which cannot be had): starts the JDK HTTP server on
// 127.0.0.1, parses the app's form and multipart posts, routes "<apiName>.do" to the area classes
// and serves the plain GET addresses (files, web pages, app download, stats, push polling,
// inspection).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Main implements HttpHandler {

	interface Api {
		Object call(Req q) throws Exception;
	}

	/** One uploaded file part. */
	static final class Part {
		String name, fileName, type;
		byte[] data;

		String ext(String dflt) {
			String n = fileName == null ? "" : fileName;
			int dot = n.lastIndexOf('.');
			String e = dot < 0 ? "" : n.substring(dot + 1).toLowerCase().replaceAll("[^a-z0-9]", "");
			return e.isEmpty() || e.length() > 5 ? dflt : e;
		}
	}

	/** One API call: the decoded `data` object, the form fields, file parts and the session user. */
	static final class Req {
		JsonObject data = new JsonObject(), platform = new JsonObject();
		final Map<String, String> params = new LinkedHashMap<>();
		final List<Part> files = new ArrayList<>();
		String sid, path;
		Store.User me;

		JsonElement get(String... keys) {
			for (String k : keys) {
				JsonElement e = data.get(k);
				if (e != null && !e.isJsonNull()) return e;
			}
			return null;
		}

		/** The first of the given fields present, as text ("" when none is). */
		String s(String... keys) {
			String v = J.str(get(keys));
			return v == null ? "" : v.trim();
		}

		/** Like s, but a request holding a single field gives that field whatever its name. */
		String one(String... keys) {
			String v = s(keys);
			if (v.isEmpty() && data.size() == 1) v = J.str(data.entrySet().iterator().next().getValue());
			return v == null ? "" : v.trim();
		}

		/** The other user's id: the given fields, then the usual names, then a lone field. */
		String uid(String... keys) {
			String v = s(keys);
			return v.isEmpty() ? one("uid", "toUid", "userId", "toUserId", "memberId", "fuid") : v;
		}

		int i(String... keys) {
			return J.num(s(keys), 0);
		}

		boolean has(String... keys) {
			return get(keys) != null;
		}

		JsonObject obj(String... keys) {
			JsonElement e = get(keys);
			return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
		}

		List<String> list(String... keys) {
			List<String> l = new ArrayList<>();
			JsonElement e = get(keys);
			if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(J.str(x));
			return l;
		}

		/** The file part of one of the given names, else any file part. */
		Part file(String... names) {
			for (String n : names) for (Part p : files) if (n.equals(p.name)) return p;
			return files.isEmpty() ? null : files.get(0);
		}

		int page() {
			return Math.max(1, i("pageNum", "pageNo", "page", "pageIndex"));
		}

		int size(int dflt) {
			int s = i("pageSize", "size", "rows");
			return s <= 0 ? dflt : Math.min(s, 200);
		}
	}

	/** The refusal for a missing or unknown session, in the code fields the app's classes read. */
	static final JsonObject NOT_LOGGED_IN = J.o("isSucceed", 0, "isSuccess", 0, "respCode", 2, "code", 0, "msg", "not logged in");
	final Store st;
	final Map<String, Api> apis = new HashMap<>();
	final Set<String> open = new HashSet<>();
	final Accounts accounts;
	final Calls calls;
	final Pages pages;
	final Stats stats = new Stats();
	private byte[] apk;

	Main(Store st) throws Exception {
		this.st = st;
		accounts = new Accounts(st);
		accounts.register(this);
		Messages messages = new Messages(st);
		new Profiles(st, messages).register(this);
		new People(st).register(this);
		messages.register(this);
		Videos videos = new Videos(st);
		videos.register(this);
		Gifts gifts = new Gifts(st);
		gifts.register(this);
		calls = new Calls(st, gifts);
		calls.register(this);
		new Payments(st).register(this);
		pages = new Pages(st);
		st.loadSeed(gifts, videos);
	}

	void api(String path, boolean needsSession, Api fn) {
		apis.put(path, fn);
		if (!needsSession) open.add(path);
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		int port = Integer.getInteger("port", 8686);
		Store st = new Store(port);
		Main main = new Main(st);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
		server.createContext("/", main);
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.start();
		System.out.println("listening on http://127.0.0.1:" + port);
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			route(ex);
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				reply(ex, 500, J.o("isSucceed", 0, "msg", "server error: " + t).toString().getBytes(StandardCharsets.UTF_8),
						"application/json; charset=utf-8");
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private void route(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		String method = ex.getRequestMethod();
		Map<String, String> query = new LinkedHashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), query);
		if (path.endsWith(".do")) {
			String name = path.substring(0, path.length() - 3);
			Api fn = apis.get(name);
			if (fn == null) {
				json(ex, 404, J.o("isSucceed", 0, "msg", "unknown api " + name));
				return;
			}
			Req q = parse(ex, query);
			q.path = name;
			Object out;
			synchronized (st) {
				q.me = st.sessionUser(q.sid);
				out = !open.contains(name) && q.me == null ? NOT_LOGGED_IN.deepCopy() : fn.call(q);
			}
			json(ex, 200, out == null ? new JsonObject() : out);
			return;
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		if ("POST".equals(method) && path.equals("/stats/post")) {
			if (stats.down) {
				json(ex, 503, J.o("msg", "statistics unavailable"));
				return;
			}
			stats.add(new String(body, StandardCharsets.UTF_8));
			json(ex, 200, J.o("flag", 1, "msg", "ok"));
		} else if (path.equals("/_admin/statsDown")) {
			// Plays a spell in which the statistics address cannot be reached.
			stats.down = "1".equals(query.get("on"));
			json(ex, 200, J.o("down", stats.down));
		} else if (path.equals("/stats/list")) {
			json(ex, 200, stats.list());
		} else if ("POST".equals(method) && path.equals("/push/register")) {
			Map<String, String> form = new LinkedHashMap<>(query);
			parseForm(new String(body, StandardCharsets.UTF_8), form);
			synchronized (st) {
				json(ex, 200, J.o("clientId", st.push.register(form.get("appId"))));
			}
		} else if ("POST".equals(method) && path.equals("/billing/purchase")) {
			Map<String, String> form = new LinkedHashMap<>(query);
			parseForm(new String(body, StandardCharsets.UTF_8), form);
			synchronized (st) {
				JsonObject r = Payments.recordPurchase(st, form.get("purchaseToken"), form.get("productId"));
				json(ex, r.get("isSucceed").getAsInt() == 1 ? 200 : 400, r);
			}
		} else if (path.equals("/push/poll")) {
			synchronized (st) {
				JsonArray a = st.push.poll(query.get("clientId"));
				json(ex, a == null ? 404 : 200, a == null ? J.o("msg", "unknown clientId") : a);
			}
		} else if (path.startsWith("/files/")) {
			Store.Blob b;
			synchronized (st) {
				b = st.files.get(path.substring(7));
			}
			if (b == null) json(ex, 404, J.o("msg", "no such file"));
			else reply(ex, 200, b.data, b.type);
		} else if (path.startsWith("/help/") || path.startsWith("/pages/")) {
			synchronized (st) {
				String page = pages.page(path, st.sessionUser(ex.getRequestHeaders().getFirst("sessionId")), query);
				if (page == null) json(ex, 404, J.o("msg", "not found: " + path));
				else reply(ex, 200, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
			}
		} else if (path.equals("/download/app.apk")) {
			download(ex);
		} else if (path.startsWith("/pay/")) {
			synchronized (st) {
				byte[] page = Payments.page(st, path.substring(5)).getBytes(StandardCharsets.UTF_8);
				reply(ex, 200, page, "text/html; charset=utf-8");
			}
		} else if (path.equals("/_admin/smsCode")) {
			synchronized (st) {
				String[] c = st.sms.get(query.getOrDefault("mobile", "").trim());
				json(ex, c == null ? 404 : 200, J.o("mobile", query.get("mobile"), "code", c == null ? null : c[0]));
			}
		} else if (path.equals("/_admin/pushToken")) {
			synchronized (st) {
				Store.User u = st.user(query.get("uid"));
				json(ex, u == null ? 404 : 200, J.o("uid", query.get("uid"), "token", u == null ? null : u.fcmToken));
			}
		} else if (path.equals("/_admin/feedback")) {
			synchronized (st) {
				List<JsonObject> mine = new ArrayList<>();
				for (JsonObject f : st.feedback) if (f.get("from").getAsString().equals(query.get("uid"))) mine.add(f);
				json(ex, 200, J.arr(mine));
			}
		} else if (path.startsWith("/rtc/")) {
			synchronized (st) {
				json(ex, 200, calls.rtc(path.substring(5), query.getOrDefault("channel", ""), query.getOrDefault("uid", "")));
			}
		} else if (path.equals("/_admin/calls")) {
			synchronized (st) {
				json(ex, 200, calls.admin(query.getOrDefault("uid", "")));
			}
		} else if (path.equals("/_admin/reports")) {
			synchronized (st) {
				JsonArray l = new JsonArray();
				for (JsonObject r : st.reports) if (r.get("uid").getAsString().equals(query.getOrDefault("uid", ""))) l.add(r);
				json(ex, 200, J.o("reports", l));
			}
		} else if (path.equals("/_admin/version")) {
			// Publishes another update at run time: the settings latestVersion and updateType.
			if (query.containsKey("latest")) System.setProperty("latestVersion", query.get("latest"));
			if (query.containsKey("type")) System.setProperty("updateType", query.get("type"));
			json(ex, 200, J.o("latestVersion", System.getProperty("latestVersion", "1.0"), "updateType", Integer.getInteger("updateType", 0)));
		} else if (path.equals("/_admin/state")) {
			synchronized (st) {
				json(ex, 200, state());
			}
		} else {
			json(ex, 404, J.o("msg", "not found: " + path));
		}
	}

	private JsonObject state() {
		int people = st.people().size(), seeds = 0;
		for (Store.User u : st.people()) if (u.seed) seeds++;
		return J.o("users", people, "seedUsers", seeds, "registeredUsers", people - seeds, "sessions", st.sessions.size(),
				"messages", st.msgs.size(), "follows", st.follows.size(), "blocks", st.blocks.size(),
				"likes", st.likes.size(), "visits", st.visits.size(), "trends", st.trends.size(),
				"comments", st.comments.size(), "praises", st.praises.size(), "giftsSent", st.giftRecs.size(),
				"calls", st.calls.size(), "orders", st.orders.size(), "purchases", st.purchases.size(), "notices", st.notices.size(),
				"reports", st.reports.size(), "feedback", st.feedback.size(), "withdrawals", st.withdrawals.size(),
				"files", st.files.size(), "pushClients", st.push.clients(), "pushQueued", st.push.queued(),
				"statsReceived", stats.size(), "latestVersion", System.getProperty("latestVersion", "1.0"));
	}

	// ---- request parsing -------------------------------------------------------------------

	private Req parse(HttpExchange ex, Map<String, String> query) throws IOException {
		Req q = new Req();
		q.sid = ex.getRequestHeaders().getFirst("sessionId");
		q.params.putAll(query);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
		if (type.startsWith("multipart/")) {
			multipart(body, ex.getRequestHeaders().getFirst("Content-Type"), q);
		} else if (type.contains("json")) {
			q.params.put("data", new String(body, StandardCharsets.UTF_8));
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), q.params);
		}
		String data = q.params.remove("data");
		JsonElement d = parseJson(data);
		if (d != null && d.isJsonObject()) {
			q.data = d.getAsJsonObject();
		} else {
			for (Map.Entry<String, String> e : q.params.entrySet()) {
				if (!e.getKey().equals("platformInfo")) q.data.addProperty(e.getKey(), e.getValue());
			}
		}
		String pi = q.params.get("platformInfo");
		JsonElement p = parseJson(pi);
		if (p == null && pi != null) p = parseJson(URLDecoder.decode(pi, StandardCharsets.UTF_8));
		if (p != null && p.isJsonObject()) q.platform = p.getAsJsonObject();
		return q;
	}

	private static JsonElement parseJson(String s) {
		if (s == null || s.isBlank()) return null;
		String t = s.trim();
		if (!t.startsWith("{") && !t.startsWith("[")) return null;
		try {
			return JsonParser.parseString(t);
		} catch (RuntimeException e) {
			return null;
		}
	}

	static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int eq = kv.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
			String v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8);
			into.put(k, v);
		}
	}

	private static void multipart(byte[] body, String contentType, Req q) {
		String boundary = null;
		for (String p : contentType.split(";")) {
			p = p.trim();
			if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
		}
		if (boundary == null) return;
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
			byte[] data = new byte[Math.max(0, end - headEnd - 4)];
			System.arraycopy(body, headEnd + 4, data, 0, data.length);
			Part part = new Part();
			for (String line : head.split("\r\n")) {
				String low = line.toLowerCase();
				if (low.startsWith("content-disposition:")) {
					part.name = attr(line, "name");
					part.fileName = attr(line, "filename");
				} else if (low.startsWith("content-type:")) {
					part.type = line.substring(13).trim();
				}
			}
			part.data = data;
			if (part.fileName != null || (part.type != null && !part.type.startsWith("text/"))) q.files.add(part);
			else if (part.name != null) q.params.put(part.name, new String(data, StandardCharsets.UTF_8));
			pos = next;
		}
	}

	private static String attr(String line, String name) {
		for (String p : line.split(";")) {
			p = p.trim();
			if (p.startsWith(name + "=")) return p.substring(name.length() + 1).replace("\"", "");
		}
		return null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- answers ---------------------------------------------------------------------------

	static void json(HttpExchange ex, int code, Object body) throws IOException {
		String s = body instanceof JsonElement ? body.toString() : J.G.toJson(body);
		reply(ex, code, s.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
	}

	static void reply(HttpExchange ex, int code, byte[] data, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(data);
			}
		}
	}

	/** The update file: a zip (as an APK is) of the size set by -DapkSize (bytes, default 300 KB). */
	private synchronized byte[] apk() throws IOException {
		if (apk == null) {
			int size = Integer.getInteger("apkSize", 300 * 1024);
			byte[] filler = new byte[Math.max(1024, size - 400)];
			new Random(42).nextBytes(filler);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				String manifest = "versionName=" + System.getProperty("latestVersion", "1.0") + "\npackage=com.brividor\n";
				for (Object[] entry : new Object[][]{{"AndroidManifest.txt", manifest.getBytes(StandardCharsets.UTF_8)},
						{"classes.bin", filler}}) {
					byte[] d = (byte[]) entry[1];
					ZipEntry e = new ZipEntry((String) entry[0]);
					e.setMethod(ZipEntry.STORED);
					e.setSize(d.length);
					CRC32 crc = new CRC32();
					crc.update(d);
					e.setCrc(crc.getValue());
					zip.putNextEntry(e);
					zip.write(d);
					zip.closeEntry();
				}
			}
			apk = bytes.toByteArray();
		}
		return apk;
	}

	private void download(HttpExchange ex) throws IOException {
		byte[] data = apk();
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = 0;
		if (range != null && range.startsWith("bytes=")) {
			from = J.num(range.substring(6).split("-")[0], 0);
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (from > 0 && from < data.length) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
			byte[] rest = new byte[data.length - from];
			System.arraycopy(data, from, rest, 0, rest.length);
			reply(ex, 206, rest, "application/vnd.android.package-archive");
		} else {
			reply(ex, 200, data, "application/vnd.android.package-archive");
		}
	}
}
