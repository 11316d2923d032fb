// Stand-in for the VK and OK API servers (api.vk.com, api.ok.ru), which can't be reached here: an HTTPS
// server on 127.0.0.1:443 that answers from what it is sent. The SDKs reach it through stubs/hosts and
// trust it through stubs/api.p12, which is its key store too.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLContext;

public class ApiServer {

	/** Each sdk.reportPayment kept, as "trx_id amount currency". */
	public static final List<String> payments = new CopyOnWriteArrayList<String>();
	private static final AtomicLong ids = new AtomicLong(1000);
	private static HttpsServer server;

	public static void start() throws Exception {
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/method/", ApiServer::vk);
		server.createContext("/fb.do", ApiServer::ok);
		server.start();
	}

	public static void stop() {
		server.stop(0);
		server = null;
	}

	/** VK: /method/NAME, form-encoded. */
	private static void vk(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestURI().getPath().substring("/method/".length());
		Map<String, String> fields = fields(exchange);
		String answer;
		// Any access_token value passes here; the real VK API checks the token and answers error 5
		// for a bad one.
		if (!fields.containsKey("access_token")) {
			answer = vkError(5, "User authorization failed");
		} else if (method.equals("apps.sendRequest")) {
			answer = fields.containsKey("user_id") ? "{\"response\":" + ids.incrementAndGet() + "}"
					: vkError(100, "One of the parameters specified was missing or invalid: user_id");
		} else if (method.equals("wall.post")) {
			answer = "{\"response\":{\"post_id\":" + ids.incrementAndGet() + "}}";
		} else {
			answer = vkError(3, "Unknown method passed");
		}
		reply(exchange, fields, answer);
	}

	/** OK: /fb.do, form-encoded, the method in the field method. */
	private static void ok(HttpExchange exchange) throws IOException {
		Map<String, String> fields = fields(exchange);
		String method = String.valueOf(fields.get("method"));
		String token = fields.get("access_token");
		String answer;
		// Only the presence of access_token is checked; unlike api.ok.ru, no session or request
		// signature is verified.
		if (token == null) {
			answer = okError(102, "PARAM_SESSION_EXPIRED : Session expired");
		} else if (method.equals("users.getLoggedInUser")) {
			// The user id given is derived from the token's hash, not taken from a real account.
			answer = "\"" + (token.hashCode() & Integer.MAX_VALUE) + "\"";
		} else if (method.equals("sdk.getInstallSource")) {
			answer = "0";
		} else if (method.equals("sdk.reportPayment")) {
			if (fields.containsKey("trx_id")) {
				payments.add(fields.get("trx_id") + " " + fields.get("amount") + " " + fields.get("currency"));
				answer = "{\"result\":true}";
			} else {
				answer = okError(100, "PARAM : Missing required parameter trx_id");
			}
		} else {
			answer = okError(3, "METHOD : Method " + method + " not found");
		}
		reply(exchange, fields, answer);
	}

	/** VK's error; the SDK reads request_params too. */
	private static String vkError(int code, String message) {
		return "{\"error\":{\"error_code\":" + code + ",\"error_msg\":\"" + message + "\",\"request_params\":[]}}";
	}

	private static String okError(int code, String message) {
		return "{\"error_code\":" + code + ",\"error_msg\":\"" + message + "\",\"error_data\":null}";
	}

	/** The fields of the form body. */
	private static Map<String, String> fields(HttpExchange exchange) throws IOException {
		Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : (body.hasNext() ? body.next() : "").split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return fields;
	}

	private static void reply(HttpExchange exchange, Map<String, String> fields, String answer) throws IOException {
		System.out.println("API stand-in: " + exchange.getRequestURI().getPath() + " " + fields + " -> " + answer);
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
