package server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the overlay's part of the web API: the cfg lists (get_cfg_list for a game,
 * get_all_cfglist), the game list's update date (get_new_update), a game's skills
 * (get_game_skill) and the overlay's status and error reports. Answers come from
 * stubs/data/configs.json and the request's "data" JSON; the cfg files it lists are served from
 * files/configs/ of the data folder (with their Content-Length).
 */
public class ConfigApi {

    private final ApiServer server;

    private ConfigApi(ApiServer server) {
        this.server = server;
    }

    public static void register(ApiServer server) {
        ConfigApi api = new ConfigApi(server);
        server.on("get_cfg_list", (q, b) -> api.cfgList(request(q)));
        server.on("get_all_cfglist", (q, b) -> answer("get_all_cfglist").put("list", api.data().getJSONArray("cfgnames")).toString());
        server.on("get_new_update", (q, b) -> answer("get_new_update").put("date", api.data().getLong("update")).toString());
        server.on("get_game_skill", (q, b) -> api.skills(request(q)));
        server.on("report_status", (q, b) -> answer("report_status").put("state", request(q).optString("state")).toString());
        server.on("report_error", (q, b) -> answer("report_error").put("url", request(q).optString("url")).toString());
    }

    private static JSONObject request(Map<String, String> query) throws JSONException {
        String data = query.get("data");
        return new JSONObject(data == null || data.isEmpty() ? "{}" : data);
    }

    private static JSONObject answer(String action) throws JSONException {
        return new JSONObject().put("err", 0).put("action", action);
    }

    private JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(server.dataDir, "configs.json").toPath()), StandardCharsets.UTF_8));
    }

    /** The cfgs listed for the name asked (a game's package or a shared cfg name), with full URLs. */
    private String cfgList(JSONObject request) throws Exception {
        String name = request.optString("pkgname");
        JSONArray cfgs = data().getJSONObject("cfglists").optJSONArray(name);
        JSONArray list = new JSONArray();
        for (int i = 0; cfgs != null && i < cfgs.length(); i++) {
            JSONObject cfg = cfgs.getJSONObject(i);
            list.put(new JSONObject(cfg.toString()).put("url", "http://" + server.host() + "/files/configs/" + cfg.getString("file")));
        }
        return answer("get_cfg_list").put("pkgname", name).put("list", list).toString();
    }

    private String skills(JSONObject request) throws Exception {
        String pkg = request.optString("pkgname");
        JSONArray skills = data().getJSONObject("skills").optJSONArray(pkg);
        if (skills == null) {
            return new JSONObject().put("err", 2).put("action", "get_game_skill").toString();
        }
        return answer("get_game_skill").put("pkgname", pkg).put("list", skills).toString();
    }
}
