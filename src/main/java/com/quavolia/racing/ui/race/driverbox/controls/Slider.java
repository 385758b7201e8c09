/*
 * Draws a titled horizontal track 350 units wide whose knob snaps to mSteps (8) evenly spaced
 * positions. A transparent background catches touch-down to jump the knob, and a hidden circle
 * under the knob follows drag moves; both snap the touch, pass the fraction 0..1 to onRelease, and
 * move the knob only if it returns true, then call onUp on release. Subclasses override canMove,
 * onRelease and onUp, setLocked blocks input, and setSlider places the knob from code without
 * calling onRelease.
 */
package com.quavolia.racing.ui.race.driverbox.controls;

import com.quavolia.common.CenteredSprite;
import com.quavolia.common.CenteredText;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.Constants;

public class Slider extends Entity {
	
	/**
	 * Public and not final, so this width is shared by every slider and sets the track, hit area
	 * and step spacing.
	 */
	public static int WIDTH = 350;
	
	private Sprite mSliderBack;
	private CenteredSprite mSliderSprite;
	private CenteredSprite mSliderSpriteBack;
	private Rectangle mRectangle;
	private boolean mLocked;
	
	private RaceScene mRaceScene;
	
	private int mSteps = 8;
	
	public Slider(String title, RaceScene scene, GameActivity activity, VertexBufferObjectManager manager) {
		this(title, null, null, scene, activity, manager);
	}
	
	public Slider(String title, String leftTitle, String rightTitle, RaceScene scene, GameActivity activity, VertexBufferObjectManager manager) {
		mRaceScene = scene;
		mLocked = false;
		CenteredText t = new CenteredText((WIDTH / 2), -34, GameManager.getFont(Fonts.WHITE40_BOLD), title.toUpperCase(), manager);
		t.setScale(0.8f);
		attachChild(t);
		
		// End labels are drawn only when both are given.
		if (leftTitle != null && rightTitle != null) {
			CenteredText l = new CenteredText(0, -25, GameManager.getFont(Fonts.WHITE40_BOLD), leftTitle, manager);
			l.setScale(0.6f);
			l.setColor(0.8f, 0.8f, 0.8f);
			attachChild(l);
			CenteredText r = new CenteredText(0 + WIDTH, -25, GameManager.getFont(Fonts.WHITE40_BOLD), rightTitle, manager);
			r.setScale(0.6f);
			r.setColor(0.8f, 0.8f, 0.8f);
			attachChild(r);
		}
		
		// Spans y -50 to 50 around the track so touches near it count; its colour is made fully
		// transparent below.
		mSliderBack = new Sprite(0, -50, GameManager.getTexture(GameManager.SQUARE), manager) {
			@Override public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!mLocked && canMove()) {
					if (pSceneTouchEvent.isActionDown()) {
						// Scene x of the touch minus the slider's scene origin gives the local x
						// along the track.
						float moveToX = pSceneTouchEvent.getX() - Slider.this.convertLocalToSceneCoordinates(0, 0)[Constants.VERTEX_INDEX_X];
						
						// Touches beyond either end do not move the knob but are still consumed.
						if (moveToX >= 0 && moveToX <= WIDTH) {
							float division = (moveToX / (Float.valueOf(WIDTH)));
							int step = Math.round(division * (mSteps));
							
							// Snap to the nearest step
							float f = ((float) WIDTH / mSteps) * step;
							
							// The default onRelease returns false, so a plain Slider never moves
							// its knob from touch.
							if (onRelease(f / WIDTH)) {
								mSliderSpriteBack.setPosition(f, mSliderSpriteBack.getY());
							}
						}
						
						return true;
					} else if (pSceneTouchEvent.isActionUp()) {
						onUp();
						return true;
					}
				}
				
				return false;
			}
		};
		mSliderBack.setWidth(WIDTH);
		mSliderBack.setHeight(100);
		mSliderBack.setColor(0.f, 0.f, 0.f, 0.f);
		
		mSliderSprite = new CenteredSprite(0, 0, GameManager.getTexture(GameManager.SLIDER_BUTTON), manager);
		mSliderSpriteBack = new CenteredSprite(0, 0, GameManager.getTexture(GameManager.CIRCLE), manager) {
			@Override public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!mLocked && canMove()) {
					if (pSceneTouchEvent.isActionMove()) {
						float moveToX = pSceneTouchEvent.getX() - Slider.this.convertLocalToSceneCoordinates(0, 0)[Constants.VERTEX_INDEX_X];
						if (moveToX >= 0 && moveToX <= WIDTH) {
							float division = (moveToX / (Float.valueOf(WIDTH)));
							int step = Math.round(division * (mSteps));
							
							float f = ((float) WIDTH / mSteps) * step;
							
							if (onRelease(f / WIDTH)) {
								this.setPosition(f, this.getY());
							}
						}
						
						return true;
					} else if (pSceneTouchEvent.isActionUp()) {
						onUp();
						return true;
					}
				}
				
				return false;
			}
			
			// Moving the hidden circle also moves the visible button, so setSlider and drags
			// update both.
			@Override
			public void setPosition(float pX, float pY) {
				super.setPosition(pX, pY);
				mSliderSprite.setPosition(pX, pY);
			}
		};
		mSliderSprite.setScale(0.75f);
		mSliderSpriteBack.setScale(0.6f);
		mSliderSpriteBack.setVisible(false);
		
		mRectangle = new Rectangle(0, -4, WIDTH, 8, manager);
		mRectangle.setColor(0.5f, 0.5f, 0.5f);
		
		// Registered here and again in setVisible(true), so visibility changes add or drop both
		// areas.
		mRaceScene.registerTouchArea(mSliderSpriteBack);
		mRaceScene.registerTouchArea(mSliderBack);
		
		attachChild(mRectangle);
		attachChild(mSliderBack);
		attachChild(mSliderSpriteBack);
		attachChild(mSliderSprite);
	}
	
	/**
	 * Hook for subclasses to refuse input; the base slider always allows it.
	 */
	public boolean canMove() {
		return true;
	}

	/**
	 * Receives the snapped fraction; returning true lets the knob move to it.
	 */
	public boolean onRelease(float f) {
		return false;
	}
	
	public void onUp() {}

	public void setLocked(boolean locked) {
		mLocked = locked;
	}
	
	/**
	 * Expects p in 0..1 and places the knob without snapping: 0.5 gives x 175.
	 */
	public void setSlider(float p) {
		mSliderSpriteBack.setPosition(WIDTH * p, mSliderSpriteBack.getY());
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		
		if (visible) {
			mRaceScene.registerTouchArea(mSliderSpriteBack);
			mRaceScene.registerTouchArea(mSliderBack);
		} else {
			mRaceScene.unregisterTouchArea(mSliderSpriteBack);
			mRaceScene.unregisterTouchArea(mSliderBack);
		}
	}
}
