package com.quavolia.racing;

import static com.quavolia.racing.Game.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.quavolia.core.ui.MaterialLabel;
import com.quavolia.core.ui.ScrollMessage;
import com.quavolia.core.ui.Tab;
import com.quavolia.racing.gamemodel.DecisionEmail;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.Email;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.NextCarDevelopment;
import com.quavolia.racing.gamemodel.Sponsor;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.objects.CoinEvent;
import com.quavolia.racing.objects.Nation;
import com.quavolia.racing.objects.NegotiateProcess;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.MaterialTeamLabel;
import com.quavolia.racing.ui.NegotiationPopup;
import com.quavolia.racing.ui.home.CoinEventBox;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.UpgradeEmpty;
import com.quavolia.racing.ui.home.bank.FinanceTab;
import com.quavolia.racing.ui.home.dev.DevelopmentTab;
import com.quavolia.racing.ui.home.dev.MaterialDevelopmentLabel;
import com.quavolia.racing.ui.home.email.EmailTab;
import com.quavolia.racing.ui.home.menu.HomeMenu;
import com.quavolia.racing.ui.home.overview.DriverOverview;
import com.quavolia.racing.ui.home.overview.MaterialButton;
import com.quavolia.racing.ui.home.overview.MoreInfo;
import com.quavolia.racing.ui.home.overview.OverviewTab;
import com.quavolia.racing.ui.home.overview.TeamOverview;
import com.quavolia.racing.ui.home.raceinfo.RaceInfoPopup;
import com.quavolia.racing.ui.home.sponsors.SponsorItem;
import com.quavolia.racing.ui.home.stats.StandingsTab;
import com.quavolia.racing.ui.home.team.TeamTab;
import com.quavolia.racing.ui.home.team.hire.InterestedDriversList;
import com.quavolia.racing.ui.home.team.hire.NegotiationsTab;
import com.quavolia.racing.ui.menu.GameButton;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.CoinUtils;
import com.quavolia.racing.util.NegotiationUtils;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.SceneEnum;
import com.quavolia.racing.util.SponsorUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** The home scene's jobs, each driven by taps on the render view. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void hubTabsSwitchAndTheAutosaveBannerShowsTheSlot() {
		Game g = Game.start(false);
		HomeScene hs = newGame(g, 2, false, 0);
		Tab[] tabs = field(hs, "mTabs");
		GameButton[] buttons = hs.getHomeMenu().getButtons();
		// The first race opens on the overview.
		assertSame(tabs[1], field(hs, "mCurrentTab"));

		for (int i : new int[] { 0, 2, 3, 4, 5, 1 }) {
			Tab before = field(hs, "mCurrentTab");
			tab(g, i);
			assertSame(tabs[i], field(hs, "mCurrentTab"));
			assertSame(hs, tabs[i].getParent());
			assertTrue(tabs[i].isVisible());
			assertEquals(0, tabs[i].getX(), 0);
			// The tab left is parked off screen and detached.
			assertEquals(4000, before.getX(), 0);
			assertNotSame(hs, before.getParent());
			for (int j = 0; j < buttons.length; j++) {
				assertEquals(i == j, buttons[j].getSelected());
			}
		}

		// The banner names the slot, slides in, holds, slides out and resets.
		ScrollMessage banner = null;
		for (IEntity c : children(hs)) {
			if (c instanceof ScrollMessage) {
				banner = (ScrollMessage) c;
			}
		}
		assertEquals("Autosaved in Slot 2", text(field(banner, "mText")));
		ScrollMessage b = banner;
		g.ticksUntil(() -> b.getX() == 0, 100);
		g.ticksUntil(() -> b.getX() == -400 && !Game.<Boolean>field(b, "mStarted"), 200);
	}

	@Test
	public void teamOverviewAndDriverDetailsWithTheProPartsBehindTheCheck() {
		for (boolean pro : new boolean[] { false, true }) {
			Game g = Game.start(pro);
			// Slot files stay for the second game: it takes another slot.
			HomeScene hs = newGame(g, pro ? 2 : 1, true, 0);
			GameModel gm = g.ga.getGameModel();
			if (pro) {
				// One race, so the ability curve has a point of this season.
				hs = race(g);
				tab(g, 1);
			}
			OverviewTab ot = hs.getOverviewTab();
			TeamOverview to = field(ot, "mTeamOverview");
			assertSame(gm.getUserTeam(), to.getCurrentTeam());
			// Pro shows the news box; lite has the upgrade picture in its place.
			assertEquals(pro, field(ot, "mNews") != null);

			// Browse the other teams and back; tap the speed bar for its explanation.
			g.tap(Game.<RectangularShape>field(to, "mRightArrow"));
			assertNotSame(gm.getUserTeam(), to.getCurrentTeam());
			g.tap(Game.<RectangularShape>field(to, "mLeftArrow"));
			assertSame(gm.getUserTeam(), to.getCurrentTeam());
			g.tap(Game.<RectangularShape>field(to, "mSpeed"));
			assertPopup(g, PopUp.SPEED);

			// The first driver's morale icon shows his morale's help; his name opens his details over the tab.
			Driver d = gm.getUserTeam().getDriver(0);
			DriverOverview d1 = field(to, "mDriver1");
			g.tap(Game.<RectangularShape>field(field(d1, "mName"), "mMorale"));
			int morale = NegotiationUtils.getDriverNeo(NegotiationUtils.getDriverNeos(gm), d).getMorale();
			assertPopup(g, morale < 0 ? PopUp.SAD : morale == 0 ? PopUp.CONTENT : PopUp.HAPPY);
			assertFalse(Game.<MoreInfo>field(hs, "mMoreInfo").isVisible());
			g.tap(Game.<RectangularShape>field(d1, "mName"));
			MoreInfo mi = field(hs, "mMoreInfo");
			assertTrue(mi.isVisible());
			assertEquals(0, mi.getX(), 0);
			assertEquals(4000, ot.getX(), 0);
			assertSame(d, field(mi, "mCurrentDriver"));
			g.tap(Game.<RectangularShape>field(mi, "mLoyalty"));
			assertPopup(g, PopUp.LOYALTY);

			// Career table, ability curve and favourite teams: pro shows them, lite a "?" and banners.
			Object row = Game.<Object[]>field(field(mi, "mDMI"), "mItems")[0];
			assertEquals(pro ? d.getTeam().getName() : "?", text(field(row, "mTeamText")));
			assertEquals(pro, text(field(row, "mPosText")).endsWith("*"));
			assertEquals(!pro, has(field(mi, "mDMI"), UpgradeEmpty.class));
			assertEquals(!pro, has(field(mi, "mDR"), UpgradeEmpty.class));
			assertEquals(!pro, has(field(mi, "mDAH"), UpgradeEmpty.class));
			assertEquals(pro, !text(field(field(mi, "mDR"), "mText")).trim().isEmpty());
			int segments = 0;
			for (IEntity c : children(field(field(mi, "mDAH"), "mGraph"))) {
				if (c instanceof Line) {
					Line l = (Line) c;
					float w = l.getX2() - l.getX1();
					segments += w > 0 && w < 600 ? 1 : 0;
				}
			}
			assertEquals(pro && d.getAge() > 18, segments > 0);

			// Any tab closes the details.
			tab(g, 1);
			assertFalse(mi.isVisible());
			assertEquals(4000, mi.getX(), 0);
			assertEquals(0, ot.getX(), 0);
		}
	}

	@Test
	public void raceInfoPopupBrowsesTheCalendarPodiumsNewsAndWeather() {
		Game g = Game.start(false);
		newGame(g, 1, true, 0);
		GameModel gm = g.ga.getGameModel();
		HomeScene hs = race(g);
		Race[] races = gm.getRaces();
		tab(g, 1);
		RaceInfoPopup p = hs.getOverviewTab().getRaceInfoPopup();
		assertFalse(p.isVisible());
		g.tap(Game.<RectangularShape>field(field(hs.getOverviewTab(), "mRace"), "mButton"));
		assertTrue(p.isVisible());

		// The next race: its news and weather forecast.
		IEntity podium = field(p, "mRaceInfoPodium");
		IEntity news = field(p, "mRaceInfoNews");
		assertEquals("Round 2 / 6\n" + races[1].getName(), text(field(p, "mRaceText")));
		assertTrue(news.isVisible());
		assertFalse(podium.isVisible());
		assertTrue(text(field(field(news, "mNewsBox"), "mStory")).startsWith("The smart money is on"));
		assertTrue(text(field(field(news, "mWeatherBox"), "mStory")).startsWith("Conditions appear"));

		// The race run: its podium.
		g.tap(Game.<RectangularShape>field(p, "mLeftArrow"));
		assertEquals("Round 1 / 6\n" + races[0].getName(), text(field(p, "mRaceText")));
		assertTrue(podium.isVisible());
		assertFalse(news.isVisible());
		for (int pos = 1; pos <= 3; pos++) {
			Driver d = RacingUtils.getRacePosition(gm, races[0], pos);
			assertEquals(d.getName(), text(field(field(podium, "mPodium" + pos), "mDriverText")));
		}

		// Back before the first race wraps to the last; a race to come shows neither.
		g.tap(Game.<RectangularShape>field(p, "mLeftArrow"));
		assertEquals("Round 6 / 6\n" + races[5].getName(), text(field(p, "mRaceText")));
		assertFalse(podium.isVisible());
		assertFalse(news.isVisible());
		g.tap(Game.<RectangularShape>field(p, "mRightArrow"));
		assertEquals("Round 1 / 6\n" + races[0].getName(), text(field(p, "mRaceText")));

		g.tap(Game.<RectangularShape>field(p, "mRaceStraights"));
		assertPopup(g, PopUp.RACE_STRAIGHTS);
		// A tap inside the panel reaches nothing behind it; one outside closes it, and the tab answers again.
		RectangularShape ability = field(field(field(hs.getOverviewTab(), "mTeamOverview"), "mDriver1"), "mAbility");
		g.tap(ability);
		assertNull(g.dialog());
		assertTrue(p.isVisible());
		g.tap(100, 40);
		assertFalse(p.isVisible());
		g.tap(ability);
		assertPopup(g, PopUp.ABILITY);
	}

	@Test
	public void carDevelopmentUpgradeSpendsCoinsResetRestoresAndTheNextCarLevel() {
		Game g = Game.start(false);
		// The last team: its slow car's levels cost least, and it earns coins every race.
		HomeScene hs = newGame(g, 1, true, 10);
		GameModel gm = g.ga.getGameModel();
		Team team = gm.getUserTeam();
		tab(g, 2);
		MaterialDevelopmentLabel speed = field(hs.getDevelopmentTab(), "mSpeed");
		// The coin counts on both sides of the bar are shown.
		for (String side : new String[] { "mDowngradeLabel", "mUpgradeLabel" }) {
			assertSame(speed, Game.<IEntity>field(speed, side).getParent());
			assertEquals("0/" + team.getSpeedDevelopment().getLimit(), text(field(speed, side)));
		}
		// No coins before the first race.
		g.tap(speed.getUpgradeButton());
		assertPopup(g, "More Coins Needed");

		// Races until the team can pay the rest of a speed level.
		while (!gm.isSeasonOver() && team.getCoins() < team.getSpeedDevelopment().getLimit() - team.getSpeedDevelopment().getCoins()) {
			hs = race(g);
		}
		assertFalse("enough coins before the last race", gm.isSeasonOver());
		assertSame(hs.getDevelopmentTab(), field(hs, "mCurrentTab"));
		DevelopmentTab dt = hs.getDevelopmentTab();
		speed = field(dt, "mSpeed");
		MaterialButton reset = field(dt, "mReset");
		assertFalse(reset.isEnabled());
		int coins = team.getCoins();
		int value = team.getSpeedDevelopment().getValue();
		int cost = team.getSpeedDevelopment().getLimit() - team.getSpeedDevelopment().getCoins();
		assertEquals(String.valueOf(cost), text(field(speed.getUpgradeButton(), "mCoinText")));
		g.tap(speed.getUpgradeButton());
		assertEquals(coins - cost, team.getCoins());
		assertEquals(value + 1, team.getSpeedDevelopment().getValue());
		MaterialDevelopmentLabel s = speed;
		g.ticksUntil(() -> s.getCurrentValue() == value + 1, 300);
		assertEquals(String.valueOf(value + 1), s.getValue());
		assertTrue(reset.isEnabled());

		// Reset gives back the coins and the level.
		g.tap(reset);
		assertEquals(coins, team.getCoins());
		assertEquals(value, team.getSpeedDevelopment().getValue());
		assertFalse(reset.isEnabled());
		g.ticksUntil(() -> s.getCurrentValue() == value, 300);

		// After the last race only next season's car can be developed, and its level has a name.
		while (!gm.isSeasonOver()) {
			hs = race(g);
		}
		dt = hs.getDevelopmentTab();
		coins = team.getCoins();
		g.tap(Game.<MaterialDevelopmentLabel>field(dt, "mSpeed").getUpgradeButton());
		assertPopup(g, "Cannot Upgrade Car After Last Race");
		assertEquals(coins, team.getCoins());
		MaterialDevelopmentLabel next = dt.getNextCarDevelopmentBox();
		assertEquals("None", next.getValue());
		g.tap(next.getUpgradeButton());
		assertEquals(1, team.getNextCarDevelopment().getValue());
		assertEquals(coins - 25, team.getCoins());
		g.ticksUntil(() -> next.getCurrentValue() == 1, 300);
		assertEquals("Low", next.getValue());
	}

	@Test
	public void coinsEarnedInARaceAreShownAndAddUpInTheMenuBar() {
		Game g = Game.start(false);
		newGame(g, 1, true, 0);
		GameModel gm = g.ga.getGameModel();
		Team team = gm.getUserTeam();
		int before = team.getCoins();
		HomeScene hs = race(g);

		// The garage opens with a box for each of the race's coin events, which add up to the
		// coins the team got.
		DevelopmentTab dt = hs.getDevelopmentTab();
		assertSame(dt, field(hs, "mCurrentTab"));
		ArrayList<CoinEventBox> boxes = field(dt, "mCoinEventBoxes");
		assertTrue(boxes.size() >= 3);
		int sum = 0;
		for (CoinEventBox b : boxes) {
			sum += b.getCoinEvent().getCoins();
		}
		assertEquals(team.getCoins() - before, sum);

		// The bar's total counts up to the bank once the boxes have landed.
		Text total = field(field(hs.getHomeMenu(), "mCoinBox"), "mCoins");
		g.ticksUntil(dt::isBoxAnimationFinished, 500);
		g.ticks(5);
		assertEquals(CoinUtils.getSalaryCoinsString(team.getCoins()), text(total));
		assertEquals(team.getCoins() + " Coins", text(field(dt, "mCoins")));

		// A box explains its event.
		CoinEvent e = boxes.get(0).getCoinEvent();
		g.tap(boxes.get(0));
		AlertDialog d = g.dialog();
		assertEquals(e.getCoinsExtendedString(), shadowOf(d).getTitle().toString());
		assertEquals(e.getDescription(), shadowOf(d).getMessage().toString());
	}

	@Test
	public void financeShowsTheProjectionsTableAndChart() {
		Game g = Game.start(false);
		HomeScene hs = newGame(g, 1, true, 0);
		GameModel gm = g.ga.getGameModel();
		Team team = gm.getUserTeam();
		tab(g, 0);
		FinanceTab ft = field(hs, "mFinanceTab");
		IEntity table = field(ft, "mBack");

		// Ten rows: a name and the next race's and the season's coins; the last is the balance.
		List<String> names = new ArrayList<String>();
		List<Integer> race = new ArrayList<Integer>();
		List<Integer> season = new ArrayList<Integer>();
		List<IEntity> rows = children(table);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i) instanceof Line && names.size() < 10) {
				names.add(text(rows.get(i + 1)));
				race.add(Integer.parseInt(text(field(rows.get(i + 2), "mCoins"))));
				season.add(Integer.parseInt(text(field(rows.get(i + 3), "mCoins"))));
			}
		}
		assertEquals("Last Season Prize Money", names.get(0));
		assertEquals("Sponsors", names.get(1));
		assertEquals("Driver Salaries", names.get(2));
		assertEquals("Projected Balance", names.get(9));
		int races = gm.getRaces().length;
		int salaries = team.getDriver(0).getSalary() + team.getDriver(1).getSalary();
		assertEquals(-salaries, (int) race.get(2));
		assertEquals(-salaries * races, (int) season.get(2));
		assertEquals(team.getCurrentSponsor().getOldPayout() * races, (int) season.get(1));
		int raceSum = team.getCoins();
		int seasonSum = team.getCoins();
		for (int i = 0; i < 9; i++) {
			raceSum += race.get(i);
			seasonSum += season.get(i);
		}
		assertEquals(raceSum, (int) race.get(9));
		assertEquals(seasonSum, (int) season.get(9));

		// The chart grows to the next car's level the season's balance would pay for.
		IEntity chart = null;
		for (IEntity c : children(ft)) {
			if (c != table) {
				chart = c;
			}
		}
		Text level = field(chart, "mProjectedDev");
		g.ticksUntil(level::isVisible, 100);
		int expected = 0;
		for (int l = 0, cum = 0; l < 4; l++) {
			cum += NextCarDevelopment.COINS[l];
			expected += seasonSum >= cum ? 1 : 0;
		}
		assertEquals(NextCarDevelopment.getDescription(expected), text(level));

		g.tap((RectangularShape) table);
		assertPopup(g, "Financal Projections");
		g.tap(chart, 250, 300);
		assertPopup(g, "Development Projections");

		// Selecting the tab again builds it afresh, with nothing of the last build left behind.
		int areas = Game.<List<?>>field(hs, "mTouchAreas").size();
		tab(g, 1);
		tab(g, 0);
		assertEquals(2, children(ft).size());
		assertEquals(areas, Game.<List<?>>field(hs, "mTouchAreas").size());

		// Once the season is over, the balance row shows the bank in both columns.
		while (!gm.isSeasonOver()) {
			hs = race(g);
		}
		tab(g, 0);
		List<IEntity> cells = children(field(field(hs, "mFinanceTab"), "mBack"));
		int b = 0;
		while (!(cells.get(b) instanceof Text && text(cells.get(b)).equals("Projected Balance"))) {
			b++;
		}
		assertEquals(team.getCoins(), Integer.parseInt(text(field(cells.get(b + 1), "mCoins"))));
		assertEquals(team.getCoins(), Integer.parseInt(text(field(cells.get(b + 2), "mCoins"))));
	}

	@Test
	public void menuDialogChoicesReachTheTeamsOnTheEnginesTick() {
		Game g = Game.start(true);
		g.tap(235, 600);
		Object create = field(g.scene(), "mGameCreateTab");
		TeamOverview select = field(create, "mSelectTeamOverview");
		Team team = select.getCurrentTeam();
		String original = team.getName();
		g.tap(Game.<MaterialTeamLabel>field(select, "mName").getRec());
		((EditText) shadowOf(g.dialog()).getView()).setText("Mozzers");
		g.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Mozzers", team.getName());

		// The UI thread runs a dialog's click; the engine's next tick applies it. First Clear
		// Custom Names, confirmed.
		g.tap(Game.<RectangularShape>field(select, "mClearNamesButton"));
		g.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		uiThread();
		assertEquals(1, g.ga.getCustomNames().mCustomNames.size());
		assertEquals("Mozzers", team.getName());
		g.ticks(2);
		assertTrue(g.ga.getCustomNames().mCustomNames.isEmpty());
		assertEquals(original, team.getName());

		// Then a new driver's nationality.
		g.tap(Game.<RectangularShape>field(create, "mCreateButton"));
		DriverOverview one = Game.<TeamOverview>field(create, "mCreateTeamOverview").getDriver1();
		g.tap((IEntity) field(one, "mName"), 300, 30);
		Driver d = field(one, "mCurrentDriver");
		Nation before = d.getNation();
		Nation[] nations = field(one, "mNations");
		shadowOf(g.dialog()).clickOnItem(nations[0] == before ? 1 : 0);
		uiThread();
		assertSame(before, d.getNation());
		g.ticks(2);
		assertNotSame(before, d.getNation());
	}

	@Test
	public void hiringOffersAreAcceptedOrRefusedByInterestAndADecisionEmailBlocksThem() {
		Game g = Game.start(false);
		HomeScene hs = newGame(g, 1, true, 5);
		GameModel gm = g.ga.getGameModel();
		Team team = gm.getUserTeam();
		tab(g, 3);
		NegotiationsTab nt = hs.getNegotiationsTab();
		NegotiationPopup popup = nt.getNegoPopup();
		// Not before the season is over.
		openHire(g, nt, interested(gm, nt, true, 0));
		g.tap(Game.<RectangularShape>field(popup, "mHire1Button"));
		assertPopup(g, "Can't Hire Drivers Mid-Season");
		g.tap(40, 40);
		assertFalse(popup.isVisible());

		hs = seasonWithJobOffer(g);
		tab(g, 3);
		nt = hs.getNegotiationsTab();
		popup = nt.getNegoPopup();
		Driver wanted = interested(gm, nt, true, 0);
		Driver other = interested(gm, nt, true, 1);
		Driver refusing = interested(gm, nt, false, 0);

		// A job offer not yet answered comes first.
		openHire(g, nt, wanted);
		g.tap(Game.<RectangularShape>field(popup, "mHire1Button"));
		assertPopup(g, "Check Emails");
		g.tap(40, 40);
		answerDecision(g, hs, false);
		tab(g, 3);

		// Lite offers one-year contracts only.
		openHire(g, nt, wanted);
		// The interest bar shows its number.
		IEntity interest = field(popup, "mInterest");
		Text number = field(interest, "mInterestNumText");
		assertSame(interest, number.getParent());
		assertTrue(number.isVisible());
		MaterialButton hire1 = field(popup, "mHire1Button");
		g.tap(Game.<RectangularShape>field(popup, "mNewContractUp"));
		assertEquals(2, Game.<MaterialLabel>field(popup, "mNewContract").getIntValue());
		assertFalse(hire1.isEnabled());
		g.tap(hire1);
		assertPopup(g, "Can't hire driver on multi-season deal on FL Racing Manager Lite");
		g.tap(Game.<RectangularShape>field(popup, "mNewContractDown"));
		assertTrue(hire1.isEnabled());

		// An interested driver signs for seat 1 next season.
		g.tap(hire1);
		assertFalse(popup.isVisible());
		assertSame(wanted, nt.getNegotiationSeat1().getDriver());
		assertSame(wanted, team.getDriversNew()[0]);
		assertEquals(1, wanted.getNewContract());

		// Seat 1 is taken now; a driver with no interest in the team refuses.
		openHire(g, nt, other);
		g.tap(Game.<RectangularShape>field(popup, "mHire1Button"));
		assertPopup(g, "Seat 1 Already Hired");
		g.tap(40, 40);
		openHire(g, nt, refusing);
		g.tap(Game.<RectangularShape>field(popup, "mHire2Button"));
		assertPopup(g, "Driver Not Interested");
		assertNull(nt.getNegotiationSeat2().getDriver());
	}

	@Test
	public void aSponsorIsSignedForNextSeason() {
		Game g = Game.start(false);
		HomeScene hs = newGame(g, 1, true, 0);
		GameModel gm = g.ga.getGameModel();
		Team team = gm.getUserTeam();
		tab(g, 3);
		TeamTab tt = hs.getTeamTab();
		g.tap(tt.getSponsorsButton());
		assertEquals(0, tt.getSponsorsEntity().getX(), 0);
		assertEquals(4000, tt.getNegotiationsEntity().getX(), 0);

		Sponsor free = null;
		Sponsor locked = null;
		Sponsor taken = null;
		for (Sponsor s : gm.getSponsors()) {
			boolean signed = SponsorUtils.isSponsorAlreadySigned(gm, s);
			if (!signed && s.canSignSponsor(team) && free == null) {
				free = s;
			} else if (!signed && !s.canSignSponsor(team) && locked == null) {
				locked = s;
			} else if (signed && taken == null) {
				taken = s;
			}
		}
		assertNotNull("a sponsor the team can sign", free);
		signTap(g, hs, locked);
		assertPopup(g, "Cannot Sign " + locked.getName());
		assertNull(team.getNextSponsor());

		int emails = team.getEmails().size();
		signTap(g, hs, free);
		assertSame(free, team.getNextSponsor());
		assertTrue(SponsorUtils.isSponsorAlreadySigned(gm, free));
		assertEquals(emails + 1, team.getEmails().size());
		// Signing closes the garage's Reset for this turn.
		assertTrue(hs.getSponsorsTab().hasSignedThisTurn());

		// One sponsor a season.
		Sponsor second = taken != null ? taken : locked;
		signTap(g, hs, second);
		assertPopup(g, "Cannot Sign " + second.getName());
		assertSame(free, team.getNextSponsor());
	}

	@Test
	public void emailsAreReadAndAJobOfferIsAnswered() {
		Game g = Game.start(false);
		newGame(g, 1, true, 5);
		GameModel gm = g.ga.getGameModel();
		HomeScene hs = seasonWithJobOffer(g);
		Team team = gm.getUserTeam();
		tab(g, 4);
		EmailTab et = field(hs, "mTabs", 4);
		Vector<Email> emails = team.getEmails();
		List<?> rows = field(et, "mItems");
		assertEquals(emails.size(), rows.size());
		// Newest first.
		assertSame(emails.lastElement(), field(rows.get(0), "mEmail"));
		HomeMenu menu = hs.getHomeMenu();
		int unread = team.getUnreadEmailsSize();
		assertEquals(String.valueOf(unread), text(field(menu, "mUnread")));

		// A plain email: read, shown, no answer to give.
		Email plain = field(rows.get(0), "mEmail");
		g.tap(40 + 390, 40 + 50);
		assertTrue(plain.getRead());
		assertTrue(Game.<IEntity>field(rows.get(0), "mRead").isVisible());
		assertFalse(Game.<IEntity>field(rows.get(0), "mUnread").isVisible());
		assertEquals(plain.getSubject(), text(field(et, "mSubjectText")).replace("\n", " ").trim());
		assertEquals(String.valueOf(unread - 1), text(field(menu, "mUnread")));
		assertFalse(Game.<MaterialButton>field(et, "mAccept").isVisible());

		// The job offer: accepting moves the manager to the team that offered.
		DecisionEmail offer = decision(team);
		int row = rows.size() - 1 - emails.indexOf(offer);
		g.tap(40 + 390, 40 + 110 * row + 50);
		assertTrue(offer.getRead());
		assertTrue(Game.<MaterialButton>field(et, "mAccept").isVisible());
		assertTrue(Game.<MaterialButton>field(et, "mDecline").isVisible());
		assertTrue(hs.hasUnactionedDecisionEmail());
		g.tap(1010, 800);
		assertTrue(offer.isActioned());
		assertSame(offer.getTeam(), gm.getUserTeam());
		assertFalse(Game.<MaterialButton>field(et, "mAccept").isVisible());
		assertFalse(hs.hasUnactionedDecisionEmail());
	}

	@Test
	public void standingsShowDriversConstructorsHistoryMatrixAndAllTime() {
		Game g = Game.start(false);
		newGame(g, 1, true, 0);
		GameModel gm = g.ga.getGameModel();
		race(g);
		HomeScene hs = race(g);
		tab(g, 5);
		StandingsTab st = field(hs, "mTabs", 5);
		IEntity selector = field(st, "seasonSelector");

		// Championships first: the leaders at the top.
		Object[] drivers = field(field(st, "driversChampionship"), "mItems");
		Object[] teams = field(field(st, "constructorsChampionship"), "mItems");
		int best = 0;
		for (Driver d : gm.getDrivers()) {
			best = Math.max(best, d.getPoints());
		}
		assertEquals(String.valueOf(best), text(field(drivers[0], "mPointsText")));
		int topTeam = 0;
		for (Team t : gm.getTeams()) {
			topTeam = Math.max(topTeam, t.getPoints());
		}
		assertEquals(String.valueOf(topTeam), text(field(teams[0], "mPointsText")));
		assertTrue(selector.isVisible());

		// History: this season, not over yet.
		g.tap(Game.<RectangularShape>field(st, "historyButton"));
		assertEquals(0, Game.<IEntity>field(st, "historyTab").getX(), 0);
		assertFalse(selector.isVisible());
		Object[] seasons = field(field(st, "historyChampionship"), "mItems");
		assertEquals(1, seasons.length);
		assertEquals(String.valueOf(gm.getSeasonYear()), text(field(seasons[0], "mSeasonText")));
		assertEquals("-", text(field(seasons[0], "mWinningDText")));

		// The season matrix plays the points race through and stops.
		g.tap(Game.<RectangularShape>field(st, "seasonButton"));
		assertEquals(0, Game.<IEntity>field(st, "seasonTab").getX(), 0);
		assertTrue(selector.isVisible());
		Object matrix = field(st, "seasonMatrix");
		MaterialButton play = field(matrix, "mPlayButton");
		assertEquals("Start Animation", text(play.getLabelText()));
		g.tap(play);
		assertEquals("Stop Animation", text(play.getLabelText()));
		g.ticksUntil(() -> "Start Animation".equals(text(play.getLabelText())), 400);
		Object first = Game.<Object[]>field(matrix, "mItems")[0];
		assertTrue(Game.<IEntity>field(first, "mDC").isVisible());

		// All-time greatest drivers.
		g.tap(Game.<RectangularShape>field(st, "topDriversButton"));
		assertFalse(selector.isVisible());
		Object[] top = field(field(st, "topDriversChampionship"), "items");
		assertEquals(gm.getAllTopDrivers().size(), top.length);
		assertEquals(gm.getAllTopDrivers().get(0).getName(), text(field(top[0], "nameText")));
	}

	@Test
	public void nextRaceGoesThroughTheAdInLiteToQualifying() {
		for (boolean pro : new boolean[] { false, true }) {
			Game g = Game.start(pro);
			HomeScene hs = newGame(g, pro ? 2 : 1, true, 0);
			HomeMenu menu = hs.getHomeMenu();
			assertTrue(Game.<IEntity>field(menu, "mNextRace").isVisible());
			assertFalse(Game.<IEntity>field(menu, "mNextSeason").isVisible());
			g.tap(1820, 980);
			assertTrue(Game.<IEntity>field(hs, "mLoading").isVisible());
			assertTrue(g.scene() instanceof RaceScene);
			assertEquals(SceneEnum.QUALIFYING, ((RaceScene) g.scene()).getRaceModel().getType());
			assertEquals(0, g.ga.getGameModel().getRaceIndex());
		}
	}

	@Test
	public void nextSeasonAfterTheLastRaceWithItsGatesAndTheLiteLimit() throws Exception {
		Game g = Game.start(false);
		newGame(g, 1, true, 5);
		GameModel gm = g.ga.getGameModel();
		HomeScene hs = seasonWithJobOffer(g);
		Team team = gm.getUserTeam();
		HomeMenu menu = hs.getHomeMenu();
		GameButton nextSeason = field(menu, "mNextSeason");
		assertFalse(Game.<IEntity>field(menu, "mNextRace").isVisible());
		assertTrue(nextSeason.isVisible());
		assertEquals(HomeMenu.NEXT_X, nextSeason.getX(), 0);
		assertEquals(0.5f, nextSeason.getIcon().getAlpha(), 0);

		// Gates: the job offer answered, then both seats signed.
		g.tap(1820, 980);
		assertPopup(g, "Check Emails");
		assertSame(field(hs, "mTabs", 4), field(hs, "mCurrentTab"));
		answerDecision(g, hs, false);
		g.tap(1820, 980);
		assertPopup(g, "Drivers Needed");
		assertSame(hs.getTeamTab(), field(hs, "mCurrentTab"));
		NegotiationsTab nt = hs.getNegotiationsTab();
		hireTap(g, nt, interested(gm, nt, true, 0), 1);
		assertEquals(0.5f, nextSeason.getIcon().getAlpha(), 0);
		hireTap(g, nt, interested(gm, nt, true, 0), 2);
		assertTrue(nt.isFinished());
		assertEquals(1f, nextSeason.getIcon().getAlpha(), 0);

		// Lite ends a save after eight seasons. Playing eight is too slow, so the season number
		// alone is set by reflection: the gate reads nothing else, and it is put back before the
		// model goes on to a new season.
		Field season = GameModel.class.getDeclaredField("mSeason");
		season.setAccessible(true);
		season.setInt(gm, GameModel.LITE_SEASONS);
		g.tap(1820, 980);
		AlertDialog d = g.dialog();
		assertEquals("Upgrade to Pro for more Seasons!", shadowOf(d).getTitle().toString());
		g.press(AlertDialog.BUTTON_POSITIVE);
		Intent market = shadowOf(g.ga).getNextStartedActivity();
		assertEquals("market://details?id=com.quavolia.flracing2016.pro", market.getDataString());
		assertSame(hs, g.scene());
		assertTrue(gm.isSeasonOver());
		ShadowAlertDialog.reset();

		// Back to the first season: the next one starts, is saved and opens at its first race.
		season.setInt(gm, 1);
		Driver seat1 = team.getDriversNew()[0];
		g.tap(1820, 980);
		HomeScene next = (HomeScene) g.scene();
		assertNotSame(hs, next);
		assertEquals(2, gm.getSeason());
		assertEquals(0, gm.getRaceIndex());
		assertFalse(gm.isSeasonOver());
		assertSame(seat1, team.getDriver(0));
		assertTrue(Game.<IEntity>field(next.getHomeMenu(), "mNextRace").isVisible());
		assertSame(field(next, "mTabs", 1), field(next, "mCurrentTab"));
		try (ObjectInputStream in = new ObjectInputStream(g.ga.openFileInput("1"))) {
			assertEquals(2, ((GameModel) in.readObject()).getSeason());
		}
	}

	// *********************************************************************************************
	// Helpers: the steps a player takes
	// *********************************************************************************************

	/**
	 * A new game as the menu makes it: the slot's card, in lite the upgrade dialog left with "Stay
	 * with Lite", the season length (the shortest, 6 races, or the full one), the team (Next Team
	 * so many times) and Start Game.
	 */
	static HomeScene newGame(Game g, int slot, boolean shortSeason, int nextTeams) {
		if (slot == 1) {
			g.tap(235, 600);
		} else {
			Object[] slots = field(field(g.scene(), "mGameSlotTab"), "mSlots");
			g.tap((RectangularShape) slots[slot - 1]);
		}
		if (!g.ga.isPro()) {
			g.press(AlertDialog.BUTTON_NEGATIVE);
		}
		ShadowAlertDialog.reset();
		Object create = field(g.scene(), "mGameCreateTab");
		if (shortSeason) {
			g.tap((RectangularShape) field(field(field(create, "mSeasonLengthSelector"), "mRightArrow"), "mBackSprite"));
		}
		for (int i = 0; i < nextTeams; i++) {
			g.tap((RectangularShape) field(field(create, "mSelectTeamOverview"), "mRightArrow"));
		}
		g.tap(1655, 327);
		HomeScene hs = (HomeScene) g.scene();
		assertEquals(slot, g.ga.getGameModel().getSlot());
		assertEquals(shortSeason ? 6 : 21, g.ga.getGameModel().getRaces().length);
		return hs;
	}

	/** A tab button of the home menu. */
	static void tab(Game g, int index) {
		g.tap(100 + 200 * index, 980);
	}

	/**
	 * One race weekend as the race scene runs it: Next Race, Start Qualifying, Start Race at top
	 * speed, and Leave Race, which saves and opens the new home scene.
	 */
	static HomeScene race(Game g) {
		((HomeScene) g.scene()).startRace();
		RaceScene rs = (RaceScene) g.scene();
		RaceModel rm = rs.getRaceModel();
		rm.setSpeedMultipler(8);
		rs.setStarted(true);
		for (int i = 0; rm.getType() == SceneEnum.QUALIFYING; i++) {
			assertTrue("qualifying ends", i < 5000);
			rs.eachFrame();
		}
		rs.setStarted(true);
		// A race at this speed takes about 5000 frames.
		for (int i = 0; !rm.isRaceOver(); i++) {
			assertTrue("the race ends", i < 20000);
			rs.eachFrame();
		}
		rm.leaveRace();
		return (HomeScene) g.scene();
	}

	/**
	 * The rest of the season's races. The board's target for the team is set to last place
	 * first, so any finish from 2nd to 10th beats it and the season's end brings the job offer
	 * from the team one place above (RacingUtils.sendEndSeasonEmails): the team picked must be
	 * one that neither wins nor comes last.
	 */
	static HomeScene seasonWithJobOffer(Game g) {
		GameModel gm = g.ga.getGameModel();
		gm.getUserTeam().setSeasonTarget(gm.getSeason() - 1, gm.getTeams().length);
		HomeScene hs = (HomeScene) g.scene();
		while (!gm.isSeasonOver()) {
			hs = race(g);
		}
		assertNotNull("the season ends with a job offer", decision(gm.getUserTeam()));
		return hs;
	}

	static DecisionEmail decision(Team t) {
		for (Email e : t.getEmails()) {
			if (e instanceof DecisionEmail) {
				return (DecisionEmail) e;
			}
		}
		return null;
	}

	/** Email tab, the decision's row, then Accept or Decline. */
	static void answerDecision(Game g, HomeScene hs, boolean accept) {
		tab(g, 4);
		Vector<Email> emails = g.ga.getGameModel().getUserTeam().getEmails();
		int row = emails.size() - 1 - emails.indexOf(decision(g.ga.getGameModel().getUserTeam()));
		g.tap(430, 40 + 110 * row + 50);
		g.tap(accept ? 1010 : 1340, 800);
		assertTrue(decision(g.ga.getGameModel().getUserTeam()) == null || decision(g.ga.getGameModel().getUserTeam()).isActioned());
	}

	/**
	 * The n-th driver (in the list's order) of the negotiation list who is, or is not, ready to
	 * sign at the first offer, not already in a seat.
	 */
	static Driver interested(GameModel gm, NegotiationsTab nt, boolean willing, int n) {
		NegotiateProcess np = nt.getInterestedDrivers().getNegotiateProcess();
		for (Object row : nt.getInterestedDrivers().getItems()) {
			Driver d = field(row, "mD");
			boolean flag = np.isDriverInterested(gm.getUserTeam(), d);
			float interest = NegotiationUtils.getInterest(NegotiationUtils.getDriverNeo(gm, d), gm.getUserTeam(), flag, np, 0, 0);
			int type = NegotiationUtils.getDriverInterestType(NegotiationUtils.getDriverNeo(gm, d), gm.getUserTeam(), flag, np);
			boolean seated = d.equals(nt.getNegotiationSeat1().getDriver()) || d.equals(nt.getNegotiationSeat2().getDriver());
			// Willing: wants to join and can be offered other terms (salary and contract open).
			boolean willingDriver = interest >= 1f && flag && type <= NegotiationUtils.DRIVER_INTERESTED_CURRENT_TEAM;
			if ((willing ? willingDriver : interest < 1f) && !seated && !d.getDriverAgeModel().isRetiringNextSeason() && n-- == 0) {
				return d;
			}
		}
		throw new AssertionError("no such driver");
	}

	/** Scrolls the negotiation list to the driver's row and taps its Hire. */
	void openHire(Game g, NegotiationsTab nt, Driver d) {
		InterestedDriversList list = nt.getInterestedDrivers();
		Object row = null;
		for (Object r : list.getItems()) {
			if (field(r, "mD") == d) {
				row = r;
			}
		}
		MaterialButton hire = field(row, "mHireButton");
		scrollTo(g, list, hire);
		g.tap(hire);
		assertTrue(nt.getNegoPopup().isVisible());
	}

	/** Hire, then the popup's seat button. */
	void hireTap(Game g, NegotiationsTab nt, Driver d, int seat) {
		openHire(g, nt, d);
		g.tap(Game.<RectangularShape>field(nt.getNegoPopup(), "mHire" + seat + "Button"));
		assertSame(d, (seat == 1 ? nt.getNegotiationSeat1() : nt.getNegotiationSeat2()).getDriver());
	}

	/** Scrolls the sponsor list to the sponsor's row and taps its Sign. */
	void signTap(Game g, HomeScene hs, Sponsor s) {
		IEntity list = hs.getSponsorsTab().getSponsorsItemList();
		for (SponsorItem item : Game.<SponsorItem[]>field(list, "mItems")) {
			if (field(item, "mSponsor") == s) {
				MaterialButton sign = field(item, "mSign");
				scrollTo(g, list, sign);
				g.tap(sign);
			}
		}
	}

	/** Drags a list until the button is well inside its visible part. */
	void scrollTo(Game g, IEntity list, MaterialButton button) {
		RectangularShape area = field(list, "mScrollBack");
		float top = area.convertLocalToSceneCoordinates(0, 0)[1];
		float x = area.convertLocalToSceneCoordinates(area.getWidth() / 2, 0)[0];
		for (int i = 0; i < 20; i++) {
			float y = button.convertLocalToSceneCoordinates(0, button.getHeight() / 2)[1];
			if (y > top + 40 && y < top + area.getHeight() - 80 && button.getAlpha() > 0.9f) {
				return;
			}
			drag(g, x, top + area.getHeight() / 2, top + area.getHeight() / 2 + (y < top + 40 ? 200 : -200));
		}
		throw new AssertionError("not scrolled into view");
	}

	/** A finger down, moved in small steps, and up, on the render view. */
	static void drag(Game g, float x, float y0, float y1) {
		View v = g.ga.findViewById(R.id.SurfaceViewId);
		float sx = v.getWidth() / (float) GameActivity.CAMERA_WIDTH;
		float sy = v.getHeight() / (float) GameActivity.CAMERA_HEIGHT;
		long now = SystemClock.uptimeMillis();
		int steps = 20;
		for (int i = 0; i <= steps + 1; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : (i <= steps ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP);
			float y = y0 + (y1 - y0) * Math.min(i, steps) / steps;
			MotionEvent e = MotionEvent.obtain(now, now, action, x * sx, y * sy, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		g.ticks(2);
	}

	/** Runs what the main looper has due now, a dialog's click, without an engine tick. */
	static void uiThread() {
		long now = SystemClock.uptimeMillis();
		while (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() <= now) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	/** The newest dialog has this title; it is closed with its first button. */
	static void assertPopup(Game g, String title) {
		AlertDialog d = g.dialog();
		assertNotNull("a dialog " + title, d);
		assertEquals(title, shadowOf(d).getTitle().toString());
		d.dismiss();
		ShadowAlertDialog.reset();
	}

	static void assertPopup(Game g, PopUp p) {
		AlertDialog d = g.dialog();
		assertEquals(p.title, shadowOf(d).getTitle().toString());
		assertEquals(p.body, shadowOf(d).getMessage().toString());
		d.dismiss();
		ShadowAlertDialog.reset();
	}

	static String text(Object t) {
		return ((Text) t).getText().toString();
	}

	/** Whether the entity holds one of the class somewhere below it. */
	static boolean has(IEntity e, Class<?> c) {
		for (IEntity child : children(e)) {
			if (c.isInstance(child) || has(child, c)) {
				return true;
			}
		}
		return false;
	}

	static List<IEntity> children(Object e) {
		return field(e, "mChildren");
	}


}
