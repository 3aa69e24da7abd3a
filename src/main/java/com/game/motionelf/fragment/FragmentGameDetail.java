/*
 * Shows one game's detail from the parser's per-id cache, and asks the server with get_game_detail
 * when that id is not cached yet. setData and a click on a related game both set gameId and go
 * through showGame. showGame clears the shown detail, notes whether a user id existed, and falls
 * back to a loading label and a request. refresh fills the name, description, picture strip and
 * related names, and can restart showGame once a user id appears after a request made without one.
 * The download button passes the chosen URL to AppManager.
 */
package com.game.motionelf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.game.motionelf.R;
import com.game.motionelf.account.AccountManager;
import com.game.motionelf.manager.AppManager;
import com.game.motionelf.model.GameDetail;
import com.game.motionelf.model.GamePicture;
import com.game.motionelf.model.RelatedGame;
import com.game.motionelf.parser.ResponseParser;

import java.util.ArrayList;

/**
 * A game's detail (get_game_detail): name, pictures, description, related games, download.
 */
public class FragmentGameDetail extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View rootView;
    /**
     * -1 until a game is set; refresh only asks again for ids of zero or more.
     */
    private int gameId = -1;
    private GameDetail detail = null;
    /** The detail was asked for with a user id (without one the main screen sends nothing). */
    private boolean askedWithUser = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_game_detail, container, false);
        rootView.findViewById(R.id.btn_detail_download).setOnClickListener(this);
        ((ListView) rootView.findViewById(R.id.lv_detail_related)).setOnItemClickListener(this);
        return rootView;
    }

    /** The game id (Integer); other data keeps the game shown. */
    public void setData(Object obj) {
        if (obj instanceof Integer) {
            gameId = (Integer) obj;
            showGame();
        }
    }

    private void showGame() {
        detail = null;
        // Recorded before refresh, because refresh compares it with the current user id to decide
        // whether to repeat the request.
        askedWithUser = AccountManager.getInstance().getUserId() > 0;
        refresh();
        if (detail == null) {
            ((TextView) rootView.findViewById(R.id.tv_detail_name)).setText(R.string.str_loading);
            load("get_game_detail", gameId);
        }
    }

    @Override
    public void refresh() {
        detail = (GameDetail) ResponseParser.getInstance().getGameDetails().get(gameId);
        // Re-enters showGame only if the last request went without a user and one now exists.
        // showGame sets askedWithUser to true first, so this recursion runs at most once per game.
        if (detail == null && !askedWithUser && gameId >= 0 && AccountManager.getInstance().getUserId() > 0) {
            showGame();
        }
        if (rootView == null || detail == null) {
            return;
        }
        ((TextView) rootView.findViewById(R.id.tv_detail_name)).setText(detail.getName());
        ((TextView) rootView.findViewById(R.id.tv_detail_desc)).setText(detail.getDescription());
        LinearLayout pictures = (LinearLayout) rootView.findViewById(R.id.layout_detail_pics);
        // Cleared so a second refresh or a new game does not append to the previous pictures.
        pictures.removeAllViews();
        ArrayList pics = detail.getPictures();
        for (int i = 0; pics != null && i < pics.size(); i++) {
            NetworkImageView picture = new NetworkImageView(getActivity());
            picture.setImageUrl(((GamePicture) pics.get(i)).getUrl(), getImageLoader());
            // Each picture is a fixed 200-pixel-wide cell that fills the strip's height.
            pictures.addView(picture, new LinearLayout.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ArrayList names = new ArrayList();
        ArrayList related = detail.getRelatedGames();
        for (int i = 0; related != null && i < related.size(); i++) {
            names.add(((RelatedGame) related.get(i)).getName());
        }
        setTitles(((ListView) rootView.findViewById(R.id.lv_detail_related)), names);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        gameId = ((RelatedGame) detail.getRelatedGames().get(position)).getId();
        showGame();
    }

    @Override
    public void onClick(View v) {
        if (detail != null) {
            String url = detail.getOfficialDownload();
            // An empty or missing official URL falls back to the local one; the source tag passed
            // is "official" either way.
            if (url == null || url.equals("")) {
                url = detail.getLocalDownload();
            }
            AppManager.getInstance().download(detail.getPackageName(), detail.getName(), url, "official");
        }
    }
}
