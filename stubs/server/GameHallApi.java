/*
 * Turns game hall requests into JSON answers: register wires each action to a method, request
 * parses the query's data parameter (absent or empty gives {}), and each method rereads
 * gamehall.json through data(), so edits to that file show on the next request. The only state
 * kept between requests is the users map, which gives each imei/mac pair a uid from 1001 upward in
 * order of first sight. Links are built by file() from server.host(), which reads the running
 * HttpServer, so start() must have run first.
 */
package server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game hall's part of the web API (the apiv3 actions that UserManager sends):
 * answers each one from stubs/data/gamehall.json, computed from the request's "data" JSON
 * (category and page, detail by id, search by keyword, collection pages). An id it does not
 * know gets {"err":2}. Links in the answers point at files under files/gamehall/ of the data
 * folder, which ApiServer serves.
 */
public class GameHallApi {

    private final ApiServer server;

    /** Device (imei + mac) to the user id given to it by post_userinfo. */
    private final Map<String, Integer> users = new HashMap<>();

    private GameHallApi(ApiServer server) {
        this.server = server;
    }

    public static void register(ApiServer server) {
        GameHallApi api = new GameHallApi(server);
        server.on("post_userinfo", (q, b) -> api.userInfo(request(q)));
        server.on("get_all_games", (q, b) -> api.allGames());
        server.on("get_re_games", (q, b) -> api.home());
        server.on("get_re_videos", (q, b) -> api.videos());
        server.on("get_category_info", (q, b) -> api.categories("get_category_info", "categories", "catid"));
        server.on("get_category_tvgames", (q, b) -> api.categories("get_category_tvgames", "tvcategories", "tvcatid"));
        server.on("get_game_list", (q, b) -> api.gameList("get_game_list", "categories", "catid", request(q)));
        server.on("get_tvgames_list", (q, b) -> api.gameList("get_tvgames_list", "tvcategories", "tvcatid", request(q)));
        server.on("get_game_detail", (q, b) -> api.detail(request(q)));
        server.on("get_collection_list", (q, b) -> api.collections());
        server.on("get_collection_info", (q, b) -> api.collection(request(q)));
        server.on("get_top_list", (q, b) -> api.topLists());
        server.on("get_hot_search", (q, b) -> api.hotSearch());
        server.on("get_search_game", (q, b) -> api.search(request(q)));
        server.on("get_start_images", (q, b) -> api.startImages());
    }

    private static JSONObject request(Map<String, String> query) throws JSONException {
        String data = query.get("data");
        return new JSONObject(data == null || data.isEmpty() ? "{}" : data);
    }

