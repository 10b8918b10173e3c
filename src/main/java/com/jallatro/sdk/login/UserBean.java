/*
 * Holds a user's id, name and phone, filled from the userId, userName and phone fields of the
 * login reply.
 */
package com.jallatro.sdk.login;

public class UserBean {

	private String userId;
	private String userName;
	private String phone;

	public UserBean(String userId, String userName, String phone) {
		this.userId = userId;
		this.userName = userName;
		this.phone = phone;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getPhone() {
		return phone;
	}
}
