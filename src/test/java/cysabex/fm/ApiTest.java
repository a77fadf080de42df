package cysabex.fm;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import cysabex.fm.api.V2.ApiRetCode;
import cysabex.fm.api.V2.WishApi;
import cysabex.fm.wish.Wish;

/** API calls no screen uses, and the URLConnection client. */
public class ApiTest extends ServerTestBase {

	@Test
	public void searchAndDeleteAClaimedWish() {
		UserInfo wang = user("wang"), li = user("li");
		publish(wang, "借一本高数书", "3");
		publish(wang, "一起去跑步", "3");
		publish(user("chen"), "借一本英语书", "3");

		List<Wish> found = (List<Wish>) WishApi.searchWishes("借一本", "6666").getObject();
		assertEquals(1, found.size());
		assertEquals("借一本高数书", found.get(0).content);
		assertEquals("小王", found.get(0).authorNick);

		assertTrue(WishApi.claimWish(li.userId, "1", wang.userId).IsApiSucceed());
		assertTrue(WishApi.deleteNotCompleteWish("1", wang.userId, li.userId).IsApiSucceed());
		assertTrue(((List<Wish>) WishApi.getOwnsToCompleteWishes(li.userId).getObject()).isEmpty());
		ApiRetCode again = WishApi.deleteNotCompleteWish("2", wang.userId, li.userId);
		assertFalse(again.IsApiSucceed());
		assertFalse(again.isException());
	}

	@Test
	public void changePasswordUrlAndDescription() {
		UserInfo li = user("li");
		ApiRetCode wrong = WishApi.changeUserPasswd(li.userId, "nope", "new456");
		assertFalse(wrong.IsApiSucceed());
		assertEquals("原密码错误", wrong.getRetInfo());
		assertTrue(WishApi.changeUserPasswd(li.userId, "li123", "new456").IsApiSucceed());
		assertFalse(WishApi.loginOn("li@wish.example", "li123").IsApiSucceed());

		assertTrue(WishApi.changeUserUrl(li.userId, "http://new.example").IsApiSucceed());
		assertTrue(WishApi.changeUserSelfDescription(li.userId, "新的我").IsApiSucceed());
		UserInfo after = (UserInfo) WishApi.loginOn("li@wish.example", "new456").getObject();
		assertEquals("http://new.example", after.homePageLink);
		assertEquals("新的我", after.selfDescription);
	}

	@Test
	public void honorCountsTheWishesTheUserCompleted() {
		UserInfo wang = user("wang"), li = user("li");
		for (int i = 1; i <= 3; i++) {
			publish(wang, "心愿" + i, "3");
			WishApi.claimWish(li.userId, String.valueOf(i), wang.userId);
			assertTrue(WishApi.acknowledgeWish(li.userId, String.valueOf(i), wang.userId).IsApiSucceed());
		}
		UserInfo honor = (UserInfo) WishApi.getUserHonor(li.userId).getObject();
		assertEquals("30", honor.point);
		assertEquals("1", honor.badgeNum);
		assertEquals("0", ((UserInfo) WishApi.getUserHonor(wang.userId).getObject()).point);
	}

	@Test
	public void httpServerGetsAndPosts() throws Exception {
		Map<String, String> login = new HashMap<String, String>();
		login.put("email", "li@wish.example");
		login.put("password", "li123");
		JSONObject got = new JSONObject(HttpServer.sendGETRequest("http://wish-api.example/system/login", login));
		assertEquals("1", got.getJSONObject("user").getString("yonghu_id"));
		com.sun.net.httpserver.HttpServer twoLines = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		twoLines.createContext("/", ex -> {
			byte[] body = "{\"code\":\"0\",\n\"info\":\"second line\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		twoLines.start();
		String answer = HttpServer.sendGETRequest("http://127.0.0.1:" + twoLines.getAddress().getPort() + "/");
		twoLines.stop(0);
		assertEquals("second line", new JSONObject(answer).getString("info"));

		Map<String, String> url = new HashMap<String, String>();
		url.put("userId", "1");
		url.put("url", "http://posted.example");
		HttpServer client = new HttpServer("http://wish-api.example/system/changeURL/", "POST");
		assertEquals("0", new JSONObject(client.sendHttpRequest(url)).getString("code"));
		assertEquals("http://posted.example",
				((UserInfo) WishApi.loginOn("li@wish.example", "li123").getObject()).homePageLink);
	}

	@Test
	public void anUnreachableServerOrAnErrorStatusIsReportedAsAnException() throws Exception {
		server.stop();
		ApiRetCode arc = WishApi.loginOn("li@wish.example", "li123");
		assertTrue(arc.isException());
		assertFalse(arc.IsApiSucceed());

		com.sun.net.httpserver.HttpServer failing = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", ex -> {
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		failing.start();
		System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
		arc = WishApi.publishWish("1", "心愿", "6666", null, "3");
		failing.stop(0);
		assertTrue(arc.isException());
		assertEquals("HTTP/1.1 500 Internal Server Error", arc.getExceptionInfo());
	}
}
