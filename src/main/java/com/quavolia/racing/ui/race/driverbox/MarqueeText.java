/*
 * Scrolls a single line of text right to left. setText pads the string and restarts the scroll.
 * Each eachFrame call moves the scroll on and trims the visible characters to the panel width. At
 * the end, the scroll either restarts or stops, depending on setLooping.
 */
package com.quavolia.racing.ui.race.driverbox;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MarqueeText extends Entity {

	public static int X_START = 0;
	private Text mText;
	private int mX;
	private boolean mScroll;
	private String mStartText;
	private String mPaddedStartText;
	private boolean mIsLooping;

	public MarqueeText(int x, int y, Font font, VertexBufferObjectManager v) {

		// pos
		setPosition(x, y);

		// default
		mScroll = false;
		mX = 0;

		// The long blank string sets the Text's character capacity.
		mText = new Text(0, 0, font,
				"                                                                                                           ", v);

		attachChild(mText);

		mIsLooping = false;
	}

	/**
	 * Scrolls by cutting characters, not by moving the Text: mX falls 2 units per frame, and one
	 * character is dropped per 8 units.
	 */
	public void eachFrame() {
		if (mScroll) {
			String newText = "";

			int before = mX;
			mX -= 2;

			// characters scrolled off the left edge and cut at the right edge
			int a = Math.max(0, -Math.round(before / 8F));
			// b is the number of characters past the 690-unit width, cut from the right. With 128
			// padded characters at before = 0: 1024 - 690 = 334, and 334 / 8 = 41.
			int b = Math.max(
					0,
					-Math.round(DriverBox.WIDTH
							- (mPaddedStartText.length() * 8 + before)) / 8);

			// When every character has gone, looping restarts from the start text; otherwise
			// scrolling stops and the text is left empty.
			if (a == mPaddedStartText.length()) {
				if (mIsLooping) {
					setText(mStartText);
				} else {
					mScroll = false;
				}
			} else {
				newText = mPaddedStartText.substring(a, mPaddedStartText.length()
						- b);
			}

			mText.setText(newText);

		}

	}

	public Text getText() {
		return mText;
	}

	public void setLooping(boolean bol) {
		mIsLooping = bol;
	}

	public void setText(String t) {
		mStartText = t;
		// The 28 leading spaces make the text enter about 224 units in from the left before its
		// first visible character moves off.
		mPaddedStartText = "                            "
				+ t;
		mScroll = true;
		mX = 0;
		mText.setPosition(mX, mText.getY());
	}

}
