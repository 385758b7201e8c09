package com.quavolia.racing.util;

import com.quavolia.racing.gamemodel.DecisionEmail;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverAgeModel;
import com.quavolia.racing.gamemodel.DriverSeason;
import com.quavolia.racing.gamemodel.DriverSeasonRace;
import com.quavolia.racing.gamemodel.Email;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.PreRaceTargetsEmail;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.objects.CoinEvent;
import com.quavolia.racing.objects.NewTeamDrivers;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.racemodel.WeatherEnum;
import com.quavolia.racing.ui.home.stats.TeamSeason;
import com.quavolia.racing.ui.race.GameActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.andengine.opengl.font.IFont;

/**
 * Static helpers for the game model: points and position text, lap time text, standings, season and
 * race targets, driver ageing and swaps, and the emails sent through a season.
 */
public class RacingUtils {

	// Championship points per finishing position, from 1st down.
	private static final int[] POINTS_1993 = { 10, 6, 4, 3, 2, 1 };
	private static final int[] POINTS_2015 = { 25, 18, 15, 12, 10, 8, 6, 4, 2, 1 };

	// Seasons a driver must spend at one team before he takes it as a favourite team.
	private static final int RELATIONSHIP_SEASONS = 3;

	// *****************************************************************************************
	// Text and number helpers
	// *****************************************************************************************

	/**
	 * Ordinal text: 1st, 2nd, 3rd, 4th, 11th, 12th, 13th, 21st. A position of 0 or below (nothing
	 * placed yet) gives "-".
	 */
	public static String getPosText(int n) {
		if (n <= 0) {
			return "-";
		}
		String suffix = "th";
		// 11, 12 and 13 (and 111...) keep "th".
		if (n % 100 < 11 || n % 100 > 13) {
			switch (n % 10) {
			case 1:
				suffix = "st";
				break;
			case 2:
				suffix = "nd";
				break;
			case 3:
				suffix = "rd";
				break;
			}
		}
		return n + suffix;
	}

	/**
	 * Championship points for a finishing position: 10-6-4-3-2-1 in the 1993 set, 25-18-15-12-10-8-
	 * 6-4-2-1 otherwise. Every race scores the same. No result (0 or -1) and places outside the
	 * scoring ones give 0.
	 */
	public static int getPoints(SeasonSet set, int position, int raceIndex) {
		final int[] table = (set == SeasonSet.Season1993) ? POINTS_1993 : POINTS_2015;
		return (position >= 1 && position <= table.length) ? table[position - 1] : 0;
	}

	/**
	 * A lap time from frames; frames times multi is seconds. For example "1:32.456".
	 */
	public static String renderLapTime(float frames, float multi) {
		return renderLapTime(true, frames, multi);
	}

	/**
	 * With leader set, an absolute time: "1:32.456", or "1:32:05.123" from an hour up. Otherwise a
	 * gap: "+0.456", "+1:02.456", and "-0.456" for a negative gap. Never longer than 16 characters
	 * for times under 100 hours.
	 */
	public static String renderLapTime(boolean leader, float frames, float multi) {
		return formatTime(leader, frames * multi, 1000);
	}

	/**
	 * The compact form of renderLapTime, to tenths: "+1.2", "+1:02.4", or "1:32.4" for the leader.
	 */
	public static String renderShortLapTime(boolean leader, float frames, float multi) {
		return formatTime(leader, frames * multi, 10);
	}

	/**
	 * Absolute times always show minutes; gaps show them only from a minute up. scale is 1000 for
	 * thousandths or 10 for tenths.
	 */
	private static String formatTime(boolean absolute, float seconds, int scale) {
		final long units = Math.round(Math.abs((double) seconds) * scale);
		final long whole = units / scale;
		final long hours = whole / 3600;
		final long minutes = (whole / 60) % 60;
		final long secs = whole % 60;
		final StringBuilder sb = new StringBuilder();
		if (!absolute) {
			sb.append(seconds < 0 && units > 0 ? "-" : "+");
		}
		if (hours > 0) {
			sb.append(hours).append(':').append(pad(minutes, 2)).append(':').append(pad(secs, 2));
		} else if (minutes > 0 || absolute) {
			sb.append(minutes).append(':').append(pad(secs, 2));
		} else {
			sb.append(secs);
		}
		sb.append('.').append(pad(units % scale, scale == 1000 ? 3 : 1));
		return sb.toString();
	}

