/*
 * At the end of a season, reports the user's team results to the game activity. It unlocks one
 * achievement for the season count, submits the car score and the season's points, and adds one to
 * the driver or constructor title boards when the team won them.
 */
package com.quavolia.racing.util;

import android.util.Log;

import com.quavolia.racing.R;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;

public class GooglePlayUtils {
	public static void runEndOfGooglePlayServices(GameModel gm){
		// Achievements //
		if (gm.getSeason() >= 100){
			gm.getGameActivity().unlock(R.string.achievement_ultra_marathon);
		} else if (gm.getSeason() >= 10){
			gm.getGameActivity().unlock(R.string.achievement_marathon);
		} else if (gm.getSeason() >= 1){
			gm.getGameActivity().unlock(R.string.achievement_baby_steps);
		}
		
		// Leader Boards //
		float carScore = gm.getUserTeam().getTeamRaceSpeedFactor(false) * 10;
		Log.i("best car score", "" + carScore);
		gm.getGameActivity().submitScore(R.string.leaderboard_best_car, (long) carScore);
		
		boolean userDriverChamp = false;
		// Any position-1 driver whose team equals the user team counts, and the board is still
		// incremented only once.
		for (Driver d : gm.getDrivers()){
			if (d.getPosition() == 1 && d.getTeam().equals(gm.getUserTeam())) {
				userDriverChamp = true;
			}
		}
		if (userDriverChamp){
			gm.getGameActivity().submitIncrementalScore(R.string.leaderboard_most_drivers_championships, 1);
		}
		
		for (Team t : gm.getTeams()){
			if (t.equals(gm.getUserTeam())){
				gm.getGameActivity().submitScore(R.string.leaderboard_most_points_won__single_season, t.getPoints());
				
				if (t.getPosition() == 1){
					gm.getGameActivity().submitIncrementalScore(R.string.leaderboard_most_constructors_championships, 1);
				}
			}
		}
	}
}
