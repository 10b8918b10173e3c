/*
 * Shows the login or registration form and, when the button is tapped, sends the entered fields
 * through LoginJallaTro.request. The "regist" extra shows the phone field, relabels the button and
 * passes the stored registration callback instead of the login one. The screen is kept in a static
 * field so that popClose can finish it after a successful request.
 */
package com.jallatro.sdk.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivalin.comm.R;

import java.util.HashMap;

// 登录、注册界面
public class LoginActivity extends Activity {

	private static LoginActivity current;

	public static void popClose() {
		if (current != null) {
			current.finish();
			current = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each new screen overwrites this field, so popClose only ever finishes the most recently
		// created one.
		current = this;
		setContentView(R.layout.jallatro_login);
		final EditText nameEdit = (EditText) findViewById(R.id.jallatro_name);
		final EditText pswEdit = (EditText) findViewById(R.id.jallatro_psw);
		final EditText phoneEdit = (EditText) findViewById(R.id.jallatro_phone);
		final boolean isRegist = getIntent().getBooleanExtra("regist", false);
		Button okButton = (Button) findViewById(R.id.jallatro_ok);
		if (isRegist) {
			phoneEdit.setVisibility(View.VISIBLE);
			okButton.setText("注册");
		}
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("name", nameEdit.getText().toString());
				params.put("psw", pswEdit.getText().toString());
				if (isRegist) {
					params.put("phone", phoneEdit.getText().toString());
					LoginJallaTro.request(LoginActivity.this, params, null, LoginJallaTro.registCallBack);
				} else {
					LoginJallaTro.request(LoginActivity.this, params, LoginJallaTro.loginCallBack, null);
				}
			}
		});
	}
}
