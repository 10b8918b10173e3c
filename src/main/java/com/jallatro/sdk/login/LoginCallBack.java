/*
 * Groups the login and registration callback interfaces that LoginJallaTro stores and calls.
 */
package com.jallatro.sdk.login;

public interface LoginCallBack {

	interface login {
		void loginSuccess(UserBean user);

		void loginFail(String msg);
	}

	interface regist {
		void registSuccess();

		void registFail(String msg);
	}
}
