/*
 * Keeps the server address and credentials and builds one FreeProductRestClientImpl from them on
 * the first request, returning that same instance on every later call.
 */
package com.quanorio.userinfo.restclient.freeproduct;

public class FreeProductRestClientFactory {
	
	private String serverUrl;

	private String appKey;

	private String secret;

    private FreeProductRestClient client;

    public FreeProductRestClientFactory(String serverUrl){
        this(serverUrl, "", "");
    }

	public FreeProductRestClientFactory(String serverUrl, String appKey, String secret) {

		this.serverUrl = serverUrl;
		
		this.appKey = appKey;
		this.secret = secret;
	}
	
	public FreeProductRestClient getFreeProductRestClient(){
        if(client == null){
            client = new FreeProductRestClientImpl(serverUrl, appKey, secret);
        }
        return client;
	}
}
