/*
 * Shows two lists: the categories, and one page of the current category's games. The category and
 * page number pick an entry in the parser's page cache. refresh draws from that cache, and
 * showPage asks the host to load the page only when it is missing. When a page arrives,
 * onNetworkResult redraws if it still matches the category and page on screen. The next-page
 * button only moves forward once the current page is known.
 */
package com.game.motionelf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.config.AppConfig;
import com.game.motionelf.R;
import com.game.motionelf.adapter.CircularItemAdapter;
import com.game.motionelf.bean.GameListParams;
import com.game.motionelf.bean.NetworkResult;
import com.game.motionelf.model.CategoryItem;
import com.game.motionelf.model.CategoryGameList;
import com.game.motionelf.model.CategoryGamePage;
import com.game.motionelf.model.GameItem;
import com.game.motionelf.model.PageInfo;
import com.game.motionelf.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The categories and each category's games, page by page. A TV box shows the TV categories
 * (get_category_tvgames, get_tvgames_list), other devices the game categories (get_category_info,
 * get_game_list). The "latest" entry (-100) is category 1 listed by type 2.
 */
public class FragmentGameClassification extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Games per request; also the divisor for the page count.
     */
    static final int PAGE_SIZE = 12;
    private View rootView;
    private ListView categoryView;
    private ListView gamesView;
    private CircularItemAdapter categoryAdapter;
    /** 0 until a category is chosen. */
    private int categoryId = 0;
    private int page = 1;
    /**
     * The cached page for the current category and page, or null while it is not loaded. Only
     * refresh sets it.
     */
    private CategoryGameList games = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_game_classification, container, false);
        categoryView = (ListView) rootView.findViewById(R.id.lv_categories);
        gamesView = (ListView) rootView.findViewById(R.id.lv_category_games);
        categoryAdapter = new CircularItemAdapter(getActivity());
        categoryView.setAdapter(categoryAdapter);
        categoryView.setOnItemClickListener(this);
        gamesView.setOnItemClickListener(this);
        rootView.findViewById(R.id.btn_next_page).setOnClickListener(this);
        return rootView;
    }

    private boolean isTv() {
        return AppConfig.deviceType == 1;
    }

    /** A category id (Integer), or null for the first category. */
    public void setData(Object obj) {
        if (obj instanceof Integer) {
            showCategory((Integer) obj);
        } else {
            categoryId = 0;
            refresh();
        }
    }

    private ArrayList getCategories() {
        return isTv() ? ResponseParser.getInstance().getTvGames() : ResponseParser.getInstance().getCategoryInfos();
    }

    private void showCategory(int id) {
        categoryId = id;
        page = 1;
        showPage();
    }

    /**
     * refresh runs first because it sets games from the cache; the load is asked for only when
     * that leaves null.
     */
    private void showPage() {
        refresh();
        if (games == null) {
            GameListParams params = new GameListParams();
            // The latest entry is mapped: categoryId -100 asks with id 1 and type 2. Any other id
            // is sent as is, with type 1.
            params.id = categoryId == -100 ? 1 : categoryId;
            params.type = categoryId == -100 ? 2 : 1;
            params.page = page;
            params.pageSize = PAGE_SIZE;
            load(isTv() ? "get_tvgames_list" : "get_game_list", params);
        }
    }

    @Override
    public void refresh() {
        // Nothing to draw before onCreateView runs. The cache is kept and shown once the view
        // exists.
        if (rootView == null) {
            return;
        }
        ArrayList categories = getCategories();
        categoryAdapter.setItems(categories);
        // With no category chosen, the first one is opened, which calls refresh again through
        // showPage. The return skips drawing the old state.
        if (categoryId == 0 && categories.size() > 0) {
            showCategory(((CategoryItem) categories.get(0)).getId());
            return;
        }
        // the parser names the game categories; the TV ones are looked up in their list
        String name = ResponseParser.getInstance().getCategoryName(categoryId);
        // On a TV box, a name found in the list replaces the parser's name; with no match, the
        // parser's name stays.
        for (int i = 0; isTv() && i < categories.size(); i++) {
            if (((CategoryItem) categories.get(i)).getId() == categoryId) {
                name = ((CategoryItem) categories.get(i)).getName();
            }
        }
        HashMap pages = isTv() ? ResponseParser.getInstance().tvGamePages : ResponseParser.getInstance().categoryGamePages;
        CategoryGamePage cached = (CategoryGamePage) pages.get(categoryId);
        // A category with no cache entry and a page not yet stored both give null.
        games = cached == null ? null : (CategoryGameList) cached.pages.get(page);
        ((TextView) rootView.findViewById(R.id.tv_category_name)).setText(name);
        ArrayList titles = new ArrayList();
        for (int i = 0; games != null && i < games.getGames().size(); i++) {
            titles.add(((GameItem) games.getGames().get(i)).getTitle());
        }
        setTitles(gamesView, titles);
        ((TextView) rootView.findViewById(R.id.tv_category_page)).setText(page + "/" + getPageCount());
    }

    private int getPageCount() {
        // Example: 30 games gives (30 + 11) / 12 = 3 pages, and 0 games still gives 1. While the
        // page is not loaded, the current page number doubles as the count.
        return games == null ? page : Math.max(1, (games.getCount() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /** A page of games arrived: shown if it is the one this page waits for. */
    public void onNetworkResult(NetworkResult result) {
        PageInfo info = result.getPageInfo();
        // Results for other categories or pages, such as a late answer after the user has moved
        // on, are ignored here.
        if (result.isSuccess() && info != null && info.id == categoryId && info.page == page) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Only after the current page has loaded, because the page count comes from it.
        if (games != null && page < getPageCount()) {
            page++;
            showPage();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // One listener serves both lists; the parent tells them apart.
        if (parent == categoryView) {
            CategoryItem item = (CategoryItem) categoryAdapter.getItem(position);
            if (item != null) {
                showCategory(item.getId());
            }
        } else {
            // Positions match the games' order, because refresh built the titles from this same
            // list.
            openPage(2, ((GameItem) games.getGames().get(position)).getId());
        }
    }
}
