/*
 * Creates one UserRestClientClientImpl on first request and returns that same instance afterwards;
 * the one-argument constructor passes empty strings as app key and secret.
 */
package com.quanorio.userinfo.restclient.user;

public class UserRestClientFactory {

	private String serverUrl;
	private String appKey;
	private String secret;

	private UserRestClient client;

	public UserRestClientFactory(String serverUrl) {
		this(serverUrl, "", "");
	}

	public UserRestClientFactory(String serverUrl, String appKey, String secret) {
		this.serverUrl = serverUrl;
		this.appKey = appKey;
		this.secret = secret;
	}

	public UserRestClient getUserRestClientClient() {
		if (null == this.client) {
			client = new UserRestClientClientImpl(this.serverUrl, this.appKey, this.secret);
		}
		return client;
	}


}
