/*
 * Plain encoding with no key: URL_SAFE uses - and _ instead of + and /, and NO_WRAP keeps the
 * output on one line.
 */
package com.tormeren.login.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The password as the forum and the sign-in addresses carry it: its UTF-8 bytes in URL-safe
 * Base64 without padding, so it goes into a URL or a form field as it is.
 */
public class PasswordEncoder {

    public static String encode(String password) {
        if (password == null) {
            // Null gives an empty string rather than an exception.
            return "";
        }
        // "abcd" becomes "YWJjZA": the "==" padding is dropped.
        return Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
