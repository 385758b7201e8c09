package com.quavolia.racing.util;

import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.PreRaceTargetsEmail;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.objects.CustomName;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.ui.race.GameActivity;

/**
 * Static helpers for teams: custom names, driver salaries, next season's car, race targets.
 */
public class TeamUtils {

	// The next car development level that keeps a car as it is (Normal). None takes 2 off speed and
	// cornering, Exceptional adds 2.
	private static final int NEXT_CAR_NORMAL = 2;

	/**
	 * Applies the saved custom names for the team in the season year: the team name and, for each
	 * driver matched by original name, his name and short name. With none saved, the team and its
	 * drivers get their original names back.
	 */
	public static void setTeamCustomName(GameActivity ga, Team[] teams, Team team, int seasonYear) {
		final CustomName cn = CustomNameUtils.get(team.getOriginalName(), seasonYear, ga.getCustomNames().mCustomNames);
		if (cn == null) {
			team.setName(team.getOriginalName());
			for (Driver driver : team.getDrivers()) {
				driver.setName(driver.getOriginalName());
				driver.setShortName(driver.getOriginalShortName());
			}
		} else {
			team.setName(cn.mNewTeamName);
			for (Driver driver : team.getDrivers()) {
				if (driver.getOriginalName().equals(cn.mOriginalDriverName1)) {
					driver.setName(cn.mNewDriverName1);
					driver.setShortName(cn.mNewDriverShortName1);
				} else if (driver.getOriginalName().equals(cn.mOriginalDriverName2)) {
					driver.setName(cn.mNewDriverName2);
					driver.setShortName(cn.mNewDriverShortName2);
				}
			}
		}
	}

	/**
	 * A driver's salary in Coins per Race for the given ability: nothing up to ability 12, then
	 * rising with ability and more steeply for a greedy driver (ability 20 with greed 20 asks 10),
	 * plus extra, within 0..NegotiationUtils.SALARY_UPPER_LIMIT.
	 */
	public static int getSalary(Driver d, Team team, int ability, int extra) {
		final float salary = (ability - 12) * (0.8f + d.getGreed() / 50f);
		return Math.max(0, Math.min(NegotiationUtils.SALARY_UPPER_LIMIT, Math.round(salary) + extra));
	}

	/**
	 * Builds next season's cars: speed and cornering each change by the next car development level
	 * less 2 (None -2 to Exceptional +2), kept within 0..20. The user team's level is what it
	 * invested; other teams invest no coins and get Low, Normal or High at random. The changes are
	 * kept in Team.intA (speed) and intB (cornering) for RacingUtils.sendUpgradeEmail.
	 */
	public static void DevelopCars(GameModel gm) {
		for (Team team : gm.getTeams()) {
			final int level = team.equals(gm.getUserTeam()) ? team.getNextCarDevelopment().getValue()
					: NEXT_CAR_NORMAL - 1 + gm.getRandom().nextInt(3);
			final int speed = RacingUtils.cleanStat(team.getSpeed() + level - NEXT_CAR_NORMAL);
			final int cornering = RacingUtils.cleanStat(team.getCornering() + level - NEXT_CAR_NORMAL);
			team.intA = speed - team.getSpeed();
			team.intB = cornering - team.getCornering();
			team.setSpeed(speed);
			team.setCornering(cornering);
		}
	}

	/**
	 * After a car change: sets every driver's targets again from the current race on and rewrites
	 * the user team's pre-race email for this race. Does nothing without a model (a team not in a
	 * game) or once the season is over.
	 */
	public static void refreshRaceTargetEmails(GameModel gm) {
		if (gm == null || gm.isSeasonOver()) {
			return;
		}
		RacingUtils.setRaceTargets(gm, true);
		final PreRaceTargetsEmail email = RacingUtils.getPreRaceTargetsEmail(gm);
		if (email != null) {
			email.refreshText(gm);
		}
	}

	/**
	 * 1 if the team's two drivers scored more points in the race than their targets were worth, -1
	 * if fewer, 0 if the same.
	 */
	public static int raceTargetMet(GameModel gm, Team team, Race race) {
		int points = 0;
		int targetPoints = 0;
		for (Driver driver : team.getDrivers()) {
			points += RacingUtils.getPoints(gm.getSeasonSet(), driver.getCDS().getDriverSeasonRaces().get(race.getIndex()).racePosition, race.getIndex());
			targetPoints += RacingUtils.getPoints(gm.getSeasonSet(), driver.getTarget(race), race.getIndex());
		}
		return Integer.signum(points - targetPoints);
	}
}
