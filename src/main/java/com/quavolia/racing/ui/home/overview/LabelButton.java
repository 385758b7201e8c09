/*
 * Builds a button entity from a tiled game-button sprite and a centred title. Constructor
 * overloads fill in a 420 by 100 size, text scale 1 and zero text offsets. The sprite forwards
 * only release touches to onUp, which returns false here, so subclasses override it to react. The
 * title sits at the sprite's centre plus the given offsets and can be changed later with setLabel.
 */
package com.quavolia.racing.ui.home.overview;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.GameManager;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class LabelButton extends Entity {

	/**
	 * Only this sprite is a touch area, and a caller must register getTouchSprite with its scene
	 * for onUp to fire.
	 */
	private AnimatedSprite mSprite;

	private CenteredText mTitleText;
	private int mYTextOffset;
	private int mXTextOffset;

	public LabelButton(String label, float x, float y,
			VertexBufferObjectManager v) {
		this(label, x, y, 420, 100, v);
	}

	public LabelButton(String label, float x, float y, int width, int height,
			VertexBufferObjectManager vbo) {
		this(label, x, y, width, height, vbo, 1);
	}

	public LabelButton(String label, float x, float y, int width, int height,
			VertexBufferObjectManager v, float textScale) {
		this(label, x, y, width, height, v, textScale, 0, 0);
	}

	public LabelButton(String label, float x, float y, int width, int height,
			VertexBufferObjectManager v, int xText, int yText) {
		this(label, x, y, width, height, v, 1, xText, yText);
	}

	/**
	 * textScale is the title's scale. xText and yText shift the title away from
	 * the sprite centre.
	 */
	public LabelButton(String label, float x, float y, int width, int height,
			VertexBufferObjectManager v, float textScale, int xText, int yText) {
		setPosition(x, y);
		mXTextOffset = xText;
		mYTextOffset = yText;
		mSprite = new AnimatedSprite(0, 0, GameManager.getTiledTexture(GameManager.GAME_BUTTON), v) {
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent, float touchX,
					float touchY) {
				// Down and move events return false, so they are not consumed and pass on to other
				// touch areas.
				if (touchEvent.isActionUp()) {
					return onUp(touchEvent, touchX, touchY);
				}
				return false;
			}
		};
		mSprite.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		mSprite.setWidth(width);
		mSprite.setHeight(height);
		attachChild(mSprite);

		// Offsets are added after centring, e.g. a 420 by 100 sprite with xText 10 puts the title
		// at 220, 50.
		mTitleText = new CenteredText(mSprite.getWidthScaled() / 2 + xText,
				mSprite.getHeightScaled() / 2 + yText, GameManager
						.getFont(Fonts.WHITE60_BOLD), label, v);
		mTitleText.setScale(textScale);
		attachChild(mTitleText);

	}

	public CenteredText getLabelText() {
		return mTitleText;
	}

	public Sprite getTouchSprite() {
		return mSprite;
	}

	public int getXTextOffset() {
		return mXTextOffset;
	}

	public int getYTextOffset() {
		return mYTextOffset;
	}

	/**
	 * Called when on sprite is touched and user releases his finger from
	 * touching screen.
	 * 
	 * @param touchEvent
	 *            :The used touchEvent.
	 * @param touchX
	 *            : Relative to the Sprite.
	 * @param touchY
	 *            : Relative to the Sprite.
	 * @return : If the touch event was consumed.
	 */
	public boolean onUp(TouchEvent touchEvent, float touchX, float touchY) {
		return false;
	}

	@Override
	public void setAlpha(float alpha) {
		mSprite.setAlpha(alpha);
		mTitleText.setAlpha(alpha);
	}

	public void setLabel(String text) {
		setLabel(text, 1);
	}

	/**
	 * The scale is reset on every call, so setLabel(text) goes back to scale 1 even if the
	 * constructor used another textScale.
	 */
	public void setLabel(String text, float scale) {
		mTitleText.setText(text);
		mTitleText.setScale(scale);
	}

}
