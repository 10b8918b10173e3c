/*
 * Builds platform reports from key/value pairs and sends them on a new thread. Each public method
 * names its fields, post adds gameid and time from the current context and serialises the JSON,
 * and postJallatroPlatform posts the flag, the JSON and its SignUtil signature through HttpUtil.
 * The JSON string itself is the key that XoSdk.dbHelper uses for stored rows.
 */
package com.hm.util.xo;

import android.content.Context;
import android.provider.Settings;

import com.brivalin.comm.XLog;
import com.brivalin.comm.XoSdk;
import com.jallatro.pay.util.PubUtils;
import com.jallatro.pay.weixinHyw.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

// 平台上报；发送失败的存入数据库
public class JallatroPlatform {

	private static final String URL = "http://pay.example/PayServer/platform/report.do";
	private static JallatroPlatform instance;
	private Context context;

	public static JallatroPlatform getInstance(Context context) {
		if (instance == null) {
			instance = new JallatroPlatform();
		}
		// The context is replaced on every call, so post reads the game id from whichever context
		// asked last.
		instance.context = context;
		return instance;
	}

	public void postregister(String accountid, String serverid, String channel, String roleid) {
		// The first argument of post is the report flag: 1 register, 2 login, 3 recharge, 4 device
		// init.
		post(1, "accountid", accountid, "serverid", serverid, "channel", channel, "roleid", roleid);
	}

	public void postlogin(String accountid, String serverid, String appid, String level, String roleid) {
		post(2, "accountid", accountid, "serverid", serverid, "appid", appid, "level", level, "roleid", roleid);
	}

	public void postRecharge(String accountid, String serverid, String appid, String money, String gold,
			String goodid, String goodname, String testflag, String status, String orderid, String roleid,
			String paytype, String source) {
		post(3, "accountid", accountid, "serverid", serverid, "appid", appid, "money", money, "gold", gold,
				"goodid", goodid, "goodname", goodname, "testflag", testflag, "status", status, "orderid",
				orderid, "roleid", roleid, "paytype", paytype, "source", source);
	}

	public static void postDeviceInit(Context context) {
		getInstance(context).post(4, "deviceid",
				Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
				"packagename", PubUtils.getPackageName(context), "ip", PubUtils.getNetIp());
	}

	private void post(int flag, String... keyValues) {
		try {
			JSONObject json = new JSONObject();
			// keyValues alternates key and value, so ("accountid", "10001", "roleid", "r1") yields
			// two fields; callers must pass an even count.
			for (int i = 0; i < keyValues.length; i += 2) {
				json.put(keyValues[i], keyValues[i + 1]);
			}
			json.put("gameid", PubUtils.getGameID(context));
			json.put("time", PubUtils.getCurrentTime());
			// isNew 1 marks a first attempt, so a failure on this path is stored for a later
			// retry.
			postJallatroPlatform(json.toString(), flag, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// isNew 为 0：重发的记录，发送后删除
	public static void postJallatroPlatform(final String json, final int flag, final int isNew) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("flag", flag + "");
				params.put("json", json);
				params.put("sign", SignUtil.sign(json));
				try {
					// Any exception, including a non-200 status raised by HttpUtil, counts as a
					// failure; a 200 reply's body is only logged, not checked.
					XLog.v("上报=" + HttpUtil.getInstance().post(params, URL, "UTF-8"));
					if (isNew == 0) {
						XoSdk.dbHelper.delete(json);
					}
				} catch (Exception e) {
					XLog.v("上报失败=" + e);
					if (isNew != 0) {
						XoSdk.dbHelper.insert(flag, json);
					}
				}
			}
		}).start();
	}
}
