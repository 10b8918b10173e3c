/*
 * Static helpers: manifest meta-data lookups for app key, app id and game id, package and version
 * info, a timestamp, a local IPv4 address, a connectivity check, lenient string parsing, and the
 * one progress dialog shared by payments.
 */
package com.jallatro.pay.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

public class PubUtils {

	// 支付时显示的进度框
	public static ProgressDialog progressDialog;

	public static int parseInt(String value) {
		try {
			// Null, blank or non-numeric input gives 0, so " 12 " gives 12 and "abc" gives 0.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}

	public static String getAppKey(Context context) {
		return getMetaData(context, "XO_APPKEY");
	}

	public static String getAppID(Context context) {
		return getMetaData(context, "XO_APPID");
	}

	public static String getGameID(Context context) {
		return getMetaData(context, "XO_GAMEID");
	}

	// 游戏的 meta-data，数字值读出来是 Integer
	private static String getMetaData(Context context, String key) {
		try {
			Object value = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
			// A missing key, a missing meta-data bundle or any lookup error gives an empty string
			// rather than null.
			return value == null ? "" : String.valueOf(value);
		} catch (Exception e) {
			return "";
		}
	}

	public static String getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
		} catch (Exception e) {
			return "0";
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getCurrentTime() {
		// Fourteen digits from year to second in the device's default time zone, with a new
		// formatter on each call.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	// 本机地址，不访问网络
	public static String getNetIp() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					// Returns the first non-loopback IPv4 address in interface order and skips
					// IPv6. If none is found or enumeration fails, it returns the loopback
					// address.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "127.0.0.1";
	}

	public static boolean IsHaveInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes a repeat call do nothing.
			progressDialog = null;
		}
	}
}
