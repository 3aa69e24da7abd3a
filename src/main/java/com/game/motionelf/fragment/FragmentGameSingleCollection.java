/*
 * Shows one collection across a ViewPager whose CollectionPagerAdapter calls getPage for each
 * page's games. Pages come from the parser's per-collection CollectionPageCache. A missing page
 * triggers one get_collection_info request of PAGE_SIZE games, and the requested set stops repeats
 * until setData picks a new collection. refresh reads page 1 for the title, the description and
 * the game count, and uses the count to set how many pager pages exist.
 */
package com.game.motionelf.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.bean.GameListParams;
import com.game.motionelf.model.CollectionInfo;
import com.game.motionelf.model.CollectionPageCache;
import com.game.motionelf.parser.ResponseParser;

import java.util.HashSet;

/**
 * One collection (get_collection_info): its title, description and games, a pager page per
 * server page.
 */
public class FragmentGameSingleCollection extends BaseFragment {
    static final int PAGE_SIZE = 6;
    private View rootView;
    private ViewPager viewPager;
    private CollectionPagerAdapter pagerAdapter;
    int collectionId = -1;
    /**
     * Page numbers already asked for in the current collection; add returns false for a repeat,
     * and that suppresses the request.
     */
    private HashSet requested = new HashSet();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_game_single_collection, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_collection);
        pagerAdapter = new CollectionPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        return rootView;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** The collection id (Integer). */
    public void setData(Object obj) {
        if (obj instanceof Integer) {
            collectionId = (Integer) obj;
            // Cleared so that pages asked for in the previous collection are requested again for
            // the new one.
            requested.clear();
            refresh();
            viewPager.setCurrentItem(0, false);
        }
    }

    /** A page of the collection as the parser holds it; asks the server once when missing. */
    CollectionInfo getPage(int page) {
        CollectionPageCache cache = (CollectionPageCache) ResponseParser.getInstance().collectionPages.get(collectionId);
        CollectionInfo info = cache == null ? null : (CollectionInfo) cache.pages.get(page);
        // -1 means no collection is set yet, so nothing is requested.
        if (info == null && collectionId != -1 && requested.add(page)) {
            GameListParams params = new GameListParams();
            params.id = collectionId;
            params.page = page;
            params.pageSize = PAGE_SIZE;
            load("get_collection_info", params);
        }
        return info;
    }

    void openGame(int gameId) {
        openPage(2, gameId);
    }

    @Override
    public void refresh() {
        if (rootView == null) {
            return;
        }
        CollectionInfo first = getPage(1);
        ((TextView) rootView.findViewById(R.id.tv_collection_title)).setText(first == null ? getString(R.string.str_loading) : first.getTitle());
        ((TextView) rootView.findViewById(R.id.tv_collection_desc)).setText(first == null ? "" : first.getDescription());
        // Ceiling division: a count of 13 gives (13 + 5) / 6 = 3 pages. A count of 0, or no first
        // page yet, still gives one page.
        pagerAdapter.pageCount = first == null ? 1 : Math.max(1, (first.getCount() + PAGE_SIZE - 1) / PAGE_SIZE);
        pagerAdapter.notifyDataSetChanged();
    }
}
