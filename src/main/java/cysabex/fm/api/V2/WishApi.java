/*
 * A static client for an HTTP JSON service that handles login, location upload, publishing,
 * listing, searching, claiming, completing, deleting and unlocking wishes, system notices, and
 * user profile data. Each method builds a string map of form or query parameters and sends it with
 * HttpRequest as a POST or GET. It then parses the reply as a JSON object whose "code" field is
 * judged by ApiRetCode.isRetCodeSuccess. The outcome goes into a new ApiRetCode, with any parsed
 * UserInfo, Wish list, Notice list or Integer placed in its object field. The methods share no
 * state, so they can be called in any order.
 */
package cysabex.fm.api.V2;

import android.location.Location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cysabex.fm.HttpRequest;
import cysabex.fm.Notice;
import cysabex.fm.UserInfo;
import cysabex.fm.wish.Wish;

/**
 * Every method reports through the returned ApiRetCode instead of throwing. A network or JSON
 * failure sets exception_flag and exception_info. A non-success server code sets server_ret_code
 * and server_ret_info from the reply's "info" field. Only a fully parsed success reaches the final
 * assignment of api_ret_flag = true, so callers should test api_ret_flag before reading object.
 */
public class WishApi {
	/**
	 * Chooses both the endpoint and the parameter name that updatePersonalInfo sends: the
	 * self-description field or the home page link.
	 */
	public static enum PERSONAL_INFO_TYPE {
		SELFDESCRIPTION, HOMEPAGELINK
	}

