/*
 * Base for payment channels. It keeps the activity that shows the dialog, and its pay replaces any
 * open progress dialog before a subclass starts its own payment. The Payment argument is not
 * stored.
 */
package com.jallatro.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.jallatro.pay.util.PubUtils;

public abstract class APay {

	protected Activity activity;

	public APay(Activity activity, Payment payment) {
		this.activity = activity;
	}

	public void pay(int number, float rmb, String codeType, String xo, String appid, String cporderid,
			PayCallback callback) {
		PubUtils.closeProgressDialog();
		PubUtils.progressDialog = ProgressDialog.show(activity, null, "正在支付，请稍候...");
	}

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
