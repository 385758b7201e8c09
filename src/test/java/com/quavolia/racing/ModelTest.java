package com.quavolia.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quavolia.racing.gamemodel.DecisionEmail;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverSeasonRace;
import com.quavolia.racing.gamemodel.Email;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.PreRaceTargetsEmail;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.objects.CoinEvent;
import com.quavolia.racing.objects.CustomName;
import com.quavolia.racing.objects.DriverNegoitation;
import com.quavolia.racing.objects.NegotiateProcess;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.racemodel.RaceWeather;
import com.quavolia.racing.ui.NegotiationPopup;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.stats.TeamSeason;
import com.quavolia.racing.ui.home.team.hire.NegotiationsTab;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.CoinUtils;
import com.quavolia.racing.util.CustomNameUtils;
import com.quavolia.racing.util.NegotiationUtils;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.SceneEnum;
import com.quavolia.racing.util.TeamUtils;
import com.quavolia.racing.util.WeatherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The game model's jobs, driven as the program drives them: a new game, a race weekend, the
 * season's end and the next season, the driver market, saving and loading.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

	// *****************************************************************************************
	// Helpers: the steps the screens take
	// *****************************************************************************************

	/** "Start Game" in the menu: GameCreateTab passes difficulty 0, the slot, the team index. */
	static GameModel newGame(Game g, int slot, int teamIndex, SeasonSet ss, int races) {
		g.ga.createNewGame(0, slot, teamIndex, ss, races, null, true, true);
		return g.ga.getGameModel();
	}

	/** "Next Race" (HomeScene.startRace) to the race scene in qualifying. */
	static RaceScene startWeekend(Game g) {
		g.ga.setScene(SceneEnum.QUALIFYING);
		return (RaceScene) g.scene();
	}

	/**
	 * Runs qualifying and the race as the scene's update handler does, after "Start Qualifying"
	 * and "Start Race", at the given game speed (the speed slider's 0..8; the game starts at 2).
	 */
	static RaceModel runWeekend(RaceScene rs, int speed) {
		RaceModel rm = rs.getRaceModel();
		rm.setSpeedMultipler(speed);
		rs.setStarted(true);
		for (int i = 0; rm.getType() == SceneEnum.QUALIFYING; i++) {
			assertTrue("qualifying never ends", i < 5000);
			rs.eachFrame();
		}
		rs.setStarted(true);
		for (int i = 0; !rm.isRaceOver(); i++) {
			assertTrue("race never ends", i < 100000);
			rs.eachFrame();
		}
		return rm;
	}

	/** Every race of the season, each left through "Leave Race". */
	static void playSeason(Game g, int speed) {
		GameModel gm = g.ga.getGameModel();
		while (!gm.isSeasonOver()) {
			runWeekend(startWeekend(g), speed).leaveRace();
		}
	}

	/** The slot file read as GameSlotButton.refresh reads it. */
	static GameModel readSlot(GameActivity ga, int slot) throws Exception {
		FileInputStream fis = ga.openFileInput(String.valueOf(slot));
		try (ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(fis))) {
			return (GameModel) ois.readObject();
		}
	}

	static Set<Integer> oneTo(int n) {
		Set<Integer> s = new HashSet<Integer>();
		for (int i = 1; i <= n; i++) {
			s.add(i);
		}
		return s;
	}

	/** Each remaining race has a target per driver, and a race's targets rank all drivers. */
	static void assertRaceTargets(GameModel gm) {
		Driver[] drivers = gm.getDrivers();
		for (int r = gm.getRaceIndex(); r < gm.getRaces().length; r++) {
			Set<Integer> targets = new HashSet<Integer>();
			for (Driver d : drivers) {
				assertTrue(d.getName() + " has no target for race " + r,
						d.getCDS().getTargets().containsKey(gm.getRaces()[r].getIndex()));
				targets.add(d.getTarget(gm.getRaces()[r]));
			}
			assertEquals("targets of race " + r, oneTo(drivers.length), targets);
		}
	}

	static int countEmails(Team t, String subjectPart) {
		int n = 0;
		for (Email e : t.getEmails()) {
			if (e.getSubject().contains(subjectPart)) {
				n++;
			}
		}
		return n;
	}

	// *****************************************************************************************
	// 1. A new game
	// *****************************************************************************************

	@Test
	public void newGameHasItsSeasonAndIsSavedToTheSlot() throws Exception {
		Game g = Game.start(false);
		GameModel gm = newGame(g, 2, 4, SeasonSet.Season2015, 10);
		assertTrue(g.scene() instanceof HomeScene);
		assertEquals(1, gm.getSeason());
		assertEquals(0, gm.getRaceIndex());
		assertEquals(2, gm.getSlot());

		// The season's first 10 races, numbered in calendar order.
		assertEquals(10, gm.getRaces().length);
		assertSame(Race.AUS2015, gm.getRaces()[0]);
		for (int i = 0; i < 10; i++) {
			assertEquals(i, gm.getRaces()[i].getIndex());
		}

		// Teams ranked by strength (the menu lists them so): index 4 is the user's, target 5th.
		Team[] teams = gm.getTeams();
		assertSame(teams[4], gm.getUserTeam());
		Set<Integer> targets = new HashSet<Integer>();
		for (int i = 0; i < teams.length; i++) {
			assertEquals(i + 1, teams[i].getSeasonTarget());
			assertEquals(i + 1, teams[i].getPosition());
			targets.add(teams[i].getSeasonTarget(0));
		}
		assertEquals(oneTo(teams.length), targets);

		// Two distinct drivers per team with a season record, a salary from their ability, and
		// Lite's one-season contracts.
		Set<Driver> drivers = new HashSet<Driver>();
		for (Team t : teams) {
			for (Driver d : t.getDrivers()) {
				assertSame(t, d.getTeam());
				assertEquals(1, d.getDriverSeasons().size());
				assertEquals(TeamUtils.getSalary(d, t, d.getDriverAgeModel().getCurrentAbility(), 0), d.getSalary());
				assertEquals(1, d.getContractLength());
				drivers.add(d);
			}
		}
		assertEquals(teams.length * 2, drivers.size());
		assertTrue(gm.getSponsors().length > 0);
		assertRaceTargets(gm);
		// Each driver starts on his ability curve: no ability emails at the start.
		for (Team t : teams) {
			assertEquals(0, countEmails(t, " improves!") + countEmails(t, " worsens"));
		}

		// Start-of-season emails: the season target, the prize funding, the first race's targets.
		Team user = gm.getUserTeam();
		boolean seasonTarget = false;
		boolean funding = false;
		boolean firstRace = false;
		for (Email e : user.getEmails()) {
			seasonTarget |= e.getBody().contains("target of " + RacingUtils.getPosText(user.getSeasonTarget()));
			funding |= e.getType() == Email.FUNDING && e.getBody().contains("" + user.getFundingCoins(gm, 1));
			firstRace |= e instanceof PreRaceTargetsEmail && ((PreRaceTargetsEmail) e).getIndex() == 0;
		}
		assertTrue(seasonTarget);
		assertTrue(funding);
		assertTrue(firstRace);

		// The slot's file holds the game, readable as the slot card reads it (no activity).
		GameModel saved = readSlot(g.ga, 2);
		assertEquals(user.getName(), saved.getUserTeam().getName());
		assertEquals(1, saved.getSeason());
		assertEquals(0, saved.getRaceIndex());
		assertEquals(10, saved.getRaces().length);
		assertEquals(0, saved.getUserTeam().getPoints());
		assertEquals(5, saved.getUserTeam().getPosition());
	}

	@Test
	public void paidBuildsNewGamesGiveDriversAllTheirTeamRelationships() {
		Game g = Game.start(true);
		for (SeasonSet ss : new SeasonSet[] { SeasonSet.Season2015, SeasonSet.Season2016 }) {
			GameModel gm = newGame(g, 1, 0, ss, 6);
			assertEquals(ss.name(), Arrays.asList("Woking Tech", "Green Darts"), relationships(gm, "HEM"));
			assertEquals(ss.name(), Arrays.asList("Italy Red"), relationships(gm, "ALL"));
		}
		assertEquals(Arrays.asList("Blue Frank"), relationships(g.ga.getGameModel(), "BAA"));
	}

	/** The teams a built-in driver has a relationship with, by their names. */
	static List<String> relationships(GameModel gm, String shortName) {
		List<String> teams = new ArrayList<String>();
		for (Driver d : gm.getDrivers()) {
			if (d.getOriginalShortName().equals(shortName)) {
				for (Team t : d.getTeamRels()) {
					teams.add(t.getOriginalName());
				}
			}
		}
		return teams;
	}

	// *****************************************************************************************
	// 2. A race weekend
	// *****************************************************************************************

	@Test
	public void raceWeekendGivesResultsPointsAndUpdatesTheModel() throws Exception {
		Game g = Game.start(false);
		GameModel gm = newGame(g, 1, 3, SeasonSet.Season2016, 6);
		Race race = gm.getRace();
		Team user = gm.getUserTeam();
		int drivers = gm.getDrivers().length;
		HashMap<Team, Integer> coins = new HashMap<Team, Integer>();
		for (Team t : gm.getTeams()) {
			coins.put(t, t.getCoins());
		}

		RaceScene rs = startWeekend(g);
		RaceModel rm = rs.getRaceModel();
		// Qualifying starts in the first qualifying waypoint's weather.
		RaceWeather[] qw = WeatherUtils.getWeather(gm, SceneEnum.QUALIFYING);
		assertEquals(RacingUtils.getWeather(race, qw[0].mWeather), rm.getCurrentWeather());

		rm.setSpeedMultipler(RaceModel.START_SPEED);
		rs.setStarted(true);
		while (rm.getType() == SceneEnum.QUALIFYING) {
			rs.eachFrame();
		}
		// The grid: every driver has his own qualifying place and starts from it, in the race's
		// first waypoint's weather.
		Set<Integer> grid = new HashSet<Integer>();
		for (RaceDriver rd : rm.getRaceDrivers()) {
			grid.add(rd.getQualyPosition());
			assertEquals(rd.getQualyPosition(), rd.getRacePosition());
		}
		assertEquals(oneTo(drivers), grid);
		// Every car plans two or three stops from the race's strategy.
		for (RaceDriver rd : rm.getRaceDrivers()) {
			assertTrue(rd.getStrategy() == 2 || rd.getStrategy() == 3);
		}
		RaceWeather[] rw = WeatherUtils.getWeather(gm, SceneEnum.RACE);
		assertEquals(RacingUtils.getWeather(race, rw[0].mWeather), rm.getCurrentWeather());

		rs.setStarted(true);
		while (!rm.isRaceOver()) {
			rs.eachFrame();
			// Retirements come by chance; the safety car comes out only after a car crashed out.
			if (rm.isInSafetyCarPeriod()) {
				boolean crash = false;
				for (RaceDriver rd : rm.getRaceDrivers()) {
					crash |= rd.isRetired();
				}
				assertTrue(crash);
			}
		}
		// The weather stays within the levels of the race's waypoints.
		int low = 5;
		int high = 0;
		for (RaceWeather w : rw) {
			low = Math.min(low, w.mWeather);
			high = Math.max(high, w.mWeather);
		}
		assertTrue(rm.getCurrentWeather().mIndex >= low && rm.getCurrentWeather().mIndex <= high);

		// Results: distinct places; the winner did the full distance; cars are classified by laps
		// done; every car has a lap time per lap, and finishers made their stops.
		Set<Integer> places = new HashSet<Integer>();
		int points = 0;
		for (RaceDriver rd : rm.getRaceDrivers()) {
			places.add(rd.getRacePosition());
			points += RacingUtils.getPoints(gm.getSeasonSet(), rd.getRacePosition(), race.getIndex());
			if (rd.getRacePosition() == 1) {
				assertEquals(race.getLaps(), rd.getLaps());
			}
			assertEquals(rd.getLaps(), rd.getLapTimes().size());
			for (RaceDriver o : rm.getRaceDrivers()) {
				if (rd.getLaps() > o.getLaps()) {
					assertTrue(rd.getRacePosition() < o.getRacePosition());
				}
			}
			if (!rd.isRetired()) {
				assertTrue(rd.getPitstopCount() >= 1 && rd.getPitstopCount() <= 3);
				assertTrue(rd.getFastestLapFrames() > 0);
			}
		}
		assertEquals(oneTo(drivers), places);
		assertEquals(25 + 18 + 15 + 12 + 10 + 8 + 6 + 4 + 2 + 1, points);

		// "Leave Race": results stored, standings, coins, emails, the next race, saved, home.
		rm.leaveRace();
		assertEquals(1, gm.getRaceIndex());
		assertTrue(g.scene() instanceof HomeScene);
		Driver leader = null;
		for (RaceDriver rd : rm.getRaceDrivers()) {
			Driver d = rd.getDriver();
			DriverSeasonRace dsr = d.getCDS().getDriverSeasonRaces().get(race.getIndex());
			assertEquals(rd.getQualyPosition(), dsr.qualifyingPosition);
			assertEquals(rd.getRacePosition(), dsr.racePosition);
			assertEquals(rd.isRetired(), dsr.retired);
			assertEquals(RacingUtils.getPoints(gm.getSeasonSet(), rd.getRacePosition(), 0), d.getPoints());
			if (rd.getRacePosition() == 1) {
				leader = d;
			}
		}
		assertEquals(1, leader.getPosition());
		assertSame(leader, RacingUtils.getRacePosition(gm, race, 1));
		for (Team t : gm.getTeams()) {
			for (Team o : gm.getTeams()) {
				if (t.getPoints() > o.getPoints()) {
					assertTrue(t.getPosition() < o.getPosition());
				}
			}
			int earned = 0;
			for (CoinEvent e : CoinUtils.getTeamCoinEvents(gm, t, race)) {
				earned += e.getCoins();
			}
			assertEquals(t.getName(), coins.get(t) + earned, t.getCoins());
		}
		String result = null;
		for (Email e : user.getEmails()) {
			if (e.getSubject().equals(race.getName() + " Result")) {
				result = e.getBody();
			}
		}
		assertNotNull(result);
		for (Driver d : user.getDrivers()) {
			assertTrue(result.contains(d.getName()));
		}
		assertEquals(1, readSlot(g.ga, 1).getRaceIndex());
	}

	// *****************************************************************************************
	// 3. The season's end and the next season
	// *****************************************************************************************

	@Test
	public void seasonEndCountsTheChampionAndResetSeasonStartsTheNext() throws Exception {
		Game g = Game.start(false);
		GameModel gm = newGame(g, 1, 6, SeasonSet.Season2016, 6);
		HashMap<Driver, Integer> titles = new HashMap<Driver, Integer>();
		for (Driver d : gm.getDrivers()) {
			titles.put(d, d.getTotalChampionships());
		}
		playSeason(g, 8);

		// The champion gets his title once; the season review goes to the user.
		Driver champion = null;
		for (Driver d : gm.getDrivers()) {
			if (d.getPosition() == 1) {
				champion = d;
			}
			assertEquals((int) titles.get(d) + (d.getPosition() == 1 ? 1 : 0), d.getTotalChampionships());
		}
		assertNotNull(champion);
		assertEquals(1, countEmails(gm.getUserTeam(), "2016 Season Review"));

		// The user signs two drivers interested in his team, then starts the next season
		// (HomeMenu's Next Season).
		HomeScene hs = (HomeScene) g.scene();
		ArrayList<Driver> retiring = new ArrayList<Driver>();
		for (Driver d : gm.getDrivers()) {
			if (d.getDriverAgeModel().isRetiringNextSeason()) {
				retiring.add(d);
			}
		}
		assertFalse("the 2016 set has a driver retiring after 2016", retiring.isEmpty());
		// An open job offer blocks hiring, so it is answered first.
		declineDecisions(gm);
		Driver[] hired = interestedDrivers(gm, hs, false);
		hire(hs, hired[0], 0);
		hire(hs, hired[1], 1);
		HashMap<Team, Object> nextSponsors = new HashMap<Team, Object>();
		for (Team t : gm.getTeams()) {
			nextSponsors.put(t, t.getNextSponsor());
		}
		HashMap<Driver, Integer> ages = new HashMap<Driver, Integer>();
		for (Driver d : gm.getDrivers()) {
			ages.put(d, d.getAge());
		}
		Team user = gm.getUserTeam();
		int oldSpeed = user.getSpeed();
		int oldCornering = user.getCornering();
		int nextCar = user.getNextCarDevelopment().getValue();

		gm.resetSeason();
		// Targets for every race of the new season before any home screen is built.
		assertRaceTargets(gm);
		for (Team t : gm.getTeams()) {
			// Sponsors signed for next season are now the teams' sponsors.
			assertSame(nextSponsors.get(t), t.getCurrentSponsor());
			assertNull(t.getNextSponsor());
		}
		gm.saveGame();
		g.ga.setScene(SceneEnum.MANAGE_HOME);

		assertEquals(2, gm.getSeason());
		assertEquals(2017, gm.getSeasonYear());
		assertEquals(0, gm.getRaceIndex());
		assertFalse(gm.isSeasonOver());
		// Drivers are a year older; each retiring driver's seat went to a new 18-year-old who
		// takes his number.
		assertSame(hired[0], user.getDriver(0));
		assertSame(hired[1], user.getDriver(1));
		List<Driver> grid = Arrays.asList(gm.getDrivers());
		for (Driver retiree : retiring) {
			assertFalse(grid.contains(retiree));
			assertEquals(2016, retiree.getRetiredYear());
			Driver youth = null;
			for (Driver d : grid) {
				if (d.getNumber() == retiree.getNumber()) {
					youth = d;
				}
			}
			assertFalse(ages.containsKey(youth));
			assertTrue(youth.isGenerated());
			assertEquals(18, youth.getAge());
			assertTrue(youth.getTeam().getDrivers()[0] == youth || youth.getTeam().getDrivers()[1] == youth);
		}
		for (Driver d : gm.getDrivers()) {
			assertFalse(d.getName(), d.getDriverAgeModel().isRetired());
			assertEquals(2, d.getCDS().getSeason());
			if (ages.containsKey(d)) {
				assertEquals(ages.get(d) + 1, d.getAge());
			}
		}
		// The next car: the user's invested level (None -2 .. Exceptional +2) on both stats.
		assertEquals(RacingUtils.cleanStat(oldSpeed + nextCar - 2), user.getSpeed());
		assertEquals(RacingUtils.cleanStat(oldCornering + nextCar - 2), user.getCornering());
		// New season targets and race targets; last season's history is kept for the standings.
		Set<Integer> targets = new HashSet<Integer>();
		for (Team t : gm.getTeams()) {
			targets.add(t.getSeasonTarget(1));
			assertEquals(0, t.getPoints());
		}
		assertEquals(oneTo(gm.getTeams().length), targets);
		assertEquals(1, countEmails(user, "2017 Season Target"));
		assertEquals(gm.getDrivers().length, gm.getSeasonHistories(0).size());
		assertEquals(gm.getDrivers().length, gm.getSeasonHistories(1).size());
		int last = 0;
		for (TeamSeason ts : RacingUtils.getTeamSeasons(gm, 0)) {
			last += ts.getPoints();
		}
		int total = 0;
		for (int p = 1; p <= 10; p++) {
			total += RacingUtils.getPoints(SeasonSet.Season2016, p, 0);
		}
		assertEquals(6 * total, last);
		assertEquals(gm.getTeams().length, RacingUtils.getTeamSeasons(gm, 0).size());
		assertEquals(2, readSlot(g.ga, 1).getSeason());
	}

	/** The Hire button of the negotiation popup: the driver goes to the user's seat. */
	static void hire(HomeScene hs, Driver d, int seat) {
		NegotiationsTab nt = hs.getNegotiationsTab();
		NegotiateProcess np = nt.getInterestedDrivers().getNegotiateProcess();
		GameModel gm = d.getGameModel();
		boolean interested = np.isDriverInterested(gm.getUserTeam(), d);
		NegotiationPopup popup = nt.getNegoPopup();
		popup.setDriver(d, interested);
		assertTrue("the user can hire " + d.getName(), popup.canHire());
		int salary = d.getDriverAgeModel().isRetiringNextSeason() ? 0
				: TeamUtils.getSalary(d, gm.getUserTeam(), d.getDriverAgeModel().getCurrentAbility(), 0);
		(seat == 0 ? nt.getNegotiationSeat1() : nt.getNegotiationSeat2()).setDriver(d, hs, false, false, salary, 1);
	}

	/**
	 * Two drivers not retiring, from other teams if asked, whom the negotiation list shows
	 * interested in the user's team at their asking salary.
	 */
	static Driver[] interestedDrivers(GameModel gm, HomeScene hs, boolean otherTeams) {
		Team user = gm.getUserTeam();
		NegotiateProcess np = hs.getNegotiationsTab().getInterestedDrivers().getNegotiateProcess();
		Driver[] found = new Driver[2];
		int n = 0;
		for (Driver d : gm.getDrivers()) {
			DriverNegoitation neo = NegotiationUtils.getDriverNeo(gm, d);
			boolean interested = np.isDriverInterested(user, d);
			if (n < 2 && !(otherTeams && d.getTeam().equals(user)) && !d.getDriverAgeModel().isRetiringNextSeason()
					&& NegotiationUtils.getInterest(neo, user, interested, np) >= 1f) {
				found[n++] = d;
			}
		}
		assertEquals("two drivers are interested in the user's team", 2, n);
		return found;
	}

	/** Declines any offer to change team, as the email tab's decline button does. */
	static void declineDecisions(GameModel gm) {
		for (Email e : gm.getUserTeam().getEmails()) {
			if (e instanceof DecisionEmail && !e.isActioned()) {
				((DecisionEmail) e).onNegative();
			}
		}
	}

	// *****************************************************************************************
	// 4. Driver negotiations and the driver market
	// *****************************************************************************************

	@Test
	public void driverMarketEndsWithNextSeasonsLineUps() throws Exception {
		Game g = Game.start(false);
		GameModel gm = newGame(g, 1, 2, SeasonSet.Season2016, 6);
		// Market news at the negotiation points of the season, once per race however often the
		// home screen is built.
		g.ga.setScene(SceneEnum.MANAGE_HOME);
		assertEquals(1, countEmails(gm.getUserTeam(), "Driver Market"));
		playSeason(g, 8);
		assertEquals(6, countEmails(gm.getUserTeam(), "Driver Market"));

		// The user hires two drivers of other teams interested in his team, from the
		// negotiation list.
		HomeScene hs = (HomeScene) g.scene();
		Team user = gm.getUserTeam();
		declineDecisions(gm);
		Driver[] hired = interestedDrivers(gm, hs, true);
		hire(hs, hired[0], 0);
		hire(hs, hired[1], 1);
		assertTrue(hs.getNegotiationsTab().isFinished());

		gm.resetSeason();

		// Next season's line-ups: the user's two signings, every seat filled by a different
		// driver who knows his team, contracts and salaries within the limits.
		assertSame(hired[0], user.getDriver(0));
		assertSame(hired[1], user.getDriver(1));
		assertEquals(hired[0].getNewSalary(), hired[0].getSalary());
		Set<Driver> seated = new HashSet<Driver>();
		for (Team t : gm.getTeams()) {
			assertNull(t.getDriversNew()[0]);
			assertNull(t.getDriversNew()[1]);
			for (Driver d : t.getDrivers()) {
				assertSame(t, d.getTeam());
				assertTrue(seated.add(d));
				assertTrue(d.getContractLength() >= 1 && d.getContractLength() <= NegotiationUtils.CONTRACT_UPPER_LIMIT);
				assertTrue(d.getSalary() >= 0 && d.getSalary() <= NegotiationUtils.SALARY_UPPER_LIMIT);
			}
			// Every team was told the line-ups.
			assertEquals(1, countEmails(t, "2017 Driver Line-ups"));
		}
		String lineUps = null;
		for (Email e : user.getEmails()) {
			if (e.getSubject().equals("2017 Driver Line-ups")) {
				lineUps = e.getBody();
			}
		}
		for (Driver d : hired) {
			assertTrue(lineUps, lineUps.contains(user.getName() + ": " + d.getName() + " replaces "));
		}
	}

	// *****************************************************************************************
	// 5. Saving and loading
	// *****************************************************************************************

	@Test
	public void savedGameLoadsBackReindexedAndCustomNamesComeBack() throws Exception {
		Game g = Game.start(false);
		GameModel gm = newGame(g, 1, 0, SeasonSet.Season2016, 6);
		runWeekend(startWeekend(g), 8).leaveRace();
		String team = gm.getUserTeam().getName();
		int points = gm.getUserTeam().getPoints();

		// Another game on another calendar numbers the shared races its own way: Bahrain is the
		// 2nd race in 2016 and the 4th in 2015.
		newGame(g, 2, 0, SeasonSet.Season2015, 10);
		assertEquals(3, Race.BAH2015.getIndex());

		// The slot card reads the file without an activity.
		GameModel loaded = readSlot(g.ga, 1);
		assertEquals(points, loaded.getUserTeam().getPoints());
		assertEquals(team, loaded.getUserTeam().getName());
		// Loading works the standings out again from the stored results (positions wiped here
		// to see it) and numbers the races for this calendar.
		for (Team t : loaded.getTeams()) {
			t.setPosition(0);
		}
		for (Driver d : loaded.getDrivers()) {
			d.setPosition(0);
		}
		g.ga.loadGame(loaded);
		assertSame(loaded, g.ga.getGameModel());
		assertTrue(g.scene() instanceof HomeScene);
		assertEquals(1, Race.BAH2015.getIndex());
		assertSame(Race.BAH2015, loaded.getRace());
		assertEquals(1, loaded.getRaceIndex());
		Set<Integer> places = new HashSet<Integer>();
		for (Driver d : loaded.getDrivers()) {
			places.add(d.getPosition());
			for (Driver o : loaded.getDrivers()) {
				if (d.getPoints() > o.getPoints()) {
					assertTrue(d.getPosition() < o.getPosition());
				}
			}
		}
		assertEquals(oneTo(loaded.getDrivers().length), places);
		for (Team t : loaded.getTeams()) {
			assertTrue(t.getPosition() > 0);
			for (Team o : loaded.getTeams()) {
				if (t.getPoints() > o.getPoints()) {
					assertTrue(t.getPosition() < o.getPosition());
				}
			}
		}
		// It races on from there.
		runWeekend(startWeekend(g), 8).leaveRace();
		assertEquals(2, loaded.getRaceIndex());

		// Custom names go to names.dat and come back; a new game of that year uses them.
		Team original = gm.getTeams()[0];
		String originalName = original.getOriginalName();
		Driver d1 = original.getDriver(0);
		Driver d2 = original.getDriver(1);
		CustomNameUtils.add(new CustomName(2016, originalName, "Test Team", d1.getOriginalName(), d2.getOriginalName(),
				d1.getOriginalShortName(), d2.getOriginalShortName(), "Newname", d2.getOriginalName(), "NEW",
				d2.getOriginalShortName()), g.ga.getCustomNames().mCustomNames);
		g.ga.saveCustomNames();

		// The next start of the game reads names.dat; its new games of 2016 carry the names.
		Game again = Game.start(false);
		assertEquals(1, again.ga.getCustomNames().mCustomNames.size());
		GameModel named = newGame(again, 3, 0, SeasonSet.Season2016, 6);
		Team renamed = null;
		for (Team t : named.getTeams()) {
			if (t.getOriginalName().equals(originalName)) {
				renamed = t;
			}
		}
		assertEquals("Test Team", renamed.getName());
		Driver first = renamed.getDriver(0).getOriginalName().equals(d1.getOriginalName()) ? renamed.getDriver(0) : renamed.getDriver(1);
		assertEquals("Newname", first.getName());
		assertEquals("NEW", first.getShortName());
	}
}
