/*
 * Plays a race weekend through the UI: each test starts a game (Game.start(false) for the lite
 * tests, true for the pro one), builds a new season and opens the next race through weekend(),
 * then taps private widgets that Game.field reads out of the scene. Model changes are queued with
 * runOnUpdateThread and take effect only once ticks() or ticksUntil() advance the engine.
 * qualify() runs the qualifying session until the model's type turns to RACE, and most tests call
 * it before touching race controls. score() reads the player's leaderboard total so the podium
 * test can compare it before and after a race.
 */
package com.quavolia.racing;

import static com.quavolia.racing.Game.field;
import static com.quavolia.racing.HomeTest.assertPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.quavolia.racing.gamemodel.Email;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.racemodel.Pitstop;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.racemodel.Tyres;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.ui.home.overview.MaterialButton;
import com.quavolia.racing.ui.menu.MenuScene;
import com.quavolia.racing.ui.race.DriverCircle2;
import com.quavolia.racing.ui.race.Leaderboard;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.ui.race.driverbox.DriverBox;
import com.quavolia.racing.ui.race.driverbox.MarqueeText;
import com.quavolia.racing.ui.race.driverbox.controls.DriverBoxControls;
import com.quavolia.racing.ui.race.driverbox.controls.PitstopBox;
import com.quavolia.racing.ui.race.driverbox.controls.Slider;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.SceneEnum;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.HashSet;

/** A race weekend from the home scene's next race to the podium and back, by taps on the render view. */
@RunWith(RobolectricTestRunner.class)
public class RaceWeekendTest {

	/** A whole race takes about 4500 ticks at the slider's top speed (8), 18500 at the start speed (2), 450 accelerated (pro). */
	private static final int RACE_TICKS = 6000;

	@Test
	public void qualifyingRunsToItsEndSetsTheGridAndTheSceneGoesOnToTheRace() {
		Game g = Game.start(false);
		RaceScene rs = weekend(g);
		RaceModel rm = rs.getRaceModel();
		assertEquals(SceneEnum.QUALIFYING, rm.getType());
		assertTrue(rs.getPopup().isVisible());
		// The straights button opens the RACE_STRAIGHTS popup; assertPopup checks that popup
		// before the session starts.
		g.tap(Game.<RectangularShape>field(rs.getPopup(), "mRaceStraights"));
		assertPopup(g, PopUp.RACE_STRAIGHTS);

		g.tap(Game.<RectangularShape>field(rs.getPopup(), "mNextRaceStageButton"));
		assertTrue(rs.isStarted());
		assertFalse(rs.getPopup().isVisible());

		// Orders and pit stops are refused in qualifying: their buttons do not open the views.
		DriverBox box = field(rs, "mDriver1Box");
		DriverBoxControls c = box.getDriverBoxControls();
		g.tap(Game.<RectangularShape>field(box.getDriverBoxButtons(), "mOrdersButton"));
		g.tap(Game.<RectangularShape>field(box.getDriverBoxButtons(), "mPitstopsButton"));
		// Neither tap switched views, so the controls still show the race view.
		assertSame(c.getRace(), c.getCurrentView());

		// A speed far past the slider's 8: every car crosses the line in the session's one and last step.
		g.ga.runOnUpdateThread(() -> rm.setSpeedMultipler(1000));
		// The session ends when the model's type changes to RACE; 2000 ticks is the cap.
		g.ticksUntil(() -> rm.getType() == SceneEnum.RACE, 2000);
		// This puts back the start speed, so the race that follows does not run at 1000.
		g.ga.runOnUpdateThread(() -> rm.setSpeedMultipler(2));
		assertSame(rs, g.scene());
		assertFalse(rs.isStarted());
		MaterialButton start = field(field(rs, "mIB"), "mButton");
		assertTrue(start.isVisible());
		assertEquals("Start Race", start.getLabelText().getText().toString());

		// The qualifying order is the grid, and it follows the lap times.
		HashSet<Integer> grid = new HashSet<Integer>();
		// Index is qualifying position minus one, so P1 lands at 0; a position outside 1..N would
		// throw here.
		RaceDriver[] byTime = new RaceDriver[rm.getRaceDrivers().length];
		for (RaceDriver rd : rm.getRaceDrivers()) {
			assertEquals(rd.getQualyPosition(), rd.getRacePosition());
			grid.add(rd.getQualyPosition());
			byTime[rd.getQualyPosition() - 1] = rd;
		}
		// Lap frames must not fall along the grid, e.g. P1 at 5000 frames and P2 at 5010.
		for (int i = 1; i < byTime.length; i++) {
			assertTrue(byTime[i - 1].getQualyFrames() <= byTime[i].getQualyFrames());
		}
		// No duplicates and in range through byTime, so the positions are exactly 1..N; the
		// contains check adds both ends.
		assertEquals(rm.getRaceDrivers().length, grid.size());
		assertTrue(grid.contains(1) && grid.contains(rm.getRaceDrivers().length));

		// After qualifying, the orders button opens its view, unlike during the session.
		g.tap(Game.<RectangularShape>field(box.getDriverBoxButtons(), "mOrdersButton"));
		assertSame(c.getOrders(), c.getCurrentView());
		g.tap(start);
		assertTrue(rs.isStarted());
		// Ten ticks are enough for the user's first car to leave the grid.
		g.ticks(10);
		assertTrue(box.getRaceDriver().hasStarted());
	}

