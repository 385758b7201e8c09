/*
 * Builds the bank screen's finance table: ten rows of coin income and costs projected for the next
 * race and for the rest of the season, on a translucent panel, with a development chart beside it.
 * init creates one FinanceTabItems per row, which derives both figures from the game model's
 * remaining races, driver targets, salaries, sponsor and standings. The displayed figures of rows
 * 0 to 8 are summed into the final balance row. The season total plus the bank is handed to
 * FinanceTabProjectedDev. Each CoinBox draws one signed figure with a coin icon.
 */
package com.quavolia.racing.ui.home.bank;

import android.opengl.GLES20;

import com.quavolia.common.RightAlignedText;
import com.quavolia.core.ui.Tab;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.objects.CoinEvent;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.CoinUtils;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class FinanceTab extends Tab {
	
	/**
	 * Vertical step in pixels between rows; START_GAP is added once on top of it.
	 */
	public static final int LIST_GAP = 60;
	public static final int START_GAP = 50;
	
	private HomeScene mS;
	private GameActivity mGA;
	private GameModel mGM;
	private Rectangle mBack;
	private VertexBufferObjectManager mV;
	private FinanceTabItems[] mList;
	/**
	 * Kept so the next init can remove this chart's touch area.
	 */
	private FinanceTabProjectedDev mProjectedDev;
	
	/**
	 * Caches the scene, activity, model and vertex buffer manager that init and the inner classes
	 * read, then builds the tab once.
	 */
	public FinanceTab(HomeScene s, GameActivity ga) {
		super("Finance Tab");
		mS = s;
		mGA = ga;
		mGM = ga.getGameModel();
		mV = ga.getVertexBufferObjectManager();
		init();
	}
	
	public void init() {
		
		// HomeScene calls this each time the tab is selected, so the last build's touch areas and
		// children are taken away first.
		if (mBack != null) {
			mS.unregisterTouchArea(mBack);
			mProjectedDev.unregisterTouchArea();
		}
		this.detachChildren();
		
		// Panel 1200 by 775 at (50, 50); every row, line and header is attached to it, so their
		// coordinates are relative to its top left.
		mBack = new Rectangle(50f, 50f, 1200f, 775f, mV) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				boolean value = false;
				
				// Only the release of a touch opens the help popup and consumes the event; down
				// and move events return false and pass on.
				if (pSceneTouchEvent.isActionUp()) {
					
					mS.showPopup("Financal Projections", "This table shows you your future earnings over the next race and the rest of the season");
					
					value = true;
					
				}
				
				return value;
				
			}
			
		};
		
		mBack.setColor(0f, 0f, 0f);
		mBack.setAlpha(0.6f);
		this.attachChild(mBack);
		
		mS.registerTouchArea(mBack);
		
		mList = new FinanceTabItems[10];
		
		// Running sums of the race and season columns of rows 0 to 8, read by the balance row and
		// by the development chart.
		int raceCoins = 0;
		int seasonCoins = 0;
		
		int i = 0;

		// The loop runs once per slot of the ten-slot array; i is incremented as each row is
		// built, so inside the body i is one more than the row's index.
		for (FinanceTabItems fti : mList) {
			
			FinanceTabItems l = new FinanceTabItems(i++);
			boolean bold = false;
			
			// i equals the array length only for the row with index 9; the sums go through
			// getCoins1 and getCoins2 so they match what the columns display.
			if (i != mList.length) {
				
				raceCoins += l.getCoins1(mGM);
				seasonCoins += l.getCoins2(mGM);
				
			} else {
				
				// last row shows the projected balance
				l.coins1 = mGM.getUserTeam().getCoins() + raceCoins;
				l.coins2 = mGM.getUserTeam().getCoins() + seasonCoins;
				bold = true;
				
			}
			
			// The bold row moves down one extra step, leaving a blank row before the balance: row
			// 0 sits at 60 * 1 + 50 = 110, row 8 at 590 and the balance row at 60 * 11 + 50 = 710
			// rather than 650.
			int gap = LIST_GAP * (i + (bold ? 1 : 0)) + START_GAP;
			
			final Line line = new Line(20f, gap, mBack.getWidth() - 40f, gap, mV);
			line.setAlpha(0.15f);
			line.setLineWidth(4f);
			mBack.attachChild(line);
			
			Text nameText = new Text(20f, gap, GameManager.getFont(bold ? Fonts.WHITE40_BOLD : Fonts.WHITE40), l.getName(), mV);
			mBack.attachChild(nameText);
			
			CoinBox coins1 = new CoinBox(l.getCoins1(mGM));
			coins1.setPosition(775f, gap);
			mBack.attachChild(coins1);
			
			CoinBox coins2 = new CoinBox(l.getCoins2(mGM));
			coins2.setPosition(1075f, gap);
			mBack.attachChild(coins2);
			
		}
		
		Text title = new Text(20f, 40f, GameManager.getFont(Fonts.WHITE40_BOLD), "Financial Projections", mV);
		title.setAlpha(0.6f);
		mBack.attachChild(title);
		
		// Column headers sit above the CoinBoxes placed at x 775 and 1075.
		RightAlignedText tAlign1 = new RightAlignedText(807f, 40f, GameManager.getFont(Fonts.WHITE40_BOLD), "Race", mV);
		tAlign1.setAlpha(0.6f);
		mBack.attachChild(tAlign1);
		
		RightAlignedText tAlign2 = new RightAlignedText(1107f, 40f, GameManager.getFont(Fonts.WHITE40_BOLD), "Season", mV);
		tAlign2.setAlpha(0.6f);
		mBack.attachChild(tAlign2);
		
		// The chart gets the projected end-of-season balance, bank plus season sum, and is placed
		// 100 pixels right of the panel, at (1350, 50).
		FinanceTabProjectedDev ft = new FinanceTabProjectedDev(mGM.getUserTeam().getCoins() + seasonCoins, mS, mGA);
		ft.setPosition(mBack.getX() + mBack.getWidth() + 100f, mBack.getY());
		attachChild(ft);
		mProjectedDev = ft;
		
	}
	
	class FinanceTabItems {
		
		private String name;
		private int coins1, coins2;
		private int index;
		
		/**
		 * Sets a row's name, its next-race figure coins1 and its rest-of-season figure coins2 from
		 * the row index; any index past 8 becomes the balance row with both figures 0, which
		 * FinanceTab fills in afterwards.
		 */
		public FinanceTabItems(int i) {
			
			Team userTeam = mGA.getGameModel().getUserTeam();
			
			GameModel gm = mGA.getGameModel();
			// Counts the current race through the last; for example 20 races at race index 15
			// gives 5.
			int remainingRaces = gm.getRaces().length - gm.getRaceIndex();
			
			index = i;
			name = "";
			coins1 = 0;
			coins2 = 0;
			
			int oneTwoCount1 = 0;
			int oneTwoCount2 = 0;
			int winsCount1 = 0;
			int winsCount2 = 0;
			int podiumCount1 = 0;
			int podiumCount2 = 0;
			
			// Counters ending in 1 include only the current race; those ending in 2 include every
			// remaining race.
			for (int raceIndex = gm.getRaceIndex(); raceIndex < gm.getRaces().length; raceIndex++) {
				
				Race r = gm.getRaces()[raceIndex];
				
				// Targets 1 and 2 in either order count only as a one-two, not also as a win and a
				// podium; otherwise each driver adds a win for target 1 or a podium for target 2
				// or 3.
				if ((userTeam.getDriver(0).getTarget(r) == 1 && userTeam.getDriver(1).getTarget(r) == 2)
						|| (userTeam.getDriver(0).getTarget(r) == 2 && userTeam.getDriver(1).getTarget(r) == 1)) {
					
					if (raceIndex == gm.getRaceIndex()) oneTwoCount1++;
					oneTwoCount2++;
					
				} else {
					
					if (userTeam.getDriver(0).getTarget(r) == 1) {
						
						if (raceIndex == gm.getRaceIndex()) winsCount1++;
						winsCount2++;
						
					} else if (userTeam.getDriver(0).getTarget(r) > 1 && userTeam.getDriver(0).getTarget(r) <= 3) {
						
						if (raceIndex == gm.getRaceIndex()) podiumCount1++;
						podiumCount2++;
						
					}
					
					if (userTeam.getDriver(1).getTarget(r) == 1) {
						
						if (raceIndex == gm.getRaceIndex()) winsCount1++;
						winsCount2++;
						
					} else if (userTeam.getDriver(1).getTarget(r) > 1 && userTeam.getDriver(1).getTarget(r) <= 3) {
						
						if (raceIndex == gm.getRaceIndex()) podiumCount1++;
						podiumCount2++;
						
					}
					
				}
				
			}
			
			switch (i) {
			
			case 0:
				name = "Last Season Prize Money";
				coins1 = userTeam.getFundingCoins(gm, gm.getSeason());
				// Per-race amounts are multiplied by the races left to give the season column.
				coins2 = userTeam.getFundingCoins(gm, gm.getSeason()) * remainingRaces;
				break;
				
			case 1:
				name = "Sponsors";
				// With no current sponsor both columns are 0.
				coins1 = (userTeam.getCurrentSponsor() != null) ? userTeam.getCurrentSponsor().getOldPayout() : 0;
				coins2 = (userTeam.getCurrentSponsor() != null) ? userTeam.getCurrentSponsor().getOldPayout() * remainingRaces : 0;
				break;
				
			case 2:
				name = "Driver Salaries";
				// Salaries are shown negative; for example salaries of 100 and 150 with 5 races
				// left give -250 and -1250.
				coins1 = -(userTeam.getDriver(0).getSalary() + userTeam.getDriver(1).getSalary());
				coins2 = -(userTeam.getDriver(0).getSalary() + userTeam.getDriver(1).getSalary()) * remainingRaces;
				break;
				
			case 3:
				name = "One-Two Finishes";
				coins1 = CoinEvent.RACE_ONE_TWO.getCoins() * oneTwoCount1;
				coins2 = CoinEvent.RACE_ONE_TWO.getCoins() * oneTwoCount2;
				break;
				
			case 4:
				name = "Race Wins";
				coins1 = CoinEvent.RACE_WIN.getCoins() * winsCount1;
				coins2 = CoinEvent.RACE_WIN.getCoins() * winsCount2;
				break;
				
			case 5:
				name = "Race Podiums";
				coins1 = CoinEvent.RACE_PODIUM.getCoins() * podiumCount1;
				coins2 = CoinEvent.RACE_PODIUM.getCoins() * podiumCount2;
				break;
				
			case 6:
				name = "Drivers Championship";
				
				// Only the season column gets an award, and first place is checked before second,
				// so a team holding first and second earns only the champion amount.
				if (userTeam.getDriver(0).getPosition() == 1 || userTeam.getDriver(1).getPosition() == 1) {

					coins2 = CoinEvent.SEASON_DRIVERS.getCoins();
					
				} else if (userTeam.getDriver(0).getPosition() == 2 || userTeam.getDriver(1).getPosition() == 2) {
					
					coins2 = CoinEvent.SEASON_DRIVERS_RUNNER.getCoins();
					
				}
				
				break;
				
			case 7:
				name = "Constructors Championship";
				
				// Lower positions are better; any position past second leaves the row at 0.
				if (userTeam.getPosition() == 1) {
					
					coins2 = CoinEvent.SEASON_CONSTRUCTORS.getCoins();
					
				} else if (userTeam.getPosition() == 2) {
					
					coins2 = CoinEvent.SEASON_CONSTRUCTORS_RUNNER.getCoins();
					
				}
				
				break;
				
			case 8:
				
				String s = "Missed";
				
				// Position and target compare as ranks, so a position below the target counts as
				// exceeded; a larger one leaves the row Missed with 0 coins.
				if (userTeam.getPosition() == userTeam.getSeasonTarget()) {
					
					s = "Met";
					coins2 = CoinEvent.SEASON_TARGET_MET.getCoins();
					
				} else if (userTeam.getPosition() < userTeam.getSeasonTarget()) {
					
					s = "Exceeded";
					coins2 = CoinEvent.SEASON_TARGET_EXCEEDED.getCoins();
					
				}
				
				name = "Season Target " + s;
				break;
				
			default:
				name = "Projected Balance";
				coins1 = 0;
				coins2 = 0;
				break;
				
			}
			
		}

		/**
		 * For example with 20 races, at race index 19 and the season still running a wins row
		 * returns coins2; at any earlier index it returns coins1.
		 */
		public int getCoins1(GameModel gm) {
			
			// On the final race the next race is the rest of the season, so the season figure is
			// shown, or 0 once the season is over (the balance row, 9, then shows the bank, which is
			// its race sum). Row 8 always shows its race value here, which is 0.
			return ((gm.getRaceIndex() == gm.getRaces().length - 1 && index != 8) ? (gm.isSeasonOver() ? (index == 9 ? coins1 : 0) : coins2) : coins1);
			
		}
		
		public int getCoins2(GameModel gm) {
			
			// Row 8 keeps its season value after the season is over; the balance row shows the bank
			// as in the race column, and every other row drops to 0.
			return (gm.isSeasonOver() && index != 8 ? (index == 9 ? coins1 : 0) : coins2);
			
		}
		
		public String getName() {
			return name;
		}

	}
	
	class CoinBox extends Entity {
		
		private Sprite mCoin;
		private RightAlignedText mCoins;
		
		/**
		 * Right-aligned text ends 20 pixels left of a 40-pixel coin icon at the box origin;
		 * negative amounts are tinted red and zero amounts dimmed to 40% opacity.
		 */
		public CoinBox(int c) {
			
			mCoins = new RightAlignedText(-20f, 0f, GameManager.getFont(Fonts.WHITE40_BOLD), CoinUtils.getCoinsString(c), mV);
			
			if (c < 0) mCoins.setColor(1f, 100f/255f, 100f/255f);
			
			attachChild(mCoins);
			
			mCoin = new Sprite(0f, 10f, 40f, 40f, GameManager.getTexture(GameManager.COIN), mV);
			// Standard alpha blending, so the coin texture's transparent edges blend with the
			// panel.
			mCoin.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			attachChild(mCoin);
			
			if (c == 0) {
				
				mCoins.setAlpha(0.4f);
				mCoin.setAlpha(0.4f);
				
			}
			
		}
		
	}

}
