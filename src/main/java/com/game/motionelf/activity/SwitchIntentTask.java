/*
 * Runs on the main screen with values taken from its launch extras.
 */
package com.game.motionelf.activity;

import android.view.View;

import com.game.motionelf.bean.GameInfo;
import com.game.motionelf.manager.AppManager;

/**
 * Applies the launch extras: a game id or a game's package opens that game's detail page, a
 * collection id that collection.
 */
class SwitchIntentTask implements Runnable {
    final ActivityMotionelf owner;
    final int gameId;
    final String pkg;
    final int collectionId;
    final String action;
    final long delay;

    SwitchIntentTask(ActivityMotionelf owner, int gameId, String pkg, int collectionId, String action, long delay) {
        this.owner = owner;
        this.gameId = gameId;
        this.pkg = pkg;
        this.collectionId = collectionId;
        this.action = action;
        this.delay = delay;
    }

    @Override
    public void run() {
        // When a newer main screen has replaced the owner, nothing is done, and the owner's root
        // view is not shown either.
        if (ActivityMotionelf.getInstance() != owner) {
            return;
        }
        // -1 means no game id. The first value present wins: game id, then package, then
        // collection. Example: gameId 12 with collectionId 5 opens only page 2 for game 12.
        if (gameId != -1) {
            owner.switchFragment(2, gameId);
        } else if (pkg != null && !pkg.equals("")) {
            GameInfo info = AppManager.getInstance().getGameInfo(pkg);
            // A package AppManager does not know opens no page, but the root view is still shown
            // below.
            if (info != null) {
                owner.switchFragment(2, info.getGameId());
            }
        } else if (collectionId != -1) {
            owner.switchFragment(7, collectionId);
        }
        // Reached on every path past the owner check, so the pages become visible even when no
        // page was switched to.
        owner.rootFragmentView.setVisibility(View.VISIBLE);
    }
}
