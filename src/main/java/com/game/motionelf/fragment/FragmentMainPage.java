/*
 * Drives the home page: three tabs whose content views showTab swaps, five side buttons that open
 * other pages, and lists of home games, home videos and a fixed menu. Tab clicks are handed to
 * ActivityMotionelf rather than calling showTab directly. pageState and focusIndex are exposed
 * through getters. Focus changes set pageState to 2 inside a list and to 1 on the tab bar. refresh
 * fills the banner, games and videos from the parser's HomeData, and clicks map list positions
 * back into those same lists.
 */
package com.game.motionelf.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.toolbox.NetworkImageView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.adapter.PopupItemAdapter;
import com.game.motionelf.model.HomeData;
import com.game.motionelf.model.HomeGame;
import com.game.motionelf.model.HomeVideo;
import com.game.motionelf.model.PopupItem;
import com.game.motionelf.parser.ResponseParser;
import com.game.motionelf.video.ActivityVideoPlayerLive;

import java.util.ArrayList;

/**
 * The home page: tab one the recommended games (get_re_games) and the ways to the other pages,
 * tab two the videos, tab three the menu. Page state 1 while the tab bar has the focus, 2 inside
 * a tab's list; the focus index is the tab shown.
 */
public class FragmentMainPage extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener {
    private static final int[] TAB_IDS = { R.id.btn_tab_one, R.id.btn_tab_two, R.id.btn_tab_three };
    /**
     * Indexed like TAB_IDS: tab i shows TAB_VIEW_IDS[i] and hides the rest; the third tab's
     * content is the menu list itself.
     */
    private static final int[] TAB_VIEW_IDS = { R.id.layout_tab_one, R.id.layout_tab_two, R.id.lv_home_menu };
    private static final int[] SIDE_IDS = { R.id.btn_side_games, R.id.btn_side_top, R.id.btn_side_collection, R.id.btn_side_classification, R.id.btn_side_search };
    /**
     * Paired by index with SIDE_IDS: the i-th side button opens page SIDE_PAGES[i] with no data.
     */
    private static final int[] SIDE_PAGES = { 1, 3, 4, 5, 6 };

