/*
 * Builds the starting data for a season set: the ordered race calendar, the teams and their
 * drivers, the sponsor pool with each team's first sponsor, and a random surname picker. loadTeams
 * builds new Team and Driver objects on every call. In pro mode it then links some drivers to
 * teams, using getDriver and getTeam to find them by short code and team name. loadSponsors gives
 * out sponsors by array position, so it must receive the array that loadTeams built for the same
 * season. loadRaces holds no state of its own, but it writes positions onto shared static Race
 * objects.
 */
package com.quavolia.racing.util;

import android.util.Log;

import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverAgeModel;
import com.quavolia.racing.gamemodel.DriverTrait;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Sponsor;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.objects.Nation;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.ui.race.GameActivity;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

/**
 * Only static methods and one nested holder class; no instance or static fields, so results depend
 * only on arguments and the shared Race constants.
 */
public class GameData {

	/**
	 * Returns the race calendar for the model's own season set in running order and numbers each
	 * race by its position. The season is read from gameModel.getSeasonSet(), unlike loadTeams,
	 * which takes the season set as a separate argument.
	 */
	public static Race[] loadRaces(GameModel gameModel) {
		Race[] races = null;
		// A null season set makes the enum switch throw NullPointerException. Any value other than
		// the three cases leaves races null, and races.length then throws NullPointerException, so
		// callers must pass one of these three.
		switch (gameModel.getSeasonSet()) {
		// Sixteen races, mixing 1993 and 2015 constants; BRA2015 sits at position 1 here, though
		// it is near the end of the other two calendars.
		case Season1993:
			races = new Race[] { Race.SOU1993, Race.BRA2015, Race.EUR1993,
					Race.SAN1993, Race.SPA2015, Race.MON2015, Race.CAN2015,
					Race.FRA1993, Race.BRI2015, Race.GER1993, Race.HUN2015,
					Race.BEL2015, Race.ITA2015, Race.POR1993, Race.JAP2015,
					Race.AUS1993 };
			break;
		// Nineteen races. Every constant in this list also appears in the 2016 list, where some
		// sit at different positions.
		case Season2015:
			races = new Race[] { Race.AUS2015, Race.MAY2015, Race.CHI2015,
					Race.BAH2015, Race.SPA2015, Race.MON2015, Race.CAN2015,
					Race.AUST2015, Race.BRI2015, Race.HUN2015, Race.BEL2015,
					Race.ITA2015, Race.SIN2015, Race.JAP2015, Race.RUS2015,
					Race.US2015, Race.MEX2015, Race.BRA2015, Race.ABU2015 };
			break;
		// Twenty-one races: the nineteen from the 2015 list, reordered, plus EUR2015 and GER2015.
		case Season2016:
			races = new Race[] { Race.AUS2015, Race.BAH2015, Race.CHI2015,
					Race.RUS2015, Race.SPA2015, Race.MON2015, Race.CAN2015,
					Race.EUR2015, Race.AUST2015, Race.BRI2015, Race.HUN2015,
					Race.GER2015, Race.BEL2015, Race.ITA2015, Race.SIN2015,
					Race.MAY2015, Race.JAP2015, Race.US2015, Race.MEX2015,
					Race.BRA2015, Race.ABU2015 };
			break;
		}

		// Indexes are written onto the shared static Race objects, not onto copies, so a race used
		// by several seasons keeps the position from the latest call. BRA2015 gets 1 after a 1993
		// load, 17 after 2015 and 19 after 2016. SPA2015, MON2015 and CAN2015 get 4, 5 and 6 in
		// all three.
		for (int i = 0; i < races.length; i++)
			races[i].setIndex(i);

		// The array is new on each call, but its elements are the same static Race objects each
		// time.
		return races;
	}

