/*
 * Part of the back-end stand-in (see StubServer): the requests of one area of the app - group buys and flash sales
 * (list, filters, detail, ads, rules, related deals, tag price, flash-sale qualification), mobile offers (types, list,
 * detail, options, qualification, registration) and ADSL registration (communities, register).
 * A deal's status comes from its start/end times and stock against the clock: 1 open, 2 not started, 3 finished,
 * 4 sold out, 5 limited to WAP/WEB.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class Deals {

	/** Rows per page of the group-buy and offer lists, and of the community list. */
	private static final int PAGE_SIZE = 5;

	static void register(StubServer s) {
		s.route("groupbuy/filters", r -> r.data.getJSONObject("groupbuyFilters"));

		// The categories that hold deals of the type ("0": all types).
		s.route("groupbuy/sorts", r -> {
			String type = r.params.optString("type", "0");
			JSONArray sorts = new JSONArray();
			JSONArray all = r.data.getJSONArray("groupbuySorts");
			for (int i = 0; i < all.length(); i++) {
				JSONObject sort = all.getJSONObject(i);
				for (JSONObject deal : deals(r.data)) {
					if (deal.optString("sortId").equals(sort.optString("sortId")) && ofType(deal, type)) {
						sorts.put(sort);
						break;
					}
				}
			}
			return new JSONObject().put("sorts", sorts);
		});

		// type 0 all, 1 group buys, 2 flash sales, 3 special offers (flash-sale priced); sortId and hotTag 0 mean any;
		// orderBy 0 default, 1 lowest price, 2 most sold, 3 newest start.
		s.route("groupbuy/list", r -> {
			String type = r.params.optString("type", "0");
			int sortId = r.params.optInt("sortId");
			int hotTag = r.params.optInt("hotTag");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject deal : deals(r.data)) {
				if (!ofType(deal, type)) continue;
				if (sortId != 0 && deal.optInt("sortId") != sortId) continue;
				if (hotTag != 0 && !contains(deal.optJSONArray("hotTags"), hotTag)) continue;
				rows.add(deal);
			}
			int orderBy = r.params.optInt("orderBy");
			if (orderBy == 1) rows.sort((a, b) -> Double.compare(a.optDouble("price"), b.optDouble("price")));
			else if (orderBy == 2) rows.sort((a, b) -> b.optInt("sold") - a.optInt("sold"));
			else if (orderBy == 3) rows.sort((a, b) -> b.optString("start").compareTo(a.optString("start")));
			JSONArray items = new JSONArray();
			for (JSONObject deal : rows) items.put(row(deal));
			return StubServer.page(items, Math.max(1, r.params.optInt("page", 1)), PAGE_SIZE, "items");
		});

		s.route("groupbuy/detail", r -> {
			JSONObject deal = deal(r.data, r.params.optString("activityId"));
			JSONObject o = row(deal);
			for (String key : new String[] {"picUrl", "originalPrice", "phoneFee", "manual", "content", "specialType", "specialActivityId",
					"shareUrl", "shareId"}) {
				o.put(key, deal.optString(key));
			}
			o.put("tagged", deal.optBoolean("tagged")).put("remark", deal.optBoolean("remark"))
					.put("wapOnly", deal.optInt("wapOnly")).put("webOnly", deal.optInt("webOnly"))
					.put("groupCount", deal.optInt("sold")).put("seckillCount", deal.optInt("sold"))
					.put("discount", String.format(Locale.CHINA, "%.1f", deal.optDouble("price") * 10 / deal.optDouble("originalPrice")))
					.put("remainingTime", String.valueOf(remaining(deal)));
			// what the order screen reads: mode "2" orders a broadband deal with its sign-up (price and sign-up order),
			// "1" any other; the quantity it starts at (the per-person limit, else 1); the info fields the order asks for
			o.put("mode", "3".equals(deal.optString("specialType")) ? "2" : "1")
					.put("needsAddress", deal.optBoolean("needsAddress")).put("count", deal.optInt("limit", 1));
			JSONArray fields = new JSONArray();
			JSONArray infoFields = deal.optJSONArray("infoFields");
			for (int i = 0; infoFields != null && i < infoFields.length(); i++) {
				JSONObject field = infoFields.getJSONObject(i);
				fields.put(new JSONObject().put("versionName", field.optString("kind")).put("downloadUrl", field.optString("label"))
						.put("minVersion", field.optInt("maxLength")));
			}
			o.put("extra", new JSONObject().put("items", fields));
			JSONObject term = deal.optJSONObject("currentTerm");
			o.put("termInfo", new JSONObject(term == null ? "{}" : term.toString())
					.put("terms", deal.has("terms") ? deal.getJSONArray("terms") : new JSONArray()));
			return o;
		});

		s.route("groupbuy/ads", r -> {
			JSONObject deal = deal(r.data, r.params.optString("activityId"));
			boolean seckill = "2".equals(deal.optString("type"));
			boolean wanted = "seckill".equals(r.params.optString("kind")) == seckill;
			return new JSONObject().put("LISTS", wanted && deal.has("ads") ? deal.getJSONArray("ads") : new JSONArray());
		});

		s.route("groupbuy/rules", r -> {
			JSONObject deal = deal(r.data, r.params.optString("activityId"));
			return new JSONObject().put("ReductionRules", deal.has("rules") ? deal.getJSONArray("rules") : new JSONArray());
		});

		// The other deals that have not finished, from offset first, size of them.
		s.route("groupbuy/related", r -> {
			String id = r.params.optString("activityId");
			deal(r.data, id);
			JSONArray related = new JSONArray();
			for (JSONObject deal : deals(r.data)) {
				if (deal.optString("activityId").equals(id) || status(deal) == 3) continue;
				related.put(new JSONObject().put("ActivityID", deal.optString("activityId")).put("ActType", deal.optInt("type"))
						.put("PresentPrice", deal.optString("price")).put("OriginalPrice", deal.optString("originalPrice"))
						.put("PictureUrl", deal.optString("imageUrl")).put("ShortTitle", deal.optString("name")));
			}
			int first = Math.max(0, r.params.optInt("first"));
			int size = Math.max(0, r.params.optInt("size"));
			JSONArray lists = new JSONArray();
			for (int i = first; i < Math.min(related.length(), first + size); i++) lists.put(related.get(i));
			return new JSONObject().put("totalCount", related.length()).put("LISTS", lists);
		});

		// The signed-in user's price: the tag price where the deal has one.
		s.route("groupbuy/tagprice", r -> {
			r.user();
			JSONObject deal = deal(r.data, r.params.optString("activityId"));
			return new JSONObject().put("tagPrice", deal.optString("tagPrice", deal.optString("price")));
		});

		// A flash sale is open to a user while it runs, has stock, and the user's orders of it stay under its limit.
		s.route("seckill/qualify", r -> {
			String phone = r.user();
			JSONObject deal = deal(r.data, r.params.optString("activityId"));
			int status = status(deal);
			JSONObject reply = new JSONObject().put("qualified", false);
			if (status == 2) return reply.put("message", "秒杀尚未开始");
			if (status == 3) return reply.put("message", "秒杀已结束");
			if (status == 4) return reply.put("message", "商品已被抢光");
			int bought = 0;
			JSONArray orders = Personal.user(r.data, phone).optJSONArray("orders");
			for (int i = 0; orders != null && i < orders.length(); i++) {
				JSONObject order = orders.optJSONObject(i);
				if (order == null || order.optInt("type") == Personal.GOODS) continue;
				// a group-buy order names its deal as its line's goodsId (orders/groupbuy)
				if (deal.optString("activityId").equals(order.getJSONArray("lines").getJSONObject(0).optString("goodsId"))) bought++;
			}
			if (bought >= deal.optInt("limit", 1)) return reply.put("message", "每个号码限秒 " + deal.optInt("limit", 1) + " 次，您已参与过");
			return reply.put("qualified", true).put("message", "");
		});

		s.route("mobile/types", r -> new JSONObject().put("types", r.data.getJSONArray("mobileTypes")));

		s.route("mobile/offers", r -> {
			String typeId = r.params.optString("typeId", "0");
			JSONArray items = new JSONArray();
			JSONArray all = r.data.getJSONArray("mobileOffers");
			for (int i = 0; i < all.length(); i++) {
				JSONObject offer = all.getJSONObject(i);
				if (!"0".equals(typeId) && !typeId.equals(offer.optString("typeId"))) continue;
				JSONObject row = new JSONObject();
				for (String key : new String[] {"eventId", "name", "imageUrl", "price", "subtitle"}) row.put(key, offer.optString(key));
				items.put(row.put("isNew", offer.optBoolean("isNew")).put("isHot", offer.optBoolean("isHot")));
			}
			return StubServer.page(items, Math.max(1, r.params.optInt("page", 1)), PAGE_SIZE, "items");
		});

		s.route("mobile/offer", r -> {
			JSONObject o = new JSONObject(offer(r.data, r.params.optString("eventId")).toString());
			o.remove("options");
			o.remove("qualifyPrefixes");
			return o;
		});

		s.route("mobile/options", r -> new JSONObject().put("items", offer(r.data, r.params.optString("eventId")).getJSONArray("options")));

		s.route("mobile/qualify", r -> {
			boolean qualified = qualified(offer(r.data, r.params.optString("eventId")), r.user());
			return new JSONObject().put("qualified", qualified)
					.put("Message", qualified ? "您符合本活动的参与条件，可以办理" : "很抱歉，您的号码暂不符合本活动的参与条件");
		});

		// Registers the option for the user once: not qualified or already registered is refused.
		s.route("mobile/register", r -> {
			String phone = r.user();
			JSONObject offer = offer(r.data, r.params.optString("eventId"));
			JSONObject option = null;
			JSONArray options = offer.getJSONArray("options");
			for (int i = 0; i < options.length(); i++) {
				if (options.getJSONObject(i).optString("itemId").equals(r.params.optString("itemId"))) option = options.getJSONObject(i);
			}
			if (option == null || option.optString("command").trim().isEmpty()) throw new StubServer.Reply(404, 1, "该业务暂不能办理");
			JSONObject reply = new JSONObject().put("accepted", false);
			if (!qualified(offer, phone)) return reply.put("Message", "很抱歉，您的号码暂不符合本活动的参与条件");
			JSONObject user = Personal.user(r.data, phone);
			JSONArray done = user.optJSONArray("mobileOptions");
			if (done == null) user.put("mobileOptions", done = new JSONArray());
			if (contains(done, option.optString("itemId"))) return reply.put("Message", "您已办理过" + option.optString("title"));
			done.put(option.optString("itemId"));
			return reply.put("accepted", true).put("Message", "办理成功：" + option.optString("title") + "（指令 " + option.optString("command") + "）");
		});

		// The communities of a registration campaign, by district (empty: all) and keyword.
		s.route("adsl/places", r -> {
			JSONObject campaign = campaign(r.data, r.params.optInt("placeId"));
			String area = r.params.optString("area");
			String keyword = r.params.optString("keyword").trim();
			JSONArray places = new JSONArray();
			JSONArray all = campaign == null ? new JSONArray() : campaign.getJSONArray("places");
			for (int i = 0; i < all.length(); i++) {
				JSONObject place = all.getJSONObject(i);
				if (!area.isEmpty() && !area.equals(place.optString("district"))) continue;
				if (!keyword.isEmpty() && !place.optString("body").contains(keyword) && !place.optString("title").contains(keyword)) continue;
				places.put(place);
			}
			return StubServer.page(places, Math.max(1, r.params.optInt("page", 1)), PAGE_SIZE, "places");
		});

		// Registers the user for a campaign: total is the registration's order id, priority 0 when accepted.
		s.route("adsl/register", r -> {
			String phone = r.user();
			int registerId = r.params.optInt("registerId");
			JSONObject campaign = campaign(r.data, registerId);
			if (campaign == null) throw new StubServer.Reply(404, 1, "登记活动不存在");
			JSONObject reply = new JSONObject().put("priority", 1);
			boolean known = false;
			JSONArray places = campaign.getJSONArray("places");
			for (int i = 0; i < places.length(); i++) known |= places.getJSONObject(i).optInt("kind") == r.params.optInt("buildingId");
			if (!known) return reply.put("subtitle", "请选择可办理的小区");
			String idcard = r.params.optString("idcard");
			JSONObject user = Personal.user(r.data, phone);
			JSONArray regs = user.optJSONArray("adsl");
			if (regs == null) user.put("adsl", regs = new JSONArray());
			for (int i = 0; i < regs.length(); i++) {
				if (regs.getJSONObject(i).optInt("registerId") == registerId && regs.getJSONObject(i).optString("idcard").equalsIgnoreCase(idcard)) {
					return reply.put("subtitle", "该身份证号码已登记过本活动");
				}
			}
			int orderId = r.data.optInt("adslNextOrderId", 90001);
			r.data.put("adslNextOrderId", orderId + 1);
			regs.put(new JSONObject().put("orderId", orderId).put("registerId", registerId).put("buildingId", r.params.optInt("buildingId"))
					.put("linkman", r.params.optString("linkman")).put("mobile", r.params.optString("mobile")).put("idcard", idcard)
					.put("orderNum", r.params.optString("orderNum")).put("remark", r.params.optString("remark")));
			return reply.put("priority", 0).put("total", orderId).put("subtitle", "登记成功");
		});
	}

	private static List<JSONObject> deals(JSONObject data) throws Exception {
		List<JSONObject> deals = new ArrayList<JSONObject>();
		JSONArray all = data.getJSONArray("deals");
		for (int i = 0; i < all.length(); i++) deals.add(all.getJSONObject(i));
		return Collections.unmodifiableList(deals);
	}

	private static JSONObject deal(JSONObject data, String activityId) throws Exception {
		for (JSONObject deal : deals(data)) {
			if (deal.optString("activityId").equals(activityId)) return deal;
		}
		throw new StubServer.Reply(404, 1, "活动不存在或已下架");
	}

	private static boolean ofType(JSONObject deal, String type) {
		if ("1".equals(type) || "2".equals(type)) return type.equals(deal.optString("type"));
		if ("3".equals(type)) return deal.optBoolean("isFlashSale");
		return true;
	}

	/** A list row: what the lists show of a deal. */
	private static JSONObject row(JSONObject deal) throws Exception {
		JSONObject o = new JSONObject();
		for (String key : new String[] {"activityId", "type", "name", "title", "imageUrl", "price"}) o.put(key, deal.optString(key));
		return o.put("id", deal.optString("activityId")).put("status", status(deal))
				.put("isNew", deal.optBoolean("isNew")).put("isFlashSale", deal.optBoolean("isFlashSale"))
				.put("hasReductionRule", deal.has("rules") && deal.getJSONArray("rules").length() > 0)
				.put("groupBuyCount", deal.optString("sold")).put("secKillCount", deal.optString("sold"));
	}

	private static long time(String text) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
	}

	static int status(JSONObject deal) throws Exception {
		long now = System.currentTimeMillis();
		if (now < time(deal.getString("start"))) return 2;
		if (now >= time(deal.getString("end"))) return 3;
		if (deal.optInt("sold") >= deal.optInt("stock")) return 4;
		if (deal.optInt("wapOnly") == 1 || deal.optInt("webOnly") == 1) return 5;
		return 1;
	}

	/** Seconds until the deal starts (not started) or ends (otherwise); 0 once finished. */
	private static long remaining(JSONObject deal) throws Exception {
		long now = System.currentTimeMillis();
		int status = status(deal);
		if (status == 3) return 0;
		long until = status == 2 ? time(deal.getString("start")) : time(deal.getString("end"));
		return Math.max(0, (until - now + 999) / 1000);
	}

	private static JSONObject offer(JSONObject data, String eventId) throws Exception {
		JSONArray all = data.getJSONArray("mobileOffers");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optString("eventId").equals(eventId)) return all.getJSONObject(i);
		}
		throw new StubServer.Reply(404, 1, "活动不存在或已结束");
	}

	/** An offer without prefixes is open to every number; otherwise the number must start with one of them. */
	private static boolean qualified(JSONObject offer, String phone) {
		JSONArray prefixes = offer.optJSONArray("qualifyPrefixes");
		if (prefixes == null || prefixes.length() == 0) return true;
		for (int i = 0; i < prefixes.length(); i++) {
			if (phone.startsWith(prefixes.optString(i))) return true;
		}
		return false;
	}

	private static JSONObject campaign(JSONObject data, int id) throws Exception {
		JSONArray all = data.getJSONArray("adslCampaigns");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optInt("id") == id) return all.getJSONObject(i);
		}
		return null;
	}

	private static boolean contains(JSONArray array, Object value) {
		for (int i = 0; array != null && i < array.length(); i++) {
			if (String.valueOf(array.opt(i)).equals(String.valueOf(value))) return true;
		}
		return false;
	}
}