	@Test
	public void raceControlsLite() {
		Game g = Game.start(false);
		RaceScene rs = weekend(g);
		RaceModel rm = rs.getRaceModel();
		qualify(g, rs);
		DriverBox box = field(rs, "mDriver1Box");
		DriverBoxControls c = box.getDriverBoxControls();
		RaceDriver rd = box.getRaceDriver();

		// Lite: every tyre counts as hard and a tap on a stop shows the upgrade ticker instead.
		for (RaceDriver any : rm.getRaceDrivers()) {
			assertEquals(Tyres.HARD, any.getTyres().getType());
		}
		g.tap(Game.<RectangularShape>field(box.getDriverBoxButtons(), "mPitstopsButton"));
		assertSame(c.getPitStops(), c.getCurrentView());
		PitstopBox[] boxes = field(c.getPitStops(), "mPitstopBox");
		// Box 0 holds the start tyres (box i is stop i-1, as the pro test's loop shows), so this
		// tap tries to switch the start compound.
		g.tap(Game.<RectangularShape>field(boxes[0], "mBack"));
		assertEquals(Tyres.HARD, rd.getStartTyres().getType());
		assertEquals("UPGRADE TO PRO TO UNLOCK SOFT TYRES", ticker(box));
		g.tap(Game.<LabelButton>field(c.getPitStops(), "mHelp").getTouchSprite());
		assertPopup(g, PopUp.PITSTOPS_LITE);

		g.tap(Game.<RectangularShape>field(field(rs, "mIB"), "mButton"));
		assertTrue(rs.isStarted());

		// Game speed: the slider's right end is 8, a quarter is 2.
		Slider speed = field(field(rs, "mRB"), "mSpeedSlider");
		// The slider maps width linearly to 0..8, so a tap at a quarter gives 8 / 4 = 2.
		g.tap(speed, Slider.WIDTH / 4f, 0);
		assertEquals(2, rm.getSpeedMultipler());
		g.tap(speed, Slider.WIDTH, 0);
		assertEquals(8, rm.getSpeedMultipler());

		// Accelerate is for pro: lite gets the upgrade dialog and the logic rate stays.
		g.tap(Game.<RectangularShape>field(field(rs, "mRB"), "mAccelerateButton"));
		assertEquals("Upgrade to Pro to accelerate races", shadowOf(g.dialog()).getTitle().toString());
		g.press(AlertDialog.BUTTON_NEGATIVE);
		// Declining leaves one logic step per frame.
		assertEquals(1, (int) Game.<Integer>field(rm, "mLogicPerFrame"));

		// Driver orders.
		g.tap(Game.<RectangularShape>field(box.getDriverBoxButtons(), "mOrdersButton"));
		Slider aggression = field(c.getOrders(), "mAggressionSlider");
		Slider blocking = field(c.getOrders(), "mBlockingSlider");
		g.tap(aggression, Slider.WIDTH, 0);
		g.tap(blocking, Slider.WIDTH / 2f, 0);
		// Both sliders span 0..20: the right end gives 20 and the middle gives 10.
		assertEquals(20, rd.getAggression(), 0);
		assertEquals(10, rd.getBlocking(), 0);
		g.tap(Game.<LabelButton>field(c.getOrders(), "mHelp").getTouchSprite());
		assertPopup(g, PopUp.DRIVER_ORDERS);
		g.tap(Game.<RectangularShape>field(field(rs, "mIB"), "mWeather"));
		assertPopup(g, PopUp.WEATHER);

		// Under the safety car (brought out as a crash does) orders are refused with their popup.
		g.ga.runOnUpdateThread(() -> rm.getSafetyCar().setSafetyCarWaiting());
		g.ticks(1);
		// A tap at the left end would set 0, so a value still at 20 shows the order was refused.
		g.tap(aggression, 0, 0);
		assertEquals(20, rd.getAggression(), 0);
		assertPopup(g, PopUp.BLOCK_DRIVER_ORDERS_RACE);

		// The other views.
		g.tap(Game.<RectangularShape>field(box.getDriverBoxButtons(), "mRadioButton"));
		assertSame(c.getRadio(), c.getCurrentView());
		g.tap(Game.<RectangularShape>field(box.getDriverBoxButtons(), "mLapTimesButton"));
		assertSame(c.getLaps(), c.getCurrentView());
		g.tap(Game.<RectangularShape>field(box.getDriverBoxButtons(), "mLapChartsButton"));
		assertSame(c.getChart(), c.getCurrentView());

		// The leaderboard toggles to its pit stop columns.
		Leaderboard board = rs.getLeaderboard();
		// This point lies inside the board, and a tap there switches it to its pit stop columns.
		g.tap(board, 300, 100);
		assertEquals(Leaderboard.PITSTOPS, board.getType());
	}