	/**
	 * Builds the teams for seasonSet, adds two drivers to each, and, when gameActivity.isPro() is
	 * true, adds team relationships for some drivers. gameActivity is only read for that flag. gm
	 * is passed to every Driver. Returns null for a season set without a case.
	 */
	public static Team[] loadTeams(GameActivity gameActivity, GameModel gm,
			SeasonSet seasonSet) {
		Team[] result = null;
		// Switching on a null seasonSet throws NullPointerException before any team is built.
		switch (seasonSet) {
		case Season2015:
			// Ten teams. In every Team call the integer after the name is distinct within the
			// season and runs 1 to 10 here. The one after it is 2 in all three seasons. The array
			// positions are relied on by index in loadSponsors.
			result = new Team[10];
			// Position 0 is "Matador". Relationship lookups find it by exact name, so "Matador JR"
			// at position 9 never matches a lookup for "Matador".
			result[0] = new Team(Nation.AUSTRIA, "Matador", 2, 2, 14, 15, 8,
					157, 18, 0);
			result[1] = new Team(Nation.GERMANY, "Green Darts", 1, 2, 19, 18,
					17, 40, 137, 113);
			result[2] = new Team(Nation.ITALY, "Italy Red", 4, 2, 16, 16, 14,
					219, 0, 0);
			result[3] = new Team(Nation.BRITAIN, "Gold Sport", 8, 2, 9, 10, 10,
					145, 110, 48);
			result[4] = new Team(Nation.MALAYSIA, "UK Red", 10, 2, 4, 4, 15, 88,
					15, 15);
			result[5] = new Team(Nation.INDIA, "Asia Orange", 6, 2, 10, 8, 13,
					212, 129, 47);
			result[6] = new Team(Nation.BRITAIN, "Blue Frank", 3, 2, 13, 14,
					15, 26, 22, 178);
			result[7] = new Team(Nation.BRITAIN, "Woking Tech", 5, 2, 6, 6, 14,
					90, 90, 90);
			result[8] = new Team(Nation.SWITZERLAND, "Swiss Blue", 9, 2, 12,
					12, 13, 41, 125, 203);
			result[9] = new Team(Nation.ITALY, "Matador JR", 7, 2, 10, 10, 12,
					120, 41, 150);

			// Driver arguments run: false, the game model, nation, three-letter short code,
			// display name, one int, a seven-int DriverAgeModel, six more ints, and an optional
			// trait list. The list is built with an anonymous ArrayList subclass whose instance
			// initializer calls add.
			result[0].addDriver(new Driver(false, gm, Nation.AUSTRALIA, "RCH",
					"Richie", 3, new DriverAgeModel(25, 25, 33, 35, 18, 19, 16),
					1, 16, 10, 50, 3, 0, new ArrayList<DriverTrait>() {
						// The anonymous subclass inherits Serializable from ArrayList, so it
						// declares its own serialVersionUID. It is created in a static method, so
						// it holds no enclosing instance.
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.CONSISTENT);
							add(DriverTrait.TYRES);
						}
					}));
			// CAT is later linked to "Matador", the team it is added to here.
			result[0].addDriver(new Driver(false, gm, Nation.RUSSIA, "CAT",
					"Cattering", 26, new DriverAgeModel(20, 23, 28, 33, 16, 19,
							17), 1, 16, 10, 0, 0, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.HOT_LAP);
							add(DriverTrait.OVERTAKING);
						}
					}));
			// add drivers
			result[1]
					.addDriver(new Driver(false, gm, Nation.GERMANY, "RSE",
							"Rosebell", 6, new DriverAgeModel(29, 26, 34, 37,
									18, 18, 16), 1, 18, 15, 147, 8, 0,
							new ArrayList<DriverTrait>() {
								private static final long serialVersionUID = 0L;

								{
									add(DriverTrait.CONSISTENT);
								}
							}));
			// HEM is the one driver in this season linked to two teams, Woking Tech and then Green
			// Darts, so it gets two addTeamRels calls.
			result[1].addDriver(new Driver(false, gm, Nation.BRITAIN, "HEM",
					"Hemell", 44, new DriverAgeModel(30, 23, 33, 36, 19, 19, 18),
					1, 20, 18, 129, 33, 2, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.HOT_LAP);
							add(DriverTrait.OVERTAKING);
						}
					}));

			// VIC races for Italy Red but is linked to Matador in the relationship block.
			result[2].addDriver(new Driver(false, gm, Nation.GERMANY, "VIC",
					"Victor", 5, new DriverAgeModel(27, 24, 30, 34, 19, 19, 16),
					1, 16, 20, 120, 39, 4, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.STARTER);
							add(DriverTrait.HOT_LAP);
							add(DriverTrait.CONSISTENT);
						}
					}));
			result[2].addDriver(new Driver(false, gm, Nation.FINLAND, "RAK",
					"Rakerice", 7, new DriverAgeModel(35, 24, 31, 36, 18, 18, 18),
					1, 18, 4, 194, 20, 1, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.WET_WEATHER);
							add(DriverTrait.INCONSISTENT);
							add(DriverTrait.OVERTAKING);
						}
					}));
			// GRO passes an explicit null trait list. BAA below uses the overload without the
			// list. WAT in 2016 passes an empty list. All three forms occur.
			result[3].addDriver(new Driver(false, gm, Nation.FRANCE, "GRO",
					"Groan", 8, new DriverAgeModel(28, 25, 31, 32, 15, 15, 13),
					1, 16, 10, 64, 0, 0, null));
			// MAD has the INCONSISTENT and CRASH traits.
			result[3].addDriver(new Driver(false, gm, Nation.VENEZUELA, "MAD",
					"Madracer", 13, new DriverAgeModel(30, 25, 30, 33, 16, 16,
							16), 1, 4, 4, 57, 1, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.INCONSISTENT);
							add(DriverTrait.CRASH);
						}
					}));

			// SEV and MEC on position 4 each carry only the CONSISTENT trait.
			result[4].addDriver(new Driver(false, gm, Nation.BRITAIN, "SEV",
					"Sevans", 28, new DriverAgeModel(23, 23, 26, 29, 15, 15, 15),
					1, 8, 10, 1, 0, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.CONSISTENT);
						}
					}));
			result[4].addDriver(new Driver(false, gm, Nation.GERMANY, "MEC",
					"Mecray", 98, new DriverAgeModel(24, 24, 25, 26, 13, 13, 13),
					1, 12, 8, 0, 0, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.CONSISTENT);
						}
					}));

			result[5].addDriver(new Driver(false, gm, Nation.MEXICO, "PRZ",
					"Poori", 11, new DriverAgeModel(25, 25, 28, 30, 14, 16, 14), 1, 16,
					10, 55, 0, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.CONSISTENT);
						}
					}));
			result[5].addDriver(new Driver(false, gm, Nation.GERMANY, "HUL",
					"Hulener", 27, new DriverAgeModel(27, 27, 28, 32, 16, 17, 16),
					1, 16, 12, 57, 0, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.CONSISTENT);
						}
					}));

			result[6].addDriver(new Driver(false, gm, Nation.BRAZIL, "MOS",
					"Mossani", 19, new DriverAgeModel(34, 26, 30, 37, 18, 18, 16),
					1, 8, 16, 191, 11, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.WET_WEATHER);
						}
					}));
			// This call ends after the six ints and passes no trait list, so it uses a different
			// Driver constructor from the calls above.
			result[6].addDriver(new Driver(false, gm, Nation.FINLAND, "BAA",
					"Baatz", 77, new DriverAgeModel(25, 26, 31, 34, 17, 18, 16),
					1, 12, 12, 19, 0, 0));

			// BUT has the same CONSISTENT and TYRES pair as RCH.
			result[7].addDriver(new Driver(false, gm, Nation.BRITAIN, "BUT",
					"Butty", 22, new DriverAgeModel(35, 27, 36, 37, 18, 18, 18),
					1, 16, 16, 247, 15, 1, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.CONSISTENT);
							add(DriverTrait.TYRES);
						}
					}));
			// ALL is also built without a trait list in this season. It gains CONSISTENT in 2016
			// and is linked to Italy Red in both seasons.
			result[7].addDriver(new Driver(false, gm, Nation.SPAIN, "ALL",
					"Allzer", 14, new DriverAgeModel(33, 24, 34, 36, 19, 19, 17),
					1, 18, 4, 216, 32, 2));

			result[8].addDriver(new Driver(false, gm, Nation.BRAZIL, "NES",
					"Nessy", 21, new DriverAgeModel(22, 25, 30, 33, 14, 17, 16),
					1, 8, 14, 0, 0, 0));
			result[8].addDriver(new Driver(false, gm, Nation.SWEDEN, "ERK",
					"Erik", 9, new DriverAgeModel(24, 25, 26, 28, 13, 15, 15), 1,
					8, 10, 0, 0, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.WET_WEATHER);
						}
					}));

			// The last team's two drivers both use the constructor without a trait list.
			result[9].addDriver(new Driver(false, gm, Nation.SPAIN, "KRL",
					"Karl", 55, new DriverAgeModel(20, 23, 28, 32, 15, 18, 17), 1, 5,
					10, 0, 0, 0));
			result[9].addDriver(new Driver(false, gm, Nation.HOLLAND, "VAN",
					"Van Holls", 33, new DriverAgeModel(17, 22, 30, 36, 15, 18,
							17), 1, 16, 4, 0, 0, 0));

			// set relationships
			if (gameActivity.isPro()) {
				// The lookups run in order inside one try. If one throws, the calls after it are
				// skipped, while the calls already made stay applied.
				try {
					// DRIVER RELATIONSHIPS
					GameData.getDriver("RCH", result).addTeamRels(
							GameData.getTeam("Matador", result));
					// getTeam compares names exactly, so "Matador" resolves to position 0 here.
					GameData.getDriver("CAT", result).addTeamRels(
							GameData.getTeam("Matador", result));

					GameData.getDriver("VIC", result).addTeamRels(
							GameData.getTeam("Matador", result));

					// The two HEM calls link one driver object to two teams, Woking Tech then
					// Green Darts, and run in that order.
					GameData.getDriver("HEM", result).addTeamRels(
							GameData.getTeam("Woking Tech", result));

					GameData.getDriver("HEM", result).addTeamRels(
							GameData.getTeam("Green Darts", result));

					// ALL resolves to the Driver on Woking Tech, position 7, and links it to Italy
					// Red, position 2.
					GameData.getDriver("ALL", result).addTeamRels(
							GameData.getTeam("Italy Red", result));
				} catch (Exception e) {
					// The failure is logged with its exception. Loading then carries on, and the
					// teams are returned even if their relationships are only partly set.
					Log.e("GameData", "Error setting relationships", e);
				}
			}
			// Without this break, control would fall through into the 2016 case and overwrite
			// result with an eleven-team array.
			break;
		case Season2016:
			// Eleven teams: "US Racing" is inserted at position 1, so each team from Green Darts
			// on sits one position later than in 2015. Sponsors are assigned by position, so the
			// team at a given index differs between the two seasons.
			result = new Team[11];
			// Matador keeps position 0 but its third integer changes from 2 to 4. These third
			// integers still form the set 1 to 11 across the array.
			result[0] = new Team(Nation.AUSTRIA, "Matador", 4, 2, 13, 13, 10,
					157, 18, 0);
			// US Racing's drivers, GRO and MEX, both pass null trait lists.
			result[1] = new Team(Nation.US, "US Racing", 11, 2, 8, 6, 12, 255,
					16, 16);
			result[2] = new Team(Nation.GERMANY, "Green Darts", 1, 2, 19, 18,
					17, 40, 137, 113);
			result[3] = new Team(Nation.ITALY, "Italy Red", 2, 2, 16, 16, 14,
					219, 0, 0);
			result[4] = new Team(Nation.BRITAIN, "French Sport", 6, 2, 9, 10,
					10, 210, 198, 0);
			result[5] = new Team(Nation.MALAYSIA, "UK Red", 10, 2, 4, 4, 15,
					88, 15, 15);
			result[6] = new Team(Nation.INDIA, "Asia Orange", 5, 2, 10, 8, 13,
					212, 129, 47);
			result[7] = new Team(Nation.BRITAIN, "Blue Frank", 3, 2, 13, 14,
					15, 26, 22, 178);
			result[8] = new Team(Nation.BRITAIN, "Woking Tech", 9, 2, 6, 6, 14,
					90, 90, 90);
			result[9] = new Team(Nation.SWITZERLAND, "Swiss Blue", 8, 2, 12,
					12, 13, 41, 125, 203);
			result[10] = new Team(Nation.ITALY, "Matador JR", 7, 2, 10, 10, 12,
					120, 41, 150);

			// For every driver also listed in 2015, the first DriverAgeModel argument here is
			// exactly one higher: RCH goes from 25 to 26, VAN from 17 to 18. Changing one season's
			// values without the other breaks that step.
			result[0].addDriver(new Driver(false, gm, Nation.AUSTRALIA, "RCH",
					"Richie", 3, new DriverAgeModel(26, 25, 33, 35, 18, 19, 16),
					2, 16, 10, 88, 3, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.CONSISTENT);
							add(DriverTrait.TYRES);
						}
					}));
			result[0].addDriver(new Driver(false, gm, Nation.RUSSIA, "CAT",
					"Cattering", 26, new DriverAgeModel(21, 23, 28, 33, 16, 19,
							17), 2, 16, 10, 38, 0, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.HOT_LAP);
							add(DriverTrait.OVERTAKING);
						}
					}));

			// GRO moves from Gold Sport in 2015 to US Racing here.
			result[1].addDriver(new Driver(false, gm, Nation.FRANCE, "GRO",
					"Groan", 8, new DriverAgeModel(29, 25, 31, 32, 16, 16, 13),
					1, 16, 10, 83, 0, 0, null));
			result[1].addDriver(new Driver(false, gm, Nation.MEXICO, "MEX",
					"Mexiez", 21, new DriverAgeModel(24, 25, 38, 30, 15, 15, 13),
					1, 10, 10, 38, 0, 0, null));
			// add drivers
			result[2]
					.addDriver(new Driver(false, gm, Nation.GERMANY, "RSE",
							"Rosebell", 6, new DriverAgeModel(30, 26, 34, 37,
									18, 18, 16), 1, 18, 15, 185, 14, 0,
							new ArrayList<DriverTrait>() {
								private static final long serialVersionUID = 0L;

								{
									add(DriverTrait.CONSISTENT);
								}
							}));
			// HEM's int before the DriverAgeModel becomes 3 here (1 in 2015), and the last three
			// ints change from 129, 33, 2 to 167, 43, 3.
			result[2].addDriver(new Driver(false, gm, Nation.BRITAIN, "HEM",
					"Hemell", 44, new DriverAgeModel(31, 23, 33, 36, 19, 19, 18),
					3, 20, 18, 167, 43, 3, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.HOT_LAP);
							add(DriverTrait.OVERTAKING);
						}
					}));

			result[3].addDriver(new Driver(false, gm, Nation.GERMANY, "VIC",
					"Victor", 5, new DriverAgeModel(28, 24, 30, 34, 19, 19, 16),
					3, 16, 20, 158, 42, 4, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.STARTER);
							add(DriverTrait.HOT_LAP);
							add(DriverTrait.CONSISTENT);
						}
					}));
			result[3].addDriver(new Driver(false, gm, Nation.FINLAND, "RAK",
					"Rakerice", 7, new DriverAgeModel(36, 24, 31, 37, 18, 18, 18),
					1, 18, 4, 232, 20, 1, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.WET_WEATHER);
							add(DriverTrait.INCONSISTENT);
							add(DriverTrait.OVERTAKING);
						}
					}));

			// French Sport fills position 4, which held Gold Sport in 2015, so it takes that
			// slot's sponsor, sponsors[15].
			result[4]
					.addDriver(new Driver(false, gm, Nation.DENMARK, "KAG",
							"Kagnuson", 20, new DriverAgeModel(23, 22, 28, 32,
									16, 16, 16), 1, 4, 20, 20, 0, 0,
							new ArrayList<DriverTrait>() {
								private static final long serialVersionUID = 0L;

								{
									add(DriverTrait.CONSISTENT);
								}
							}));
			result[4].addDriver(new Driver(false, gm, Nation.BRITAIN, "TRE",
					"Treese", 30, new DriverAgeModel(24, 24, 26, 30, 15, 16, 16),
					1, 10, 10, 0, 0, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.CONSISTENT);
						}
					}));

			// WAT and HAT pass anonymous lists with no initializer block, so their trait lists
			// exist but are empty, unlike a null or omitted list.
			result[5]
					.addDriver(new Driver(false, gm, Nation.GERMANY, "WAT",
							"Walten", 94, new DriverAgeModel(21, 25, 32, 33, 13,
									16, 15), 1, 8, 12, 0, 0, 0,
							new ArrayList<DriverTrait>() {
								private static final long serialVersionUID = 0L;
							}));
			result[5].addDriver(new Driver(false, gm, Nation.INDONESIA, "HAT",
					"Hatino", 88, new DriverAgeModel(23, 24, 27, 27, 12, 13, 14),
					1, 10, 10, 0, 0, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;
					}));

			result[6].addDriver(new Driver(false, gm, Nation.MEXICO, "PRZ",
					"Poori", 11, new DriverAgeModel(26, 25, 28, 30, 15, 16, 15), 1, 16,
					10, 96, 0, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.INCONSISTENT);
						}
					}));
			result[6].addDriver(new Driver(false, gm, Nation.GERMANY, "HUL",
					"Hulener", 27, new DriverAgeModel(28, 27, 28, 32, 15, 16, 16),
					1, 16, 12, 96, 0, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.CONSISTENT);
						}
					}));

			result[7].addDriver(new Driver(false, gm, Nation.BRAZIL, "MOS",
					"Mossani", 19, new DriverAgeModel(35, 26, 30, 37, 18, 18, 16),
					1, 8, 16, 231, 11, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.WET_WEATHER);
						}
					}));
			// BAA's int before the DriverAgeModel changes from 1 to 2. In this season BAA also
			// gets a link to Blue Frank, its own team.
			result[7].addDriver(new Driver(false, gm, Nation.FINLAND, "BAA",
					"Baatz", 77, new DriverAgeModel(26, 26, 31, 34, 17, 18, 16),
					2, 12, 12, 57, 0, 0));

			result[8].addDriver(new Driver(false, gm, Nation.BRITAIN, "BUT",
					"Butty", 22, new DriverAgeModel(36, 27, 36, 38, 18, 18, 18),
					1, 16, 16, 287, 15, 1, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.CONSISTENT);
							add(DriverTrait.TYRES);
						}
					}));
			// Unlike 2015, ALL is built with a one-element CONSISTENT trait list.
			result[8].addDriver(new Driver(false, gm, Nation.SPAIN, "ALL",
					"Allzer", 14, new DriverAgeModel(34, 24, 34, 36, 19, 19, 17),
					1, 18, 4, 254, 32, 2, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.CONSISTENT);
						}
					}));

			// NES's number changes from 21 to 12 here. In 2016, 21 belongs to MEX, so no two 2016
			// drivers share the number.
			result[9].addDriver(new Driver(false, gm, Nation.BRAZIL, "NES",
					"Nessy", 12, new DriverAgeModel(23, 25, 30, 33, 14, 17, 16),
					1, 8, 14, 19, 0, 0));
			result[9].addDriver(new Driver(false, gm, Nation.SWEDEN, "ERK",
					"Erik", 9, new DriverAgeModel(25, 25, 26, 28, 13, 15, 15), 1,
					8, 10, 35, 0, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.WET_WEATHER);
						}
					}));

			result[10]
					.addDriver(new Driver(false, gm, Nation.SPAIN, "KRL", "Karl",
							55, new DriverAgeModel(21, 23, 28, 32, 15, 18, 17), 1,
							5, 10, 19, 0, 0));
			result[10].addDriver(new Driver(false, gm, Nation.HOLLAND, "VAN",
					"Van Holls", 33, new DriverAgeModel(18, 23, 30, 36, 15, 18,
							17), 1, 16, 4, 19, 0, 0));

			// set relationships
			if (gameActivity.isPro()) {
				// Same links as 2015, plus one for BAA. Team names resolve against this season's
				// eleven-team array, so "Woking Tech" now finds position 8, not 7.
				try {
					// DRIVER RELATIONSHIPS
					GameData.getDriver("RCH", result).addTeamRels(
							GameData.getTeam("Matador", result));
					GameData.getDriver("CAT", result).addTeamRels(
							GameData.getTeam("Matador", result));

					GameData.getDriver("VIC", result).addTeamRels(
							GameData.getTeam("Matador", result));

					GameData.getDriver("HEM", result).addTeamRels(
							GameData.getTeam("Woking Tech", result));

					GameData.getDriver("HEM", result).addTeamRels(
							GameData.getTeam("Green Darts", result));

					GameData.getDriver("ALL", result).addTeamRels(
							GameData.getTeam("Italy Red", result));

					// BAA is on Blue Frank, position 7, so this links a driver to the team it
					// already drives for.
					GameData.getDriver("BAA", result).addTeamRels(
							GameData.getTeam("Blue Frank", result));
				} catch (Exception e) {
					// A failed lookup lands here. It is logged under the tag "GameData", and the
					// teams are still returned.
					Log.e("GameData", "Error setting relationships", e);
				}
			}
			// Without this break, control would fall into the 1993 case and replace the array with
			// thirteen teams.
			break;
		case Season1993:
			// Thirteen teams, the largest season. The third Team integers run 1 to 13 with no
			// repeats, and loadSponsors reaches up to teams[12] for 1993.
			result = new Team[13];
			// Blue Frank is at position 0 here but position 6 in 2015 and 7 in 2016, so
			// index-based code must be checked for each season.
			result[0] = new Team(Nation.BRITAIN, "Blue Frank", 1, 2, 19, 20,
					15, 31, 65, 142);
			result[1] = new Team(Nation.BRITAIN, "Blue Surrey", 13, 2, 4, 4, 8,
					36, 103, 183);
			result[2] = new Team(Nation.BRITAIN, "UK Yellows", 3, 2, 14, 15,
					12, 220, 208, 50);
			result[3] = new Team(Nation.BRITAIN, "Woking Tech", 2, 2, 16, 15,
					14, 160, 160, 160);
			result[4] = new Team(Nation.BRITAIN, "Stripes", 9, 2, 9, 9, 13,
					130, 0, 0);
			result[5] = new Team(Nation.BRITAIN, "Golden", 6, 2, 11, 9, 10,
					102, 135, 159);
			result[6] = new Team(Nation.IRELAND, "Irish", 11, 2, 9, 10, 17, 28,
					35, 165);
			result[7] = new Team(Nation.FRANCE, "French ITA", 10, 2, 8, 10, 14,
					255, 184, 92);
			// "Italy Red JR" at position 8 and "Italy Red" at position 11 differ only by the
			// suffix. Exact matching in getTeam sends "Italy Red" to 11.
			result[8] = new Team(Nation.ITALY, "Italy Red JR", 12, 2, 6, 6, 15,
					215, 7, 0);
			result[9] = new Team(Nation.ITALY, "UK Minnows", 8, 2, 11, 8, 13,
					100, 100, 100);
			result[10] = new Team(Nation.FRANCE, "French Auto", 5, 2, 11, 9,
					13, 107, 60, 155);
			result[11] = new Team(Nation.ITALY, "Italy Red", 4, 2, 13, 11, 12,
					219, 0, 0);
			result[12] = new Team(Nation.SWITZERLAND, "Swiss Black", 7, 2, 9,
					9, 13, 60, 60, 60);

			// HOL's number is 0 and POS's is 2, so numbers in this season are not simply 1 to 26.
			result[0].addDriver(new Driver(false, gm, Nation.BRITAIN, "HOL",
					"Holingda", 0, new DriverAgeModel(32, 32, 35, 39, 16, 16,
							15), 1, 6, 16, 2, 0, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.CONSISTENT);
							add(DriverTrait.TYRES);
						}
					}));
			result[0].addDriver(new Driver(false, gm, Nation.FRANCE, "POS",
					"Postin", 2, new DriverAgeModel(38, 23, 36, 39, 17, 20, 19),
					1, 14, 4, 186, 44, 3, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.CONSISTENT);
							add(DriverTrait.TYRES);
						}
					}));
			// add drivers
			result[1].addDriver(new Driver(false, gm, Nation.JAPAN, "KAT",
					"Katooyoo", 3, new DriverAgeModel(29, 23, 29, 34, 13, 13,
							13), 1, 15, 10, 16, 0, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.CRASH);
						}
					}));
			result[1].addDriver(new Driver(false, gm, Nation.ITALY, "CES",
					"Ceseraton", 4, new DriverAgeModel(33, 23, 30, 35, 13, 16,
							15), 1, 15, 10, 182, 0, 0));

			result[2].addDriver(new Driver(false, gm, Nation.GERMANY, "SKH",
					"Skhooem", 5, new DriverAgeModel(24, 27, 36, 38, 18, 20, 19),
					1, 20, 20, 21, 1, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.STARTER);
							add(DriverTrait.WET_WEATHER);
							add(DriverTrait.HOT_LAP);
						}
					}));
			result[2]
					.addDriver(new Driver(false, gm, Nation.ITALY, "PAT",
							"Patty", 6, new DriverAgeModel(39, 23, 36, 40, 18, 18,
									17), 1, 10, 10, 241, 6, 0,
							new ArrayList<DriverTrait>() {
								private static final long serialVersionUID = 0L;

								{
									add(DriverTrait.CONSISTENT);
								}
							}));

			// HAT here is the 1993 driver Hatticer. The 2016 HAT is a different driver in a
			// different array, so the shared code does not collide within a season.
			result[3]
					.addDriver(new Driver(false, gm, Nation.FINLAND, "HAT",
							"Hatticer", 7, new DriverAgeModel(25, 30, 34, 34, 16,
									20, 18), 1, 10, 20, 32, 0, 0,
							new ArrayList<DriverTrait>() {
								private static final long serialVersionUID = 0L;

								{
									add(DriverTrait.CONSISTENT);
									add(DriverTrait.OVERTAKING);
								}
							}));
			// SEB has HOT_LAP, WET_WEATHER and OVERTAKING, three traits like SKH and WAR.
			result[3].addDriver(new Driver(false, gm, Nation.BRAZIL, "SEB",
					"Sebbering", 8, new DriverAgeModel(34, 27, 38, 40, 18, 20,
							19), 1, 16, 16, 143, 36, 3, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.HOT_LAP);
							add(DriverTrait.WET_WEATHER);
							add(DriverTrait.OVERTAKING);
						}
					}));

			result[4].addDriver(new Driver(false, gm, Nation.BRITAIN, "WAR",
					"Warham", 9, new DriverAgeModel(39, 27, 39, 41, 15, 15, 15),
					1, 8, 6, 146, 0, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.WET_WEATHER);
							add(DriverTrait.CONSISTENT);
							add(DriverTrait.OVERTAKING);
						}
					}));
			result[4].addDriver(new Driver(false, gm, Nation.JAPAN, "SEZ",
					"Sezekeri", 10, new DriverAgeModel(33, 25, 35, 36, 14, 14,
							13), 1, 8, 6, 66, 0, 0));

			result[5].addDriver(new Driver(false, gm, Nation.ITALY, "ZOO",
					"Zoona", 11, new DriverAgeModel(27, 22, 29, 29, 17, 17, 17), 1,
					12, 10, 6, 0, 0));
			result[5]
					.addDriver(new Driver(false, gm, Nation.BRITAIN, "HAR",
							"Harrybart", 12, new DriverAgeModel(29, 25, 35, 37,
									17, 17, 16), 1, 10, 18, 34, 0, 0,
							new ArrayList<DriverTrait>() {
								private static final long serialVersionUID = 0L;

								{
									add(DriverTrait.CONSISTENT);
								}
							}));

			result[6].addDriver(new Driver(false, gm, Nation.BRAZIL, "BAZ",
					"Bazflute", 13, new DriverAgeModel(21, 25, 37, 40, 16, 18,
							16), 1, 8, 20, 0, 0, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.CONSISTENT);
						}
					}));
			result[6]
					.addDriver(new Driver(false, gm, Nation.BRITAIN, "IRI",
							"Irishine", 14, new DriverAgeModel(28, 26, 35, 38,
									16, 17, 17), 1, 18, 20, 0, 0, 0,
							new ArrayList<DriverTrait>() {
								private static final long serialVersionUID = 0L;

								{
									add(DriverTrait.CONSISTENT);
									add(DriverTrait.TYRES);
								}
							}));

			result[7]
					.addDriver(new Driver(false, gm, Nation.FRANCE, "COS",
							"Cosmos", 15, new DriverAgeModel(29, 25, 31, 31, 13,
									14, 14), 1, 16, 10, 32, 0, 0));
			// This season also has an ALL (Allyet), but the 1993 relationship block never looks up
			// ALL.
			result[7].addDriver(new Driver(false, gm, Nation.FRANCE, "ALL",
					"Allyet", 16, new DriverAgeModel(39, 25, 39, 41, 13, 15, 14),
					1, 10, 10, 199, 5, 0));

			result[8].addDriver(new Driver(false, gm, Nation.ITALY, "ALB",
					"Albertoo", 17,
					new DriverAgeModel(37, 25, 38, 39, 13, 16, 15), 1, 14, 14, 0,
					0, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.CONSISTENT);
						}
					}));
			result[8].addDriver(new Driver(false, gm, Nation.ITALY, "BAD",
					"Bad", 18, new DriverAgeModel(22, 25, 29, 29, 14, 15, 15), 1,
					14, 14, 0, 0, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.CONSISTENT);
							add(DriverTrait.TYRES);
						}
					}));

			result[9]
					.addDriver(new Driver(false, gm, Nation.BRAZIL, "FIT",
							"Fittiepal", 19, new DriverAgeModel(22, 25, 29, 25,
									14, 15, 15), 1, 10, 10, 30, 0, 0,
							new ArrayList<DriverTrait>() {
								private static final long serialVersionUID = 0L;

								{
									add(DriverTrait.CONSISTENT);
								}
							}));
			result[9].addDriver(new Driver(false, gm, Nation.ITALY, "MAR",
					"Marteeny", 20, new DriverAgeModel(31, 25, 31, 34, 14, 14,
							14), 1, 10, 10, 99, 0, 0));

			// BRU passes a null trait list, and BLU below passes a one-element list.
			result[10]
					.addDriver(new Driver(false, gm, Nation.BRITAIN, "BRU",
							"Brutdella", 21, new DriverAgeModel(34, 24, 35, 38,
									15, 17, 16), 1, 12, 16, 122, 0, 0, null));
			result[10]
					.addDriver(new Driver(false, gm, Nation.BRITAIN, "BLU",
							"Blunderer", 22, new DriverAgeModel(27, 24, 35, 30,
									15, 16, 16), 1, 8, 16, 16, 0, 0,
							new ArrayList<DriverTrait>() {
								private static final long serialVersionUID = 0L;

								{
									add(DriverTrait.CONSISTENT);
								}
							}));

			result[11].addDriver(new Driver(false, gm, Nation.FRANCE, "ALO",
					"Alooseea", 23, new DriverAgeModel(28, 25, 35, 37, 15, 18, 16),
					1, 18, 20, 56, 0, 0, new ArrayList<DriverTrait>() {
						private static final long serialVersionUID = 0L;

						{
							add(DriverTrait.INCONSISTENT);
							add(DriverTrait.HOT_LAP);
						}
					}));
			result[11]
					.addDriver(new Driver(false, gm, Nation.AUSTRIA, "BAR",
							"Barrgaian", 24, new DriverAgeModel(33, 25, 35, 38,
									15, 19, 17), 1, 15, 20, 128, 9, 0,
							new ArrayList<DriverTrait>() {
								private static final long serialVersionUID = 0L;

								{
									add(DriverTrait.CONSISTENT);
								}
							}));

			// Swiss Black's two drivers, WEN and KJJ, both use the constructor without a trait
			// list.
			result[12].addDriver(new Driver(false, gm, Nation.AUSTRIA, "WEN",
					"Wenie", 25, new DriverAgeModel(25, 26, 30, 28, 14, 14, 14),
					1, 10, 10, 16, 0, 0));
			result[12]
					.addDriver(new Driver(false, gm, Nation.FINLAND, "KJJ",
							"Kayjj", 26, new DriverAgeModel(27, 25, 35, 29, 14, 15,
									14), 1, 10, 10, 46, 0, 0));

			// set relationships
			if (gameActivity.isPro()) {
				// Six links in this order. HOL and POS both go to Blue Frank, their own team, and
				// HAT and SEB to Woking Tech, their own team.
				try {
					// DRIVER RELATIONSHIPS
					GameData.getDriver("HOL", result).addTeamRels(
							GameData.getTeam("Blue Frank", result));

					GameData.getDriver("POS", result).addTeamRels(
							GameData.getTeam("Blue Frank", result));

					GameData.getDriver("SKH", result).addTeamRels(
							GameData.getTeam("Irish", result));

					GameData.getDriver("HAT", result).addTeamRels(
							GameData.getTeam("Woking Tech", result));

					GameData.getDriver("SEB", result).addTeamRels(
							GameData.getTeam("Woking Tech", result));

					// "Italy Red" resolves to position 11, not "Italy Red JR" at 8. BAZ itself is
					// on Irish, position 6.
					GameData.getDriver("BAZ", result).addTeamRels(
							GameData.getTeam("Italy Red", result));
				} catch (Exception e) {
					// If a lookup fails, the links before it stay set and the 1993 teams are still
					// returned.
					Log.e("GameData", "Error setting relationships", e);
				}
			}
			break;
		// A season set without its own case leaves result null, and that null is what the caller
		// gets.
		default:
			break;
		}
		return result;
	}

	/**
	 * Creates eighteen sponsors and gives the teams of the 2015, 2016 or 1993 season their
	 * starting sponsor by array position. teams must be the array loadTeams built for the same
	 * season: a 2015-sized array with year 2016 would throw ArrayIndexOutOfBoundsException at
	 * teams[10]. Any other year assigns nothing but still returns the pool.
	 */
	public static Sponsor[] loadSponsors(GameActivity gameActivity,
			Team[] teams, GameModel gm, SeasonSet seasonSet) {
		new Random(gm.hashCode());
		// Eighteen sponsors with a trailing integer that steps down from 5 to 1 along the array.
		// The indexes used below refer to this order, so inserting or reordering entries changes
		// which sponsor each team receives.
		Sponsor[] sponsors = new Sponsor[] { new Sponsor(gm, "Black Soda", 5),
				new Sponsor(gm, "Fast Nuggets", 5),
				new Sponsor(gm, "Bored Billionaire", 5),
				new Sponsor(gm, "Shiny Autos", 4),
				new Sponsor(gm, "Making Buildings", 4),
				new Sponsor(gm, "We Make Phones", 3),
				new Sponsor(gm, "Fracking Inc", 3),
				new Sponsor(gm, "Dinosaur Burners", 3),
				new Sponsor(gm, "Heavy Metals", 3),
				new Sponsor(gm, "Easy Pay", 2), new Sponsor(gm, "Toy Autos", 2),
				new Sponsor(gm, "Games With Guns", 2),
				new Sponsor(gm, "White Phones", 2),
				new Sponsor(gm, "Greasey Chicken", 2),
				new Sponsor(gm, "Chicken & Ribs", 1),
				new Sponsor(gm, "Bob's Garage", 1),
				new Sponsor(gm, "Idiot Investors", 1),
				new Sponsor(gm, "Sandwichs Inc", 1) };

		// set up teams with sponsors
		if (seasonSet.getYear() == 2015) {
			// Ten distinct sponsors go to positions 0 to 9. sponsors[9], "Easy Pay", goes to
			// teams[3] in all three seasons: Gold Sport here, Italy Red in 2016, Woking Tech in
			// 1993.
			teams[0].setCurrentSponsor(sponsors[3]);
			teams[1].setCurrentSponsor(sponsors[1]);
			teams[2].setCurrentSponsor(sponsors[4]);
			teams[3].setCurrentSponsor(sponsors[9]);
			teams[4].setCurrentSponsor(sponsors[15]);
			teams[5].setCurrentSponsor(sponsors[8]);
			teams[6].setCurrentSponsor(sponsors[7]);
			teams[7].setCurrentSponsor(sponsors[5]);
			teams[8].setCurrentSponsor(sponsors[14]);
			teams[9].setCurrentSponsor(sponsors[16]);

		} else if (seasonSet.getYear() == 2016) {
			// Matches 2015 except teams[8] now gets sponsors[2] and teams[10] gets sponsors[13].
			// Because US Racing shifted the array, the sponsors at positions 1 to 9 now belong to
			// different teams than in 2015.
			teams[0].setCurrentSponsor(sponsors[3]);
			teams[1].setCurrentSponsor(sponsors[1]);
			teams[2].setCurrentSponsor(sponsors[4]);
			teams[3].setCurrentSponsor(sponsors[9]);
			teams[4].setCurrentSponsor(sponsors[15]);
			teams[5].setCurrentSponsor(sponsors[8]);
			teams[6].setCurrentSponsor(sponsors[7]);
			teams[7].setCurrentSponsor(sponsors[5]);
			teams[8].setCurrentSponsor(sponsors[2]);
			teams[9].setCurrentSponsor(sponsors[16]);
			teams[10].setCurrentSponsor(sponsors[13]);
		} else if (seasonSet.getYear() == 1993) {
			// Thirteen distinct sponsors, one per 1993 team. sponsors[17], "Sandwichs Inc", is not
			// handed to a team in any of the three seasons.
			teams[0].setCurrentSponsor(sponsors[0]);
			teams[1].setCurrentSponsor(sponsors[14]);
			teams[2].setCurrentSponsor(sponsors[3]);
			teams[3].setCurrentSponsor(sponsors[9]);
			teams[4].setCurrentSponsor(sponsors[10]);
			teams[5].setCurrentSponsor(sponsors[4]);
			teams[6].setCurrentSponsor(sponsors[11]);
			teams[7].setCurrentSponsor(sponsors[12]);
			teams[8].setCurrentSponsor(sponsors[16]);
			teams[9].setCurrentSponsor(sponsors[15]);
			teams[10].setCurrentSponsor(sponsors[5]);
			teams[11].setCurrentSponsor(sponsors[6]);
			teams[12].setCurrentSponsor(sponsors[1]);
		}

		// The returned array holds the same Sponsor instances passed to setCurrentSponsor above.
		return sponsors;
	}

	/**
	 * Searches teams in array order, checking driver slot 0 before slot 1 of each team. It
	 * compares shortName exactly with getOriginalShortName() and returns the first match. Slots
	 * beyond 1 are never examined. If nothing matches, a plain Exception with no message is
	 * thrown.
	 */
	public static Driver getDriver(String shortName, Team[] teams)
			throws Exception {
		for (Team t : teams) {
			// A null shortName never equals a String, so it ends in the exception below rather
			// than a match.
			if (t.getDriver(0).getOriginalShortName().equals(shortName))
				return t.getDriver(0);
			if (t.getDriver(1).getOriginalShortName().equals(shortName))
				return t.getDriver(1);
		}
		// The exception carries no message. Callers in this class catch it around the relationship
		// block, which stops the remaining links for that season.
		throw new Exception();
	}

	/**
	 * Team lookup by name used by loadTeams' relationship blocks. It scans the whole array and
	 * throws when no team matches.
	 */
	public static Team getTeam(String name, Team[] teams) throws Exception {
		for (Team t : teams) {
			// The name is compared with the team's getOriginalName(), exactly and
			// case-sensitively. The first team in array order with that name is returned.
			if (t.getOriginalName().equals(name))
				return t;
		}
		// Reached when no team name matches, for example "Matador " with a trailing space. The
		// exception has no message.
		throw new Exception();
	}

	/**
	 * Builds a fresh list of nation, code and surname entries on every call and returns one chosen
	 * uniformly at random. The list holds 455 entries, so each appears with probability 1/455, and
	 * an entry listed twice is twice as likely.
	 */
	public static NationName getRandomNationName() {
		// The Vector is local and rebuilt per call, so callers cannot change the pool and nothing
		// is cached between calls.
		Vector<NationName> tempNames = new Vector<NationName>();

		// Australia contributes 27 of the 455 entries.
		tempNames.add(new NationName(Nation.AUSTRALIA, "JON", "Jones"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "WIL", "Williams"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "BRO", "Brown"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "KEL", "Kelly"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "WAL", "Walker"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "HAR", "Harris"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "KIN", "King"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "RYN", "Ryan"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "MAR", "Martin"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "ROB", "Robinson"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "LEE", "Lee"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "TMP", "Thompson"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "AND", "Anderson"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "DEN", "Dennett"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "DYR", "Dyer"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "PAL", "Palmer"));
		// "WAL" is also the code for Walker above, so codes are not unique within a nation and
		// cannot serve as lookup keys.
		tempNames.add(new NationName(Nation.AUSTRALIA, "WAL", "Walsh"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "RUS", "Russell"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "SHA", "Sharp"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "BAN", "Banks"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "BRI", "Briggs"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "BLA", "Black"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "WOL", "Wolters"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "SIL", "Silva"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "KAI", "Kairys"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "SPI", "Spiteri"));
		tempNames.add(new NationName(Nation.AUSTRALIA, "ELS", "Else"));

		// Spain has 48 entries here and 5 more in a later block, 53 of 455 in all, so a Spanish
		// result has probability 53/455.
		tempNames.add(new NationName(Nation.SPAIN, "FER", "Fernandez"));
		tempNames.add(new NationName(Nation.SPAIN, "LOP", "Lopez"));
		tempNames.add(new NationName(Nation.SPAIN, "GAR", "Garcia"));
		tempNames.add(new NationName(Nation.SPAIN, "ORT", "Ortiz"));
		tempNames.add(new NationName(Nation.SPAIN, "TOR", "Torres"));
		tempNames.add(new NationName(Nation.SPAIN, "MOR", "Morales"));
		tempNames.add(new NationName(Nation.SPAIN, "MUN", "Munoz"));
		tempNames.add(new NationName(Nation.SPAIN, "SAN", "Sanz"));
		tempNames.add(new NationName(Nation.SPAIN, "MOL", "Molina"));
		tempNames.add(new NationName(Nation.SPAIN, "FUE", "Fuentes"));
		tempNames.add(new NationName(Nation.SPAIN, "LEO", "Leon"));
		tempNames.add(new NationName(Nation.SPAIN, "SAL", "Salas"));
		tempNames.add(new NationName(Nation.SPAIN, "SOT", "Soto"));
		tempNames.add(new NationName(Nation.SPAIN, "PEN", "Pena"));
		// "Rios" with code "RIO" appears twice in this block, giving it a 2/455 chance.
		tempNames.add(new NationName(Nation.SPAIN, "RIO", "Rios"));
		tempNames.add(new NationName(Nation.SPAIN, "VEG", "Vega"));
		tempNames.add(new NationName(Nation.SPAIN, "JIM", "Jimenez"));
		tempNames.add(new NationName(Nation.SPAIN, "VAR", "Vargas"));
		tempNames.add(new NationName(Nation.SPAIN, "CAS", "Castro"));
		tempNames.add(new NationName(Nation.SPAIN, "CRU", "Cruz"));
		tempNames.add(new NationName(Nation.SPAIN, "REY", "Reyes"));
		// "SAN" is also the code for Sanz just above.
		tempNames.add(new NationName(Nation.SPAIN, "SAN", "Sanchez"));
		tempNames.add(new NationName(Nation.SPAIN, "IBA", "Ibáñez"));
		tempNames.add(new NationName(Nation.SPAIN, "RIO", "Rios"));
		tempNames.add(new NationName(Nation.SPAIN, "ORE", "Ortega"));
		tempNames.add(new NationName(Nation.SPAIN, "BAR", "Barros"));
		tempNames.add(new NationName(Nation.SPAIN, "CRE", "Crespo"));
		tempNames.add(new NationName(Nation.SPAIN, "VEL", "Vela"));
		tempNames.add(new NationName(Nation.SPAIN, "CAB", "Cabrera"));
		tempNames.add(new NationName(Nation.SPAIN, "BEN", "Bengochea"));
		tempNames.add(new NationName(Nation.SPAIN, "RAM", "Ramírez"));
		tempNames.add(new NationName(Nation.SPAIN, "CAL", "Casales"));
		tempNames.add(new NationName(Nation.SPAIN, "PEL", "Peláez"));
		tempNames.add(new NationName(Nation.SPAIN, "AIZ", "Aiza"));
		tempNames.add(new NationName(Nation.SPAIN, "ACO", "Acosta"));
		tempNames.add(new NationName(Nation.SPAIN, "BEN", "Benitez"));
		tempNames.add(new NationName(Nation.SPAIN, "ASI", "Asis"));
		tempNames.add(new NationName(Nation.SPAIN, "STN", "Santana"));
		tempNames.add(new NationName(Nation.SPAIN, "VQZ", "Velazquez"));
		tempNames.add(new NationName(Nation.SPAIN, "FON", "Fonseca"));
		tempNames.add(new NationName(Nation.SPAIN, "NIC", "Nicolás"));
		tempNames.add(new NationName(Nation.SPAIN, "MOR", "Morgan"));
		tempNames.add(new NationName(Nation.SPAIN, "COT", "Cotta"));
		tempNames.add(new NationName(Nation.SPAIN, "FRZ", "Florez"));
		tempNames.add(new NationName(Nation.SPAIN, "MAJ", "Majstrovic"));
		tempNames.add(new NationName(Nation.SPAIN, "CES", "Cesar"));
		tempNames.add(new NationName(Nation.SPAIN, "ROI", "Roigé"));
		tempNames.add(new NationName(Nation.SPAIN, "ANG", "Angosto"));

		// Canada contributes 11 entries, the same count as Denmark.
		tempNames.add(new NationName(Nation.CANADA, "WIL", "Wilson"));
		tempNames.add(new NationName(Nation.CANADA, "PAT", "Patel"));
		tempNames.add(new NationName(Nation.CANADA, "TAY", "Taylor"));
		tempNames.add(new NationName(Nation.CANADA, "MOR", "Morin"));
		tempNames.add(new NationName(Nation.CANADA, "TRE", "Trembley"));
		tempNames.add(new NationName(Nation.CANADA, "CAM", "Campbell"));
		tempNames.add(new NationName(Nation.CANADA, "DAV", "Davis"));
		tempNames.add(new NationName(Nation.CANADA, "BRO", "Brown"));
		tempNames.add(new NationName(Nation.CANADA, "JEN", "Jenkins"));
		tempNames.add(new NationName(Nation.CANADA, "BUT", "Butler"));
		tempNames.add(new NationName(Nation.CANADA, "FIS", "Fisher"));

		// Austria contributes 33 entries. The run from Freud to Behrends is repeated under
		// Germany, so those surnames can come back with either nation.
		tempNames.add(new NationName(Nation.AUSTRIA, "HUB", "Huber"));
		tempNames.add(new NationName(Nation.AUSTRIA, "STE", "Steiner"));
		tempNames.add(new NationName(Nation.AUSTRIA, "SWZ", "Schwarz"));
		tempNames.add(new NationName(Nation.AUSTRIA, "MOS", "Moser"));
		tempNames.add(new NationName(Nation.AUSTRIA, "EDE", "Eder"));
		tempNames.add(new NationName(Nation.AUSTRIA, "LAN", "Langer"));
		tempNames.add(new NationName(Nation.AUSTRIA, "GRU", "Gruber"));
		tempNames.add(new NationName(Nation.AUSTRIA, "HAA", "Haas"));
		tempNames.add(new NationName(Nation.AUSTRIA, "FRE", "Freud"));
		tempNames.add(new NationName(Nation.AUSTRIA, "JUN", "Jung"));
		tempNames.add(new NationName(Nation.AUSTRIA, "HCH", "Hoch"));
		tempNames.add(new NationName(Nation.AUSTRIA, "HER", "Hertz"));
		tempNames.add(new NationName(Nation.AUSTRIA, "BAR", "Barth"));
		tempNames.add(new NationName(Nation.AUSTRIA, "PFE", "Pfeffer"));
		tempNames.add(new NationName(Nation.AUSTRIA, "RIT", "Ritter"));
		tempNames.add(new NationName(Nation.AUSTRIA, "STR", "Strauss"));
		tempNames.add(new NationName(Nation.AUSTRIA, "UNG", "Unger"));
		tempNames.add(new NationName(Nation.AUSTRIA, "WIN", "Winkel"));
		tempNames.add(new NationName(Nation.AUSTRIA, "PZG", "Penzig"));
		tempNames.add(new NationName(Nation.AUSTRIA, "TRT", "Tritten"));
		tempNames.add(new NationName(Nation.AUSTRIA, "SZE", "Schulze"));
		tempNames.add(new NationName(Nation.AUSTRIA, "ALB", "Albrecht"));
		tempNames.add(new NationName(Nation.AUSTRIA, "DHN", "Dohman"));
		tempNames.add(new NationName(Nation.AUSTRIA, "ACH", "Achilles"));
		tempNames.add(new NationName(Nation.AUSTRIA, "BRO", "Brose"));
		tempNames.add(new NationName(Nation.AUSTRIA, "KON", "König"));
		tempNames.add(new NationName(Nation.AUSTRIA, "KOE", "Koenig"));
		tempNames.add(new NationName(Nation.AUSTRIA, "KHL", "Kohl"));
		tempNames.add(new NationName(Nation.AUSTRIA, "EBH", "Eberhardt"));
		tempNames.add(new NationName(Nation.AUSTRIA, "LWZ", "Lewerentz"));
		tempNames.add(new NationName(Nation.AUSTRIA, "BHS", "Behrends"));
		tempNames.add(new NationName(Nation.AUSTRIA, "MEU", "Meulen"));
		tempNames.add(new NationName(Nation.AUSTRIA, "GEW", "Gewessler"));

		// Britain contributes 60 entries, the largest share at 60/455.
		tempNames.add(new NationName(Nation.BRITAIN, "DAV", "Davies"));
		tempNames.add(new NationName(Nation.BRITAIN, "COX", "Cox"));
		tempNames.add(new NationName(Nation.BRITAIN, "HLD", "Holden"));
		tempNames.add(new NationName(Nation.BRITAIN, "TRK", "Tricker"));
		tempNames.add(new NationName(Nation.BRITAIN, "MIT", "Mitchell"));
		tempNames.add(new NationName(Nation.BRITAIN, "PAT", "Patel"));
		tempNames.add(new NationName(Nation.BRITAIN, "KHA", "Khan"));
		tempNames.add(new NationName(Nation.BRITAIN, "ROS", "Rose"));
		tempNames.add(new NationName(Nation.BRITAIN, "MAC", "MacDonald"));
		tempNames.add(new NationName(Nation.BRITAIN, "ERL", "Earl"));
		tempNames.add(new NationName(Nation.BRITAIN, "DIX", "Dixon"));
		tempNames.add(new NationName(Nation.BRITAIN, "HAR", "Harvey"));
		tempNames.add(new NationName(Nation.BRITAIN, "PRI", "Price"));
		tempNames.add(new NationName(Nation.BRITAIN, "WAT", "Watson"));
		tempNames.add(new NationName(Nation.BRITAIN, "HUN", "Hunt"));
		tempNames.add(new NationName(Nation.BRITAIN, "KNI", "Knight"));
		tempNames.add(new NationName(Nation.BRITAIN, "RUS", "Russell"));
		tempNames.add(new NationName(Nation.BRITAIN, "SHA", "Sharp"));
		tempNames.add(new NationName(Nation.BRITAIN, "BAN", "Banks"));
		tempNames.add(new NationName(Nation.BRITAIN, "BRI", "Briggs"));
		tempNames.add(new NationName(Nation.BRITAIN, "BLA", "Black"));
		tempNames.add(new NationName(Nation.BRITAIN, "SLA", "Slade"));
		tempNames.add(new NationName(Nation.BRITAIN, "KEN", "Kent"));
		tempNames.add(new NationName(Nation.BRITAIN, "JOR", "Jordan"));
		tempNames.add(new NationName(Nation.BRITAIN, "MOO", "Moore"));
		tempNames.add(new NationName(Nation.BRITAIN, "NIH", "Nichols"));
		tempNames.add(new NationName(Nation.BRITAIN, "POP", "Pope"));
		tempNames.add(new NationName(Nation.BRITAIN, "MAT", "Mathers"));
		tempNames.add(new NationName(Nation.BRITAIN, "STF", "Stafford"));
		tempNames.add(new NationName(Nation.BRITAIN, "BRK", "Brooks"));
		tempNames.add(new NationName(Nation.BRITAIN, "SMP", "Simpson"));
		tempNames.add(new NationName(Nation.BRITAIN, "HMD", "Hameldon"));
		tempNames.add(new NationName(Nation.BRITAIN, "GDE", "Goode"));
		tempNames.add(new NationName(Nation.BRITAIN, "CHM", "Chamberlain"));
		tempNames.add(new NationName(Nation.BRITAIN, "THT", "Thatcher"));
		tempNames.add(new NationName(Nation.BRITAIN, "FRK", "Frank"));
		tempNames.add(new NationName(Nation.BRITAIN, "SCT", "Scott"));
		tempNames.add(new NationName(Nation.BRITAIN, "HIB", "Hibberd"));
		tempNames.add(new NationName(Nation.BRITAIN, "JKS", "Jackson"));
		tempNames.add(new NationName(Nation.BRITAIN, "HAL", "Hallam"));
		tempNames.add(new NationName(Nation.BRITAIN, "FRA", "Fraser"));
		tempNames.add(new NationName(Nation.BRITAIN, "CTB", "Cuthbertson"));
		tempNames.add(new NationName(Nation.BRITAIN, "BRE", "Brewer"));
		tempNames.add(new NationName(Nation.BRITAIN, "GRI", "Gribbon"));
		tempNames.add(new NationName(Nation.BRITAIN, "MUR", "Murrin"));
		tempNames.add(new NationName(Nation.BRITAIN, "GST", "Guest"));
		tempNames.add(new NationName(Nation.BRITAIN, "MOR", "Morrison"));
		tempNames.add(new NationName(Nation.BRITAIN, "MAY", "Mayes"));
		tempNames.add(new NationName(Nation.BRITAIN, "GRA", "Graham"));
		tempNames.add(new NationName(Nation.BRITAIN, "HOR", "Horton"));
		tempNames.add(new NationName(Nation.BRITAIN, "DUD", "Dudley"));
		tempNames.add(new NationName(Nation.BRITAIN, "THR", "Thraves"));
		tempNames.add(new NationName(Nation.BRITAIN, "BUK", "Buckle"));
		tempNames.add(new NationName(Nation.BRITAIN, "CHB", "Chambers"));
		// Linsdell reuses "CHB", the code given to Chambers on the line before.
		tempNames.add(new NationName(Nation.BRITAIN, "CHB", "Linsdell"));
		tempNames.add(new NationName(Nation.BRITAIN, "BUR", "Burr"));
		tempNames.add(new NationName(Nation.BRITAIN, "FRT", "Frost"));
		tempNames.add(new NationName(Nation.BRITAIN, "FLD", "Field"));
		tempNames.add(new NationName(Nation.BRITAIN, "OXL", "Oxley"));
		tempNames.add(new NationName(Nation.BRITAIN, "STR", "Strachan"));

		// Germany contributes 46 entries, 23 of which, from Freud to Behrends, repeat Austrian
		// surnames and codes.
		tempNames.add(new NationName(Nation.GERMANY, "SCN", "Schneider"));
		tempNames.add(new NationName(Nation.GERMANY, "WAG", "Wagner"));
		tempNames.add(new NationName(Nation.GERMANY, "BEC", "Becker"));
		tempNames.add(new NationName(Nation.GERMANY, "WEB", "Weber"));
		tempNames.add(new NationName(Nation.GERMANY, "SHZ", "Schulz"));
		tempNames.add(new NationName(Nation.GERMANY, "FIS", "Fischer"));
		tempNames.add(new NationName(Nation.GERMANY, "LUS", "Lustenberg"));
		tempNames.add(new NationName(Nation.GERMANY, "KIE", "Kielholz"));
		tempNames.add(new NationName(Nation.GERMANY, "VIL", "Villiger"));
		tempNames.add(new NationName(Nation.GERMANY, "WYS", "Wyss"));
		tempNames.add(new NationName(Nation.GERMANY, "YOD", "Yoder"));
		tempNames.add(new NationName(Nation.GERMANY, "FRE", "Freud"));
		tempNames.add(new NationName(Nation.GERMANY, "JUN", "Jung"));
		tempNames.add(new NationName(Nation.GERMANY, "HCH", "Hoch"));
		tempNames.add(new NationName(Nation.GERMANY, "HER", "Hertz"));
		tempNames.add(new NationName(Nation.GERMANY, "BAR", "Barth"));
		tempNames.add(new NationName(Nation.GERMANY, "PFE", "Pfeffer"));
		tempNames.add(new NationName(Nation.GERMANY, "RIT", "Ritter"));
		tempNames.add(new NationName(Nation.GERMANY, "STR", "Strauss"));
		tempNames.add(new NationName(Nation.GERMANY, "UNG", "Unger"));
		tempNames.add(new NationName(Nation.GERMANY, "WIN", "Winkel"));
		tempNames.add(new NationName(Nation.GERMANY, "PZG", "Penzig"));
		tempNames.add(new NationName(Nation.GERMANY, "TRT", "Tritten"));
		tempNames.add(new NationName(Nation.GERMANY, "SZE", "Schulze"));
		tempNames.add(new NationName(Nation.GERMANY, "ALB", "Albrecht"));
		tempNames.add(new NationName(Nation.GERMANY, "DHN", "Dohman"));
		tempNames.add(new NationName(Nation.GERMANY, "ACH", "Achilles"));
		tempNames.add(new NationName(Nation.GERMANY, "BRO", "Brose"));
		tempNames.add(new NationName(Nation.GERMANY, "KON", "König"));
		tempNames.add(new NationName(Nation.GERMANY, "KOE", "Koenig"));
		tempNames.add(new NationName(Nation.GERMANY, "KHL", "Kohl"));
		tempNames.add(new NationName(Nation.GERMANY, "EBH", "Eberhardt"));
		tempNames.add(new NationName(Nation.GERMANY, "LWZ", "Lewerentz"));
		tempNames.add(new NationName(Nation.GERMANY, "BHS", "Behrends"));
		tempNames.add(new NationName(Nation.GERMANY, "CZE", "Czernik"));
		tempNames.add(new NationName(Nation.GERMANY, "KVT", "Kindsvater"));
		tempNames.add(new NationName(Nation.GERMANY, "KRO", "Krohn"));
		tempNames.add(new NationName(Nation.GERMANY, "BUU", "Buurlage"));
		tempNames.add(new NationName(Nation.GERMANY, "MSZ", "Miszczak"));
		tempNames.add(new NationName(Nation.GERMANY, "PAR", "Pardela"));
		tempNames.add(new NationName(Nation.GERMANY, "PET", "Peters"));
		tempNames.add(new NationName(Nation.GERMANY, "DAK", "Dakic"));
		tempNames.add(new NationName(Nation.GERMANY, "PED", "Pedrick"));
		tempNames.add(new NationName(Nation.GERMANY, "SNT", "Sant"));
		tempNames.add(new NationName(Nation.GERMANY, "ZND", "Zanden"));
		tempNames.add(new NationName(Nation.GERMANY, "SZI", "Szislowski"));

		// Italy contributes 40 entries. "ROM" covers both Romano and Romagnoli, and "GIR" both
		// Giraldo and Girex.
		tempNames.add(new NationName(Nation.ITALY, "ROS", "Rossi"));
		tempNames.add(new NationName(Nation.ITALY, "ROM", "Romano"));
		tempNames.add(new NationName(Nation.ITALY, "MAN", "Mancini"));
		tempNames.add(new NationName(Nation.ITALY, "MOR", "Moretti"));
		tempNames.add(new NationName(Nation.ITALY, "RIZ", "Rizzo"));
		tempNames.add(new NationName(Nation.ITALY, "DEL", "De Luca"));
		tempNames.add(new NationName(Nation.ITALY, "MAT", "Matto"));
		tempNames.add(new NationName(Nation.ITALY, "MAO", "Maturo"));
		tempNames.add(new NationName(Nation.ITALY, "DIM", "Di Mario"));
		tempNames.add(new NationName(Nation.ITALY, "DAU", "D’Auria"));
		tempNames.add(new NationName(Nation.ITALY, "VIT", "Vitolo"));
		tempNames.add(new NationName(Nation.ITALY, "ZOL", "Zolezzi"));
		tempNames.add(new NationName(Nation.ITALY, "ZUN", "Zunino"));
		tempNames.add(new NationName(Nation.ITALY, "NIC", "Nicosia"));
		tempNames.add(new NationName(Nation.ITALY, "CAV", "Cavaleri"));
		tempNames.add(new NationName(Nation.ITALY, "BON", "Bonaccorsi"));
		tempNames.add(new NationName(Nation.ITALY, "ROM", "Romagnoli"));
		tempNames.add(new NationName(Nation.ITALY, "SAM", "Samperi"));
		tempNames.add(new NationName(Nation.ITALY, "GIR", "Giraldo"));
		tempNames.add(new NationName(Nation.ITALY, "IMP", "Impellizzeri"));
		tempNames.add(new NationName(Nation.ITALY, "RIN", "Rinaldi"));
		tempNames.add(new NationName(Nation.ITALY, "SCR", "Sciarra"));
		tempNames.add(new NationName(Nation.ITALY, "CVL", "Cavalcante"));
		tempNames.add(new NationName(Nation.ITALY, "ANI", "Alinari"));
		tempNames.add(new NationName(Nation.ITALY, "CRN", "Corna"));
		tempNames.add(new NationName(Nation.ITALY, "NEN", "Nenci"));
		tempNames.add(new NationName(Nation.ITALY, "TIR", "Tiraboschi"));
		tempNames.add(new NationName(Nation.ITALY, "TAM", "Tamàro"));
		tempNames.add(new NationName(Nation.ITALY, "COT", "Costantini"));
		tempNames.add(new NationName(Nation.ITALY, "CAO", "Castro"));
		tempNames.add(new NationName(Nation.ITALY, "FIE", "Fierro"));
		tempNames.add(new NationName(Nation.ITALY, "DEF", "De Felice"));
		tempNames.add(new NationName(Nation.ITALY, "AGR", "Agresta"));
		tempNames.add(new NationName(Nation.ITALY, "GIR", "Girex"));
		tempNames.add(new NationName(Nation.ITALY, "GUA", "Guarna"));
		tempNames.add(new NationName(Nation.ITALY, "MES", "Messina"));
		// "De Luca" appears twice in Italy, once under "DEL" and once under "LUC".
		tempNames.add(new NationName(Nation.ITALY, "LUC", "De Luca"));
		tempNames.add(new NationName(Nation.ITALY, "TUR", "Turrini"));
		tempNames.add(new NationName(Nation.ITALY, "CTO", "Costantino"));
		tempNames.add(new NationName(Nation.ITALY, "LAM", "Lames"));

		// Japan contributes 17 entries.
		tempNames.add(new NationName(Nation.JAPAN, "WAT", "Watanabe"));
		tempNames.add(new NationName(Nation.JAPAN, "KAO", "Kato"));
		tempNames.add(new NationName(Nation.JAPAN, "INO", "Inoue"));
		tempNames.add(new NationName(Nation.JAPAN, "KNO", "Kono"));
		tempNames.add(new NationName(Nation.JAPAN, "AOK", "Aoki"));
		tempNames.add(new NationName(Nation.JAPAN, "HAG", "Hagiwara"));
		tempNames.add(new NationName(Nation.JAPAN, "NIS", "Nishiyama"));
		tempNames.add(new NationName(Nation.JAPAN, "SHO", "Shimabukuro"));
		tempNames.add(new NationName(Nation.JAPAN, "SHA", "Shibuya"));
		tempNames.add(new NationName(Nation.JAPAN, "YOS", "Yoshida"));
		tempNames.add(new NationName(Nation.JAPAN, "MOT", "Moto"));
		tempNames.add(new NationName(Nation.JAPAN, "MSH", "Matsushita"));
		tempNames.add(new NationName(Nation.JAPAN, "MIZ", "Mizushima"));
		tempNames.add(new NationName(Nation.JAPAN, "HKI", "Hamasaki"));
		tempNames.add(new NationName(Nation.JAPAN, "MIY", "Miyamoto"));
		tempNames.add(new NationName(Nation.JAPAN, "UED", "Ueda"));
		tempNames.add(new NationName(Nation.JAPAN, "TSK", "Tsukuda"));

		// Russia contributes 22 entries. Filipov and Kozlov each appear twice, so each has a 2/455
		// chance.
		tempNames.add(new NationName(Nation.RUSSIA, "IVA", "Ivanov"));
		tempNames.add(new NationName(Nation.RUSSIA, "SMR", "Smirnov"));
		tempNames.add(new NationName(Nation.RUSSIA, "VOL", "Volkov"));
		tempNames.add(new NationName(Nation.RUSSIA, "PAS", "Pasternak"));
		tempNames.add(new NationName(Nation.RUSSIA, "ZOL", "Zolnerowich"));
		tempNames.add(new NationName(Nation.RUSSIA, "ALK", "Alkaev"));
		tempNames.add(new NationName(Nation.RUSSIA, "FIL", "Filipov"));
		tempNames.add(new NationName(Nation.RUSSIA, "KRU", "Krupin"));
		tempNames.add(new NationName(Nation.RUSSIA, "MAT", "Matveev"));
		tempNames.add(new NationName(Nation.RUSSIA, "ORL", "Orlov"));
		tempNames.add(new NationName(Nation.RUSSIA, "LAG", "Lagunov"));
		tempNames.add(new NationName(Nation.RUSSIA, "KOZ", "Kozlov"));
		tempNames.add(new NationName(Nation.RUSSIA, "FYO", "Fyodorov"));
		tempNames.add(new NationName(Nation.RUSSIA, "FIL", "Filipov"));
		tempNames.add(new NationName(Nation.RUSSIA, "MAV", "Maksimov"));
		tempNames.add(new NationName(Nation.RUSSIA, "PLZ", "Polzin"));
		tempNames.add(new NationName(Nation.RUSSIA, "KOZ", "Kozlov"));
		tempNames.add(new NationName(Nation.RUSSIA, "PAV", "Pavlov"));
		tempNames.add(new NationName(Nation.RUSSIA, "GEO", "Georgijevic"));
		tempNames.add(new NationName(Nation.RUSSIA, "PAL", "Pal"));
		tempNames.add(new NationName(Nation.RUSSIA, "CTL", "Citil"));
		tempNames.add(new NationName(Nation.RUSSIA, "ARI", "Ariciu"));

		// United States contributes 22 entries. Several surnames and codes repeat Canadian ones,
		// such as Brown, Jenkins, Butler and Fisher.
		tempNames.add(new NationName(Nation.US, "JOH", "Johnson"));
		tempNames.add(new NationName(Nation.US, "MIL", "Miller"));
		tempNames.add(new NationName(Nation.US, "ROD", "Rodriguez"));
		tempNames.add(new NationName(Nation.US, "ROS", "Rose"));
		tempNames.add(new NationName(Nation.US, "DAV", "Davis"));
		tempNames.add(new NationName(Nation.US, "BRO", "Brown"));
		tempNames.add(new NationName(Nation.US, "JEN", "Jenkins"));
		tempNames.add(new NationName(Nation.US, "BUT", "Butler"));
		tempNames.add(new NationName(Nation.US, "FIS", "Fisher"));
		tempNames.add(new NationName(Nation.US, "BAL", "Baldwin"));
		tempNames.add(new NationName(Nation.US, "LID", "Lindsey"));
		tempNames.add(new NationName(Nation.US, "SUT", "Sutton"));
		tempNames.add(new NationName(Nation.US, "HOO", "Hooper"));
		tempNames.add(new NationName(Nation.US, "LNG", "Long"));
		tempNames.add(new NationName(Nation.US, "ADA", "Adams"));
		tempNames.add(new NationName(Nation.US, "HUN", "Hunt"));
		tempNames.add(new NationName(Nation.US, "CON", "Connolly"));
		tempNames.add(new NationName(Nation.US, "ARN", "Aron"));
		tempNames.add(new NationName(Nation.US, "MUL", "Mullins"));
		tempNames.add(new NationName(Nation.US, "WRG", "Wright"));
		tempNames.add(new NationName(Nation.US, "HOL", "Holak"));
		tempNames.add(new NationName(Nation.US, "AHM", "Ahmed"));

		// Brazil contributes 37 entries. "SIL" is used for both Silva and Silveira.
		tempNames.add(new NationName(Nation.BRAZIL, "SIL", "Silva"));
		tempNames.add(new NationName(Nation.BRAZIL, "LIM", "Lima"));
		tempNames.add(new NationName(Nation.BRAZIL, "MAR", "Martins"));
		tempNames.add(new NationName(Nation.BRAZIL, "RIB", "Ribeiro"));
		tempNames.add(new NationName(Nation.BRAZIL, "SOU", "Sousa"));
		tempNames.add(new NationName(Nation.BRAZIL, "ROC", "Rocha"));
		tempNames.add(new NationName(Nation.BRAZIL, "MOT", "Montes"));
		tempNames.add(new NationName(Nation.BRAZIL, "DIA", "Dias"));
		tempNames.add(new NationName(Nation.BRAZIL, "CLA", "Claudio"));
		tempNames.add(new NationName(Nation.BRAZIL, "AVI", "Avilla"));
		tempNames.add(new NationName(Nation.BRAZIL, "CUS", "Custodio"));
		tempNames.add(new NationName(Nation.BRAZIL, "FEL", "Felix"));
		tempNames.add(new NationName(Nation.BRAZIL, "LEO", "Leonardo"));
		tempNames.add(new NationName(Nation.BRAZIL, "NAV", "Navarra"));
		tempNames.add(new NationName(Nation.BRAZIL, "ORT", "Orta"));
		tempNames.add(new NationName(Nation.BRAZIL, "PAR", "Parreira"));
		tempNames.add(new NationName(Nation.BRAZIL, "PIT", "Pita"));
		tempNames.add(new NationName(Nation.BRAZIL, "MEN", "Mendes"));
		tempNames.add(new NationName(Nation.BRAZIL, "LOB", "Lobo"));
		tempNames.add(new NationName(Nation.BRAZIL, "CRE", "Crespo"));
		tempNames.add(new NationName(Nation.BRAZIL, "SOA", "Soares"));
		tempNames.add(new NationName(Nation.BRAZIL, "FRO", "Ferro"));
		tempNames.add(new NationName(Nation.BRAZIL, "SAN", "Santiago"));
		tempNames.add(new NationName(Nation.BRAZIL, "ROS", "Rosario"));
		tempNames.add(new NationName(Nation.BRAZIL, "MAT", "Matos"));
		tempNames.add(new NationName(Nation.BRAZIL, "GOM", "Gomes"));
		tempNames.add(new NationName(Nation.BRAZIL, "EST", "Estéves"));
		tempNames.add(new NationName(Nation.BRAZIL, "DEL", "Delgado"));
		tempNames.add(new NationName(Nation.BRAZIL, "GAS", "Gaspar"));
		tempNames.add(new NationName(Nation.BRAZIL, "SIL", "Silveira"));
		tempNames.add(new NationName(Nation.BRAZIL, "ARA", "Araújo"));
		tempNames.add(new NationName(Nation.BRAZIL, "QUI", "Quintella"));
		tempNames.add(new NationName(Nation.BRAZIL, "ECK", "Eckert"));
		tempNames.add(new NationName(Nation.BRAZIL, "NAS", "Nascimento"));
		tempNames.add(new NationName(Nation.BRAZIL, "MDI", "Madeira"));
		tempNames.add(new NationName(Nation.BRAZIL, "LEA", "Leal"));
		tempNames.add(new NationName(Nation.BRAZIL, "CTM", "Cantarim"));

		// France contributes 23 entries.
		tempNames.add(new NationName(Nation.FRANCE, "ROB", "Robert"));
		tempNames.add(new NationName(Nation.FRANCE, "PET", "Petit"));
		tempNames.add(new NationName(Nation.FRANCE, "SIM", "Simon"));
		tempNames.add(new NationName(Nation.FRANCE, "ROX", "Roux"));
		tempNames.add(new NationName(Nation.FRANCE, "BON", "Bonnet"));
		tempNames.add(new NationName(Nation.FRANCE, "BEL", "Belrose"));
		tempNames.add(new NationName(Nation.FRANCE, "DUB", "Dubois"));
		tempNames.add(new NationName(Nation.FRANCE, "LAB", "Labelle"));
		tempNames.add(new NationName(Nation.FRANCE, "VIP", "Vipond"));
		tempNames.add(new NationName(Nation.FRANCE, "BEA", "Beaumont"));
		tempNames.add(new NationName(Nation.FRANCE, "LAM", "Lamar"));
		tempNames.add(new NationName(Nation.FRANCE, "POR", "Porcher"));
		tempNames.add(new NationName(Nation.FRANCE, "LAV", "Lavigne"));
		tempNames.add(new NationName(Nation.FRANCE, "SAU", "Sauvage"));
		tempNames.add(new NationName(Nation.FRANCE, "TOM", "Thomas"));
		tempNames.add(new NationName(Nation.FRANCE, "SAV", "Savatier"));
		tempNames.add(new NationName(Nation.FRANCE, "GAR", "Gardinier"));
		tempNames.add(new NationName(Nation.FRANCE, "CLM", "Clement"));
		tempNames.add(new NationName(Nation.FRANCE, "ROI", "Roinel"));
		tempNames.add(new NationName(Nation.FRANCE, "BAT", "Battaglia"));
		tempNames.add(new NationName(Nation.FRANCE, "TRO", "Trolong"));
		tempNames.add(new NationName(Nation.FRANCE, "VIL", "Villet"));
		tempNames.add(new NationName(Nation.FRANCE, "MAS", "Massot"));

		// Sweden contributes 12 entries.
		tempNames.add(new NationName(Nation.SWEDEN, "AND", "Andersson"));
		tempNames.add(new NationName(Nation.SWEDEN, "KAR", "Karlsson"));
		tempNames.add(new NationName(Nation.SWEDEN, "LAR", "Larsson"));
		tempNames.add(new NationName(Nation.SWEDEN, "JAK", "Jakobsson"));
		tempNames.add(new NationName(Nation.SWEDEN, "LIN", "Lindberg"));
		tempNames.add(new NationName(Nation.SWEDEN, "EDE", "Edelberg"));
		tempNames.add(new NationName(Nation.SWEDEN, "CLA", "Classon"));
		tempNames.add(new NationName(Nation.SWEDEN, "ELL", "Ellstrom"));
		tempNames.add(new NationName(Nation.SWEDEN, "HOG", "Hogland"));
		tempNames.add(new NationName(Nation.SWEDEN, "HOL", "Holmstrom"));
		tempNames.add(new NationName(Nation.SWEDEN, "SET", "Setterberg"));
		tempNames.add(new NationName(Nation.SWEDEN, "ARO", "Aronsson"));

		// Finland contributes 25 entries. Nikula, Korhonen and Jokinen each appear twice.
		tempNames.add(new NationName(Nation.FINLAND, "KOR", "Korhonen"));
		tempNames.add(new NationName(Nation.FINLAND, "LAI", "Laine"));
		tempNames.add(new NationName(Nation.FINLAND, "NIE", "Niemi"));
		tempNames.add(new NationName(Nation.FINLAND, "HEI", "Heikkila"));
		tempNames.add(new NationName(Nation.FINLAND, "MAT", "Mattila"));
		tempNames.add(new NationName(Nation.FINLAND, "RAN", "Rantanen"));
		tempNames.add(new NationName(Nation.FINLAND, "KIV", "Kivi"));
		tempNames.add(new NationName(Nation.FINLAND, "MIK", "Mikkonen"));
		tempNames.add(new NationName(Nation.FINLAND, "MAL", "Malinen"));
		tempNames.add(new NationName(Nation.FINLAND, "LEP", "Leppälä"));
		tempNames.add(new NationName(Nation.FINLAND, "OLL", "Ollila"));
		tempNames.add(new NationName(Nation.FINLAND, "PAA", "Paananen"));
		tempNames.add(new NationName(Nation.FINLAND, "JOK", "Jokinen"));
		tempNames.add(new NationName(Nation.FINLAND, "KAR", "Karttunen"));
		tempNames.add(new NationName(Nation.FINLAND, "LEH", "Lehti"));
		tempNames.add(new NationName(Nation.FINLAND, "PAJ", "Pajari"));
		tempNames.add(new NationName(Nation.FINLAND, "NIK", "Nikula"));
		tempNames.add(new NationName(Nation.FINLAND, "RAU", "Rautio"));
		tempNames.add(new NationName(Nation.FINLAND, "AAL", "Aalto"));
		tempNames.add(new NationName(Nation.FINLAND, "NIK", "Nikula"));
		tempNames.add(new NationName(Nation.FINLAND, "KOR", "Korhonen"));
		tempNames.add(new NationName(Nation.FINLAND, "JOK", "Jokinen"));
		tempNames.add(new NationName(Nation.FINLAND, "PEU", "Peura"));
		tempNames.add(new NationName(Nation.FINLAND, "ERO", "Erola"));
		tempNames.add(new NationName(Nation.FINLAND, "MOL", "Molloy"));

		// Mexico contributes 13 entries. The ten from Ramírez to Fonseca repeat Spanish entries
		// with the same codes.
		tempNames.add(new NationName(Nation.MEXICO, "GON", "Gonzalez"));
		tempNames.add(new NationName(Nation.MEXICO, "FLO", "Flores"));
		tempNames.add(new NationName(Nation.MEXICO, "SAN", "Sanchez"));
		tempNames.add(new NationName(Nation.MEXICO, "RAM", "Ramírez"));
		tempNames.add(new NationName(Nation.MEXICO, "CAL", "Casales"));
		tempNames.add(new NationName(Nation.MEXICO, "PEL", "Peláez"));
		tempNames.add(new NationName(Nation.MEXICO, "AIZ", "Aiza"));
		tempNames.add(new NationName(Nation.MEXICO, "ACO", "Acosta"));
		tempNames.add(new NationName(Nation.MEXICO, "BEN", "Benitez"));
		tempNames.add(new NationName(Nation.MEXICO, "ASI", "Asis"));
		tempNames.add(new NationName(Nation.MEXICO, "STN", "Santana"));
		tempNames.add(new NationName(Nation.MEXICO, "VQZ", "Velazquez"));
		tempNames.add(new NationName(Nation.MEXICO, "FON", "Fonseca"));

		// These five extra Spanish entries repeat Leon, Salas, Soto and Pena from the first block,
		// doubling their weight, and add Donachy.
		tempNames.add(new NationName(Nation.SPAIN, "LEO", "Leon"));
		tempNames.add(new NationName(Nation.SPAIN, "SAL", "Salas"));
		tempNames.add(new NationName(Nation.SPAIN, "SOT", "Soto"));
		tempNames.add(new NationName(Nation.SPAIN, "PEN", "Pena"));
		tempNames.add(new NationName(Nation.SPAIN, "DON", "Donachy"));

		// Denmark contributes 11 entries.
		tempNames.add(new NationName(Nation.DENMARK, "JEN", "Jensen"));
		tempNames.add(new NationName(Nation.DENMARK, "HAN", "Hansen"));
		tempNames.add(new NationName(Nation.DENMARK, "JOR", "Jorgensen"));
		tempNames.add(new NationName(Nation.DENMARK, "LAR", "Larsen"));
		tempNames.add(new NationName(Nation.DENMARK, "PED", "Pedersen"));
		tempNames.add(new NationName(Nation.DENMARK, "CHR", "Christiansen"));
		tempNames.add(new NationName(Nation.DENMARK, "OST", "Østergaard"));
		tempNames.add(new NationName(Nation.DENMARK, "MOG", "Mogensen"));
		tempNames.add(new NationName(Nation.DENMARK, "HOM", "Holm"));
		tempNames.add(new NationName(Nation.DENMARK, "FRD", "Frandsen"));
		tempNames.add(new NationName(Nation.DENMARK, "ANG", "Angelo"));

		// Indonesia contributes 3 entries, the smallest share at 3/455.
		tempNames.add(new NationName(Nation.INDONESIA, "SMG", "San Miguel"));
		tempNames.add(new NationName(Nation.INDONESIA, "OSB", "Osborne"));
		tempNames.add(new NationName(Nation.INDONESIA, "AGS", "Agustin"));

		// A new unseeded Random is made on each call. nextInt(size) returns 0 to size minus 1,
		// here 0 to 454, so every list position is equally likely. An empty list would make
		// nextInt throw IllegalArgumentException, but the list is never empty here.
		return tempNames.get(new Random().nextInt(tempNames.size()));
	}

	/**
	 * Plain holder returned by getRandomNationName. Its fields are package-private, so code in
	 * this package reads them directly rather than through getters.
	 */
	static class NationName {
		/**
		 * The nation the surname is listed under. The same surname can appear with more than one
		 * nation.
		 */
		Nation nation;
		/**
		 * Three-letter upper-case code in every entry here. Codes repeat, both within a nation and
		 * across nations.
		 */
		String shortName;
		/**
		 * The full surname, including accented letters such as those in Ibáñez and König.
		 */
		String longName;

		/**
		 * Stores the three arguments as given, without validation.
		 */
		public NationName(Nation nation, String shortName, String longName) {
			this.nation = nation;
			this.shortName = shortName;
			this.longName = longName;
		}

	}
}
