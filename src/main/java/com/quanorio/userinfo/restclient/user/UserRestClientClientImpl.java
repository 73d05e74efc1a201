/*
 * Implements the user client on top of BaseRestClient's get and post helpers. Each method builds a
 * relative URI string and a header array naming a GBK form content type. Post methods also build
 * form pairs, pass everything to the base class, and map the JSON reply with one shared Jackson
 * ObjectMapper into a model class.
 */
package com.quanorio.userinfo.restclient.user;

import com.quanorio.userinfo.front.model.EmailExistInfo;
import com.quanorio.userinfo.front.model.IpCityInfo;
import com.quanorio.userinfo.front.model.user.RetrieveInfo;
import com.quanorio.userinfo.front.model.user.UserInfoModel;
import com.quanorio.userinfo.restclient.BaseRestClient;

import java.net.URLEncoder;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.NameValuePair;
import org.codehaus.jackson.map.ObjectMapper;

public class UserRestClientClientImpl extends BaseRestClient implements UserRestClient  {

	/**
	 * Created in each constructor and reused for every reply; a reply that does not fit the target
	 * class makes readValue throw.
	 */
	private ObjectMapper mapper;
	
	public UserRestClientClientImpl(String serverUrl) {
		super(serverUrl);
		mapper = new ObjectMapper();
	}

	/**
	 * Passes the app key and secret on to BaseRestClient; the factory always uses this
	 * constructor.
	 */
	public UserRestClientClientImpl(String serverUrl, String appKey, String secret) {
		super(serverUrl, appKey, secret);
		mapper = new ObjectMapper();
	}

	public UserInfoModel getUseInfo(String userId) throws Exception {
		// The user id is appended without encoding, so id 42 gives user/42.json and any slash or
		// space in the id goes into the path unchanged.
		String uri = new StringBuilder("user/").append(userId).append(".json").toString();
		Header[] headers = { 
				 new Header("Content-Type", "application/x-www-form-urlencoded;charset=GBK")
			};
		String resp = get(uri, headers);
		System.out.println(resp);
		return mapper.readValue(resp, UserInfoModel.class);
	}
	
	public UserInfoModel registerUser(String mobile,String email,String userName,String password,String fromId,String companyId,String sysID,String ip,String from) throws Exception {
		String uri = "user.json";
		// Form names differ from parameter names: companyId is sent as company, from as rid, and
		// the array order differs from the parameter order.
		NameValuePair args[] = { new NameValuePair("mobile", mobile),
				new NameValuePair("email", email),
				new NameValuePair("fromId", fromId),
				new NameValuePair("userName", userName),
				new NameValuePair("company", companyId),
				new NameValuePair("password", password),
				new NameValuePair("sysID", sysID),
				new NameValuePair("ip", ip),
				new NameValuePair("rid", from) };
		Header[] headers = { 
				 new Header("Content-Type", "application/x-www-form-urlencoded;charset=GBK")
			};
		String resp = post(uri, args, headers);
		System.out.println(resp);
		return mapper.readValue(resp, UserInfoModel.class);
	}
	
	public UserInfoModel registerUserForMobile(String userName,String password,String agent,String sid,String userIp,String rid,String mail ) throws Exception {
		String uri = "user/mobileUser.json";
		// Here agent is sent as company, sid as sysID and userIp as ip, and the address goes in a
		// field named mail rather than the email used by registerUser.
		NameValuePair args[] = { 
				new NameValuePair("userName", userName),
				new NameValuePair("company", agent),
				new NameValuePair("password", password),
				new NameValuePair("sysID", sid),
				new NameValuePair("ip", userIp),
				new NameValuePair("rid", rid),
				new NameValuePair("mail", mail)};
		Header[] headers = { 
				 new Header("Content-Type", "application/x-www-form-urlencoded;charset=GBK")
			};
		String resp = post(uri, args, headers);
		System.out.println(resp);
		return mapper.readValue(resp, UserInfoModel.class);
	}
	
	

	
	public RetrieveInfo retrievePWD(String username,String flag) throws Exception {
		String uri = "user/credential/retrieve.json";
		 Header[] headers = { 
				 new Header("Content-Type", "application/x-www-form-urlencoded;charset=GBK")
			};
		NameValuePair args[] = { new NameValuePair("userName", username),new NameValuePair("flag", flag) };
		String resp = post(uri, args, headers);
		// Unlike the registration calls, this reply is parsed without being printed first.
		return mapper.readValue(resp, RetrieveInfo.class);
	}
	
	
	public RetrieveInfo retrieveName(String flag,String mail, String mobile) throws Exception {
		String uri = "user/credential/retrieveName.json";
		 Header[] headers = { 
				 new Header("Content-Type", "application/x-www-form-urlencoded;charset=GBK")
			};
		NameValuePair args[] = { new NameValuePair("flag", flag),new NameValuePair("email", mail),new NameValuePair("mobile", mobile) };
		String resp = post(uri, args, headers);
		return mapper.readValue(resp, RetrieveInfo.class);
	}
	
	public EmailExistInfo isUserMailExist(String mail) throws Exception {
		String uri = "user/credential/mail.json";
		 Header[] headers = { 
				 new Header("Content-Type", "application/x-www-form-urlencoded;charset=GBK")
			};
		NameValuePair args[] = { new NameValuePair("email", mail) };
		String resp = post(uri, args, headers);
		return mapper.readValue(resp, EmailExistInfo.class);
	}
	
	
	/**
	 * Not declared in UserRestClient, so callers reach it only through this concrete class.
	 */
	public IpCityInfo ip2City(String cityInfoJson) throws Exception {
		// The JSON text travels in the query string, so only that value is URL-encoded, as UTF-8,
		// while the header still names GBK.
		String uri = new StringBuilder("user/ip2city.json?cityInfoJson=").append(URLEncoder.encode(cityInfoJson,"utf-8")).toString();
		Header[] headers = { 
				 new Header("Content-Type", "application/x-www-form-urlencoded;charset=GBK")
			};
		String resp = get(uri, headers);
		System.out.println(resp);
		return mapper.readValue(resp, IpCityInfo.class);
	}
	

	public static void main(String[] args) {
		// Only constructs a client; no request is sent.
		new UserRestClientClientImpl("http://userinfo.service.example/userinfo/v1/");
	}

	@Override
	public void getRelationEmail(String userName, String mail) throws Exception {
		String uri = "user/credential/creatRelationEmail.json";
		 Header[] headers = { 
				 new Header("Content-Type", "application/x-www-form-urlencoded;charset=GBK")
			};
		NameValuePair args[] = { new NameValuePair("userName", userName), new NameValuePair("email", mail) };
		// The reply body is discarded, so a caller sees a problem only if post throws.
		post(uri, args, headers);
	}
}
