/*
 * Every path goes through one handler, which reads the form body and works under the server's
 * lock. It sends /Rest/ paths to the data check and answers the Facebook config path with 1. It
 * decrypts the Google notify's httpdata into fields and passes every other path to the HJ check.
 * An HJ request counts only if its sign equals the MD5 of its other fields, sorted by name as
 * key=value& pairs with the game's key appended. A bad sign still gets status 200 with Ret 1,
 * while unknown signed paths and unreadable httpdata give status 400.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the HJ account/payment server and the data server (sign-in, billing and data
 * services, not rebuilt): one small HTTP server on loopback. It checks each request's sign the
 * way the app makes it, keeps accounts, codes and orders in memory, decrypts payment notifies with
 * the same key as the norrenor library (environment variable NORRENOR_KEY, default "norrenor")
 * and records every data event. It answers only from what it holds.
 */
public class SdkServer {

	/** One request the server accepted: its path and form fields. */
	public static class Request {
		public final String path;
		public final Map<String, String> params;

		Request(String path, Map<String, String> params) {
			this.path = path;
			this.params = params;
		}
	}

	static class Account {
		String account;
		String pwd;
		final String uid;
		final String token = UUID.randomUUID().toString().replace("-", "");
		int userType;

		Account(String account, String pwd, String uid, int userType) {
			this.account = account;
			this.pwd = pwd;
			this.uid = uid;
			this.userType = userType;
		}
	}

	private final HttpServer server;
	private final Map<String, String> games = new HashMap<String, String>();
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Map<String, String>> orders = new HashMap<String, Map<String, String>>();
	/** Every accepted request, HJ and data alike, in the order it came. */
	public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	/** The payment key; a notify encrypted with another key can't be read. */
	public volatile String key;
	private int nextUid = 10001;

