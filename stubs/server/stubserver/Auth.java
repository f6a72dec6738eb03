/*
 * Part of the back-end stand-in (see StubServer): SMS codes, sign-in and sign-out. The SMS gateway is outside:
 * a fresh code is made per phone and written to the server's log, where a person or a test reads it.
 * Feixin sign-in checks account and password against "feixinAccounts"; after a wrong password the session
 * must also answer a captcha (a PNG of four digits, its text written to the log); an order's captcha field is
 * checked against one made the same way. Weibo's status update
 * (2/statuses/update.json, where the setting weibo_api_url sends the app's Weibo requests) keeps each
 * post in "weiboStatuses".
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

final class Auth {

	/** The last code sent to each phone, with the time it was sent. */
	static final Map<String, String[]> CODES = new ConcurrentHashMap<String, String[]>();
	private static final SecureRandom RANDOM = new SecureRandom();
	/** A code is good for ten minutes. */
	private static final long CODE_LIFE = 10 * 60 * 1000;
	/** The last captcha text handed out (the log's last captcha line). */
	static volatile String lastCaptcha;
	/** Weibo's limit on a status, in characters. */
	private static final int STATUS_LIMIT = 140;

	static void register(StubServer s) {
		s.route("sms/code", r -> {
			String phone = r.params.optString("phone");
			if (!phone.matches("1\\d{10}")) throw new StubServer.Reply(400, 1, "请输入正确的手机号码");
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			CODES.put(phone, new String[] {code, String.valueOf(System.currentTimeMillis())});
			System.out.println("[stub server] SMS to " + phone + ": " + code);
			return new JSONObject().put("message", "验证码已发送，请注意查收短信");
		});
		s.route("login", r -> {
			String phone = r.params.optString("phone");
			String[] sent = CODES.get(phone);
			if (sent == null || !sent[0].equals(r.params.optString("code"))
					|| System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_LIFE) {
				throw new StubServer.Reply(400, 1, "验证码错误或已过期");
			}
			CODES.remove(phone);
			r.session.put("user", phone);
			return new JSONObject().put("token", UUID.randomUUID().toString()).put("userId", phone)
					.put("userName", phone).put("phone", phone);
		});
		s.route("logout", r -> {
			r.user();
			r.session.remove("user");
			return new JSONObject().put("Status", 1).put("Message", "已退出登录");
		});
		s.route("feixin/captcha", r -> captcha(r, "captcha"));
		// an order's "Captcha" info field: the code image, then the check of the typed code against it
		s.route("order/captcha", r -> captcha(r, "orderCaptcha"));
		s.route("order/captcha/check", r -> new JSONObject()
				.put("valid", r.params.optString("code").trim().equals(r.session.get("orderCaptcha"))));
		s.route("feixin/login", r -> {
			String account = r.params.optString("account");
			Object captcha = r.session.remove("captcha");
			if (r.session.containsKey("captchaRequired")
					&& (captcha == null || !captcha.equals(r.params.optString("captcha").trim()))) {
				throw new StubServer.Reply(400, 2, "验证码错误，请重新输入验证码");
			}
			JSONArray accounts = r.data.optJSONArray("feixinAccounts");
			for (int i = 0; accounts != null && i < accounts.length(); i++) {
				JSONObject a = accounts.getJSONObject(i);
				if (a.optString("account").equals(account) && a.optString("password").equals(r.params.optString("password"))) {
					r.session.remove("captchaRequired");
					r.session.put("user", account);
					return new JSONObject().put("token", UUID.randomUUID().toString()).put("userId", account)
							.put("userName", account).put("name", a.optString("name")).put("phone", account);
				}
			}
			r.session.put("captchaRequired", Boolean.TRUE);
			throw new StubServer.Reply(400, 1, "账号或密码错误，请输入验证码后重试");
		});
		s.route("2/statuses/update.json", r -> {
			if (r.params.optString("access_token").isEmpty()) throw new StubServer.Reply(403, 21301, "auth faild!");
			String status = r.params.optString("status");
			if (status.isEmpty()) throw new StubServer.Reply(400, 10016, "miss required parameter (status)");
			if (status.codePointCount(0, status.length()) > STATUS_LIMIT) throw new StubServer.Reply(400, 20012, "Text too long");
			JSONArray statuses = r.data.optJSONArray("weiboStatuses");
			if (statuses == null) r.data.put("weiboStatuses", statuses = new JSONArray());
			JSONObject post = new JSONObject().put("id", statuses.length() + 1).put("text", status)
					.put("created_at", new java.util.Date().toString());
			if (r.params.has("lat") && r.params.has("long")) {
				post.put("geo", new JSONObject().put("type", "Point").put("coordinates",
						new JSONArray().put(r.params.getDouble("lat")).put(r.params.getDouble("long"))));
			}
			statuses.put(post);
			return post;
		});
	}

	/** A new captcha for the session, kept under the key: its image as Base64 text, its text written to the log. */
	private static JSONObject captcha(StubServer.Request r, String key) throws Exception {
		String text = String.format("%04d", RANDOM.nextInt(10000));
		r.session.put(key, text);
		lastCaptcha = text;
		System.out.println("[stub server] captcha: " + text);
		return new JSONObject().put("image", Base64.getEncoder().encodeToString(captchaImage(text)));
	}

	/** Four digits drawn as blocks on a light ground, 60x24; no fonts are needed. */
	private static byte[] captchaImage(String text) throws Exception {
		String[] glyphs = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
				"111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
		BufferedImage img = new BufferedImage(60, 24, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 24; y++) for (int x = 0; x < 60; x++) img.setRGB(x, y, 0xEEEEEE);
		for (int c = 0; c < text.length(); c++) {
			String g = glyphs[text.charAt(c) - '0'];
			for (int i = 0; i < 15; i++) {
				if (g.charAt(i) != '1') continue;
				for (int dy = 0; dy < 3; dy++) for (int dx = 0; dx < 3; dx++) {
					img.setRGB(4 + c * 14 + (i % 3) * 3 + dx, 4 + (i / 3) * 3 + dy, 0x335599);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
