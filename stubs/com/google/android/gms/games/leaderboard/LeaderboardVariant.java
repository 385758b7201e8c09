// Stand-in for Play Games LeaderboardVariant: the time span and collection constants.
package com.google.android.gms.games.leaderboard;

public class LeaderboardVariant {

	public static final int TIME_SPAN_ALL_TIME = 2;

	public static final int COLLECTION_PUBLIC = 0;
}
