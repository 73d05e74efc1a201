/*
 * Builds a free-product client factory for a local server URL and requests a client from it,
 * ignoring the result.
 */
package com.quanorio.userinfo.restclient.test;

import com.quanorio.userinfo.restclient.freeproduct.FreeProductRestClientFactory;

public class FreeProductRestClinetTest {

	public static void main(String[] args) {
		FreeProductRestClientFactory factory = new FreeProductRestClientFactory("http://localhost:8080/UserInfo/userinfo/v1/");
		factory.getFreeProductRestClient();
		
	}
}