	@Test
	public void pitStopsTyresStrategyAndAccelerateInPro() {
		Game g = Game.start(true);
		RaceScene rs = weekend(g);
		RaceModel rm = rs.getRaceModel();
		qualify(g, rs);
		DriverBox box = field(rs, "mDriver1Box");
		DriverBoxControls c = box.getDriverBoxControls();
		RaceDriver rd = box.getRaceDriver();
		g.tap(Game.<RectangularShape>field(box.getDriverBoxButtons(), "mPitstopsButton"));
		assertSame(c.getPitStops(), c.getCurrentView());
		PitstopBox[] boxes = field(c.getPitStops(), "mPitstopBox");

		// The arrows move the first stop's lap.
		Pitstop first = rd.getPitsop(0);
		int lap = first.getLap();
		// boxes[1] shows stop 0; one up then two downs leave it at lap + 1 - 2 = lap - 1.
		g.tap(Game.<RectangularShape>field(boxes[1], "mUpArrow"));
		assertEquals(lap + 1, first.getLap());
		g.tap(Game.<RectangularShape>field(boxes[1], "mDownArrow"));
		g.tap(Game.<RectangularShape>field(boxes[1], "mDownArrow"));
		assertEquals(lap - 1, first.getLap());

		// The strategy button drops the third stop and adds it back.
		Entity strategy = field(c.getPitStops(), "mStrategyButton");
		// The button toggles between three and two stops; at two, boxes[3] (the third stop) is
		// hidden.
		g.tap(Game.<RectangularShape>field(strategy, "mTouchSprite"));
		assertEquals(2, rd.getStrategy());
		assertFalse(boxes[3].isVisible());
		g.tap(Game.<RectangularShape>field(strategy, "mTouchSprite"));
		assertEquals(3, rd.getStrategy());
		assertTrue(boxes[3].isVisible());

		g.tap(Game.<LabelButton>field(c.getPitStops(), "mHelp").getTouchSprite());
		assertPopup(g, PopUp.PITSTOPS_PRO);

		// A tap toggles a compound; with every soft turned hard the car will be disqualified.
		int start = rd.getStartTyres().getType();
		// The first tap toggles the start compound and the second restores it, leaving the real
		// strategy for the loop.
		g.tap(Game.<RectangularShape>field(boxes[0], "mBack"));
		assertEquals(start == Tyres.SOFT ? Tyres.HARD : Tyres.SOFT, rd.getStartTyres().getType());
		g.tap(Game.<RectangularShape>field(boxes[0], "mBack"));
		// Boxes 0..strategy cover the start set plus each stop, e.g. 4 boxes for 3 stops; each
		// soft one is tapped to hard.
		for (int i = 0; i <= rd.getStrategy(); i++) {
			if ((i == 0 ? rd.getStartTyres() : rd.getPitsop(i - 1).getTyres()).getType() == Tyres.SOFT) {
				g.tap(Game.<RectangularShape>field(boxes[i], "mBack"));
			}
		}
		assertTrue(rd.willbeDQed());
		RaceDriver other = ((DriverBox) field(rs, "mDriver2Box")).getRaceDriver();
		assertFalse(other.willbeDQed());

		g.tap(Game.<RectangularShape>field(field(rs, "mIB"), "mButton"));
		g.ticks(2);
		// Two ticks after the start, the ticker shows the tyre rule warning.
		assertTrue(ticker(box).startsWith("BOTH SOFT AND HARD TYRES MUST BE USED"));

		// Accelerate (pro): confirm, then the race runs at ten steps a tick and top speed to its end.
		g.tap(Game.<RectangularShape>field(field(rs, "mRB"), "mAccelerateButton"));
		assertEquals("Accelerate Race?", shadowOf(g.dialog()).getTitle().toString());
		// Confirming sets top speed 8 and 10 logic steps a frame, so 1000 ticks cover a race of
		// about 450 accelerated ticks.
		g.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(8, rm.getSpeedMultipler());
		assertEquals(10, (int) Game.<Integer>field(rm, "mLogicPerFrame"));
		g.ticksUntil(rm::isRaceOver, 1000);

		assertTrue(rd.isDQed());
		// The disqualified car is classified last.
		assertEquals(rm.getRaceDrivers().length, rd.getRacePosition());
		assertFalse(other.isDQed());
		// Out of the race, the driver's circle fades with its shiny team layer.
		int index = Arrays.asList(rm.getAllRaceDrivers()).indexOf(rd);
		DriverCircle2 circle = field(c.getRace(), "mRaceDriverEntities", index);
		assertEquals(0.3f, circle.getAlpha(), 0);
		assertEquals(0.3f, Game.<IEntity>field(circle, "mCircleTeamShiny").getAlpha(), 0);
	}

