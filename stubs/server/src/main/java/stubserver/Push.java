// Part of the stand-in for the app's backend (which cannot be had): the push service that replaces
// Getui. A client registers for an id, the app binds that id to its user (uploadClientId), and the
// server queues PushBean payloads for the user's clients until they poll them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Push {
	private final Map<String, List<String>> queues = new LinkedHashMap<>();
	private final Map<String, String> owner = new HashMap<>();
	/** Payloads for users that have no client bound yet; handed over on the first bind. */
	private final Map<String, List<String>> waiting = new HashMap<>();

	String register(String appId) {
		String id = "cid" + UUID.randomUUID().toString().replace("-", "");
		queues.put(id, new ArrayList<>());
		return id;
	}

	/** Binds a client id to a user; an id the server never issued is accepted as well. */
	void bind(String clientId, String uid) {
		if (clientId == null || clientId.isEmpty()) return;
		queues.computeIfAbsent(clientId, k -> new ArrayList<>());
		owner.put(clientId, uid);
		List<String> w = waiting.remove(uid);
		if (w != null) queues.get(clientId).addAll(w);
	}

	void toUser(String uid, JsonObject payload) {
		boolean sent = false;
		for (Map.Entry<String, String> e : owner.entrySet()) {
			if (e.getValue().equals(uid)) {
				queues.get(e.getKey()).add(payload.toString());
				sent = true;
			}
		}
		if (!sent) waiting.computeIfAbsent(uid, k -> new ArrayList<>()).add(payload.toString());
	}

	/** Everything queued for the client, removed once handed out; null for an unknown id. */
	JsonArray poll(String clientId) {
		List<String> q = clientId == null ? null : queues.get(clientId);
		if (q == null) return null;
		JsonArray a = new JsonArray();
		for (String s : q) a.add(s);
		q.clear();
		return a;
	}

	int clients() {
		return queues.size();
	}

	int queued() {
		int n = 0;
		for (List<String> q : queues.values()) n += q.size();
		for (List<String> q : waiting.values()) n += q.size();
		return n;
	}
}
