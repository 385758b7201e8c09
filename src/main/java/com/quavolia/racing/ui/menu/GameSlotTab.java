package com.quavolia.racing.ui.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quavolia.common.FacebookFeed2;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Tab with the save slot cards, the Google Play buttons, the pro/lite badge and the social links.
 * A filled card loads its game, an empty one opens the new game tab for its slot.
 */
public class GameSlotTab extends Entity {

	public static final int SLOTS = 3;

	// The page names and handles are placeholders; the real ones are not in the code.
	private static final String FB_PAGE_NAME = "page";
	private static final String FB_PAGE_ID = "0";
	private static final String TWITTER_HANDLE = "handle";
	private static final String YOUTUBE_CHANNEL = "channel";
	private static final String SUBREDDIT = "subreddit";

	// Top-left corners of the Google Play buttons, each 256 x 128. Hidden ones are parked 4000 to
	// the right.
	private static final int PLAY_X = 1360;
	private static final int SIGNIN_Y = 420;
	private static final int PLAY_Y = 580;

	private GameActivity mGA;
	private MenuScene mS;
	private GameSlotButton[] mSlots;
	private Sprite mSignin, mSignout, mLeaderboards, mAchievements;

	public GameSlotTab(GameActivity ga, MenuScene s) {
		mGA = ga;
		mS = s;
		VertexBufferObjectManager vbo = mGA.getVertexBufferObjectManager();

		attachChild(new Sprite(35, 0, GameManager.getTexture(GameManager.LOGO), vbo));

		TextureRegion badge = GameManager.getTexture(GameManager.PROORLITE);
		Sprite badgeSprite = new TapSprite(GameActivity.CAMERA_WIDTH-35-badge.getWidth(), 35, badge.getWidth(), badge.getHeight(), badge, vbo) {
			@Override
			public void onUp() {
				mGA.upgradeToPro();
			}
		};
		// Only the lite badge is a button.
		if(!mGA.isPro()) {
			mS.registerTouchArea(badgeSprite);
		}
		attachChild(badgeSprite);

		// Cards are 400 x 400 and centre positioned, 440 apart; their delete icons sit below them.
		mSlots = new GameSlotButton[SLOTS];
		for(int i = 0; i < SLOTS; i++) {
			mSlots[i] = new GameSlotButton(mGA, mS, i+1, vbo) {
				@Override
				public boolean onAreaTouched(TouchEvent event, float x, float y) {
					if(event.isActionUp()) {
						onSlot(this);
						return true;
					}
					return false;
				}

				@Override
				public void onDelete(GameSlotButton button) {
					deleteSlot(button);
				}
			};
			mSlots[i].setPosition(235 + 440*i, 600);
			// Reads the save now, so the card is ready before the first tap.
			mSlots[i].run();
			mS.registerTouchArea(mSlots[i]);
			attachChild(mSlots[i]);
		}

		mSignin = new TapSprite(PLAY_X, SIGNIN_Y, 256, 128, GameManager.getTexture(GameManager.SIGNIN), vbo) {
			@Override
			public void onUp() {
				mGA.signin();
			}
		};
		mSignout = new TapSprite(PLAY_X, SIGNIN_Y, 256, 128, GameManager.getTexture(GameManager.SIGNOUT), vbo) {
			@Override
			public void onUp() {
				// signout does not refresh the buttons itself.
				mGA.signout();
				refreshSigninButtons();
			}
		};
		mLeaderboards = new TapSprite(PLAY_X, PLAY_Y, 256, 128, GameManager.getTexture(GameManager.LEADERBOARDS), vbo) {
			@Override
			public void onUp() {
				mGA.showLeaderboards();
			}
		};
		mAchievements = new TapSprite(PLAY_X+266, PLAY_Y, 256, 128, GameManager.getTexture(GameManager.ACHIEVEMENTS), vbo) {
			@Override
			public void onUp() {
				mGA.showAchievements();
			}
		};
		for(Sprite button : new Sprite[] {mSignin, mSignout, mLeaderboards, mAchievements}) {
			mS.registerTouchArea(button);
			attachChild(button);
		}

		// The panel is the plain square texture, dimmed; the four logos register themselves.
		FacebookFeed2 social = new FacebookFeed2("Follow us", mGA, mS, 1235, 760, 650, 300, GameManager.getTexture(GameManager.SQUARE),
				GameManager.getTexture(GameManager.FB), GameManager.getTexture(GameManager.TWITTER), GameManager.getTexture(GameManager.YOUTUBE), GameManager.getTexture(GameManager.REDDIT),
				FB_PAGE_NAME, FB_PAGE_ID, TWITTER_HANDLE, YOUTUBE_CHANNEL, SUBREDDIT, mGA,
				GameManager.getFont(Fonts.WHITE40_BOLD), GameManager.getFont(Fonts.WHITE40), 0.5f, GameManager.getFont(Fonts.WHITE40));
		social.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		social.setColor(0, 0, 0);
		social.setAlpha(0.5f);
		attachChild(social);

		refreshSigninButtons();
	}

	/**
	 * Asks first; the save file named after the slot is deleted on the update thread and the card
	 * then shows EMPTY.
	 */
	private void deleteSlot(final GameSlotButton button) {
		// The delete area stays registered under an empty card, where no icon is shown.
		if(button.getGameModel() == null) {
			return;
		}
		mGA.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(mGA)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Are you sure you want to delete the game in Slot " + button.getSlot() + "?")
				.setMessage("The saved game will be lost")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mGA.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								mGA.deleteFile(String.valueOf(button.getSlot()));
								button.refresh();
							}
						});
					}
				})
				.setNegativeButton("No", null)
				.show();
			}
		});
	}

	private void onSlot(GameSlotButton button) {
		if(button.getGameModel() != null) {
			mGA.loadGame(button.getGameModel());
		}
		else {
			if(!mGA.isPro()) {
				mGA.showGameStartUpgradeProDialog();
			}
			mS.showGameCreateTab(button.getSlot());
		}
	}

	/**
	 * Signed in shows sign-out, leaderboards and achievements; signed out shows only sign-in.
	 */
	public void refreshSigninButtons() {
		boolean signedIn = mGA.isSignedIn();
		place(mSignin, !signedIn, PLAY_X, SIGNIN_Y);
		place(mSignout, signedIn, PLAY_X, SIGNIN_Y);
		place(mLeaderboards, signedIn, PLAY_X, PLAY_Y);
		place(mAchievements, signedIn, PLAY_X+266, PLAY_Y);
	}

	private static void place(Sprite button, boolean shown, float x, float y) {
		button.setVisible(shown);
		button.setPosition(shown ? x : x+4000, y);
	}

	/**
	 * The cards stay registered; their delete areas follow the tab's visibility.
	 */
	public void register(boolean visible) {
		setVisible(visible);
		for(GameSlotButton button : mSlots) {
			button.register(visible);
		}
	}

	/**
	 * Sprite that runs onUp on release.
	 */
	private abstract static class TapSprite extends Sprite {

		public TapSprite(float x, float y, float width, float height, TextureRegion t, VertexBufferObjectManager vbo) {
			super(x, y, width, height, t, vbo);
			setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}

		@Override
		public boolean onAreaTouched(TouchEvent event, float x, float y) {
			if(event.isActionUp()) {
				onUp();
				return true;
			}
			return false;
		}

		public abstract void onUp();
	}
}
