package com.quavolia.racing.ui.home.dev;

import com.quavolia.common.RightAlignedText;
import com.quavolia.racing.ui.home.overview.MaterialButton;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.GameManager;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Upgrade button with the label moved up and, under it, the coins still needed and a coin icon.
 */
public class MaterialUpgradeButton extends MaterialButton {

	private RightAlignedText mCoinText;
	private Sprite mCoin;

	public MaterialUpgradeButton(String text, int width, int height, VertexBufferObjectManager v) {
		super(text, width, height, v);
		// setText re-centres on the base point, so the base is moved rather than the text.
		getLabelText().mBaseY = 32;
		getLabelText().setPosition(getLabelText().mBaseX, getLabelText().mBaseY);

		// The count ends 5 px left of the middle and the coin starts 10 px right of it.
		mCoinText = new RightAlignedText(width / 2 + 5, height - 48, GameManager.getFont(Fonts.WHITE30_BOLD), "        ", v);
		attachChild(mCoinText);

		mCoin = new Sprite(width / 2 + 15, height - 46, 36, 36, GameManager.getTexture(GameManager.COIN), v);
		mCoin.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mCoin);
	}

	public void setCoinTextValue(String value) {
		mCoinText.setText(value);
	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		mCoinText.setAlpha(alpha);
		mCoin.setAlpha(alpha);
	}
}