	private static String pad(long value, int digits) {
		String s = String.valueOf(value);
		while (s.length() < digits) {
			s = "0" + s;
		}
		return s;
	}

	/**
	 * Word-wraps text to a width in the given font; the same as GameActivity.getNormalizedText.
	 */
	public static String getNormalizedText(IFont font, String text, float maxWidth) {
		return GameActivity.getNormalizedText(font, text, maxWidth);
	}

	/**
	 * Clamps a driver stat to 0..Driver.MAX_STAT.
	 */
	public static int cleanStat(int v) {
		return Math.max(0, Math.min(Driver.MAX_STAT, v));
	}

	// *****************************************************************************************
	// Standings
	// *****************************************************************************************

	/**
	 * Writes the current standings into every team's and driver's position, from stored results
	 * only (a freshly loaded model has no GameActivity and unstamped race indexes). Ties keep the
	 * teams' array order, so before any race the team positions follow the season targets.
	 */
	public static void refreshPositions(GameModel gm) {
		refreshTeamPositions(gm.getTeams());
		// getDrivers builds a new array, so sorting it leaves the teams alone.
		final Driver[] drivers = gm.getDrivers();
		Arrays.sort(drivers);
		for (int i = 0; i < drivers.length; i++) {
			drivers[i].setPosition(i + 1);
		}
	}

	/**
	 * Sets each team's position to its rank in the teams' natural order, on a copy so the argument
	 * keeps its order. Full ties keep the argument's order.
	 */
	public static void refreshTeamPositions(Team[] teams) {
		final Team[] sorted = Arrays.copyOf(teams, teams.length);
		Arrays.sort(sorted);
		for (int i = 0; i < sorted.length; i++) {
			sorted[i].setPosition(i + 1);
		}
	}

	/**
	 * Sorts the model's own team array into the teams' natural order.
	 */
	public static void sortTeams(GameModel gm) {
		Arrays.sort(gm.getTeams());
	}

	/**
	 * The current driver who finished the given race of this season in the given position, or
	 * null if none did (the race is not yet run).
	 */
	public static Driver getRacePosition(GameModel gm, Race race, int position) {
		for (Driver driver : gm.getDrivers()) {
			final DriverSeasonRace result = driver.getCDS().getDriverSeasonRaces().get(race.getIndex());
			if (result != null && result.racePosition == position) {
				return driver;
			}
		}
		return null;
	}

	/**
	 * One TeamSeason per team of the season with the given history index (0 = first season), each
	 * holding its two drivers' records. Teams are matched by name, since each record holds a copy
	 * of its team. The list is new and unsorted.
	 */
	public static ArrayList<TeamSeason> getTeamSeasons(GameModel gm, int season) {
		final ArrayList<TeamSeason> teamSeasons = new ArrayList<TeamSeason>();
		for (DriverSeason ds : gm.getSeasonHistories(season)) {
			TeamSeason teamSeason = null;
			for (TeamSeason ts : teamSeasons) {
				if (ts.getTeam().equals(ds.getTeam())) {
					teamSeason = ts;
				}
			}
			if (teamSeason == null) {
				teamSeason = new TeamSeason(ds.getTeam(), gm, season);
				teamSeasons.add(teamSeason);
			}
			teamSeason.addDriverSeason(ds);
		}
		return teamSeasons;
	}

	// *****************************************************************************************
	// Season and race targets
	// *****************************************************************************************

	/**
	 * Sets every team's target for the season with the given index (0 = first season): its rank by
	 * car and driver speed, 1 for the fastest. Equal teams keep the array order, and the array
	 * itself is not reordered.
	 */
	public static void setPreSeasonTargets(int season, Team[] teams) {
		final Team[] ranked = Arrays.copyOf(teams, teams.length);
		Arrays.sort(ranked, new Comparator<Team>() {
			@Override
			public int compare(Team lhs, Team rhs) {
				return Float.compare(rhs.getTeamAndDriverRaceSpeedFactor(), lhs.getTeamAndDriverRaceSpeedFactor());
			}
		});
		for (int i = 0; i < ranked.length; i++) {
			ranked[i].setSeasonTarget(season, i + 1);
		}
	}

