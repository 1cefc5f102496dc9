/*
 * STAND-IN for the msdk server, a server that can't be had here: a small HTTP server on this
 * machine (JDK's com.sun.net.httpserver). Each request is a JSON body posted to address + action;
 * it answers JSON with "state" 1 and its result, or "state" 0 and a "msg" telling why it refused.
 *   token: checks a platform login; refuses an empty platform user or session, else answers "data",
 *          a JSON string with accid, session and account made from the request.
 *   order: creates a pay order for a logged-in user (pdata); answers a new "moid" and "data", a JSON
 *          string whose "pparams" (a JSON string) is made from the request.
 */
package msdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class MsdkServer {

	private final String address;
	private final HttpServer server;
	/** The session that each checked user (accid) holds now. */
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private final AtomicLong orders = new AtomicLong();

	private MsdkServer(String address) throws IOException {
		this.address = address;
		URI uri = URI.create(address);
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath() + "token", new Action("token"));
		server.createContext(uri.getPath() + "order", new Action("order"));
	}

	/** Starts the server at address, the app's serverUrl setting, such as http://127.0.0.1:18937/. */
	public static MsdkServer start(String address) throws IOException {
		MsdkServer msdk = new MsdkServer(address);
		msdk.server.start();
		return msdk;
	}

	public void stop() {
		server.stop(0);
	}

	private class Action implements HttpHandler {
		private final String name;

		Action(String name) {
			this.name = name;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			JSONObject answer;
			try {
				JSONObject request = new JSONObject(new String(
						exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				answer = "token".equals(name) ? verify(request) : order(request);
			} catch (JSONException | RuntimeException e) {
				answer = refuse("bad request: " + e.getMessage());
			}
			byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private JSONObject verify(JSONObject request) throws JSONException {
		String puid = request.optString("puid");
		String ptoken = request.optString("ptoken");
		if (puid.isEmpty() || ptoken.isEmpty()) {
			return refuse("平台用户或会话为空");
		}
		String account = request.optString("platform_id") + "_" + puid;
		String accid = String.valueOf(new BigInteger(1, digest(account)).mod(BigInteger.valueOf(1000000000L)));
		String session = hex(digest(account + ":" + ptoken + ":" + System.nanoTime()));
		sessions.put(accid, session);
		JSONObject data = new JSONObject();
		data.put("accid", accid);
		data.put("session", session);
		data.put("account", account);
		return accept().put("data", data.toString());
	}

	private JSONObject order(JSONObject request) throws JSONException {
		String pdata = request.optString("pdata");
		JSONObject user = pdata.startsWith("{") ? new JSONObject(pdata) : new JSONObject();
		String session = user.optString("session");
		if (session.isEmpty() || !session.equals(sessions.get(user.optString("accid")))) {
			return refuse("用户未登录");
		}
		float money = Float.parseFloat(request.getString("money"));
		String amount = String.valueOf(Math.round(money * 100));
		String goodsId = String.valueOf(Math.round(money * Integer.parseInt(request.getString("ratio"))));
		String moid = "M" + System.currentTimeMillis() + orders.incrementAndGet();
		JSONObject pparams = new JSONObject();
		pparams.put("game_order", request.getString("order_id"));
		pparams.put("goods_id", goodsId);
		pparams.put("goods_name", request.getString("product_name"));
		pparams.put("amount", amount);
		pparams.put("goods_desc", goodsId + request.optString("currency_name"));
		pparams.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
		pparams.put("ext", request.optString("extend"));
		pparams.put("session", session);
		pparams.put("sign", hex(digest(moid + amount + session)));
		pparams.put("plat_order", moid);
		pparams.put("notice_url", address + "notify");
		JSONObject data = new JSONObject();
		data.put("pparams", pparams.toString());
		return accept().put("moid", moid).put("data", data.toString());
	}

	private static JSONObject accept() throws JSONException {
		return new JSONObject().put("state", 1).put("msg", "ok");
	}

	private static JSONObject refuse(String msg) {
		try {
			return new JSONObject().put("state", 0).put("msg", msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] digest(String text) {
		try {
			return MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		return String.format("%040x", new BigInteger(1, bytes));
	}
}