    private JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(server.dataDir, "gamehall.json").toPath()), StandardCharsets.UTF_8));
    }

    private static JSONObject answer(String action) throws JSONException {
        return new JSONObject().put("err", 0).put("action", action);
    }

    private static String error(String action) throws JSONException {
        return new JSONObject().put("err", 2).put("action", action).toString();
    }

    private String file(String name) {
        return "http://" + server.host() + "/files/gamehall/" + name;
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject find(JSONArray array, int id) throws JSONException {
        for (JSONObject item : list(array)) {
            if (item.getInt("id") == id) {
                return item;
            }
        }
        return null;
    }

    private static String size(JSONObject game) throws JSONException {
        return game.getDouble("apksize") + "M";
    }

    private String cfg(JSONObject game, String type) throws JSONException {
        return game.getBoolean("cfg") ? file("cfg/" + game.getString("packname") + type + ".cfg") : "";
    }

    /** Registers the device once (by imei and mac) and answers its user id and channel. */
    private String userInfo(JSONObject request) throws Exception {
        String device = request.optString("imei") + "/" + request.optString("mac");
        Integer uid = users.get(device);
        if (uid == null) {
            uid = 1000 + users.size() + 1;
            users.put(device, uid);
        }
        JSONObject data = data();
        JSONObject result = new JSONObject().put("uid", uid).put("channel", data.getInt("channel"))
                .put("updatetime", data.getString("updatetime"));
        return answer("post_userinfo").put("result", result).toString();
    }

    private String allGames() throws Exception {
        JSONArray result = new JSONArray();
        for (JSONObject game : list(data().getJSONArray("games"))) {
            result.put(new JSONObject().put("id", game.getInt("id")).put("title", game.getString("title"))
                    .put("packname", game.getString("packname")).put("version", game.getString("version"))
                    .put("handway", game.getInt("handway")).put("iccfg", cfg(game, ""))
                    .put("iccfg_m3", cfg(game, ".m3")).put("iccfg_x9", cfg(game, ".x9"))
                    .put("cfgdate", game.getString("updatetime")).put("icpic", file("img/icon.png"))
                    .put("adrpic", file("img/icon.png")).put("repic", file("img/banner.png"))
                    .put("isgoogle", 0).put("isdriver", game.getInt("isdriver")).put("apptype", 0));
        }
        return answer("get_all_games").put("result", result).toString();
    }

    private String home() throws Exception {
        JSONObject data = data();
        JSONObject home = data.getJSONObject("home");
        JSONArray games = new JSONArray();
        for (JSONObject game : list(home.getJSONArray("games"))) {
            games.put(new JSONObject(game.toString()).put("pic", file("img/banner.png")));
        }
        JSONArray videos = new JSONArray();
        for (int i = 0; i < home.getJSONArray("videos").length(); i++) {
            JSONObject video = find(data.getJSONArray("videos"), home.getJSONArray("videos").getInt(i));
            videos.put(new JSONObject().put("id", video.getInt("id")).put("title", video.getString("title"))
                    .put("icon", file("img/icon.png")).put("video", file("video/help.mp4")));
        }
        JSONObject result = new JSONObject().put("image_top", file("img/banner.png"))
                .put("image_collection", file("img/banner.png")).put("games", games).put("videos", videos);
        return answer("get_re_games").put("result", result).toString();
    }

    private String videos() throws Exception {
        JSONArray videos = new JSONArray();
        for (JSONObject video : list(data().getJSONArray("videos"))) {
            videos.put(new JSONObject(video.toString()).put("icon", file("img/icon.png")).put("url", file("video/help.mp4")));
        }
        return answer("get_re_videos").put("videos", videos).toString();
    }

    /** Categories with the number of games in each; a hidden one has the background "INVISIBLE". */
    private String categories(String action, String key, String gameKey) throws Exception {
        JSONObject data = data();
        JSONArray result = new JSONArray();
        for (JSONObject category : list(data.getJSONArray(key))) {
            int num = 0;
            for (JSONObject game : list(data.getJSONArray("games"))) {
                num += game.getInt(gameKey) == category.getInt("id") ? 1 : 0;
            }
            result.put(new JSONObject().put("id", category.getInt("id")).put("name", category.getString("name"))
                    .put("num", num).put("listbg", category.optBoolean("hidden") ? "INVISIBLE" : file("img/banner.png")));
        }
        return answer(action).put("result", result).toString();
    }

    /**
     * One page (from 1) of a category's games. List type 2 is the latest games of all categories;
     * sort 1 orders by downloads, 2 by stars, else as in the data file.
     */
    private String gameList(String action, String key, String gameKey, JSONObject request) throws Exception {
        JSONObject data = data();
        int catid = request.optInt("catid");
        int listtype = request.optInt("listtype");
        List<JSONObject> games = new ArrayList<>();
        if (listtype == 2) {
            games.addAll(list(data.getJSONArray("games")));
            games.sort(Comparator.comparing((JSONObject g) -> g.optString("updatetime")).reversed());
        } else if (find(data.getJSONArray(key), catid) == null) {
            return error(action);
        } else {
            for (JSONObject game : list(data.getJSONArray("games"))) {
                if (game.getInt(gameKey) == catid) {
                    games.add(game);
                }
            }
        }
        int sort = request.optInt("sort");
        if (sort == 1 || sort == 2) {
            String by = sort == 1 ? "dlnum" : "star";
            games.sort(Comparator.comparingInt((JSONObject g) -> g.optInt(by)).reversed());
        }
        int page = Math.max(1, request.optInt("page", 1));
        int pageSize = request.optInt("pagesize") > 0 ? request.optInt("pagesize") : 10;
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * pageSize; i < games.size() && i < page * pageSize; i++) {
            JSONObject game = games.get(i);
            items.put(new JSONObject().put("id", game.getInt("id")).put("title", game.getString("title"))
                    .put("desc", game.getString("desc")).put("dtiem", game.getInt("dlnum"))
                    .put("handway", game.getInt("handway")).put("star", game.getInt("star"))
                    .put("thumb", file("img/icon.png")).put("bigpic", file("img/banner.png"))
                    .put("apk_other_size", size(game)).put("updatetime", game.getString("updatetime")));
        }
        JSONObject result = new JSONObject().put("count", games.size()).put("catid", catid).put("page", page)
                .put("listtype", listtype).put("games", items);
        return answer(action).put("result", result).toString();
    }

    private String detail(JSONObject request) throws Exception {
        JSONObject data = data();
        JSONObject game = find(data.getJSONArray("games"), request.optInt("id"));
        if (game == null) {
            return error("get_game_detail");
        }
        String apk = file("apk/" + game.getString("packname") + ".apk");
        JSONObject result = new JSONObject().put("id", game.getInt("id")).put("name", game.getString("title"))
                .put("englishname", game.getString("englishname")).put("packname", game.getString("packname"))
                .put("version", game.getString("version")).put("dlnum", game.getInt("dlnum"))
                .put("startnum", game.getInt("startnum")).put("addpack", 0).put("apksize", game.getDouble("apksize"))
                .put("desc", game.getString("desc")).put("desc_en", game.getString("desc"))
                .put("gamebg", file("img/banner.png")).put("handway", game.getInt("handway"))
                .put("drive", game.getInt("drive")).put("language", game.getString("language"))
                .put("company", game.getString("company")).put("notice", game.getString("notice"))
                .put("star", game.getInt("star")).put("tag", game.getInt("tag")).put("thumb", file("img/icon.png"))
                .put("updatetime", game.getString("updatetime")).put("vedio", file("video/help.mp4"))
                .put("localdl", apk).put("down_official", apk).put("down_official_img", file("img/icon.png"))
                .put("pics", new JSONArray().put(new JSONObject().put("pic", file("img/banner.png"))));
        for (String store : new String[] {"360", "91", "dcn", "mi", "mzw", "wdj", "uc"}) {
            result.put("localdl_" + store, "");
        }
        JSONArray related = new JSONArray();
        for (int i = 0; !game.isNull("related") && i < game.getJSONArray("related").length(); i++) {
            JSONObject other = find(data.getJSONArray("games"), game.getJSONArray("related").getInt(i));
            related.put(new JSONObject().put("id", other.getInt("id")).put("name", other.getString("title"))
                    .put("thumb", file("img/icon.png")));
        }
        result.put("relid", game.isNull("related") ? JSONObject.NULL : related);
        return answer("get_game_detail").put("result", result).toString();
    }

    private String collections() throws Exception {
        JSONArray collections = new JSONArray();
        for (JSONObject collection : list(data().getJSONArray("collections"))) {
            collections.put(new JSONObject().put("id", collection.getInt("id")).put("title", collection.getString("title"))
                    .put("desc", collection.getString("desc")).put("thumb", file("img/banner.png")));
        }
        return answer("get_collection_list").put("count", collections.length()).put("collections", collections).toString();
    }

    /** One page (from 1) of a collection; count is the number of games in the whole collection. */
    private String collection(JSONObject request) throws Exception {
        JSONObject data = data();
        JSONObject collection = find(data.getJSONArray("collections"), request.optInt("ctid"));
        if (collection == null) {
            return error("get_collection_info");
        }
        JSONArray ids = collection.getJSONArray("games");
        int page = Math.max(1, request.optInt("page", 1));
        int pageSize = request.optInt("pagesize") > 0 ? request.optInt("pagesize") : 10;
        JSONArray games = new JSONArray();
        for (int i = (page - 1) * pageSize; i < ids.length() && i < page * pageSize; i++) {
            JSONObject game = find(data.getJSONArray("games"), ids.getInt(i));
            games.put(new JSONObject().put("id", game.getInt("id")).put("name", game.getString("title"))
                    .put("gamebigpic", file("img/banner.png")).put("score", game.getInt("star")).put("size", size(game)));
        }
        return answer("get_collection_info").put("ctid", collection.getInt("id")).put("page", page)
                .put("count", ids.length()).put("collection_bg", file("img/banner.png"))
                .put("desc", collection.getString("desc")).put("title", collection.getString("title"))
                .put("games", games).toString();
    }

    /** Each top list holds the best "topsize" games by its field (downloads or stars). */
    private String topLists() throws Exception {
        JSONObject data = data();
        JSONObject answer = answer("get_top_list");
        List<JSONObject> tops = list(data.getJSONArray("toplists"));
        for (int t = 0; t < tops.size(); t++) {
            String by = tops.get(t).getString("by");
            List<JSONObject> games = list(data.getJSONArray("games"));
            games.sort(Comparator.comparingInt((JSONObject g) -> g.optInt(by)).reversed());
            JSONArray items = new JSONArray();
            for (int i = 0; i < games.size() && i < data.getInt("topsize"); i++) {
                items.put(new JSONObject().put("id", games.get(i).getInt("id")).put("icon", file("img/icon.png"))
                        .put("title", games.get(i).getString("title")));
            }
            answer.put("top_list_" + (t + 1), new JSONObject().put("list_title", tops.get(t).getString("title"))
                    .put("count", items.length()).put("list", items));
        }
        return answer.toString();
    }

    private JSONObject listItem(JSONObject game) throws JSONException {
        return new JSONObject().put("id", game.getInt("id")).put("icon", file("img/icon.png"))
                .put("title", game.getString("title")).put("size", size(game));
    }

    private String hotSearch() throws Exception {
        JSONObject data = data();
        JSONArray lists = new JSONArray();
        for (int i = 0; i < data.getJSONArray("hotsearch").length(); i++) {
            lists.put(listItem(find(data.getJSONArray("games"), data.getJSONArray("hotsearch").getInt(i))));
        }
        return answer("get_hot_search").put("count", lists.length()).put("lists", lists).toString();
    }

    /** Games whose title or English name holds the keyword, in any letter case. */
    private String search(JSONObject request) throws Exception {
        String keyword = request.optString("keyword").toLowerCase(Locale.ROOT);
        JSONArray games = new JSONArray();
        for (JSONObject game : list(data().getJSONArray("games"))) {
            if (game.getString("title").toLowerCase(Locale.ROOT).contains(keyword)
                    || game.getString("englishname").toLowerCase(Locale.ROOT).contains(keyword)) {
                games.put(listItem(game));
            }
        }
        return answer("get_search_game").put("count", games.length()).put("games", games).toString();
    }

    private String startImages() throws Exception {
        JSONObject start = data().getJSONObject("startimages");
        JSONArray images = new JSONArray();
        for (int i = 0; i < start.getJSONArray("images").length(); i++) {
            images.put(file("img/" + start.getJSONArray("images").getString(i)));
        }
        return answer("get_start_images").put("version", start.getString("version"))
                .put("showmode", start.getInt("showmode")).put("images", images).toString();
    }
}
