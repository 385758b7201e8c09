// Stand-in for Play Games Achievements: keeps unlocked achievement ids in memory.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

public class Achievements {

	private final Set<String> mUnlocked = new HashSet<String>();

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}

	public synchronized void unlock(GoogleApiClient client, String id) {
		mUnlocked.add(id);
	}
}
