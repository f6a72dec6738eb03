/*
 * Part of the back-end stand-in (see StubServer): lotteries (the scratch card and the red packet), and the movie
 * area. Each lottery in data.json ("lotteries") has its own draw limit per user and its own prize table, each
 * prize with the odds of drawing it; a draw picks at random against those odds. Each user's state is kept under
 * data users -> phone -> "lottery" -> lotteryId -> {"used": draws made, "records": [draw records]}; a record
 * {id, lotteryId, prizeId, won, claimed, status, time}. Records carry ids unique across users ("lotteryRecordSeq").
 * Prize status codes as the history screen reads them: "0" not claimed, "2" waiting to be sent, "3" claimed.
 * Movie area: "movies", "movieRegions", "cinemas" (each with its region), "movieSchedules", "movieGuide".
 */
package stubserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class Fun {

	/** Movies per page of the poster gallery. */
	static final int MOVIE_PAGE = 10;

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(StubServer s) {
		// The lottery's description; no sign-in needed.
		s.route("lottery/detail", r -> {
			JSONObject lottery = lottery(r.data, r.params.optInt("lotteryId"));
			return new JSONObject().put("id", lottery.getInt("id")).put("title", lottery.optString("title"))
					.put("unitName", lottery.optString("unitName")).put("share", lottery.optString("share"))
					.put("shareText", lottery.optString("share")).put("detailUrl", lottery.optString("detailUrl"))
					.put("detailHtml", lottery.optString("detailHtml")).put("description", lottery.optString("detailHtml"))
					.put("picUrl", lottery.optString("picUrl")).put("jumpType", lottery.optString("jumpType"));
		});
		// The signed-in user's remaining draws: canJoin / lotteryStatus 0 while the lottery is open and draws remain.
		s.route("lottery/status", r -> {
			JSONObject lottery = lottery(r.data, r.params.optInt("lotteryId"));
			JSONObject state = state(r, lottery.getInt("id"));
			int remain = Math.max(0, lottery.optInt("limit") - state.optInt("used"));
			boolean open = lottery.optBoolean("open", true);
			String text = !open ? "活动已结束" : remain > 0 ? "您还有" + remain + "次机会" : "您的抽奖次数已用完";
			int can = open && remain > 0 ? 0 : 1;
			return new JSONObject().put("id", lottery.getInt("id")).put("canJoin", can).put("lotteryStatus", can)
					.put("remainTimes", open ? remain : 0).put("statusText", text).put("message", text);
		});
		// One draw: refused past the limit or when the lottery is closed; otherwise a prize picked by its odds.
		s.route("lottery/draw", r -> {
			JSONObject lottery = lottery(r.data, r.params.optInt("lotteryId"));
			JSONObject state = state(r, lottery.getInt("id"));
			if (!lottery.optBoolean("open", true)) throw new StubServer.Reply(403, 2, "活动已结束");
			if (state.optInt("used") >= lottery.optInt("limit")) throw new StubServer.Reply(403, 3, "您的抽奖次数已用完");
			JSONObject prize = pick(lottery.getJSONArray("prizes"));
			int seq = r.data.optInt("lotteryRecordSeq", 1000) + 1;
			r.data.put("lotteryRecordSeq", seq);
			JSONObject record = new JSONObject().put("id", seq).put("lotteryId", lottery.getInt("id"))
					.put("won", prize != null).put("prizeId", prize == null ? 0 : prize.getInt("id"))
					.put("claimed", false).put("status", "0")
					.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
			state.put("used", state.optInt("used") + 1);
			state.getJSONArray("records").put(record);
			boolean recommend = prize == null && lottery.optJSONObject("recommend") != null;
			String info = prize == null ? "很遗憾，没有中奖" : "恭喜您获得" + prize.optString("name");
			return new JSONObject().put("id", seq).put("recordId", seq).put("success", true).put("errorCode", 0)
					.put("won", prize != null).put("isActive", lottery.optBoolean("open", true))
					.put("prizeInfo", info).put("resultInfo", info)
					.put("resultMessage", info).put("resultTitle", info)
					.put("resultDetail", prize == null ? "" : prize.optString("introduction"))
					.put("resultDesc", prize == null ? "" : prize.optString("introduction"))
					.put("hasAction", recommend).put("action", recommend ? "ShowRecommend" : "")
					.put("hasRecommend", recommend).put("recommendAction", recommend ? "ShowRecommend" : "");
		});
		// A draw's prize as settled once the card is scratched (or the packet opened); a won prize of a lottery
		// that credits at once ("autoClaim") is reported as claimed on opening, the client then confirms the claim.
		s.route("lottery/prize-status", r -> {
			Object[] found = record(r, r.params.optInt("recordId"));
			if (found == null) throw new StubServer.Reply(404, 1, "没有这条抽奖记录");
			JSONObject lottery = (JSONObject) found[0];
			JSONObject record = (JSONObject) found[1];
			boolean won = record.optBoolean("won");
			return new JSONObject().put("id", record.getInt("id")).put("success", true).put("prizeReady", true)
					.put("won", won).put("claimed", record.optBoolean("claimed") || won && lottery.optBoolean("autoClaim"));
		});
		// Claims a won prize: {result 0, PrizeIntroduction, the prize's jump if it has one}; result 1 with errMsg otherwise.
		s.route("lottery/claim", r -> {
			Object[] found = record(r, r.params.optInt("recordId"));
			if (found == null) return new JSONObject().put("result", 1).put("errMsg", "没有这条中奖记录");
			JSONObject record = (JSONObject) found[1];
			if (!record.optBoolean("won")) return new JSONObject().put("result", 1).put("errMsg", "该记录未中奖，没有可领取的奖品");
			JSONObject prize = prize((JSONObject) found[0], record.optInt("prizeId"));
			record.put("claimed", true).put("status", "send".equals(prize.optString("delivery")) ? "2" : "3");
			JSONObject reply = new JSONObject().put("result", 0).put("PrizeIntroduction", prize.optString("introduction"))
					.put("errMsg", "领奖成功，" + prize.optString("introduction"));
			return jump(reply, prize.optJSONObject("action"));
		});
		// The lottery's jump target (the red packet's "get" button); ActionType 0 when it has none.
		s.route("lottery/action", r -> jump(new JSONObject(), lottery(r.data, r.params.optInt("lotteryId")).optJSONObject("action")));
		// The recommendation offered after a draw without a prize.
		s.route("lottery/recommend", r -> {
			Object[] found = record(r, r.params.optInt("recordId"));
			if (found == null) return new JSONObject().put("result", 1).put("errMsg", "没有这条抽奖记录");
			JSONObject recommend = ((JSONObject) found[0]).optJSONObject("recommend");
			if (recommend == null) return new JSONObject().put("result", 1).put("errMsg", "暂无推荐");
			return jump(new JSONObject().put("result", 0).put("errMsg", recommend.optString("text")), recommend);
		});
		// The user's prizes in one lottery, newest first: an array of rows.
		s.route("lottery/history", r -> {
			JSONObject lottery = lottery(r.data, r.params.optInt("lotteryId"));
			JSONArray records = state(r, lottery.getInt("id")).getJSONArray("records");
			JSONArray rows = new JSONArray();
			for (int i = records.length() - 1; i >= 0; i--) {
				JSONObject record = records.getJSONObject(i);
				if (!record.optBoolean("won")) continue;
				JSONObject prize = prize(lottery, record.optInt("prizeId"));
				boolean claimed = record.optBoolean("claimed");
				rows.put(new JSONObject().put("id", record.getInt("id")).put("time", record.optString("time"))
						.put("prize", prize.optString("name")).put("desc", lottery.optString("title"))
						.put("status", record.optString("status")).put("canGet", !claimed)
						.put("prizeText", text(prize)).put("prizeMessage", text(prize)));
			}
			return rows;
		});

		// One page of the poster gallery.
		s.route("movie/list", r -> StubServer.page(r.data.getJSONArray("movies"), Math.max(1, r.params.optInt("page", 1)), MOVIE_PAGE, "list"));
		s.route("movie/detail", r -> {
			JSONArray movies = r.data.getJSONArray("movies");
			for (int i = 0; i < movies.length(); i++) {
				if (movies.getJSONObject(i).optString("id").equals(r.params.optString("id"))) return movies.getJSONObject(i);
			}
			throw new StubServer.Reply(404, 1, "影片不存在");
		});
		// The region tabs of the buy screen: province is the region's key, city its label.
		s.route("movie/regions", r -> new JSONObject().put("regions", r.data.getJSONArray("movieRegions")));
		// The cinemas of a region: name carries the cinema's schedule id, phone its name (as the list shows it).
		s.route("movie/cinemas", r -> {
			JSONArray cinemas = r.data.getJSONArray("cinemas");
			JSONArray rows = new JSONArray();
			for (int i = 0; i < cinemas.length(); i++) {
				JSONObject cinema = cinemas.getJSONObject(i);
				if (cinema.optString("region").equals(r.params.optString("region"))) {
					rows.put(new JSONObject().put("name", cinema.optString("id")).put("phone", cinema.optString("name")));
				}
			}
			return new JSONObject().put("cinemas", rows);
		});
		// A cinema's schedule: phone the title, company the schedule (HTML), address the seller who sells the tickets.
		s.route("movie/schedule", r -> {
			JSONArray cinemas = r.data.getJSONArray("cinemas");
			for (int i = 0; i < cinemas.length(); i++) {
				JSONObject cinema = cinemas.getJSONObject(i);
				if (cinema.optString("id").equals(r.params.optString("id"))) {
					StringBuilder html = new StringBuilder("<table>");
					JSONArray shows = cinema.getJSONArray("schedule");
					for (int j = 0; j < shows.length(); j++) {
						JSONObject show = shows.getJSONObject(j);
						html.append("<tr><td>").append(show.optString("time")).append("</td><td>").append(show.optString("movie"))
								.append("</td><td>").append(show.optString("price")).append("元</td></tr>");
					}
					return new JSONObject().put("name", cinema.optString("id")).put("phone", cinema.optString("name") + " 排期")
							.put("company", html.append("</table>").toString()).put("address", cinema.optString("sellerId"));
				}
			}
			throw new StubServer.Reply(404, 1, "影院不存在");
		});
		s.route("movie/guide", r -> r.data.getJSONObject("movieGuide"));
	}

	static JSONObject lottery(JSONObject data, int id) throws Exception {
		JSONArray lotteries = data.getJSONArray("lotteries");
		for (int i = 0; i < lotteries.length(); i++) {
			if (lotteries.getJSONObject(i).getInt("id") == id) return lotteries.getJSONObject(i);
		}
		throw new StubServer.Reply(404, 1, "活动不存在");
	}

	static JSONObject prize(JSONObject lottery, int id) throws Exception {
		JSONArray prizes = lottery.getJSONArray("prizes");
		for (int i = 0; i < prizes.length(); i++) {
			if (prizes.getJSONObject(i).getInt("id") == id) return prizes.getJSONObject(i);
		}
		return new JSONObject();
	}

	/** What the history tells of a prize: the prize and how it is delivered. */
	static String text(JSONObject prize) {
		return prize.optString("name") + "：" + prize.optString("introduction");
	}

	/** A prize drawn against the table's odds, or null for no prize. */
	static JSONObject pick(JSONArray prizes) throws Exception {
		double roll = RANDOM.nextDouble();
		for (int i = 0; i < prizes.length(); i++) {
			roll -= prizes.getJSONObject(i).optDouble("odds");
			if (roll < 0) return prizes.getJSONObject(i);
		}
		return null;
	}

	/** The signed-in user's state in one lottery, made on first use. */
	static JSONObject state(StubServer.Request r, int lotteryId) throws Exception {
		String phone = r.user();
		JSONObject users = r.data.optJSONObject("users");
		if (users == null) r.data.put("users", users = new JSONObject());
		JSONObject user = users.optJSONObject(phone);
		if (user == null) users.put(phone, user = new JSONObject());
		JSONObject lotteries = user.optJSONObject("lottery");
		if (lotteries == null) user.put("lottery", lotteries = new JSONObject());
		JSONObject state = lotteries.optJSONObject(String.valueOf(lotteryId));
		if (state == null) lotteries.put(String.valueOf(lotteryId), state = new JSONObject().put("used", 0).put("records", new JSONArray()));
		return state;
	}

	/** The signed-in user's record with that id, as {lottery, record}; null when the user has none. */
	static Object[] record(StubServer.Request r, int recordId) throws Exception {
		JSONArray lotteries = r.data.getJSONArray("lotteries");
		for (int i = 0; i < lotteries.length(); i++) {
			JSONArray records = state(r, lotteries.getJSONObject(i).getInt("id")).getJSONArray("records");
			for (int j = 0; j < records.length(); j++) {
				if (records.getJSONObject(j).getInt("id") == recordId) return new Object[] {lotteries.getJSONObject(i), records.getJSONObject(j)};
			}
		}
		return null;
	}

	/** The reply with a jump target's ActionType, Module, ContentId and Url (ActionType 0 without one). */
	static JSONObject jump(JSONObject reply, JSONObject action) throws Exception {
		if (action == null) return reply.put("ActionType", 0);
		return reply.put("ActionType", action.optInt("ActionType")).put("Module", action.optInt("Module"))
				.put("ContentId", action.optString("ContentId")).put("Url", action.optString("Url"));
	}
}
