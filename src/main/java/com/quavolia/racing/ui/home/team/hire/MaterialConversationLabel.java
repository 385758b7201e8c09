/*
 * Draws a 60% opaque black box that types out a quoted conversation line two characters per engine
 * update, with a blinking underscore cursor. setText restarts the typing, and the update handler
 * advances mCounter until the whole text has been shown once. An UpgradeEmpty sprite centred in
 * the box can take the text's place through showUpgradeLabel.
 */
package com.quavolia.racing.ui.home.team.hire;

import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.UpgradeEmpty;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MaterialConversationLabel extends Rectangle {

	private HomeScene mS;
	private String mConversation;
	private VertexBufferObjectManager mV;
	private int mCounter = 0;
	private Text mBodyText;
	private boolean mDone = false;
	private GameActivity mGA;
	private UpgradeEmpty mUpgrade;
	
	public MaterialConversationLabel(final GameActivity pGA, final HomeScene pS, final float pW, final float pH, final VertexBufferObjectManager pV) {
		super(0, 0, pW, pH, pV);

		mGA = pGA;
		mS = pS;
		this.setColor(0, 0, 0);
		this.setAlpha(0.60f);
		mV = pV;
		
		// The long blank string sets the Text's character capacity, which has to hold the up to
		// 200 characters that refreshText writes.
		mBodyText = new Text(15, 15, GameManager.getFont(Fonts.WHITE40), 
				"                                                                                                                                                                                                                                                                         ", pV);
		attachChild(mBodyText);
		
		final IUpdateHandler	lIUH = new IUpdateHandler() {

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				// The limit adds 2 for the quote marks. For "Hi" (length 2), partial frames run at
				// counter 0, 2 and 4; at 6 one full frame is drawn and mDone stops further
				// updates.
				if ((mConversation != null) && (mCounter <= mConversation.length() + 2)) {
					refreshText(false);
					mCounter += 2;
				}
				else if ((mConversation != null) && (!mDone)) {
					refreshText(true);
					mDone = true;
				}
			}

			@Override
			public void reset() {
				
			}
		};
		registerUpdateHandler(lIUH);
		
		
		// Centred in the box using the size of the UPGRADE_EMPTY texture.
		mUpgrade = new UpgradeEmpty(mGA, "Sign drivers on multi-year contracts and much more!", this.getWidth() / 2 - GameManager.getTexture(GameManager.UPGRADE_EMPTY).getWidth() / 2,
				this.getHeight() / 2 - GameManager.getTexture(GameManager.UPGRADE_EMPTY).getHeight() / 2, pV);
		attachChild(mUpgrade);
	}
	
	private void refreshText(final boolean pFull) {
		String lText = "\"" + mConversation + "\"";
		lText = GameActivity.getNormalizedText(GameManager.getFont(Fonts.WHITE40), 
				lText, 
				this.getWidth() - 30);
		
		// Math.min keeps the cut within the normalized text once the counter passes its end.
		String lSubString = new String(pFull ? lText : lText.substring(0, Math.min(mCounter, lText.length())));
		
		// The cursor shows while mCounter / 10 is even, so counters 0–8 show it and 10–18 hide it,
		// which makes it blink every five updates.
		final int lCursorPhase = mCounter / 10;
		lSubString = lSubString + (lCursorPhase % 2 == 0 ? "_" : "");
		
		if (lSubString.length() > 200) {
			lSubString = lSubString.substring(0, 200);
		}
		
		mBodyText.setText(lSubString);
	}

	public String getText() {
		return mConversation;
	}

	public Sprite getUpgrade() {
		return mUpgrade;
	}
	
	/**
	 * Resetting the counter and mDone restarts the typing; the first frame is drawn at once, not
	 * on the next update.
	 */
	public void setText(final String pText) {
		mConversation = pText;
		mCounter = 0;
		mDone = false;
		
		refreshText(false);
	}
	
	public void showUpgradeLabel(final boolean pShow) {
		mBodyText.setVisible(!pShow);
		mUpgrade.setVisible(pShow);
	}
}
