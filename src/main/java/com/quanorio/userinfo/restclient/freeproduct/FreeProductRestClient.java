package com.quanorio.userinfo.restclient.freeproduct;

import com.quanorio.userinfo.front.model.FreeProductListResp;
import com.quanorio.userinfo.front.model.FreeProductResp;
import com.quanorio.userinfo.front.model.UserFreeProductSubscribeListResp;

/**
 *  优惠产品远程调用接口
 */
public interface FreeProductRestClient {

	/**
	 * 根据id查询产品
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public FreeProductResp getFreeProductById(String id) throws Exception;

    /**
     * 查询产品列表
     * @param published
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public FreeProductListResp getFreeProducts(Boolean published, Integer pageIndex, Integer pageSize) throws Exception;

    /**
     * 获取用户已订阅免费产品/收费产品列表
     * @param userId
     * @return
     * @throws Exception
     */
    public UserFreeProductSubscribeListResp getUserSubscribes(String userId) throws Exception;

    /**
     * 获取用户未订阅免费产品/收费产品列表
     * @param userId
     * @return
     * @throws Exception
     */
    public FreeProductListResp getUserNotSubscribes(String userId) throws Exception;

    /**
     * 用户订阅免费/收费产品
     * @param userId
     * @param productIds
     * @param isFree
     * @return
     * @throws Exception
     */
    public UserFreeProductSubscribeListResp userSubscribes(String userId, String productIds, Boolean isFree) throws Exception;
}
