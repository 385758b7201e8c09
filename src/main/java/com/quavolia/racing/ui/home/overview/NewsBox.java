/*
 * Builds a semi-transparent news panel that types out short racing headlines one character per
 * frame, with the outlet name shown in its top corner. The constructor calls refreshNews once with
 * the index before the current race, then fills the list from the game model. A negative index
 * gives pre-season tips on teams and title favourites. Otherwise it gives a race-result story, an
 * optional standout drive, and a championship update, plus, from the second race, chance items
 * about teams. A per-frame update handler then cycles through the list via getNextNewsItem and
 * setNewsItem, sharing mCurrentNewsItem between them.
 */
package com.quavolia.racing.ui.home.overview;

import com.quavolia.common.RightAlignedText;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class NewsBox extends Rectangle {

	/**
	 * Orders drivers from most to fewest points, with more wins breaking a tie. Drivers equal on
	 * both compare as 0, so Arrays.sort keeps their input order.
	 */
	class DriverPoints implements Comparable<DriverPoints> {
		Driver driver;
		int points;

		public DriverPoints(Driver driver, int points) {
			this.driver = driver;
			this.points = points;
		}

		@Override
		public int compareTo(DriverPoints dp) {
			int ret = 0;
			if (points > dp.points) {
				ret = -1;
			} else if (points < dp.points) {
				ret = 1;
			} else if (driver.getWins() > dp.driver.getWins()) {
				ret = -1;
			} else if (driver.getWins() < dp.driver.getWins()) {
				ret = 1;
			}
			return ret;
		}
	}

	class NewsItem {
		String headline;
		String body;
		/**
		 * Body length, cached so the update handler can size how many frames the item stays on
		 * screen.
		 */
		int length;
		String source;

		public NewsItem(String body) {
			// Calls the enclosing NewsBox's getRandomSource, so each item built this way gets its
			// own random outlet.
			this(body, getRandomSource());
		}

		public NewsItem(String body, String source) {
			this(null, body, source);
		}

		public NewsItem(String headline, String body, String source) {
			this.headline = headline;
			this.body = body;
			this.length = body.length();
			this.source = source;
		}
	}

	private  Text mBodyText;
	private  ArrayList<NewsItem> mNews;
	private  NewsItem mCurrentNewsItem;
	private  GameModel mGM;
	private  RightAlignedText mSourceText;

	public NewsBox(float x, float y, float width, float height,
			VertexBufferObjectManager vertexBufferObjectManager, GameModel gm) {
		super(x, y, width, height, vertexBufferObjectManager);
		setColor(0, 0, 0);
		setAlpha(0.6f);

		mGM = gm;
		// Before the first race getRaceIndex() - 1 is negative, which selects the pre-season
		// branch of refreshNews.
		mNews = refreshNews(gm, gm.getRaceIndex() - 1);
	
		// The blank placeholder string sets how many characters this AndEngine Text can later
		// hold.
		mSourceText = new RightAlignedText(this.getWidth() - 40, 5, GameManager.getFont(Fonts.WHITE30_BOLD),
				"                            ",vertexBufferObjectManager);
		mSourceText.setAlpha(0.7f);
		
		attachChild(mSourceText);
		
		mBodyText = new Text(15, 45, GameManager.getFont(Fonts.WHITE30_BOLD),
				"                                                                                                                                                                                                                ", vertexBufferObjectManager);
		attachChild(mBodyText);

		// Each call advances mCounter by one frame; the counter, not elapsed time, drives both the
		// typing and the switch to the next item.
		this.registerUpdateHandler(new IUpdateHandler() {
			private  boolean mDone = false;
			private  int mCounter = 0;

			@Override
			public  void onUpdate(float pSecondsElapsed) {
				if (mCounter == 0) {
					// Frame 0 advances to the next item, which is the first item when
					// mCurrentNewsItem is still null at start-up.
					setNewsItem(getNextNewsItem(mCurrentNewsItem), mCounter);
				} else {
					setNewsItem(mCurrentNewsItem, mCounter);
				}
				mCounter++;
				// Display time scales with the body. A 50-character body resets after 150 frames,
				// while a 20-character body still gets the 100-frame minimum.
				int reset = Math.max(100, mCurrentNewsItem.length * 3);
				if (mCounter == reset) {
					mCounter = 0;
				}
			}

			@Override
			public  void reset() {
			}
		});
	}

	/**
	 * Walks back from the race before r and stops after the first non-win, which is still counted
	 * in place of race r. Example: for index 3 with earlier positions 1, 5, 1, it returns 2. When
	 * every earlier race was won, race r is added at the end.
	 */
	private int getConsectiveWins(GameModel gm, Race r, Driver d) {
		int ret = 0;
		int racePosition = 1;
		int raceIndex = r.getIndex() - 1;
		while (raceIndex >= 0 && racePosition == 1) {
			racePosition = d.getCDS().getDriverSeasonRaces()
					.get(raceIndex).racePosition;
			raceIndex--;
			ret++;
		}
		return racePosition == 1 ? ret + 1 : ret;
	}

	/**
	 * Picks the driver with the largest gap between target and finishing position, where a
	 * positive gap means finishing ahead of target. Because && binds tighter than ||, the first
	 * driver seen is taken unconditionally. A later driver replaces it only with a larger gap and
	 * a finish of 10th or better.
	 */
	private Driver getDriverOfDay(GameModel gm, Race race) {
		Driver ret = null;
		for (Driver d : gm.getDrivers()) {
			int p = d.getCDS().getDriverSeasonRaces()
					.get(race.getIndex()).racePosition;
			int diff = d.getTarget(race) - p;
			if (ret == null
					|| diff > ret.getTarget(race)
							- ret.getCDS()
									.getDriverSeasonRaces().get(race.getIndex()).racePosition
					&& p <= 10) {
				ret = d;
			}
		}
		return ret;
	}

	private NewsItem getNextNewsItem(NewsItem ni) {
		NewsItem ret = null;
		if (ni == null) {
			ret = mNews.get(0);
		} else {
			// indexOf falls back to Object identity because NewsItem does not override equals, so
			// this finds the exact item last shown.
			int index = mNews.indexOf(ni);
			// Wraps from the last item back to the first so the panel loops forever.
			if (index + 1 == mNews.size()) {
				index = 0;
			} else {
				index++;
			}
			ret = mNews.get(index);
		}
		return ret;
	}

	private int getQualy(GameModel gm, Race r, Driver d) {
		return d.getCDS().getDriverSeasonRaces().get(
				r.getIndex()).qualifyingPosition;
	}

	private int getRaceTarget(GameModel gm, Race r, Driver d) {
		return d.getCDS().getTarget(r);
	}

	private String getRandomSource() {
		String[] sources = { "The Daily Race", "The Burnout", "MotoSports", "Open Wheeled Magazine" };
		int i = new Random().nextInt(sources.length);
		// Strips spaces and prefixes "@", so "The Burnout" becomes "@TheBurnout".
		return "@"+sources[i].replaceAll("\\s", "");
	}

	private ArrayList<NewsItem> refreshNews(GameModel gm, int raceIndex) {

		ArrayList<NewsItem> ret = new ArrayList<NewsItem>();
		if (raceIndex < 0) {

			Team topTeam = null;
			Team bottomTeam = null;
			// Takes the first two teams in getTeams order; any later teams are ignored.
			for (Team t : gm.getTeams()) {
				if (topTeam == null) {
					topTeam = t;
				} else if (bottomTeam == null) {
					bottomTeam = t;
				}
			}

			if (topTeam.getTeamAndDriverRaceSpeedFactor() == bottomTeam.getTeamAndDriverRaceSpeedFactor()) {
				ret.add(new NewsItem("Sources claim nothing to seperate " + topTeam.getName() + " and "
						+ bottomTeam.getName()));				
			} else {
				String line1 = null;
				// A speed-factor gap under 2 counts as a close lead, while a gap of 2 or more
				// becomes the "dominate" story.
				if (topTeam.getTeamAndDriverRaceSpeedFactor() - bottomTeam.getTeamAndDriverRaceSpeedFactor() < 2) {
					line1 = "All eyes on " + topTeam.getName()
							+ " as they narrowly lead from "
							+ bottomTeam.getName() + " in practice for " + mGM.getRace().getName();
				} else {
					line1 = topTeam.getName()
							+ " likely to dominate coming season";
				}
				ret.add(new NewsItem(line1, getRandomSource()));
			}
			
			
			// Sorts a clone so the model's own driver array keeps its order.
			Driver[] drivers = gm.getDrivers().clone();
			Arrays.sort(drivers, new Comparator<Driver>() {

				@Override
				public int compare(Driver lhs, Driver rhs) {
					int ret = 0;
					if (lhs.getTeamAndDriverRaceSpeedFactor() > rhs
							.getTeamAndDriverRaceSpeedFactor()) {
						ret = -1;
					} else if (lhs.getTeamAndDriverRaceSpeedFactor() < rhs
							.getTeamAndDriverRaceSpeedFactor()) {
						ret = 1;
					}
					return ret;
				}
			});

			ArrayList<Driver> bestDrivers = new ArrayList<Driver>();
			Driver topDriver = null;
			for (Driver d : drivers) {
				if (topDriver == null) {
					topDriver = d;
					bestDrivers.add(d);
				} else {
					// Because the array is sorted fastest first, this keeps every driver within 1
					// speed-factor unit of the leader, including the leader. With factors 10, 9.5
					// and 8.7, the first two are tipped.
					if (topDriver.getTeamAndDriverRaceSpeedFactor()
							- d.getTeamAndDriverRaceSpeedFactor() <= (1)) {
						bestDrivers.add(d);
					}
				}
			}

			if (bestDrivers.size() > 0) {
				String names = "";
				// Shuffles so the names are not always listed fastest first.
				Collections.shuffle(bestDrivers);
				for (int i = 0; i < bestDrivers.size(); i++) {
					Driver d = bestDrivers.get(i);
					// Joins names as "A, B and C"; the word "all" is added only for three or more
					// names.
					if (i == 0) {
						names = d.getName();
					} else {
						if (i < bestDrivers.size() - 1) {
							names += ", " + d.getName();
						} else {
							names+=" and "+d.getName();
						}
					}
				}
				String all = bestDrivers.size() > 2?" all":"";
				String line = names + all + " tipped for "+mGM.getSeasonYear()+" title";
				ret.add(new NewsItem(line, getRandomSource()));
				return ret;
			} else {
				return ret;
			}
		} else {

			// Normally the race just finished. Once the season is over, the index moves one
			// further, so raceIndex 4 picks race 5.
			Race race = gm.getRaces()[raceIndex
					+ (gm.isSeasonOver() ? 1 : 0)];



			Driver top = RacingUtils.getRacePosition(gm, race, 1);
			int target = getRaceTarget(gm, race, top);
			int qPos = getQualy(gm, race, top);
			String name = top.getName();
			String line = null;
			// The win story depends on the winner's target. A target of 1 gives a predicted win,
			// with a streak count when the streak is above 1. Targets 2 to 4 count as strong, and
			// anything else is a shock. A total of exactly 1 win marks the driver's first ever
			// win.
			if (target == 1) {// WIN
				int consec = getConsectiveWins(gm, race, top);

				line = name
						+ " delivers predicted " + (consec>1?RacingUtils.getPosText(consec)+" consecutive ":"") + "win in "
						+ race.getName();
			} else if (target < 5) {// Strong
				line = name + " snatches "
						+ (top.getTotalWins() == 1 ? "first ever " : "")
						+ "win in " + race.getName();
			} else {// Upset
				line = "SHOCK as "
						+ name
						+ (top.getTotalWins() == 1 ? " grabs first ever win"
								: " wins") + " in " + race.getName();
			}
			
			ret.add(new NewsItem(line, getRandomSource()));

			Driver driverOfDay = getDriverOfDay(gm, race);
			// Skipped when the standout driver is also the winner, so the winner is not reported
			// twice.
			if (driverOfDay != null && !driverOfDay.equals(top)) {
				name = driverOfDay.getName();
				String pos = RacingUtils
						.getPosText(driverOfDay.getCDS()
								.getDriverSeasonRaces()
								.get(race.getIndex()).racePosition);
				line = "Fantastic drive from " + name
						+ " as he finishes " + pos + " in " + race.getName();
				ret.add(new NewsItem(line, getRandomSource()));
			}

			if (gm.isSeasonOver()) {
				Driver[] drivers = gm.getDrivers();
				// Sorts the returned array in place using Driver's own ordering, then treats its
				// first two entries as champion and runner-up.
				Arrays.sort(drivers);
				driverOfDay = drivers[0];
				String type = driverOfDay.getPoints()
						- drivers[1].getPoints() < (RacingUtils
						.getPoints(mGM.getSeasonSet(), 1, 0) / 2) ? "narrowly"
						: "comfortably";
				line = driverOfDay.getName() + " " + type + " wins "
						+ RacingUtils.getPosText(driverOfDay.getTotalChampionships())
						+ " Championship at " + gm.getRace().getName()
						+ "!";
				ret.add(new NewsItem(line, getRandomSource()));
			} else {
				if (raceIndex >= 1) {
					DriverPoints[] dps = new DriverPoints[gm.getDrivers().length];
					DriverPoints[] dpsEnd = new DriverPoints[gm.getDrivers().length];
					for (int i = 0; i < dps.length; i++) {
						Driver d = gm.getDrivers()[i];
						// Points before this race are total minus this race's points, giving
						// standings for both before and after.
						int p1 = d.getPoints() - d.getPoints(race);
						dps[i] = new DriverPoints(d, p1);
						dpsEnd[i] = new DriverPoints(d, d.getPoints());
					}
					Arrays.sort(dps);
					Arrays.sort(dpsEnd);
					int pointDiff = dps[0].points - dps[1].points;
					int pointDiffEnd = dpsEnd[0].points - dpsEnd[1].points;
					int dif = pointDiffEnd - pointDiff;

					// Same leader before and after gives a lead story; the gap is called narrow
					// when under getPoints(seasonSet, 1, 0). A gap of 10 before and 6 after reads
					// as the rival closing to 6 points.
					if (dpsEnd[0].driver.equals(dps[0].driver)) {
						String sub = pointDiffEnd < RacingUtils
								.getPoints(mGM.getSeasonSet(), 1, 0) ? "narrow"
								: "huge";
						if (pointDiff > pointDiffEnd) {
							line = dpsEnd[1].driver.getName()
									+ " eats into " + dpsEnd[0].driver.getName() + "'s "
									+ sub + " championship lead as gap closes"+" to " + pointDiffEnd+" points";
						} else if (pointDiff < pointDiffEnd) {
							line = dpsEnd[0].driver.getName()
									+ " extends " + sub + " lead of "
									+ "championship to " + pointDiffEnd+" points";
						} else {
							line = dpsEnd[0].driver.getName()
									+ " leads championship by "+pointDiffEnd+" points from "+dpsEnd[1].driver.getName();
						}
					} else {
						Driver previousLeader = dps[0].driver;
						// The previous leader's result is read at raceIndex, and "crashes out"
						// replaces the position when that race is flagged retired.
						int pos = previousLeader.getCDS()
								.getDriverSeasonRaces().get(raceIndex).racePosition;
						boolean retired = previousLeader
								.getCDS().getDriverSeasonRaces().get(raceIndex).retired;
						String apt = retired ? "crashes out" : "takes "
								+ RacingUtils.getPosText(pos);
						line = dpsEnd[0].driver.getName()
								+ " takes lead of championship as " + previousLeader.getName() + " "+apt;

					}
					ret.add(new NewsItem(line, getRandomSource()));

					// Seeded from the model, season and race index so repeated rebuilds for the
					// same model state draw the same chance items.
					Random r = new Random(mGM.hashCode() + mGM.getSeason() * 1000 + mGM.getRaceIndex());


					// A 1-in-5 chance, taken only after the second race, to name the first scoring
					// team whose position number is above its season target.
					if (r.nextInt(5) == 0 && mGM.getRaceIndex() > 1) {
						Team t = null;
						for (int i = 0; i < mGM.getTeams().length && t == null; i++) {
							Team team = mGM.getTeams()[i];
							if (team.getPoints() > 0
									&& team.getPosition() > team.getSeasonTarget()) {
								t = team;
							}
						}
						if (t != null) {
							line = "Trouble at " + t.getName() + "? Questions asked of underachievers";
							ret.add(new NewsItem(line, getRandomSource()));
						}
					}

					if (r.nextInt(5) == 0 && mGM.getRaceIndex() > 1) {
						Team t = null;
						for (int i = 0; i < mGM.getTeams().length && t == null; i++) {
							Team team = mGM.getTeams()[i];
							if (team.getPoints() > 0
									&& team.getPosition() < team.getSeasonTarget()) {
								t = team;
							}
						}
						if (t != null) {
							// Uses the team's higher scorer between its drivers 0 and 1; on equal
							// points, driver 1 is chosen.
							Driver leadDriver = t.getDriver(0).getPoints() > t
									.getDriver(1).getPoints() ? t.getDriver(0)
									: t.getDriver(1);
							line = leadDriver.getName()
									+ " leads charge for overacheivers "
									+ t.getName();
							ret.add(new NewsItem(line, getRandomSource()));
						}
					}
				}
			}
		}

		return ret;
	}

	private void setNewsItem(NewsItem ni, int counter) {
		mCurrentNewsItem = ni;
							
		if (counter == 0) {
			// The source only changes when an item starts, so it is not reset on every frame.
			mSourceText.setText(ni.source);
		}
		
		String quote = "\""+ni.body+"\"";
		// Wraps the quoted body to the panel width less 30 px before slicing, so line breaks stay
		// put as characters appear.
		String fullText = GameActivity.getNormalizedText(GameManager.getFont(Fonts.WHITE30_BOLD), quote,
				this.getWidth() - 30);

		// Reveals one character per frame; once counter passes the text length, the full text is
		// shown.
		int subLength = Math.min(counter, fullText.length());
		String currentText = fullText.substring(0, subLength);
		// Ten frames form one blink step: frames 0 to 9 show the cursor, frames 10 to 19 hide it,
		// and so on.
		int seconds = counter / 10;

		// blinking cursor
		if (seconds % 2 == 0) {
			currentText += "_";
		}

		// Caps the shown text at 200 characters, cursor included.
		if (currentText.length() > 200) {
			currentText = currentText.substring(0, 200);
		}
		mBodyText.setText(currentText);
	}
}
