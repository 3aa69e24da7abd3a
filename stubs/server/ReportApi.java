package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the report service (/dev/da/api.php), which is not rebuilt: takes the reports that
 * DriverUtils sends (actions motionelf_checkdriver, motionelf_startgamehall,
 * motionelf_installdriverresult, each a GET with the report as URL-encoded JSON in "data"), checks
 * that they carry the five base fields, keeps them in memory and answers a JSON object.
 */
public class ReportApi {

    static final String[] BASE_FIELDS = {"version", "channel", "mac", "box", "androidVersion"};

    /** The reports taken so far, oldest first, each with its action added under "action". */
    public static final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<>());

    public static void register(ApiServer server) {
        for (String action : new String[] {"motionelf_checkdriver", "motionelf_startgamehall",
                "motionelf_installdriverresult"}) {
            server.on(action, (query, body) -> take(action, query.get("data")));
        }
    }

    static String take(String action, String data) throws Exception {
        JSONObject report = new JSONObject(data == null ? "{}" : data);
        JSONObject answer = new JSONObject().put("action", action);
        for (String field : BASE_FIELDS) {
            if (!report.has(field)) {
                return answer.put("err", 1).put("msg", "missing " + field).toString();
            }
        }
        reports.add(report.put("action", action));
        return answer.put("err", 0).put("count", reports.size()).toString();
    }
}
