/*
 * Part of the back-end stand-in (see StubServer): SMS codes, sign-in and sign-out. The SMS gateway is outside:
 * a fresh code is made per phone and written to the server's log, where a person or a test reads it.
 */
package stubserver;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

final class Auth {

	/** The last code sent to each phone, with the time it was sent. */
	static final Map<String, String[]> CODES = new ConcurrentHashMap<String, String[]>();
	private static final SecureRandom RANDOM = new SecureRandom();
	/** A code is good for ten minutes. */
	private static final long CODE_LIFE = 10 * 60 * 1000;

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
	}
}
