/*
 * Lists the collection titles held by the shared ResponseParser, and opens page 7 with a
 * collection's id when one is clicked. The collections field holds the same list whose titles fill
 * the ListView, so a click position indexes straight into it.
 */
package com.game.motionelf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.game.motionelf.R;
import com.game.motionelf.model.CollectionIndex;
import com.game.motionelf.model.CollectionSummary;
import com.game.motionelf.parser.ResponseParser;

import java.util.ArrayList;

/**
 * The collections (get_collection_list); one opens its own page.
 */
public class FragmentGameCollection extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private ArrayList collections = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game_collection, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_collections);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    protected void onPageShown() {
        // Shows whatever index the parser already holds before asking again, so a revisit is not
        // blank while the request runs.
        refresh();
        load("get_collection_list", null);
    }

    @Override
    public void refresh() {
        CollectionIndex index = ResponseParser.getInstance().getCollectionIndex();
        // Does nothing before the view exists or before any index has been parsed, and the
        // previous titles stay.
        if (listView == null || index == null) {
            return;
        }
        collections = index.getCollections();
        ArrayList titles = new ArrayList();
        for (int i = 0; i < collections.size(); i++) {
            titles.add(((CollectionSummary) collections.get(i)).getTitle());
        }
        setTitles(listView, titles);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        openPage(7, ((CollectionSummary) collections.get(position)).getId());
    }
}
