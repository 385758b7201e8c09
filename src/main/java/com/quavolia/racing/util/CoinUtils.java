/*
 * Builds the list of coin events a team earns or pays after a race and unlocks achievements when
 * the team is the user's. getTeamCoinEvents adds them in a fixed order: sponsor, funding,
 * salaries, race target, then either a one-two or each driver's win or podium through
 * getDriverCoinEvents, then end-of-season championship and target events. Each driver's result is
 * read at race.getIndex() in their season race list, so that entry must exist before the call.
 */
package com.quavolia.racing.util;

import com.quavolia.racing.R;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.objects.CoinEvent;
import com.quavolia.racing.racemodel.Race;

import java.util.ArrayList;

public class CoinUtils {

	/**
	 * e.g. position 1 gives 20, 3 gives 16, 5 gives 12, 6 gives 10, 7 gives 9 and 8 or worse gives
	 * 8; positions below 1 fall into the first branch and give more than 20.
	 */
	public static int getFunding(int constructorPosition, int teamCount) {
		int funding = 20;
		if (constructorPosition < 6) {
			funding -= (constructorPosition - 1) * 2;
		} else if (constructorPosition < 8) {
			funding -= 10 + (constructorPosition - 6);
		} else {
			funding -= 10 + 2;
		}
		return funding;
	}

	/**
	 * Adds RACE_WIN for position 1 and RACE_PODIUM for 2 or 3; 0, negative or worse positions add
	 * nothing, and the same list is returned.
	 */
	private static ArrayList<CoinEvent> getDriverCoinEvents(GameModel model, ArrayList<CoinEvent> result, Driver driver, Race race) {
		if (driver.getCDS().getDriverSeasonRaces().get(race.getIndex()).racePosition == 1) {
			// Won race
			result.add(CoinEvent.RACE_WIN);
		} else if (driver.getCDS().getDriverSeasonRaces().get(race.getIndex()).racePosition > 0
				&& driver.getCDS().getDriverSeasonRaces().get(race.getIndex()).racePosition <= 3) {
			// One of the top 3
			result.add(CoinEvent.RACE_PODIUM);
		}

		return result;
	}

	public static String getCoinsString(int value) {
		// Zero gets a plus, as in "+0", while negatives carry their own minus.
		return (value >= 0 ? "+" : "") + value;
	}

	public static String getSalaryCoinsString(int value) {
		// Unlike getCoinsString, zero is shown as "0" with no sign.
		return (value > 0 ? "+" : "") + value;
	}