    private View rootView;
    private int pageState = 1;
    /**
     * Index of the shown tab, from 0 to 2; resetPageState moves the focus back to that tab's
     * button.
     */
    private int focusIndex = 0;
    private ListView gamesView;
    private ListView videosView;
    private ListView menuView;
    private ArrayList games = new ArrayList();
    private ArrayList videos = new ArrayList();
    /**
     * Menu action ids read from resources, paired by position with menu_item_names.
     */
    private int[] menuIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_page, container, false);
        for (int i = 0; i < TAB_IDS.length; i++) {
            rootView.findViewById(TAB_IDS[i]).setOnClickListener(this);
            rootView.findViewById(TAB_IDS[i]).setOnFocusChangeListener(this);
        }
        for (int i = 0; i < SIDE_IDS.length; i++) {
            rootView.findViewById(SIDE_IDS[i]).setOnClickListener(this);
        }
        rootView.findViewById(R.id.btn_tutorial).setOnClickListener(this);
        gamesView = (ListView) rootView.findViewById(R.id.lv_home_games);
        videosView = (ListView) rootView.findViewById(R.id.lv_home_videos);
        menuView = (ListView) rootView.findViewById(R.id.lv_home_menu);

        String[] names = getResources().getStringArray(R.array.menu_item_names);
        menuIds = getResources().getIntArray(R.array.menu_item_ids);
        ArrayList items = new ArrayList();
        for (int i = 0; i < names.length; i++) {
            items.add(new PopupItem(names[i], R.drawable.menu_icon_normal, R.drawable.menu_icon_selected));
        }
        PopupItemAdapter menuAdapter = new PopupItemAdapter(getActivity());
        menuAdapter.setItems(items);
        menuView.setAdapter(menuAdapter);

        ListView[] lists = { gamesView, videosView, menuView };
        for (int i = 0; i < lists.length; i++) {
            lists[i].setOnItemClickListener(this);
            // The lists also report focus, so entering one sets pageState to 2.
            lists[i].setOnFocusChangeListener(this);
        }
        refresh();
        return rootView;
    }

    @Override
    public void refresh() {
        if (rootView == null) {
            return;
        }
        HomeData home = ResponseParser.getInstance().getHomeData();
        ((NetworkImageView) rootView.findViewById(R.id.iv_home_top)).setImageUrl(home.getTopImage(), getImageLoader());
        // Missing game or video lists become empty, so the title loops and later clicks work on a
        // consistent list.
        games = home.getGames() != null ? home.getGames() : new ArrayList();
        videos = home.getVideos() != null ? home.getVideos() : new ArrayList();
        ArrayList gameTitles = new ArrayList();
        for (int i = 0; i < games.size(); i++) {
            gameTitles.add(((HomeGame) games.get(i)).getTitle());
        }
        ArrayList videoTitles = new ArrayList();
        for (int i = 0; i < videos.size(); i++) {
            videoTitles.add(((HomeVideo) videos.get(i)).getTitle());
        }
        setTitles(gamesView, gameTitles);
        setTitles(videosView, videoTitles);
    }

    /**
     * 1 means the tab bar has focus and 2 means a tab's list has it; showTab and resetPageState
     * set 1, and focus changes set either.
     */
    public int getPageState() {
        return pageState;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public void showTabOne() {
        showTab(0);
    }

    public void showTabTwo() {
        showTab(1);
    }

    public void showTabThree() {
        showTab(2);
    }

    private void showTab(int index) {
        focusIndex = index;
        // Showing a tab always returns to state 1, as if the focus were on the tab bar.
        pageState = 1;
        for (int i = 0; i < TAB_IDS.length; i++) {
            rootView.findViewById(TAB_VIEW_IDS[i]).setVisibility(i == index ? View.VISIBLE : View.GONE);
            rootView.findViewById(TAB_IDS[i]).setSelected(i == index);
        }
    }

    /** Back inside a tab's list: the focus returns to the tab bar. */
    public void resetPageState() {
        pageState = 1;
        // Uses the stored focusIndex, so the focus goes to the button of the tab last shown.
        rootView.findViewById(TAB_IDS[focusIndex]).requestFocus();
    }

    public void resetPage() {
        // Returns to the first tab and reads the home data again.
        showTab(0);
        refresh();
    }

    /** The first start on a phone: the driver check, then the user's data that waited for it. */
    public void loadPage() {
        ActivityMotionelf.getInstance().openMaskDriverDetect();
        ActivityMotionelf.getInstance().refreshLocalData();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Only gaining focus counts: a ListView means a tab's list, and any other view, a tab
            // button, means the tab bar.
            pageState = v instanceof ListView ? 2 : 1;
        }
    }

    @Override
    public void onClick(View v) {
        ActivityMotionelf main = ActivityMotionelf.getInstance();
        int id = v.getId();
        if (id == R.id.btn_tab_one) {
            main.showMainPageTab1();
        } else if (id == R.id.btn_tab_two) {
            main.showMainPageTab2();
        } else if (id == R.id.btn_tab_three) {
            main.showMainPageTab3();
        } else if (id == R.id.btn_tutorial) {
            main.openTutorialVideo();
        } else {
            for (int i = 0; i < SIDE_IDS.length; i++) {
                // Example: the third side button, index 2, opens page SIDE_PAGES[2] = 4.
                if (id == SIDE_IDS[i]) {
                    openPage(SIDE_PAGES[i], null);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (parent == gamesView) {
            // type 2 names a collection, the others a game
            HomeGame game = (HomeGame) games.get(position);
            // A value that does not parse as an integer is printed as a stack trace, and the click
            // does nothing.
            try {
                openPage(game.getType() == 2 ? 7 : 2, Integer.valueOf(game.getValue()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (parent == videosView) {
            HomeVideo video = (HomeVideo) videos.get(position);
            Intent intent = new Intent(getActivity(), ActivityVideoPlayerLive.class);
            // The player receives the video's URL under "path" and its title under "title".
            intent.putExtra("path", video.getVideoUrl());
            intent.putExtra("title", video.getTitle());
            startActivity(intent);
        } else {
            // The modulo keeps the position inside menuIds when there are more names than ids;
            // with 5 names and 4 ids, row 4 maps to id index 0.
            ActivityMotionelf.getInstance().onMenuItemSelected(menuIds[position % menuIds.length]);
        }
    }
}
