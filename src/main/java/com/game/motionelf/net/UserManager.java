/*
 * Each public request method builds a JSON object that starts with uid, names an action string,
 * and hands both to send, which queues a GET. The action travels inside the AnswerListener and
 * AnswerErrorListener, so onAnswer and onFailure know which call they are answering. Only
 * post_userinfo gets extra handling on success: a positive returned uid is stored with
 * AccountManager before the text goes on to the parser. All callers share one instance through
 * getInstance.
 */
package com.game.motionelf.net;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.game.motionelf.ApplicationApp;
import com.game.motionelf.account.AccountManager;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.bean.NetworkResult;
import com.game.motionelf.parser.ResponseParser;
import com.velraria.support.ApiUrls;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the game hall's requests to the web API on the application's Volley queue: GET
 * ApiUrls.xxxUrl() + the URL-encoded JSON data. Answers go to ResponseParser; a request that gets
 * no answer is reported to ActivityMotionelf.onNetworkResult with code -1.
 */
public class UserManager {

	/**
	 * Created on the first getInstance call and kept in this static field from then on.
	 */
	private static UserManager instance = null;

	public boolean initialized = false;

	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	/**
	 * Only this method sets initialized. send fetches the queue itself on every call and never
	 * reads this flag.
	 */
	public void init() {
		ApplicationApp.getInstance().getRequestQueue();
		initialized = true;
	}

	/**
	 * userInfo is sent exactly as given, without the uid field that data() adds to every other
	 * request.
	 */
	public void postUserInfo(JSONObject userInfo) {
		send(ApiUrls.userInfoPostUrl(), "post_userinfo", userInfo);
	}

	public void requestRecommendGames(int uid) {
		send(ApiUrls.reGamesUrl(), "get_re_games", data(uid));
	}

	public void requestRecommendVideos(int uid) {
		send(ApiUrls.reVideosUrl(), "get_re_videos", data(uid));
	}

	public void requestAllGames(int uid) {
		send(ApiUrls.allGamesUrl(), "get_all_games", data(uid));
	}

	public void requestCategoryInfo(int uid) {
		send(ApiUrls.categoryInfoUrl(), "get_category_info", data(uid));
	}

	public void requestCategoryTvGames(int uid) {
		send(ApiUrls.categoryTvGamesUrl(), "get_category_tvgames", data(uid));
	}

	/**
	 * The paging fields go in as catid, listtype, sort, page and pagesize (see listData).
	 * requestTvGameList sends the same fields to a different URL.
	 */
	public void requestGameList(int uid, int id, int type, int sort, int page, int pageSize) {
		send(ApiUrls.gameListUrl(), "get_game_list", listData(uid, id, type, sort, page, pageSize));
	}

	public void requestTvGameList(int uid, int id, int type, int sort, int page, int pageSize) {
		send(ApiUrls.tvGamesListUrl(), "get_tvgames_list", listData(uid, id, type, sort, page, pageSize));
	}

	public void requestGameDetail(int uid, int gameId) {
		send(ApiUrls.gameDetailUrl(), "get_game_detail", put(data(uid), "id", gameId));
	}

	public void requestCollectionList(int uid) {
		send(ApiUrls.collectionListUrl(), "get_collection_list", data(uid));
	}

	public void requestTopList(int uid) {
		send(ApiUrls.topListUrl(), "get_top_list", data(uid));
	}

	public void requestSearchGame(int uid, String keyword) {
		send(ApiUrls.searchGameUrl(), "get_search_game", put(data(uid), "keyword", keyword));
	}

	public void requestHotSearch(int uid) {
		send(ApiUrls.hotSearchUrl(), "get_hot_search", data(uid));
	}

	/**
	 * Unlike listData, the id is sent under the key ctid and there is no listtype or sort.
	 */
	public void requestCollectionInfo(int uid, int id, int page, int pageSize) {
		send(ApiUrls.collectionInfoUrl(), "get_collection_info",
				put(put(put(data(uid), "ctid", id), "page", page), "pagesize", pageSize));
	}

	public void requestStartImages(int uid) {
		send(ApiUrls.startImagesUrl(), "get_start_images", data(uid));
	}

	/** Forgets the cached detail of a removed game, so that it is asked for again. */
	public void removeGameRecord(int gameId) {
		ResponseParser.getInstance().getGameDetails().remove(gameId);
	}

	/** Refreshes what the server keeps for this user on each start: the start images. */
	public void refreshUserData(int uid) {
		requestStartImages(uid);
	}

	void onAnswer(String action, String text) {
		if (action.equals("post_userinfo")) {
			try {
				JSONObject result = new JSONObject(text).optJSONObject("result");
				// Only a result object whose uid is above 0 updates the account. A missing uid
				// reads as 0 through optInt and is skipped, so {"result":{}} changes nothing.
				if (result != null && result.optInt("uid") > 0) {
					AccountManager.getInstance().setUserId(result.getInt("uid"));
				}
			} catch (JSONException e) {
				// Text that is not valid JSON is only logged here; it still reaches the parser
				// below.
				e.printStackTrace();
			}
		}
		// Every answer, including post_userinfo, is parsed here. The action is not passed along,
		// so the parser works from the text alone.
		ResponseParser.getInstance().parse(text);
	}

	void onFailure(String action, VolleyError error) {
		NetworkResult nr = new NetworkResult();
		nr.setCode(-1);
		nr.setErrorCode(-1);
		nr.setAction(action);
		nr.setMessage(String.valueOf(error));
		// If there is no ActivityMotionelf instance, the failure is dropped without being reported
		// anywhere.
		if (ActivityMotionelf.getInstance() != null) {
			ActivityMotionelf.getInstance().onNetworkResult(nr);
		}
	}

	private void send(String url, String action, JSONObject data) {
		// The whole JSON is URL-encoded and appended directly to the URL. For example, data(5)
		// gives {"uid":5}, which becomes %7B%22uid%22%3A5%7D after the URL.
		String target = url + URLEncoder.encode(data.toString());
		ApplicationApp.getInstance().getRequestQueue().add(new StringRequest(Request.Method.GET, target,
				new AnswerListener(this, action), new AnswerErrorListener(this, action)));
	}

	private static JSONObject data(int uid) {
		return put(new JSONObject(), "uid", uid);
	}

	private static JSONObject listData(int uid, int id, int type, int sort, int page, int pageSize) {
		// Keys are added in this order. For example, (7, 3, 1, 0, 2, 20) yields uid 7, catid 3,
		// listtype 1, sort 0, page 2 and pagesize 20.
		return put(put(put(put(put(data(uid), "catid", id), "listtype", type), "sort", sort), "page", page), "pagesize", pageSize);
	}

	/**
	 * Returns the same object so that calls can be nested. If a JSONException occurs, it is logged
	 * and the key is left unset.
	 */
	private static JSONObject put(JSONObject json, String name, Object value) {
		try {
			json.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
