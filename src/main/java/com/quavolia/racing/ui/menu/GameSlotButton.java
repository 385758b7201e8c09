/*
 * Shows a summary of the game saved in one numbered slot, or an empty-slot prompt when no game can
 * be read. refresh deserializes a GameModel from the app file named after the slot number, toggles
 * the texts, tinted panel and delete icon to match, and keeps the model for getGameModel. The load
 * runs either through run() or on the first frame update through the registered handler, and the
 * handler skips it once mIsFinished is set. A tap on the delete area goes to the onDelete hook,
 * and register adds or removes that area's touch registration.
 */
package com.quavolia.racing.ui.menu;

import android.util.Log;

import com.quavolia.common.CenteredAnimatedSprite;
import com.quavolia.common.CenteredSprite;
import com.quavolia.common.CenteredText;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class GameSlotButton extends CenteredAnimatedSprite implements Runnable {

	private boolean mIsFinished;
	private GameModel mGM;
	private int mSlot;
	private GameActivity mGA;
	private CenteredText mTitle, mTeam, mPoints, mSeason, mWeek, mStartSeason, mEmpty;
	private CenteredSprite mDeleteBack, mDelete;
	private Text mTapToStart;
	private MenuScene mS;
	private Rectangle mBack;

	public GameSlotButton(GameActivity ga, MenuScene s, int slot, VertexBufferObjectManager vertexBufferObjectManager) {
		super(0, 0, GameManager.getTiledTexture(GameManager.GAME_BUTTON), vertexBufferObjectManager);

		// The height of -290, starting 16 above the bottom edge, makes the tinted panel extend
		// upward; it is shown only for a loaded game.
		mBack = new Rectangle(16, getHeight()-16, getWidth()-32, -290, vertexBufferObjectManager);
		mBack.setAlpha(0.5f);
		mBack.setVisible(false);
		attachChild(mBack);

		mGA = ga;
		mS = s;
		mSlot = slot;
		mTitle = new CenteredText(getWidth()/2, 50, GameManager.getFont(Fonts.WHITE40_BOLD), "Game Slot " + slot, vertexBufferObjectManager);
		attachChild(mTitle);
		// The blank strings reserve character capacity, because an AndEngine Text sizes its buffer
		// from its initial text, so later text cannot be longer than this.
		mStartSeason = new CenteredText(getWidth()/2, 120, GameManager.getFont(Fonts.WHITE40_BOLD), "                  ", vertexBufferObjectManager);
		mStartSeason.setScale(0.9f);
		attachChild(mStartSeason);
		mTeam = new CenteredText(getWidth()/2, 185, GameManager.getFont(Fonts.WHITE60_BOLD), "                  ", vertexBufferObjectManager);
		mTeam.setScale(0.9f);
		mTeam.setColor(0, 0, 0);
		attachChild(mTeam);
		mPoints = new CenteredText(getWidth()/2, 240, GameManager.getFont(Fonts.WHITE40_BOLD), "                  ", vertexBufferObjectManager);
		mPoints.setColor(0, 0, 0);
		attachChild(mPoints);
		mSeason = new CenteredText(getWidth()/2, 300, GameManager.getFont(Fonts.WHITE40_BOLD), "                  ", vertexBufferObjectManager);
		mSeason.setColor(0, 0, 0);
		attachChild(mSeason);
		mWeek = new CenteredText(getWidth()/2, 350, GameManager.getFont(Fonts.WHITE40_BOLD), "                  ", vertexBufferObjectManager);
		mWeek.setColor(0, 0, 0);
		attachChild(mWeek);

		mDeleteBack = new CenteredSprite(getWidth()/2, 450, GameManager.getTexture(GameManager.CIRCLE), vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {
				boolean handled = true;
				// Only a release counts as a delete tap; other touch events are left unhandled.
				if(event.isActionUp()) {
					onDelete(GameSlotButton.this);
				}
				else {
					handled = false;
				}
				return handled;
			}
		};
		mDeleteBack.setScale(0.6f);
		mDeleteBack.setVisible(false);
		attachChild(mDeleteBack);
		mDelete = new CenteredSprite(getWidth()/2, 450, GameManager.getTexture(GameManager.DELETE), vertexBufferObjectManager);
		mDelete.setScale(0.6f);
		mDelete.setVisible(false);
		attachChild(mDelete);

		mEmpty = new CenteredText(getWidth()/2, 150, GameManager.getFont(Fonts.WHITE40_BOLD), "LOADING...", vertexBufferObjectManager);
		attachChild(mEmpty);

		mTapToStart = new Text(getWidth()/2, 150, GameManager.getFont(Fonts.WHITE40_BOLD), "                                                                                  ", new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
		mTapToStart.setScale(0.75f);
		attachChild(mTapToStart);

		mIsFinished = false;

		registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Loads once on the first frame, unless run() has already set the flag.
				if(!isFinished()) {
					refresh();
					mIsFinished = true;
				}
			}
		});
	}

	public CenteredSprite getDeleteButton() {
		return mDelete;
	}

	public GameModel getGameModel() {
		return mGM;
	}

	public int getSlot() {
		return mSlot;
	}

	public boolean isFinished() {
		return mIsFinished;
	}

	public void onDelete(GameSlotButton gameSlotButton) {

	}

	public void refresh() {
		GameModel gm = null;
		boolean incompatible = false;
		boolean isNull = false;
		// The save file's name is the slot number, so slot 2 reads the file "2"; all three streams
		// close when the block ends.
		try (FileInputStream fis = mGA.openFileInput(String.valueOf(mSlot));
				InputStream is = new BufferedInputStream(fis);
				ObjectInputStream ois = new ObjectInputStream(is)) {

			gm = (GameModel) ois.readObject();

			Log.i("Game Loaded", "" + mSlot);
		}
		catch(Exception e) {
			// A missing save file just means the slot is empty
			if(e.getMessage() != null) {
				// Any message other than a missing-file one marks the save as incompatible; a
				// missing file leaves both flags false, so the slot reads as plainly empty.
				incompatible = !e.getMessage().contains("No such file");
			}
			else {
				// An exception with no message is reported to the player as a corrupt save.
				isNull = true;
			}
			Log.w("ERROR FINDING GAME", mSlot + " " + e.getMessage());
		}

		if(gm == null) {
			mDelete.setVisible(false);
			mEmpty.setText("EMPTY");
			mEmpty.setVisible(true);
			mStartSeason.setVisible(false);
			// The incompatible note takes priority over the corrupt note; when neither flag is
			// set, only the tap prompt shows.
			mTapToStart.setText("Tap to start a new game\n\n" + (incompatible ? "Sorry, your previous\ngame is now\nincompatible with v" + mGA.getGameVersionName() : (isNull ? "Sorry, your previous\ngame is corrupt" : "")));
			// This Text is placed by its left edge, so it is moved left by half its width: a
			// 300-wide text on a 600-wide button lands at x 150.
			mTapToStart.setPosition((getWidth()/2)-(mTapToStart.getWidth()/2), mTapToStart.getY());
			mTapToStart.setVisible(true);
			mBack.setVisible(false);
			mTeam.setVisible(false);
			mPoints.setVisible(false);
			mSeason.setVisible(false);
			mWeek.setVisible(false);
		}
		else {
			mDelete.setVisible(true);
			mEmpty.setVisible(false);
			mTapToStart.setVisible(false);
			mBack.setVisible(true);
			// The alpha is set after the colour, so the panel stays half-transparent whatever team
			// colour is applied.
			mBack.setColor(gm.getUserTeam().getColor());
			mBack.setAlpha(0.5f);
			mTitle.setColor(1, 1, 1);
			mStartSeason.setVisible(true);
			mStartSeason.setText("Season Set " + gm.getSeasonSet().toString());
			mTeam.setText(gm.getUserTeam().getName());
			mTeam.setColor(1, 1, 1);
			mPoints.setText("Points: " + gm.getUserTeam().getPoints() + " (" + RacingUtils.getPosText(gm.getUserTeam().getPosition()) + ")");
			mPoints.setColor(1, 1, 1);
			mSeason.setText("Season: " + gm.getSeason());
			mSeason.setColor(1, 1, 1);
			// The race index starts at zero, so index 0 of a 10-race season shows "Race: 1/10".
			mWeek.setText("Race: " + (gm.getRaceIndex()+1) + "/" + gm.getRaces().length);
			mWeek.setColor(1, 1, 1);
		}
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Stored last, so getGameModel returns null after a failed load.
		mGM = gm;
	}

	public void register(boolean visible) {
		// The delete circle responds to touch only while it is registered; the circle itself stays
		// invisible, and the delete icon drawn over it is what the player sees.
		if (visible) {
			mS.registerTouchArea(mDeleteBack);
		}
		else {
			mS.unregisterTouchArea(mDeleteBack);
		}
	}

	@Override
	public void run() {
		// Does the same load as the update handler; setting the flag afterwards stops the handler
		// from repeating it.
		refresh();
		mIsFinished = true;
	}
}