	@Test
	public void raceFinishShowsThePodiumAndLeaveRaceSavesAndGoesHome() throws Exception {
		Game g = Game.start(false);
		RaceScene rs = weekend(g);
		RaceModel rm = rs.getRaceModel();
		GameModel gm = g.ga.getGameModel();
		String race = rm.getRace().getName();
		String board = g.ga.getString(R.string.leaderboard_most_points_won__all_time);
		// The total before the race, so the game's submission can be checked as an increase.
		long before = score(g, board);
		qualify(g, rs);
		MaterialButton button = field(field(rs, "mIB"), "mButton");
		g.tap(button);
		// The slider's right end gives speed 8; RACE_TICKS leaves room over the ~4500 ticks such a
		// race takes.
		g.tap(Game.<Slider>field(field(rs, "mRB"), "mSpeedSlider"), Slider.WIDTH, 0);
		g.ticksUntil(rm::isRaceOver, RACE_TICKS);

		// The podium shows the first three, and the button leaves the race.
		IEntity podium = field(rs, "mPodium");
		assertTrue(podium.isVisible());
		for (int i = 0; i < 3; i++) {
			String stand = new String[] { "mFirst", "mSecond", "mThird" }[i];
			assertSame(rm.getRaceDrivers()[i], field(field(podium, stand), "mRaceDriver"));
			assertEquals(i + 1, rm.getRaceDrivers()[i].getRacePosition());
		}
		assertTrue(button.isVisible());
		assertEquals("Leave Race", button.getLabelText().getText().toString());
		for (RaceDriver rd : rm.getRaceDrivers()) {
			assertFalse(rd.isDQed()); // lite: all tyres are hard and there is no tyre rule
		}
		// Expected points: each user-team driver's points for their finishing position in this
		// season set.
		int userPoints = 0;
		for (RaceDriver rd : rm.getRaceDrivers()) {
			if (rd.getDriver().getTeam().equals(gm.getUserTeam())) {
				userPoints += RacingUtils.getPoints(gm.getSeasonSet(), rd.getRacePosition(), 0);
			}
		}
		// The count before leaving, so only mail added by the result is searched below.
		int emails = gm.getUserTeam().getEmails().size();

		g.tap(button);
		assertTrue(g.scene() instanceof HomeScene);
		// Leaving after the first race moves the season to race index 1.
		assertEquals(1, gm.getRaceIndex());
		assertEquals(userPoints, gm.getUserTeam().getPoints());
		int points = 0;
		for (Team t : gm.getTeams()) {
			points += t.getPoints();
		}
		assertTrue(points > 0);
		boolean result = false;
		for (Email e : gm.getUserTeam().getEmails().subList(emails, gm.getUserTeam().getEmails().size())) {
			result |= e.getSubject().equals(race + " Result");
		}
		assertTrue(result);
		assertTrue(g.ga.isSignedIn());
		// The leaderboard stub keeps only the last submitted value, so this needs the previous
		// total plus this race's points.
		assertEquals(before + userPoints, score(g, board));
		// The save is read back from the file named by the slot number, using Java serialization.
		try (ObjectInputStream in = new ObjectInputStream(g.ga.openFileInput("" + gm.getSlot()))) {
			GameModel saved = (GameModel) in.readObject();
			assertEquals(1, saved.getRaceIndex());
			assertEquals(userPoints, saved.getUserTeam().getPoints());
		}
	}

