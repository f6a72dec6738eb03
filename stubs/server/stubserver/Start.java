/*
 * Part of the back-end stand-in (see StubServer): start-up, home, update, settings and the more-sections page.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

final class Start {

	static void register(StubServer s) throws Exception {
		// The search types the search screens offer, each with the field type the search request carries.
		s.route("search/types", r -> new JSONObject().put("types", r.data.getJSONArray("searchTypes")));

		// The device reports itself at every start: kept by device id, with the number of starts.
		s.route("device/register", r -> {
			String id = device(r);
			JSONObject devices = child(r.data, "devices");
			JSONObject device = devices.optJSONObject(id);
			int starts = device == null ? 0 : device.optInt("starts");
			devices.put(id, new JSONObject().put("osVersion", r.params.optString("osVersion"))
					.put("versionCode", r.params.optString("versionCode")).put("starts", starts + 1));
			return new JSONObject().put("Status", 1).put("starts", starts + 1);
		});

		// Home: the three entrances, the banner carousel and the content blocks, each only those switched on.
		s.route("home/entrances", r -> new JSONObject().put("entrances", online(r.data.getJSONArray("homeEntrances"))));
		s.route("home/banners", r -> new JSONObject().put("banners", online(r.data.getJSONArray("homeBanners"))));
		s.route("home/contents", r -> new JSONObject().put("contents", online(r.data.getJSONArray("homeContents"))));

		// The more page: its sections, each with its items.
		s.route("more/sections", r -> new JSONObject().put("sections", online(r.data.getJSONArray("moreSections"))));

		// Update check against the client's version code: 0 up to date (with the message to show),
		// 1 a newer version may be installed, 2 the client is below the oldest version still served, so it must update.
		s.route("app/update", r -> {
			JSONObject app = r.data.getJSONObject("appVersion");
			int client = r.params.optInt("versionCode");
			if (client >= app.getInt("versionCode")) {
				return new JSONObject().put("kind", 0).put("description", "当前已是最新版本");
			}
			return new JSONObject().put("kind", client < app.getInt("minVersionCode") ? 2 : 1)
					.put("versionName", app.getString("versionName"))
					.put("description", app.getString("description"))
					.put("apkUrl", "/download/" + app.getString("file"));
		});
		// The package itself: a zip named after the version, with the notes of the release inside.
		s.route("download/" + s.data().getJSONObject("appVersion").getString("file"), r -> apk(r.data.getJSONObject("appVersion")));

		// Push: the notices and recommendations this device has not yet confirmed.
		s.route("push/messages", r -> {
			String device = device(r);
			JSONObject push = r.data.getJSONObject("push");
			JSONArray seen = child(r.data, "pushConfirmed").optJSONArray(device);
			JSONArray notices = unseen(push.getJSONArray("notices"), seen, "n");
			JSONArray recommends = unseen(push.getJSONArray("recommends"), seen, "r");
			int count = notices.length() + recommends.length();
			return new JSONObject().put("title", push.getString("title"))
					.put("message", count == 0 ? "" : String.format(push.getString("message"), count))
					.put("notices", notices).put("recommends", recommends);
		});
		// The device confirms what it received: those are not sent again.
		s.route("push/confirm", r -> {
			String device = device(r);
			JSONObject confirmed = child(r.data, "pushConfirmed");
			JSONArray seen = confirmed.optJSONArray(device);
			if (seen == null) confirmed.put(device, seen = new JSONArray());
			JSONArray notices = new JSONArray(r.params.optString("noticeIds", "[]"));
			JSONArray recommends = new JSONArray(r.params.optString("recommendIds", "[]"));
			for (int i = 0; i < notices.length(); i++) seen.put("n" + notices.get(i));
			for (int i = 0; i < recommends.length(); i++) seen.put("r" + recommends.get(i));
			return new JSONObject().put("Status", 1).put("confirmed", seen.length());
		});
	}

	/**
	 * The device's IMEI; a phone that gives none (newer Android keeps it from apps) is known by its session,
	 * which the client keeps in its cookie.
	 */
	private static String device(StubServer.Request r) {
		String id = r.params.optString("deviceId");
		if (id.isEmpty()) {
			id = (String) r.session.computeIfAbsent("device", k -> "session-" + UUID.randomUUID());
		}
		return id;
	}

	/** The nested object under key, created on first use. */
	static JSONObject child(JSONObject parent, String key) throws Exception {
		JSONObject o = parent.optJSONObject(key);
		if (o == null) parent.put(key, o = new JSONObject());
		return o;
	}

	/** The records not switched off ("online": false). */
	private static JSONArray online(JSONArray all) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			if (o.optBoolean("online", true)) out.put(o);
		}
		return out;
	}

	/** The records whose id (with its prefix) is not among the confirmed ones. */
	private static JSONArray unseen(JSONArray all, JSONArray seen, String prefix) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			boolean found = false;
			for (int j = 0; seen != null && j < seen.length(); j++) {
				found |= seen.getString(j).equals(prefix + o.getString("id"));
			}
			if (!found) out.put(o);
		}
		return out;
	}

	private static byte[] apk(JSONObject app) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("RELEASE.txt"));
			zip.write((app.getString("versionName") + "\n" + app.getString("description")).getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}
}
