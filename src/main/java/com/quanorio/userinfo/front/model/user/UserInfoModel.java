/*
 * Holds a registered user as four string properties with plain getters and setters; email and
 * mobile may be left null, as when a user registers without one.
 */
package com.quanorio.userinfo.front.model.user;

/**
 * A registered user.
 */
public class UserInfoModel {

	private String userId;

	private String userName;

	private String email;

	private String mobile;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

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
