/*
 * Fades the splash image in, holds it, fades it out and then switches to the menu scene. One
 * update handler drives all of this through its counters.
 */
package com.quavolia.racing.ui.race;

import android.opengl.GLES20;

import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.SceneEnum;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SplashScene extends Scene {

	private Sprite mSplash;
	private GameActivity mGA;

	public SplashScene(final GameActivity ga) {

		setBackground(new Background(0, 0, 0));
		mGA = ga;
		VertexBufferObjectManager vbom = ga.getVertexBufferObjectManager();
		mSplash = new Sprite(0, 0, GameManager.getTexture(GameManager.SPLASH),
				vbom);
		mSplash.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mSplash.setAlpha(0);
		attachChild(mSplash);

		// Fade in, hold, fade out, then go to the menu
		registerUpdateHandler(new IUpdateHandler() {

			private boolean mFadeIn = true;
			private int mCount = 0;
			private int mCountMax = 120;
			private int mCountHold = 120;

			@Override
			public void onUpdate(float pSecondsElapsed) {

				// Fade-in adds 4 per update and reaches 120 after 30 updates. It then holds at
				// full alpha for 120 updates and fades out at 1 per update over 120 more, before
				// the menu is set.
				if (mFadeIn && mCount < mCountMax) {
					mCount += 4;
				} else {

					mFadeIn = false;

					if (mCountHold > 0) {
						mCountHold--;
					} else if (mCount > 0) {
						mCount--;
					} else if (mCount == 0) {
						mGA.setScene(SceneEnum.MENU);
					}
				}
				// The Float divisor forces float division, so a count of 60 gives alpha 0.5.
				mSplash.setAlpha(mCount / Float.valueOf(mCountMax));
			}

			@Override
			public void reset() {
			}
		});

	}

}
