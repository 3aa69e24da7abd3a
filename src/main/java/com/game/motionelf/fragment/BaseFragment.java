/*
 * Pages talk to the host only through the Handler from setHandler, using what 0 for back, 1 to
 * open page arg1 with obj as data, and 2 to load with obj as parameters and the method name in the
 * data bundle. setHandler must come before any of these, or they throw NullPointerException.
 * onPageResume and becoming visible both end in refresh unless a page overrides onPageShown.
 */
package com.game.motionelf.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.game.motionelf.ApplicationApp;

import java.util.ArrayList;

/**
 * A page of the main screen. It asks the main screen through the handler it is given: open a
 * page, go back, load a server list. refresh() shows the data the parser holds.
 */
public class BaseFragment extends Fragment {
    /** 2 shown by a forward switch, 1 revealed by back. */
    public int transitionState = 0;
    protected Handler handler = null;
    private ImageLoader imageLoader = null;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Shows the parser's current data; pages override it. */
    public void refresh() {
    }

    public void onPageResume() {
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing a page triggers anything; hiding it does nothing here.
        if (!hidden) {
            onPageShown();
        }
    }

    /** The page comes to front: pages load their list here. */
    protected void onPageShown() {
        refresh();
    }

    protected void openPage(int index, Object data) {
        handler.sendMessage(handler.obtainMessage(1, index, 0, data));
    }

    protected void back() {
        handler.sendEmptyMessage(0);
    }

    protected void load(String method, Object params) {
        Message msg = handler.obtainMessage(2, params);
        Bundle data = new Bundle();
        data.putString("method", method);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /** Shows one line of text per entry. */
    protected void setTitles(ListView list, ArrayList titles) {
        // Each call sets a new adapter that replaces the old one. It needs the fragment attached,
        // because getActivity supplies the context.
        list.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, titles));
    }

    /** Loads the pictures of the pages from their URLs. */
    protected ImageLoader getImageLoader() {
        // Created on first use and kept for the fragment's life. It shares the app's request
        // queue.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(ApplicationApp.getInstance().getRequestQueue(), new ImageMemoryCache());
        }
        return imageLoader;
    }
}
