/*
 * The fields are static and package-wide, so the request states outlive any one screen and reset
 * only with the process.
 */
package com.game.motionelf.activity;

/**
 * State of each startup request: 0 not sent, 1 sent, 2 answered, 3 to retry, 4 failed.
 */
class GameLoadState {
    static int userInfoState = 0;
    static int recommendGamesState = 0;
    static int recommendVideosState = 0;
    static int allGamesState = 0;
    static int categoryInfoState = 0;
    static int categoryTvGamesState = 0;
}