	/**
	 * Sets each current driver's target for every race from the current one to the season's end:
	 * his rank among all drivers by team and driver speed on that track (1 = fastest, equal drivers
	 * in array order). Races that already have a target keep it unless replace is set. Drivers
	 * without a season record yet (a model still being built) are skipped.
	 */
	static void setRaceTargets(GameModel gm, boolean replace) {
		final Driver[] drivers = gm.getDrivers();
		final Race[] races = gm.getRaces();
		for (int r = gm.getRaceIndex(); r < races.length; r++) {
			final Race race = races[r];
			for (int i = 0; i < drivers.length; i++) {
				final Driver driver = drivers[i];
				if (driver.getDriverSeasons().size() == 0) {
					continue;
				}
				if (!replace && driver.getCDS().getTargets().containsKey(race.getIndex())) {
					continue;
				}
				final float factor = driver.getTeamAndDriverRaceSpeedFactor(race);
				int rank = 1;
				for (int j = 0; j < drivers.length; j++) {
					final float other = drivers[j].getTeamAndDriverRaceSpeedFactor(race);
					if (other > factor || (other == factor && j < i)) {
						rank++;
					}
				}
				driver.addTarget(race, rank);
			}
		}
	}

	/**
	 * The user team's pre-race email for the current race, or null if it has not been sent.
	 */
	static PreRaceTargetsEmail getPreRaceTargetsEmail(GameModel gm) {
		for (Email email : gm.getUserTeam().getEmails()) {
			if (email instanceof PreRaceTargetsEmail && ((PreRaceTargetsEmail) email).getIndex() == gm.getRaceIndex()) {
				return (PreRaceTargetsEmail) email;
			}
		}
		return null;
	}

	/**
	 * Sets the season's race targets (for drivers that already have a season record) and sends the
	 * user team its season target with the coin rewards, and its prize funding per race.
	 */
	public static void sendPreSeasonTargetsEmails(GameModel gm) {
		setRaceTargets(gm, false);

		final Team team = gm.getUserTeam();
		final int year = gm.getSeasonYear();
		team.addEmail(new Email(year + " Season Target", "The board has set " + team.getName() + " a target of "
				+ getPosText(team.getSeasonTarget()) + " in the " + year + " Constructors Championship.\n\n"
				+ "Finishing above the target earns " + CoinEvent.SEASON_TARGET_EXCEEDED.getCoins() + " Coins, matching it earns "
				+ CoinEvent.SEASON_TARGET_MET.getCoins() + " Coins and finishing below it earns "
				+ CoinEvent.SEASON_TARGET_MISSED.getCoins() + " Coins.\n\n"
				+ "Each race also has targets for our drivers, sent in the pre-race emails.  Beat them to earn "
				+ CoinEvent.RACE_TARGET_EXCEEDED.getCoins() + " Coins, miss them and it costs "
				+ (-CoinEvent.RACE_TARGET_MISSED.getCoins()) + " Coins."));

		final int funding = team.getFundingCoins(gm, gm.getSeason());
		team.addEmail(new Email(Email.FUNDING, year + " Prize Funding", "Based on last season's Constructors Championship position, "
				+ team.getName() + " will receive " + funding + " Coins of prize funding per Race in " + year + ", "
				+ (funding * gm.getRaces().length) + " Coins over the season."));
	}

	/**
	 * Sets any missing race targets, then sends the user team one pre-race email per race (none
	 * once the season is over). Safe to call on every home screen build.
	 */
	public static void sendPreRaceEmails(GameModel gm) {
		setRaceTargets(gm, false);
		if (!gm.isSeasonOver() && getPreRaceTargetsEmail(gm) == null) {
			gm.getUserTeam().addEmail(new PreRaceTargetsEmail(Email.RACE_PREVIEW, gm.getRace().getName() + " Race Targets", "", gm));
		}
	}

	// *****************************************************************************************
	// Races and weather
	// *****************************************************************************************

	/**
	 * The WeatherEnum for a weather level (its index, 0 CLEAR to 5 CYCLONE); levels outside are
	 * clamped.
	 */
	public static WeatherEnum getWeather(Race race, int level) {
		final WeatherEnum[] values = WeatherEnum.values();
		return values[Math.max(0, Math.min(values.length - 1, level))];
	}

