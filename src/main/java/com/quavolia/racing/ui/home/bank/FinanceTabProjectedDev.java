/*
 * Draws a bar chart of the car development that the projected end-of-season balance would buy. The
 * constructor stores the balance and calls init. init adds the coins already invested in
 * development and clamps the result to the cost of all levels. It then draws one threshold line
 * and label per level and a gold bar for the projected coins. An update handler grows the bar over
 * 20 frames, then reveals the name of the highest level reached.
 */
package com.quavolia.racing.ui.home.bank;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.gamemodel.NextCarDevelopment;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class FinanceTabProjectedDev extends Entity {

	private HomeScene mS;
	private GameActivity mGA;
	private VertexBufferObjectManager mV;
	private Rectangle mCoins, mBack2, mBack;
	private Text mProjectedDev;
	private int mProCoins;
	
	public FinanceTabProjectedDev(int c, HomeScene s, GameActivity ga) {
		
		mS = s;
		mGA = ga;
		mV = mGA.getVertexBufferObjectManager();
		mProCoins = c;
		init();
		
	}
	
	private void init() {
		
		this.detachChildren();
		
		// Panel 500 wide and 780 tall; releasing a touch on it opens the help popup and consumes
		// the event.
		Rectangle back = new Rectangle(0f, 0f, 500f, 65f * 12f, mV) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				boolean value = false;
				
				if (pSceneTouchEvent.isActionUp()) {
				
					mS.showPopup("Development Projections", "This chart shows development predicted by your end of season projected bank balance, at the end of the season you must spend all your remaining coins on development");
					
					value = true;
					
				}
				
				return value;
				
			}
			
		};
		
		mS.registerTouchArea(back);
		mBack = back;
		back.setColor(0f, 0f, 0f);
		back.setAlpha(0.6f);
		attachChild(back);
		
		// Chart area, 400 by 500 at (50, 50); the bar, lines and labels hang from it and are
		// measured up from its bottom edge.
		mBack2 = new Rectangle(50f, 50f, 400f, 500f, mV);
		mBack2.setColor(1f, 1f, 1f);
		mBack2.setAlpha(0.25f);
		back.attachChild(mBack2);
		
		// c[i] becomes the cumulative coins needed to reach level i; it has five slots, filled for
		// each entry of NextCarDevelopment.COINS.
		int[] c = new int[5];
		int total = 0;
		int val = mGA.getGameModel().getUserTeam().getNextCarDevelopment().getValue();
		// Coins already put into the level in progress; a negative value counts as 0.
		int cost = Math.max(mGA.getGameModel().getUserTeam().getNextCarDevelopment().getCoins(), 0);
		int pre = 0;
		
		// cumulative coin thresholds per development level, and coins already spent
		for (int i = 0; i < NextCarDevelopment.COINS.length; i++) {
			
			// With COINS of 100, 200, 300, 400 and 500, the thresholds are 0, 100, 300, 600 and
			// 1000 and total is 1000; the last entry is never added.
			int add = (i == 0 ? 0 : NextCarDevelopment.COINS[i - 1]);
			total += add;
			c[i] = ((i == 0) ? 0 : c[i - 1] + add);
			
			// Levels below the current value add their full cost and the level in progress adds
			// what is spent; in the example, value 2 with cost 50 gives pre = 100 + 200 + 50 =
			// 350.
			if (val > i) pre += NextCarDevelopment.COINS[i]; else {
				
				if (val == i) pre += cost;
				
			}
			
		}
		
		// Projected balance plus invested coins, clamped to 0..total so the bar stays inside the
		// chart.
		mProCoins = mProCoins + pre;
		mProCoins = Math.max(mProCoins, 0);
		mProCoins = Math.min(mProCoins, total);
		
		// Share of the 500-pixel chart: 350 of 1000 gives h = 175, placed at y 500 - h so the bar
		// rises from the bottom.
		float h = (Float.valueOf(mProCoins) / total) * mBack2.getHeight();
		mCoins = new Rectangle(4f, mBack2.getHeight() - h, (mBack2.getWidth() - 8f), h, mV);
		mCoins.setColor(230f/255f, 182f/255f, 74f/255f, 0.8f);
		mBack2.attachChild(mCoins);
		
		String pText = mGA.getGameModel().getUserTeam().getNextCarDevelopment().getDescription(0);
		
		for (int i = 0; i < c.length; i++) {
			
			float f = Float.valueOf(c[i]) / total;
			
			// Threshold 0 lands on the bottom edge (ay 500) and a threshold equal to total on the
			// top edge (ay 0).
			int ay = (int) (mBack2.getHeight() - mBack2.getHeight() * f);
			final Line line = new Line(0f, ay, mBack2.getWidth(), ay, mV); 
			line.setLineWidth(4f);
			line.setColor(0f, 0f, 0f);
			mBack2.attachChild(line);
			
			String text = mGA.getGameModel().getUserTeam().getNextCarDevelopment().getDescription(i);
			
			CenteredText ct = new CenteredText(mBack2.getWidth() / 2f, ay - 4, GameManager.getFont(Fonts.WHITE40_BOLD), text, mV);
			mBack2.attachChild(ct);
			
			// Levels the projection does not reach are faded; each reached level overwrites pText,
			// so it ends as the highest one, and level 0 at threshold 0 is reached by any clamped
			// value.
			if (mProCoins < c[i]) {
				
				line.setAlpha(0.5f);
				ct.setAlpha(0.5f);
				
			} else pText = text;
			
		}
		
		Text title = new Text(mBack2.getX(), 600f, GameManager.getFont(Fonts.WHITE40), "Projected Car\nDevelopment", mV);
		title.setAlpha(0.6f);
		title.setLeading(-5f);
		back.attachChild(title);
		
		// Hidden until the bar animation finishes.
		mProjectedDev = new Text(mBack2.getX(), title.getY() + 100f, GameManager.getFont(Fonts.WHITE40_BOLD), pText, mV);
		mProjectedDev.setVisible(false);
		back.attachChild(mProjectedDev);
		
		final int totalFrames = 20;
		
		// The bar grows once per update rather than by elapsed time: at frame 10 its height is h /
		// 2, truncated. After frame 20, every later update sets the exact height h again and shows
		// the level name.
		registerUpdateHandler(new IUpdateHandler() {
			
			private int frames = 0;
			private boolean done = false;
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				
				if (!done) {
					
					if (frames != totalFrames) {
						
						int height = (int) ((Float.valueOf(frames) / totalFrames) * h);
						mCoins.setHeight(height);
						mCoins.setPosition(mCoins.getX(), mBack2.getHeight() - height);
						frames++;
						
					} else done = true;
					
				} else {
					
					done = true;
					mCoins.setPosition(mCoins.getX(), mBack2.getHeight() - h);
					mCoins.setHeight(h);
					mProjectedDev.setVisible(true);
					
				}
				
			}
			
			@Override
			public void reset() {}
			
		});
		
	}

	/**
	 * Takes away the touch area registered by init, for when the finance tab is built again.
	 */
	public void unregisterTouchArea() {
		mS.unregisterTouchArea(mBack);
	}

}