	@Test
	public void backDuringARaceAsksAndReturnsToTheMenu() {
		Game g = Game.start(false);
		RaceScene rs = weekend(g);
		// Starting qualifying first puts the scene in a running session before Back is pressed.
		g.tap(Game.<RectangularShape>field(rs.getPopup(), "mNextRaceStageButton"));
		g.ga.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Are you sure you want to quit this race?", shadowOf(g.dialog()).getTitle().toString());
		g.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(g.scene() instanceof MenuScene);
	}

	// ---------------------------------------------------------------------------------------------

	/** A new game as the menu's Start Game makes it (first team, 6 races), then the home scene's next race. */
	private static RaceScene weekend(Game g) {
		// Queued on the update thread; the two ticks let the game build and the home scene show.
		g.ga.runOnUpdateThread(() -> g.ga.createNewGame(0, 1, 0, SeasonSet.Season2016, 6, null, true, true));
		g.ticks(2);
		// Two more ticks let the switch to the race scene complete before it is read.
		g.ga.runOnUpdateThread(() -> ((HomeScene) g.scene()).startRace());
		g.ticks(2);
		return (RaceScene) g.scene();
	}

	/** Taps Start Qualifying and runs the session to its end. */
	private void qualify(Game g, RaceScene rs) {
		g.tap(Game.<RectangularShape>field(rs.getPopup(), "mNextRaceStageButton"));
		// Runs at the current speed, capped at 2000 ticks.
		g.ticksUntil(() -> rs.getRaceModel().getType() == SceneEnum.RACE, 2000);
	}

	/**
	 * The bottom marquee's start text, where warnings and upgrade notes appear.
	 */
	private String ticker(DriverBox box) {
		MarqueeText t = field(box, "mBottomTicker");
		return field(t, "mStartText");
	}

	private static long score(Game g, String board) {
		// A one-element array because the callback lambda cannot assign a local; it stays 0 when
		// no score was submitted.
		final long[] s = { 0 };
		Games.Leaderboards.loadCurrentPlayerLeaderboardScore(g.ga.getGoogleClient(), board,
				LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(r -> {
					LeaderboardScore l = r.getScore();
					s[0] = l == null ? 0 : l.getRawScore();
				});
		// The stubbed result is posted to the main looper, so one tick lets the callback fill
		// s[0].
		g.ticks(1);
		return s[0];
	}

}
