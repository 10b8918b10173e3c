/*
 * Presenter for login, registration, verification codes and real-name saving, each with success
 * and failure notifications. LoginJallaTro's silent login answers through silentLoginSuccess or
 * loginFail.
 */
package com.jallatro.sdk.login;

public interface ILoginPresenter {
	void login(String tag, String psw);

	void loginByMac();

	void loginSuccess();

	void loginFail(String msg);

	void silentLoginSuccess(UserBean user);

	void regist(String name, String psw, String phone);

	void registSuccess();

	void registFail(String msg);

	void sendVerifyCode(String phone, String flag);

	void checkVerifyCode(String tag, String phone, String flag);

	void saveRealName(String name, String id);

	void saveSuccess();

	void saveFail(String message);
}
