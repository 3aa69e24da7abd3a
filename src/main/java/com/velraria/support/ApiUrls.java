/*
 * Builds the HTTP endpoint URLs for the remote API from the shared static host, recomputing each
 * string on every call so that a change to host applies to every later request. Most endpoints end
 * in "&data=", so the caller must append its own payload after the returned string. Each endpoint
 * is tied to one of several server scripts, which differ in their path.
 */
package com.velraria.support;

public class ApiUrls
{
	/**
	 * Mutable and public; each URL method reads it at call time, so assign it before building
	 * URLs. Strings that were already built keep the old host.
	 */
	public static String host = "www.api-server.example";
	
	public static String userInfoPostUrl(){
		return "http://" + host + "/apiv3_1.php?action=post_userinfo&data=";
	}
	
	public static String allGamesUrl(){
		return "http://" + host + "/apiv3_1.php?action=get_all_games&data=";
	}
	
	public static String reGamesUrl(){
		return "http://" + host + "/apiv3_2.php?action=get_re_games&data=";
	}
	
	public static String reVideosUrl(){
		return "http://" + host + "/apiv3_2.php?action=get_re_videos&data=";
	}
	
	public static String topListUrl(){
		return "http://" + host + "/apiv3_2.php?action=get_top_list&data=";
	}
	
	public static String hotSearchUrl(){
		return "http://" + host + "/apiv3_2.php?action=get_hot_search&data=";
	}
	
	public static String categoryInfoUrl(){
		return "http://" + host + "/apiv3_1.php?action=get_category_info&data=";
	}
	
	public static String gameListUrl(){
		return "http://" + host + "/apiv3_1.php?action=get_game_list&data=";
	}
	
	
	
	public static String categoryTvGamesUrl(){
		return "http://" + host + "/apiv3_2.php?action=get_category_tvgames&data=";
	}
	
	public static String tvGamesListUrl(){
		return "http://" + host + "/apiv3_2.php?action=get_tvgames_list&data=";
	}
	
	public static String gameDetailUrl(){
		return "http://" + host + "/apiv3_1.php?action=get_game_detail&data=";
	}
	
	public static String downloadGameUrl(){
		// The download and start endpoints target api.php, not the apiv3_1.php or apiv3_2.php
		// scripts used elsewhere.
		return "http://" + host + "/api.php?action=dl_game&data=";
	}
	public static String startGameUrl(){
		return "http://" + host + "/api.php?action=start_game&data=";
	}
	
	public static String searchGameUrl(){
		return "http://" + host + "/apiv3_2.php?action=get_search_game&data=";
	}
	
	public static String collectionListUrl(){
		return "http://" + host + "/apiv3_2.php?action=get_collection_list&data=";
	}
	
	public static String collectionInfoUrl(){
		return "http://" + host + "/apiv3_2.php?action=get_collection_info&data=";
	}
	
	public static String startImagesUrl(){
		return "http://" + host + "/apiv3_2.php?action=get_start_images&data=";
	}
	
	public static String checkNewVersionUrl(){
		return "http://" + host + "/apiv3_1.php?action=check_new_version&data=";
	}
	
	public static String cmUpdateUrl(){
		// Has no action or data parameter, so nothing should be appended to it.
		return "http://" + host + "/caches/get_cm_update.php";
	}
	
	public static String cfgListUrl(){
		return "http://" + host + "/apiv3_2.php?action=get_cfg_list&data=";
	}
	
	public static String newUpdateUrl(){
		return "http://" + host + "/apiv3_2.php?action=get_new_update&data=";
	}
	
	public static String multipleConfigUrl(){
		return "http://" + host + "/apiv3_2.php?action=get_all_cfglist&data=";
	}
	
	public static String gameSkillUrl(){
		return "http://" + host + "/apiv3_2.php?action=get_game_skill&data=";
	}
	
	/**
	 * A fixed literal that is not built from host, so changing host does not change it.
	 */
	public static String checkUrl = "http://www.api-server.example/check.php";
	
}
