package com.android.motionelf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.game.motionelf.parser.DefaultConfig;
import com.android.motionelf.common.ErrorReporter;

public class ConfigUtils {

	/**
	 * Every caller shares this list, and applyGameList replaces it as a whole. Entries are
	 * GameInfo objects.
	 */
	public static ArrayList mGameList = new ArrayList();
	/**
	 * handleConfigList fills this list, and its order decides which name matchConfigName returns
	 * first.
	 */
	public static ArrayList mConfigNames = new ArrayList();
	public static ArrayList mCachedNames = new ArrayList();
	
	/**
	 * The path is under the external cfg folder. For example, "racing" with "a/b/keys.cfg" gives
	 * ".../cfg/racing_keys.cfg".
	 */
	public static File getGameCfgFile(String gameName, String pBaseFileName) {
		String str = buildFileName(gameName, pBaseFileName);
		return new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf" + "/cfg/" + str);
	}
	
	public static String buildFileName(String pGameName, String pBaseFileName) {
		String returnName = "";
		// Only the part after the last slash is kept, so a URL or a path reduces to its file name.
		if (pBaseFileName != null && !pBaseFileName.equals("")) {
			int pos = pBaseFileName.lastIndexOf("/");
			if (pos >= 0) {
				returnName = pGameName + "_" + pBaseFileName.substring(pos + 1);
			} else {
				returnName = pGameName + "_" + pBaseFileName;
			}
		} else {
			// A null or empty base name still gives a usable name, e.g. "racing_null".
			returnName = pGameName + "_" + "null";
		}
		return returnName;
	}
		
	/**
	 * Every input element produces one entry. A null or empty array gives three empty names
	 * instead.
	 */
	public static ArrayList parseNameList(Context context, JSONArray pArray) {
		ArrayList list = new ArrayList();
		if (pArray != null && pArray.length() != 0) {
			for (int i = 0; i < pArray.length(); i++) {
				try {
					list.add(pArray.getJSONObject(i).getString("name"));
				} catch (JSONException e) {
					e.printStackTrace();
					// A blank entry keeps the later names at the same index as their JSON
					// elements.
					list.add("");
				}
			}
		} else {
			for (int i = 0; i < 3; i++) {
				list.add("");
			}
		}
		return list;
	}
	
	public static ArrayList parseGameList(String pGameInfoList) {
		ArrayList pList = new ArrayList();
		try {
			JSONArray localJSONArray = new JSONArray(pGameInfoList);
			for (int i = 0; i < localJSONArray.length(); i++) {
				JSONObject localJSONObject = localJSONArray.getJSONObject(i);
				pList.add(new GameInfo(localJSONObject.toString()));
			}
		} catch (JSONException e) {
			// Entries parsed before a bad element are kept, so the result may be partial but is
			// never null.
			Log.e("AppManager.analyzeGameList", e.toString());
		}
		return pList;
	}
		
	public static JSONArray toJsonNames(Context context, ArrayList pList) {
		JSONArray array = new JSONArray();
		for (int i = 0; i < pList.size(); i++) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("name", pList.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The object is appended even if put failed, so the array length always equals the
			// list size.
			array.put(obj);
		}
		return array;
	}
	
