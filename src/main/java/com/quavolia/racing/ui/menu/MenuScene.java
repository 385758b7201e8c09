package com.quavolia.racing.ui.menu;

import android.app.AlertDialog;

import com.quavolia.core.ui.IScene;
import com.quavolia.core.ui.ScrollMessage;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;

/**
 * Start screen. It shows either the save slot tab or the new game tab; the one not in use is
 * hidden and parked at x 4000, off screen.
 */
public class MenuScene extends Scene implements IScene {

	private GameActivity mGA;
	private GameSlotTab mGameSlotTab;
	private GameCreateTab mGameCreateTab;
	private ScrollMessage mNamesSaved;

	public MenuScene(GameActivity ga) {
		// Front-to-back traversal lets the last registered area receive a touch first, so a card's
		// delete icon wins over the card below it.
		setOnAreaTouchTraversalFrontToBack();
		mGA = ga;
		setBackground(new Background(40f/255f, 40f/255f, 40f/255f));

		// The background image is drawn only in HQ mode.
		if(mGA.getHQ()) {
			attachChild(new Sprite(0, 0, GameManager.getTexture(GameManager.MENU_BACKGROUND), mGA.getVertexBufferObjectManager()));
		}

		mGameSlotTab = new GameSlotTab(mGA, this);
		attachChild(mGameSlotTab);

		mGameCreateTab = new GameCreateTab(mGA, this);
		attachChild(mGameCreateTab);

		mNamesSaved = new ScrollMessage(mGA, "Names Saved");
		attachChild(mNamesSaved);

		showGameSlotTab();

		// Lets GameActivity.refreshSigninButtons reach the slot tab, which exists from here on.
		mGA.setTempScene(this);
	}

	public GameSlotTab getGameSlotTab() {
		return mGameSlotTab;
	}

	public void showGameCreateTab(int slot) {
		mGameSlotTab.register(false);
		mGameSlotTab.setPosition(Constants.TAB_X, 0);
		mGameCreateTab.setPosition(0, 0);
		mGameCreateTab.register(slot, true);
	}

	public void showGameSlotTab() {
		mGameCreateTab.register(false);
		mGameCreateTab.setPosition(Constants.TAB_X, 0);
		mGameSlotTab.setPosition(0, 0);
		mGameSlotTab.register(true);
	}

	public void showPopup(PopUp popup) {
		showPopup(popup.title, popup.body);
	}

	public void showPopup(PopUp popup, int height) {
		showPopup(popup.title, popup.body);
	}

	public void showPopup(String title, String text, int width) {
		showPopup(title, text);
	}

	/**
	 * Dialogs must be built on the Android UI thread.
	 */
	public void showPopup(final String title, final String text) {
		mGA.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(mGA).setTitle(title).setMessage(text).setPositiveButton("Okay", null).show();
			}
		});
	}

	/**
	 * Slides in the "Names Saved" banner after custom names are written to names.dat.
	 */
	public void startNamesSaved() {
		mNamesSaved.setStarted(true);
	}
}
