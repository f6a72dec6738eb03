/*
 * Part of the back-end stand-in (see StubServer): the personal centre - user info, cart, orders, payment,
 * addresses, favourites and the user's coupons. Per-user state lives in data users -> phone; sellers, goods
 * and coupons are the shops area's records (data "sellers", "goods", "coupons"); pay ways and order states
 * are in data.json, a deal's discount rules in its record. Payment goes to a billing service outside: its
 * stand-in here answers "unpaid", so an order stays unpaid unless a test marks it paid with markPaid.
 */
package stubserver;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers the personal-centre requests with JSON built from the shared data object. Each route
 * reaches the signed-in user's record through user and list, which create a missing user or array
 * on first use, so a new user starts with an empty cart, addresses, orders, coupons and
 * favourites. Goods and group-buy orders both go through order, which takes the next number from
 * data "nextOrder" (first D1001), subtracts a matched rule's Discount without going below zero,
 * and sets the state to UNPAID. pay/submit only appends a request marked "unpaid" and leaves the
 * state alone, so in this class only markPaid sets PAID. Lookups through find and remove compare
 * ids as text, so a numeric 7 matches "7".
 */
public final class Personal {

	/** Page sizes of the personal lists. */
	static final int PAGE_SIZE = 5;

	static void register(StubServer s) {
		s.route("user/info", r -> {
			String phone = r.user();
			JSONObject me = user(r.data, phone);
			return new JSONObject().put("phone", phone).put("name", me.optString("name", phone))
					.put("avatarUrl", me.optString("avatarUrl", "/img/avatar.png"));
		});

		// ---- cart ----
		s.route("cart/list", r -> {
			JSONArray lines = list(user(r.data, r.user()), "cart");
			JSONArray sellers = new JSONArray();
			for (int i = 0; i < lines.length(); i++) {
				JSONObject line = lines.getJSONObject(i);
				JSONObject goods = find(r.data, "goods", line.opt("goodsId"));
				String sellerId = line.has("sellerId") ? line.optString("sellerId") : goods.optString("sellerId");
				JSONObject group = null;
				for (int j = 0; j < sellers.length(); j++) {
					if (sellers.getJSONObject(j).optString("sellerId").equals(sellerId)) group = sellers.getJSONObject(j);
				}
				if (group == null) {
					JSONObject seller = find(r.data, "sellers", sellerId);
					group = new JSONObject().put("sellerId", sellerId).put("number", seller.optString("name", sellerId))
							.put("sellerChecked", false).put("buyNum", "0").put("price", "0.00").put("subGoods", new JSONArray());
					sellers.put(group);
				}
				int quantity = line.optInt("quantity", 1);
				double price = goods.optDouble("price", 0);
				group.getJSONArray("subGoods").put(new JSONObject().put("goodsId", line.optInt("goodsId"))
						.put("sellerId", sellerId).put("name", goods.optString("name")).put("imageUrl", goods.optString("imageUrl"))
						.put("price", money(price)).put("thriftPrice", money(goods.optDouble("originalPrice", price)))
						.put("quantity", quantity).put("buyNum", String.valueOf(quantity))
						.put("specId", line.optString("specId")).put("attributeId", line.optString("attributeId"))
						.put("enabled", goods.optBoolean("needAddress", true)).put("checked", false));
				group.put("buyNum", String.valueOf(Integer.parseInt(group.getString("buyNum")) + quantity));
				group.put("enabled", group.optBoolean("enabled") || goods.optBoolean("needAddress", true));
				group.put("price", money(Double.parseDouble(group.getString("price")) + price * quantity));
			}
			return new JSONObject().put("totalCount", lines.length()).put("sellers", sellers);
		});
		s.route("cart/delete", r -> {
			JSONArray lines = list(user(r.data, r.user()), "cart");
			if (remove(lines, "goodsId", r.params.opt("goodsId")) == null) throw new StubServer.Reply(404, 2, "购物车中没有这件商品");
			return new JSONObject().put("Status", 1).put("Message", "已从购物车删除");
		});

		// ---- addresses ----
		s.route("address/list", r -> new JSONObject().put("subItems", list(user(r.data, r.user()), "addresses")));
		s.route("address/save", r -> {
			JSONObject me = user(r.data, r.user());
			JSONArray all = list(me, "addresses");
			JSONObject p = r.params;
			for (String key : new String[] {"area", "remark", "name", "mobile", "zipCode"}) {
				if (p.optString(key).trim().isEmpty()) throw new StubServer.Reply(400, 2, "地址信息不完整: " + key);
			}
			String code = p.optString("code", "0");
			JSONObject address = "0".equals(code) ? null : find(all, code);
			boolean added = address == null;
			if (added) {
				int next = me.optInt("nextAddress", 1);
				me.put("nextAddress", next + 1);
				address = new JSONObject().put("code", String.valueOf(next));
				all.put(address);
			}
			for (String key : new String[] {"area", "remark", "name", "mobile", "zipCode"}) address.put(key, p.optString(key));
			address.put("description", p.optString("area") + p.optString("remark"));
			boolean isDefault = p.optBoolean("isDefault") || all.length() == 1;
			if (isDefault) {
				for (int i = 0; i < all.length(); i++) all.getJSONObject(i).put("isDefault", false);
			}
			address.put("isDefault", isDefault);
			return new JSONObject().put("Status", 1).put("Message", added ? "地址已添加" : "地址已保存").put("code", address.getString("code"));
		});
		s.route("address/delete", r -> {
			JSONArray all = list(user(r.data, r.user()), "addresses");
			if (remove(all, "code", r.params.optString("code")) == null) throw new StubServer.Reply(404, 2, "没有这个地址");
			return new JSONObject().put("Status", 1).put("Message", "地址已删除");
		});
		registerOrders(s);
		registerLists(s);
	}

