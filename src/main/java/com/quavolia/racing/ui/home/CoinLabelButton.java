/*
 * Adds a small coin icon to a LabelButton's touch sprite, centred horizontally at y 30 and scaled
 * to an eighth, and keeps the icon's alpha in step with the button.
 */
package com.quavolia.racing.ui.home;

import javax.microedition.khronos.opengles.GL10;

import com.quavolia.common.CenteredSprite;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.util.GameManager;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CoinLabelButton extends LabelButton {
	private CenteredSprite mCoinSprite;
	
	public CoinLabelButton(String text, final int x, final int y, final int width,
			final int height,
			VertexBufferObjectManager vertexBufferObjectManager,
			float alpha, int color1, int color2) {
		super(text, x, y, width, height, vertexBufferObjectManager, alpha, color1, color2);
		mCoinSprite = new CenteredSprite(getTouchSprite().getWidth()/2f, 30, GameManager.getTexture(GameManager.COIN), vertexBufferObjectManager);
		mCoinSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mCoinSprite.setScale(.125f);
		getTouchSprite().attachChild(mCoinSprite);
	}

	public boolean isEnabled() {
		// Reports enabled unconditionally.
		return true;
	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		// AndEngine does not pass alpha down to children, so the coin attached to the touch sprite
		// is faded explicitly.
		mCoinSprite.setAlpha(alpha);
	}
}
