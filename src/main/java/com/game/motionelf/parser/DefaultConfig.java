/*
 * Hard-coded JSON texts shaped like server answers, each with err 0 and its own action field, for
 * the parser to read the same way as a live answer. Most keep their payload under result.
 * defaultVideoData instead puts its videos list at the top level. All fields are public, static
 * and non-final, so other code can replace any text at runtime.
 */
package com.game.motionelf.parser;

/**
 * The answers the game hall starts with before the server has answered (and while it cannot be
 * reached): each is a whole server answer, parsed like one.
 */
public class DefaultConfig {

	/** get_re_games: the home page. */
	public static String defaultMainData = "{\"err\":0,\"action\":\"get_re_games\",\"result\":{"
			+ "\"image_top\":\"\",\"image_collection\":\"\",\"games\":["
			+ "{\"type\":1,\"title\":\"Road Racer\",\"value\":\"101\",\"pic\":\"\",\"sign\":\"hot\"},"
			+ "{\"type\":2,\"title\":\"Racing picks\",\"value\":\"1\",\"pic\":\"\",\"sign\":\"\"}],"
			+ "\"videos\":[]}}";

	/** get_all_games: the game catalogue, also what the overlay knows before the server answers. */
	public static String DEFAULT_GAME_LIST = "{\"err\":0,\"action\":\"get_all_games\",\"result\":["
			+ "{\"id\":101,\"title\":\"Road Racer\",\"packname\":\"com.example.roadracer\",\"version\":\"1.2.0\","
			+ "\"handway\":1,\"iccfg\":\"\",\"iccfg_m3\":\"\",\"iccfg_x9\":\"\",\"cfgdate\":\"\",\"icpic\":\"\","
			+ "\"isgoogle\":0,\"isdriver\":1,\"apptype\":0},"
			+ "{\"id\":102,\"title\":\"Sky Fighter\",\"packname\":\"com.example.skyfighter\",\"version\":\"2.0.1\","
			+ "\"handway\":2,\"iccfg\":\"\",\"iccfg_m3\":\"\",\"iccfg_x9\":\"\",\"cfgdate\":\"\",\"icpic\":\"\","
			+ "\"isgoogle\":0,\"isdriver\":0,\"apptype\":0}]}";

	/**
	 * This copies the string reference once, when the class loads. Assigning a new value to either
	 * field later leaves the other one unchanged.
	 */
	public static String defaultAllGames = DEFAULT_GAME_LIST;

	/** get_category_tvgames: the TV game categories, until a stored answer replaces them. */
	public static String defaultGameData = "{\"err\":0,\"action\":\"get_category_tvgames\",\"result\":["
			+ "{\"id\":11,\"name\":\"TV Racing\",\"num\":0,\"listbg\":\"\"}]}";

	/** get_re_videos. */
	public static String defaultVideoData = "{\"err\":0,\"action\":\"get_re_videos\",\"videos\":[]}";

	/** get_category_info: the categories of the game list. */
	public static String defaultCategoryData = "{\"err\":0,\"action\":\"get_category_info\",\"result\":["
			+ "{\"id\":1,\"name\":\"Racing\",\"num\":0,\"listbg\":\"\"},"
			+ "{\"id\":2,\"name\":\"Shooting\",\"num\":0,\"listbg\":\"\"}]}";
}
