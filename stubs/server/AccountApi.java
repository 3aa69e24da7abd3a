package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the sign-in and feedback services, which are not rebuilt. Accounts are the ones it
 * registered, kept in memory: by mobile number with an identity code, or as guests (random_id,
 * anonymous feedback). Passwords arrive in the app's URL-safe encoding (PasswordEncoder) and are
 * read back here. Errors: err 1 a field is missing (4 in the register and find-password steps,
 * where the app takes 1 as "code sent"), 2 a wrong password or identity code, 3 the number is
 * already registered or unknown.
 */
public class AccountApi {

    /** The identity codes it sent, by mobile number: what the text message would carry. */
    public static final Map<String, String> sentCodes = new ConcurrentHashMap<>();

    static class Account {
        long uid;
        String username;
        String password;
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> guestsByImei = new HashMap<>();
    /** Feedback received: "username: message". */
    final List<String> messages = new ArrayList<>();
    private final Random random = new Random();
    private long lastUid = 1000;

    public static void register(ApiServer server) {
        AccountApi api = new AccountApi();
        server.on("user_login", (q, b) -> api.login(q));
        server.on("random_id", (q, b) -> api.randomId());
        for (String step : new String[] {"mobile_register_one", "binding_id_1", "change_password_one"}) {
            server.on(step, (q, b) -> api.sendCode(step, q));
        }
        for (String step : new String[] {"mobile_register_two", "binding_id_2", "change_password_two"}) {
            server.on(step, (q, b) -> api.stepTwo(step, q));
        }
        server.on("post_pm_anonymous", (q, b) -> api.postAnonymous(b));
        server.on("set_admin_pm", (q, b) -> api.postAdmin(b));
    }

    static String decode(String encoded) {
        return encoded == null ? "" : new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
    }

    private static String reply(String action, int err) throws Exception {
        return new JSONObject().put("err", err).put("action", action).toString();
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private Account newAccount(String username, String password) {
        Account account = new Account();
        account.uid = ++lastUid;
        account.username = username;
        account.password = password;
        accounts.put(username, account);
        return account;
    }

    synchronized String login(Map<String, String> q) throws Exception {
        String password = decode(q.get("password"));
        if (empty(q.get("username")) || password.isEmpty()) {
            return reply("user_login", 1);
        }
        Account account = accounts.get(q.get("username"));
        if (account == null || !account.password.equals(password)) {
            return reply("user_login", 2);
        }
        return new JSONObject(reply("user_login", 0)).put("uid", account.uid).toString();
    }

    synchronized String randomId() throws Exception {
        Account guest = newAccount("guest" + (lastUid + 1), Long.toString(random.nextLong() & Long.MAX_VALUE, 36));
        return new JSONObject(reply("random_id", 0)).put("username", guest.username)
                .put("password", guest.password).put("fzid", String.valueOf(guest.uid)).toString();
    }

    synchronized String sendCode(String action, Map<String, String> q) throws Exception {
        String mobile = q.get("mobile");
        if (empty(mobile)) {
            return reply(action, 4);
        }
        // finding a password needs a registered number; registering and binding need a new one
        if (accounts.containsKey(mobile) != action.equals("change_password_one")) {
            return reply(action, 3);
        }
        sentCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return reply(action, 0);
    }

    synchronized String stepTwo(String action, Map<String, String> q) throws Exception {
        String mobile = q.get("mobile");
        String password = decode(q.get("password"));
        if (empty(mobile) || password.isEmpty() || empty(q.get("code"))) {
            return reply(action, 4);
        }
        if (!q.get("code").equals(sentCodes.get(mobile))) {
            return reply(action, 2);
        }
        sentCodes.remove(mobile);
        if (action.equals("mobile_register_two")) {
            if (accounts.containsKey(mobile)) {
                return reply(action, 3);
            }
            newAccount(mobile, password);
            return new JSONObject(reply(action, 0)).put("username", mobile).put("password", password).toString();
        }
        // change_password_two: the account of that number; binding_id_2: the guest account named
        Account account = accounts.get(action.equals("binding_id_2") ? q.get("username") : mobile);
        if (account == null) {
            return reply(action, 3);
        }
        account.password = password;
        accounts.put(mobile, account);
        return reply(action, 0);
    }

    synchronized String postAnonymous(Map<String, String> b) throws Exception {
        if (empty(b.get("message"))) {
            return reply("post_pm_anonymous", 1);
        }
        String imei = b.getOrDefault("imei", "");
        Account guest = guestsByImei.get(imei);
        if (guest == null) {
            guest = newAccount("guest" + (lastUid + 1), "");
            guestsByImei.put(imei, guest);
        }
        messages.add(guest.username + ": " + b.get("message"));
        return new JSONObject(reply("post_pm_anonymous", 0)).put("uid", guest.uid).put("username", guest.username)
                .put("avatar", "").put("email", "").toString();
    }

    synchronized String postAdmin(Map<String, String> b) throws Exception {
        Account account = accounts.get(b.get("username"));
        if (empty(b.get("message")) || account == null) {
            return reply("set_admin_pm", 1);
        }
        if (!account.password.equals(decode(b.get("password")))) {
            return reply("set_admin_pm", 2);
        }
        messages.add(account.username + ": " + b.get("message"));
        return reply("set_admin_pm", 0);
    }
}
