/*
 * Shows either the parser's search results or, when there are none, its hot-search list, with a
 * title saying which one is shown. Searching clears the stored results first, so the hot list
 * shows until the keyword's response arrives. games always holds the list whose titles are shown,
 * so a click position picks the game whose id opens page 2.
 */
package com.game.motionelf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.model.GameList;
import com.game.motionelf.model.GameListItem;
import com.game.motionelf.parser.ResponseParser;

import java.util.ArrayList;

/**
 * Search: the hot searches (get_hot_search) until a keyword's results (get_search_game) come.
 */
public class FragmentGameSearch extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View rootView;
    private ListView listView;
    /**
     * Never null: refresh puts an empty list here when neither list exists.
     */
    private ArrayList games = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_game_search, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_search_games);
        listView.setOnItemClickListener(this);
        rootView.findViewById(R.id.btn_search).setOnClickListener(this);
        return rootView;
    }

    @Override
    protected void onPageShown() {
        refresh();
        load("get_hot_search", null);
    }

    @Override
    public void refresh() {
        if (rootView == null) {
            return;
        }
        GameList found = ResponseParser.getInstance().getSearchGames();
        // A null from getSearchGames, as right after clearSearchGames, selects the hot list; if
        // both are null the list is empty.
        GameList list = found != null ? found : ResponseParser.getInstance().getHotSearch();
        ((TextView) rootView.findViewById(R.id.tv_search_title)).setText(found != null ? R.string.str_search_result : R.string.str_hot_search);
        games = list != null ? list.getGames() : new ArrayList();
        ArrayList titles = new ArrayList();
        for (int i = 0; i < games.size(); i++) {
            titles.add(((GameListItem) games.get(i)).getTitle());
        }
        setTitles(listView, titles);
    }

    @Override
    public void onClick(View v) {
        // Surrounding spaces are trimmed; a blank or space-only keyword sends nothing and keeps
        // the current list.
        String keyword = ((EditText) rootView.findViewById(R.id.et_search_keyword)).getText().toString().trim();
        if (keyword.length() > 0) {
            // Clearing and then refreshing switches the title back to hot searches while the new
            // request is out.
            ResponseParser.getInstance().clearSearchGames();
            refresh();
            load("get_search_game", keyword);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        openPage(2, ((GameListItem) games.get(position)).getId());
    }
}
