/*
 * openLogin and openRegist store the caller's callback in a static field and open LoginActivity,
 * whose button later calls request. request posts the form through HttpUtil.doPost and handles the
 * reply on the main looper: the form is closed, the callback is told, and a login also saves the
 * name and password to the preferences that openSilentLogin replays.
 */
package com.jallatro.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.jallatro.pay.weixinHyw.util.HttpUtil;

import org.json.JSONObject;

import java.util.HashMap;

public class LoginJallaTro {

	private static final String URL = "http://pay.example/PayServer/user/";
	/**
	 * Only one pending callback of each kind is held, so opening again replaces the earlier
	 * caller.
	 */
	static LoginCallBack.login loginCallBack;
	static LoginCallBack.regist registCallBack;

	public static void openLogin(Activity activity, LoginCallBack.login callBack) {
		loginCallBack = callBack;
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	public static void openRegist(Activity activity, LoginCallBack.regist callBack) {
		registCallBack = callBack;
		activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("regist", true));
	}

	// 用上次登录成功时保存的账号登录
	public static void openSilentLogin(Activity activity, final ILoginPresenter presenter) {
		SharedPreferences sp = activity.getSharedPreferences("jallatro_login", Context.MODE_PRIVATE);
		// An empty saved name ends the attempt at once with a failure and sends no request.
		if (sp.getString("name", "").length() == 0) {
			presenter.loginFail("没有已保存的账号，请先登录");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", sp.getString("name", ""));
		params.put("psw", sp.getString("psw", ""));
		request(activity, params, new LoginCallBack.login() {

			@Override
			public void loginSuccess(UserBean user) {
				presenter.silentLoginSuccess(user);
			}

			@Override
			public void loginFail(String msg) {
				presenter.loginFail(msg);
			}
		}, null);
	}

	// regist 不为空时注册，否则登录
	static void request(final Activity activity, final HashMap<String, String> params,
			final LoginCallBack.login login, final LoginCallBack.regist regist) {
		String path = regist == null ? "login.do" : "regist.do";
		HttpUtil.getInstance().doPost(activity, params, URL + path, "UTF-8", new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				JSONObject json;
				try {
					// Only message what 1 carries a body. HTTP errors, exceptions and unparsable
					// bodies all become an empty object, which fails the code check with the
					// default message.
					json = new JSONObject(msg.what == 1 ? (String) msg.obj : "{}");
				} catch (Exception e) {
					json = new JSONObject();
				}
				if (json.optInt("code", -1) != 0) {
					String error = json.optString("msg", "网络错误，请稍后再试");
					Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
					if (regist != null) {
						regist.registFail(error);
					} else {
						login.loginFail(error);
					}
					return;
				}
				// The form closes only on success, so after a failure the player stays on the same
				// screen to retry.
				LoginActivity.popClose();
				if (regist != null) {
					regist.registSuccess();
					return;
				}
				activity.getSharedPreferences("jallatro_login", Context.MODE_PRIVATE).edit()
						.putString("name", params.get("name")).putString("psw", params.get("psw")).commit();
				login.loginSuccess(new UserBean(json.optString("userId"), json.optString("userName"),
						json.optString("phone")));
			}
		}, 1, 2, 3);
	}
}
