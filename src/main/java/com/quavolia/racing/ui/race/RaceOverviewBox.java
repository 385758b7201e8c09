/*
 * Shows a race-start banner of two boxes: one holds the race name and one holds "Round N of M".
 * Both use the same texture. A per-update handler slides the boxes toward each other and then
 * starts their fade-out.
 */
package com.quavolia.racing.ui.race;

import android.opengl.GLES20;

import com.quavolia.common.CenteredSprite;
import com.quavolia.common.CenteredText;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.util.GameManager;

import java.util.Locale;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RaceOverviewBox extends Entity {

	private CenteredSprite mRace;
	private CenteredText mRaceText;
	private CenteredSprite mInfo;
	private CenteredText mInfoText;

	public RaceOverviewBox(final RaceScene screen, final RaceModel rm) {

		VertexBufferObjectManager vbom = rm.getGameModel().getGameActivity()
				.getVertexBufferObjectManager();

		// The name box starts at x 100 and moves right. Its text is centred in the sprite, scaled
		// up and skewed.
		mRace = new CenteredSprite(100, 225, GameManager
				.getTexture(GameManager.RACE_OVERVIEW), vbom);
		mRaceText = new CenteredText(mRace.getWidth() / 2, mRace.getHeight() / 2,
				GameManager.getFont(Fonts.WHITE40_BOLD),
				rm.getRace().getName().toUpperCase(Locale.UK), vbom);
		mRaceText.setScale(1.5f);
		mRaceText.setSkew(20, 0);
		mRace.attachChild(mRaceText);
		// Standard alpha blending lets the later AlphaModifier make the sprite transparent.
		mRace.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mRace);

		mInfo = new CenteredSprite(1000, 375, GameManager.getTexture(GameManager.RACE_OVERVIEW), vbom);
		// The race index is zero-based, so index 0 in a 10-entry race array reads "Round 1 of 10".
		mInfoText = new CenteredText(mInfo.getWidth() / 2, mInfo.getHeight() / 2,
				GameManager.getFont(Fonts.WHITE40_BOLD), "Round " + (rm.getGameModel().getRaceIndex() + 1) + " of " + rm.getGameModel().getRaces().length, vbom);
		mInfoText.setScale(1.2f);
		mInfoText.setSkew(20, 0);
		mInfo.attachChild(mInfoText);
		mInfo.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mInfo);

		// Slide both boxes in (fast, then slow), then fade them out
		registerUpdateHandler(new IUpdateHandler() {

			private boolean mDone = false;
			private int mCount = 0;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Each step is a fixed amount per update and ignores pSecondsElapsed. 20 updates
				// of 16 and then 20 of 4 move each box 400 units, so the name box reaches x 500
				// and the info box x 600. After that both keep moving 4 per update.
				mRace.setPosition(mRace.getX() + (mCount < 20 ? 16 : 4),
						mRace.getY());
				mInfo.setPosition(mInfo.getX() - (mCount < 20 ? 16 : 4),
						mInfo.getY());
				
				mCount++;
				// This fires once, when the count is exactly 40. Each text gets its own 2-second
				// 1-to-0 fade alongside its sprite.
				if (mCount == 40) {
					mRace.registerEntityModifier(new AlphaModifier(2, 1, 0));
					mInfo.registerEntityModifier(new AlphaModifier(2, 1, 0));
					mRaceText.registerEntityModifier(new AlphaModifier(2, 1, 0));
					mInfoText.registerEntityModifier(new AlphaModifier(2, 1, 0));
				}
			}

			@Override
			public void reset() {
			}
		});
		
	}

}
