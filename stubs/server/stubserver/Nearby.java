/*
 * Part of the back-end stand-in (see StubServer): the requests of one area of the app: nearby shops
 * (by distance from the position the request carries), business halls, WLAN hotspots and their news and
 * tariff pages, the surround goods list, and search (hot keywords and paged results).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Nearby {

	/** Mean earth radius in metres, for the haversine distance. */
	private static final double EARTH_RADIUS = 6371000;

	static void register(StubServer s) {
		// The seller categories (the category popup of the nearby and shop-class screens).
		s.route("seller/categories", r -> new JSONObject().put("categories", r.data.getJSONArray("sellerCategories")));

		// Shops of a category within a radius of the request's position, nearest first, 5 a page. Without a
		// position ("located" false, or 0,0: the client has had no fix yet) the distance is unknown: no radius
		// filter, data order.
		s.route("nearby/shops", r -> {
			String category = r.params.optString("category");
			double lat = r.params.optDouble("lat"), lng = r.params.optDouble("lng");
			boolean located = r.params.optBoolean("located") && known(lat, lng);
			int radius = r.params.optInt("radius", 500);
			List<JSONObject> found = new ArrayList<JSONObject>();
			JSONArray shops = r.data.getJSONArray("nearbyShops");
			for (int i = 0; i < shops.length(); i++) {
				JSONObject shop = shops.getJSONObject(i);
				if (category.length() > 0 && !category.equals(shop.optString("categoryId"))) continue;
				JSONObject row = new JSONObject(shop.toString());
				if (located) {
					int d = (int) Math.round(distance(lat, lng, shop.getDouble("lat"), shop.getDouble("lng")));
					if (d > radius) continue;
					row.put("distance", d);
				} else {
					row.put("locationUnknown", true);
				}
				found.add(row);
			}
			return StubServer.page(byDistance(found), page(r), 5, "shopList");
		});

		// Business halls by area name (empty: all) and keyword (in the name or address), 5 a page.
		s.route("halls", r -> {
			String area = r.params.optString("area");
			String keyword = r.params.optString("keyword").trim();
			JSONArray found = new JSONArray();
			JSONArray halls = r.data.getJSONArray("businessHalls");
			for (int i = 0; i < halls.length(); i++) {
				JSONObject hall = halls.getJSONObject(i);
				if (area.length() > 0 && !area.equals(hall.optString("area"))) continue;
				if (!contains(keyword, hall.optString("name"), hall.optString("address"))) continue;
				found.put(hall);
			}
			return StubServer.page(found, page(r), 5, "list");
		});

		// The WLAN screen's news and tariff pages (HTML) and its hotspot types.
		s.route("wlan/news", r -> new JSONObject().put("html", r.data.getString("wlanNews")));
		s.route("wlan/tariffs", r -> new JSONObject().put("html", r.data.getString("wlanTariffs")));
		s.route("wlan/types", r -> new JSONObject().put("types", r.data.getJSONArray("wlanTypes")));

		// Hotspots by area name, type (0: all) and keyword, nearest to the request's position first (when it has
		// one), 5 a page.
		s.route("wlan/hotspots", r -> {
			String area = r.params.optString("area");
			int typeId = r.params.optInt("typeId");
			String keyword = r.params.optString("keyword").trim();
			double lat = r.params.optDouble("lat"), lng = r.params.optDouble("lng");
			List<JSONObject> found = new ArrayList<JSONObject>();
			JSONArray spots = r.data.getJSONArray("wlanHotspots");
			for (int i = 0; i < spots.length(); i++) {
				JSONObject spot = spots.getJSONObject(i);
				if (area.length() > 0 && !area.equals(spot.optString("area"))) continue;
				if (typeId != 0 && typeId != spot.optInt("typeId")) continue;
				if (!contains(keyword, spot.optString("wlanName"), spot.optString("wlanAddress"))) continue;
				JSONObject row = new JSONObject(spot.toString());
				if (known(lat, lng)) {
					row.put("distance", (int) Math.round(distance(lat, lng, spot.getDouble("lat"), spot.getDouble("lng"))));
				}
				found.add(row);
			}
			return StubServer.page(byDistance(found), page(r), 5, "list");
		});

		// The goods list of the surround hub.
		s.route("surround/goods", r -> new JSONObject().put("goods", r.data.getJSONArray("surroundGoods")));

		// Hot keywords, most searched first, at most 15 (the search screen has 15 labels).
		s.route("search/hotkeys", r -> {
			List<JSONObject> keys = new ArrayList<JSONObject>();
			JSONArray all = r.data.getJSONArray("hotKeywords");
			for (int i = 0; i < all.length(); i++) keys.add(all.getJSONObject(i));
			Collections.sort(keys, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return b.optInt("hits") - a.optInt("hits");
				}
			});
			JSONArray top = new JSONArray();
			for (int i = 0; i < keys.size() && i < 15; i++) top.put(keys.get(i));
			return new JSONObject().put("keys", top);
		});

		// Search results of one field type (0: every type) whose name holds the keyword; each
		// keyword searched counts one more hit for it. 4 a page.
		s.route("search", r -> {
			int fieldType = r.params.optInt("fieldType");
			String keyword = r.params.optString("keyword").trim();
			if (keyword.length() == 0) throw new StubServer.Reply(400, -1, "请输入关键字");
			if (page(r) == 1) countHit(r.data.getJSONArray("hotKeywords"), keyword);
			JSONArray found = new JSONArray();
			JSONArray items = r.data.getJSONArray("searchItems");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				if (fieldType != 0 && fieldType != item.optInt("status")) continue;
				if (!contains(keyword, item.optString("name"))) continue;
				found.put(item);
			}
			JSONObject p = StubServer.page(found, page(r), 4, "items");
			return new JSONObject().put("currentPage", p.get("curPage")).put("pageCount", p.get("pageCount"))
					.put("totalCount", p.get("recordCount")).put("items", p.get("items"));
		});
	}

	private static int page(StubServer.Request r) {
		return Math.max(1, r.params.optInt("page", 1));
	}

	/** A position the client has (neither missing nor the 0,0 of a client without a fix). */
	private static boolean known(double lat, double lng) {
		return !Double.isNaN(lat) && !Double.isNaN(lng) && !(lat == 0 && lng == 0);
	}

	/** True when the keyword is empty or one of the texts holds it. */
	private static boolean contains(String keyword, String... texts) {
		if (keyword.length() == 0) return true;
		for (String t : texts) {
			if (t.contains(keyword)) return true;
		}
		return false;
	}

	private static void countHit(JSONArray keys, String keyword) throws Exception {
		for (int i = 0; i < keys.length(); i++) {
			JSONObject key = keys.getJSONObject(i);
			if (keyword.equals(key.optString("keyword"))) {
				key.put("hits", key.optInt("hits") + 1);
				return;
			}
		}
		keys.put(new JSONObject().put("keyword", keyword).put("hits", 1));
	}

	/** Rows with a distance nearest first (stable: rows without one keep their order, after them). */
	private static JSONArray byDistance(List<JSONObject> rows) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Integer.compare(a.optInt("distance", Integer.MAX_VALUE), b.optInt("distance", Integer.MAX_VALUE));
			}
		});
		return new JSONArray(rows);
	}

	/** Haversine distance in metres between two positions in degrees. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.min(1, a)));
	}
}
