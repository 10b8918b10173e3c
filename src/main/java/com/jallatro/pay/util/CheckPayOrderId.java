/*
 * Posts app id, role, product, server and both order ids to the order-check endpoint and reduces
 * the reply to a yes or no.
 */
package com.jallatro.pay.util;

import android.content.Context;

import com.brivalin.comm.XLog;
import com.jallatro.pay.weixinHyw.util.HttpUtil;

import org.json.JSONObject;

import java.util.HashMap;

// 校验订单，在子线程调用
public class CheckPayOrderId {

	private static final String URL = "http://pay.example/PayServer/order/check.do";
	private static CheckPayOrderId instance;

	public static CheckPayOrderId getInstance() {
		if (instance == null) {
			instance = new CheckPayOrderId();
		}
		return instance;
	}

	public boolean getCheckResult(Context context, String roleid, String productid, String serverid,
			String orderid, String cporderid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", PubUtils.getAppID(context));
		params.put("roleid", roleid);
		params.put("productid", productid);
		params.put("serverid", serverid);
		params.put("orderid", orderid);
		params.put("cporderid", cporderid);
		try {
			String body = HttpUtil.getInstance().post(params, URL, "UTF-8");
			XLog.v("订单校验=" + body);
			// Only a JSON body with code 0 passes. A missing code defaults to -1, and any network,
			// HTTP-status or parse error also returns false.
			return new JSONObject(body).optInt("code", -1) == 0;
		} catch (Exception e) {
			XLog.v("订单校验失败=" + e);
			return false;
		}
	}
}
