package com.quavolia.racing.ui.home.menu;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.home.CoinBox;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.team.TeamTab;
import com.quavolia.racing.ui.menu.GameButton;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.SceneEnum;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Bottom bar of the home scene, 1920x200: the six tab buttons in HomeScene's tab order, the bank
 * coins, the unread email count on the email button, and Next Race (or Next Season once the season
 * is over) at the right.
 */
public class HomeMenu extends Entity {
	public static final int BUTTON_SIZE = 200;
	public static final int NEXT_X = 1720;

	private HomeScene mHS;
	private GameActivity mGA;
	private GameButton[] mButtons;
	private GameButton mNextRace;
	private GameButton mNextSeason;
	private CoinBox mCoinBox;
	private Sprite mUnreadBack;
	private CenteredText mUnread;

	public HomeMenu(HomeScene hs, GameActivity ga) {
		mHS = hs;
		mGA = ga;
		VertexBufferObjectManager vbo = ga.getVertexBufferObjectManager();

		// Finance, Overview, Development, Team, Email, Standings: the index is the tab's slot.
		final int[] icons = new int[] { GameManager.COIN, GameManager.HOME, GameManager.DEV_BUTTON, GameManager.DEALS, GameManager.EMAIL, GameManager.STANDINGS };
		ArrayList<GameButton> group = new ArrayList<GameButton>();
		mButtons = new GameButton[icons.length];
		for (int i = 0; i < icons.length; i++) {
			mButtons[i] = new GameButton(i * BUTTON_SIZE, 0, GameManager.getTexture(icons[i]), vbo, i) {
				@Override
				public void onUp() {
					mHS.setCurrentTab(getIndex());
				}
			};
			group.add(mButtons[i]);
		}
		// The coin is 400 wide, twice a tab icon, so it is drawn at a quarter of the icon scale and
		// centred in the 400 frame.
		mButtons[0].getIcon().setScale(0.5f);
		mButtons[0].getIcon().setPosition(100, 100);

		mNextRace = new GameButton(NEXT_X, 0, GameManager.getTexture(GameManager.NEXT_RACE), vbo) {
			@Override
			public void onUp() {
				nextRace();
			}
		};
		mNextSeason = new GameButton(4000, 0, GameManager.getTexture(GameManager.NEXT_SEASON), vbo) {
			@Override
			public void onUp() {
				nextSeason();
			}
		};

		ArrayList<GameButton> all = new ArrayList<GameButton>(group);
		all.add(mNextRace);
		all.add(mNextSeason);
		for (GameButton b : all) {
			// 400x400 frames drawn at 200x200 from their top-left corner.
			b.setScaleCenter(0, 0);
			b.setScale(0.5f);
			attachChild(b);
			hs.registerTouchArea(b);
		}
		for (GameButton b : group) {
			b.setButtons(group);
		}

		mCoinBox = new CoinBox(1460, 10, 100, 100, GameManager.getTexture(GameManager.COIN), vbo);
		mCoinBox.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mCoinBox);

		// Badge in the top-right corner of the email button.
		mUnreadBack = new Sprite(4 * BUTTON_SIZE + 140, 5, 55, 55, GameManager.getTexture(GameManager.CIRCLE), vbo);
		mUnreadBack.setColor(0.9f, 0.2f, 0.2f);
		mUnreadBack.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mUnreadBack);
		mUnread = new CenteredText(mUnreadBack.getX() + 27, 32, GameManager.getFont(Fonts.WHITE30_BOLD), "   ", vbo);
		attachChild(mUnread);
	}

	public GameButton[] getButtons() {
		return mButtons;
	}

	/**
	 * Runs every frame while the garage animates, so it only sets what is shown. The tabs may not
	 * exist yet on the first call.
	 */
	public void refresh() {
		GameModel gm = mGA.getGameModel();
		boolean seasonOver = gm.isSeasonOver();
		mNextRace.setVisible(!seasonOver);
		mNextRace.setPosition(seasonOver ? 4000 : NEXT_X, 0);
		mNextSeason.setVisible(seasonOver);
		mNextSeason.setPosition(seasonOver ? NEXT_X : 4000, 0);
		if (seasonOver) {
			// Dimmed until the seats are signed and the decisions answered.
			boolean ready = mHS.getNegotiationsTab().isFinished() && !mHS.hasUnactionedDecisionEmail();
			mNextSeason.getIcon().setAlpha(ready ? 1 : 0.5f);
		}

		int unread = gm.getUserTeam().getUnreadEmailsSize();
		mUnreadBack.setVisible(unread > 0);
		mUnread.setVisible(unread > 0);
		mUnread.setText(String.valueOf(unread));
	}

	public void refreshCoins(int coins) {
		mCoinBox.setCoins(coins);
	}

	private void nextRace() {
		mHS.showLoading();
		// Lite shows the interstitial first; the ad starts the race when it opens.
		if (mGA.isPro()) {
			mHS.startRace();
		} else {
			mGA.displayAd(mHS);
		}
	}

	private void nextSeason() {
		GameModel gm = mGA.getGameModel();
		// Decisions first: hiring is refused while one is open (NegotiationPopup.canHire).
		if (mHS.hasUnactionedDecisionEmail()) {
			mHS.setCurrentTab(4);
			mHS.showPopup("Check Emails", "Answer your emails before starting next season.");
		} else if (!mHS.getNegotiationsTab().isFinished()) {
			TeamTab teamTab = mHS.getTeamTab();
			mHS.setCurrentTab(3);
			teamTab.setCurrentTab(teamTab.getNegotiationsEntity(), teamTab.getNegotiationsButton());
			mHS.showPopup("Drivers Needed", "Sign two drivers for next season before starting it.");
		} else if (!mGA.isPro() && gm.getSeason() >= GameModel.LITE_SEASONS) {
			mGA.showSeasonOverUpgradeProDialog();
		} else {
			gm.resetSeason();
			gm.saveGame();
			mGA.setScene(SceneEnum.MANAGE_HOME);
		}
	}
}
