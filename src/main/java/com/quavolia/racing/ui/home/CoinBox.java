/*
 * Shows a "BANK" label centred on a box sprite and, below it, a signed coin amount that setCoins
 * rewrites, rescales and recolours on each call.
 */
package com.quavolia.racing.ui.home;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CoinBox extends Sprite {
	private CenteredText mCoins;
	private IEntity mBank;

	public CoinBox(float x, float y, float width, float height, ITextureRegion texture, VertexBufferObjectManager vertexBufferObjectManager){
		super(x, y, width, height, texture, vertexBufferObjectManager);

		mBank = new CenteredText(width/2, getHeight()/2, GameManager.getFont(Fonts.WHITE40_BOLD), "BANK", vertexBufferObjectManager);
		mBank.setScale(.8f);
		attachChild(mBank);

		// In AndEngine the initial string fixes the Text's character capacity, here six, which
		// bounds the amounts setCoins can show, sign included.
		mCoins = new CenteredText(width/2 - 8, getHeight() + 36, GameManager.getFont(Fonts.WHITE40_BOLD), "      ", vertexBufferObjectManager);
		attachChild(mCoins);
	}

	public void setCoins(int coins){
		// Positives get a "+", negatives already carry "-", and zero shows as "0"; scale is
		// width/80, so a 160-wide box draws the amount at 2x and a 40-wide box at 0.5x.
		mCoins.setText((coins > 0? "+" : "") + coins);
		mCoins.setScale(getWidth()/40f/2);
		mCoins.setPosition(getWidth()/2, getHeight() + 36);
		// Negative amounts turn light red (255, 100, 100) and all others are set back to white, so
		// a reused box loses an earlier red tint.
		if(coins < 0){
			mCoins.setColor(1f, 100f/255f, 100f/255f);
		} else {
			mCoins.setColor(1f, 1f, 1f);
		}
	}
}
