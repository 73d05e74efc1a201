/*
 * Sends GET, POST and PUT requests with Apache Commons HttpClient and returns the response body as
 * text. Every request method resolves its uri through buildFullUri, adds the caller's headers
 * followed by appKey and secret headers, executes, and throws an Exception whose message is the
 * body when the status is not 200. The connection is released in a finally block on success and on
 * failure. Subclasses call these protected methods and parse the text themselves.
 */
package com.quanorio.userinfo.restclient;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * RESTful 基类
 */
public class BaseRestClient {
    private static final Log logger = LogFactory.getLog(BaseRestClient.class);
	/**
	 * restful服务器地址
	 */
	private String serverUrl;
	
	/**
	 * 用户accesskey. restful认证使用
	 */
	private String appKey; 

	/**
	 * 用户密钥. restful认证使用
	 */
	private String secret;
	
	/**
	 * httpclient连接对象
	 */
	private HttpClient httpclient; 
	
	/**
	 * 初始化连接
	 */
	{
	    // This instance initializer runs before either constructor body, so every client gets its
	    // own multithreaded connection manager and an HttpClient set to encode request content as
	    // UTF-8.
	    MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
      	httpclient = new HttpClient(connectionManager);
      	httpclient.getParams()
      		.setParameter("http.protocol.content-charset", "UTF-8");
	}
	

    /**
     * 远程调用连接对象初始化
     * @param serverUrl
     */
    public BaseRestClient(String serverUrl) {
        // appKey and secret become empty strings, not null, so the two auth headers are still
        // sent, with empty values.
        this(serverUrl, "", "");
    }
    
	/**
	 * 远程调用连接对象初始化
	 * @param serverUrl
	 * @param appKey
	 * @param secret
	 */
	public BaseRestClient(String serverUrl, String appKey, String secret) {
		this.serverUrl = serverUrl;
		this.appKey = appKey;
		this.secret = secret;
	}

	/**
	 * GET方法请求,无header值传递
	 * 
	 * @param uri
	 * @return
	 * @throws Exception
	 */
	protected String get(String uri) throws Exception {
		return this.get(uri, null);
	}

	/**
	 * 带Header值的get方法
	 * @param uri
	 * @param headers
	 * @return
	 * @throws Exception
	 */
	protected String get(String uri, Header[] headers) throws Exception {
		uri = buildFullUri(uri);
		String response = null;
		GetMethod getMethod = new GetMethod(uri);
		if (headers != null) {
			for (Header header : headers) {
				getMethod.addRequestHeader(header);
			}
		}
		// appKey and secret
		getMethod.addRequestHeader(new Header("appKey", appKey));
		// addRequestHeader appends, so a caller header named appKey or secret is sent alongside
		// this one rather than replaced.
		getMethod.addRequestHeader(new Header("secret", secret));

		try {
			// The body is read before the status check so it can serve as the exception message.
			int statusCode = httpclient.executeMethod(getMethod);
			response = getMethod.getResponseBodyAsString();

			logger.debug("Response status code: " + statusCode);
			logger.debug("Response body: ");
			logger.debug(response);
			// 状态码非200时以响应体作为异常消息抛出
			if (statusCode != HttpStatus.SC_OK) {
				throw new Exception(response);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			getMethod.releaseConnection();
		}
		return response;
	}
	
	
	protected String post(String uri, NameValuePair[] data) throws Exception {
		return this.post(uri, data, null);
	}

	/**
	 * post 请求
	 * @param uri
	 * @param data
	 * @param headers
	 * @return
	 * @throws Exception
	 */
	protected String post(String uri, NameValuePair[] data, Header[] headers) throws Exception {
		uri = buildFullUri(uri);
		logger.info("当前的uri:" + uri);
		String response = null;
		// The pairs go into the request body here, whereas put sends them in the query string.
		PostMethod postMethod = new PostMethod(uri);
		if (headers != null) {
			for (Header header : headers) {
				postMethod.addRequestHeader(header);
			}
		}
		// appKey and secret
		postMethod.addRequestHeader(new Header("appKey", appKey));
		postMethod.addRequestHeader(new Header("secret", secret));

		// 设置请求参数
		postMethod.setRequestBody(data);
		HttpClient httpclient = new HttpClient();
		try {
			int statusCode = httpclient.executeMethod(postMethod);
			response = postMethod.getResponseBodyAsString();

			// Turns the decoded body back into ISO-8859-1 bytes and reads them as UTF-8, which
			// restores UTF-8 text that HttpClient decoded as ISO-8859-1, its fallback when the
			// response names no charset.
			response = new String(response
					.getBytes("iso-8859-1"), "utf-8");

			System.out.println("Response status code: " + statusCode);
			System.out.println("Response body: ");
			System.out.println(response);
			// Any code other than 200, even 201 or 204, raises an Exception carrying the body.
			if (statusCode != HttpStatus.SC_OK) {
				throw new Exception(response);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			postMethod.releaseConnection();
		}
		return response;
	}
    
	
	/**
	 * put方法请求
	 * @param uri
	 * @param data
	 * @param headers
	 * @return
	 * @throws Exception
	 */
    protected String put(String uri, NameValuePair[] data, Header[] headers) throws Exception {
        uri = buildFullUri(uri);
        logger.info("当前的uri:" + uri);
        String response = null;
        // setQueryString puts the parameters in the URL, so this PUT carries no request body.
        PutMethod putMethod = new PutMethod(uri);
        if (headers != null) {
            for (Header header : headers) {
            	putMethod.addRequestHeader(header);
            }
        }
        // appKey and secret
        putMethod.addRequestHeader(new Header("appKey", appKey));
        putMethod.addRequestHeader(new Header("secret", secret));

        // 设置请求参数
        putMethod.setQueryString(data);
        HttpClient httpclient = new HttpClient();
        try {
            int statusCode = httpclient.executeMethod(putMethod);
            response = putMethod.getResponseBodyAsString();

            response = new String(response
                    .getBytes("iso-8859-1"), "utf-8");

            System.out.println("Response status code: " + statusCode);
            System.out.println("Response body: ");
            System.out.println(response);
            if (statusCode != HttpStatus.SC_OK) {
                throw new Exception(response);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            putMethod.releaseConnection();
        }
        return response;
    }


    private String buildFullUri(String uri) {
		String lcUri = uri.toLowerCase();
		if(lcUri.startsWith("http://") || lcUri.startsWith("https://")){
			return uri;
		}else{
			return serverUrl + uri;
		}
	}
	
	// getter and setter
	public String getServerUrl() {
		return serverUrl;
	}

	/**
	 * Changing serverUrl, appKey or secret affects only later requests, since each request reads
	 * the fields when it is built.
	 */
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

}
