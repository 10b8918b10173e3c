/*
 * Connects a host app to the Jallatro login, payment and reporting libraries through one
 * process-wide instance whose state sits in static fields. getInstance must come first: it records
 * the Activity that every other call uses, reads the app key, and resends reports still stored in
 * the local database. A login stores the account id, then onLogin or setAccount add the role and
 * server ids. requestPaytype checks the network and the order on a worker thread, stores the
 * purchase, and runs the payment on the UI thread. A successful payment then posts a recharge
 * report that reads those stored values.
 */
package com.brivalin.comm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.hm.util.xo.SignUtil;
import com.hm.util.xo.JallatroPlatform;
import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.CheckPayOrderId;
import com.jallatro.pay.util.PubUtils;
import com.jallatro.sdk.login.ILoginPresenter;
import com.jallatro.sdk.login.LoginActivity;
import com.jallatro.sdk.login.LoginCallBack;
import com.jallatro.sdk.login.LoginJallaTro;
import com.jallatro.sdk.login.UserBean;

import java.util.ArrayList;

public class XoSdk extends XoPayParam{

	public static DbHelper dbHelper;
	private static Activity mActivity;
	private static XoTD xoTD;
	private static String xoAppKey;
	private static Payment payment;
	public  static XoSdk instance ; 
	private long showTime;
	private  boolean isShowLogin;
	
	private static SharedPreferences sf;

	public static XoSdk getInstance(Activity activity) {
		// The Activity is updated on every call, so later UI work runs on the most recent Activity
		// even after the instance exists.
		mActivity = activity;
		if (instance == null) {
			// mActivity is assigned before this line because the constructor reads the app key
			// from it; sf is opened only after construction.
			instance = new XoSdk();
			sf = activity.getSharedPreferences("xo_sdk_sf",
			Context.MODE_PRIVATE);
			// Skipped when DeviceInit has already built the database helper.
			if(dbHelper ==null){
				xoSdkInit(activity);
			}
			updateJallatroPlatform();
		}
		return instance;
	}

	public XoSdk() {
		// Reads the app key from the app itself, so a bare getInstance call is enough to set up
		// payment and the statistics helper.
		onSdk_Init();
	}

	public static void xoSdkInit(Context context) {
		dbHelper = new DbHelper(context);
	}

