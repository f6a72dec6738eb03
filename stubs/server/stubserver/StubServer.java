/*
 * Stand-in for the app's own back end, which is not part of this tree. A small HTTP server on 127.0.0.1:
 * the client posts the form field RequestJson (a JSON object) to /<action>; the server answers JSON computed
 * from its seed data (data.json beside this folder) and from the request. Errors come back as
 * {"Status": n, "Message": "..."} with a non-200 code, the shape ApiResponse reads; a call that needs a
 * session and has none gets 401 with Status 0. GET /img/<name> serves a small placeholder PNG.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {

	/** One request: its parameters, its session and the server's data. */
	public static class Request {
		public final JSONObject params;
		public final Map<String, Object> session;
		public final JSONObject data;

		Request(JSONObject params, Map<String, Object> session, JSONObject data) {
			this.params = params;
			this.session = session;
			this.data = data;
		}

		/** The signed-in user's phone; answers 401 with Status 0 when there is none. */
		public String user() {
			Object phone = session.get("user");
			if (phone == null) throw new Reply(401, 0, "请先登录");
			return (String) phone;
		}
	}

	/** An error reply: HTTP code with {"Status": status, "Message": message}. */
	public static class Reply extends RuntimeException {
		final int code;
		final int status;

		public Reply(int code, int status, String message) {
			super(message);
			this.code = code;
			this.status = status;
		}
	}

	public interface Handler {
		/** Returns the reply body: a JSONObject, a JSONArray or a String. */
		Object handle(Request request) throws Exception;
	}

	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<String, Map<String, Object>>();
	private final JSONObject data;
	private HttpServer server;

	public StubServer(File dataDir) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "data.json").toPath()), StandardCharsets.UTF_8));
		Start.register(this);
		Auth.register(this);
		Deals.register(this);
		Fun.register(this);
		Shops.register(this);
		Personal.register(this);
		Nearby.register(this);
		More.register(this);
	}

	public void route(String action, Handler handler) {
		routes.put(action, handler);
	}

	/** The handler of an action, for a test that wraps it. */
	public Handler handler(String action) {
		return routes.get(action);
	}

	/** The last SMS code sent to the phone (the gateway's log), or null. */
	public String lastSmsCode(String phone) {
		String[] sent = Auth.CODES.get(phone);
		return sent == null ? null : sent[0];
	}

	/** The text of the last captcha handed out (Feixin sign-in or an order; the log's last captcha line), or null. */
	public String lastCaptcha() {
		return Auth.lastCaptcha;
	}

	public JSONObject data() {
		return data;
	}

	public synchronized void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		System.out.println("[stub server] listening on http://127.0.0.1:" + port);
	}

	public synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", placeholder(path.substring(5)));
				return;
			}
			String action = path.substring(1);
			Handler handler = routes.get(action);
			if (handler == null) throw new Reply(404, -1, "没有这个接口: " + action);
			Map<String, Object> session = session(ex);
			JSONObject params = params(ex);
			Object body;
			synchronized (data) {
				body = handler.handle(new Request(params, session, data));
			}
			System.out.println("[stub server] " + action + " " + params + " -> 200");
			if (body instanceof byte[]) { // the update package to download
				send(ex, 200, "application/vnd.android.package-archive", (byte[]) body);
				return;
			}
			String text = String.valueOf(body).replace("\"/img/", "\"http://" + ex.getRequestHeaders().getFirst("Host") + "/img/")
					// Android's org.json writes "/" as "\/"
					.replace("\"\\/img\\/", "\"http://" + ex.getRequestHeaders().getFirst("Host") + "/img/");
			send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		} catch (Reply r) {
			System.out.println("[stub server] " + path + " -> " + r.code + " " + r.getMessage());
			send(ex, r.code, "application/json; charset=utf-8", error(r.status, r.getMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", error(-1, String.valueOf(e)));
		}
	}

	/** The session named by the ASP.NET_SessionId cookie, the one cookie the client keeps; a new one otherwise. */
	private Map<String, Object> session(HttpExchange ex) {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("ASP.NET_SessionId") && sessions.containsKey(kv[1])) {
					return sessions.get(kv[1]);
				}
			}
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		Map<String, Object> session = new ConcurrentHashMap<String, Object>();
		sessions.put(id, session);
		ex.getResponseHeaders().add("Set-Cookie", "ASP.NET_SessionId=" + id + "; Path=/");
		return session;
	}

	private static byte[] error(int status, String message) {
		return ("{\"Status\":" + status + ",\"Message\":" + JSONObject.quote(message) + "}").getBytes(StandardCharsets.UTF_8);
	}

	private static JSONObject params(HttpExchange ex) throws Exception {
		InputStream in = ex.getRequestBody();
		String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		// Outside APIs stood in here (Weibo) post plain form fields: they become the parameters.
		JSONObject fields = new JSONObject();
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && kv[0].equals("RequestJson")) {
				return new JSONObject(URLDecoder.decode(kv[1], "UTF-8"));
			}
			if (kv.length == 2) fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		return fields;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A 48x48 PNG of one colour taken from the image's name. */
	private static byte[] placeholder(String name) throws IOException {
		int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** One page of a list: {"curPage", "pageCount", "recordCount", key: [...]}; page counts from 1. */
	public static JSONObject page(JSONArray all, int page, int size, String key) throws Exception {
		int pages = Math.max(1, (all.length() + size - 1) / size);
		JSONArray items = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
			if (i >= 0) items.put(all.get(i));
		}
		return new JSONObject().put("curPage", String.valueOf(page)).put("pageCount", String.valueOf(pages))
				.put("recordCount", String.valueOf(all.length())).put(key, items);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		File dir = new File(args.length > 1 ? args[1] : "stubs/server");
		new StubServer(dir).start(port);
	}
}
