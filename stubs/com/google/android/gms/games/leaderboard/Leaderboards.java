// Stand-in for Play Games Leaderboards: keeps the player's submitted score per leaderboard id in memory.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {

	public interface LoadPlayerScoreResult extends Result {
		/** @return the player's score, or null if none was submitted */
		LeaderboardScore getScore();
	}

	private final Map<String, Long> mScores = new HashMap<String, Long>();

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId);
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS");
	}

	/** One score is kept per leaderboard, so span and collection do not change the answer. */
	public synchronized PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
			String leaderboardId, int span, int leaderboardCollection) {
		final Long stored = mScores.get(leaderboardId);
		final LeaderboardScore score = stored == null ? null : new LeaderboardScore(stored);
		return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
			@Override
			public Status getStatus() {
				return new Status(GamesStatusCodes.STATUS_OK);
			}

			@Override
			public LeaderboardScore getScore() {
				return score;
			}
		});
	}

	public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		mScores.put(leaderboardId, score);
	}

	/** The tag is not kept: only the score is ever read back. */
	public void submitScore(GoogleApiClient client, String leaderboardId, long score, String scoreTag) {
		submitScore(client, leaderboardId, score);
	}
}
