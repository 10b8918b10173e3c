/*
 * Holds the token id parsed from an order reply; it is null when no token was found.
 */
package com.jallatro.pay.weixinHyw.bean;

public class PaymentInfo {

	private String tokenID;

	public PaymentInfo(String tokenID) {
		this.tokenID = tokenID;
	}

	public String getTokenID() {
		return tokenID;
	}
}
