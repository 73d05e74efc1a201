package com.quanorio.userinfo.stub;

import com.quanorio.userinfo.front.model.BaseResp;
import com.quanorio.userinfo.front.model.EmailExistInfo;
import com.quanorio.userinfo.front.model.FreeProductListResp;
import com.quanorio.userinfo.front.model.FreeProductResp;
import com.quanorio.userinfo.front.model.IpCityInfo;
import com.quanorio.userinfo.front.model.UserFreeProductSubscribeListResp;
import com.quanorio.userinfo.front.model.UserFreeProductSubscribeResp;
import com.quanorio.userinfo.front.model.user.RetrieveInfo;
import com.quanorio.userinfo.front.model.user.UserInfoModel;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * A stand-in for the user-info REST service, for trying and testing the clients of this library
 * where the real service can't be had. It serves the calls of the clients under
 * /UserInfo/userinfo/v1/ on 127.0.0.1. Products come from stubs/products.json and IP ranges from
 * stubs/ipcity.csv; users, related emails and subscriptions live in memory and start empty. It
 * sends no mail or SMS and takes no payment.
 */
public class UserInfoStubServer implements HttpHandler {

	public static final String BASE_PATH = "/UserInfo/userinfo/v1/";

	private final HttpServer server;
	private final String appKey;
	private final String secret;
	private final ObjectMapper mapper = new ObjectMapper();

	private final List<FreeProductResp> products;
	/** startIp, endIp, provinceId, cityId */
	private final List<String[]> ipRanges = new ArrayList<String[]>();
	private final Map<String, UserInfoModel> users = new LinkedHashMap<String, UserInfoModel>();
	/** related email to userName */
	private final Map<String, String> relatedEmails = new HashMap<String, String>();
	private final List<UserFreeProductSubscribeResp> subscribes = new ArrayList<UserFreeProductSubscribeResp>();
	private int lastUserId;
	private int lastSubscribeId;

