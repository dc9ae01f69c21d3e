package com.scoreloop.client.android.ui;

import android.app.Activity;

/**
 * Stand-in for Scoreloop's leaderboard screen: the score service is not rebuilt here, so this is
 * a plain, empty activity.
 */
public class LeaderboardsScreenActivity extends Activity {
}
