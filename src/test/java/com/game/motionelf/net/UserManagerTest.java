/*
 * Drives game-hall requests end to end against a local ApiServer that serves the stubs/data
 * directory, then checks two things: the NetworkResult that ShadowActivityMotionelf recorded for
 * the action, and what the ResponseParser singleton stored. setUp points ApiUrls.host at that
 * server and makes a fresh activity the running one for the shadow. It also empties the recorded
 * results and messages and rebuilds the parser, so no test sees data parsed in another. Answers
 * arrive asynchronously, so every test waits through answer or success before reading the parser.
 */
package com.game.motionelf.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.motionelf.account.AccountManager;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.activity.ShadowActivityMotionelf;
import com.game.motionelf.bean.GameInfo;
import com.game.motionelf.bean.GameListParams;
import com.game.motionelf.bean.NetworkResult;
import com.game.motionelf.model.CategoryItem;
import com.game.motionelf.model.CategoryGameList;
import com.game.motionelf.model.CategoryGamePage;
import com.game.motionelf.model.CollectionInfo;
import com.game.motionelf.model.CollectionPageCache;
import com.game.motionelf.model.VideoItem;
import com.game.motionelf.parser.ResponseParser;
import com.velraria.support.ApiUrls;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ApiServer;

/**
 * Each game-hall request goes from UserManager (or the main screen's loadListData) to the server
 * stand-in, comes back parsed by ResponseParser with the data file's values and reaches
 * ActivityMotionelf.onNetworkResult with its action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowActivityMotionelf.class, instrumentedPackages = "com.game.motionelf.activity")
public class UserManagerTest {
	private ApiServer server;
	private ActivityMotionelf main;
	/**
	 * The UserManager singleton is shared by all tests; setUp calls init on it each time instead
	 * of creating a new one.
	 */
	private final UserManager users = UserManager.getInstance();
	private ResponseParser parser;

	@Before
	public void setUp() throws Exception {
		server = new ApiServer(new File("stubs/data"));
		// start returns the port the server listens on, and that port becomes part of
		// ApiUrls.host, so every request in the test reaches this server.
		ApiUrls.host = "127.0.0.1:" + server.start(0);
		main = Robolectric.buildActivity(ActivityMotionelf.class).get();
		ShadowActivityMotionelf.running = main;
		ShadowActivityMotionelf.results.clear();
		ShadowActivityMotionelf.messages.clear();
		// Releasing before getInstance gives each test a parser with nothing stored from an
		// earlier test.
		ResponseParser.getInstance().release();
		parser = ResponseParser.getInstance();
		AccountManager.getInstance().init(RuntimeEnvironment.getApplication());
		// The user id is set to 1001 before users.init runs, and every request below asks for that
		// same user.
		AccountManager.getInstance().setUserId(1001);
		users.init();
	}

	@After
	public void tearDown() {
		// serverDownIsReportedWithItsAction has already stopped the server, so stop runs twice in
		// that test.
		server.stop();
	}

	/** Runs the main looper until onNetworkResult has been given the answer to action. */
	private static NetworkResult answer(String action) throws InterruptedException {
		// Up to 1000 rounds of idling the main looper and sleeping 10 ms gives an answer roughly
		// ten seconds to arrive. Each idle runs the callbacks posted back to the main thread.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (NetworkResult result : ShadowActivityMotionelf.results) {
				// Only a result whose method equals the action counts. Results for other actions,
				// such as the extra ones refreshUserData may trigger, are passed over.
				if (action.equals(result.getMethod())) {
					return result;
				}
			}
			Thread.sleep(10);
		}
		fail("no answer to " + action);
		// Never reached, because fail throws; the return only satisfies the compiler.
		return null;
	}

	private static NetworkResult success(String action) throws InterruptedException {
		NetworkResult result = answer(action);
		// A success needs both a zero code and isSuccess. The result's message is the assertion
		// text, so a failure shows what came back.
		assertEquals(0, result.getCode());
		assertTrue(result.getMessage(), result.isSuccess());
		return result;
	}

	private static GameListParams params(int id, int type, int page, int pageSize) {
		GameListParams params = new GameListParams();
		params.id = id;
		params.type = type;
		params.page = page;
		params.pageSize = pageSize;
		return params;
	}

	@Test
	public void postUserInfoGivesTheDeviceAUserIdAndTheUpdateTime() throws Exception {
		AccountManager account = AccountManager.getInstance();
		// Clearing the id to 0 shows that the 1001 read afterwards was set from the post_userinfo
		// answer, not left over from setUp.
		account.setUserId(0);
		users.postUserInfo(account.getUserInfo());
		success("post_userinfo");
		assertEquals(1001, account.getUserId());
		assertEquals("2026-12-01 08:00", account.getUpdateTime());
	}

	@Test
	public void recommendedVideos() throws Exception {
		users.requestRecommendVideos(1001);
		success("get_re_videos");
		assertEquals("Mapping keys", ((VideoItem) parser.getVideos().get(1)).getTitle());
	}

	@Test
	public void allGamesKeepEachConfigUnderItsOwnName() throws Exception {
		users.requestAllGames(1001);
		success("get_all_games");
		GameInfo game = (GameInfo) parser.getAllGames().get(0);
		assertEquals("com.example.roadracer", game.getPackageName());
		// Each game carries two config paths, one ending in the package name with .cfg and one
		// with .m3.cfg, and they are checked separately.
		assertTrue(game.getIcConfig().endsWith("/com.example.roadracer.cfg"));
		assertTrue(game.getIcConfigM3().endsWith("/com.example.roadracer.m3.cfg"));
		assertEquals(4, parser.getAllGames().size());
	}

	@Test
	public void categoriesLeaveOutHiddenOnesAndEndWithTheLatest() throws Exception {
		users.requestCategoryInfo(1001);
		success("get_category_info");
		assertEquals(4, parser.getCategoryInfos().size());
		assertEquals(2, ((CategoryItem) parser.getCategoryInfos().get(0)).getGameCount());
		// The last of the four categories has id -100. This is the same id that list type 2 pages
		// are filed under in the next test.
		assertEquals(-100, ((CategoryItem) parser.getCategoryInfos().get(3)).getId());
	}

	@Test
	public void latestGamesPageIsFiledUnderTheLatestCategory() throws Exception {
		// Category 1, list type 2, page 1, page size 2. The answer reports page id -100 rather
		// than 1. The page stored under -100 has a total count of 4 but holds only its 2 games.
		main.loadListData("get_game_list", params(1, 2, 1, 2));
		NetworkResult result = success("get_game_list");
		assertEquals(-100, result.getPageInfo().id);
		CategoryGameList page = (CategoryGameList) ((CategoryGamePage) parser.categoryGamePages.get(-100)).pages.get(1);
		assertEquals(4, page.getCount());
		assertEquals(2, page.getGames().size());
	}

	@Test
	public void unknownGameIdTakesTheErrorPath() throws Exception {
		// The bare id 999 asks for a detail the data doesn't have. The transport code stays 0
		// while the error code is 2, which is why answer is used here and not success.
		main.loadListData("get_game_detail", 999);
		NetworkResult result = answer("get_game_detail");
		assertEquals(0, result.getCode());
		assertEquals(2, result.getErrorCode());
		assertTrue(parser.getGameDetails().isEmpty());
	}

	@Test
	public void collectionPage() throws Exception {
		// Collection 2, page 2, page size 2. With a total count of 3, the second page holds the
		// single remaining game.
		main.loadListData("get_collection_info", params(2, 0, 2, 2));
		success("get_collection_info");
		CollectionInfo page = (CollectionInfo) ((CollectionPageCache) parser.collectionPages.get(2)).pages.get(2);
		assertEquals(3, page.getCount());
		assertEquals(1, page.getGames().size());
	}

	@Test
	public void refreshingUserDataFetchesTheStartImages() throws Exception {
		// Only the get_start_images answer is awaited; other requests this call may make are not
		// checked.
		users.refreshUserData(1001);
		success("get_start_images");
		assertEquals("2", parser.getStartImageConfig().getVersion());
		assertTrue(((String) parser.getStartImageConfig().getImages().get(0)).endsWith("/start.png"));
	}

	@Test
	public void serverDownIsReportedWithItsAction() throws Exception {
		// With the server stopped before the request, the failure is still delivered under
		// get_top_list, with code -1 and isSuccess false.
		server.stop();
		users.requestTopList(1001);
		NetworkResult result = answer("get_top_list");
		assertEquals(-1, result.getCode());
		assertFalse(result.isSuccess());
	}
}