	/** The user's paged lists: group-buy orders, goods orders, coupons and favourites. */
	static void registerLists(StubServer s) {
		// group-buy orders, newest first: {page}
		s.route("orders/groupbuy/list", r -> {
			JSONArray orders = list(user(r.data, r.user()), "orders"), rows = new JSONArray();
			for (int i = orders.length() - 1; i >= 0; i--) {
				JSONObject order = orders.getJSONObject(i);
				if (order.getInt("type") == GOODS) continue;
				JSONObject line = order.getJSONArray("lines").getJSONObject(0);
				JSONObject deal = deal(r.data, line.optString("goodsId"));
				if (deal == null) deal = new JSONObject();
				JSONObject seller = find(r.data, "sellers", deal.opt("sellerId"));
				rows.put(new JSONObject().put("number", order.getString("orderNo")).put("orderStatus", order.getInt("state"))
						.put("groupType", deal.optInt("type", 1)).put("activityId", line.optString("goodsId"))
						.put("name", line.optString("name")).put("price", money(order.getDouble("total")))
						.put("imageUrl", deal.optString("imageUrl")).put("subtitle", deal.optString("title"))
						.put("merchantName", seller.optString("name")).put("sellerId", seller.optString("id"))
						.put("count", line.optInt("quantity")).put("area", order.optString("area"))
						.put("street", order.optString("address")).put("phone", order.optString("mobile"))
						.put("extraInfo", order.optString("remark")));
			}
			return StubServer.page(rows, Math.max(1, r.params.optInt("page", 1)), PAGE_SIZE, "list");
		});
		// goods orders, newest first, of one state (0 for all): {status, page}
		s.route("orders/goods/list", r -> {
			JSONArray orders = list(user(r.data, r.user()), "orders"), rows = new JSONArray();
			int status = r.params.optInt("status");
			for (int i = orders.length() - 1; i >= 0; i--) {
				JSONObject order = orders.getJSONObject(i);
				if (order.getInt("type") != GOODS || (status != 0 && order.getInt("state") != status)) continue;
				JSONObject line = order.getJSONArray("lines").getJSONObject(0);
				JSONObject goods = find(r.data, "goods", line.opt("goodsId"));
				JSONObject seller = find(r.data, "sellers", goods.opt("sellerId"));
				int more = order.getJSONArray("lines").length() - 1;
				rows.put(new JSONObject().put("id", order.getString("orderNo")).put("status", state(r.data, order.getInt("state")))
						.put("merchant", seller.optString("name")).put("sellerId", seller.optString("id"))
						.put("goods", new JSONObject().put("goodsId", goods.optInt("id")).put("name", goods.optString("name"))
								.put("imageUrl", goods.optString("imageUrl")).put("presentPrice", money(order.getDouble("total")))
								.put("subtitle", line.optInt("quantity") + "件" + (more > 0 ? "，另有" + more + "种商品" : ""))));
			}
			return StubServer.page(rows, Math.max(1, r.params.optInt("page", 1)), PAGE_SIZE, "list");
		});
		// the user's coupons: {page}
		s.route("coupons/mine", r -> {
			JSONArray mine = list(user(r.data, r.user()), "coupons"), rows = new JSONArray();
			String today = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date());
			for (int i = mine.length() - 1; i >= 0; i--) {
				JSONObject held = mine.getJSONObject(i);
				JSONObject coupon = find(r.data, "coupons", held.opt("couponId"));
				String end = coupon.optString("validateEnd");
				long days = end.isEmpty() ? 0 : java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(today), java.time.LocalDate.parse(end));
				rows.put(new JSONObject().put("id", held.optString("couponId")).put("name", coupon.optString("name"))
						.put("imageUrl", coupon.optString("imageUrl")).put("startDate", coupon.optString("validateStart"))
						.put("endDate", end).put("daySurplus", days >= 0 ? "剩余" + days + "天" : "已过期")
						.put("randomCode", held.optString("randomCode")).put("canDownload", days >= 0)
						.put("type", 3).put("targetId", held.optString("couponId")));
			}
			return StubServer.page(rows, Math.max(1, r.params.optInt("page", 1)), PAGE_SIZE, "list");
		});
		// sends a held coupon's code to the user's phone again: {couponId}
		s.route("coupons/download", r -> {
			String phone = r.user();
			JSONObject held = null;
			JSONArray mine = list(user(r.data, phone), "coupons");
			for (int i = 0; i < mine.length(); i++) {
				if (mine.getJSONObject(i).optString("couponId").equals(r.params.optString("couponId"))) held = mine.getJSONObject(i);
			}
			if (held == null) throw new StubServer.Reply(404, 2, "您没有这张优惠券");
			JSONObject coupon = find(r.data, "coupons", held.opt("couponId"));
			if (coupon.optString("validateEnd").compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date())) < 0) {
				throw new StubServer.Reply(400, 2, "优惠券已过期");
			}
			String to = held.optString("mobile", phone).isEmpty() ? phone : held.optString("mobile", phone);
			System.out.println("[stub server] SMS to " + to + ": " + coupon.optString("name") + " 验证码 " + held.optString("randomCode"));
			return new JSONObject().put("Status", 1).put("Message", "优惠券验证码已发送到" + to);
		});
		// favourites of one kind (1 coupon, 2 goods, 3 seller), newest first: {type, page}
		s.route("favorites/list", r -> {
			int type = r.params.optInt("type");
			String kind = type == 1 ? "coupon" : type == 2 ? "goods" : "seller";
			JSONArray favorites = list(user(r.data, r.user()), "favorites"), rows = new JSONArray();
			for (int i = favorites.length() - 1; i >= 0; i--) {
				JSONObject fav = favorites.getJSONObject(i);
				if (!kind.equals(fav.optString("type"))) continue;
				JSONObject row = new JSONObject().put("id", kind + "-" + fav.optString("id"));
				if (type == 1) {
					JSONObject c = find(r.data, "coupons", fav.opt("id"));
					row.put("couponId", c.optString("id")).put("title", c.optString("name")).put("imageUrl", c.optString("imageUrl"))
							.put("startDate", c.optString("validateStart")).put("endDate", c.optString("validateEnd"));
				} else if (type == 2) {
					JSONObject g = find(r.data, "goods", fav.opt("id"));
					row.put("goodsId", g.optString("id")).put("name", g.optString("name")).put("imageUrl", g.optString("imageUrl"))
							.put("presentPrice", g.optString("price")).put("originalPrice", g.optString("originalPrice"));
				} else {
					JSONObject sel = find(r.data, "sellers", fav.opt("id"));
					row.put("sellerId", sel.optString("id")).put("shopName", sel.optString("name")).put("shopImageUrl", sel.optString("picUrl"))
							.put("tel", sel.optString("tel")).put("address", sel.optString("address"))
							.put("title2", find(r.data, "sellerCategories", sel.optString("typeId")).optString("name"))
							.put("title4", sel.optString("rating")).put("title6", sel.optString("avgCost"));
				}
				rows.put(row);
			}
			String key = type == 1 ? "coupons" : type == 2 ? "goods" : "sellers";
			return StubServer.page(rows, Math.max(1, r.params.optInt("page", 1)), PAGE_SIZE, key);
		});
		// removes one favourite: {id: "<kind>-<id>"}
		s.route("favorites/delete", r -> {
			String[] ref = r.params.optString("id").split("-", 2);
			JSONArray favorites = list(user(r.data, r.user()), "favorites");
			for (int i = 0; ref.length == 2 && i < favorites.length(); i++) {
				JSONObject fav = favorites.getJSONObject(i);
				if (fav.optString("type").equals(ref[0]) && fav.optString("id").equals(ref[1])) {
					favorites.remove(i);
					return new JSONObject().put("Status", 1).put("Message", "已取消收藏");
				}
			}
			throw new StubServer.Reply(404, 2, "没有这个收藏");
		});
	}

	/** Order types, as the client's order "stock": group buy, group buy with a broadband sign-up, goods. */
	static final int GROUP_BUY = 1, GROUP_BUY_ADSL = 2, GOODS = 3;
	/** Order states, the index of the app's order state names (data "orderStates"): unpaid, paid (to redeem). */
	static final int UNPAID = 1, PAID = 2;

	static void registerOrders(StubServer s) {
		// goods of the cart or of one goods page: {addressId, goods: [{goodsId, quantity, specId, attributeId}]}
		s.route("orders/goods", r -> {
			JSONObject me = user(r.data, r.user());
			JSONArray wanted = r.params.optJSONArray("goods");
			if (wanted == null || wanted.length() == 0) throw new StubServer.Reply(400, 2, "没有商品,无法提交订单");
			JSONArray lines = new JSONArray();
			double total = 0, list = 0;
			boolean needAddress = false;
			for (int i = 0; i < wanted.length(); i++) {
				JSONObject w = wanted.getJSONObject(i);
				JSONObject goods = find(r.data, "goods", w.opt("goodsId"));
				if (goods.length() == 0) throw new StubServer.Reply(404, 2, "商品不存在: " + w.opt("goodsId"));
				int quantity = w.optInt("quantity");
				if (quantity < 1) throw new StubServer.Reply(400, 2, "请输入正确的数量");
				double price = goods.optDouble("price", 0);
				total += price * quantity;
				list += goods.optDouble("originalPrice", price) * quantity;
				needAddress |= goods.optBoolean("needAddress", true);
				lines.put(new JSONObject().put("goodsId", goods.get("id")).put("name", goods.optString("name"))
						.put("price", price).put("quantity", quantity).put("specId", w.optString("specId"))
						.put("attributeId", w.optString("attributeId")));
			}
			JSONObject address = address(me, r.params.optInt("addressId"), needAddress);
			// the goods screens offer no reduction rule, so a goods order gets none
			JSONObject order = order(r.data, me, GOODS, lines, total, list, address, null);
			// the ordered goods leave the cart
			JSONArray cart = list(me, "cart");
			for (int i = 0; i < lines.length(); i++) remove(cart, "goodsId", lines.getJSONObject(i).get("goodsId"));
			return reply(r.data, order, "订单已提交，请尽快付款");
		});
		// one group buy: {groupBuyId, quantity, addressId, info, remark, ruleId} and, for a broadband sign-up, {price, adslOrderId}
		s.route("orders/groupbuy", r -> {
			JSONObject me = user(r.data, r.user());
			JSONObject deal = deal(r.data, r.params.optString("groupBuyId"));
			if (deal == null) throw new StubServer.Reply(404, 2, "团购活动不存在");
			int quantity = r.params.optInt("quantity");
			if (quantity < 1) throw new StubServer.Reply(400, 2, "请输入正确的数量");
			if (deal.has("limit") && quantity > deal.optInt("limit")) throw new StubServer.Reply(400, 2, "每人限购" + deal.optInt("limit") + "件");
			if (deal.has("stock") && deal.optInt("sold") + quantity > deal.optInt("stock")) throw new StubServer.Reply(400, 2, "库存不足");
			boolean adsl = r.params.has("adslOrderId");
			double price = adsl && r.params.optString("price").length() > 0 ? r.params.optDouble("price")
					: deal.optDouble(deal.optBoolean("tagged") ? "tagPrice" : "price", 0);
			double total = price * quantity, list = deal.optDouble("originalPrice", price) * quantity;
			JSONObject address = address(me, r.params.optInt("addressId"), deal.optBoolean("needsAddress"));
			JSONObject rule = rule(deal.optJSONArray("rules"), r.params.optString("ruleId"), total);
			JSONArray lines = new JSONArray().put(new JSONObject().put("goodsId", deal.optString("activityId", deal.optString("id")))
					.put("name", deal.optString("name")).put("price", price).put("quantity", quantity));
			JSONObject order = order(r.data, me, adsl ? GROUP_BUY_ADSL : GROUP_BUY, lines, total, list, address, rule);
			order.put("info", r.params.optString("info")).put("remark", r.params.optString("remark"));
			if (adsl) order.put("adslOrderId", r.params.optInt("adslOrderId"));
			deal.put("sold", deal.optInt("sold") + quantity);
			return reply(r.data, order, "订单已提交，请尽快付款");
		});
		s.route("pay/ways", r -> {
			JSONObject order = order(user(r.data, r.user()), r.params.optString("orderNo"));
			if (order.getInt("state") != UNPAID) throw new StubServer.Reply(400, 2, "该订单" + state(r.data, order.getInt("state")) + "，无需付款");
			JSONArray all = r.data.optJSONArray("payWays"), ways = new JSONArray();
			for (int i = 0; all != null && i < all.length(); i++) {
				JSONObject way = all.getJSONObject(i);
				JSONArray types = way.optJSONArray("orderTypes");
				boolean fits = types == null;
				for (int j = 0; types != null && j < types.length(); j++) fits |= types.getInt(j) == order.getInt("type");
				if (fits) ways.put(way);
			}
			return new JSONObject().put("replies", ways);
		});
		// the SMS code that confirms an offline payment (charged to the phone bill); written to the server's log
		s.route("pay/sms", r -> {
			r.user();
			String phone = r.params.optString("phone");
			if (!phone.matches("1\\d{10}")) throw new StubServer.Reply(400, 2, "请输入正确的手机号码");
			String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
			r.session.put("paySms", phone + ":" + code);
			System.out.println("[stub server] pay SMS to " + phone + ": " + code);
			return new JSONObject().put("Status", 1).put("Message", "验证码已发送，请注意查收短信");
		});
		// hands the payment to the billing service; its stand-in answers "unpaid", so the order stays unpaid
		s.route("pay/submit", r -> {
			JSONObject order = order(user(r.data, r.user()), r.params.optString("orderNo"));
			if (order.getInt("state") != UNPAID) throw new StubServer.Reply(400, 2, "该订单" + state(r.data, order.getInt("state")) + "，无需付款");
			JSONObject way = find(r.data, "payWays", r.params.opt("payWayId"));
			if (way.length() == 0) throw new StubServer.Reply(400, 2, "请选择支付方式");
			list(order, "payRequests").put(new JSONObject().put("payWayId", way.get("id")).put("billing", "unpaid"));
			if (way.optBoolean("onlinePay") || way.optBoolean("webPay")) {
				return new JSONObject().put("Status", 1).put("Message", "/pay/page?orderNo=" + order.getString("orderNo") + "&way=" + way.get("id"));
			}
			if (r.session.get("paySms") == null) throw new StubServer.Reply(400, 2, "请先获取短信验证码");
			r.session.remove("paySms");
			return new JSONObject().put("Status", 1).put("Message", "支付请求已提交，订单" + order.getString("orderNo") + "等待扣款确认");
		});
		s.route("pay/page", r -> new JSONObject().put("Message", "在线支付暂不可用，订单仍为待付款"));
		s.route("orders/detail", r -> reply(r.data, order(user(r.data, r.user()), r.params.optString("orderNo")), ""));
		s.route("orders/rules", r -> {
			JSONObject order = order(user(r.data, r.user()), r.params.optString("orderNo"));
			JSONArray rules = new JSONArray();
			if (order.has("rule")) rules.put(order.getJSONObject("rule"));
			return new JSONObject().put("ReductionRules", rules);
		});
	}

	/** Marks an order paid, as the billing service's confirmation would: for tests, no route reaches it. */
	public static void markPaid(StubServer server, String phone, String orderNo) throws Exception {
		synchronized (server.data()) {
			order(user(server.data(), phone), orderNo).put("state", PAID);
		}
	}

	/** The user's address of that id; a 400 when the order needs one and there is none. */
	static JSONObject address(JSONObject me, int id, boolean needed) throws Exception {
		JSONObject address = find(list(me, "addresses"), String.valueOf(id));
		if (address == null && needed) throw new StubServer.Reply(400, 2, "请选择收货地址");
		return address;
	}

	/** The group buy of that id (data "deals"), or null. */
	static JSONObject deal(JSONObject data, String id) throws Exception {
		JSONArray deals = data.optJSONArray("deals");
		for (int i = 0; deals != null && i < deals.length(); i++) {
			JSONObject d = deals.getJSONObject(i);
			if (id.equals(d.optString("activityId")) || id.equals(d.optString("id"))) return d;
		}
		return null;
	}

	/** The chosen reduction rule (by ruleId) when the amount reaches its goal; null for an empty ruleId or none. */
	static JSONObject rule(JSONArray rules, String chosen, double amount) throws Exception {
		for (int i = 0; rules != null && i < rules.length(); i++) {
			JSONObject rule = rules.getJSONObject(i);
			if (rule.optDouble("Goal") <= amount && chosen.equals(rule.optString("ruleId"))) return rule;
		}
		return null;
	}

	/** A new unpaid order in the user's list. */
	static JSONObject order(JSONObject data, JSONObject me, int type, JSONArray lines, double total, double list,
			JSONObject address, JSONObject rule) throws Exception {
		int next = data.optInt("nextOrder", 1001);
		data.put("nextOrder", next + 1);
		double discount = rule == null ? 0 : rule.optDouble("Discount");
		double pay = cents(Math.max(0, total - discount));
		JSONObject order = new JSONObject().put("orderNo", "D" + next).put("type", type).put("lines", lines)
				.put("amount", cents(total)).put("total", pay).put("thrift", cents(list - pay)).put("state", UNPAID)
				.put("createdAt", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new java.util.Date()));
		if (address != null) order.put("address", address.optString("remark")).put("addressCode", address.optString("code"))
				.put("area", address.optString("area")).put("mobile", address.optString("mobile"));
		if (rule != null) order.put("rule", rule);
		list(me, "orders").put(order);
		return order;
	}

	/** The user's order of that number; a 404 for another user's or none. */
	static JSONObject order(JSONObject me, String orderNo) throws Exception {
		JSONArray orders = list(me, "orders");
		for (int i = 0; i < orders.length(); i++) {
			if (orders.getJSONObject(i).optString("orderNo").equals(orderNo)) return orders.getJSONObject(i);
		}
		throw new StubServer.Reply(404, 2, "订单不存在");
	}

	/** An order as the client reads it (its ProductDetail): number, type, goods, totals, address, state. */
	static JSONObject reply(JSONObject data, JSONObject order, String message) throws Exception {
		JSONObject first = order.getJSONArray("lines").getJSONObject(0);
		int quantity = 0;
		for (int i = 0; i < order.getJSONArray("lines").length(); i++) quantity += order.getJSONArray("lines").getJSONObject(i).optInt("quantity");
		return new JSONObject().put("name", order.getString("orderNo")).put("stock", order.getInt("type"))
				.put("model", message).put("brand", first.optString("name")).put("price", first.optDouble("price"))
				.put("quantity", quantity).put("weight", order.getDouble("total")).put("width", order.getDouble("total"))
				.put("volume", order.getDouble("thrift")).put("code", order.optString("address"))
				.put("onSale", order.getInt("state") == UNPAID).put("level", order.getInt("state"))
				.put("description", state(data, order.getInt("state"))).put("tags", order.getJSONArray("lines"));
	}

	/** The name of an order state (data "orderStates"). */
	static String state(JSONObject data, int state) throws Exception {
		JSONArray states = data.optJSONArray("orderStates");
		for (int i = 0; states != null && i < states.length(); i++) {
			if (states.getJSONObject(i).optInt("id") == state) return states.getJSONObject(i).optString("name");
		}
		return String.valueOf(state);
	}

	/** The user's state (users -> phone), created on first use. */
	static JSONObject user(JSONObject data, String phone) throws Exception {
		JSONObject users = data.optJSONObject("users");
		if (users == null) data.put("users", users = new JSONObject());
		JSONObject me = users.optJSONObject(phone);
		if (me == null) users.put(phone, me = new JSONObject());
		return me;
	}

	/** The named array of an object, created on first use. */
	static JSONArray list(JSONObject o, String key) throws Exception {
		JSONArray a = o.optJSONArray(key);
		if (a == null) o.put(key, a = new JSONArray());
		return a;
	}

	/** The record of data[key] whose "id" is id (compared as text), or an empty object. */
	static JSONObject find(JSONObject data, String key, Object id) throws Exception {
		JSONObject found = find(data.optJSONArray(key), String.valueOf(id));
		return found == null ? new JSONObject() : found;
	}

	/** The element whose "id" or "code" is id, or null. */
	static JSONObject find(JSONArray all, String id) throws Exception {
		for (int i = 0; all != null && i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			if (id.equals(o.optString("id", o.optString("code", null)))) return o;
		}
		return null;
	}

	/** Removes the first element whose key is value (compared as text); the removed element or null. */
	static JSONObject remove(JSONArray all, String key, Object value) throws Exception {
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optString(key).equals(String.valueOf(value))) {
				return (JSONObject) all.remove(i);
			}
		}
		return null;
	}

	/** An amount rounded to cents, as the amounts of an order go out. */
	static double cents(double amount) {
		return Math.round(amount * 100) / 100.0;
	}

	static String money(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}
}