	/**
	 * How easy overtaking is on a track, 0..20: high on straights, low on twisty tracks.
	 */
	public static int getRaceOvertakingStat(GameModel gm, Race race) {
		return cleanStat(Math.round((race.getSpeed() + Driver.MAX_STAT - race.getCornering()) / 2f));
	}

	/**
	 * The expected number of pit stops, from 2.0 where overtaking is hardest to 3.0 where it is
	 * easiest.
	 */
	public static float getRaceStrategy(GameModel gm, Race race) {
		return 2f + getRaceOvertakingStat(gm, race) / (float) Driver.MAX_STAT;
	}

	/**
	 * A seed fixed by the game, season and race, so the same weekend always draws the same.
	 */
	public static long getRandomSeed(GameModel gm) {
		return gm.hashCode() + gm.getSeason() * 10000L + gm.getRaceIndex() * 100L;
	}

	// *****************************************************************************************
	// Drivers
	// *****************************************************************************************

	/**
	 * A driver's ability at a point of his career: season is the game season, raceIndex of
	 * raceCount races into it. With raceCount 0 (construction and menu edits) it is his current age
	 * at the start of a season. The curve runs from the start ability at the start age up to the
	 * peak ability at the peak start (at least a year later), stays there to the peak end, then
	 * falls to the retire ability at the retire age (at least a year after the peak).
	 */
	public static int getDriverAbility(DriverAgeModel am, int season, int raceIndex, int raceCount) {
		float age = am.getAge();
		if (raceCount > 0) {
			final GameModel gm = am.getDriver().getGameModel();
			if (gm != null) {
				age -= gm.getSeason() - season;
			}
			age += raceIndex / (float) raceCount;
		}

		final float startAge = am.getStartAge();
		final float peakStart = Math.max(am.getPeakAgeStart(), startAge + 1);
		final float peakEnd = Math.max(am.getPeakAgeEnd(), peakStart);
		final float retireAge = Math.max(am.getRetireAge(), peakEnd + 1);

		float ability;
		if (age <= startAge) {
			ability = am.getStartAbility();
		} else if (age < peakStart) {
			ability = am.getStartAbility() + (am.getPeakAbility() - am.getStartAbility()) * (age - startAge) / (peakStart - startAge);
		} else if (age <= peakEnd) {
			ability = am.getPeakAbility();
		} else if (age < retireAge) {
			ability = am.getPeakAbility() + (am.getRetireAbility() - am.getPeakAbility()) * (age - peakEnd) / (retireAge - peakEnd);
		} else {
			ability = am.getRetireAbility();
		}
		return cleanStat(Math.round(ability));
	}

	/**
	 * Moves every driver's ability along his curve to the current race. With swap (new season),
	 * first replaces each driver who has reached his retire age by a new youth driver in the same
	 * seat, who keeps the seat's number and salary.
	 */
	public static void ageAndSwapDrivers(GameModel gm, boolean swap) {
		if (swap) {
			for (Team team : gm.getTeams()) {
				for (int slot = 0; slot < 2; slot++) {
					final Driver retiree = team.getDriver(slot);
					if (retiree.getDriverAgeModel().isRetired()) {
						swapDriver(gm, team, slot, retiree);
					}
				}
			}
		}
		for (Driver driver : gm.getDrivers()) {
			driver.getDriverAgeModel().refreshAbility(gm.getSeason(), gm.getRaceIndex(), gm.getRaces().length);
		}
	}

	private static void swapDriver(GameModel gm, Team team, int slot, Driver retiree) {
		final GameData.NationName name = GameData.getRandomNationName();
		final Driver youth = new Driver(true, gm, name.nation, name.shortName, name.longName, retiree.getNumber(),
				new DriverAgeModel(), 1, -1, -1, 0, 0, 0, gm.getRandom().nextInt(3));
		youth.setTeam(team);
		team.setDriverIndex(youth, slot);
		youth.setSalary(retiree.getSalary());
		// one season contracts outside Pro, as for every other driver
		youth.setContractLength(gm.getGameActivity().isPro() ? NegotiationUtils.calculateNewContract(retiree, youth, team) : 1);
		// this season's records were made before the swap
		youth.addDriverSeason(gm);

		// the retiree raced last season
		retiree.setRetiredYear(gm.getSeasonYear() - 1);
		if (retiree.getTotalChampionships() > 0) {
			gm.getTopDrivers().add(retiree);
		}

		team.addEmail(new Email(retiree.getName() + " Retires", retiree.getName() + " has retired from racing at the age of "
				+ retiree.getAge() + ".\n\nYouth driver " + youth.getName() + " takes his seat at " + team.getName()
				+ " for " + gm.getSeasonYear() + "."), gm);
	}

