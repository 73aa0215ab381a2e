/*
 * Stand-in for the book server data.bookservice.example: a JDK HttpServer on a free loopback port,
 * reached through http.proxyHost/http.proxyPort, which start() points at it.
 */
package example.bookservice;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class BookServer implements HttpHandler {
	/** 每章的价格，分 */
	private static final int PRICE_PER_CHAPTER = 8;
	/** 运营商(mobile_type)的短信通道：号码，指令前缀 */
	private static final String[][] CHANNELS = { null, { "10661156", "XSM" }, { "1066916", "XSU" },
			{ "10669588", "XST" } };
	private static BookServer server;
	private final KeyPair merchantKey;

	private BookServer() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		merchantKey = generator.generateKeyPair();
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this);
		http.start();
		System.setProperty("http.proxyHost", http.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
	}

	public static synchronized BookServer start() throws Exception {
		if (server == null)
			server = new BookServer();
		return server;
	}

	public KeyPair getMerchantKey() {
		return merchantKey;
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				q.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		JSONObject body = new JSONObject();
		try {
			String a = String.valueOf(q.get("a"));
			if (a.equals("chapter_num_by_price")) {
				int fen = (int) Math.round(Double.parseDouble(q.get("price")) * 100);
				body.put("code", "1").put("chapter_num", String.valueOf(fen / PRICE_PER_CHAPTER));
			} else if (a.equals("rec_dianbo_content")) {
				int type = Integer.parseInt(q.get("mobile_type"));
				String[] channel = type > 0 && type < CHANNELS.length ? CHANNELS[type] : null;
				body.put("is_recommend", channel == null ? "0" : "1");
				if (channel != null)
					body.put("to_number", channel[0]).put("content", channel[1]).put("is_verity", "2")
							.put("sp_type", "1").put("day_max_send_number", "5")
							.put("month_max_send_number", "30").put("is_precise", "0");
			} else if (a.equals("alipay_info")) {
				body.put("partner", "2088000000000001").put("seller", "pay@bookservice.example").put("rsa_private",
						Base64.getEncoder().encodeToString(merchantKey.getPrivate().getEncoded()));
			} else {
				body.put("code", "0");
			}
		} catch (Exception e) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.toString().getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
