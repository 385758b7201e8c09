/*
 * Sets up a stat button with a fixed 380-wide sprite whose height follows the scale, and a larger
 * centred value text under the title. Callers change the value through setText or reach it through
 * getValueText.
 */
package com.quavolia.racing.ui.home.overview;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AbilityButton extends StatButton {

	private VertexBufferObjectManager mV;

	private CenteredText mValue;

	public AbilityButton(String label, String value, int x, int y,
			VertexBufferObjectManager v, float scale) {
		super(label, value, x, y, v, scale);
		mV = v;

		getSprite().setScale(1);
		getSprite().setWidth(380);
		// Height scales with scale while width stays fixed, e.g. scale 0.5 gives 380 x 100.
		getSprite().setHeight((int) (200 * scale));
		// The title sits a fifth of the way down the scaled height, e.g. 20 for a height of 100,
		// and x 190 is half the 380 width.
		getTitleText().setPosition(190, getSprite().getHeightScaled() / 5);
		mValue = new CenteredText(190, 100, GameManager.getFont(
				Fonts.WHITE40_BOLD), "                 ", v);
		mValue.setScale(1.2f);
		attachChild(mValue);
	}

	public Text getValueText() {
		return mValue;
	}

	public void setText(String text) {
		mValue.setText(text);
	}

}
