/*
 * Exercises the main menu end to end by driving the running game as a player would.
 * Game.start(pro) boots a lite or pro run, tap and press stand in for touches and dialog buttons,
 * ticks advances the update thread, and field reads a named private member so screens can be
 * inspected without public getters. Saves go to files named by slot number, and custom names go to
 * names.dat in the files dir; relaunch stops one run and starts another so that later assertions
 * read what was written to disk. Dialog checks rely on Robolectric's ShadowDialog list, which only
 * grows within a test, so helpers count from its end.
 */
package com.quavolia.racing;

import static com.quavolia.racing.Game.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;

import com.quavolia.common.FacebookFeed2;
import com.quavolia.core.ui.MaterialLabel;
import com.quavolia.core.ui.Selector;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.objects.CustomNames;
import com.quavolia.racing.ui.MaterialTeamLabel;
import com.quavolia.racing.ui.home.Arrow;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.UpgradeEmpty;
import com.quavolia.racing.ui.home.overview.DriverOverview;
import com.quavolia.racing.ui.home.overview.TeamOverview;
import com.quavolia.racing.ui.menu.GameCreateTab;
import com.quavolia.racing.ui.menu.GameSlotButton;
import com.quavolia.racing.ui.menu.MenuScene;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.SceneEnum;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.security.Permission;
import java.util.List;

