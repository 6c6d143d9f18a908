// Part of the stand-in for the app's backend (which cannot be had): small JSON and time helpers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class J {
	static final Gson G = new Gson();

	private J() {
	}

	/** Builds an object from key/value pairs; null values are left out, as Gson would. */
	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			put(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static void put(JsonObject o, String k, Object v) {
		if (v == null) return;
		o.add(k, v instanceof JsonElement ? (JsonElement) v : G.toJsonTree(v));
	}

	static JsonArray arr(Iterable<?> items) {
		JsonArray a = new JsonArray();
		for (Object x : items) a.add(x instanceof JsonElement ? (JsonElement) x : G.toJsonTree(x));
		return a;
	}

	static JsonObject ok(String msg) {
		return o("isSucceed", 1, "msg", msg);
	}

	static JsonObject fail(String msg) {
		return o("isSucceed", 0, "msg", msg);
	}

	static String time(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}

	static String day(long t) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
	}

	/** Midnight today, local time. */
	static long today() {
		return java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	static int num(String s, int dflt) {
		try {
			return s == null ? dflt : (int) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	static long lng(String s) {
		try {
			return s == null ? 0 : Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String str(JsonElement e) {
		if (e == null || e.isJsonNull()) return null;
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}
}
