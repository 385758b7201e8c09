/*
 * Shows an empty upgrade slot with a message. A touch release on it while visible starts the
 * activity's pro upgrade and consumes the touch. Optional centring moves the sprite back by half
 * its width and height, so x and y mark its centre.
 */
package com.quavolia.racing.ui.home;

import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class UpgradeEmpty extends Sprite {
	private GameActivity mGA;
	
	public UpgradeEmpty(GameActivity ga, String text, float x, float y, final VertexBufferObjectManager vertexBufferObjectManager){
		this(ga, text, x, y, vertexBufferObjectManager, false);
	}
	
	public UpgradeEmpty(GameActivity ga, String text, float x, float y, final VertexBufferObjectManager vertexBufferObjectManager, boolean isCentered){
		super(x, y, GameManager.getTexture(GameManager.UPGRADE_EMPTY), vertexBufferObjectManager);
		mGA = ga;
		
		// The text sits at a fixed offset (255, 19) inside the slot and goes through
		// getNormalizedText with 285.
		Text textEntity = new Text(255, 19, GameManager.getFont(Fonts.WHITE30_BOLD), GameActivity.getNormalizedText(GameManager.getFont(Fonts.WHITE30_BOLD), text, 285), vertexBufferObjectManager);
		if(isCentered){
			// Example: a 400 by 100 slot centred at (500, 300) ends at (300, 250).
			setPosition(getX() - getWidth()/2, getY() - getHeight()/2);
		}
		attachChild(textEntity);
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean result = false;
		// Hidden slots ignore touches, so a slot that is registered but hidden does not trigger
		// the upgrade.
		if(pSceneTouchEvent.isActionUp() && isVisible()){
			mGA.upgradeToPro();
			result = true;
		}
		return result;
	}
}