	// Re-posts records still stored in the local database
	public static void updateJallatroPlatform() {
		try {
				// Each stored record keeps its JSON body and a flag string; the flag is parsed to
				// an int and sent with each post, and any exception only stops the replay after
				// printing it.
				ArrayList<DbHelper.DataInfo> reportList = dbHelper.query();
				if(reportList==null||reportList.size()<=0){
					return;
				}
				for (DbHelper.DataInfo report : reportList) {
					XLog.v("dbHelper=" + report.getFlag() + "----"
							+ report.getJson());
					JallatroPlatform.getInstance(mActivity);
					JallatroPlatform.postJallatroPlatform(report.getJson(),
							PubUtils.parseInt(report.getFlag()),0);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same setup as onSdk_Init, but it takes the key from the caller and also applies the debug
	 * setting; an empty key leaves payment and xoTD unchanged.
	 */
	public void onSdkInit(String appkey,boolean isDebug) {
		if(PubUtils.isEmpty(appkey)){
			XLog.v("参数值不对");
			return;
		}
		setDebug(isDebug);
		setXoAppKey(appkey);
		payment = Payment.getInstance(mActivity);
		SignUtil.setAppKey(getXoAppKey());
		xoTD = XoTD.getInstance(mActivity);
	}
	public void onSdk_Init() {
		String appkey =PubUtils.getAppKey(mActivity);
		if(PubUtils.isEmpty(appkey)){
			XLog.v("参数值不对");
			return;
		}
		setXoAppKey(appkey);
		payment = Payment.getInstance(mActivity);
		SignUtil.setAppKey(getXoAppKey());
		xoTD = XoTD.getInstance(mActivity);
	}

	public void setDebug(boolean _isDebug) {
		set_Debug(_isDebug);
		// Runs after the logging, payment mode and test flag switch.
		LoginActivity.popClose();
	}

	public void onSdkRegister() {
		if (!isInit()) {
			return;
		}
	}

	public void SilentLoginView(boolean isShow,final XoLoginCallBack xoLoginCallBack) {
		// Stored only; nothing else in this class reads isShowLogin.
		isShowLogin =  isShow;
			LoginJallaTro.openSilentLogin(mActivity, new ILoginPresenter() {
				
				@Override
				public void saveSuccess() {	}
				
				@Override
				public void registSuccess() {}
				
				@Override
				public void loginSuccess() {}
				
				@Override
				public void checkVerifyCode(String tag, String phone, String flag) {}
				
				@Override
				public void sendVerifyCode(String phone, String flag) {}
				
				@Override
				public void saveFail(String message) {
				}
				
				@Override
				public void regist(String name, String psw, String phone) {	}
				
				@Override
				public void registFail(String msg) {}
				
				@Override
				public void loginByMac() {}
				
				@Override
				public void login(String tag, String psw) {}

				@Override
				public void loginFail(String msg) {
					// Of all the presenter callbacks, only the failure and silent-success ones
					// reach the caller; the others do nothing.
					xoLoginCallBack.loginFail(msg);
				}

				@Override
				public void silentLoginSuccess(UserBean user) {
					// A null user triggers neither callback, so the caller hears nothing.
					if(user !=null){
						XLog.v("SilentLogin，phone=" + user.getPhone() + " id="
								+ user.getUserId());
						// Storing the account id must come before the callback, because onLogin
						// and the recharge reports read it back.
						set_accountid(user.getUserId());
						xoLoginCallBack.loginSuccess(user);
					}
				}

				@Override
				public void saveRealName(String name, String id) {
				}
			});
	
	}

	public void showLoginView(final XoLoginCallBack xoLoginCallBack) {
		if (!isInit()) {
			return;
		}
		// showTime is shared with registration and requestPaytype, so any two of these calls
		// within 1500 ms clash. For example, calls at t=1000 and t=2000 differ by 1000 ms, so the
		// second is refused, and because a refused call does not reset showTime, a call at t=2600
		// passes.
		if (System.currentTimeMillis() - showTime < 1500) {
			xoLoginCallBack.loginFail("操作太频繁了。。。");
			return;
		}
		showTime = System.currentTimeMillis();

		LoginJallaTro.openLogin(mActivity, new LoginCallBack.login() {
			
			@Override
			public void loginSuccess(UserBean user) {
				if(user !=null){
					XLog.v("Login，phone=" + user.getPhone() + " id="
							+ user.getUserId());
					set_accountid(user.getUserId());
					xoLoginCallBack.loginSuccess(user);
				}
			}
			
			@Override
			public void loginFail(String msg) {
				xoLoginCallBack.loginFail(msg);
			}
		});
	}
	
	public void showRegistView(final XoRegistCallBack xoRegistCallBack) {
		if (System.currentTimeMillis() - showTime < 1500) {
			xoRegistCallBack.registFail("操作太频繁了。。。");
			return;
		}
		showTime = System.currentTimeMillis();
		
		LoginJallaTro.openRegist(mActivity, new LoginCallBack.regist() {
			
			@Override
			public void registSuccess() {
				XLog.v("Regist Success");
				xoRegistCallBack.registSuccess();
			}
			
			@Override
			public void registFail(String msg) {
				XLog.v("Regist Fail:"+msg);
				xoRegistCallBack.registFail(msg);
			}
		});
	}

	public void onSdkPay_(final Activity activity,final int price, final String productName,
			final String orderid, final XoCallBack xoCallBack) {
		if (!isInit()) {
			// Reports failure with code 1 and pay type "xo" and does not start the payment.
			xoCallBack.payResult(1, 1, "未初始化", "", "xo");
			return;
		}
	
		activity.runOnUiThread(new Runnable() {
		
			@Override
			public void run() {
				payment.pay(activity, price, productName, orderid, new PayCallback() {
					
					@Override
					public void payResult(int payNumber, int result, String memo, String orderId,
							String payType) {
						XLog.v("支付结果=s="+payNumber+"-"+result+"--"+memo+"--"+orderId+"---"+payType);
		
						// The order id passed back has every "ZZ" removed.
						xoCallBack.payResult(payNumber, result, memo,orderId.replace("ZZ", ""), payType);
						// A result of 0 counts as success: the pay type is stored as its code and
						// the recharge report is posted using the purchase stored by
						// requestPaytype. The progress dialog closes whatever the result.
						if(result==0){
							set_payType(payType);
							doRechargeSuccessEvent();
						}
						PubUtils.closeProgressDialog();
					}
				});
			}
		});
		
	}
	
	// Checks the network and validates the order before starting the payment
	public void requestPaytype(final Activity activity,final int price, final String productName,
			final String orderID,final String productID, final XoCallBack xoCallBack) {
		if (System.currentTimeMillis() - showTime < 1500) {
			// Throttled like showLoginView, and it still answers through the callback with result
			// 2.
			xoCallBack.payResult(1, 2, "操作太频繁。", orderID.replace("ZZ", ""), "alipay");
			return;
		}
		showTime = System.currentTimeMillis();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The network check and the order check run on this worker thread, and every
				// callback or toast goes back to the UI thread.
				if(!PubUtils.IsHaveInternet(activity)){
					activity.runOnUiThread(new Runnable() {
			
						@Override
						public void run() {
							xoCallBack.payResult(1, 2, "网络连接失败，请检查网络后重新支付。", orderID.replace("ZZ", ""), "alipay");
							Toast.makeText(
									activity,
									"网络连接失败，请检查网络后重新支付。",
									Toast.LENGTH_SHORT).show();
						}
					});
					return;
				}
				// Takes the role id (or the account id if none is set) and the server id from the
				// static session state. The order id is passed twice, and this call blocks until
				// the check finishes.
				boolean isOK = CheckPayOrderId
						.getInstance().getCheckResult(
								activity, get_roleid(),
								productID, get_serverid(),
								orderID, orderID);
				if(isOK){
					// The purchase must be stored before paying, because the success report reads
					// the amount, order and goods from these fields; a price of 600 is stored as
					// "600".
					set_param(orderID, price+"", productID, productName);
					PubUtils.closeProgressDialog();
					onSdkPay_(activity, price, productName, orderID, xoCallBack);
				}else{
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							PubUtils.closeProgressDialog();
							xoCallBack.payResult(1, 2, "订单创建失败，请重新支付。", orderID.replace("ZZ", ""), "alipay");
							Toast.makeText(
									activity,
									"订单创建失败，请重新支付。",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	public void doInitEvent() {
		if (!isInit()) {
			return;
		}
	}

	public void doRegisterEvent(String accountid, String serverid,
			String channel, String roleid) {
		if (!isInit()) {
			return;
		}
		JallatroPlatform.getInstance(mActivity).postregister(accountid, serverid,
				channel, roleid);
	XLog.v("reg = "+accountid+"===accountid_io="+getStringValue("accountid_io"));
		// getStringValue returns "" when there is no stored value, so the statistics registration
		// and the stored marker happen only for the first account registered on this install,
		// while the platform post above is sent on every call.
		if ( getStringValue("accountid_io") == null || "".equals(getStringValue("accountid_io"))) {
			xoTD.onRegister(accountid);
			setStringValue("accountid_io", accountid);
		   }
	}

	public void onLogin(String levelon,String serverid,String roleid) {
		if (!isInit()) {
			return;
		}
		
		String accountid = get_accountid();
		 // The account id exists only after a login callback has stored it; without it the call
		 // shows a toast on the UI thread and sends nothing.
		 if (PubUtils.isEmpty(accountid)) {
		  XLog.v("accountid----获取失败！"); mActivity.runOnUiThread(new Runnable() {
		   public void run() { Toast.makeText(mActivity, "onLogin 参数不对.",
		   Toast.LENGTH_SHORT).show(); } }); return ; }
		
		// Stores the role and server ids that the later order checks and recharge reports read.
		set_roleid(roleid);
		set_serverid(serverid);
		JallatroPlatform.getInstance(mActivity).postlogin(accountid,serverid,
				PubUtils.getAppID(mActivity),levelon,roleid);
		xoTD.onLogin(accountid);
		XLog.v("accountid=" + accountid + "--serverid--" + serverid);
	}
	
	public void setAccount(String _roleid,String roleidName,String serverid) {
		if (!isInit()) {
			return;
		}
		
		 if (PubUtils.isEmpty(_roleid)) {
			 XLog.v("accountid----获取失败！"); mActivity.runOnUiThread(new Runnable() {
			 public void run() { Toast.makeText(mActivity, "setAccount 参数不对.",
			 Toast.LENGTH_SHORT).show(); } }); return ; }
		
		set_roleid(_roleid);
		set_serverid(serverid);
		String accountid = get_accountid();
		// Sends the app id as the channel and the role id just stored.
		doRegisterEvent(accountid,serverid,PubUtils.getAppID(mActivity), _roleid);
		xoTD.setAccount(accountid, roleidName, serverid);
	}
	public static void doRechargeEvent(String orderId,String payType,String amt  ,String goodid) {

		if (!isInit()) {
			return;
		}
		
		// The amount string is read as hundredths, so "600" gives 6.0, which is sent next to the
		// raw 600.0. A non-numeric amount throws NumberFormatException.
		double pMoney =  Double.parseDouble(amt)/100;
		xoTD.onChargeRequest(orderId, goodid, pMoney, "CNY", Double.parseDouble(amt), payType);
	}

	public void doRechargeSuccessEvent() {
		// Unlike the other event methods it has no isInit guard; it is reached from a successful
		// payment.
		String accountid = get_accountid();
		 if (PubUtils.isEmpty(accountid)) {
		  XLog.v("accountid----获取失败！"); mActivity.runOnUiThread(new Runnable() {
		   public void run() { Toast.makeText(mActivity, "参数不对,数据未提交成功.请检查账号信息。",
		   Toast.LENGTH_SHORT).show(); } }); return ; }
		 // The amount is divided the same way, so "600" is reported as "6.0", and the goods name
		 // fills two fields.
		 JallatroPlatform.getInstance(mActivity).postRecharge(accountid, get_serverid(),
				PubUtils.getAppID(mActivity), Double.parseDouble(get_amt())/100 + "", get_goodname(),get_goodid(),get_goodname(),
				get_testflag(), "1", get_orderid(),get_roleid(),get_payType(),"3");
		xoTD.onChargeSuccess(accountid, get_orderid(), get_amt(), "CNY", get_payType());
	}

	public  static void DeviceInit(Context context) {
		// Can run before getInstance; the helper built here stops getInstance from building
		// another one.
		xoSdkInit(context);
		JallatroPlatform.postDeviceInit(context);
	}

	// Forwards payment activity results to the payment module
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with result code 1 or 4128 reaches the payment module; anything else
		// is ignored.
		if (requestCode == 0
				&& (resultCode == 1 || resultCode == 4128)) {
			Payment.payAcResult(requestCode, resultCode, data);
		}
	}

	public static void onPause(Activity activity) {
		if (isInit()) {
			xoTD.onPause(activity);
		}
	}

	public static void onResume(Activity activity) {
		if (isInit()) {
			xoTD.onResume(activity);
		}
	}

	public void setXoAppKey(String appkey) {
		xoAppKey = appkey;
	}

	private static String getXoAppKey() {
		return xoAppKey;
	}

	public static void set_Debug(final boolean isShowLog) {
	
		XLog.setDebug(isShowLog);
		// Logging and payment mode change at once, but the test flag changes later on the UI
		// thread; debug gives "0" plus a long toast, and otherwise "1". Needs mActivity already
		// set.
		Payment.setMode(isShowLog);
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(isShowLog){
					set_testflag("0");
					Toast.makeText(mActivity, "提醒：当前SDK处于DeBug模式。", Toast.LENGTH_LONG).show();
				}else{
					set_testflag("1");
				}
			}
		});
	}


	public static boolean isInit() {
		// True once any Activity has been passed to getInstance, whether or not an app key was
		// found.
		return mActivity != null;
	}

	public void setStringValue(String key, String value) {
		if (sf != null) {
			// commit writes synchronously; nothing is saved before getInstance has opened the
			// preferences.
			sf.edit().putString(key, value).commit();
		}
	}

	public String getStringValue(String key) {
		if (sf == null) {
			return "";
		}
		return sf.getString(key, "");
	}

}
