/*
 * Shows up to two top lists from the parser's TopListData, each with its title above its ListView.
 * refresh keeps the groups, so a click can find its group by the clicked list's view id and its
 * game by position, then open page 2 with that game's id.
 */
package com.game.motionelf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.model.TopListData;
import com.game.motionelf.model.TopListGroup;
import com.game.motionelf.model.TopListItem;
import com.game.motionelf.parser.ResponseParser;

import java.util.ArrayList;

/**
 * The two top lists (get_top_list); a game opens its detail.
 */
public class FragmentGameTop extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Paired by index with LIST_IDS: group i fills TITLE_IDS[i] and LIST_IDS[i].
     */
    private static final int[] TITLE_IDS = { R.id.tv_top_title_one, R.id.tv_top_title_two };
    private static final int[] LIST_IDS = { R.id.lv_top_one, R.id.lv_top_two };
    private View rootView;
    private ArrayList groups = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_game_top, container, false);
        for (int i = 0; i < LIST_IDS.length; i++) {
            ((ListView) rootView.findViewById(LIST_IDS[i])).setOnItemClickListener(this);
        }
        return rootView;
    }

    @Override
    protected void onPageShown() {
        // Cached data shows at once, and the request follows.
        refresh();
        load("get_top_list", null);
    }

    @Override
    public void refresh() {
        TopListData data = ResponseParser.getInstance().getTopListData();
        if (rootView == null || data == null) {
            return;
        }
        groups = data.getGroups();
        // Groups beyond the two views are ignored; with fewer groups, the second list keeps its
        // earlier titles.
        for (int i = 0; i < LIST_IDS.length && i < groups.size(); i++) {
            TopListGroup group = (TopListGroup) groups.get(i);
            ((TextView) rootView.findViewById(TITLE_IDS[i])).setText(group.getTitle());
            ArrayList titles = new ArrayList();
            for (int j = 0; j < group.getItems().size(); j++) {
                titles.add(((TopListItem) group.getItems().get(j)).getTitle());
            }
            setTitles((ListView) rootView.findViewById(LIST_IDS[i]), titles);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Any list that is not the first is taken as the second, which holds because only these
        // two lists get this listener.
        TopListGroup group = (TopListGroup) groups.get(parent.getId() == LIST_IDS[0] ? 0 : 1);
        openPage(2, ((TopListItem) group.getItems().get(position)).getId());
    }
}