	// 登陆
	public static ApiRetCode loginOn(String name, String passwd) {
		// Logs in with email and password over POST; on success arc.object holds a UserInfo built
		// from the reply's "user" object.
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("email", name);
		map.put("password", passwd);
		String respon = null;
		try {
			respon = HttpRequest
					.sendPOSTRequest(
							"http://wish-api.example/system/login", map);
		} catch (IOException e) {
			// A transport failure returns at once with exception_flag set, so no JSON parsing is
			// attempted on a missing response.
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		}
		try {
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			// The "user" object is read only when the code counts as success; a failure reply is
			// not expected to carry it.
			if (ApiRetCode.isRetCodeSuccess(ret_code)) {
				JSONObject ret_data = json.getJSONObject("user");
				UserInfo user = new UserInfo();
				// getString throws JSONException if any of these ten keys is absent, and the catch
				// below then reports the whole login as an exception even though the server's code
				// was a success. Because arc.object is assigned only after every field has been
				// read, a partly filled UserInfo is never returned.
				user.userId = ret_data.getString("yonghu_id");
				user.nickName = ret_data.getString("nicheng");
				user.setGender(ret_data.getString("xingbie"));
				user.email = ret_data.getString("youxiang");
				user.selfDescription = ret_data.getString("ziwomiaoshu");
				user.homePageLink = ret_data.getString("gerenzhuye");
				user.phoneNum = ret_data.getString("dianhua");
				user.qqNum = ret_data.getString("qq");
				user.registerDate = ret_data.getString("zhuceriqi");
				user.universityId = ret_data.getString("daxue_id");
				arc.object = user;
			} else {
				// A failure reply must still contain "info"; if it does not, getString throws and
				// the catch turns the server error into an exception result, losing the ret_code
				// just stored.
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}

		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		// This point is reached only when neither early return ran, which makes api_ret_flag the
		// single signal that every step succeeded.
		arc.api_ret_flag = true;
		return arc;
	}

	// 实时位置上传
	public static ApiRetCode uploadUserLocation(Location loca)
			throws JSONException {
		// Sends the device position as a GET to a separate geo host, with "note" fixed to "gps".
		// loca must not be null, since calling getLatitude on null throws NullPointerException
		// before any request is made. Double.toString switches to scientific notation for small
		// magnitudes: a latitude of 0.0001 is sent as "1.0E-4", while 31.2304 is sent as
		// "31.2304".
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("lat", Double.toString(loca.getLatitude()));
		map.put("lng", Double.toString(loca.getLongitude()));
		map.put("note", "gps");
		String respon = null;
		try {
			respon = HttpRequest
					.sendGETRequest(
							"http://geo-api.example/geoinfo/upload", map);
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		}
		try {
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			// Success carries no payload here, so arc.object stays untouched and only api_ret_flag
			// reports the result.
			if (!ApiRetCode.isRetCodeSuccess(ret_code)) {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	// 发布愿望
	public static ApiRetCode publishWish(String id,String content,String universityId , String url , String auth){
		// Publishes a wish by POSTing the author id, content, university id, optional URL and the
		// auth value unchanged. Success returns no data.
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> params = new HashMap<String,String>();
		params.put("userId",id);
		params.put("content",content);
		params.put("universityId",universityId);
		// A null url is sent as the four-character text "null", not left out, so the server always
		// receives a "url" field and must treat that literal as absent.
		if(url!=null){
			params.put("url", url);
		}else{
			params.put("url","null");
		}
		params.put("auth",auth);
		String respon = null;
		try {
			// The endpoint path ends with a slash, like the other function endpoints; the login
			// and listing paths do not.
			respon = HttpRequest.sendPOSTRequest("http://wish-api.example/function/publish/", params);
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		}
		try {
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (!ApiRetCode.isRetCodeSuccess(ret_code)) {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	// 获取心愿池愿望
	public static ApiRetCode getWishesByUniversity(String universityId,
			String page) {
		// Fetches one page of the wish pool for a university. A null page becomes "1"; any other
		// string, including an empty or non-numeric one, is passed through unchecked.
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("universityId", universityId);
		if (page == null) {
			map.put("page", "1");
		} else {
			map.put("page", page);
		}
		String respon = null;
		try {
			respon = HttpRequest
					.sendGETRequest(
							"http://wish-api.example/show/wishPool", map);
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		}
		try {
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (ApiRetCode.isRetCodeSuccess(ret_code)) {
				// The list lives under "wish"; each element becomes one Wish in the same order as
				// the array.
				JSONArray ret_data = json.getJSONArray("wish");
				ArrayList<Wish> wishList = new ArrayList<Wish>();
				// Each field re-reads element i with getJSONObject(i), which returns the same
				// object every time. A missing key in any element throws and discards the whole
				// list, not just that entry.
				for (int i = 0; i < ret_data.length(); i++) {
					Wish wish = new Wish();
					wish.id = ret_data.getJSONObject(i).getString("cysabex_id");
					wish.content = ret_data.getJSONObject(i).getString(
							"cysabex");
					wish.setTarget(ret_data.getJSONObject(i).getString(
							"quanxian"));
					wish.authorNick = ret_data.getJSONObject(i).getString(
							"nicheng");
					wish.authorId = ret_data.getJSONObject(i).getString(
							"yonghu_id");
					wish.universityId = ret_data.getJSONObject(i).getString(
							"daxue_id");
					wish.publishDate = ret_data.getJSONObject(i).getString(
							"faburiqi");
					// Only this listing reads "beirenlin" into setIsLocked; search results and the
					// per-user lists leave the lock state as the Wish constructor sets it.
					wish.setIsLocked(ret_data.getJSONObject(i).getString(
							"beirenlin"));
					wishList.add(wish);
				}
				// An empty "wish" array still counts as success and yields an empty list rather
				// than null.
				arc.object = wishList;
			} else {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}

		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	// 搜索心愿
	public static ApiRetCode searchWishes(String query, String universityId) {
		// Searches wishes within a university, always requesting page "1". The query string is
		// sent as given, and encoding is left to HttpRequest.
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("q", query);
		map.put("page", "1");
		map.put("universityId", universityId);
		String respon = null;
		try {
			respon = HttpRequest
					.sendGETRequest("http://wish-api.example/more/search", map);
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		}
		try {
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (ApiRetCode.isRetCodeSuccess(ret_code)) {
				ArrayList<Wish> wishlist = new ArrayList<Wish>();
				// Results come from "results", not "wish". Each element maps the same keys as the
				// wish pool except the lock flag.
				JSONArray ret_data = json.getJSONArray("results");
				for (int i = 0; i < ret_data.length(); i++) {
					Wish wish = new Wish();
					wish.id = ret_data.getJSONObject(i).getString("cysabex_id");
					wish.content = ret_data.getJSONObject(i).getString(
							"cysabex");
					wish.setTarget(ret_data.getJSONObject(i).getString(
							"quanxian"));
					wish.authorNick = ret_data.getJSONObject(i).getString(
							"nicheng");
					wish.authorId = ret_data.getJSONObject(i).getString(
							"yonghu_id");
					wish.universityId = ret_data.getJSONObject(i).getString(
							"daxue_id");
					wish.publishDate = ret_data.getJSONObject(i).getString(
							"faburiqi");
					wishlist.add(wish);
				}
				arc.object = wishlist;
			} else {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;

	}

	// 获取未被认领愿望
	public static ApiRetCode getOwnsNotClaimedWishes(String userId) {
		// Lists the user's own wishes that no one has claimed, always page "1", from the
		// "wishNotClaim" array.
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("page", "1");
		String respon = null;
		try {
			respon = HttpRequest.sendGETRequest(
					"http://wish-api.example/show/notClaim", map);
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		}
		try {
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (ApiRetCode.isRetCodeSuccess(ret_code)) {
				ArrayList<Wish> wishlist = new ArrayList<Wish>();
				// A missing "wishNotClaim" array throws JSONException and produces an exception
				// result even when the code was a success.
				JSONArray ret_data = json.getJSONArray("wishNotClaim");
				for (int i = 0; i < ret_data.length(); i++) {
					Wish wish = new Wish();
					wish.id = ret_data.getJSONObject(i).getString("cysabex_id");
					wish.content = ret_data.getJSONObject(i).getString(
							"cysabex");
					wish.authorId = ret_data.getJSONObject(i).getString(
							"yonghu_id");
					wish.setTarget(ret_data.getJSONObject(i).getString(
							"quanxian"));
					wish.authorNick = ret_data.getJSONObject(i).getString(
							"nicheng");
					wish.universityId = ret_data.getJSONObject(i).getString(
							"daxue_id");
					wish.publishDate = ret_data.getJSONObject(i).getString(
							"faburiqi");
					wishlist.add(wish);
				}
				arc.object = wishlist;
			} else {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	// 获得被认领（未完成）愿望
	public static ApiRetCode getOwnsBeenClaimedWishes(String userId) {
		// Lists the user's wishes that are claimed but not finished, page "1". Beyond the common
		// fields it records the claimer.
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("page", "1");
		String respon = null;
		try {
			respon = HttpRequest.sendGETRequest(
					"http://wish-api.example/show/claimNotComplete", map);
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		}
		try {
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (ApiRetCode.isRetCodeSuccess(ret_code)) {
				ArrayList<Wish> wishlist = new ArrayList<Wish>();
				// Besides the fields shared with the other lists, each element here must also
				// carry "renling_yonghu_id" and "renling_yonghu_nicheng", or the whole list fails.
				JSONArray ret_data = json
						.getJSONArray("wishClaimNotComplete");
				for (int i = 0; i < ret_data.length(); i++) {
					Wish wish = new Wish();
					wish.id = ret_data.getJSONObject(i).getString("cysabex_id");
					wish.content = ret_data.getJSONObject(i).getString(
							"cysabex");
					wish.authorId = ret_data.getJSONObject(i).getString(
							"yonghu_id");
					wish.setTarget(ret_data.getJSONObject(i).getString(
							"quanxian"));
					wish.authorNick = ret_data.getJSONObject(i).getString(
							"nicheng");
					wish.universityId = ret_data.getJSONObject(i).getString(
							"daxue_id");
					wish.publishDate = ret_data.getJSONObject(i).getString(
							"faburiqi");
					// The claimer's id and nickname go into claimUserId and claimUserNick, which
					// later feed the claimUserId parameter of unlockWish and
					// deleteNotCompleteWish.
					wish.claimUserId = ret_data.getJSONObject(i).getString(
							"renling_yonghu_id");
					wish.claimUserNick = ret_data.getJSONObject(i).getString(
							"renling_yonghu_nicheng");
					wishlist.add(wish);
				}
				arc.object = wishlist;
			} else {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	// 获取待完成愿望
	public static ApiRetCode getOwnsToCompleteWishes(String userId) {
		// Lists wishes waiting to be completed for the user, page "1", from "wishToComplete". It
		// maps the same seven fields as the not-claimed list.
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("page", "1");
		String respon = null;
		try {
			respon = HttpRequest.sendGETRequest(
					"http://wish-api.example/show/toComplete", map);
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		}
		try {
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (ApiRetCode.isRetCodeSuccess(ret_code)) {
				ArrayList<Wish> wishlist = new ArrayList<Wish>();
				JSONArray ret_data = json.getJSONArray("wishToComplete");
				for (int i = 0; i < ret_data.length(); i++) {
					Wish wish = new Wish();
					wish.id = ret_data.getJSONObject(i).getString("cysabex_id");
					wish.content = ret_data.getJSONObject(i).getString(
							"cysabex");
					wish.authorId = ret_data.getJSONObject(i).getString(
							"yonghu_id");
					wish.setTarget(ret_data.getJSONObject(i).getString(
							"quanxian"));
					wish.authorNick = ret_data.getJSONObject(i).getString(
							"nicheng");
					wish.universityId = ret_data.getJSONObject(i).getString(
							"daxue_id");
					wish.publishDate = ret_data.getJSONObject(i).getString(
							"faburiqi");
					wishlist.add(wish);
				}
				arc.object = wishlist;
			} else {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	// 获取他人被完成愿望
	public static ApiRetCode getOwnsBeenCompletedWishes(String userId) {
		// Lists the user's wishes that others have completed, page "1", from the "wishComplete"
		// array.
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("page", "1");
		String respon = null;
		try {
			respon = HttpRequest.sendGETRequest(
					"http://wish-api.example/show/complete", map);
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		}
		try {
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (ApiRetCode.isRetCodeSuccess(ret_code)) {
				ArrayList<Wish> wishlist = new ArrayList<Wish>();
				JSONArray ret_data = json.getJSONArray("wishComplete");
				for (int i = 0; i < ret_data.length(); i++) {
					Wish wish = new Wish();
					wish.id = ret_data.getJSONObject(i).getString("cysabex_id");
					wish.content = ret_data.getJSONObject(i).getString(
							"cysabex");
					wish.authorId = ret_data.getJSONObject(i).getString(
							"yonghu_id");
					wish.setTarget(ret_data.getJSONObject(i).getString(
							"quanxian"));
					wish.authorNick = ret_data.getJSONObject(i).getString(
							"nicheng");
					wish.universityId = ret_data.getJSONObject(i).getString(
							"daxue_id");
					wish.publishDate = ret_data.getJSONObject(i).getString(
							"faburiqi");
					// The completer's id and nickname, read from the "wancheng_" keys, are stored
					// in the same claimUserId and claimUserNick fields that the claimed list fills
					// from the "renling_" keys.
					wish.claimUserId = ret_data.getJSONObject(i).getString(
							"wancheng_yonghu_id");
					wish.claimUserNick = ret_data.getJSONObject(i).getString(
							"wancheng_yonghu_nicheng");
					wishlist.add(wish);
				}
				arc.object = wishlist;
			} else {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	// 获取已完成愿望
	public static ApiRetCode getOwnsCompletedWishes(String userId) {
		// Lists wishes the user has completed, page "1", from "wishBeenComplete". It is the only
		// list that reads "wanchengriqi" into completeDate.
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("page", "1");
		String respon = null;
		try {
			respon = HttpRequest.sendGETRequest(
					"http://wish-api.example/show/beenComplete", map);
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		}
		try {
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (ApiRetCode.isRetCodeSuccess(ret_code)) {
				ArrayList<Wish> wishlist = new ArrayList<Wish>();
				JSONArray ret_data = json.getJSONArray("wishBeenComplete");
				for (int i = 0; i < ret_data.length(); i++) {
					Wish wish = new Wish();
					wish.id = ret_data.getJSONObject(i).getString("cysabex_id");
					wish.content = ret_data.getJSONObject(i).getString(
							"cysabex");
					wish.authorId = ret_data.getJSONObject(i).getString(
							"yonghu_id");
					wish.setTarget(ret_data.getJSONObject(i).getString(
							"quanxian"));
					wish.authorNick = ret_data.getJSONObject(i).getString(
							"nicheng");
					wish.universityId = ret_data.getJSONObject(i).getString(
							"daxue_id");
					wish.publishDate = ret_data.getJSONObject(i).getString(
							"faburiqi");
					wish.completeDate = ret_data.getJSONObject(i).getString(
							"wanchengriqi");
					wishlist.add(wish);
				}
				arc.object = wishlist;
			} else {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	// 认领
	public static ApiRetCode claimWish(String userId, String wishId,
			String publishUserId) {
		// Claims a wish for userId. publishUserId identifies the wish's author and is sent
		// alongside the wish id.
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("wishId", wishId);
		map.put("publishUserId", publishUserId);
		String respon = null;
		try {
			// A POST is used because the call changes server state; success carries no payload.
			respon = HttpRequest.sendPOSTRequest(
					"http://wish-api.example/function/claim/", map);
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		}
		try {
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (!ApiRetCode.isRetCodeSuccess(ret_code)) {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	// 完成
	public static ApiRetCode acknowledgeWish(String userId, String wishId,
			String publishUserId) {
		// Sends the same three parameters as claimWish to the acknowledge endpoint, marking the
		// wish as completed. Only the code field of the reply is examined.
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("wishId", wishId);
		map.put("publishUserId", publishUserId);
		String respon = null;
		try {
			respon = HttpRequest
					.sendPOSTRequest(
							"http://wish-api.example/function/acknowledge/",
							map);
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		}
		try {
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (!ApiRetCode.isRetCodeSuccess(ret_code)) {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	// 删除未被认领愿望
	public static ApiRetCode deleteNotClaimWish(String wishId) {
		// Deletes a wish not yet claimed, identified by wishId alone. No user id is sent with the
		// request.
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("wishId", wishId);
		String respon = null;
		try {
			respon = HttpRequest
					.sendPOSTRequest(
							"http://wish-api.example/function/deleteNotClaim/",
							map);
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		}
		try {
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (!ApiRetCode.isRetCodeSuccess(ret_code)) {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	// 删除未完成愿望
	public static ApiRetCode deleteNotCompleteWish(String wishId,
			String publishUserId, String claimUserId) {
		// Deletes a claimed but unfinished wish. Both the publisher and the claimer ids are sent,
		// typically taken from a Wish filled by getOwnsBeenClaimedWishes.
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("wishId", wishId);
		map.put("publishUserId", publishUserId);
		map.put("claimUserId", claimUserId);
		String respon = null;
		try {
			respon = HttpRequest
					.sendPOSTRequest(
							"http://wish-api.example/function/deleteNotComplete/",
							map);
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		}
		try {
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (!ApiRetCode.isRetCodeSuccess(ret_code)) {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	// 解锁
	public static ApiRetCode unlockWish(String wishId, String publishUserId,
			String claimUserId) {
		// Unlocks a wish using the same wishId, publishUserId and claimUserId parameters as
		// deleteNotCompleteWish, only against the unlock endpoint.
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("wishId", wishId);
		map.put("publishUserId", publishUserId);
		map.put("claimUserId", claimUserId);
		String respon = null;
		try {
			respon = HttpRequest.sendPOSTRequest(
					"http://wish-api.example/function/unlock/", map);
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		}
		try {
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (!ApiRetCode.isRetCodeSuccess(ret_code)) {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	// 获取未读系统消息数量
	public static ApiRetCode getSystemNoticeNum(String userId) {
		// Gets the count of unread system notices; on success arc.object is a boxed Integer.
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		String respon = null;
		try {
			respon = HttpRequest.sendPOSTRequest(
					"http://wish-api.example/notice/getUnreadNum/", map);
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		}
		try {
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (ApiRetCode.isRetCodeSuccess(ret_code)) {
				// The count is read as a string and parsed, so "3" becomes Integer 3. A
				// non-numeric value such as "" throws NumberFormatException, which neither catch
				// block handles, so it propagates to the caller.
				String num = json.getString("numUnread");
				arc.object = Integer.parseInt(num);
			} else {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}

		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	// 获取系统消息详情
	public static ApiRetCode getSystemNoticeDetails(String userId) {
		// Fetches the user's notices as a list of Notice objects holding only "id" and "info".
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		String respon = null;
		// Request and parsing sit in one try block here. The two catches still split the failures,
		// so the results match the two-step methods.
		try {
			respon = HttpRequest.sendPOSTRequest(
					"http://wish-api.example/notice/getDetails/", map);
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (ApiRetCode.isRetCodeSuccess(ret_code)) {
				ArrayList<Notice> notices = new ArrayList<Notice>();
				JSONArray ret_data = json.getJSONArray("notice");
				for (int i = 0; i < ret_data.length(); i++) {
					Notice notice = new Notice();
					// Each notice id is the value markSystemNotice later sends as its "id"
					// parameter.
					notice.id = ret_data.getJSONObject(i).getString("id");
					notice.info = ret_data.getJSONObject(i).getString("info");
					notices.add(notice);
				}
				arc.object = notices;
			} else {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	// 标记可视消息
	public static ApiRetCode markSystemNotice(String noticeId) {
		// Marks one notice as read; the parameter name is "id", not "noticeId".
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", noticeId);
		String respon = null;
		try {
			respon = HttpRequest.sendPOSTRequest(
					"http://wish-api.example/notice/read/", map);
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		}
		try {
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (!ApiRetCode.isRetCodeSuccess(ret_code)) {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	// 修改个人信息
	public static ApiRetCode changeUserPasswd(String userId, String oldPasswd,
			String newPasswd) {
		// Changes the password by POSTing the old and new values under "oldpsw" and "psw". The
		// server decides whether the old one matches, and a rejection comes back as a server code
		// with info.
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("oldpsw", oldPasswd);
		map.put("psw", newPasswd);
		String respon = null;
		try {
			respon = HttpRequest.sendPOSTRequest(
					"http://wish-api.example/system/changePsw/", map);
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (!ApiRetCode.isRetCodeSuccess(ret_code)) {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	/**
	 * POSTs the new home page link under "url". This is the same endpoint and key that
	 * updatePersonalInfo uses for HOMEPAGELINK.
	 */
	public static ApiRetCode changeUserUrl(String userId, String url) {
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("url", url);
		String respon = null;
		try {
			respon = HttpRequest.sendPOSTRequest(
					"http://wish-api.example/system/changeURL/", map);
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (!ApiRetCode.isRetCodeSuccess(ret_code)) {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	/**
	 * POSTs the new self-description, matching what updatePersonalInfo sends for SELFDESCRIPTION.
	 */
	public static ApiRetCode changeUserSelfDescription(String userId,
			String description) {
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("selfDescription", description);
		String respon = null;
		try {
			respon = HttpRequest.sendPOSTRequest(
					"http://wish-api.example/system/changeSelfDescription/",
					map);
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (!ApiRetCode.isRetCodeSuccess(ret_code)) {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	/**
	 * Fetches the contact numbers of a user. The returned UserInfo takes userId from the argument,
	 * not the reply, and fills only qqNum and phoneNum. The reply keys "qqNum" and "phoneNum"
	 * differ from the "qq" and "dianhua" keys read at login.
	 */
	public static ApiRetCode getUserQQPhone(String userId) {
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		String respon = null;
		try {
			respon = HttpRequest.sendGETRequest(
					"http://wish-api.example/system/userInfo/", map);
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (ApiRetCode.isRetCodeSuccess(ret_code)) {
				JSONObject ret_data = json.getJSONObject("user");
				UserInfo user = new UserInfo();
				user.userId = userId;
				user.qqNum = ret_data.getString("qqNum");
				user.phoneNum = ret_data.getString("phoneNum");
				arc.object = user;

			} else {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	/**
	 * Fetches points and badge count; both are kept as strings in a UserInfo whose other fields
	 * are left unset apart from userId.
	 */
	public static ApiRetCode getUserHonor(String userId) {
		ApiRetCode arc = new ApiRetCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		String respon = null;
		try {
			respon = HttpRequest.sendGETRequest(
					"http://wish-api.example/system/pointandbadge/", map);
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (ApiRetCode.isRetCodeSuccess(ret_code)) {
				JSONObject ret_data = json.getJSONObject("user");
				UserInfo user = new UserInfo();
				user.userId = userId;
				user.point = ret_data.getString("point");
				user.badgeNum = ret_data.getString("badgeNum");
				arc.object = user;
			} else {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}

	/**
	 * Updates one profile field chosen by type, covering what changeUserUrl and
	 * changeUserSelfDescription do separately. A null type throws NullPointerException at the
	 * switch, before any request is sent.
	 */
	public static ApiRetCode updatePersonalInfo(String userId,
			PERSONAL_INFO_TYPE type, String value) {
		ApiRetCode arc = new ApiRetCode();
		String url = "";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		switch (type) {
		case SELFDESCRIPTION:
			url = "http://wish-api.example/system/changeSelfDescription/";
			map.put("selfDescription", value);
			break;
		case HOMEPAGELINK:
			url = "http://wish-api.example/system/changeURL/";
			map.put("url", value);
			break;
		default:
			break;
		}

		String respon = null;
		try {
			// The URL and field name come from the switch above; the reply is handled exactly as
			// in the single-field methods.
			respon = HttpRequest.sendPOSTRequest(url, map);
			JSONObject json = new JSONObject(respon);
			String ret_code = json.getString("code");
			if (!ApiRetCode.isRetCodeSuccess(ret_code)) {
				arc.server_ret_code = ret_code;
				arc.server_ret_info = json.getString("info");
				return arc;
			}
		} catch (IOException e) {
			arc.exception_flag = true;
			arc.exception_info = e.getMessage();
			return arc;
		} catch (JSONException je) {
			arc.exception_flag = true;
			arc.exception_info = je.getMessage();
			return arc;
		}
		arc.api_ret_flag = true;
		return arc;
	}
}
