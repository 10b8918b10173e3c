/*
 * Callback that receives a payment's number, result code, message, order id and pay type.
 */
package com.brivalin.comm;

public interface XoCallBack {
	void payResult(int payNumber, int result, String memo, String orderId, String payType);
}
