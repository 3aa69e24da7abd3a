/*
 * Hosts a WebView with JavaScript on. With no path extra the page stays blank. Back steps through
 * the page history first and only leaves the activity when there is no history left.
 */
package com.game.motionelf.activity.manager;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

/**
 * In-app web page: loads the "path" extra; links open in the same view, back goes back.
 */
public class ActivityWebView extends ActivityBase {
    WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client set, WebView hands link clicks to another app; the default client keeps
        // them in this view.
        webView.setWebViewClient(new WebViewClient());
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            webView.loadUrl(path);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back with history is consumed. Other keys, and back on the first page, fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
