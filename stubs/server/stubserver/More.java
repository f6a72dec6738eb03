/*
 * Part of the back-end stand-in (see StubServer): the requests of one area of the app: the one-card pages and
 * service halls, the NFC card page, broadband (news picture, tariffs, covered addresses, applications),
 * promotions, public notices (two channels) and suggestions.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class More {

	/** Page size of the promotion, notice and broadband address lists. */
	static final int PAGE_SIZE = 5;

	static void register(StubServer s) {
		// One-card: the HTML page of a mode (0 introduction, 1 guide, 2 where to use; any other: none),
		// and the service halls with their detail entries.
		s.route("onecard/content", r -> {
			JSONArray pages = r.data.getJSONObject("oneCard").getJSONArray("pages");
			int mode = r.params.optInt("mode");
			return new JSONObject().put("html", mode >= 0 && mode < pages.length() ? pages.getString(mode) : "");
		});
		s.route("onecard/halls", r -> new JSONObject().put("halls", r.data.getJSONObject("oneCard").getJSONArray("halls")));
		s.route("nfc/content", r -> new JSONObject().put("html", r.data.getString("nfcCard")));

		// Broadband: the news picture, the tariff page, and the covered addresses by area (empty: all) and
		// keyword (in the address), in the page shape the broadband screen reads (pageNo, recordTotal, pageTotal).
		s.route("kuandai/news", r -> new JSONObject().put("imageUrl", r.data.getJSONObject("kuandai").getString("newsImage")));
		s.route("kuandai/tariffs", r -> new JSONObject().put("html", r.data.getJSONObject("kuandai").getString("tariffs")));
		s.route("kuandai/addresses", r -> {
			String area = r.params.optString("area").trim();
			String keyword = r.params.optString("keyword").trim();
			JSONArray found = new JSONArray();
			JSONArray all = r.data.getJSONObject("kuandai").getJSONArray("addresses");
			for (int i = 0; i < all.length(); i++) {
				JSONObject a = all.getJSONObject(i);
				if (area.length() > 0 && !area.equals(a.getString("area"))) continue;
				if (keyword.length() > 0 && !a.getString("address").contains(keyword)) continue;
				found.put(a);
			}
			JSONObject page = StubServer.page(found, Math.max(1, r.params.optInt("page", 1)), PAGE_SIZE, "records");
			return new JSONObject().put("pageNo", page.get("curPage")).put("recordTotal", page.get("recordCount"))
					.put("pageTotal", page.get("pageCount")).put("records", page.get("records"));
		});
		// An application: every field filled, a mobile (11 digits from 13/15/18) or fixed (8 digits) number,
		// one of the service areas. Kept with a number the reply names.
		s.route("kuandai/apply", r -> {
			JSONObject kuandai = r.data.getJSONObject("kuandai");
			String name = r.params.optString("name").trim();
			String phone = r.params.optString("phone").trim();
			String area = r.params.optString("area").trim();
			String address = r.params.optString("address").trim();
			if (name.isEmpty() || phone.isEmpty() || area.isEmpty() || address.isEmpty()) {
				throw new StubServer.Reply(400, 1, "申请信息不完整");
			}
			if (!phone.matches("1[358]\\d{9}|\\d{8}")) throw new StubServer.Reply(400, 2, "联系号码格式不正确");
			if (!contains(kuandai.getJSONArray("areas"), area)) throw new StubServer.Reply(400, 3, "该区域暂未开通宽带业务");
			JSONArray applications = kuandai.optJSONArray("applications");
			if (applications == null) kuandai.put("applications", applications = new JSONArray());
			String number = String.format("KD%04d", applications.length() + 1);
			applications.put(new JSONObject().put("number", number).put("name", name).put("phone", phone).put("area", area)
					.put("address", address).put("agree", r.params.optBoolean("agree")));
			return new JSONObject().put("Message", "宽带申请已受理，受理号" + number + "，我们将尽快与您联系");
		});

		// Promotions: the list (rows without their detail), and one promotion's detail.
		s.route("promotion/list", r -> {
			JSONArray rows = new JSONArray();
			JSONArray all = r.data.getJSONArray("promotions");
			for (int i = 0; i < all.length(); i++) {
				JSONObject p = all.getJSONObject(i);
				rows.put(new JSONObject().put("id", p.getString("id")).put("name", p.getString("name"))
						.put("imageUrl", p.getString("imageUrl")).put("price", p.getString("price"))
						.put("subtitle", p.getString("subtitle")));
			}
			return StubServer.page(rows, Math.max(1, r.params.optInt("page", 1)), PAGE_SIZE, "list");
		});
		s.route("promotion/detail", r -> {
			JSONArray all = r.data.getJSONArray("promotions");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getString("id").equals(r.params.optString("id"))) return all.getJSONObject(i);
			}
			throw new StubServer.Reply(404, 1, "活动不存在");
		});

		// Public notices of one channel (2: telecom notices, 0: market notices), newest first as stored.
		s.route("notice/list", r -> {
			int channel = r.params.optInt("channel");
			JSONArray found = new JSONArray();
			JSONArray all = r.data.getJSONArray("publicNotices");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getInt("channel") == channel) found.put(all.getJSONObject(i));
			}
			return StubServer.page(found, Math.max(1, r.params.optInt("page", 1)), PAGE_SIZE, "list");
		});

		// A suggestion of the signed-in user: a category of the list (1..3) and at least ten characters.
		s.route("suggest", r -> {
			String phone = r.user();
			int category = r.params.optInt("category");
			String content = r.params.optString("content").trim();
			if (category < 1 || category > 3) throw new StubServer.Reply(400, 1, "请选择反馈类别");
			if (content.length() < 10) throw new StubServer.Reply(400, 2, "反馈内容不能少于10个字");
			JSONArray suggestions = r.data.optJSONArray("suggestions");
			if (suggestions == null) r.data.put("suggestions", suggestions = new JSONArray());
			suggestions.put(new JSONObject().put("phone", phone).put("category", category).put("content", content));
			return new JSONObject().put("Message", "提交成功，感谢您的宝贵意见");
		});
	}

	private static boolean contains(JSONArray values, String value) {
		for (int i = 0; i < values.length(); i++) {
			if (value.equals(values.optString(i))) return true;
		}
		return false;
	}
}
