/*
 * Encodes parameters as a URL-encoded form, posts them and reads the whole reply as text in the
 * given charset. A non-200 status is raised as the private HttpStatusException so that doPost can
 * report it apart from other I/O failures.
 */
package com.jallatro.pay.weixinHyw.util;

import android.app.Activity;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

// SDK 的所有请求都走这里的表单 POST
public class HttpUtil {

	private static HttpUtil instance;

	public static HttpUtil getInstance() {
		if (instance == null) {
			instance = new HttpUtil();
		}
		return instance;
	}

	// 子线程请求，handler 收到返回内容、HTTP 状态码或异常
	public void doPost(Activity activity, final Map<String, String> params, final String url,
			final String charset, final Handler handler, final int okWhat, final int failWhat, final int errorWhat) {
		// The activity is unused. okWhat carries the body string, failWhat the Integer status and
		// errorWhat the exception; LoginJallaTro passes 1, 2 and 3.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					handler.obtainMessage(okWhat, post(params, url, charset)).sendToTarget();
				} catch (HttpStatusException e) {
					handler.obtainMessage(failWhat, e.status).sendToTarget();
				} catch (Exception e) {
					handler.obtainMessage(errorWhat, e).sendToTarget();
				}
			}
		}).start();
	}

	// 同步请求，在子线程调用
	public String post(Map<String, String> params, String url, String charset) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Pairs are joined in the map's iteration order, and a null value is sent as the text
			// "null".
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), charset))
					.append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), charset));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Ten-second connect and read timeouts; a timeout surfaces to the caller as an
		// IOException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes(charset));
		out.close();
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new HttpStatusException(conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		in.close();
		return body.toString(charset);
	}

	private static class HttpStatusException extends IOException {
		final int status;

		HttpStatusException(int status) {
			super("HTTP " + status);
			this.status = status;
		}
	}
}
