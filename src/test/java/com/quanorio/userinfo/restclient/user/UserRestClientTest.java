/*
 * Runs the user client end to end against a UserInfoStubServer that each test starts on a free
 * port with an empty app key and secret, then stops, so users registered in one test are gone in
 * the next. The client comes from UserRestClientFactory, given only the base URL. Error replies
 * are expected as exceptions whose message is the JSON reply body.
 */
package com.quanorio.userinfo.restclient.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.quanorio.userinfo.front.model.IpCityInfo;
import com.quanorio.userinfo.front.model.user.RetrieveInfo;
import com.quanorio.userinfo.front.model.user.UserInfoModel;
import com.quanorio.userinfo.stub.UserInfoStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The user client, built by its factory, against the stand-in service.
 */
public class UserRestClientTest {

	private UserInfoStubServer stub;
	private UserRestClient client;

	@Before
	public void startStub() throws Exception {
		stub = new UserInfoStubServer(0, "", "");
		stub.start();
		client = new UserRestClientFactory("http://localhost:" + stub.getPort() + "/UserInfo/userinfo/v1/")
				.getUserRestClientClient();
	}

	@After
	public void stopStub() {
		stub.stop();
	}

	private UserInfoModel registerAnn() throws Exception {
		// Registers one user with both email and mobile; a second call in the same test hits the
		// duplicate-name check.
		return client.registerUser("13800000000", "ann@example.com", "ann", "pw", "1", "acme", "web", "127.0.0.1", "home");
	}

	@Test
	public void registerUserThenGetUseInfo() throws Exception {
		UserInfoModel registered = registerAnn();
		assertEquals("ann", registered.getUserName());

		// The server numbers users from a counter, so the id is read from the registration reply
		// rather than assumed.
		UserInfoModel found = client.getUseInfo(registered.getUserId());
		assertEquals(registered.getUserId(), found.getUserId());
		assertEquals("ann", found.getUserName());
		assertEquals("ann@example.com", found.getEmail());
		assertEquals("13800000000", found.getMobile());
	}

	@Test
	public void registerUserForMobileTakesMail() throws Exception {
		// The email goes in as the last argument and no mobile is sent, so the user comes back
		// with a null mobile.
		UserInfoModel user = client.registerUserForMobile("bob", "pw", "acme", "app", "127.0.0.1", "home", "bob@example.com");
		assertEquals("bob", client.getUseInfo(user.getUserId()).getUserName());
		assertEquals("bob@example.com", user.getEmail());
		assertNull(user.getMobile());
	}

	@Test
	public void chineseUserNameSurvivesRegistrationAndLookup() throws Exception {
		// The server decodes the form body with the charset named in Content-Type, or ISO-8859-1
		// without one, so this passes only if the client's encoding and declared charset agree.
		UserInfoModel user = client.registerUser(null, null, "张三", "pw", "1", "acme", "web", "127.0.0.1", "home");
		assertEquals("张三", user.getUserName());
		assertEquals("张三", client.getUseInfo(user.getUserId()).getUserName());
	}

	@Test
	public void errorReplyThrowsWithItsBody() throws Exception {
		Exception unknown = assertThrows(Exception.class, () -> client.getUseInfo("42"));
		assertEquals("{\"infocode\":\"404\",\"infotext\":\"no user 42\"}", unknown.getMessage());

		Exception noName = assertThrows(Exception.class,
				() -> client.registerUser(null, null, "", "pw", null, null, null, null, null));
		assertTrue(noName.getMessage().contains("\"infocode\":\"400\""));

		registerAnn();
		Exception taken = assertThrows(Exception.class, () -> registerAnn());
		assertTrue(taken.getMessage().contains("\"infocode\":\"409\""));
	}

	@Test
	public void retrievePWDByEmailOrMobile() throws Exception {
		registerAnn();
		// The flag picks which one address is filled in; the other stays null.
		RetrieveInfo byEmail = client.retrievePWD("ann", "email");
		assertEquals("ann", byEmail.getUserName());
		assertEquals("ann@example.com", byEmail.getEmail());
		assertNull(byEmail.getMobile());
		assertEquals("13800000000", client.retrievePWD("ann", "mobile").getMobile());

		Exception badFlag = assertThrows(Exception.class, () -> client.retrievePWD("ann", "fax"));
		assertTrue(badFlag.getMessage().contains("\"infocode\":\"400\""));
	}

	@Test
	public void retrieveNameByEmailOrMobile() throws Exception {
		registerAnn();
		// The flag picks whether email or mobile is matched, so the other argument may be null.
		assertEquals("ann", client.retrieveName("email", "ann@example.com", null).getUserName());
		assertEquals("ann", client.retrieveName("mobile", null, "13800000000").getUserName());

		Exception none = assertThrows(Exception.class, () -> client.retrieveName("email", "nobody@example.com", null));
		assertTrue(none.getMessage().contains("\"infocode\":\"404\""));
	}

	@Test
	public void isUserMailExist() throws Exception {
		registerAnn();
		assertTrue(client.isUserMailExist("ann@example.com").isExist());
		assertEquals("other@example.com", client.isUserMailExist("other@example.com").getEmail());
		assertFalse(client.isUserMailExist("other@example.com").isExist());
	}

	@Test
	public void getRelationEmailMakesMailExist() throws Exception {
		registerAnn();
		// The related email then counts as in use, though no user holds it as their own email.
		client.getRelationEmail("ann", "ann.work@example.com");
		assertTrue(client.isUserMailExist("ann.work@example.com").isExist());

		// The user name is looked up before anything is stored, so an unknown name gets 404 and no
		// email is related.
		Exception unknown = assertThrows(Exception.class, () -> client.getRelationEmail("nobody", "x@example.com"));
		assertTrue(unknown.getMessage().contains("\"infocode\":\"404\""));
	}

	@Test
	public void ip2City() throws Exception {
		// ip2City is called on UserRestClientClientImpl, so the cast assumes the factory returns
		// that class.
		UserRestClientClientImpl impl = (UserRestClientClientImpl) client;
		IpCityInfo city = impl.ip2City("{\"ip\":\"1.0.8.5\"}");
		assertEquals("1.0.8.5", city.getIp());
		assertEquals("440000", city.getProvinceId());
		assertEquals("440100", city.getCityId());

		// Three octets fail the IPv4 pattern, so the server answers 400 before searching the
		// ranges.
		Exception notIp = assertThrows(Exception.class, () -> impl.ip2City("{\"ip\":\"1.0.8\"}"));
		assertTrue(notIp.getMessage().contains("\"infocode\":\"400\""));
	}
}
