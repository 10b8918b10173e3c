/*
 * Stand-in for the Heepay payment plug-in (billing). It answers unpaid (respCode "-1") unless a test calls
 * setRespCode. It starts its pay screen for request code 0; the intent holds the answer that comes back
 * to the game as activity result 4128.
 */
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;

public class HeepayPlugin {

	private static String respCode = "-1";

	public static void setRespCode(String code) {
		respCode = code;
	}

	public static void pay(Activity activity, String params) {
		activity.startActivityForResult(new Intent("com.heepay.plugin.PAY").putExtra("params", params)
				.putExtra("respCode", respCode).putExtra("respMessage", "01".equals(respCode) ? "支付成功" : "未支付"), 0);
	}
}
