package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's web API server, which is not rebuilt: a small HTTP server on 127.0.0.1
 * that answers the requests the app sends from the data folder (stubs/data), computing each
 * answer from the request. Requests are routed by their "action" parameter, or else by their
 * path; files under /files/ are served from the data folder's files/.
 * Start: see README. The app reaches it through ApiUrls.host = "127.0.0.1:PORT".
 */
public class ApiServer {

    /** Answers one request; query holds the decoded URL parameters, body the decoded form. */
    public interface Handler {
        String answer(Map<String, String> query, Map<String, String> body) throws Exception;
    }

    public final File dataDir;
    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer http;

    public ApiServer(File dataDir) {
        this.dataDir = dataDir;
        GameHallApi.register(this);

        ConfigApi.register(this);

        ReportApi.register(this);

        AccountApi.register(this);
    }

    /** Routes an action name, or a path such as "/check.php", to a handler. */
    public void on(String actionOrPath, Handler handler) {
        handlers.put(actionOrPath, handler);
    }

    /** Starts on 127.0.0.1 and returns the port (0 picks a free one). */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    /** The address that answers' links point at, e.g. "127.0.0.1:8080". */
    public String host() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] answer;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            Map<String, String> body = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            Handler handler = handlers.get(query.containsKey("action") ? query.get("action") : path);
            if (handler == null) {
                handler = handlers.get(path);
            }
            File file = new File(dataDir, path);
            if (handler != null) {
                answer = handler.answer(query, body).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            } else if (path.startsWith("/files/") && !path.contains("..") && file.isFile()) {
                answer = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                answer = new byte[0];
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    static Map<String, String> parse(String form) {
        Map<String, String> values = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server: [port [data folder]]; prints the host to give ApiUrls.host. */
    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(new File(args.length > 1 ? args[1] : "stubs/data"));
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ApiServer on 127.0.0.1:" + port);
    }
}