	public static void initDirs(Context pContext) {
		// This must run before getCachedCfgFile or any download, because those build paths from
		// serverCfgPath.
		ServerConfig.serverCfgPath = String.valueOf(pContext.getFilesDir().getAbsolutePath()) + "/cfg/";
		File localFile1 = new File(ServerConfig.serverCfgPath);
		if (!localFile1.exists()) {
			Log.i("InitDir: ", "create dir:" + localFile1);
			// A failed mkdirs is only logged, and later writes under this path will fail.
			if (!localFile1.mkdirs()) {
				Log.e("InitDir: ", "mWorkingPath.mkdirs");
			}
		}
		String str = String.valueOf(Environment.getExternalStorageDirectory()) + "/Android/data/com.android.motionelf";
		File localFile2 = new File(str);
		if (!localFile2.exists()) {
			Log.i("InitDir: ", "create dir:" + localFile2);
			if (!localFile2.mkdirs()) {
				Log.e("InitDir: ", "mWorkingPath.mkdirs");
			}
		}
		String str2 = String.valueOf(Environment.getExternalStorageDirectory()) + "/Android/data/com.android.motionelf/cfg/";
		File localFile3 = new File(str2);
		if (!localFile3.exists()) {
			Log.i("InitDir: ", "create dir:" + localFile3);
			if (!localFile3.mkdirs()) {
				Log.e("InitDir: ", "mWorkingPath.mkdirs");
			}
		}
	}
	/**
	 * A local ".m3.cfg" file comes first. Otherwise the file is the cached download of the
	 * matching game's M3 URL.
	 */
	public static ConfigFile resolveDefaultConfig(String gameName, Context context) {
		ConfigFile configFile = new ConfigFile();
		configFile.file = findCfgFile(gameName, CfgType.TYPE_M3);
		configFile.loaded = false;
		
		if (configFile.file == null) {
			for (int i = 0; i < mGameList.size(); i++) {
				GameInfo info = (GameInfo) mGameList.get(i);
				// This matches the package itself or a name that extends it with a dot.
				// "com.a.game.x" matches "com.a.game", but "com.a.gamepad" does not.
				if (!gameName.startsWith(info.packageName +".") && !gameName.equals(info.packageName)) {
					continue;
				}
				// loaded is true only on the second and later requests. The first request only
				// sets the flag.
				if (info.configRequested) {
					configFile.loaded = true;
				} else {
					info.configRequested = true;
				}
				// There is no break, so if several entries match, the last one decides the file.
				configFile.file = getCachedCfgFile(info.iccCfgM3, context);
			}
		}
		return configFile;
	}
	/**寻找已下载的配置文件**/
	public static File findCfgFile(String gameName, int state) {
		// The file is named "<gameName>.<type>.cfg", e.g. "com.a.game" with TYPE_X9 gives
		// "com.a.game.x9.cfg". An unknown type or a missing file returns null.
		File file = null;
		String str = String.valueOf(Environment.getExternalStorageDirectory()) + "/Android/data/com.android.motionelf" + "/cfg/";
		try {
			if (state == CfgType.TYPE_M3) {
				file = new File(str + gameName + ".m3" + ".cfg");
			} else if (state == CfgType.TYPE_X9) {
				file = new File(str + gameName + ".x9" + ".cfg");
			} else if (state == CfgType.TYPE_DE) {
				file = new File(str + gameName + ".de" + ".cfg");
			} else {
				return null;
			}
			if (file.exists()) {
				return file;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**获取已下载的配置文件，不存在时开始下载并返回null**/
	public static File getCachedCfgFile(String url, Context context) {
		File file = null;
		// The argument is a download URL, and its last path segment is the cached file name. An
		// empty string returns null and starts no download.
		if(!url.equals("")){
			String fileName = getFileName(url);
			file = new File(ServerConfig.serverCfgPath, fileName);
			// If the file is missing, a background download starts and null is returned. The file
			// is only available on a later call, after the download finishes.
			if (!file.exists()) {
				startDownload(context, url, ServerConfig.serverCfgPath, fileName);
				file = null;
			}
		}
		return file;
	}
	/**下载配置文件**/
	public static void startDownload(Context context, String url, String pSaveFolder, String pFileName) {
		// Each call starts its own thread, so repeated calls for a missing file can run in
		// parallel. downloadFile returns early once the file exists.
		new Thread(new ConfigDownloadTask(url, pSaveFolder, pFileName)).start();
	}
	/**
	 * "a/b/c.cfg" gives "c.cfg". A trailing slash gives an empty string, and a name with no slash
	 * gives null.
	 */
	public static String getFileName(String urlLink) {
		int pos = urlLink.lastIndexOf("/");
		if (pos != -1) {
			return urlLink.substring(pos + 1);
		}
		return null;
	}
	/** 所有游戏列表  **/
	public static void saveGameList(Context context, JSONObject pFileData) {
		// loadGameList reads the same "GameList"/"AllGame" entry.
		SharedPreferences mPreferences = context.getSharedPreferences("GameList", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = mPreferences.edit();
		edit.putString("AllGame", pFileData.toString());
		edit.commit();
	}
	public static void loadGameList(Context context) {
		SharedPreferences mPreferences = context.getSharedPreferences("GameList", Context.MODE_PRIVATE);
		try {
			String gameList = mPreferences.getString("AllGame", "");
			// If nothing has been saved yet, the built-in default list is used.
			if (gameList.equals("")) {
				gameList = DefaultConfig.DEFAULT_GAME_LIST;
			}
			// Malformed JSON is only logged, and mGameList stays as it was.
			JSONObject gameListData = new JSONObject(gameList);
			if (AppConfig.DEBUG) {
				Log.e("LoadGameListData", "LoadGameListData:" + gameListData.toString());
			}
			applyGameList(context, gameListData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 处理游戏列表
	 **/
	public static boolean applyGameList(Context context, JSONObject pFileData) {
		if (AppConfig.DEBUG) {
			Log.e("doGameList", "doGameList:" + pFileData.toString());
		}
		try {
			int localCode = pFileData.getInt("err");
			// A non-zero err is logged and returns false without changing mGameList.
			if (localCode == 0) {
				String mAction = pFileData.getString("action");
				if (mAction.equals("get_all_games")) {
					String mResultJSON = pFileData.getString("result");
					if (AppConfig.DEBUG) {
						Log.i("----GameListInfo----", mResultJSON);
					}
					// The old GameInfo objects are dropped, so their configRequested flags do not
					// carry over to the new entries.
					mGameList.clear();
					mGameList.addAll(parseGameList(mResultJSON));
				}
				// Any other action with err 0 still counts as success, but the list is not
				// changed.
				return true;
			} else {
				Log.e("ACTION_GET_ALL_GAMES_ERROR", String.valueOf(localCode));
			}
		} catch (JSONException e) {
			Log.e(".callDownloadGameList", e.toString());
		}
		return false;
	}
	/**
	 * Returns true if the target already exists or a complete download was received. The body goes
	 * to "<name>.tmp" and is then renamed, so a partial download never appears under the final
	 * name that findCfgFile and getCachedCfgFile check for.
	 */
	public static boolean downloadFile(String pUrl, String pSaveFolder, String pFileName) {
		boolean result = false;
		
		if (AppConfig.DEBUG) {
			Log.e("ConfigUpdate", "downloadFile from [" + pUrl + "] to " + "pSaveFolder=" + pSaveFolder + ";pFileName=" + pFileName);
		}
		// An empty URL or file name returns false without touching the disk.
		if (!pFileName.equals("") && !pUrl.equals("")) {
			File cfgFileDir = new File(pSaveFolder);
			if (!cfgFileDir.exists()) {
				cfgFileDir.mkdirs();
			}
			File cfgFile = new File(pSaveFolder, pFileName);
			// An existing file is never downloaded again; it keeps its content until it is
			// deleted.
			if (cfgFile.exists()) {
				return true;
			}
			
			int localInt1 = 0;
			HttpURLConnection localHttpURLConnection = null;
			InputStream localInputStream = null;
			FileOutputStream localFileOutputStream = null;
			File tempFile = new File(pSaveFolder, pFileName + ".tmp");
			if (!tempFile.exists()) {
				try {
					tempFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (AppConfig.DEBUG) {
				String str2 = cfgFile.getPath();
				Log.d(str2, "downloadFile_pUrl = " + pUrl);
			}
			try {
				URL localURL = new URL(pUrl);
				localHttpURLConnection = (HttpURLConnection) localURL.openConnection();
				// Asking for no compression keeps the number of bytes read equal to
				// Content-Length, which the completeness check compares.
				localHttpURLConnection.setRequestProperty("Accept-Encoding", "identity");
				localHttpURLConnection.setConnectTimeout(10000);
				localHttpURLConnection.setRequestMethod("GET");
				// An unknown length (-1) or zero fails the check below, so such responses are
				// never saved.
				int i = localHttpURLConnection.getContentLength();
				// getInputStream throws for error statuses. That exception is caught and reported
				// below.
				localInputStream = localHttpURLConnection.getInputStream();
				int j = localHttpURLConnection.getResponseCode();
				if (localInputStream != null && i > 0 && j == 200) {
					localFileOutputStream = new FileOutputStream(tempFile);
					byte[] arrayOfByte = new byte[4096];
					int k;
					while ((k = localInputStream.read(arrayOfByte)) > 0) {
						localFileOutputStream.write(arrayOfByte, 0, k);
						localInt1 += k;
					}
					// only a complete download counts as success
					localInt1 = (i == localInt1) ? 1 : 0;
				}
			} catch (Exception localException2) {
				localInt1 = 0;
				if (FloatingWindow.instance != null) {
					ErrorReporter.getInstance().reportError(FloatingWindow.instance.getRequestQueue(), localException2.toString(), pUrl);
				}
				Log.d("ConfigUpdate_downloadFile", localException2.toString());
			} finally {
				if (localFileOutputStream != null) {
					try {
						localFileOutputStream.flush();
						localFileOutputStream.close();
					} catch (Exception localException8) {
					}
				}
				if (localHttpURLConnection != null) {
					try {
						localHttpURLConnection.disconnect();
					} catch (Exception localException9) {
					}
				}
				if (0 != 0) {
					try {
						((InputStreamReader) null).close();
					} catch (Exception localException10) {
					}
				}
				if (localInputStream != null) {
					try {
						localInputStream.close();
					} catch (Exception localException11) {
					}
				}
			}
			// On any failure the temp file is removed.
			if (localInt1 != 0) {
				tempFile.renameTo(cfgFile);
				result = true;
			} else {
				tempFile.delete();
			}

		}
		return result;
	}
	
	/**
	 * 处理配置列表
	 **/
	public static boolean handleConfigList(JSONObject pFileData) {
		boolean result = false;
		// Names are collected before mConfigNames is cleared, so a bad element leaves the old
		// names in place.
		ArrayList list = new ArrayList();
		try {
			int err = pFileData.getInt("err");
			if (err == 0) {
				String mAction = pFileData.getString("action");
				if (mAction.equals("get_all_cfglist")) {
					JSONArray json = pFileData.getJSONArray("list");
					for (int i = 0; i < json.length(); i++) {
						list.add(json.getString(i));
					}
					mConfigNames.clear();
					mConfigNames.addAll(list);
					
					return true;
				}
			} else {
				Log.e("ACTION_GET_MULTIPLE_CONFIG", String.valueOf(err));
			}
		} catch (JSONException e) {
			Log.e(".decodeMultipleConfig", e.toString());
		}
		return result;
	}
	
	/**
	 * Unlike resolveDefaultConfig, a local ".x9.cfg" file counts as loaded, and only the first
	 * matching game is used.
	 */
	public static ConfigFile resolveGameConfig(String gameName, Context context) {
		ConfigFile configFile = new ConfigFile();
		if (gameName != null && !gameName.equals("")) {
			configFile.file = findCfgFile(gameName, CfgType.TYPE_X9);
			configFile.loaded = false;
			
			if (configFile.file == null) {
				for (int i = 0; i < mGameList.size(); i++) {
					GameInfo info = (GameInfo) mGameList.get(i);
					if (gameName.startsWith(info.packageName +".") || gameName.equals(info.packageName)) {
						if (info.configRequested) {
							configFile.loaded = true;
						} else {
							info.configRequested = true;
						}
						configFile.file = getCachedCfgFile(info.iccCfgX9, context);
						break;
					}
				}
			} else {
				configFile.loaded = true;
			}
		} else {
			configFile.file = null;
			configFile.loaded = false;
		}
		return configFile;
	}
	public static String matchConfigName(String gameName) {
		String oriName;
		
		// The first name found anywhere in gameName wins. With ["game", "gamepro"], "com.gamepro"
		// returns "game". If nothing matches, gameName itself is returned.
		for (int i = 0; i < mConfigNames.size(); i++) {
			oriName = (String) mConfigNames.get(i);
			if (gameName.contains(oriName)) {
				return oriName;
			}
		}
		return gameName;
	}
	/**
	 * Copies the bundled asset once and names it ".x9.cfg", so findCfgFile with TYPE_X9 can find
	 * it. An existing copy is kept, and any error returns null.
	 */
	public static File copyTestKeymapping(Context context) {
		File localFile1 = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf" + "/cfg/");
		if (!localFile1.exists()) {
			localFile1.mkdirs();
		}
		File localFile2 = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf" + "/cfg/" + "test_keymapping" + ".x9" + ".cfg");
		try {
			if (!localFile2.exists()) {
				try (InputStream localInputStream = context.getAssets().open("cfg" + "/" + "test_keymapping" + ".cfg");
						OutputStream localFileOutputStream = new FileOutputStream(localFile2)) {
					byte[] arrayOfByte = new byte[1024];
					int j;
					while ((j = localInputStream.read(arrayOfByte)) > 0) {
						localFileOutputStream.write(arrayOfByte, 0, j);
					}
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			return null;
		}
		return localFile2;
	}
	/**
	 * Works like copyTestKeymapping for the "forbidden" asset. The path is logged only on the
	 * first copy.
	 */
	public static File copyForbiddenCfg(Context context) {
		File localFile1 = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf" + "/cfg/");
		if (!localFile1.exists()) {
			localFile1.mkdirs();
		}
		File localFile2 = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf" + "/cfg/" + "forbidden" + ".x9" + ".cfg");
		try {
			if (!localFile2.exists()) {
				try (InputStream localInputStream = context.getAssets().open("cfg" + "/" + "forbidden" + ".cfg");
						OutputStream localFileOutputStream = new FileOutputStream(localFile2)) {
					byte[] arrayOfByte = new byte[1024];
					int j;
					while ((j = localInputStream.read(arrayOfByte)) > 0) {
						localFileOutputStream.write(arrayOfByte, 0, j);
					}
				}
				Log.e("getForbiddenCFG", localFile2.getPath());
				return localFile2;
			}
			
		} catch (Exception localException) {
			localException.printStackTrace();
			return null;
		}
		return localFile2;
	}
	
	public static boolean isGameListed(String gameName) {
		for (int i = 0; i < mGameList.size(); i++) {
			GameInfo info = (GameInfo) mGameList.get(i);
			// Uses the same package-prefix rule as resolveGameConfig.
			if (gameName.startsWith(info.packageName +".") || gameName.equals(info.packageName)) {
				return true;
			}
		}
		return false;
	}
}
