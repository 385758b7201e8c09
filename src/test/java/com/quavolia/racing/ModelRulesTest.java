package com.quavolia.racing;

import static com.quavolia.racing.ModelTest.assertRaceTargets;
import static com.quavolia.racing.ModelTest.newGame;
import static com.quavolia.racing.ModelTest.playSeason;
import static com.quavolia.racing.ModelTest.readSlot;
import static com.quavolia.racing.ModelTest.runWeekend;
import static com.quavolia.racing.ModelTest.startWeekend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quavolia.racing.gamemodel.Development;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverAgeModel;
import com.quavolia.racing.gamemodel.DriverSeasonRace;
import com.quavolia.racing.gamemodel.Email;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.PreRaceTargetsEmail;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.racemodel.RaceWeather;
import com.quavolia.racing.racemodel.WeatherEnum;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.SceneEnum;
import com.quavolia.racing.util.TeamUtils;
import com.quavolia.racing.util.WeatherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the model's jobs rest on: points, texts, standings, weather, targets, emails. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

	@Test
	public void pointsFollowEachSeasonSetsTable() {
		int[] t1993 = { 10, 6, 4, 3, 2, 1, 0, 0 };
		int[] modern = { 25, 18, 15, 12, 10, 8, 6, 4, 2, 1, 0, 0 };
		for (int p = 1; p <= t1993.length; p++) {
			assertEquals("1993 P" + p, t1993[p - 1], RacingUtils.getPoints(SeasonSet.Season1993, p, 3));
		}
		for (SeasonSet ss : new SeasonSet[] { SeasonSet.Season2015, SeasonSet.Season2016 }) {
			for (int p = 1; p <= modern.length; p++) {
				assertEquals(ss + " P" + p, modern[p - 1], RacingUtils.getPoints(ss, p, 5));
			}
			// No result yet (0) or none at all (-1) scores nothing; race 0 scores as any race.
			assertEquals(0, RacingUtils.getPoints(ss, 0, 0));
			assertEquals(0, RacingUtils.getPoints(ss, -1, 0));
			assertEquals(25, RacingUtils.getPoints(ss, 1, 0));
		}
	}

	@Test
	public void ordinalsIncludingElevenToThirteen() {
		String[] expected = { "-", "1st", "2nd", "3rd", "4th", "5th", "10th", "11th", "12th", "13th", "14th",
				"21st", "22nd", "23rd", "24th", "101st", "111th", "112th", "113th" };
		int[] n = { 0, 1, 2, 3, 4, 5, 10, 11, 12, 13, 14, 21, 22, 23, 24, 101, 111, 112, 113 };
		for (int i = 0; i < n.length; i++) {
			assertEquals(expected[i], RacingUtils.getPosText(n[i]));
		}
		assertEquals("-", RacingUtils.getPosText(-1));
	}

	@Test
	public void lapTimeTextsAreRightAndFitTheLeaderboard() {
		// With a multiplier of 1 the frames are seconds.
		assertEquals("1:32.456", RacingUtils.renderLapTime(92.456f, 1f));
		assertEquals("1:32.456", RacingUtils.renderLapTime(true, 92.456f, 1f));
		assertEquals("1:32:05.123", RacingUtils.renderLapTime(true, 5525.123f, 1f));
		assertEquals("+0.456", RacingUtils.renderLapTime(false, 0.456f, 1f));
		assertEquals("+1:02.456", RacingUtils.renderLapTime(false, 62.456f, 1f));
		assertEquals("-0.456", RacingUtils.renderLapTime(false, -0.456f, 1f));
		// A value that rounds up to the next minute carries into it.
		assertEquals("1:00.000", RacingUtils.renderLapTime(true, 59.9999f, 1f));
		assertEquals("+1:00.0", RacingUtils.renderShortLapTime(false, 59.97f, 1f));
		assertEquals("+1.2", RacingUtils.renderShortLapTime(false, 1.24f, 1f));
		assertEquals("1:32.5", RacingUtils.renderShortLapTime(true, 92.46f, 1f));
		// Frames become time through the race's multiplier.
		float multi = Race.AUS2015.getMultipler();
		assertEquals(RacingUtils.renderLapTime(true, 600 * multi, 1f), RacingUtils.renderLapTime(600, multi));
		// The leaderboard's Text holds 16 characters: race times of many hours, gaps either way.
		float[] frames = { 0f, -3f, 0.0004f, 59.9996f, 3599.9999f, 3600f, 7 * 3600f + 0.5f, 99 * 3600f + 3599.9f };
		for (float f : frames) {
			for (boolean leader : new boolean[] { true, false }) {
				for (float sign : new float[] { 1f, -1f }) {
					String s = RacingUtils.renderLapTime(leader, sign * f, 1f);
					String t = RacingUtils.renderShortLapTime(leader, sign * f, 1f);
					assertTrue(s, s.length() <= 16);
					assertTrue(t, t.length() <= 16);
				}
			}
		}
	}

	/** A race's results recorded as RaceModel records them; the listed drivers take 1st, 2nd... */
	static void finish(GameModel gm, Race race, Driver... order) {
		List<Driver> rest = new ArrayList<Driver>(Arrays.asList(gm.getDrivers()));
		rest.removeAll(Arrays.asList(order));
		List<Driver> all = new ArrayList<Driver>(Arrays.asList(order));
		all.addAll(rest);
		for (int i = 0; i < all.size(); i++) {
			all.get(i).addDriverSeasonRace(race, new DriverSeasonRace(i + 1, i + 1, 100f, false));
		}
	}

	@Test
	public void standingsRankByPointsThenTieRulesWithoutAnActivity() throws Exception {
		Game g = Game.start(false);
		GameModel gm = newGame(g, 1, 0, SeasonSet.Season2016, 6);
		Team[] t = gm.getTeams();
		String[] order = new String[t.length];
		for (int i = 0; i < t.length; i++) {
			order[i] = t[i].getName();
		}

		// Teams level on points: the lower total of places beats a win. Team 9 scores 15 + 10
		// (3rd and 5th), team 1 25 + 0 (1st and 13th).
		finish(gm, gm.getRaces()[0], t[1].getDriver(0), t[2].getDriver(0), t[9].getDriver(0), t[4].getDriver(0),
				t[9].getDriver(1), t[5].getDriver(0), t[5].getDriver(1), t[6].getDriver(0), t[6].getDriver(1),
				t[7].getDriver(0));
		// The standings are worked out on the saved game as the slot card and loadGame see it:
		// no activity, races not yet re-numbered.
		Team[] s = standings(g, gm);
		assertEquals(25, s[9].getPoints());
		assertEquals(25, s[1].getPoints());
		assertEquals(1, s[9].getPosition());
		assertEquals(2, s[1].getPosition());
		assertEquals(3, s[2].getPosition()); // 18
		assertEquals(4, s[5].getPosition()); // 8 + 6
		assertEquals(5, s[4].getPosition()); // 12

		// Drivers level on points: more wins first, whatever the grid's order; a full tie keeps
		// it. Team 0's driver scores 15 + 10, team 10's 25 + 0.
		finish(gm, gm.getRaces()[0], t[10].getDriver(0), t[2].getDriver(0), t[0].getDriver(0), t[4].getDriver(0),
				t[5].getDriver(0), t[5].getDriver(1), t[6].getDriver(0), t[6].getDriver(1), t[7].getDriver(0),
				t[7].getDriver(1));
		finish(gm, gm.getRaces()[1], t[2].getDriver(0), t[4].getDriver(0), t[8].getDriver(0), t[8].getDriver(1),
				t[0].getDriver(0), t[9].getDriver(0), t[9].getDriver(1), t[3].getDriver(0), t[3].getDriver(1),
				t[1].getDriver(0));
		s = standings(g, gm);
		assertEquals(1, s[2].getDriver(0).getPosition()); // 43
		assertEquals(2, s[4].getDriver(0).getPosition()); // 30
		assertEquals(3, s[10].getDriver(0).getPosition()); // 25, a win
		assertEquals(4, s[0].getDriver(0).getPosition()); // 25, no win
		assertEquals(8, s[5].getDriver(1).getPosition()); // 8
		assertEquals(9, s[9].getDriver(0).getPosition()); // 8
		// The standings do not reorder the model's teams.
		for (int i = 0; i < s.length; i++) {
			assertEquals(order[i], s[i].getName());
		}
	}

	/** Saves the game, reads it back as the slot card does and refreshes its standings. */
	static Team[] standings(Game g, GameModel gm) throws Exception {
		g.ga.saveGame(gm);
		GameModel saved = readSlot(g.ga, gm.getSlot());
		RacingUtils.refreshPositions(saved);
		return saved.getTeams();
	}

	@Test
	public void weatherIsFixedByTheGameStateAndReadsItsWaypoints() throws Exception {
		Game g = Game.start(false);
		GameModel gm = newGame(g, 1, 0, SeasonSet.Season2016, 21);
		for (SceneEnum session : new SceneEnum[] { SceneEnum.QUALIFYING, SceneEnum.RACE }) {
			RaceWeather[] w = WeatherUtils.getWeather(gm, session);
			// The shared random generator moving on, or a save and load, changes nothing.
			gm.getRandom().nextInt();
			g.ga.saveGame(gm);
			RaceWeather[] again = WeatherUtils.getWeather(gm, session);
			RaceWeather[] loaded = WeatherUtils.getWeather(readSlot(g.ga, 1), session);
			assertEquals(w.length, again.length);
			assertEquals(w.length, loaded.length);
			for (int i = 0; i < w.length; i++) {
				assertEquals(w[i].mFrames, again[i].mFrames);
				assertEquals(w[i].mWeather, again[i].mWeather);
				assertEquals(w[i].mFrames, loaded[i].mFrames);
				assertEquals(w[i].mWeather, loaded[i].mWeather);
			}
		}
		// Waypoints of many games: a start at frame 0, increasing frames, levels 0..5, and
		// the later waypoints inside the session.
		int changeable = 0;
		int wet = 0;
		for (int i = 0; i < 100; i++) {
			GameModel other = new GameModel(SeasonSet.Season2016, 0, 1, g.ga, 0, 21, null, true, true);
			for (SceneEnum session : new SceneEnum[] { SceneEnum.QUALIFYING, SceneEnum.RACE }) {
				RaceWeather[] w = WeatherUtils.getWeather(other, session);
				assertEquals(0, w[0].mFrames);
				Race r = other.getRace();
				float session1 = r.getLength() * r.getLengthFactor() * (session == SceneEnum.RACE ? r.getLaps() : 1)
						* other.getDrivers().length;
				for (int k = 0; k < w.length; k++) {
					assertTrue(w[k].mWeather >= 0 && w[k].mWeather <= 5);
					assertTrue(k == 0 || w[k].mFrames > w[k - 1].mFrames);
					assertTrue(w[k].mFrames <= session1 + w.length);
				}
				changeable += w.length > 1 ? 1 : 0;
				wet += w[0].mWeather >= WeatherEnum.DRIZZLE.mIndex ? 1 : 0;
			}
		}
		// Mostly settled, mostly dry days.
		assertTrue(changeable > 20 && changeable < 120);
		assertTrue(wet > 10 && wet < 100);
		// Levels outside the scale are clamped; each weather has a word for the forecast.
		assertSame(WeatherEnum.CLEAR, RacingUtils.getWeather(Race.AUS2015, -1));
		assertSame(WeatherEnum.CYCLONE, RacingUtils.getWeather(Race.AUS2015, 9));
		for (WeatherEnum e : WeatherEnum.values()) {
			assertSame(e, RacingUtils.getWeather(Race.AUS2015, e.mIndex));
			assertFalse(WeatherUtils.getWeatherName(e).isEmpty());
		}
	}

	@Test
	public void raceFiguresKeepStrategyWithinTwoToThreeStops() {
		for (Race r : Race.values()) {
			float strategy = RacingUtils.getRaceStrategy(null, r);
			int overtaking = RacingUtils.getRaceOvertakingStat(null, r);
			assertTrue(r + " " + strategy, strategy >= 2f && strategy <= 3f);
			assertTrue(r + " " + overtaking, overtaking >= 0 && overtaking <= 20);
			// RaceDriver rounds strategy plus a random [-0.5, 0.5) into its stop count.
			assertTrue(Math.round(strategy - 0.5f) >= 2 && Math.round(strategy + 0.4999f) <= 3);
			assertTrue(r.getSafetyCarChance() >= 0f && r.getSafetyCarChance() <= 1f);
			assertTrue(r.getSpeed() >= 0 && r.getSpeed() <= 20 && r.getCornering() >= 0 && r.getCornering() <= 20);
			assertTrue(r.getLaps() > 0 && r.getLength() > 0 && r.getMultipler() > 0);
			for (Race o : Race.values()) {
				if (RacingUtils.getRaceOvertakingStat(null, o) > overtaking) {
					assertTrue(RacingUtils.getRaceStrategy(null, o) >= strategy);
				}
			}
		}
	}

	@Test
	public void salariesStayWithinTheLimitsAndRiseWithAbility() throws Exception {
		Game g = Game.start(false);
		for (SeasonSet ss : SeasonSet.values()) {
			GameModel gm = new GameModel(ss, 0, 1, g.ga, 0, ss.getSeasonLengths()[0], null, true, true);
			List<Driver> drivers = new ArrayList<Driver>(Arrays.asList(gm.getDrivers()));
			// A driver of the create-team screen: no game, a blank team.
			drivers.add(new Driver(null, new DriverAgeModel()));
			for (Driver d : drivers) {
				int last = 0;
				for (int ability = 0; ability <= Driver.MAX_STAT; ability++) {
					int salary = TeamUtils.getSalary(d, d.getTeam() == null ? new Team() : d.getTeam(), ability, 0);
					assertTrue(d.getName() + " " + ability + ": " + salary, salary >= 0 && salary <= 20);
					assertTrue(salary >= last);
					last = salary;
				}
				assertTrue(TeamUtils.getSalary(d, d.getTeam(), Driver.MAX_STAT, 20) <= 20);
				assertTrue(TeamUtils.getSalary(d, d.getTeam(), 0, -20) >= 0);
			}
		}
	}

	@Test
	public void raceTargetMetComparesPointsWithTargetPoints() {
		Game g = Game.start(false);
		GameModel gm = newGame(g, 1, 2, SeasonSet.Season2016, 6);
		Race race = gm.getRace();
		Team user = gm.getUserTeam();
		Driver a = user.getDriver(0);
		Driver b = user.getDriver(1);
		int ta = a.getTarget(race);
		int tb = b.getTarget(race);
		assertTrue("the 3rd team's drivers are targeted into the points", ta + tb > 3 && ta <= 10 && tb <= 10);

		result(a, race, ta, false);
		result(b, race, tb, false);
		assertEquals(0, TeamUtils.raceTargetMet(gm, user, race));
		// Swapped places score the same points.
		result(a, race, tb, false);
		result(b, race, ta, false);
		assertEquals(0, TeamUtils.raceTargetMet(gm, user, race));
		result(a, race, 1, false);
		result(b, race, 2, false);
		assertEquals(1, TeamUtils.raceTargetMet(gm, user, race));
		// Retired at the back scores nothing.
		result(a, race, 21, true);
		result(b, race, 22, true);
		assertEquals(-1, TeamUtils.raceTargetMet(gm, user, race));
		// One better and one worse: the points decide.
		result(a, race, 1, false);
		result(b, race, 22, true);
		assertEquals(Integer.signum(25 - RacingUtils.getPoints(gm.getSeasonSet(), ta, 0)
				- RacingUtils.getPoints(gm.getSeasonSet(), tb, 0)), TeamUtils.raceTargetMet(gm, user, race));
	}

	static void result(Driver d, Race race, int position, boolean retired) {
		d.addDriverSeasonRace(race, new DriverSeasonRace(position, position, 100f, retired));
	}

	/** Subjects of the user's emails, and of every team's, in order. */
	static List<String> emails(GameModel gm) {
		List<String> subjects = new ArrayList<String>();
		for (Team t : gm.getTeams()) {
			for (Email e : t.getEmails()) {
				subjects.add(t.getName() + ": " + e.getSubject());
			}
		}
		return subjects;
	}

	@Test
	public void rebuildingTheHomeScreenSendsNoEmailTwice() {
		Game g = Game.start(false);
		GameModel gm = newGame(g, 1, 5, SeasonSet.Season2016, 6);
		// At the season's start, after a race and after the last race.
		for (int stage = 0; stage < 3; stage++) {
			List<String> before = emails(gm);
			g.ga.setScene(SceneEnum.MANAGE_HOME);
			g.ga.setScene(SceneEnum.MANAGE_HOME);
			assertEquals("stage " + stage, before, emails(gm));
			if (stage == 0) {
				runWeekend(startWeekend(g), 8).leaveRace();
			} else {
				playSeason(g, 8);
			}
		}
	}

	@Test
	public void raceTargetsCoverEveryRemainingRaceAfterCarChanges() {
		Game g = Game.start(false);
		GameModel gm = newGame(g, 1, 8, SeasonSet.Season2016, 6);
		runWeekend(startWeekend(g), 8).leaveRace();
		assertRaceTargets(gm);
		// A garage upgrade of the car sets the remaining races' targets again and rewrites this
		// race's pre-race email.
		Team user = gm.getUserTeam();
		Race race = gm.getRace();
		int before = user.getDriver(0).getTarget(race);
		PreRaceTargetsEmail email = null;
		for (Email e : user.getEmails()) {
			if (e instanceof PreRaceTargetsEmail && ((PreRaceTargetsEmail) e).getIndex() == gm.getRaceIndex()) {
				email = (PreRaceTargetsEmail) e;
			}
		}
		email.setRead(true);
		user.getSpeedDevelopment().setValue(20);
		user.getCorneringDevelopment().setValue(20);
		assertRaceTargets(gm);
		int after = user.getDriver(0).getTarget(race);
		assertTrue(before + " -> " + after, after < before);
		assertFalse(email.getRead());
		assertTrue(email.getBody().contains(" target: " + RacingUtils.getPosText(after)));
	}

	@Test
	public void aBuiltInDriversAbilityAndAgeCanBeSetAgain() {
		Game g = Game.start(false);
		GameModel gm = newGame(g, 1, 0, SeasonSet.Season2016, 6);
		// The built-in drivers' age models are made from fixed values.
		DriverAgeModel dam = gm.getDrivers()[0].getDriverAgeModel();
		dam.setAbility(18);
		assertEquals(18, dam.getPeakAbility());
		dam.setAge(45);
		assertEquals(45, dam.getAge());
		assertTrue(dam.isRetiringNextSeason());
	}

	@Test
	public void restoringADevelopmentsBackUpGivesBackWhatItsLevelsCost() {
		Game g = Game.start(false);
		GameModel gm = newGame(g, 1, 0, SeasonSet.Season2016, 6);
		Team user = gm.getUserTeam();
		Development d = user.getSpeedDevelopment();
		int coins = user.getCoins();
		int value = d.getValue();
		d.backUp();
		// Coins past the limit buy a level; the restore takes it back and refunds the coins.
		d.setCoins(user, d.getLimit() + 3);
		assertEquals(value + 1, d.getValue());
		d.restoreBackUp();
		assertEquals(value, d.getValue());
		assertEquals(coins, user.getCoins());
		// Coins taken out past the limit lose a level; the restore gives it back for its cost.
		d.setCoins(user, -d.getLimit() - 3);
		assertEquals(value - 1, d.getValue());
		d.restoreBackUp();
		assertEquals(value, d.getValue());
		assertEquals(coins, user.getCoins());
	}
}