	public static ArrayList<CoinEvent> getTeamCoinEvents(GameModel model, Team team, Race race) {
		ArrayList<CoinEvent> result = new ArrayList<CoinEvent>();

		if (team.getCurrentSponsor() != null) {
			CoinEvent sponsorCoinEvent = CoinEvent.SPONSOR;
			sponsorCoinEvent.setCoins(team.getCurrentSponsor().getOldPayout());
			result.add(sponsorCoinEvent);
		}

		// Funding
		CoinEvent fundingCoinEvent = CoinEvent.PRIZE_FUNDING;
		fundingCoinEvent.setCoins(team.getFundingCoins(model, model.getSeason()));
		result.add(fundingCoinEvent);

		// Salaries
		int salaries = team.getDriver(0).getSalary() + team.getDriver(1).getSalary();
		CoinEvent salaryCoinEvent = CoinEvent.DRIVER_SALARIES;
		salaryCoinEvent.setCoins(-salaries);
		result.add(salaryCoinEvent);

		// Race Target
		if (TeamUtils.raceTargetMet(model, team, race) == 1) {
			result.add(CoinEvent.RACE_TARGET_EXCEEDED);
		} else if (TeamUtils.raceTargetMet(model, team, race) == -1) {
			result.add(CoinEvent.RACE_TARGET_MISSED);
		}

		// One-Two
		if (team.getDriver(0).getCDS().getDriverSeasonRaces().get(race.getIndex()).racePosition == 1
				&& team.getDriver(1).getCDS().getDriverSeasonRaces().get(race.getIndex()).racePosition == 2
				|| team.getDriver(0).getCDS().getDriverSeasonRaces().get(race.getIndex()).racePosition == 2
				&& team.getDriver(1).getCDS().getDriverSeasonRaces().get(race.getIndex()).racePosition == 1) {

			result.add(CoinEvent.RACE_ONE_TWO);

			// Team and driver onetwo
			if (team.equals(model.getUserTeam())) {
				model.getGameActivity().unlock(R.string.achievement_winner);
				model.getGameActivity().unlock(R.string.achievement_onetwo);
			}

		} else {
			// Otherwise check each driver's own result
			result = getDriverCoinEvents(model, result, team.getDriver(0), race);
			result = getDriverCoinEvents(model, result, team.getDriver(1), race);
		}

		// Runs for both drivers whichever branch was taken above.
		processAchievementsForDriver(model, team.getDriver(0), race);
		processAchievementsForDriver(model, team.getDriver(1), race);

		// At most one drivers' championship event is added, with champion checked before
		// runner-up, so a champion and runner-up pair yields only SEASON_DRIVERS.
		if (model.isSeasonOver() && team.getDriver(0).getPosition() == 1) {
			result.add(CoinEvent.SEASON_DRIVERS);

			// Drivers championship
			if (team.equals(model.getUserTeam())) {
				model.getGameActivity().unlock(R.string.achievement_drivers_champion);
			}

		} else if (model.isSeasonOver() && team.getDriver(1).getPosition() == 1) {
			result.add(CoinEvent.SEASON_DRIVERS);

			// Drivers championship
			if (team.equals(model.getUserTeam())) {
				model.getGameActivity().unlock(R.string.achievement_drivers_champion);
			}

		} else if (model.isSeasonOver() && team.getDriver(0).getPosition() == 2) {
			result.add(CoinEvent.SEASON_DRIVERS_RUNNER);
		} else if (model.isSeasonOver() && team.getDriver(1).getPosition() == 2) {
			result.add(CoinEvent.SEASON_DRIVERS_RUNNER);
		}

		if (model.isSeasonOver()) {
			if (team.getPosition() == 1) {
				result.add(CoinEvent.SEASON_CONSTRUCTORS);

				if (team.equals(model.getUserTeam())) {
					model.getGameActivity().unlock(R.string.achievement_constructors_champion);

					team.getOriginalName().equals("UK Green");

				}
			} else if (team.getPosition() == 2) {
				result.add(CoinEvent.SEASON_CONSTRUCTORS_RUNNER);
			}

			// Lower positions are better, so e.g. target 5 and final position 3 counts as
			// exceeded.
			if (team.getSeasonTarget() > team.getPosition()) {
				result.add(CoinEvent.SEASON_TARGET_EXCEEDED);

				if (team.equals(model.getUserTeam())) {
					model.getGameActivity().unlock(R.string.achievement_overachiever);
				}
			} else if (team.getSeasonTarget() < team.getPosition()) {
				result.add(CoinEvent.SEASON_TARGET_MISSED);
			} else {
				result.add(CoinEvent.SEASON_TARGET_MET);
			}
		}

		return result;
	}

	/**
	 * Acts only when the driver won this race and drives for the user's team; the other unlocks
	 * add conditions on age, total wins and ability.
	 */
	public static void processAchievementsForDriver(GameModel model, Driver driver, Race race) {
		if (driver.getCDS().getDriverSeasonRaces().get(race.getIndex()).racePosition == 1 && driver.getTeam().equals(model.getUserTeam())) {
			// Race win for one of the user's drivers
			model.getGameActivity().unlock(R.string.achievement_winner);

			// Young driver achievement
			if (driver.getAge() <= 18) {
				model.getGameActivity().unlock(R.string.achievement_prodigy);
			}

			if (driver.getTotalWins() == 1) {
				model.getGameActivity().unlock(R.string.achievement_first_time_for_everything);
			}

			if (driver.getAbility() == 15) {
				model.getGameActivity().unlock(R.string.achievement_talentless_winner);
			}

		}
	}

}
