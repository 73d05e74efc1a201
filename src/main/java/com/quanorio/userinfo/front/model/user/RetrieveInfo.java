package com.quanorio.userinfo.front.model.user;

/**
 * A user name with the address a retrieval goes to or was found by.
 */
public class RetrieveInfo {

	private String userName;

	private String email;

	private String mobile;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
