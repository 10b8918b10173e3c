package com.jallatro.pay;

public interface PayCallback {
	void payResult(int payNumber, int RESULT, String memo, String orderId, String payType);
}