	/**
	 * A driver takes his team as a favourite team once he has won a race for it this season or has
	 * raced for it in three seasons. The user team is told of each new one.
	 */
	public static void refreshDriverRelationships(GameModel gm) {
		for (Driver driver : gm.getDrivers()) {
			final Team team = driver.getTeam();
			int seasons = 0;
			for (DriverSeason ds : driver.getDriverSeasons()) {
				if (team.equals(ds.getTeam())) {
					seasons++;
				}
			}
			if ((driver.getWins() > 0 || seasons >= RELATIONSHIP_SEASONS) && driver.addTeamRels(team)) {
				team.addEmail(new Email(driver.getName() + " Loves " + team.getName(), driver.getName()
						+ " has formed a long lasting relationship with " + team.getName()
						+ " and will be keener to stay with the team."), gm);
			}
		}
	}

	// *****************************************************************************************
	// Emails and season flow
	// *****************************************************************************************

	/**
	 * After a race (the model has already moved on, so the race is the RaceModel's): adds each
	 * team's coin events for the race to its coins, takes the garage backup and resets the
	 * development animation values, then sends the user team its result.
	 */
	public static void sendPostRaceEmails(GameModel gm, RaceModel rm) {
		final Race race = rm.getRace();
		final Team userTeam = gm.getUserTeam();
		int userCoins = 0;
		for (Team team : gm.getTeams()) {
			// Some events are shared constants whose coins change on every call, so sum at once.
			int coins = 0;
			for (CoinEvent event : CoinUtils.getTeamCoinEvents(gm, team, race)) {
				coins += event.getCoins();
			}
			team.setCoins(team.getCoins() + coins);
			team.setBackupDevelopmentValues();
			team.raceResetDevelopmentValues();
			if (team.equals(userTeam)) {
				userCoins = coins;
			}
		}

		String body = "";
		for (Driver driver : userTeam.getDrivers()) {
			final DriverSeasonRace result = driver.getCDS().getDriverSeasonRaces().get(race.getIndex());
			body += driver.getName() + ": " + (result.retired ? "Retired" : getPosText(result.racePosition))
					+ " (target " + getPosText(driver.getTarget(race)) + ")\n";
		}
		body += "\nCoins earned: " + CoinUtils.getCoinsString(userCoins) + ".  Spend them in the Garage.";
		userTeam.addEmail(new Email(race.getName() + " Result", body));
	}

	/**
	 * Once, after the last race: the drivers' champion gets his title, the user team gets a season
	 * review and, if it beat its target without winning, an offer from the team just above it.
	 */
	public static void sendEndSeasonEmails(final GameModel gm) {
		Driver champion = null;
		Team constructors = null;
		for (Driver driver : gm.getDrivers()) {
			if (driver.getPosition() == 1) {
				champion = driver;
			}
		}
		for (Team team : gm.getTeams()) {
			if (team.getPosition() == 1) {
				constructors = team;
			}
		}
		champion.addChampionship();

		final Team userTeam = gm.getUserTeam();
		final int position = userTeam.getPosition();
		final int target = userTeam.getSeasonTarget();
		final String verdict = position < target ? "exceeded" : (position == target ? "met" : "missed");
		userTeam.addEmail(new Email(gm.getSeasonYear() + " Season Review", champion.getName() + " of " + champion.getTeam().getName()
				+ " is the " + gm.getSeasonYear() + " Drivers Champion and " + constructors.getName()
				+ " win the Constructors Championship.\n\n" + userTeam.getName() + " finished " + getPosText(position)
				+ " against a target of " + getPosText(target) + ", so the target was " + verdict + "."));

		if (position > 1 && position < target) {
			Team offer = null;
			for (Team team : gm.getTeams()) {
				if (team.getPosition() == position - 1) {
					offer = team;
				}
			}
			userTeam.addEmail(new DecisionEmail(offer, "Job Offer from " + offer.getName(), offer.getName()
					+ " have been impressed by your season and want you to manage their team next season.\n\n"
					+ "Accept to move to " + offer.getName() + ", or decline to stay at " + userTeam.getName() + ".") {
				private static final long serialVersionUID = 0L;

				@Override
				public void onPositive() {
					gm.setUserTeam(getTeam());
					setActioned(true);
				}

				@Override
				public void onNegative() {
					setActioned(true);
				}
			});
		}
	}

