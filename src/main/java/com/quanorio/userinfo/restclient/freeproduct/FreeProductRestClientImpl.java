/*
 * Implements the product client on top of BaseRestClient: each method builds a relative uri under
 * freeproduct/, sends it with get or post, and parses the returned JSON text into the matching
 * response model with a Jackson ObjectMapper. Errors from the HTTP layer, including non-200
 * statuses, and from parsing reach the caller unchanged.
 */
package com.quanorio.userinfo.restclient.freeproduct;

import com.quanorio.userinfo.front.model.FreeProductListResp;
import com.quanorio.userinfo.front.model.FreeProductResp;
import com.quanorio.userinfo.front.model.UserFreeProductSubscribeListResp;
import com.quanorio.userinfo.restclient.BaseRestClient;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.NameValuePair;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 优惠产品远程调用接口实现类
 */
public class FreeProductRestClientImpl extends BaseRestClient implements FreeProductRestClient  {
	
	/**
	 * One mapper per client instance, reused across all calls.
	 */
	private ObjectMapper mapper;
	
	/**
	 * 远程调用连接对象初始化
	 * @param serverUrl
	 */
	public FreeProductRestClientImpl(String serverUrl) {
		super(serverUrl);
		this.mapper = new ObjectMapper();
	}
	
	/**
	 * 远程调用连接对象初始化
	 * @param serverUrl
	 * @param appKey
	 * @param secret
	 */
	public FreeProductRestClientImpl(String serverUrl, String appKey, String secret) {
		super(serverUrl, appKey, secret);
		this.mapper = new ObjectMapper();
	}
	

	@Override
	public FreeProductResp getFreeProductById(String id) throws Exception {
		String uri = "freeproduct/" + id + ".json";
		String resp = get(uri);
		return mapper.readValue(resp, FreeProductResp.class);
	}

	@Override
	public FreeProductListResp getFreeProducts(Boolean published, Integer pageIndex, Integer pageSize) throws Exception {
        // Each non-null argument is appended followed by &; for published true, pageIndex 2 and
        // pageSize null the uri is freeproduct/products.json?published=true&pageIndex=2&, and with
        // all three null it ends in a bare ?.
        StringBuilder stringBuilder = new StringBuilder("freeproduct/products.json?");
        if (published != null) {
            stringBuilder.append("published=").append(published).append("&");
        }
        if (pageIndex != null) {
            stringBuilder.append("pageIndex=").append(pageIndex).append("&");
        }
        if (pageSize != null) {
            stringBuilder.append("pageSize=").append(pageSize).append("&");
        }
        String uri = stringBuilder.toString();
		String resp = get(uri);
		return mapper.readValue(resp, FreeProductListResp.class);
	}

    @Override
    public UserFreeProductSubscribeListResp getUserSubscribes(String userId) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();

        // userId is appended unescaped, and a null userId becomes the text null.
        stringBuilder.append("freeproduct/subscribes.json")
                .append("?userId=").append(userId);

		String uri = stringBuilder.toString();
        String resp = get(uri);
        return mapper.readValue(resp, UserFreeProductSubscribeListResp.class);
    }

    @Override
    public FreeProductListResp getUserNotSubscribes(String userId) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("freeproduct/notSubscribes.json")
                .append("?userId=").append(userId);

        String uri = stringBuilder.toString();
        String resp = get(uri);
        return mapper.readValue(resp, FreeProductListResp.class);
    }

    @Override
    public UserFreeProductSubscribeListResp userSubscribes(String userId, String productIds, Boolean isFree) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("freeproduct/subscribes.json")
                .append("?userId=").append(userId);

        String uri = stringBuilder.toString();

        // A null isFree is treated as false, so the form always carries true or false.
        if(isFree == null){
          isFree = false;
        }

        String sIsFree;
        if(isFree){
            sIsFree = "true";
        } else {
            sIsFree = "false";
        }

        // userId travels in the query string while productIds and isFree go in the form-encoded
        // body; the response is parsed as the resulting subscription list.
        Header[] headers = {new Header("Content-Type", "application/x-www-form-urlencoded")};
        NameValuePair[] data = {new NameValuePair("productIds", productIds),
                new NameValuePair("isFree", sIsFree)};
        String resp = post(uri, data, headers);
        return mapper.readValue(resp, UserFreeProductSubscribeListResp.class);
    }
}
