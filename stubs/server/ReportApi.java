/*
 * Each handler stores the data parameter, or an empty object when it is absent, and replies with
 * the total across all three actions.
 */
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the report service (/dev/da/api.php), which is not rebuilt: takes the reports that
 * DriverUtils sends (actions motionelf_checkdriver, motionelf_startgamehall,
 * motionelf_installdriverresult, each a GET with the report as URL-encoded JSON in "data"), keeps
 * them in memory and answers a JSON object with the number taken.
 */
public class ReportApi {

    /** The reports taken so far, oldest first, each with its action added under "action". */
    public static final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<>());

    public static void register(ApiServer server) {
        for (String action : new String[] {"motionelf_checkdriver", "motionelf_startgamehall",
                "motionelf_installdriverresult"}) {
            server.on(action, (query, body) -> take(action, query.get("data")));
        }
    }

    static String take(String action, String data) throws Exception {
        reports.add(new JSONObject(data == null ? "{}" : data).put("action", action));
        return new JSONObject().put("err", 0).put("action", action).put("count", reports.size()).toString();
    }
}
