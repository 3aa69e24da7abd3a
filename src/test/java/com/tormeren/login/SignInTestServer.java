/*
 * Helpers shared by the sign-in tests. They start a local ApiServer and point ApiUrls.host at it,
 * poll a condition while driving the main looper, read a URL body, and register a mobile account
 * directly over HTTP. register reads the identity code from AccountApi.sentCodes, so it must run
 * after start, on the same server.
 */
package com.tormeren.login;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormeren.login.util.LoginManager;
import com.velraria.support.ApiUrls;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.AccountApi;
import server.ApiServer;

/** The server stand-in started in-process for the sign-in tests, and waiting for its answers. */
public class SignInTestServer {

    public static ApiServer start() throws Exception {
        ApiServer server = new ApiServer(new File("stubs/data"));
        ApiUrls.host = "127.0.0.1:" + server.start(0);
        return server;
    }

    /** Runs the main looper (and its clock) until done, for up to 10 s of real time. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give about 10 s. Each round also moves the looper clock 100 ms, so
        // posted and delayed callbacks can fire. On timeout it returns without failing, and
        // callers assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Registers a mobile account on the server, with the identity code that it sent. */
    public static void register(String mobile, String password) throws Exception {
        get(LoginManager.getInstance().buildMobileRegisterOneUrl(mobile));
        get(LoginManager.getInstance().buildMobileRegisterTwoUrl(mobile, password, AccountApi.sentCodes.get(mobile)));
    }
}
