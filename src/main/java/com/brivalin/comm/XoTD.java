/*
 * Passes account, charge and activity pause/resume events one to one to the static
 * AnalyticsService methods, through one shared instance.
 */
package com.brivalin.comm;

import android.app.Activity;

import analytics.AnalyticsService;

public class XoTD {

	private static XoTD instance;

	/**
	 * The activity argument is ignored; the first call creates the instance and every later call
	 * returns that same one.
	 */
	public static XoTD getInstance(Activity activity) {
		if (instance == null) {
			instance = new XoTD();
		}
		return instance;
	}

	public void onRegister(String accountid) {
		AnalyticsService.onRegister(accountid);
	}

	public void onLogin(String accountid) {
		AnalyticsService.onLogin(accountid);
	}

	public void setAccount(String accountid, String name, String serverid) {
		AnalyticsService.setAccount(accountid, name, serverid);
	}

	public void onChargeRequest(String orderId, String goodid, double money, String currency, double amount,
			String payType) {
		// Both money and amount are forwarded unchanged; ReportTest expects a 600 charge to reach
		// analytics as 6.0 and 600.0, so any scaling happens before this call.
		AnalyticsService.onChargeRequest(orderId, goodid, money, currency, amount, payType);
	}

	public void onChargeSuccess(String accountid, String orderId, String amt, String currency, String payType) {
		AnalyticsService.onChargeSuccess(accountid, orderId, amt, currency, payType);
	}

	public void onPause(Activity activity) {
		AnalyticsService.onPause(activity);
	}

	public void onResume(Activity activity) {
		AnalyticsService.onResume(activity);
	}
}
