/*
 * Draws a tappable tile: a tiled button image at half the given scale, a title near the top, and a
 * stat value lower down that can be replaced by an icon through setSprite. Child positions come
 * from the button's scaled size, so the title sits at one fifth of its height and the stat at 62.5
 * percent of it. On touch release the sprite calls onTouch, which does nothing here and is meant
 * to be overridden. Touches arrive only if a caller registers getSprite() as a touch area.
 */
package com.quavolia.racing.ui.home.overview;

import com.quavolia.common.CenteredSprite;
import com.quavolia.common.CenteredText;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class StatButton extends Entity {

	private CenteredSprite mStatSprite;
	private VertexBufferObjectManager mVertexBufferManager;
	protected AnimatedSprite mSprite;
	private CenteredText mTitleText;
	private CenteredText mStatText;

	public StatButton(String title, String stat, float x,float y, VertexBufferObjectManager vertexBufferObjectManager) {
		// A scale of 1 gives a button at 0.5, a title at 0.75 and a stat at 1.5.
		this(title,stat,x,y,vertexBufferObjectManager, 1,0,0);
	}
	public StatButton(String title, String stat, float x,float y, VertexBufferObjectManager vertexBufferObjectManager,float scale) {
		this(title,stat,x,y,vertexBufferObjectManager, scale,0,0);	
	}
	
	public StatButton(String title, String stat, float x,float y, VertexBufferObjectManager vertexBufferObjectManager,float scale, int statOffsetX, int statOffsetY) {
		
		this.setPosition(x, y);
				
		mVertexBufferManager = vertexBufferObjectManager;
		
		mSprite = new AnimatedSprite(0, 0, GameManager.getTiledTexture(GameManager.GAME_BUTTON),vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pEvent.isActionUp()) {
					onTouch();
					return true;
				}
				return false;
			}
		};
		mSprite.setScale(.5f*scale);
		// Scaling from the top-left corner keeps the button anchored at the entity origin, so
		// getWidthScaled gives its true drawn extent for centring children.
		mSprite.setScaleCenter(0, 0);
		
		this.attachChild(mSprite);

		mTitleText = new CenteredText(mSprite.getWidthScaled()/2, mSprite.getHeightScaled()/5, GameManager.getFont(Fonts.WHITE40_BOLD),
				title,vertexBufferObjectManager);
		mTitleText.setScale(.75f*scale);
		this.attachChild(mTitleText);
		
		// The offsets shift only the stat text, not the icon that setSprite places at the same
		// centre.
		mStatText = new CenteredText(mSprite.getWidthScaled()/2+statOffsetX, mSprite.getHeightScaled()*0.625f+statOffsetY, GameManager.getFont(Fonts.WHITE60_BOLD),
				"                ",vertexBufferObjectManager);
		
		mStatText.setScale(1.5f*scale);
		this.attachChild(mStatText);
		setStat(stat);
	}

	public AnimatedSprite getSprite() {
		return mSprite;
	}

	
	public CenteredText getStatText() {
		return mStatText;
	}
	
	public CenteredText getTitleText() {
		return mTitleText;
	}

	public void onTouch() {
		
	}
	
	/**
	 * Passes the alpha on to the button, title and stat text so the whole tile fades together.
	 */
	@Override
	public void setAlpha(float pAlpha) {
		super.setAlpha(pAlpha);
		mSprite.setAlpha(pAlpha);
		mTitleText.setAlpha(pAlpha);
		mStatText.setAlpha(pAlpha);
	}
	
	public void setSprite(int index, float scale) {
		// Removes the previous icon so repeated calls replace it rather than stack copies.
		if (mStatSprite != null) {
			this.detachChild(mStatSprite);
		}
		TextureRegion textureRegion = GameManager.getTexture(index);
		mStatSprite = new CenteredSprite(mSprite.getWidthScaled()/2, mSprite.getHeightScaled()*0.625f, textureRegion, mVertexBufferManager);
		mStatSprite.setScale(scale);
		this.attachChild(mStatSprite);
	}
	
	public void setStat(String stat) {
		mStatText.setText(stat);
	}

}