	/**
	 * After a season: tells the user team what last season's car development did to this season's
	 * car (TeamUtils.DevelopCars keeps the changes in Team.intA and intB). Nothing in season 1.
	 */
	public static void sendUpgradeEmail(GameModel gm, Team team) {
		if (gm.getSeason() > 1) {
			team.addEmail(new Email(gm.getSeasonYear() + " Car", "The " + gm.getSeasonYear() + " car is ready.\n\nSpeed: "
					+ team.getSpeed() + " (" + CoinUtils.getCoinsString(team.intA) + ")\nCornering: " + team.getCornering()
					+ " (" + CoinUtils.getCoinsString(team.intB) + ")\n\n"
					+ "Invest in Next Season Car Development in the Garage to improve next year's car."));
		}
	}

	/**
	 * An email of next season's driver changes. With flag set (the season's final line-ups) every
	 * team is listed with salaries and contracts; otherwise it is market news without the user's
	 * own team, named after the current race. A seat going to a driver about to retire goes to a
	 * youth driver.
	 */
	public static Email getNegotiateDriversEmail(GameModel gm, boolean flag, ArrayList<NewTeamDrivers> ntd) {
		final int year = gm.getSeasonYear() + 1;
		String body = "";
		for (NewTeamDrivers n : ntd) {
			if (flag || !n.mTeam.equals(gm.getUserTeam())) {
				body += getTeamChanges(n, flag);
			}
		}
		body = (body.length() == 0) ? "No driver changes are expected." : body.trim();
		if (flag) {
			return new Email(year + " Driver Line-ups", "The driver changes for " + year + ":\n\n" + body);
		}
		return new Email("Driver Market: " + gm.getRace().getName(), "Paddock rumours for " + year + ":\n\n" + body);
	}

	/**
	 * One line per driver joining the team, naming the driver he replaces; a driver who only moves
	 * to the other seat is no change.
	 */
	private static String getTeamChanges(NewTeamDrivers n, boolean terms) {
		final Driver[] olds = { n.mOD1, n.mOD2 };
		final Driver[] news = { n.mND1, n.mND2 };
		final int[] salaries = { n.mD1salary, n.mD2salary };
		final int[] contracts = { n.mD1contract, n.mD2contract };

		final ArrayList<Driver> leaving = new ArrayList<Driver>();
		for (Driver old : olds) {
			if (old.getDriverAgeModel().isRetiringNextSeason() || (!old.equals(news[0]) && !old.equals(news[1]))) {
				leaving.add(old);
			}
		}
		String changes = "";
		for (int i = 0; i < news.length; i++) {
			final Driver driver = news[i];
			if (driver == null) {
				continue;
			}
			final boolean youth = driver.getDriverAgeModel().isRetiringNextSeason();
			if (youth || (!driver.equals(olds[0]) && !driver.equals(olds[1]))) {
				changes += n.mTeam.getName() + ": " + (youth ? "a youth driver" : driver.getName())
						+ (leaving.isEmpty() ? " joins" : " replaces " + leaving.remove(0).getName())
						+ (terms ? " (" + salaries[i] + " Coins per Race, " + contracts[i] + (contracts[i] == 1 ? " season)" : " seasons)") : "")
						+ "\n";
			}
		}
		return changes;
	}

	/**
	 * Sends the user team the driver market email, at most once per race.
	 */
	public static void sendNegotiateDriversEmail(GameModel gm, boolean force, ArrayList<NewTeamDrivers> ntd) {
		final Email email = getNegotiateDriversEmail(gm, force, ntd);
		for (Email sent : gm.getUserTeam().getEmails()) {
			if (email.getSubject().equals(sent.getSubject())) {
				return;
			}
		}
		gm.getUserTeam().addEmail(email);
	}
}
