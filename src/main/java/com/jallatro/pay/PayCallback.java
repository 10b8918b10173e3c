/*
 * Callback that receives a payment's number, result code, message, order id and pay type.
 */
package com.jallatro.pay;

public interface PayCallback {
	void payResult(int payNumber, int result, String memo, String orderId, String payType);
}
