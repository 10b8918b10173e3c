/*
 * Callback told whether registration succeeded, with a message on failure.
 */
package com.brivalin.comm;

public interface XoRegistCallBack {
	void registSuccess();

	void registFail(String msg);
}
