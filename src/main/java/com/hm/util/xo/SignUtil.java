/*
 * Signs report JSON as the lowercase hex MD5 of the content followed by the app key, which stays
 * empty until setAppKey is called.
 */
package com.hm.util.xo;

import java.security.MessageDigest;

// 上报数据签名：内容加 appkey 的 MD5
public class SignUtil {

	private static String appKey = "";

	public static void setAppKey(String key) {
		appKey = key;
	}

	public static String sign(String content) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((content + appKey).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Formatting each masked byte with %02x keeps leading zeros, so the signature is
				// always 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
