/*
 * Builds a pulsing direction arrow on top of GrowingEntity. An invisible circle sprite at half
 * scale receives touches and passes releases to onUp. A tinted arrow sprite drawn above it shows
 * one of four directions. Subclasses override onUp to act on a tap, and setColor recolours only
 * the arrow sprite.
 */
package com.quavolia.racing.ui.home;

import javax.microedition.khronos.opengles.GL10;

import com.quavolia.common.CenteredSprite;
import com.quavolia.racing.ui.home.overview.MaterialButton;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class Arrow extends GrowingEntity {
	/**
	 * Direction codes are compared by value in the constructor, and any value other than UP, DOWN
	 * or LEFT selects the right-pointing texture.
	 */
	public static int UP = 0;
	public static int DOWN = 1;
	public static int LEFT = 2;
	public static int RIGHT = 3;
	public CenteredSprite mBackSprite;
	public CenteredSprite mSprite;

	public Arrow(int direction, float x, float y,
			VertexBufferObjectManager vertexBufferObjectManager) {
		setPosition(x, y);
		mBackSprite = new CenteredSprite(0, 0, GameManager.getTexture(GameManager.CIRCLE),
				vertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean result = false;
				// Only the release counts as a press, consumed when onUp handles it; other touch
				// actions return false so they are not consumed here.
				if (pSceneTouchEvent.isActionUp()) {
					// The result of onUp decides whether the release is consumed, so the base
					// class's false leaves the touch for other areas.
					result = Arrow.this.onUp(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				return result;

			}
		};
		// Hidden so only the arrow is drawn; onAreaTouched fires only after a caller registers
		// this sprite as a touch area, which getTouchSprite allows.
		mBackSprite.setVisible(false);
		mBackSprite.setScale(.5f);
		attachChild(mBackSprite);

		TextureRegion texture = null;
		if (direction == UP) {
			texture = GameManager.getTexture(GameManager.ARROW_UP);
		} else if (direction == DOWN) {
			texture = GameManager.getTexture(GameManager.ARROW_DOWN);
		} else if (direction == LEFT) {
			texture = GameManager.getTexture(GameManager.ARROW_LEFT);
		} else {
			texture = GameManager.getTexture(GameManager.ARROW_RIGHT);
		}

		mSprite = new CenteredSprite(0, 0, texture,
				vertexBufferObjectManager);
		// Standard alpha blending lets the arrow texture's transparent edges show what is behind
		// it.
		mSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mSprite.setColor(MaterialButton.BACK_ENABLED);
		attachChild(mSprite);

	}

	public Sprite getArrowSprite() {
		return mSprite;
	}

	public Sprite getTouchSprite() {
		return mBackSprite;
	}

	/**
	 * Hook for subclasses: the base ignores the release and returns false, leaving the touch
	 * unconsumed.
	 */
	public boolean onUp(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		return false;
	}

	public void setColor(Color color) {
		mSprite.setColor(color);
	}

}