	public SdkServer(int port) throws IOException {
		String envKey = System.getenv("NORRENOR_KEY");
		key = envKey == null || envKey.isEmpty() ? "norrenor" : envKey;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Lets a game in: requests signed with another key are refused. */
	public synchronized void addGame(String appId, String appKey) {
		games.put(appId, appKey);
	}

	/** Adds an e-mail account, as one registered earlier. */
	public synchronized void addAccount(String email, String pwd) {
		accounts.put(email, new Account(email, pwd, String.valueOf(nextUid++), 1));
	}

	public synchronized boolean isPaid(String outTradeNo) {
		Map<String, String> order = orders.get(outTradeNo);
		return order != null && "1".equals(order.get("paid"));
	}

	/** The accepted requests to one path. */
	public List<Request> received(String path) {
		List<Request> out = new ArrayList<Request>();
		synchronized (requests) {
			for (Request r : requests) {
				if (r.path.equals(path)) {
					out.add(r);
				}
			}
		}
		return out;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = parseForm(readAll(exchange.getRequestBody()));
		int status = 200;
		String answer;
		synchronized (this) {
			try {
				if (path.startsWith("/Rest/")) {
					answer = data(path, params);
				} else if (path.equals("/config/IsUseFaceBookAndroid")) {
					requests.add(new Request(path, params));
					answer = "1";
				} else if (path.equals("/PayNotify/GooglePayNotify_encode")) {
					params = decrypt(params.get("httpdata"));
					answer = hj(path, params);
				} else {
					answer = hj(path, params);
				}
			} catch (IllegalArgumentException e) {
				status = 400;
				answer = e.getMessage();
			}
		}
		System.out.println("Server <- " + path + " " + params + " -> " + status + " " + answer);
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A data event: recorded when its signToken is right. */
	private String data(String path, Map<String, String> params) {
		String appKey = games.get(params.get("appId"));
		String time = params.get("timeStamp");
		if (appKey == null || time == null) {
			return "SIGN ERROR";
		}
		String text = params.get("appId") + appKey + time;
		String first = md5(text).substring(8, 24).toUpperCase();
		if (!md5(text + first + appKey).toUpperCase().equals(params.get("signToken"))) {
			return "SIGN ERROR";
		}
		requests.add(new Request(path, params));
		return "OK";
	}

	private String hj(String path, Map<String, String> params) {
		String appKey = games.get(params.get("gameId"));
		TreeMap<String, String> signed = new TreeMap<String, String>(params);
		String sign = signed.remove("sign");
		if (appKey == null || sign == null || !sign.equals(sign(signed, appKey))) {
			return fail("sign error");
		}
		String answer = reply(path, params);
		requests.add(new Request(path, params));
		return answer;
	}

	/** The answer to a signed HJ request, from what the server holds. */
	private String reply(String path, Map<String, String> params) {
		Account user;
		switch (path) {
		case "/SdkAccount/TempReg":
			String name = "guest" + nextUid;
			user = new Account(name, "", String.valueOf(nextUid++), 2);
			accounts.put(name, user);
			return userAnswer(user);
		case "/SdkAccount/Login":
			user = accounts.get(params.get("account"));
			return user == null || user.userType != 2 ? fail("account does not exist") : userAnswer(user);
		case "/SdkAccount/Login2":
			user = accounts.get(params.get("email"));
			return user == null || !user.pwd.equals(params.get("pwd")) ? fail("wrong account or password") : userAnswer(user);
		case "/SdkAccount/Reg":
			if (accounts.containsKey(params.get("email"))) {
				return fail("account already exists");
			}
			user = new Account(params.get("email"), params.get("pwd"), String.valueOf(nextUid++), 1);
			accounts.put(user.account, user);
			return userAnswer(user);
		case "/SdkAccount/Bind":
			user = accounts.get(params.get("tempAccount"));
			if (user == null || user.userType != 2) {
				return fail("guest account does not exist");
			}
			if (accounts.containsKey(params.get("email"))) {
				return fail("account already exists");
			}
			accounts.remove(user.account);
			user.account = params.get("email");
			user.pwd = params.get("pwd");
			user.userType = 1;
			accounts.put(user.account, user);
			return userAnswer(user);
		case "/Email/SendCode":
			codes.put(params.get("email"), String.valueOf(100000 + new java.util.Random().nextInt(900000)));
			return ok();
		case "/PayNotify/CreateOrder":
			if (orders.containsKey(params.get("outRradeNo"))) {
				return fail("order already exists");
			}
			orders.put(params.get("outRradeNo"), new HashMap<String, String>(params));
			return ok();
		case "/PayNotify/GooglePayNotify_encode":
			Map<String, String> order = orders.get(params.get("outTradeNo"));
			if (order == null || !order.get("goodsId").equals(params.get("productId"))) {
				return fail("order does not exist");
			}
			if ("1".equals(order.get("paid"))) {
				return fail("order already paid");
			}
			order.put("paid", "1");
			return ok();
		default:
			throw new IllegalArgumentException("unknown path " + path);
		}
	}

	private Map<String, String> decrypt(String httpdata) {
		try {
			byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
					new IvParameterSpec(keyBytes, 0, 8));
			JSONObject json = new JSONObject(new String(cipher.doFinal(Base64.getMimeDecoder().decode(httpdata)), StandardCharsets.UTF_8));
			Map<String, String> params = new HashMap<String, String>();
			for (java.util.Iterator<String> names = json.keys(); names.hasNext();) {
				String name = names.next();
				params.put(name, json.getString(name));
			}
			return params;
		} catch (Exception e) {
			throw new IllegalArgumentException("httpdata can't be decrypted");
		}
	}

	private static String sign(TreeMap<String, String> dict, String token) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : dict.entrySet()) {
			text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		return md5(text.append(token).toString());
	}

	private static String userAnswer(Account user) {
		try {
			return new JSONObject().put("Ret", "0").put("Msg", "success").put("uid", user.uid).put("Account", user.account)
					.put("TokenKey", user.token).put("UserType", String.valueOf(user.userType)).put("Money", 0).put("Nick", "")
					.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String ok() {
		return answer("0", "success");
	}

	private static String fail(String msg) {
		return answer("1", msg);
	}

	private static String answer(String ret, String msg) {
		try {
			return new JSONObject().put("Ret", ret).put("Msg", msg).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
