/*
 * Part of the back-end stand-in (see StubServer): shops - seller categories, the shop list, a seller's detail
 * with its coupons, goods, activities and notices, goods and coupon detail, comments; and the user's actions
 * on them: favourites, cart lines and coupon downloads, kept under data users -> phone (see Personal) as
 * favorite {type: "coupon"|"goods"|"seller", id}, cart line {goodsId, sellerId, quantity, specId, attributeId}
 * and coupon {couponId, randomCode, mobile}. Records: data.json ("sellers", "goods", "coupons" with
 * numeric ids; "shopActivities", "shopNotices", "shopComments").
 */
package stubserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class Shops {

	/** Page sizes: the shop list, a seller's coupon/goods/activity lists, its notices, its comments. */
	static final int SHOP_PAGE = 5;
	static final int DETAIL_PAGE = 4;
	static final int NOTICE_PAGE = 2;
	static final int COMMENT_PAGE = 5;

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String[] FAVORITE_TYPES = {"", "coupon", "goods", "seller"};

	static void register(StubServer s) {
		// Shops of a category (its id or a sub category's id; "" for all), orderBy "1" by rating, otherwise by visits.
		// The categories are the nearby area's "sellerCategories" (route seller/categories).
		s.route("shop/list", r -> {
			String type = r.params.optString("typeId");
			List<JSONObject> found = new ArrayList<JSONObject>();
			JSONArray sellers = r.data.getJSONArray("sellers");
			for (int i = 0; i < sellers.length(); i++) {
				JSONObject seller = sellers.getJSONObject(i);
				if (type.isEmpty() || type.equals(seller.optString("typeId")) || type.equals(seller.optString("subTypeId"))) {
					found.add(seller);
				}
			}
			final String key = "1".equals(r.params.optString("orderBy")) ? "rating" : "hits";
			found.sort((a, b) -> Double.compare(b.optDouble(key), a.optDouble(key)));
			JSONArray rows = new JSONArray();
			for (JSONObject seller : found) {
				rows.put(new JSONObject().put("sellerId", seller.optString("id")).put("name", seller.optString("name"))
						.put("imageUrl", seller.optString("picUrl")).put("tel", seller.optString("tel"))
						.put("address", seller.optString("address"))
						.put("title2", Personal.find(r.data, "sellerCategories", seller.optString("typeId")).optString("name"))
						.put("title4", seller.optDouble("rating") + "分").put("title6", seller.optString("avgCost")));
			}
			return StubServer.page(rows, page(r.params), SHOP_PAGE, "items");
		});

		s.route("shop/detail", r -> {
			JSONObject seller = seller(r.data, r.params.opt("sellerId"));
			int id = seller.getInt("id");
			JSONArray branches = new JSONArray();
			JSONArray sellers = r.data.getJSONArray("sellers");
			for (int i = 0; i < sellers.length(); i++) {
				JSONObject other = sellers.getJSONObject(i);
				if (other.optString("brand").equals(seller.optString("brand"))) {
					branches.put(new JSONObject().put("shopId", other.optString("id")).put("branchName", other.optString("branchName")));
				}
			}
			return new JSONObject().put("sellerId", String.valueOf(id)).put("name", seller.optString("name"))
					.put("tel", seller.optString("tel")).put("address", seller.optString("address"))
					.put("picUrl", seller.optString("picUrl")).put("rating", seller.optDouble("rating"))
					.put("description", seller.optString("description"))
					.put("couponPage", coupons(r.data, id, 1)).put("goodsPage", goods(r.data, id, 1))
					.put("activityPage", activities(r.data, id, 1)).put("noticePage", notices(r.data, id, 1))
					.put("branchList", branches);
		});
		s.route("shop/coupons", r -> coupons(r.data, seller(r.data, r.params.opt("sellerId")).getInt("id"), page(r.params)));
		s.route("shop/goods", r -> goods(r.data, seller(r.data, r.params.opt("sellerId")).getInt("id"), page(r.params)));
		s.route("shop/activities", r -> activities(r.data, seller(r.data, r.params.opt("sellerId")).getInt("id"), page(r.params)));
		s.route("shop/notices", r -> notices(r.data, seller(r.data, r.params.opt("sellerId")).getInt("id"), page(r.params)));

		// A seller's comments, newest first, in the keys the comment list reads (Order: id = user, orderNo = avatar,
		// status = content, amount = time, count = rating).
		s.route("shop/comments", r -> {
			int id = seller(r.data, r.params.opt("sellerId")).getInt("id");
			JSONArray rows = new JSONArray();
			JSONArray all = r.data.getJSONArray("shopComments");
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject c = all.getJSONObject(i);
				if (c.optInt("sellerId") == id) {
					rows.put(new JSONObject().put("id", c.optString("user")).put("orderNo", c.optString("avatar"))
							.put("status", c.optString("content")).put("amount", c.optString("time")).put("count", c.optInt("rating")));
				}
			}
			JSONObject page = StubServer.page(rows, page(r.params), COMMENT_PAGE, "comments");
			return new JSONObject().put("currentPage", page.get("curPage")).put("totalPages", page.get("pageCount"))
					.put("comments", page.get("comments"));
		});

		s.route("goods/detail", r -> {
			JSONObject g = record(r.data, "goods", r.params.opt("goodsId"), "商品不存在");
			return new JSONObject().put("goodsId", g.getInt("id")).put("sellerId", g.optString("sellerId"))
					.put("title", g.optString("name")).put("goodsName", g.optString("name"))
					.put("goodsImageUrl", g.optString("imageUrl")).put("descHtml", g.optString("desc"))
					.put("detailHtml", g.optString("detail")).put("price", g.optString("price"))
					.put("originalPrice", g.optString("originalPrice")).put("needAddress", g.optBoolean("needAddress"))
					.put("quantity", 1).put("link", "/img/goods" + g.getInt("id") + ".png");
		});
		s.route("coupon/detail", r -> {
			JSONObject c = record(r.data, "coupons", r.params.opt("couponId"), "优惠券不存在");
			return new JSONObject().put("couponId", c.optString("id")).put("sellerId", c.optString("sellerId"))
					.put("couponTitle", c.optString("name")).put("couponImageUrl", c.optString("imageUrl"))
					.put("couponDescHtml", c.optString("desc")).put("couponDetailHtml", c.optString("detail"))
					.put("downloadStartTime", c.optString("downloadStart")).put("downloadEndTime", c.optString("downloadEnd"))
					.put("validateStartTime", c.optString("validateStart")).put("validateEndTime", c.optString("validateEnd"))
					.put("link", "/img/coupon" + c.optString("id") + ".png");
		});

		// type 1 coupon, 2 goods, 3 seller.
		s.route("favorite/add", r -> {
			String phone = r.user();
			int type = r.params.optInt("type");
			if (type < 1 || type > 3) throw new StubServer.Reply(400, 2, "收藏类型不正确");
			String[] keys = {"", "coupons", "goods", "sellers"};
			JSONObject target = record(r.data, keys[type], r.params.opt("id"), "收藏的内容不存在");
			JSONArray favorites = Personal.list(Personal.user(r.data, phone), "favorites");
			for (int i = 0; i < favorites.length(); i++) {
				JSONObject f = favorites.getJSONObject(i);
				if (f.optString("type").equals(FAVORITE_TYPES[type]) && f.optInt("id") == target.getInt("id")) {
					throw new StubServer.Reply(400, 3, "您已经收藏过了");
				}
			}
			favorites.put(new JSONObject().put("type", FAVORITE_TYPES[type]).put("id", target.getInt("id")));
			return new JSONObject().put("Status", 1).put("Message", "收藏成功");
		});

		s.route("cart/add", r -> {
			String phone = r.user();
			JSONObject g = record(r.data, "goods", r.params.opt("goodsId"), "商品不存在");
			int quantity = r.params.optInt("quantity");
			if (quantity < 1) throw new StubServer.Reply(400, 2, "购买数量至少为1");
			String spec = r.params.optString("specId");
			String attribute = r.params.optString("attributeId");
			JSONArray cart = Personal.list(Personal.user(r.data, phone), "cart");
			for (int i = 0; i < cart.length(); i++) {
				JSONObject line = cart.getJSONObject(i);
				if (line.optInt("goodsId") == g.getInt("id") && line.optString("specId").equals(spec)
						&& line.optString("attributeId").equals(attribute)) {
					line.put("quantity", line.optInt("quantity") + quantity);
					return new JSONObject().put("Status", 1).put("Message", "已加入购物车");
				}
			}
			cart.put(new JSONObject().put("goodsId", g.getInt("id")).put("sellerId", g.getInt("sellerId"))
					.put("quantity", quantity).put("specId", spec).put("attributeId", attribute));
			return new JSONObject().put("Status", 1).put("Message", "已加入购物车");
		});

		// Downloads a coupon to a mobile number: within its download period, once per number.
		s.route("coupon/download", r -> {
			String phone = r.user();
			String mobile = r.params.optString("mobile").trim();
			if (!mobile.matches("1\\d{10}")) throw new StubServer.Reply(400, 2, "请输入正确的手机号码");
			JSONObject c = record(r.data, "coupons", r.params.opt("couponId"), "优惠券不存在");
			String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
			if (today.compareTo(c.optString("downloadStart")) < 0 || today.compareTo(c.optString("downloadEnd")) > 0) {
				throw new StubServer.Reply(400, 2, "不在优惠券下载时间内");
			}
			JSONObject users = r.data.optJSONObject("users");
			for (java.util.Iterator<String> it = users == null ? null : users.keys(); it != null && it.hasNext();) {
				JSONArray held = users.getJSONObject(it.next()).optJSONArray("coupons");
				for (int i = 0; held != null && i < held.length(); i++) {
					JSONObject d = held.getJSONObject(i);
					if (d.optInt("couponId") == c.getInt("id") && mobile.equals(d.optString("mobile"))) {
						throw new StubServer.Reply(400, 3, "该号码已下载过这张优惠券");
					}
				}
			}
			String code = String.format("%08d", RANDOM.nextInt(100000000));
			Personal.list(Personal.user(r.data, phone), "coupons")
					.put(new JSONObject().put("couponId", c.getInt("id")).put("randomCode", code).put("mobile", mobile));
			System.out.println("[stub server] SMS to " + mobile + ": 优惠券 " + c.optString("name") + " 券号 " + code);
			return new JSONObject().put("Status", 1).put("Message", "下载成功，券号已发送到" + mobile);
		});
	}

	private static int page(JSONObject params) {
		return Math.max(1, params.optInt("page", 1));
	}

	/** The record of data[key] with the id, or 404 with the message. */
	private static JSONObject record(JSONObject data, String key, Object id, String message) throws Exception {
		JSONObject found = Personal.find(data.optJSONArray(key), String.valueOf(id).trim());
		if (found == null) throw new StubServer.Reply(404, 2, message);
		return found;
	}

	private static JSONObject seller(JSONObject data, Object id) throws Exception {
		return record(data, "sellers", id, "商家不存在");
	}

	/** The rows of data[key] whose sellerId is the seller's. */
	private static List<JSONObject> of(JSONObject data, String key, int sellerId) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = data.getJSONArray(key);
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optInt("sellerId") == sellerId) rows.add(all.getJSONObject(i));
		}
		return rows;
	}

	private static JSONObject coupons(JSONObject data, int sellerId, int page) throws Exception {
		JSONArray rows = new JSONArray();
		for (JSONObject c : of(data, "coupons", sellerId)) {
			rows.put(new JSONObject().put("couponId", c.optString("id")).put("couponName", c.optString("name"))
					.put("couponImageUrl", c.optString("imageUrl")).put("couponStartDate", c.optString("validateStart"))
					.put("couponEndDate", c.optString("validateEnd")).put("couponNew", c.optBoolean("isNew"))
					.put("couponFire", c.optBoolean("isHot")));
		}
		return StubServer.page(rows, page, DETAIL_PAGE, "coupons");
	}

	private static JSONObject goods(JSONObject data, int sellerId, int page) throws Exception {
		JSONArray rows = new JSONArray();
		for (JSONObject g : of(data, "goods", sellerId)) {
			rows.put(new JSONObject().put("goodsId", g.getInt("id")).put("goodsName", g.optString("name"))
					.put("goodsImageUrl", g.optString("imageUrl")).put("goodsPresentPrice", g.optString("price"))
					.put("goodsOriginalPrice", g.optString("originalPrice")).put("goodsNew", g.optBoolean("isNew"))
					.put("goodsFire", g.optBoolean("isHot")));
		}
		return StubServer.page(rows, page, DETAIL_PAGE, "goods");
	}

	private static JSONObject activities(JSONObject data, int sellerId, int page) throws Exception {
		JSONArray rows = new JSONArray();
		for (JSONObject a : of(data, "shopActivities", sellerId)) {
			rows.put(new JSONObject().put("activityId", a.optString("id")).put("groupSeckillType", a.optString("groupSeckillType"))
					.put("name", a.optString("name")).put("imageUrl", a.optString("imageUrl"))
					.put("presentPrice", a.optString("presentPrice")).put("originalPrice", a.optString("originalPrice"))
					.put("discount", a.optString("discount")).put("isNew", a.optBoolean("isNew")));
		}
		return StubServer.page(rows, page, DETAIL_PAGE, "activities");
	}

	private static JSONObject notices(JSONObject data, int sellerId, int page) throws Exception {
		JSONArray rows = new JSONArray();
		for (JSONObject n : of(data, "shopNotices", sellerId)) {
			rows.put(new JSONObject().put("title", n.optString("title")).put("content", n.optString("content")));
		}
		return StubServer.page(rows, page, NOTICE_PAGE, "notices");
	}
}
