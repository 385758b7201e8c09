// Stand-in for the Play Games entry point: API, scope, sign-out and the in-memory achievements and leaderboards.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class Games {

	public static final Api API = new Api("games");

	public static final Scope SCOPE_GAMES = new Scope("games");

	public static final Achievements Achievements = new Achievements();

	public static final Leaderboards Leaderboards = new Leaderboards();

	/** No player account is held here; the caller disconnects the client itself. */
	public static void signOut(GoogleApiClient client) {
	}
}
