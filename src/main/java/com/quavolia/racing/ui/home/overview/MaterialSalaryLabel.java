/*
 * Shows a driver's salary on a material label, with a coin icon kept 30 units right of the value
 * text. Both setValue overloads move the coin after the text changes, so the icon follows the
 * width of whatever string was set.
 */
package com.quavolia.racing.ui.home.overview;

import com.quavolia.common.CenteredSprite;
import com.quavolia.common.CenteredText;
import com.quavolia.core.ui.MaterialLabel;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.util.CoinUtils;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.TeamUtils;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MaterialSalaryLabel extends MaterialLabel {

	private CenteredText mNameCoinLabel;
	private CenteredSprite mCoin;

	public MaterialSalaryLabel(int width, String title, VertexBufferObjectManager v) {
		super(width, title, v);
		// The coin starts at x 0 and three quarters of the height minus 7; only its x changes
		// afterwards. At scale 100/1000 it draws at a tenth of its texture size.
		mCoin = new CenteredSprite(0, (getHeight() / 4) * 3 - 7,
				GameManager.getTexture(GameManager.COIN), v);
		mCoin.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		mCoin.setScale(100 / 1000f);
		attachChild(mCoin);
	}

	public void refreshCoinIcon() {
		mCoin.setPosition(getValueText().getX() + getValueText().getWidth() + 30, mCoin.getY());
	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		mCoin.setAlpha(alpha);
	}

	public void setDriver(int type, Driver driver) {
		// Type 2 uses the salary TeamUtils computes from the driver's team and ability; other
		// types use the stored salary. Both are negated before formatting.
		if (type == 2) {
			setValue(CoinUtils.getSalaryCoinsString(-TeamUtils.getSalary(driver,
					driver.getTeam(), driver.getAbility(), 0)));
		} else {
			setValue(CoinUtils.getSalaryCoinsString(-driver.getSalary()));
		}
	}

	@Override
	public void setValue(int value) {
		super.setValue(value);
		refreshCoinIcon();
	}

	@Override
	public void setValue(String value) {
		super.setValue(value);
		refreshCoinIcon();
	}
}
