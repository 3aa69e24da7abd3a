/*
 * Turns JSON server responses for a game catalogue into model objects kept on one shared parser
 * instance, and reports each outcome to the main activity. parse reads the "err" and "action"
 * fields and hands the object to the parse method for that action. That method builds its objects
 * and only then stores them, either replacing a field, refilling a list in place, or adding a page
 * to a two-level cache keyed by id and then page number. Page caches keep the first entry stored
 * for a key, and release empties the stores and drops the instance so getInstance builds a new
 * parser. For four actions, a successful fresh parse also sends the raw response to the activity
 * as a Message.
 */
package com.game.motionelf.parser;

import android.os.Message;
import android.util.Log;

import com.app.config.AppConfig;
import com.game.motionelf.R;
import com.game.motionelf.account.AccountManager;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.model.CategoryItem;
import com.game.motionelf.model.CategoryGamePage;
import com.game.motionelf.model.CategoryGameList;
import com.game.motionelf.model.CollectionApp;
import com.game.motionelf.model.CollectionGame;
import com.game.motionelf.model.CollectionIndex;
import com.game.motionelf.model.CollectionInfo;
import com.game.motionelf.model.CollectionList;
import com.game.motionelf.model.CollectionPageCache;
import com.game.motionelf.model.CollectionSummary;
import com.game.motionelf.model.GameConfig;
import com.game.motionelf.model.GameDetail;
import com.game.motionelf.bean.GameInfo;
import com.game.motionelf.model.GameItem;
import com.game.motionelf.model.GameList;
import com.game.motionelf.model.GameListItem;
import com.game.motionelf.model.GamePicture;
import com.game.motionelf.model.HomeData;
import com.game.motionelf.model.HomeGame;
import com.game.motionelf.model.HomeVideo;
import com.game.motionelf.bean.NetworkResult;
import com.game.motionelf.model.PageInfo;
import com.game.motionelf.model.RelatedGame;
import com.game.motionelf.bean.StartImageConfig;
import com.game.motionelf.model.TopListData;
import com.game.motionelf.model.TopListGroup;
import com.game.motionelf.model.TopListItem;
import com.game.motionelf.model.VideoItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
	/**
	 * Starts as an empty HomeData rather than null; parseHomeData replaces the whole object.
	 */
	private HomeData homeData;
	
	/**
	 * Refilled in place by setAllGames, so the same list object lasts for this parser's lifetime.
	 */
	private ArrayList allGames;
	
	private ArrayList cfgGames;
	
	private ArrayList categoryInfos;
	
	private ArrayList tvGames;
	
	/**
	 * Holds at most one CollectionList, because setCollectionData clears the list before adding.
	 */
	private ArrayList collectionData;
	
	/**
	 * Stays null until parseCollectionIndex succeeds, and release sets it back to null.
	 */
	private CollectionIndex collectionIndex;
	
	private TopListData topListData;
	
	private GameList hotSearch;
	
	private GameList searchGames;
	
	/**
	 * Maps a game id to its GameDetail; cacheGameDetail keeps the first detail stored for an id.
	 */
	private HashMap gameDetails;
	
	private StartImageConfig startImages;
	
	/**
	 * Maps a category id to a CategoryGamePage, whose pages map goes from page number to
	 * CategoryGameList. The remapped id -100 is one of the keys.
	 */
	public HashMap categoryGamePages;
	
	/**
	 * Same layout as categoryGamePages, but filled from the TV game list responses through
	 * cacheTvGames.
	 */
	public HashMap tvGamePages;
	
	/**
	 * Maps a collection id to a CollectionPageCache, whose pages map goes from page number to
	 * CollectionInfo.
	 */
	public HashMap collectionPages;
	
	private static ResponseParser instance = null;
	
	private ArrayList videos;
	
	/**
	 * String-keyed lists that getCachedList reads; release clears the map.
	 */
	public HashMap listCache = new HashMap();
	
	/**
	 * The nullable fields start as null, so their getters return null until the matching parse
	 * succeeds.
	 */
	public ResponseParser() {
		this.homeData = new HomeData();
		this.allGames = new ArrayList();
		this.cfgGames = new ArrayList();
		this.categoryInfos = new ArrayList();
		this.tvGames = new ArrayList();
		this.collectionData = new ArrayList();
		this.collectionIndex = null;
		this.topListData = null;
		this.hotSearch = null;
		this.searchGames = null;
		this.gameDetails = new HashMap();
		this.startImages = null;
		this.categoryGamePages = new HashMap();
		this.tvGamePages = new HashMap();
		this.collectionPages = new HashMap();
		this.videos = new ArrayList();
	}
	
	/**
	 * Creates the shared parser on first use and again after release has reset it.
	 */
	public static ResponseParser getInstance() {
		if (ResponseParser.instance == null) {
			ResponseParser.instance = new ResponseParser();
		}
		return ResponseParser.instance;
	}
	
	
	/**
	 * Scans the category list in order and returns the name of the first entry whose id matches,
	 * or "" if none matches. After parseCategoryInfo has run, id -100 finds the appended latest
	 * entry.
	 */
	public String getCategoryName(int catid) {
		ArrayList list = getCategoryInfos();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				CategoryItem category = (CategoryItem)list.get(i);
				if (category.getId() == catid) {
					return category.getName();
				}
			}
		}
		return "";
	}
	
	/**
	 * Map keys are boxed Integers. For example, the first call for catid 5 and page 2 creates the
	 * holder for 5 and stores the list under page 2, and a later call for catid 5 and page 3 adds
	 * to that same holder.
	 */
	public void cacheCategoryGames(int catid, int page, CategoryGameList list) {
		CategoryGamePage gamePage = (CategoryGamePage)categoryGamePages.get(catid);
		if (gamePage == null) {
			gamePage = new CategoryGamePage();
			categoryGamePages.put(catid, gamePage);
		}
		// Only the first list stored for a catid and page is kept. A later response for the same
		// page is dropped until release empties the map, so a refresh never replaces a cached
		// page.
		CategoryGameList currentList = (CategoryGameList)gamePage.pages.get(page);
		if (currentList == null) {
			gamePage.pages.put(page, list);
		}
	}
	
	/**
	 * Uses the same first-write-wins rule as cacheCategoryGames. A CollectionInfo already stored
	 * for a ctid and page stays until release clears collectionPages.
	 */
	public void cacheCollectionPage(int ctid, int page, CollectionInfo ci) {
		CollectionPageCache pcache = (CollectionPageCache)collectionPages.get(ctid);
		if (pcache == null) {
			pcache = new CollectionPageCache();
			collectionPages.put(ctid, pcache);
		}
		CollectionInfo cinfo = (CollectionInfo)pcache.pages.get(page);
		if (cinfo == null) {
			pcache.pages.put(page, ci);
		}
	}
	
	public void setHomeData(HomeData data) {
		this.homeData = data;
	}
	
	public void setHotSearch(GameList list) {
		this.hotSearch = list;
	}
	
	public void setStartImages(StartImageConfig scg) {
		this.startImages = scg;
	}
	
	public void setTopListData(TopListData topLists) {
		this.topListData = topLists;
	}
	
	/**
	 * Replaces the contents of the list rather than the list object, so references to
	 * collectionData stay valid.
	 */
	public void setCollectionData(CollectionList cl) {
		this.collectionData.clear();
		this.collectionData.add(cl);
	}
	
	public void setCollectionIndex(CollectionIndex data) {
		this.collectionIndex = data;
	}
	
	/**
	 * A null game is ignored. For an id that is already present, the first detail stays, so a
	 * newer response for the same game is dropped until release clears the map.
	 */
	public void cacheGameDetail(GameDetail game) {
		if (game != null) {
			int gid = game.getId();
			if (this.gameDetails.containsKey(gid) == false) {
				this.gameDetails.put(gid, game);
			}
		}
	}
	
	/**
	 * Copies the elements into the existing list, so callers holding getVideos' result see the new
	 * contents.
	 */
	public void setVideos(ArrayList list) {
		this.videos.clear();
		this.videos.addAll(list);
	}
	
	
	
	/**
	 * Treats the response as fresh, so the successful actions that send messages will send them.
	 */
	public boolean parse(String response) {
		return this.parse(response, false);
	}
	
	/**
	 * Returns true only when the action's parse method succeeds. It returns false for a null
	 * response, malformed JSON, a non-zero "err", an action with no matching branch, or an
	 * exception raised while parsing.
	 */
	public boolean parse(String response, boolean cached) {
		boolean result = false;
		if (response != null) {
			JSONObject obj;
			try {
				// Malformed JSON returns false here before any NetworkResult is built, so the
				// activity gets no report for it.
				obj = new JSONObject(response);
			} catch (JSONException e1) {
				e1.printStackTrace();
				return result;
			}
			NetworkResult nr = new NetworkResult();
			try {
				// A missing "err" or "action" key throws JSONException, which the outer catch
				// reports with error code 3 and an empty action.
				int err = obj.getInt("err");
				// A non-zero server error is passed on with its own code and action, and no parse
				// method runs, so result stays false.
				if (err != 0) {
					String action = obj.getString("action");
					nr.setErrorCode(err);
					nr.setAction(action);
					nr.setMessage("");
					nr.setCached(cached);
					if (ActivityMotionelf.getInstance() != null) {
						ActivityMotionelf.getInstance().onNetworkResult(nr);
					}
				}
				else {
					String action = obj.getString("action");
					if (action != null) {
						Message msg;
						// freshly parsed (non-cached) data is also handed to the activity as a message
						if (action.equals("post_userinfo")) {
							// parseChannelUpdate returns true even when the channel is not
							// positive, so this action reports success unless an exception occurs.
							result = this.parseChannelUpdate(obj);
						}
						else if (action.equals("get_all_games")) {
							result = this.parseAllGames(obj);
							if (!cached && result) {
								// Message codes used here: 1 for all games, 2 for home data, 9 for
								// videos, 3 for category info and 8 for TV categories. Each
								// message carries the raw response string, not the parsed objects.
								msg = new Message();
								msg.what = 1;
								msg.obj = response;
								ActivityMotionelf.getInstance().dispatchMessage(msg);
							}
						}
						else if (action.equals("get_hot_search")) {
							result = this.parseHotSearch(obj);
						}
						else if (action.equals("get_search_game")) {
							result = this.parseSearchGames(obj);
						}
						else if (action.equals("get_re_games")) {
							result = this.parseHomeData(obj);
							if (!cached && result) {
								msg = new Message();
								msg.what = 2;
								msg.obj = response;
								ActivityMotionelf.getInstance().dispatchMessage(msg);
							}
						}
						else if (action.equals("get_re_videos")) {
							result = this.parseVideos(obj);
							if (!cached && result) {
								msg = new Message();
								msg.what = 9;
								msg.obj = response;
								if (ActivityMotionelf.getInstance() != null) {
									ActivityMotionelf.getInstance().dispatchMessage(msg);
								}
							}
						}
						else if (action.equals("get_top_list")) {
							result = this.parseTopLists(obj);
						}
						else if (action.equals("get_category_info")) {
							result = this.parseCategoryInfo(obj);
							if (!cached && result) {
								msg = new Message();
								msg.what = 3;
								msg.obj = response;
								if (ActivityMotionelf.getInstance() != null) {
									ActivityMotionelf.getInstance().dispatchMessage(msg);
								}
							}
						}
						else if (action.equals("get_game_list")) {
							// The NetworkResult is passed in so the parser can attach the catid,
							// page and list type before onNetworkResult sees it.
							result = this.parseGameList(obj, nr);
						}
						else if (action.equals("get_category_tvgames")) {
							result = this.parseTvGames(obj);
							if (!cached && result) {
								msg = new Message();
								msg.what = 8;
								msg.obj = response;
								if (ActivityMotionelf.getInstance() != null) {
									ActivityMotionelf.getInstance().dispatchMessage(msg);
								}
							}
						}
						else if (action.equals("get_tvgames_list")) {
							result = this.parseTvGameList(obj, nr);
						}
						else if (action.equals("get_game_detail")) {
							result = this.parseGameDetail(obj);
						}
						else if (action.equals("get_cfg_games")) {
							result = this.parseCollectionList(obj);
						}
						else if (action.equals("get_collection_info")) {
							// Like the game list parsers, this one writes a PageInfo into nr,
							// which the listener can use to find the page just cached.
							result = this.parseCollectionInfo(obj, nr);
						}
						else if (action.equals("get_collection_list")) {
							result = this.parseCollectionIndex(obj);
						}
						else if (action.equals("get_start_images")) {
							result = this.parseStartImages(obj);
						}
						// error code 0 on success, 1 when the action could not be parsed
						nr.setErrorCode(result ? 0 : 1);
						nr.setAction(action);
						nr.setMessage("");
						nr.setCached(cached);
						// The report is sent after the store has been updated, so a listener that
						// reads the getters sees the new data.
						if (ActivityMotionelf.getInstance() != null) {
							ActivityMotionelf.getInstance().onNetworkResult(nr);
						}
					}
				}
			}
			catch (Exception ex) {
				// Code 3 covers exceptions the action parsers do not catch themselves, such as a
				// ClassCastException when an array element is not a JSON object. getMessage may be
				// null.
				nr.setErrorCode(3);
				nr.setAction("");
				nr.setMessage(ex.getMessage());
				nr.setCached(cached);
				if (ActivityMotionelf.getInstance() != null) {
					ActivityMotionelf.getInstance().onNetworkResult(nr);
				}
			}
		}
		
		return result;
	}
	
	
	/**
	 * Each CollectionSummary is built with a link back to its index. "count" is copied from the
	 * server and is not checked against the array length. The stored index is replaced only after
	 * every entry parses; on failure the previous index stays.
	 */
	public boolean parseCollectionIndex(JSONObject obj) {
		boolean result = false;
		CollectionIndex ci = new CollectionIndex();
		ArrayList list = new ArrayList();
		try {
			int count = obj.getInt("count");
			ci.setCount(count);
			
			JSONArray collections = obj.getJSONArray("collections");
			for (int i = 0; i < collections.length(); i++) {
				JSONObject col = (JSONObject)collections.get(i);
				CollectionSummary cs = new CollectionSummary(ci);
				cs.setId(col.getInt("id"));
				cs.setTitle(col.getString("title"));
				cs.setDescription(col.getString("desc"));
				cs.setThumb(col.getString("thumb"));
				
				list.add(cs);
			}
			ci.setCollections(list);
			setCollectionIndex(ci);
			result = true;
		} 
		catch (NumberFormatException e) {
			e.printStackTrace();
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The value under key is read as a string and parsed again, which works whether the server
	 * sends a nested object or JSON text, because org.json getString turns a nested object into
	 * its text. The group is added to topList only if every item parses.
	 */
	public boolean parseTopList(JSONObject topListContainer, TopListData topList, TopListGroup tlg, String key) {
		boolean result = false;
		ArrayList list = new ArrayList();
		list.clear();
		try {
			JSONObject content = new JSONObject(topListContainer.getString(key));
			JSONArray games = content.getJSONArray("list");
			tlg.setTitle(content.getString("list_title"));
			tlg.setCount(content.getInt("count"));
			// The loop bound is the server's "count", not the array length. A count larger than
			// the array makes get throw JSONException, so the method returns false. A smaller
			// count ignores the extra entries.
			for (int i = 0; i < tlg.count; i++) {
				JSONObject tmp = (JSONObject)games.get(i);
				TopListItem tli = new TopListItem(tlg);
				tli.setId(tmp.getInt("id"));
				tli.setIcon(tmp.getString("icon"));
				tli.setTitle(tmp.getString("title"));
				list.add(tli);
			}
			tlg.setItems(list);
			topList.addGroup(tlg);
			result = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The page number comes from the response itself, so cached pages may arrive in any order. For
	 * example, ctid 7 page 1 ends up at collectionPages.get(7).pages.get(1), and the PageInfo in
	 * result points to it.
	 */
	public boolean parseCollectionInfo(JSONObject obj, NetworkResult result) {
		boolean success = false;
		CollectionInfo ci = new CollectionInfo();
		ArrayList list = new ArrayList();
		try {
			int ctid = obj.getInt("ctid");
			int page = obj.getInt("page");
			int count = obj.getInt("count");
			String picUrl = obj.getString("collection_bg");
			String desc = obj.getString("desc");
			ci.setCount(count);
			ci.setBackground(picUrl);
			ci.setDescription(desc);
			ci.setId(ctid);
			ci.setPage(page);
			ci.setTitle(obj.getString("title"));
			
			JSONArray games = obj.getJSONArray("games");
			// Each CollectionGame keeps a reference to its parent CollectionInfo.
			for (int i = 0; i < games.length(); i++) {
				JSONObject game = (JSONObject)games.get(i);
				CollectionGame cg = new CollectionGame(ci);
				cg.setBigPic(game.getString("gamebigpic"));
				cg.setId(game.getInt("id"));
				cg.setName(game.getString("name"));
				cg.setScore(game.getInt("score"));
				cg.setSize(game.getString("size"));
				
				list.add(cg);
			}
			ci.setGames(list);
			// Caching happens before the PageInfo is set, so the page is in place by the time
			// parse reports the result.
			this.cacheCollectionPage(ctid, page, ci);
			PageInfo pi = new PageInfo();
			pi.id = ctid;
			pi.page = page;
			result.setPageInfo(pi);
			success = true;
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	public HomeData getHomeData() {
		return this.homeData;
	}
	
	/**
	 * This returns the live list. setAllGames refills this same object in place and release
	 * empties it, so callers holding it see both.
	 */
	public ArrayList getAllGames() {
		return this.allGames;
	}
	
	public void setAllGames(ArrayList list) {
		this.allGames.clear();
		this.allGames.addAll(list);
	}
	
	/**
	 * Stores the whole CollectionList through setCollectionData only after every app entry parses;
	 * a failure leaves the previous list in place.
	 */
	public boolean parseCollectionList(JSONObject obj) {
		boolean result = false;
		CollectionList cList = new CollectionList();
		ArrayList list = new ArrayList();
		try {
			int count = obj.getInt("count");
			cList.setCount(count);
			JSONArray array = obj.getJSONArray("collections");
			for (int i = 0; i < array.length(); i++) {
				JSONObject collection = (JSONObject)array.get(i);
				CollectionApp app = new CollectionApp(cList);
				app.setTitle(collection.getString("title"));
				app.setPackageName(collection.getString("pkgname"));
				app.setVersion(collection.getString("version"));
				list.add(app);
			}
			cList.setApps(list);
			this.setCollectionData(cList);
			result = true;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Reads a nested "result" object given as either text or an object, builds one
	 * CategoryGameList for the page, and caches it by catid and page. The PageInfo on result
	 * carries the catid after any remap, plus the page and the list type.
	 */
	public boolean parseGameList(JSONObject obj, NetworkResult result) {
		boolean success = false;
		CategoryGameList list = new CategoryGameList();
		ArrayList gamesList = new ArrayList();
		try {
			JSONObject r = new JSONObject(obj.getString("result"));
			int count = r.getInt("count");
			int catid = r.getInt("catid");
			int page = r.getInt("page");
			int listtype = r.getInt("listtype");
			// category 1 with list type 2 is stored under the "latest" category id
			if (catid == 1 && listtype == 2) {
				catid = -100;
			}
			list.setCount(count);
			JSONArray games = r.getJSONArray("games");
			for (int i = 0; i < games.length(); i++) {
				JSONObject tmp = (JSONObject)games.get(i);
				GameItem gi = new GameItem(list);
				gi.setDescription(tmp.getString("desc"));
				gi.setDownloadTimes(tmp.getInt("dtiem"));
				gi.setHandway(tmp.getInt("handway"));
				gi.setId(tmp.getInt("id"));
				gi.setStar(tmp.getInt("star"));
				gi.setThumb(tmp.getString("thumb"));
				gi.setTitle(tmp.getString("title"));
				gi.setApkSize(tmp.getString("apk_other_size"));
				gi.setBigPic(tmp.getString("bigpic"));
				gi.setUpdateTime(tmp.getString("updatetime"));
				gamesList.add(gi);
			}
			list.setGames(gamesList);
			// If this catid and page are already cached, the new list is dropped, but success is
			// still true and the PageInfo still points to the older cached list.
			this.cacheCategoryGames(catid, page, list);
			PageInfo pi = new PageInfo();
			pi.id = catid;
			pi.page = page;
			pi.listType = listtype;
			result.setPageInfo(pi);
			success = true;
		} 
		catch (NumberFormatException e) {
			e.printStackTrace();
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Lists and maps are cleared in place, so references that callers still hold become empty.
	 * Setting instance to null makes the next getInstance build a new parser, while this object
	 * keeps its cleared state.
	 */
	public void release() {
		this.allGames.clear();
		this.cfgGames.clear();
		this.categoryInfos.clear();
		this.tvGames.clear();
		this.listCache.clear();
		this.collectionData.clear();
		if (this.collectionIndex != null) {
			this.collectionIndex = null;
		}
		if (this.topListData != null) {
			this.topListData = null;
		}
		if (this.hotSearch != null) {
			this.hotSearch = null;
		}
		if (this.searchGames != null) {
			this.searchGames = null;
		}
		this.gameDetails.clear();
		this.categoryGamePages.clear();
		this.collectionPages.clear();
		ResponseParser.instance = null;
	}
	
	public void setCfgGames(ArrayList list) {
		this.cfgGames.clear();
		this.cfgGames.addAll(list);
	}
	
	/**
	 * Builds a GameDetail from the nested "result" object and caches it by id through
	 * cacheGameDetail. Every listed key must be present, or JSONException makes the method return
	 * false and nothing is cached.
	 */
	public boolean parseGameDetail(JSONObject obj) {
		boolean success = false;
		GameDetail game = new GameDetail();
		ArrayList imageList = new ArrayList();
		ArrayList relList = new ArrayList();
		try {
			JSONObject r = new JSONObject(obj.getString("result"));
			game.setDownloadCount(r.getInt("dlnum"));
			game.setEnglishName(r.getString("englishname"));
			game.setAddPack(r.getInt("addpack"));
			game.setApkSize(r.getDouble("apksize"));
			game.setDescription(r.getString("desc"));
			game.setDescriptionEn(r.getString("desc_en"));
			game.setGameBackground(r.getString("gamebg"));
			game.setHandway(r.getInt("handway"));
			game.setDrive(r.getInt("drive"));
			game.setLanguage(r.getString("language"));
			game.setCompany(r.getString("company"));
			game.setId(r.getInt("id"));
			game.setLocalDownload(r.getString("localdl"));
			game.setLocalDownload360(r.getString("localdl_360"));
			game.setLocalDownload91(r.getString("localdl_91"));
			game.setLocalDownloadDcn(r.getString("localdl_dcn"));
			game.setLocalDownloadMi(r.getString("localdl_mi"));
			game.setLocalDownloadMzw(r.getString("localdl_mzw"));
			game.setLocalDownloadWdj(r.getString("localdl_wdj"));
			game.setLocalDownloadUc(r.getString("localdl_uc"));
			game.setOfficialDownload(r.getString("down_official"));
			game.setOfficialDownloadImage(r.getString("down_official_img"));
			game.setName(r.getString("name"));
			game.setNotice(r.getString("notice"));
			game.setPackageName(r.getString("packname"));
			game.setStar(r.getInt("star"));
			game.setStartCount(r.getInt("startnum"));
			game.setTag(r.getInt("tag"));
			game.setThumb(r.getString("thumb"));
			game.setUpdateTime(r.getString("updatetime"));
			game.setVideo(r.getString("vedio"));
			game.setVersion(r.getString("version"));
			JSONArray pics = r.getJSONArray("pics");
			for (int i = 0; i < pics.length(); i++) {
				JSONObject tmp = (JSONObject)pics.get(i);
				// Each GamePicture keeps a reference to the GameDetail it belongs to.
				GamePicture gp = new GamePicture(game);
				gp.setUrl(tmp.getString("pic"));
				imageList.add(gp);
			}
			game.setPictures(imageList);
			// A JSON null under "relid" gives an empty related list. A missing "relid" key makes
			// r.get throw, which fails the whole detail.
			if (r.get("relid") != JSONObject.NULL) {
				JSONArray relarr = r.getJSONArray("relid");
				for (int i = 0; i < relarr.length(); i++) {
					JSONObject relObject = (JSONObject)relarr.get(i);
					RelatedGame relg = new RelatedGame(game);
					relg.setId(relObject.getInt("id"));
					relg.setName(relObject.getString("name"));
					relg.setThumb(relObject.getString("thumb"));
					relList.add(relg);
				}
			}
			game.setRelatedGames(relList);
			this.cacheGameDetail(game);
			success = true;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Works like parseGameList, including the -100 remap for catid 1 with listtype 2, but it
	 * stores pages in tvGamePages through cacheTvGames.
	 */
	public boolean parseTvGameList(JSONObject obj, NetworkResult result) {
		boolean success = false;
		CategoryGameList list = new CategoryGameList();
		ArrayList gamesList = new ArrayList();
		try {
			JSONObject r = new JSONObject(obj.getString("result"));
			int count = r.getInt("count");
			int catid = r.getInt("catid");
			int page = r.getInt("page");
			int listtype = r.getInt("listtype");
			// category 1 with list type 2 is stored under the "latest" category id
			if (catid == 1 && listtype == 2) {
				catid = -100;
			}
			list.setCount(count);
			JSONArray games = r.getJSONArray("games");
			for (int i = 0; i < games.length(); i++) {
				JSONObject tmp = (JSONObject)games.get(i);
				GameItem gi = new GameItem(list);
				gi.setDescription(tmp.getString("desc"));
				gi.setDownloadTimes(tmp.getInt("dtiem"));
				gi.setHandway(tmp.getInt("handway"));
				gi.setId(tmp.getInt("id"));
				gi.setStar(tmp.getInt("star"));
				gi.setThumb(tmp.getString("thumb"));
				gi.setTitle(tmp.getString("title"));
				gi.setApkSize(tmp.getString("apk_other_size"));
				gi.setBigPic(tmp.getString("bigpic"));
				gi.setUpdateTime(tmp.getString("updatetime"));
				gamesList.add(gi);
			}
			list.setGames(gamesList);
			this.cacheTvGames(catid, page, list);
			PageInfo pi = new PageInfo();
			pi.id = catid;
			pi.page = page;
			pi.listType = listtype;
			result.setPageInfo(pi);
			success = true;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Uses the same first-write-wins rule per catid and page as cacheCategoryGames, applied to
	 * tvGamePages.
	 */
	public void cacheTvGames(int catid, int page, CategoryGameList list) {
		CategoryGamePage gamePage = (CategoryGamePage)tvGamePages.get(catid);
		if (gamePage == null) {
			gamePage = new CategoryGamePage();
			tvGamePages.put(catid, gamePage);
		}
		CategoryGameList currentList = (CategoryGameList)gamePage.pages.get(page);
		if (currentList == null) {
			gamePage.pages.put(page, list);
		}
	}
	
	/**
	 * Like getAllGames, this returns the live list that setCfgGames refills in place.
	 */
	public ArrayList getCfgGames() {
		return this.cfgGames;
	}
	
	/**
	 * Both groups must parse before the stored data changes. If "top_list_1" fails, "top_list_2"
	 * is not tried. If only the second fails, the local TopListData already holds group one but is
	 * thrown away. The groups are added in the order top_list_1, then top_list_2.
	 */
	public boolean parseTopLists(JSONObject obj) {
		boolean result = false;
		TopListData topLists = new TopListData();
		TopListGroup tlg1 = new TopListGroup(topLists);
		TopListGroup tlg2 = new TopListGroup(topLists);
		if (this.parseTopList(obj, topLists, tlg1, "top_list_1")) {
			if (this.parseTopList(obj, topLists, tlg2, "top_list_2")) {
				this.setTopListData(topLists);
				result = true;
			}
		}
		return result;
	}
	
	public CollectionIndex getCollectionIndex() {
		return this.collectionIndex;
	}
	
	/**
	 * Every video entry must parse before setVideos replaces the stored list; a failure keeps the
	 * previous videos.
	 */
	public boolean parseVideos(JSONObject obj) {
		boolean result = false;
		ArrayList list = new ArrayList();
		try {
			JSONArray contents = obj.getJSONArray("videos");
			for (int i = 0; i < contents.length(); i++) {
				JSONObject video = (JSONObject)contents.get(i);
				VideoItem item = new VideoItem();
				item.setTitle(video.getString("title"));
				item.setIcon(video.getString("icon"));
				item.setSign(video.getString("sign"));
				item.setLength(video.getString("length"));
				item.setDate(video.getString("date"));
				item.setUrl(video.getString("url"));
				item.setType(video.getInt("type"));
				list.add(item);
			}
			this.setVideos(list);
			result = true;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public ArrayList getVideos() {
		return this.videos;
	}
	
	public HashMap getGameDetails() {
		return this.gameDetails;
	}
	
	/**
	 * Parses the games and the videos from the nested "result" object into a new HomeData, with
	 * each item linked to it. The stored home data is replaced only when both arrays parse.
	 */
	public boolean parseHomeData(JSONObject obj) {
		boolean success = false;
		HomeData home = new HomeData();
		ArrayList ghlist = new ArrayList();
		ArrayList hvlist = new ArrayList();
		try {
			JSONObject r = new JSONObject(obj.getString("result"));
			home.setTopImage(r.getString("image_top"));
			home.setCollectionImage(r.getString("image_collection"));
			
			JSONArray hghList = r.getJSONArray("games");
			for (int i = 0; i < hghList.length(); i++) {
				JSONObject game = (JSONObject)hghList.get(i);
				HomeGame hg = new HomeGame(home);
				hg.setType(game.getInt("type"));
				hg.setTitle(game.getString("title"));
				hg.setValue(game.getString("value"));
				hg.setPicture(game.getString("pic"));
				hg.setSign(game.getString("sign"));
				
				ghlist.add(hg);
			}
			
			JSONArray hvideoList = r.getJSONArray("videos");
			for (int i = 0; i < hvideoList.length(); i++) {
				JSONObject video = (JSONObject)hvideoList.get(i);
				HomeVideo hv = new HomeVideo(home);
				hv.setId(video.getInt("id"));
				hv.setTitle(video.getString("title"));
				hv.setIcon(video.getString("icon"));
				hv.setVideoUrl(video.getString("video"));
				
				hvlist.add(hv);
			}
			
			home.setGames(ghlist);
			home.setVideos(hvlist);
			this.setHomeData(home);
			success = true;
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	public ArrayList getCategoryInfos() {
		return this.categoryInfos;
	}
	
	/**
	 * Sets the channel only when it is positive. The update flag is raised only when "updatetime"
	 * is non-empty and differs from the stored value. For example, stored "A" and received "B"
	 * sets hasUpdate and stores "B", while received "A" changes nothing. Any exception gives
	 * false.
	 */
	public boolean parseChannelUpdate(JSONObject json_in) {
		AccountManager amgr = AccountManager.getInstance();
		boolean result = true;
		try {
			JSONObject jsonObject = json_in.getJSONObject("result");
			int channel = jsonObject.getInt("channel");
			
			if (channel > 0)
			{  
				amgr.setChannel(channel);
				String latestupdate = jsonObject.getString("updatetime");
				
				if ((!latestupdate.equals("")) && (!latestupdate.equals(amgr.getUpdateTime())))
				{
					amgr.setHasUpdate(true);
					amgr.setUpdateTime(latestupdate);
					
					if (AppConfig.debug)
						Log.e("isNew", "true");
				}
			}
		} catch (Exception ex1) {
			ex1.printStackTrace();
			result = false;
		}
		return result;
	}
	
	public ArrayList getTvGames() {
		return this.tvGames;
	}
	
	/**
	 * Catches every exception, so a bad entry makes this return false instead of reaching parse's
	 * error-code-3 path. setAllGames runs only after all entries parse.
	 */
	public boolean parseAllGames(JSONObject json_in) {
		boolean result = false;
		ArrayList list = new ArrayList();
		try {			
			JSONArray itemsArray = json_in.getJSONArray("result");
			for (int i = 0; i < itemsArray.length(); ++i) {
				JSONObject item = itemsArray.getJSONObject(i);
				GameInfo gi = new GameInfo();
				gi.setId(item.getInt("id"));
				gi.setTitle(item.getString("title"));
				gi.setPackageName(item.getString("packname"));
				gi.setVersion(item.getString("version"));
				gi.setHandway(item.getInt("handway"));
				gi.setIcConfig(item.getString("iccfg"));
				gi.setIcConfigM3(item.getString("iccfg_m3"));
				gi.setIcConfigX9(item.getString("iccfg_x9"));
				gi.setConfigDate(item.getString("cfgdate"));
				gi.setIconPic(item.getString("icpic"));
				gi.setGoogle(item.getInt("isgoogle"));
				gi.setDriver(item.getInt("isdriver"));
				gi.setAppType(item.getInt("apptype"));
				
				list.add(gi);
			}
			this.setAllGames(list);
			result = true;
		}
		catch (Exception ex1) {
			ex1.printStackTrace();
		}
		return result;
	}
	
	public TopListData getTopListData() {
		return this.topListData;
	}
	
	/**
	 * Uses the same all-or-nothing pattern as parseAllGames, filling cfgGames through setCfgGames.
	 */
	public boolean parseCfgGames(JSONObject json_in) {
		boolean result = false;
		ArrayList list = new ArrayList();
		try {			
			JSONArray itemsArray = json_in.getJSONArray("result");
			if (AppConfig.debug) {
				Log.e("V2_Games", String.valueOf(itemsArray.length()));
			}
			for (int i = 0; i < itemsArray.length(); ++i) {
				JSONObject item = itemsArray.getJSONObject(i);
				GameConfig gc = new GameConfig();
				gc.setId(item.getInt("id"));
				gc.setTitle(item.getString("title"));
				gc.setVersion(item.getString("version"));
				gc.setHandway(item.getInt("handway"));
				gc.setPackageName(item.getString("packname"));
				gc.setConfigDate(item.getString("cfgdate"));
				gc.setAdrPic(item.getString("adrpic"));
				gc.setIcConfig(item.getString("iccfg"));
				gc.setIcConfigM3(item.getString("iccfg_m3"));
				gc.setIcConfigX9(item.getString("iccfg_x9"));
				gc.setDownloadUrl(item.getString("down"));
				gc.setDrive(item.getInt("drive"));
				
				list.add(gc);
			}
			this.setCfgGames(list);
			result = true;
		}
		catch (Exception ex1) {
			ex1.printStackTrace();
		}
		return result;
	}
	
	public GameList getHotSearch() {
		return this.hotSearch;
	}
	
	/**
	 * The loop bound is the server's "count", so a count larger than the "lists" array throws and
	 * keeps the previous hot search list.
	 */
	public boolean parseHotSearch(JSONObject obj) {
		boolean result = false;
		GameList gameList = new GameList();
		ArrayList list = new ArrayList();
		try {
			int count = obj.getInt("count");
			Log.d("TAG", obj.getString("count"));
			gameList.setCount(count);
			JSONArray arrays = obj.getJSONArray("lists");
			for (int i = 0; i < count; i++) {
				JSONObject game = (JSONObject)arrays.get(i);
				GameListItem gli = new GameListItem(gameList);
				gli.setId(game.getInt("id"));
				gli.setIcon(game.getString("icon"));
				gli.setTitle(game.getString("title"));
				gli.setSize(game.getString("size"));
				list.add(gli);
			}
			gameList.setGames(list);
			this.setHotSearch(gameList);
			result = true;
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public GameList getSearchGames() {
		return this.searchGames;
	}
	
	/**
	 * Uses the same count-bounded loop as parseHotSearch and replaces searchGames only when all
	 * entries parse.
	 */
	public boolean parseSearchGames(JSONObject obj) {
		boolean result = false;
		GameList gameList = new GameList();
		ArrayList list = new ArrayList();
		try {
			int count = obj.getInt("count");
			gameList.setCount(count);
			JSONArray arrays = obj.getJSONArray("games");
			for (int i = 0; i < count; i++) {
				JSONObject game = (JSONObject)arrays.get(i);
				GameListItem gli = new GameListItem(gameList);
				gli.setId(game.getInt("id"));
				gli.setIcon(game.getString("icon"));
				gli.setTitle(game.getString("title"));
				gli.setSize(game.getString("size"));
				list.add(gli);
			}
			gameList.setGames(list);
			this.setSearchGames(gameList);
			result = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Empties the current GameList's game list before dropping the reference, so any caller still
	 * holding that list sees it empty.
	 */
	public void clearSearchGames() {
		if (this.searchGames != null) {
			this.searchGames.getGames().clear();
			this.searchGames = null;
		}
	}
	
	/**
	 * StartImageConfig reads the whole response object in its constructor; if that throws
	 * JSONException, the previous configuration is kept.
	 */
	public boolean parseStartImages(JSONObject obj) {
		boolean result = false;
		try {
			StartImageConfig scg = new StartImageConfig(obj);
			this.setStartImages(scg);
			result = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public StartImageConfig getStartImageConfig() {
		return this.startImages;
	}
	
	/**
	 * A null key returns null without a lookup, and a key that is not present also gives null.
	 */
	public ArrayList getCachedList(String key) {
		ArrayList result = null;
		if (key != null) {
			result = (ArrayList)this.listCache.get(key);
		}
		return result;
	}
	
	public void setSearchGames(GameList list) {
		this.searchGames = list;
	}
	
	public void setCategoryInfos(ArrayList list) {
		this.categoryInfos.clear();
		this.categoryInfos.addAll(list);
	}
	
	/**
	 * Server categories come first, in server order, and the fixed latest entry is always last, so
	 * getCategoryName and page lookups for -100 find it.
	 */
	public boolean parseCategoryInfo(JSONObject obj) {
		boolean result = false;
		ArrayList categories = new ArrayList();
		try {
			JSONArray arrays = obj.getJSONArray("result");
			for (int i = 0; i < arrays.length(); i++) 
			{
				JSONObject item = (JSONObject)arrays.get(i);
				CategoryItem category = new CategoryItem();
				category.setId(item.getInt("id"));
				category.setName(item.getString("name"));
				category.setGameCount(item.getInt("num"));
				String bgURL = item.getString("listbg");
				// The comparison is case-insensitive through toUpperCase, and a category marked
				// this way is left out of the list entirely, not just left without a background.
				if (bgURL.toUpperCase().equals("INVISIBLE") == false) {
					category.setBackgroundUrl(bgURL);
					categories.add(category);
				}
				
			}
			
			// extra "latest" category appended after the server categories
			CategoryItem category = new CategoryItem();
			category.setId(-100);
			// The label is read from the activity's resources, so ActivityMotionelf.getInstance()
			// must be non-null when this response is parsed.
			category.setName(ActivityMotionelf.getInstance().getString(R.string.new_label_gc_latest));
			category.setBackgroundUrl("gc_bg_latest.jpg");
			categories.add(category);
			this.setCategoryInfos(categories);
			result = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public void setTvGames(ArrayList list) {
		this.tvGames.clear();
		this.tvGames.addAll(list);
	}
	
	/**
	 * Unlike parseCategoryInfo, this keeps every entry, with no "INVISIBLE" filter and no appended
	 * latest entry, and stores the result through setTvGames.
	 */
	public boolean parseTvGames(JSONObject obj) {
		boolean result = false;
		ArrayList tvlist = new ArrayList();
		try {
			JSONArray arrays = obj.getJSONArray("result");
			for (int i = 0; i < arrays.length(); i++) {
				JSONObject item = (JSONObject)arrays.get(i);
				CategoryItem category = new CategoryItem();
				category.setId(item.getInt("id"));
				category.setName(item.getString("name"));
				category.setGameCount(item.getInt("num"));
				category.setBackgroundUrl(item.getString("listbg"));
				tvlist.add(category);
			}
			this.setTvGames(tvlist);
			result = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
