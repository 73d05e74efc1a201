/*
 * Runs the free product client end to end against a UserInfoStubServer that each test starts on a
 * free port and stops afterwards. The server holds subscriptions in memory, so they never carry
 * over between tests. The client is built by FreeProductRestClientFactory with the same key and
 * secret the server checks. Error replies are expected to surface as exceptions whose message is
 * the JSON reply body.
 */
package com.quanorio.userinfo.restclient.freeproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.quanorio.userinfo.front.model.FreeProductListResp;
import com.quanorio.userinfo.front.model.FreeProductResp;
import com.quanorio.userinfo.front.model.UserFreeProductSubscribeListResp;
import com.quanorio.userinfo.front.model.UserFreeProductSubscribeResp;
import com.quanorio.userinfo.stub.UserInfoStubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The free product client, built by its factory, against the stand-in service.
 */
public class FreeProductRestClientTest {

	private UserInfoStubServer stub;
	private String url;
	private FreeProductRestClient client;

	@Before
	public void startStub() throws Exception {
		// Port 0 lets the system choose a free port, which getPort reads back for the URL.
		stub = new UserInfoStubServer(0, "key", "secret");
		stub.start();
		url = "http://localhost:" + stub.getPort() + "/UserInfo/userinfo/v1/";
		client = new FreeProductRestClientFactory(url, "key", "secret").getFreeProductRestClient();
	}

	@After
	public void stopStub() {
		stub.stop();
	}

	private static List<Integer> productIds(List<FreeProductResp> products) {
		List<Integer> ids = new ArrayList<Integer>();
		for (FreeProductResp product : products) {
			ids.add(product.getId());
		}
		return ids;
	}

	private static List<Integer> subscribedIds(UserFreeProductSubscribeListResp subscribes) {
		List<Integer> ids = new ArrayList<Integer>();
		for (UserFreeProductSubscribeResp subscribe : subscribes.getUserFreeProductSubscribes()) {
			ids.add(subscribe.getFreeProductResp().getId());
		}
		return ids;
	}

	@Test
	public void getFreeProductByIdReadsChineseName() throws Exception {
		FreeProductResp product = client.getFreeProductById("3");
		assertEquals(3, product.getId());
		assertEquals("每日新闻", product.getName());
		assertTrue(product.isPublished());
	}

	@Test
	public void getFreeProductsFiltersAndPages() throws Exception {
		FreeProductListResp all = client.getFreeProducts(null, null, null);
		assertEquals(6, all.getCount());
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), productIds(all.getFreeProducts()));

		FreeProductListResp unpublished = client.getFreeProducts(false, null, null);
		assertEquals(Arrays.asList(4, 6), productIds(unpublished.getFreeProducts()));

		// Published only, page 2 of size 2: the count is the four published products before
		// paging, ids 1, 2, 3 and 5. The page starts at index (2 - 1) * 2 = 2, giving ids 3 and 5.
		FreeProductListResp page = client.getFreeProducts(true, 2, 2);
		assertEquals(4, page.getCount());
		assertEquals(Arrays.asList(3, 5), productIds(page.getFreeProducts()));
	}

	@Test
	public void userSubscribesIsFreeGivesStatus() throws Exception {
		UserFreeProductSubscribeListResp free = client.userSubscribes("7", "1,3", true);
		assertEquals(2, free.getCount());
		assertEquals(Arrays.asList(1, 3), subscribedIds(free));
		assertEquals("7", free.getUserFreeProductSubscribes().get(0).getUserId());
		assertEquals(1, free.getUserFreeProductSubscribes().get(0).getStatus());

		// Product 2 gets a new subscription, so isFree false sets status 0; a product the user
		// already has keeps its old subscription and status.
		UserFreeProductSubscribeResp paid = client.userSubscribes("7", "2", false).getUserFreeProductSubscribes().get(0);
		assertEquals(2, paid.getFreeProductResp().getId());
		assertEquals(0, paid.getStatus());
	}

	@Test
	public void getUserSubscribesAndNotSubscribes() throws Exception {
		client.userSubscribes("8", "1,2", true);
		UserFreeProductSubscribeListResp subscribes = client.getUserSubscribes("8");
		assertEquals(2, subscribes.getCount());
		assertEquals(Arrays.asList(1, 2), subscribedIds(subscribes));
		// Only published products without a subscription count: user 8 has 1 and 2, leaving 3 and
		// 5 of the published four.
		assertEquals(Arrays.asList(3, 5), productIds(client.getUserNotSubscribes("8").getFreeProducts()));
	}

	@Test
	public void errorReplyThrowsWithItsBody() throws Exception {
		Exception unknown = assertThrows(Exception.class, () -> client.getFreeProductById("99"));
		assertEquals("{\"infocode\":\"404\",\"infotext\":\"no product 99\"}", unknown.getMessage());

		Exception partlyUnknown = assertThrows(Exception.class, () -> client.userSubscribes("9", "1,99", true));
		assertTrue(partlyUnknown.getMessage().contains("\"infocode\":\"404\""));
		// All ids are looked up before any subscription is made, so the unknown 99 leaves user 9
		// with none, not even for product 1.
		assertEquals(0, client.getUserSubscribes("9").getCount());
	}

	@Test
	public void wrongSecretIsRefused() {
		// Only the secret differs, so the header check refuses the call with 401 before any
		// routing.
		FreeProductRestClient wrong = new FreeProductRestClientFactory(url, "key", "wrong").getFreeProductRestClient();
		Exception refused = assertThrows(Exception.class, () -> wrong.getFreeProductById("1"));
		assertTrue(refused.getMessage().contains("\"infocode\":\"401\""));
	}
}
