/*
 * Serializable value holder tying an IP string to a province id and a city id, all plain strings
 * set and read through accessors with no checks.
 */
package com.quanorio.userinfo.front.model;

import java.io.Serializable;

public class IpCityInfo implements Serializable {

	private static final long serialVersionUID = -5927950132184297391L;

	private String ip;

	private String provinceId;

	private String cityId;

	public String getIp() {
		return ip;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
}
