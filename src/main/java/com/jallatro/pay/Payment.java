/*
 * Entry point for paying. pay hands every order to the IPayHywWeiXin channel, and payAcResult
 * passes activity results to that channel only while wxHywType is "weixin" and an instance exists.
 * It also keeps a debug flag that getMode reads.
 */
package com.jallatro.pay;

import android.app.Activity;
import android.content.Intent;

import com.jallatro.pay.util.PubUtils;
import com.jallatro.pay.weixinHyw.IPayHywWeiXin;

public class Payment {

	private static Payment instance;
	private static boolean isDebug;
	// 正在支付的渠道
	public static String wxHywType;

	public static Payment getInstance(Activity activity) {
		if (instance == null) {
			instance = new Payment();
		}
		return instance;
	}

	// price 单位为分
	public void pay(Activity activity, int price, String name, String orderId, PayCallback callback) {
		APay pay = IPayHywWeiXin.getInstance(activity, this);
		pay.activity = activity;
		// The product name goes in as codeType and the literal "xo" as xo. The pay number is
		// always 1, and the integer price widens to the float rmb.
		pay.pay(1, price, name, "xo", PubUtils.getAppID(activity), orderId, callback);
	}

	public static void payAcResult(int requestCode, int resultCode, Intent data) {
		if ("weixin".equals(wxHywType) && IPayHywWeiXin.instance != null) {
			IPayHywWeiXin.instance.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static void setMode(boolean debug) {
		isDebug = debug;
	}

	public static boolean getMode() {
		return isDebug;
	}
}