	public UserInfoStubServer(int port, String appKey, String secret) throws IOException {
		this.appKey = appKey;
		this.secret = secret;
		products = mapper.readValue(new File("stubs/products.json"), new TypeReference<List<FreeProductResp>>() { });
		for (String line : Files.readAllLines(Paths.get("stubs/ipcity.csv"))) {
			if (!line.trim().isEmpty()) {
				ipRanges.add(line.trim().split(","));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(BASE_PATH, this);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * Arguments: PORT APPKEY SECRET, by default 8080 and empty strings.
	 */
	public static void main(String[] args) throws IOException {
		UserInfoStubServer stub = new UserInfoStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? args[1] : "", args.length > 2 ? args[2] : "");
		stub.start();
		System.out.println("User-info stand-in on http://127.0.0.1:" + stub.getPort() + BASE_PATH);
	}

	/**
	 * A reply other than 200, with its reason.
	 */
	static class StatusException extends Exception {
		final int status;

		StatusException(int status, String reason) {
			super(reason);
			this.status = status;
		}
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		Object reply;
		try {
			if (!appKey.equals(exchange.getRequestHeaders().getFirst("appKey"))
					|| !secret.equals(exchange.getRequestHeaders().getFirst("secret"))) {
				throw new StatusException(401, "wrong appKey or secret");
			}
			String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
			Map<String, String> query = decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
			Map<String, String> form = decode(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.ISO_8859_1), formCharset(exchange.getRequestHeaders().getFirst("Content-Type")));
			reply = route(exchange.getRequestMethod() + " " + path, query, form);
		} catch (StatusException e) {
			status = e.status;
			reply = new BaseResp(String.valueOf(status), e.getMessage());
		} catch (IllegalArgumentException e) {
			status = 400;
			reply = new BaseResp("400", String.valueOf(e.getMessage()));
		}
		byte[] body = mapper.writeValueAsBytes(reply);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String formCharset(String contentType) {
		int at = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
		return at < 0 ? "ISO-8859-1" : contentType.substring(at + "charset=".length()).trim();
	}

	/**
	 * Decodes a=b&amp;c=d with the given charset; an empty value counts as absent.
	 */
	private static Map<String, String> decode(String encoded, String charset) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		if (encoded != null) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset);
				if (!value.isEmpty()) {
					values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset), value);
				}
			}
		}
		return values;
	}

	private Object route(String call, Map<String, String> query, Map<String, String> form) throws StatusException {
		switch (call) {
		case "GET freeproduct/products.json":
			return products(query);
		case "GET freeproduct/subscribes.json":
			return subscribesOf(query.get("userId"), null);
		case "GET freeproduct/notSubscribes.json":
			return notSubscribes(query.get("userId"));
		case "POST freeproduct/subscribes.json":
			return subscribe(query.get("userId"), form.get("productIds"), Boolean.parseBoolean(form.get("isFree")));
		case "POST user.json":
			return register(form.get("userName"), form.get("password"), form.get("email"), form.get("mobile"));
		case "POST user/mobileUser.json":
			return register(form.get("userName"), form.get("password"), form.get("mail"), null);
		case "GET user/ip2city.json":
			return ip2City(query.get("cityInfoJson"));
		case "POST user/credential/retrieve.json":
			return retrievePassword(form.get("userName"), form.get("flag"));
		case "POST user/credential/retrieveName.json":
			return retrieveName(form.get("flag"), form.get("email"), form.get("mobile"));
		case "POST user/credential/mail.json":
			return emailExist(form.get("email"), emailInUse(form.get("email")));
		case "POST user/credential/creatRelationEmail.json":
			relatedEmails.put(form.get("email"), userByName(form.get("userName")).getUserName());
			return emailExist(form.get("email"), true);
		default:
			String id = call.replaceFirst("^GET (freeproduct|user)/([^/]+)\\.json$", "$2");
			if (call.startsWith("GET freeproduct/") && !id.equals(call)) {
				return product(id);
			}
			if (call.startsWith("GET user/") && !id.equals(call)) {
				if (users.containsKey(id)) {
					return users.get(id);
				}
				throw new StatusException(404, "no user " + id);
			}
			throw new StatusException(404, "no such call: " + call);
		}
	}

	private FreeProductResp product(String id) throws StatusException {
		for (FreeProductResp product : products) {
			if (String.valueOf(product.getId()).equals(id)) {
				return product;
			}
		}
		throw new StatusException(404, "no product " + id);
	}

	private FreeProductListResp products(Map<String, String> query) {
		List<FreeProductResp> matching = new ArrayList<FreeProductResp>();
		for (FreeProductResp product : products) {
			if (query.get("published") == null || product.isPublished() == Boolean.parseBoolean(query.get("published"))) {
				matching.add(product);
			}
		}
		List<FreeProductResp> page = matching;
		if (query.get("pageIndex") != null && query.get("pageSize") != null) {
			int size = Integer.parseInt(query.get("pageSize"));
			int from = Math.min(Math.max(0, (Integer.parseInt(query.get("pageIndex")) - 1) * size), matching.size());
			page = matching.subList(from, Math.min(matching.size(), from + Math.max(0, size)));
		}
		return new FreeProductListResp(page, matching.size());
	}

	/**
	 * The user's subscriptions, to the given product ids alone where they are given.
	 */
	private UserFreeProductSubscribeListResp subscribesOf(String userId, List<String> productIds) {
		List<UserFreeProductSubscribeResp> found = new ArrayList<UserFreeProductSubscribeResp>();
		for (UserFreeProductSubscribeResp subscribe : subscribes) {
			if (subscribe.getUserId().equals(userId)
					&& (productIds == null || productIds.contains(String.valueOf(subscribe.getFreeProductResp().getId())))) {
				found.add(subscribe);
			}
		}
		return new UserFreeProductSubscribeListResp(found, found.size());
	}

	private FreeProductListResp notSubscribes(String userId) {
		List<FreeProductResp> found = new ArrayList<FreeProductResp>();
		for (FreeProductResp product : products) {
			if (product.isPublished()
					&& subscribesOf(userId, Arrays.asList(String.valueOf(product.getId()))).getCount() == 0) {
				found.add(product);
			}
		}
		return new FreeProductListResp(found, found.size());
	}

	private UserFreeProductSubscribeListResp subscribe(String userId, String productIds, boolean isFree) throws StatusException {
		List<String> ids = Arrays.asList(String.valueOf(productIds).split(","));
		List<FreeProductResp> named = new ArrayList<FreeProductResp>();
		for (String id : ids) {
			named.add(product(id));
		}
		for (FreeProductResp product : named) {
			if (subscribesOf(userId, Arrays.asList(String.valueOf(product.getId()))).getCount() == 0) {
				UserFreeProductSubscribeResp subscribe = new UserFreeProductSubscribeResp();
				subscribe.setId(++lastSubscribeId);
				subscribe.setUserId(userId);
				subscribe.setFreeProductResp(product);
				subscribe.setCTime(new Date());
				subscribe.setUTime(subscribe.getCTime());
				subscribe.setStatus(isFree ? 1 : 0);
				subscribes.add(subscribe);
			}
		}
		return subscribesOf(userId, ids);
	}

	private UserInfoModel register(String userName, String password, String email, String mobile) throws StatusException {
		if (userName == null || password == null) {
			throw new StatusException(400, "userName and password are required");
		}
		if (findUser(userName) != null) {
			throw new StatusException(409, "userName in use: " + userName);
		}
		UserInfoModel user = new UserInfoModel();
		user.setUserId(String.valueOf(++lastUserId));
		user.setUserName(userName);
		user.setEmail(email);
		user.setMobile(mobile);
		users.put(user.getUserId(), user);
		return user;
	}

	private UserInfoModel findUser(String userName) {
		for (UserInfoModel user : users.values()) {
			if (user.getUserName().equals(userName)) {
				return user;
			}
		}
		return null;
	}

	private UserInfoModel userByName(String userName) throws StatusException {
		UserInfoModel user = findUser(userName);
		if (user == null) {
			throw new StatusException(404, "no user " + userName);
		}
		return user;
	}

	private RetrieveInfo retrievePassword(String userName, String flag) throws StatusException {
		UserInfoModel user = userByName(userName);
		RetrieveInfo info = new RetrieveInfo();
		info.setUserName(user.getUserName());
		if ("email".equals(flag)) {
			info.setEmail(user.getEmail());
		} else if ("mobile".equals(flag)) {
			info.setMobile(user.getMobile());
		} else {
			throw new StatusException(400, "flag is email or mobile, not " + flag);
		}
		String address = info.getEmail() != null ? info.getEmail() : info.getMobile();
		if (address == null) {
			throw new StatusException(400, user.getUserName() + " has no " + flag);
		}
		System.out.println("stand-in: would send a password reset notice for " + userName + " to " + address);
		return info;
	}

	private RetrieveInfo retrieveName(String flag, String email, String mobile) throws StatusException {
		if (!"email".equals(flag) && !"mobile".equals(flag)) {
			throw new StatusException(400, "flag is email or mobile, not " + flag);
		}
		for (UserInfoModel user : users.values()) {
			if ("email".equals(flag) ? email != null && email.equals(user.getEmail())
					: mobile != null && mobile.equals(user.getMobile())) {
				RetrieveInfo info = new RetrieveInfo();
				info.setUserName(user.getUserName());
				info.setEmail(user.getEmail());
				info.setMobile(user.getMobile());
				return info;
			}
		}
		throw new StatusException(404, "no user with that " + flag);
	}

	private boolean emailInUse(String email) {
		for (UserInfoModel user : users.values()) {
			if (email != null && email.equals(user.getEmail())) {
				return true;
			}
		}
		return relatedEmails.containsKey(email);
	}

	private static EmailExistInfo emailExist(String email, boolean exist) {
		EmailExistInfo info = new EmailExistInfo();
		info.setEmail(email);
		info.setExist(exist);
		return info;
	}

	private IpCityInfo ip2City(String cityInfoJson) throws StatusException {
		IpCityInfo info;
		try {
			info = mapper.readValue(String.valueOf(cityInfoJson), IpCityInfo.class);
		} catch (IOException e) {
			throw new StatusException(400, "cityInfoJson is not an IpCityInfo: " + e.getMessage());
		}
		long ip = ipValue(info.getIp());
		for (String[] range : ipRanges) {
			if (ipValue(range[0]) <= ip && ip <= ipValue(range[1])) {
				info.setProvinceId(range[2]);
				info.setCityId(range[3]);
				return info;
			}
		}
		throw new StatusException(404, "no city for " + info.getIp());
	}

	private static long ipValue(String ip) throws StatusException {
		if (ip == null || !ip.matches("(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}")) {
			throw new StatusException(400, "not an IPv4 address: " + ip);
		}
		long value = 0;
		for (String part : ip.split("\\.")) {
			value = value * 256 + Integer.parseInt(part);
		}
		return value;
	}
}
