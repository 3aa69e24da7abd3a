/*
 * Feeds hand-written JSON strings and the DefaultConfig defaults straight into
 * ResponseParser.parse. Each test checks the return value, the last NetworkResult recorded by
 * ShadowActivityMotionelf, the raw-text messages and the data the parser kept. setUp makes a fresh
 * activity the running one, clears the recorded results and messages, and rebuilds the parser
 * singleton, so last only sees answers from the current test. The two builders vary only the
 * count, category id, list type and title.
 */
package com.game.motionelf.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.activity.ShadowActivityMotionelf;
import com.game.motionelf.bean.NetworkResult;
import com.game.motionelf.model.CategoryGameList;
import com.game.motionelf.model.CategoryGamePage;
import com.game.motionelf.model.GameItem;
import com.game.motionelf.model.GameList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The parser's branches: cached answers, err answers, broken answers and lists bounded by their
 * count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowActivityMotionelf.class, instrumentedPackages = "com.game.motionelf.activity")
public class ResponseParserTest {
	private ResponseParser parser;

	@Before
	public void setUp() {
		ShadowActivityMotionelf.running = Robolectric.buildActivity(ActivityMotionelf.class).get();
		ShadowActivityMotionelf.results.clear();
		ShadowActivityMotionelf.messages.clear();
		ResponseParser.getInstance().release();
		parser = ResponseParser.getInstance();
	}

	private static NetworkResult last() {
		// Throws if nothing was recorded, which is why brokenAnswers checks for an empty list
		// before using it.
		return ShadowActivityMotionelf.results.get(ShadowActivityMotionelf.results.size() - 1);
	}

	private static String hotSearch(int count) {
		// The lists array always holds two items whatever count says, so count 1 shows truncation
		// and count 3 shows the failure when fewer items arrive than claimed.
		return "{\"err\":0,\"action\":\"get_hot_search\",\"count\":" + count + ",\"lists\":["
				+ "{\"id\":1,\"icon\":\"\",\"title\":\"A\",\"size\":\"1M\"},{\"id\":2,\"icon\":\"\",\"title\":\"B\",\"size\":\"2M\"}]}";
	}

	private static String gamePage(int catid, int listtype, String title) {
		// One game per page; listtype decides where the page is filed, and the title lets a test
		// tell two pages apart.
		return "{\"err\":0,\"action\":\"get_game_list\",\"result\":{\"count\":1,\"catid\":" + catid + ",\"page\":1,"
				+ "\"listtype\":" + listtype + ",\"games\":[{\"desc\":\"\",\"dtiem\":1,\"handway\":1,\"id\":7,\"star\":3,"
				+ "\"thumb\":\"\",\"title\":\"" + title + "\",\"apk_other_size\":\"1M\",\"bigpic\":\"\",\"updatetime\":\"\"}]}}";
	}

	@Test
	public void cachedAnswersAreParsedButNotHandedOnAsRawText() {
		// With the cached flag true, the answer is parsed and marked cached, and no message
		// carries the raw text. Parsing the same text uncached then sends a message with what 2
		// and the text as obj.
		assertTrue(parser.parse(DefaultConfig.defaultMainData, true));
		assertTrue(last().isCached());
		assertTrue(ShadowActivityMotionelf.messages.isEmpty());

		assertTrue(parser.parse(DefaultConfig.defaultMainData, false));
		assertFalse(last().isCached());
		assertEquals(2, ShadowActivityMotionelf.messages.get(0).what);
		assertEquals(DefaultConfig.defaultMainData, ShadowActivityMotionelf.messages.get(0).obj);
	}

	@Test
	public void defaultsParseLikeServerAnswers() {
		assertTrue(parser.parse(DefaultConfig.defaultVideoData, true));
		assertTrue(parser.parse(DefaultConfig.defaultCategoryData, true));
		assertTrue(parser.parse(DefaultConfig.defaultGameData, true));
		assertTrue(parser.parse(DefaultConfig.defaultAllGames, true));
		// The defaults yield 1 TV game, 2 games in the full list and 3 categories.
		assertEquals(1, parser.getTvGames().size());
		assertEquals(2, parser.getAllGames().size());
		assertEquals(3, parser.getCategoryInfos().size());
	}

	@Test
	public void errAnswerIsPassedOnWithoutParsing() {
		// A non-zero err makes parse return false and pass err 5 and the action on unchanged.
		// Nothing from the lists is stored, so getHotSearch stays null.
		assertFalse(parser.parse("{\"err\":5,\"action\":\"get_hot_search\",\"count\":1,\"lists\":[]}"));
		assertEquals(5, last().getErrorCode());
		assertEquals("get_hot_search", last().getMethod());
		assertNull(parser.getHotSearch());
	}

	@Test
	public void brokenAnswers() {
		// Text that is not JSON records no result at all.
		assertFalse(parser.parse("not json"));
		assertTrue(ShadowActivityMotionelf.results.isEmpty());

		// Without an err field the error code is 3, and the method is empty even though the answer
		// names an action.
		assertFalse(parser.parse("{\"action\":\"get_top_list\"}"));
		assertEquals(3, last().getErrorCode());
		assertEquals("", last().getMethod());

		// An empty top_list_1 object fails with error code 1 and stores no top list.
		assertFalse(parser.parse("{\"err\":0,\"action\":\"get_top_list\",\"top_list_1\":{}}"));
		assertEquals(1, last().getErrorCode());
		assertNull(parser.getTopListData());
	}

	@Test
	public void listsAreBoundedByTheirCount() {
		assertTrue(parser.parse(hotSearch(1)));
		GameList one = parser.getHotSearch();
		assertEquals(1, one.getGames().size());

		// Count 3 against two items fails with error code 1, and the list kept from the count-1
		// answer is still the same object.
		assertFalse(parser.parse(hotSearch(3)));
		assertEquals(1, last().getErrorCode());
		assertSame(one, parser.getHotSearch());
	}

	@Test
	public void firstPageStoredForACategoryIsKeptAndLatestIsRemapped() {
		// Both pages are category 1, list type 2. Each answer is reported under id -100, nothing
		// is filed under 1, and the stored page 1 still holds "first" after the second answer.
		assertTrue(parser.parse(gamePage(1, 2, "first")));
		assertTrue(parser.parse(gamePage(1, 2, "second")));
		assertEquals(-100, last().getPageInfo().id);
		CategoryGameList page = (CategoryGameList) ((CategoryGamePage) parser.categoryGamePages.get(-100)).pages.get(1);
		assertEquals(1, page.getGames().size());
		assertEquals("first", ((GameItem) page.getGames().get(0)).getTitle());
		assertNull(parser.categoryGamePages.get(1));
	}
}
