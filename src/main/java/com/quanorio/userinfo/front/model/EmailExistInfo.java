package com.quanorio.userinfo.front.model;

/**
 * An email and whether it is in use.
 */
public class EmailExistInfo {

	private String email;

	private boolean exist;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isExist() {
		return exist;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}
}