/** The main menu's jobs, each tapped through the render view from ProActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Store address that every upgrade path leads to: the upgrade dialog's positive button, the
	 * lite badge and the banner over a locked panel. It is compared with the data string of the
	 * next started VIEW intent.
	 */
	private static final String MARKET = "market://details?id=com.quavolia.flracing2016.pro";

	// 1. Launch

	@Test
	public void launchShowsTheSaveSlotsEmptyOrWithTheSavedGame() {
		// A fresh lite start has no save files and no custom names, so all three cards are in
		// their empty state.
		Game g = Game.start(false);
		assertTrue(g.scene() instanceof MenuScene);
		assertEquals(SceneEnum.MENU, field(g.ga, "mScene"));
		assertTrue(g.ga.getCustomNames().mCustomNames.isEmpty());
		// Slots are numbered 1 to 3 here; card() turns slot n into index n-1 of mSlots.
		for (int slot = 1; slot <= 3; slot++) {
			assertNull(card(g, slot).getGameModel());
			assertEquals("EMPTY", text(card(g, slot), "mEmpty"));
			assertEquals("Tap to start a new game\n\n", text(card(g, slot), "mTapToStart"));
		}

		// A game started in slot 2 is on its card at the next launch.
		newGame(g, 2);
		Team team = g.ga.getGameModel().getUserTeam();
		// The running game is stopped before the next start, so card 2 is filled from the save
		// file, not from the live model.
		g = relaunch(g, false);
		GameSlotButton card = card(g, 2);
		assertEquals(team.getName(), card.getGameModel().getUserTeam().getName());
		assertEquals("Season Set 2016", text(card, "mStartSeason"));
		assertEquals(team.getName(), text(card, "mTeam"));
		// A new game has 0 points, and the bracket holds the team's position as an ordinal from
		// getPosText.
		assertEquals("Points: 0 (" + RacingUtils.getPosText(team.getPosition()) + ")", text(card, "mPoints"));
		assertEquals("Season: 1", text(card, "mSeason"));
		// 21 is the 2016 default length, because newGame never touches the length selector.
		assertEquals("Race: 1/21", text(card, "mWeek"));
		assertTrue(card.getDeleteButton().isVisible());
		// Only the slot that was played is filled; slot 1 stays empty.
		assertNull(card(g, 1).getGameModel());
	}

	// 2. New game with an existing team

	@Test
	public void newGameWithAnExistingTeamIsSavedToItsSlotAndOpensHome() {
		Game g = Game.start(false);
		// In lite, a tap on an empty card first raises the upgrade offer; the negative button
		// keeps lite and leaves the create tab open.
		g.tap(card(g, 1));
		AlertDialog upgrade = g.dialog();
		assertEquals("Upgrade to Pro for much more!", title(upgrade));
		assertTrue(message(upgrade).startsWith("You can Race 8 Seasons per save game"));
		g.press(AlertDialog.BUTTON_NEGATIVE); // Stay with Lite

		GameCreateTab tab = createTab(g);
		assertTrue(tab.isVisible());
		// An x of 0 puts the tab at the scene's left edge, so it is on screen.
		assertEquals(0, tab.getX(), 0);
		Selector<?> season = field(tab, "mSeasonSelector");
		Selector<?> length = field(tab, "mSeasonLengthSelector");
		TeamOverview select = field(tab, "mSelectTeamOverview");
		RectangularShape start = field(select, "mStartButton");
		assertEquals(SeasonSet.Season2016, season.getValue());
		assertEquals(21, length.getValue());

		// Lite: another season set dims the panel and hides Start; back on 2016 it is shown again.
		g.tap(right(season));
		assertEquals(SeasonSet.Season1993, season.getValue());
		assertEquals(16, length.getValue());
		assertFalse(start.isVisible());
		// Alpha 0.3 together with a hidden Start marks a season set that lite cannot play; only
		// 2016 is open.
		assertEquals(0.3f, select.getAlpha(), 0);
		g.tap(left(season));
		assertEquals(SeasonSet.Season2016, season.getValue());
		assertTrue(start.isVisible());
		// Left from 21 gives 12, and that is the race count the saved model has below.
		g.tap(left(length));
		assertEquals(12, length.getValue());

		Team first = select.getCurrentTeam();
		// Left from the first team wraps to the last, and right from the last wraps back to the
		// first, so the team list is circular in both directions.
		g.tap((RectangularShape) field(select, "mLeftArrow"));
		Team last = select.getCurrentTeam();
		g.tap((RectangularShape) field(select, "mRightArrow"));
		assertSame(first, select.getCurrentTeam());
		g.tap((RectangularShape) field(select, "mRightArrow"));
		Team chosen = select.getCurrentTeam();
		// A second right step must land on a team that is neither end of the list; this holds only
		// while there are more than two teams.
		assertFalse(chosen == first || chosen == last);

		// Start builds the model, writes it to slot 1's file and moves to the home scene; readSave
		// checks the file directly rather than the live model.
		g.tap(start);
		GameModel gm = g.ga.getGameModel();
		assertNotNull(gm);
		assertEquals(1, gm.getSlot());
		assertEquals(SeasonSet.Season2016, gm.getSeasonSet());
		assertEquals(12, gm.getRaces().length);
		assertEquals(chosen.getName(), gm.getUserTeam().getName());
		assertEquals(gm.getUserTeam().getName(), readSave(g, 1).getUserTeam().getName());
		assertTrue(g.scene() instanceof HomeScene);
		assertEquals(SceneEnum.MANAGE_HOME, field(g.ga, "mScene"));
		// The game goes on in lite: one-season contracts.
		for (Driver d : gm.getDrivers()) {
			// Every driver's contract is a single season when the game is started from lite.
			assertEquals(1, d.getContractLength());
		}
	}

	// 3. New game with a custom team

	@Test
	public void customTeamIsValidatedAndStartsAGameInPro() {
		Game g = Game.start(true);
		// Comparing the dialog count before and after the tap shows that pro opens no upgrade
		// offer.
		int dialogs = ShadowDialog.getShownDialogs().size();
		g.tap(card(g, 1));
		assertEquals("no upgrade dialog in pro", dialogs, ShadowDialog.getShownDialogs().size());
		GameCreateTab tab = createTab(g);
		// The create button switches the tab from the select panel to the create-team panel, which
		// then sits at x 0.
		g.tap((RectangularShape) field(tab, "mCreateButton"));
		TeamOverview create = field(tab, "mCreateTeamOverview");
		assertEquals(0, create.getX(), 0);
		RectangularShape start = field(create, "mStartButton");

		// An unfinished form is refused.
		g.tap(start);
		// A blank form raises an error dialog and builds no model.
		assertEquals("Fill in all highlighted fields", title(g.dialog()));
		assertNull(g.ga.getGameModel());

		// Team name: an existing name is refused, a new one is taken.
		Team[] teams = field(create, "mTeams");
		tapName(g, create);
		// The name check ignores case: the lower-case form of an existing team's name is still
		// refused.
		type(g, teams[0].getName().toLowerCase());
		assertEquals("Team Name Error", title(g.dialog()));
		tapName(g, create);
		type(g, "Mozzers");
		assertEquals("Mozzers", create.getCurrentTeam().getName());

		g.tap((RectangularShape) field(create, "mColour"));
		assertEquals("Choose Team Colour", title(g.dialog()));
		// pick takes a row index of the newest list dialog; the trailing comments give the value
		// that row holds here.
		pick(g, 1); // sorted by name: Blue
		assertEquals("Blue", ((MaterialLabel) field(create, "mColour")).getValue());
		assertEquals(1f, create.getCurrentTeam().getColor().getBlue(), 0);
		g.tap((RectangularShape) field(create, "mSpeed"));
		pick(g, 2); // 18
		g.tap((RectangularShape) field(create, "mCornering"));
		pick(g, 4); // 16
		assertEquals(18, create.getCurrentTeam().getSpeed());
		assertEquals(16, create.getCurrentTeam().getCornering());
		assertTrue(create.getCurrentTeam().getSeasonTarget() > 0);

		// Drivers: name, number and nationality come together; names need 3 characters and differ.
		DriverOverview one = create.getDriver1(), two = create.getDriver2();
		// A two-character driver name is refused with its own dialog after the nationality and
		// number are taken.
		driverDialogs(g, one, "Al", 0, 0);
		assertEquals("Minimum 3 Characters", title(g.dialog()));
		driverDialogs(g, one, "Alan Smith", 0, 0);
		// Reusing both the first driver's name and number 0 raises two errors. shown(2) is the
		// older of the two, so the number error appears before the name error.
		driverDialogs(g, two, "Alan Smith", 0, 1);
		assertEquals("Driver Numbers Error", title(shown(2)));
		assertEquals("Driver Name Error", title(shown(1)));
		driverDialogs(g, two, "Bob Jones", 1, 1);
		Team custom = create.getCurrentTeam();
		assertEquals("Alan Smith", custom.getDriver(0).getName());
		// The short name here comes out as the first three letters of the name in capitals.
		assertEquals("ALA", custom.getDriver(0).getShortName());
		assertEquals("Bob Jones", custom.getDriver(1).getName());
		assertFalse(custom.getDriver(0).getNumber() == custom.getDriver(1).getNumber());

		// Ability for both, age for one, and traits: more than 3 keeps the first 3.
		for (DriverOverview d : new DriverOverview[] { one, two }) {
			// Row 0 of the ability list is World Class, which sets a peak ability of 20.
			g.tap((RectangularShape) field(d, "mAbility"));
			pick(g, 0); // World Class
		}
		assertEquals(20, custom.getDriver(0).getDriverAgeModel().getPeakAbility());
		assertEquals("World Class", ((MaterialLabel) field(one, "mAbility")).getValue());
		g.tap((RectangularShape) field(one, "mAge"));
		pick(g, 10); // 30
		assertEquals(30, custom.getDriver(0).getAge());
		g.tap((RectangularShape) field(one, "mTraitsButton"));
		AlertDialog traits = g.dialog();
		// Four traits are checked, but confirming keeps only the first three and reports the limit
		// in a new dialog.
		for (int i = 0; i < 4; i++) {
			shadowOf(traits).clickOnItem(i);
		}
		g.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Maximum of 3 Traits Allowed", title(g.dialog()));
		assertEquals(3, custom.getDriver(0).getTraits().size());

		g.tap(start);
		GameModel gm = g.ga.getGameModel();
		assertNotNull(gm);
		// The model keeps the very Team object built in the form and adds it to the built-in
		// teams, hence one more team than mTeams.
		assertSame(custom, gm.getUserTeam());
		assertEquals(teams.length + 1, gm.getTeams().length);
		assertEquals("Mozzers", readSave(g, 1).getUserTeam().getName());
		assertTrue(g.scene() instanceof HomeScene);
	}

	@Test
	public void customTeamCannotStartInLite() {
		Game g = Game.start(false);
		g.tap(card(g, 1));
		g.press(AlertDialog.BUTTON_NEGATIVE);
		GameCreateTab tab = createTab(g);
		g.tap((RectangularShape) field(tab, "mCreateButton"));
		TeamOverview create = field(tab, "mCreateTeamOverview");
		RectangularShape start = field(create, "mStartButton");
		// In lite the create panel is dimmed and its Start hidden.
		assertEquals(0.3f, create.getAlpha(), 0);
		assertFalse(start.isVisible());
		int dialogs = ShadowDialog.getShownDialogs().size();
		// A tap on the hidden Start does nothing: no dialog, no model and the menu stays.
		g.tap(start);
		assertNull(g.ga.getGameModel());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertTrue(g.scene() instanceof MenuScene);
		// The banner over the dimmed panel leads to the store.
		for (Object child : (List<?>) field(create, "mChildren")) {
			if (child instanceof UpgradeEmpty && ((UpgradeEmpty) child).isVisible()) {
				g.tap((UpgradeEmpty) child);
			}
		}
		assertEquals(MARKET, next(g));
	}

	// 4. Load and delete

	@Test
	public void savedGameLoadsFromItsCardAndASlotIsDeleted() {
		Game g = Game.start(false);
		// Slot 3 is chosen so that the load and delete below can be checked against a distinct
		// file name.
		newGame(g, 3);
		String team = g.ga.getGameModel().getUserTeam().getName();
		g = relaunch(g, false);

		GameSlotButton card = card(g, 3);
		// A filled card loads its save straight into the home scene, with the slot number kept in
		// the model.
		g.tap(card);
		assertTrue(g.scene() instanceof HomeScene);
		assertEquals(team, g.ga.getGameModel().getUserTeam().getName());
		assertEquals(3, g.ga.getGameModel().getSlot());

		// A second relaunch returns to the menu so the delete button can be reached; the save's
		// file is named "3".
		g = relaunch(g, false);
		card = card(g, 3);
		File save = new File(g.ga.getFilesDir(), "3");
		g.tap(card.getDeleteButton());
		AlertDialog confirm = g.dialog();
		assertEquals("Are you sure you want to delete the game in Slot 3?", title(confirm));
		// Cancelling the confirm leaves both the file and the card's model untouched.
		g.press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(save.exists());
		assertNotNull(card.getGameModel());

		g.tap(card.getDeleteButton());
		// Confirming removes the file, resets the card to EMPTY and hides its delete button.
		g.press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(save.exists());
		assertNull(card.getGameModel());
		assertEquals("EMPTY", text(card, "mEmpty"));
		assertFalse(card.getDeleteButton().isVisible());
		assertTrue(g.scene() instanceof MenuScene);
	}

	// 5. Custom team and driver names

	@Test
	public void customNamesAreSavedAppliedToNewGamesAndCleared() throws Exception {
		// Renaming needs pro; the lite case is covered by editingNamesInLiteOffersTheUpgrade.
		Game g = Game.start(true);
		g.tap(card(g, 1));
		TeamOverview select = selectOverview(g);
		Team team = select.getCurrentTeam();
		String original = team.getName();
		String teammate = team.getDriver(1).getName();
		Team[] teams = field(select, "mTeams");

		tapName(g, select);
		AlertDialog edit = g.dialog();
		assertEquals("Edit Team Name", title(edit));
		// The edit dialog opens with the team's current name already in its text field.
		assertEquals(original, ((EditText) shadowOf(edit).getView()).getText().toString());
		type(g, teams[1].getName());
		assertEquals("Team Name Error", title(g.dialog()));
		tapName(g, select);
		// A name of a single space is refused as shorter than one character.
		type(g, " ");
		assertEquals("Minimum 1 Character", title(g.dialog()));
		tapName(g, select);
		type(g, "Mozzers");
		assertEquals("Mozzers", team.getName());
		assertTrue(((RectangularShape) field(select, "mClearNamesButton")).isVisible());
		// After a name is saved, the mNamesSaved banner moves right over five update ticks.
		IEntity banner = field(menu(g), "mNamesSaved");
		float x = banner.getX();
		g.ticks(5);
		assertTrue("names saved banner slides in", banner.getX() > x);

		// Driver name (3+ characters, not the teammate's), then its short name (3 characters).
		g.tap((IEntity) field(select.getDriver1(), "mName"), 300, 30);
		assertEquals("Edit Driver Name", title(g.dialog()));
		// A driver cannot take the teammate's name.
		type(g, teammate);
		assertEquals("Driver Name Error", title(g.dialog()));
		g.tap((IEntity) field(select.getDriver1(), "mName"), 300, 30);
		type(g, "Alan Smith");
		// An accepted driver name at once opens the short-name dialog; a refusal there restarts
		// the flow from the name tap.
		assertEquals("Edit Driver Short Name (3 Characters)", title(g.dialog()));
		type(g, "ab");
		assertEquals("3 Characters", title(g.dialog()));
		g.tap((IEntity) field(select.getDriver1(), "mName"), 300, 30);
		type(g, "Alan Smith");
		type(g, "abl");
		// The short name typed in lower case is stored in capitals.
		assertEquals("ABL", team.getDriver(0).getShortName());
		// The team and driver renames of one team are held in a single entry of names.dat.
		assertEquals(1, readNames(g).mCustomNames.size());

		// The next launch loads names.dat and a new game with that team takes the names.
		g = relaunch(g, true);
		// The next start reads names.dat back into memory before any game is made.
		assertEquals(1, g.ga.getCustomNames().mCustomNames.size());
		g.tap(card(g, 1));
		select = selectOverview(g);
		// The select panel starts on the first team. It steps right until the built-in name from
		// getOriginalName matches, while getName shows the custom name; the loop ends only if that
		// team is in the list.
		while (!select.getCurrentTeam().getOriginalName().equals(original)) {
			g.tap((RectangularShape) field(select, "mRightArrow"));
		}
		assertEquals("Mozzers", select.getCurrentTeam().getName());
		g.tap((RectangularShape) field(select, "mStartButton"));
		Team user = g.ga.getGameModel().getUserTeam();
		assertEquals("Mozzers", user.getName());
		assertEquals("Alan Smith", user.getDriver(0).getName());
		assertEquals("ABL", user.getDriver(0).getShortName());

		// Clear Custom Names, after a confirm, resets them.
		g = relaunch(g, true);
		// Slot 2 is used because slot 1 now holds the game just started.
		g.tap(card(g, 2));
		select = selectOverview(g);
		// A confirmed clear empties the names in memory and in names.dat, hides the button and
		// gives the team its built-in name again.
		g.tap((RectangularShape) field(select, "mClearNamesButton"));
		g.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(g.ga.getCustomNames().mCustomNames.isEmpty());
		assertTrue(readNames(g).mCustomNames.isEmpty());
		assertFalse(((RectangularShape) field(select, "mClearNamesButton")).isVisible());
		while (!select.getCurrentTeam().getOriginalName().equals(original)) {
			g.tap((RectangularShape) field(select, "mRightArrow"));
		}
		assertEquals(original, select.getCurrentTeam().getName());
	}

	@Test
	public void editingNamesInLiteOffersTheUpgrade() {
		Game g = Game.start(false);
		g.tap(card(g, 1));
		g.press(AlertDialog.BUTTON_NEGATIVE);
		TeamOverview select = selectOverview(g);
		String name = select.getCurrentTeam().getName();

		tapName(g, select);
		// In lite, both the team name and the driver name taps raise the same upgrade offer in
		// place of an edit dialog.
		assertEquals("Upgrade to Pro to edit Team and Driver names!", title(g.dialog()));
		g.press(AlertDialog.BUTTON_NEGATIVE);
		g.tap((IEntity) field(select.getDriver1(), "mName"), 300, 30);
		assertEquals("Upgrade to Pro to edit Team and Driver names!", title(g.dialog()));
		g.press(AlertDialog.BUTTON_POSITIVE);
		// The positive button opens the store; nothing is renamed, and names.dat is never written.
		assertEquals(MARKET, shadowOf(g.ga).getNextStartedActivity().getDataString());
		assertEquals(name, select.getCurrentTeam().getName());
		assertFalse(new File(g.ga.getFilesDir(), "names.dat").exists());
	}

	// 6. Play Services

	@Test
	public void signInOutLeaderboardsAndAchievementsFromTheMenu() {
		Game g = Game.start(false);
		Object tab = menu(g).getGameSlotTab();
		RectangularShape signin = field(tab, "mSignin"), signout = field(tab, "mSignout");
		RectangularShape leaderboards = field(tab, "mLeaderboards"), achievements = field(tab, "mAchievements");
		// The first start signs in by itself.
		assertTrue(g.ga.isSignedIn());
		// While signed in, only sign-out is shown.
		assertTrue(signout.isVisible());
		assertFalse(signin.isVisible());

		g.tap(leaderboards);
		// Each button starts the Play Games screen for its action, read back from the next started
		// activity.
		assertEquals("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS", shadowOf(g.ga).getNextStartedActivity().getAction());
		g.tap(achievements);
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(g.ga).getNextStartedActivity().getAction());

		// The leaderboards button's scene point is taken before sign-out hides it, so the same
		// spot can be tapped afterwards.
		float[] board = leaderboards.convertLocalToSceneCoordinates(10, 10);
		g.tap(signout);
		assertFalse(g.ga.isSignedIn());
		// Sign-out sets the prompt flag to DONT_PROMPT_SIGN_IN, and sign-in sets it back to
		// PROMPT_SIGN_IN.
		assertEquals(GameActivity.DONT_PROMPT_SIGN_IN, g.ga.getSigninPrompt());
		assertTrue(signin.isVisible());
		assertFalse(leaderboards.isVisible());
		g.tap(board[0], board[1]);
		// A hidden button takes no touch, so the tap on its old spot starts no activity.
		assertNull(shadowOf(g.ga).getNextStartedActivity());

		g.tap(signin);
		assertTrue(g.ga.isSignedIn());
		assertEquals(GameActivity.PROMPT_SIGN_IN, g.ga.getSigninPrompt());
		assertTrue(signout.isVisible());
		assertTrue(leaderboards.isVisible());
	}

	// 7. Social links and the store

	@Test
	public void socialLinksAndTheLiteBadgeOpenTheirPages() {
		Game g = Game.start(false);
		FacebookFeed2 feed = null;
		// The feed is found by type among the tab's children; if there were several, the last one
		// would be used.
		for (Object child : (List<?>) field(menu(g).getGameSlotTab(), "mChildren")) {
			if (child instanceof FacebookFeed2) {
				feed = (FacebookFeed2) child;
			}
		}
		g.tap((RectangularShape) field(feed, "mFB"));
		// Without the Facebook app each button opens its web page through a VIEW intent.
		assertEquals("https://www.facebook.com/page", next(g));
		g.tap((RectangularShape) field(feed, "mTwitter"));
		assertEquals("https://www.twitter.com/handle", next(g));
		g.tap((RectangularShape) field(feed, "mYouTube"));
		assertEquals("https://www.youtube.com/channel/channel", next(g));
		g.tap((RectangularShape) field(feed, "mReddit"));
		assertEquals("http://www.reddit.com/r/subreddit/", next(g));
		// With the Facebook app installed, the page opens in it.
		PackageInfo fb = new PackageInfo();
		fb.packageName = "com.facebook.katana";
		shadowOf(g.ga.getPackageManager()).installPackage(fb);
		g.tap((RectangularShape) field(feed, "mFB"));
		// Once com.facebook.katana is installed, the page is opened through an fb: URI.
		assertEquals("fb://page/0", next(g));

		TextureRegion badge = GameManager.getTexture(83);
		// The tap lands at the centre of a region of texture 83's size, inset 35 from the right
		// and top edges of the camera.
		g.tap(GameActivity.CAMERA_WIDTH - 35 - badge.getWidth() / 2, 35 + badge.getHeight() / 2);
		assertEquals(MARKET, next(g));

		g.tap(card(g, 1));
		// The positive button of the lite upgrade offer opens the store.
		g.press(AlertDialog.BUTTON_POSITIVE); // Upgrade to Pro
		assertEquals(MARKET, next(g));
	}

	// 8. Back key

	@Test
	public void backOnTheMenuEndsTheGameAndOnHomeAsksFirst() {
		Game g = Game.start(false);
		newGame(g, 1);
		// Back on the home scene asks before quitting; the negative button stays on home.
		back(g);
		assertEquals("Are you sure you want to quit this game?", title(g.dialog()));
		g.press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(g.scene() instanceof HomeScene);
		back(g);
		g.press(AlertDialog.BUTTON_POSITIVE);
		// Quitting returns to the menu, and the game remains saved in slot 1.
		assertTrue(g.scene() instanceof MenuScene);
		assertNotNull(card(g, 1).getGameModel());

		// The installed SecurityManager allows everything but turns System.exit into a thrown
		// Exit, so the test JVM keeps running; the previous manager is put back in finally.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit(status);
			}
		});
		try {
			back(g);
			fail("System.exit was not called");
		} catch (Exit e) {
			// Back on the menu exits with status 0.
			assertEquals(0, e.status);
		} finally {
			System.setSecurityManager(before);
		}
	}

	// 9. Sharing a screenshot

	@Test
	public void aScreenshotIsSharedAsAContentUri() {
		Game g = Game.start(false);
		// The host's MediaStore gives the next image id 1 and keeps its bytes in out.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The image id given to the next insert matches this Uri, so the insert returns exactly it
		// and the bytes written to it land in out.
		Uri shot = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
		shadowOf(g.ga.getContentResolver()).setNextDatabaseIdForInserts(1);
		shadowOf(g.ga.getContentResolver()).registerOutputStream(shot, out);
		g.ga.takeAndShareScreenshot();
		Intent share = shadowOf(g.ga).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(shot, share.getParcelableExtra(Intent.EXTRA_STREAM));
		// Non-empty bytes show that the screenshot was written to the shared content Uri.
		assertTrue(out.size() > 0);
	}

	// Helpers

	private static class Exit extends SecurityException {
		/**
		 * Exit status seen by checkExit, carried out to the catch in the back-key test.
		 */
		final int status;

		Exit(int status) {
			this.status = status;
		}
	}

	/** An empty slot → (lite: stay with Lite) → the default team → Start Game. */
	private static void newGame(Game g, int slot) {
		// In lite the upgrade offer has to be dismissed before the create tab can be used; pro
		// opens the tab directly.
		g.tap(card(g, slot));
		if (!g.ga.isPro()) {
			g.press(AlertDialog.BUTTON_NEGATIVE);
		}
		g.tap((RectangularShape) field(selectOverview(g), "mStartButton"));
		assertTrue(g.scene() instanceof HomeScene);
	}

	/** Ends this run of the game and starts it again, as a later launch would. */
	private static Game relaunch(Game g, boolean pro) {
		// The running activity is moved through pause and stop before a new run is started.
		g.controller.pause().stop();
		return Game.start(pro);
	}

	private static void back(Game g) {
		g.ga.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Two ticks let the update thread act on the back key.
		g.ticks(2);
	}

	private static MenuScene menu(Game g) {
		return (MenuScene) g.scene();
	}

	private static GameSlotButton card(Game g, int slot) {
		GameSlotButton[] cards = field(menu(g).getGameSlotTab(), "mSlots");
		// Slot n is index n-1.
		return cards[slot - 1];
	}

	private static GameCreateTab createTab(Game g) {
		return field(menu(g), "mGameCreateTab");
	}

	private static TeamOverview selectOverview(Game g) {
		return field(createTab(g), "mSelectTeamOverview");
	}

	private static RectangularShape left(Selector<?> s) {
		// The arrow's touch sprite, not the arrow itself, takes the tap.
		return ((Arrow) field(s, "mLeftArrow")).getTouchSprite();
	}

	private static RectangularShape right(Selector<?> s) {
		return ((Arrow) field(s, "mRightArrow")).getTouchSprite();
	}

	private static void tapName(Game g, TeamOverview o) {
		MaterialTeamLabel name = field(o, "mName");
		// The label's rectangle from getRec is the tappable area.
		g.tap(name.getRec());
	}

	/** Taps a new driver's name; fills the name, number and nationality dialogs it opens together. */
	private static void driverDialogs(Game g, DriverOverview d, String name, int number, int nation) {
		// One tap on a new driver's name opens three dialogs at once, in the order name, number,
		// nationality; the nationality dialog is shown last.
		int before = ShadowDialog.getShownDialogs().size();
		g.tap((IEntity) field(d, "mName"), 300, 30);
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		assertEquals(before + 3, shown.size());
		AlertDialog nameDialog = (AlertDialog) shown.get(before);
		AlertDialog numberDialog = (AlertDialog) shown.get(before + 1);
		AlertDialog nationDialog = (AlertDialog) shown.get(before + 2);
		assertEquals("Choose Nationality", title(nationDialog));
		// The dialogs are answered from the most recently shown backwards, with ticks so that the
		// update thread applies the choices before the name is confirmed.
		shadowOf(nationDialog).clickOnItem(nation);
		nationDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(numberDialog).clickOnItem(number);
		numberDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		g.ticks(2);
		((EditText) shadowOf(nameDialog).getView()).setText(name);
		nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		g.ticks(2);
	}

	/** Types into the newest dialog's text field and presses its positive button. */
	private static void type(Game g, String text) {
		((EditText) shadowOf(g.dialog()).getView()).setText(text);
		// The press goes to the newest dialog, the one just typed into.
		g.press(AlertDialog.BUTTON_POSITIVE);
	}

	/** Picks a row of the newest dialog's list, then lets the update thread apply it. */
	private static void pick(Game g, int row) {
		AlertDialog d = g.dialog();
		// The row serves as both position and id; ticks between selecting and confirming let the
		// update thread take the selection first.
		d.getListView().performItemClick(null, row, row);
		g.ticks(2);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		g.ticks(2);
	}

	/** The n-th newest dialog shown (1 is the newest). */
	private static AlertDialog shown(int n) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// n counts back from the end of the shown list, so 1 is the last shown.
		return (AlertDialog) shown.get(shown.size() - n);
	}

	private static String next(Game g) {
		Intent i = shadowOf(g.ga).getNextStartedActivity();
		// getNextStartedActivity consumes the intent it returns, so each call sees the next one.
		assertNotNull("no activity started", i);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i.getDataString();
	}

	private static String title(AlertDialog d) {
		// String.valueOf turns a null title into "null", so the comparison fails on its assert
		// rather than with an exception.
		return String.valueOf(shadowOf(d).getTitle());
	}

	private static String message(AlertDialog d) {
		return String.valueOf(shadowOf(d).getMessage());
	}

	private static String text(Object o, String name) {
		// Reads the current content of a named Text field.
		return ((Text) field(o, name)).getText().toString();
	}

	private static GameModel readSave(Game g, int slot) {
		// Save files are named by slot number.
		return (GameModel) read(g, String.valueOf(slot));
	}

	private static CustomNames readNames(Game g) {
		return (CustomNames) read(g, "names.dat");
	}

	private static Object read(Game g, String file) {
		// Reads the single object stored in a file of the files dir; any failure becomes an
		// AssertionError naming the file.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(g.ga.getFilesDir(), file)))) {
			return in.readObject();
		} catch (Exception e) {
			throw new AssertionError(file, e);
		}
	}

}
