// Stand-in for Play games services' entry point Games: saved games (Snapshots), achievements and
// leaderboards of the signed-in local player, kept in memory. Unlocks and scores are recorded only
// for a connected client; the board calls return an Intent for the launcher to start.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Games {
	public static final com.google.android.gms.games.snapshot.Snapshots Snapshots =
			new com.google.android.gms.games.snapshot.Snapshots();
	public static final AchievementsApi Achievements = new AchievementsApi();
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

	private Games() {
	}

	public static final class AchievementsApi {
		/** The ids of the unlocked achievements. */
		public final Set<String> unlocked = ConcurrentHashMap.newKeySet();

		public void unlock(GoogleApiClient client, String id) {
			if (client.isConnected())
				unlocked.add(id);
		}

		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}
	}

	public static final class LeaderboardsApi {
		/** The best score submitted to each leaderboard, by id. */
		public final Map<String, Long> scores = new ConcurrentHashMap<>();

		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			if (client.isConnected())
				scores.merge(leaderboardId, score, Math::max);
		}

		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
		}
	}
}
