// Part of the stand-in for the app's backend (which cannot be had): the statistics address that
// UmsAgent's CachedLogSender posts its JSON reports to (HttpPoster: a UTF-8 JSON body; any 200
// counts as delivered). What arrives is kept and listed back.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

final class Stats {
	private final JsonArray received = new JsonArray();
	volatile boolean down;

	synchronized void add(String body) {
		JsonElement e;
		try {
			e = JsonParser.parseString(body);
		} catch (RuntimeException ex) {
			e = new JsonPrimitive(body);
		}
		received.add(e == null || e.isJsonNull() ? new JsonPrimitive(body) : e);
	}

	synchronized JsonArray list() {
		return received.deepCopy();
	}

	synchronized int size() {
		return received.size();
	}
}
