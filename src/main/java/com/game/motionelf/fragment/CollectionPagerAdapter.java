/*
 * Builds each page as a plain ListView of game names from the owner's page data. The list is
 * tagged with that data so a click can find the game. Returning POSITION_NONE makes
 * notifyDataSetChanged rebuild every page, which is how new pages appear after pageCount grows.
 */
package com.game.motionelf.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.game.motionelf.model.CollectionGame;
import com.game.motionelf.model.CollectionInfo;

import java.util.ArrayList;

/**
 * A collection's pages: each a list of its games, built again whenever new pages arrive.
 */
class CollectionPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {
    final FragmentGameSingleCollection owner;
    /**
     * Starts at 1, so a first, possibly empty, page exists before any data arrives.
     */
    int pageCount = 1;

    CollectionPagerAdapter(FragmentGameSingleCollection owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ListView list = new ListView(container.getContext());
        // Pager positions count from 0 and the owner's pages from 1, so position 0 asks for page
        // 1.
        CollectionInfo info = owner.getPage(position + 1);
        ArrayList titles = new ArrayList();
        // A page not yet loaded (null) shows an empty list.
        for (int i = 0; info != null && i < info.getGames().size(); i++) {
            titles.add(((CollectionGame) info.getGames().get(i)).getName());
        }
        owner.setTitles(list, titles);
        list.setTag(info);
        list.setOnItemClickListener(this);
        container.addView(list);
        return list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The tag set in instantiateItem tells which page was clicked, so one listener serves
        // every page.
        CollectionInfo info = (CollectionInfo) parent.getTag();
        owner.openGame(((CollectionGame) info.getGames().get(position)).getId());
    }
}
