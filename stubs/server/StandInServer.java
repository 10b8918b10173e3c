/*
 * Stand-in for the SDK's servers (login, order check, order sign, reports) on 127.0.0.1, reached through
 * the JVM's http.proxyHost/Port that start() sets. It keeps every request with its path for a test to read.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class StandInServer implements HttpHandler {

	private static final String OK = "{\"code\":0}";
	private final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
	// name -> id, password, phone
	private final Map<String, String[]> accounts = new HashMap<String, String[]>();
	private HttpServer server;

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public synchronized List<Map<String, String>> requests(String path) {
		return requests.stream().filter(request -> request.get("path").equals(path)).collect(Collectors.toList());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		form.put("path", exchange.getRequestURI().getPath());
		byte[] body = answer(form).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private synchronized String answer(Map<String, String> form) {
		requests.add(form);
		String name = form.get("name");
		switch (form.get("path")) {
		case "/PayServer/user/regist.do":
			if (!complete(form, "name", "psw", "phone") || accounts.containsKey(name)) {
				return refuse("账号已存在或信息不完整");
			}
			accounts.put(name, new String[] { String.valueOf(10001 + accounts.size()), form.get("psw"), form.get("phone") });
			return OK;
		case "/PayServer/user/login.do":
			String[] account = accounts.get(name);
			if (account == null || !account[1].equals(form.get("psw"))) {
				return refuse("账号或密码错误");
			}
			return new JSONObject(Map.of("code", 0, "userId", account[0], "userName", name, "phone", account[2])).toString();
		case "/PayServer/order/check.do":
			return complete(form, "appid", "roleid", "productid", "serverid", "orderid", "cporderid") ? OK : refuse("订单不完整");
		case "/PayServer/HeeWXpay/heeppaySignService.do":
			if (!complete(form, "agent_bill_id", "pay_amt", "goods_name")) {
				return refuse("订单不完整");
			}
			String token = Integer.toHexString((form.get("agent_bill_id") + form.get("pay_amt")).hashCode());
			return new JSONObject(Map.of("result", "<token_id>" + token + "</token_id>", "agent_id", "1",
					"agent_bill_id", form.get("agent_bill_id"))).toString();
		case "/PayServer/platform/report.do":
			return OK;
		default:
			return "";
		}
	}

	private static boolean complete(Map<String, String> form, String... keys) {
		for (String key : keys) {
			if (form.get(key) == null || form.get(key).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	private static String refuse(String msg) {
		return new JSONObject(Map.of("code", 1, "msg", msg)).toString();
	}
}
