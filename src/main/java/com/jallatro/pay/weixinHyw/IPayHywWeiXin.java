/*
 * Starts a wallet payment and reports its outcome through a PayCallback. pay() stores the request,
 * derives the order id and hands off to prePayMessage(), which posts signed-order parameters from
 * a background thread. MHandler receives the server reply and launches the payment plugin with the
 * returned token. onActivityResult() then maps the plugin's response code onto the callback. All
 * of these share the static act and the order fields that pay() sets, so pay() must run first.
 */
package com.jallatro.pay.weixinHyw;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.heepay.plugin.api.HeepayPlugin;
import com.jallatro.pay.APay;
import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.PubUtils;
import com.jallatro.pay.weixinHyw.bean.PaymentInfo;
import com.jallatro.pay.weixinHyw.util.HttpUtil;
import com.jallatro.pay.weixinHyw.util.ParseResultFromPayinit;
import com.brivalin.comm.XLog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public class IPayHywWeiXin extends APay {
	
	/**
	 * Replaced on every getInstance() call and used for the HTTP post and for launching the
	 * plugin.
	 */
	private static Activity act=null;
	public static IPayHywWeiXin instance;
	private String pName;// 商品名字
	/**
	 * Reported to the callback as the buy type in every result.
	 */
	private String buyType = "weixin";
	/**
	 * Sent as pay_type and also appended as the last item of the string passed to the plugin.
	 */
	private String payType = "30";
	private PaymentInfo mPaymentInfo;
	
	private MHandler mHandler;
	/**
	 * 订单号
	 */
	String orderID;
	PayCallback payCallback;
	int payNumber;
	int payRMB;
	String payCodeType;
	String payXo;
	String cpOrderId;

	public IPayHywWeiXin(Activity act, Payment payinstance) {
		super(act, payinstance);
		// The handler keeps only a weak reference to the activity given to the first constructed
		// instance.
		mHandler = new MHandler(act);
	}
	
	public static IPayHywWeiXin getInstance(Activity activity,
			Payment payinstance) {
		act = activity;
			// Only the first call builds the instance; later calls just update act.
			if (instance == null) {
			instance = new IPayHywWeiXin(activity, payinstance);
		}
		return instance;
	}

	@Override
	public void pay(int number, float rmb, String codeType, String xo,
			String appid, String cporderid, PayCallback callback) {
		payCallback = callback;
		payNumber = number;
		// The float is truncated, so 9.99 becomes 9 in payRMB, while prePayMessage receives the
		// full value as text.
		payRMB = (int) rmb;
		payCodeType = codeType;
		payXo = xo;
		cpOrderId = cporderid;
		super.pay(payNumber, rmb, codeType, payXo, appid, cpOrderId, payCallback);
		pName = codeType;
		Payment.wxHywType="weixin";
		// Must follow the cpOrderId assignment, because getOutTradeNo() reads that field.
		orderID = getOutTradeNo();
		
		// The order id is also sent as the remark.
		prePayMessage(rmb+"",pName,orderID);
	}
	/**
	 * 参数：金额、商品名、备注
	 */
	private void prePayMessage(String paymentAmount,String goods_name,String remark)
	{
		if(PubUtils.isNotEmpty(paymentAmount)){
			// The amount is divided by 100, so a rmb of 600.0 arrives as "600.0" and is sent as
			// "6.0".
			double amt = Double.parseDouble(paymentAmount)/100.0;
			paymentAmount = amt+"";
		}
		String user_ip = PubUtils.getNetIp();
		// Builds a JSON array with the app package name for Android and empty values for IOS; it
		// is Base64-encoded below.
		String meta_option = "[{"+"\"s\":\"Android\",\"n\":\""+ PubUtils.getPackageName(act) + "\",\"id\":\""+PubUtils.getPackageName(act)+"\""+"},"+"{"+"\"s\":\"IOS\",\"n\":\"\",\"id\":\"\""+"}]"; 
		final HashMap<String ,String> params =  new HashMap<String ,String>();
		if(TextUtils.isEmpty(paymentAmount))
		{
			Toast.makeText(act, "请输入金额", Toast.LENGTH_SHORT).show();
		}
		else
		{
			try {
				params.put("version","1" );  
				params.put("agent_bill_time", PubUtils.getCurrentTime());
				params.put("pay_type", payType);
				params.put("agent_bill_id",orderID);
				params.put("pay_amt", paymentAmount);
				params.put("goods_name",goods_name);  
				params.put("goods_num","1" );   
				params.put("goods_note", goods_name);    
				params.put("remark", remark);
				params.put("user_ip", user_ip); 
				//附加三个参数
				params.put("XOversion",PubUtils.getVersionCode(act));
				params.put("gameid",PubUtils.getGameID(act));
				params.put("channelid",PubUtils.getAppID(act));
				params.put("sdkVersion", "2"); 
				// getBytes("gb2312") is the only call here that throws
				// UnsupportedEncodingException, which is caught below and only printed.
				params.put("meta_option",Base64.encodeToString(meta_option.getBytes("gb2312"), Base64.DEFAULT));
 
				// The post runs on a separate thread; its result comes back through mHandler with
				// what codes 1, 2 or 3.
				ScheduledExecutorService  service = Executors.newScheduledThreadPool(1);
				service.execute(new Runnable() {
					
					@Override
					public void run() {
						XLog.v("--->下单地址：" + params);
						// 请求获取初始化信息
						HttpUtil.getInstance().doPost(act, params,
								"http://pay.example/PayServer/HeeWXpay/heeppaySignService.do", "UTF-8",
								mHandler, 1, 2, 3);
					}
				});

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}


	String getOutTradeNo() {
		String out_trade_no = cpOrderId;
		// In the alternate mode "ZZ" is appended, so order "A123" becomes "A123ZZ".
		if (Payment.getMode()){
			out_trade_no += "ZZ";
		}
		return out_trade_no;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results carrying data are handled; the wallet type is cleared and the dialog closed
		// before the code is inspected.
		if (data != null) {
			Payment.wxHywType = null;
			PubUtils.closeProgressDialog();
			switch (resultCode) {
			case 4128:
				/** 支付插件返回的结果 */
				String respCode = data.getExtras().getString("respCode");
				String respMessage = data.getExtras().getString("respMessage");
				if (!TextUtils.isEmpty(respCode)) {
					// "01" maps to status 0, "00" to 1 and "-1" to 2; any other code fires no
					// callback.
					if ("01".equals(respCode)) { //成功
						payCallback.payResult(payNumber, 0, "支付成功", orderID , buyType); 
						XLog.v("支付成功="+respMessage);
					} 
					if ("00".equals(respCode)) { //处理中
						payCallback.payResult(payNumber, 1, "支付处理中", orderID, buyType); 
						XLog.v("处理中="+respMessage);
					} 
					if("-1".equals(respCode)){ // 失败
						payCallback.payResult(payNumber, 2, "支付失败：", orderID , buyType); 
						XLog.v("支付失败="+respMessage);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	private class MHandler extends Handler {

		/**
		 * Held weakly so a pending message does not keep the activity alive; if it has been
		 * collected, the message is dropped.
		 */
		private WeakReference<Activity> mActivity;

		public MHandler(Activity act) {
			mActivity = new WeakReference<Activity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final Activity act = mActivity.get();
			if (act != null) {   
				PubUtils.closeProgressDialog();
				switch (msg.what) {
				case 1:
					// 下单接口返回结果
					XLog.v("HeepaySDKActivity下单成功......");
					XLog.v("HeepaySDKActivity="+msg.obj.toString());
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						// A missing key throws, which lands in the catch below and reports failure
						// with the raw reply.
						String result = json.getString("result");
						String agent_id = json.getString("agent_id");
						String agent_bill_id = json.getString("agent_bill_id");
						mPaymentInfo = ParseResultFromPayinit.parseInitReturnData(result);
						String msgResult = mPaymentInfo.getTokenID();
						XLog.v("接口返回数据=" + mPaymentInfo.getTokenID());
						if (!TextUtils.isEmpty(msgResult)) {
							XLog.v("msgResult:" + msgResult +",agent_id:"+agent_id+",agent_bill_id:" + agent_bill_id );
							// The plugin gets the token, agent id, bill id and pay type joined by
							// commas; the outcome returns via onActivityResult().
							HeepayPlugin.pay(IPayHywWeiXin.act,msgResult + "," + agent_id + "," + agent_bill_id+","+payType); 
						} else {
							// An empty token ends the flow with status 2 and the raw reply.
							payCallback.payResult(payNumber, 2, "支付失败："+msg.obj.toString(), orderID , buyType);  
							XLog.v("HeepaySDKActivity未获取到tokenId......");
							break;
						}
					} catch (Exception e) {
						payCallback.payResult(payNumber, 2, "支付失败："+msg.obj.toString(), orderID , buyType); 
						e.printStackTrace();
					}

					break;
				// Codes 2 and 3 both report status 2 and differ only in their log text.
				case 2:
					XLog.v("MainActivity下单失败...");
					XLog.v("接口返回数据=" + msg.obj.toString());
					payCallback.payResult(payNumber, 2, "支付失败："+msg.obj.toString(), orderID , buyType); 
					break;
				case 3:
					XLog.v("MainActivity下单错误...");
					XLog.v("接口返回数据=" + msg.obj.toString());
					payCallback.payResult(payNumber, 2, "支付失败："+msg.obj.toString(), orderID , buyType); 
					break;
				default:
					break;
				}
			}
		}
	}

}
