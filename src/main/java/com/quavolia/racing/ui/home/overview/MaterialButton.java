/*
 * Draws a flat rectangle button with a centred label whose colours follow an enabled flag: blue
 * with white text when enabled, dark grey with grey text when not. Touches are handled only while
 * the button is visible with alpha above zero. A press darkens an enabled button, and a release
 * calls onTouch and restores the resting colour.
 */
package com.quavolia.racing.ui.home.overview;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class MaterialButton extends Rectangle {

	public static final Color TEXT_ENABLED = new Color(1, 1, 1);
	public static final Color TEXT_NOT_ENABLED = new Color(0.47843137f,
			0.47843137f, 0.47843137f);

	public static final Color BACK_ENABLED = new Color(0.12941177f,
			0.5882353f, 0.9529412f);
	public static final Color BACK_NOT_ENABLED = new Color(0.2509804f,
			0.2509804f, 0.2509804f);
	public static final Color BACK_PRESSED = new Color(0.09803922f,
			0.4627451f, 0.8235294f);

	private CenteredText mLabel;

	private boolean mEnabled;

	public MaterialButton(String text, int width, int height,
			VertexBufferObjectManager v) {
		super(0, 0, width, height, v);
		mLabel = new CenteredText(getWidth() / 2, getHeight() / 2, GameManager
				.getFont(Fonts.WHITE40_BOLD), text, v);
		mEnabled = true;
		// setEnabled applies the starting colours to both the background and the label.
		setEnabled(true);
		attachChild(mLabel);
	};

	public MaterialButton(String text, VertexBufferObjectManager v) {
		this(text, 350, 50, v);
	}

	public boolean canTouch() {
		return getAlpha() > 0 && isVisible();
	}

	public CenteredText getLabelText() {
		return mLabel;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// A release runs onTouch whether or not the button is enabled, and consumes the event. A
		// down on an enabled button only turns it BACK_PRESSED and returns false.
		if (canTouch()) {
			if (pSceneTouchEvent.isActionUp()) {
				onTouch();
				setColor(isEnabled() ? BACK_ENABLED : BACK_NOT_ENABLED);
				return true;
			} else if (isEnabled()) {
				if (pSceneTouchEvent.isActionDown()) {
					setColor(BACK_PRESSED);
				}
			}
		}
		return false;
	};

	public void onTouch() {

	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		mLabel.setAlpha(alpha);
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
		setColor(isEnabled() ? BACK_ENABLED : BACK_NOT_ENABLED);
		mLabel.setColor(isEnabled() ? TEXT_ENABLED : TEXT_NOT_ENABLED);
	}

	public void setLabelText(String text) {
		mLabel.setText(text);
	}

	public void setTextScale(float scale) {
		getLabelText().setScale(scale);
	}

}
