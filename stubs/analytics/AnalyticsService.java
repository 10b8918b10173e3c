/* Stand-in for the analytics service that XoTD hands its events to: it keeps each event in `events`. */
package analytics;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class AnalyticsService {

	public static final List<String> events = new Vector<String>();

	private static void keep(Object... values) {
		events.add(Arrays.toString(values));
	}

	public static void onRegister(String account) {
		keep("onRegister", account);
	}

	public static void onLogin(String account) {
		keep("onLogin", account);
	}

	public static void setAccount(String account, String name, String server) {
		keep("setAccount", account, name, server);
	}

	public static void onChargeRequest(String orderId, String goodId, double money, String currency, double amount,
			String payType) {
		keep("onChargeRequest", orderId, goodId, money, currency, amount, payType);
	}

	public static void onChargeSuccess(String account, String orderId, String amt, String currency, String payType) {
		keep("onChargeSuccess", account, orderId, amt, currency, payType);
	}

	public static void onPause(Activity activity) {
		keep("onPause", activity);
	}

	public static void onResume(Activity activity) {
		keep("onResume", activity);
	}
}
