/*
 * Shows and edits one driver's pit stop on the race screen: a tappable panel for the tyre compound
 * and up/down arrows for the pit lap. Every touch handler acts only on action-up while the
 * controls' current view is the pitstop view; in qualifying it shows a popup instead. With no
 * Pitstop set, tyre changes go to the driver's start tyres and the lap shows "-". refresh()
 * enables or disables the controls from the race type and lap counts, and setEnabled fades them.
 * Per-frame update handlers pulse the lap text and flash the arrows after a change, and setVisible
 * keeps the scene's touch areas in step with visibility.
 */
package com.quavolia.racing.ui.race.driverbox.controls;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.racemodel.Pitstop;
import com.quavolia.racing.racemodel.Tyres;
import com.quavolia.racing.ui.home.overview.MaterialButton;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.SceneEnum;

import javax.microedition.khronos.opengles.GL11;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class PitstopBox extends Entity {
	
	/**
	 * Resting scale of the lap number; eachFrame adds a small pulse on top of it.
	 */
	private static final float LAP_TEXT_SCALE = 1.5f;
	private Sprite mBack;
	private Rectangle mTyreBack;
	
	private PitstopArrow mUpArrow;
	private PitstopArrow mDownArrow;
	
	private CenteredText mTyreText;
	private CenteredText mLapText;
	
	private DriverBoxControls mControls;
	
	private boolean mEnabled;
	private RaceScene mRaceScene;
	/**
	 * Frames left in the lap-text pulse; setLap sets it to mSetLapCounterReset (10) and eachFrame
	 * counts it down to 0.
	 */
	private int mSetLapCounter;
	private int mSetLapCounterReset = 10;
	private Object mCurrentLap;
	private Pitstop mPitstop;
	
	public PitstopBox(DriverBoxControls controls, RaceScene raceScene, GameActivity activity, VertexBufferObjectManager manager) {
		mControls = controls;
		mEnabled = true;
		mSetLapCounter = 0;
		mRaceScene = raceScene;
		
		mLapText = new CenteredText(50, 100, GameManager.getFont(Fonts.WHITE40_BOLD), "   ", manager);
		mLapText.setScale(LAP_TEXT_SCALE);
		
		mBack = new Sprite(0, 70, 100, 90, GameManager.getTexture(GameManager.SQUARE), manager) {
			@Override public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Tapping the panel flips the compound only for pro players; other players get the
				// bottom ticker instead. The tap is consumed only when the controls are enabled
				// outside qualifying.
				if (pSceneTouchEvent.isActionUp() && mControls.getPitStops().equals(mControls.getCurrentView())) {
					
					if (mControls.getRaceModel().getType() == SceneEnum.QUALIFYING) {
						mRaceScene.showPopup(PopUp.BLOCK_PITSTOPS_QUALY);
					} else {
						if (mEnabled) {
							if (mControls.getRaceModel().getGameModel().getGameActivity().isPro()) {
								// Any compound other than SOFT becomes SOFT, so repeated taps
								// alternate between the two.
								if (getType() == Tyres.SOFT) {
									setType(Tyres.HARD);
								} else {
									setType(Tyres.SOFT);
								}
								
								// refreshUI redraws the label and colour from the changed tyres,
								// then the scene refreshes its per-frame UI right away.
								refreshUI();
								mRaceScene.eachFrameUI();
							} else {
								mControls.getDriverBox().turnOnBottomTicker();
							}
							return true;
						}
					}
				}
				
				return false;
			}
		};
		mBack.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		mBack.setColor(MaterialButton.BACK_ENABLED);
		attachChild(mBack);
		
		mTyreBack = new Rectangle(5, 135, 90, 20, manager);
		mTyreBack.setColor(0.f, 0.f, 0.f);
		attachChild(mTyreBack);
		mTyreText = new CenteredText(mTyreBack.getX() + (mTyreBack.getWidth() / 2), mTyreBack.getY() + 6, GameManager.getFont(Fonts.TABLE_FONT), "      ", manager);
		mTyreText.setScale(0.75f);
		attachChild(mTyreText);
		
		mUpArrow = new PitstopArrow(this, 0, 10, manager) {
			@Override public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp() && mControls.getPitStops().equals(mControls.getCurrentView())) {
					
					if (mControls.getRaceModel().getType() == SceneEnum.QUALIFYING) {
						mRaceScene.showPopup(PopUp.BLOCK_PITSTOPS_QUALY);
					} else if (mPitstop != null && mEnabled) {
						mPitstop.addLap(1);
						setLap(mPitstop.getLap());
						arrowHit();
						return true;
					}
				}
				
				return false;
			}
		};
		mUpArrow.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mUpArrow);
		
		mDownArrow = new PitstopArrow(this, 0, 160, manager) {
			@Override public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp() && mControls.getPitStops().equals(mControls.getCurrentView())) {
					
					if (mControls.getRaceModel().getType() == SceneEnum.QUALIFYING) {
						mRaceScene.showPopup(PopUp.BLOCK_PITSTOPS_QUALY);
					} else if (mPitstop != null && mEnabled && (mPitstop.getLap() - 1) >= mControls.getRaceDriver().getLaps()) {
						mPitstop.addLap(-1);
						setLap(mPitstop.getLap());
						arrowHit();
						return true;
					}
				}
				
				return false;
			}
		};
		// The down arrow reuses the up-arrow image turned 180 degrees, both the normal and the
		// flash image.
		mDownArrow.getArrowSprite().setRotation(180);
		mDownArrow.getRedArrowSprite().setRotation(180);
		mDownArrow.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mDownArrow);
		
		// Goes through the override below, so this registers the three touch areas with the scene.
		setVisible(true);
		
		attachChild(mLapText);
		
		registerUpdateHandler(new IUpdateHandler() {
			
			@Override public void reset() {}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				eachFrame();
			}
		});
	}
	
	// Animates the lap text scale for a few frames after the lap changes
	private void eachFrame() {
		if (mSetLapCounter > 0) {
			// At the reset value s is 0, after that s equals the counter, so frames 10 to 1 give
			// scales 1.5, 1.725, 1.7 and so on down to 1.525.
			float s = (mSetLapCounter < mSetLapCounterReset? mSetLapCounter : (mSetLapCounterReset - mSetLapCounter));
			mLapText.setScale(LAP_TEXT_SCALE + (s / 40));
			mSetLapCounter--;
		}
	}
	
	/**
	 * Without a pitstop the compound comes from the driver's start tyres; setType writes to the
	 * same place.
	 */
	private int getType() {
		return ((mPitstop == null)? mControls.getRaceDriver().getStartTyres().getType() : mPitstop.getTyres().getType());
	}
	
	/**
	 * Setting a lap restarts the text pulse.
	 */
	private void setLap(int lap) {
		mLapText.setText(String.valueOf(lap));
		mSetLapCounter = mSetLapCounterReset;
	}
	
	private void setType(int type) {
		if (mPitstop == null) {
			mControls.getRaceDriver().getStartTyres().setType(type);
		} else {
			mPitstop.getTyres().setType(type);
		}
	}
	
	public int getWidth() {
		return (int) mBack.getWidth();
	}
	
	public void refresh() {
		// Editable when not qualifying and either there is no pitstop and the driver has not
		// started, or the pitstop lap is not behind that driver's laps. Enabling happens only in a
		// race; in other sessions the current state is kept unless disabling applies.
		if (mControls.getRaceModel().getType() != SceneEnum.QUALIFYING && (mPitstop == null || (mPitstop.getLap() >= mPitstop.getRaceDriver().getLaps())) && (mPitstop != null || !mControls.getRaceDriver().hasStarted())) {
			if (mControls.getRaceModel().getType() == SceneEnum.RACE && !mEnabled) {
				setEnabled(true);
			}
		} else if (mEnabled) {
			setEnabled(false);
		}
		
		if (mPitstop != null) {
			String lap = String.valueOf(mPitstop.getLap());
			// Text is replaced only when it differs; with no pitstop the existing text stays.
			if (mPitstop != null && !mLapText.getText().equals(lap)) {
				mLapText.setText(lap);
			}
		}
	}
	
	public void refreshUI() {
		// Soft gets its own colour behind the label; hard gets a black background.
		if (getType() == Tyres.SOFT) {
			mTyreText.setText("SOFT");
			mTyreBack.setColor(Tyres.SOFT_COLOUR);
		} else {
			mTyreText.setText("HARD");
			mTyreBack.setColor(0.f, 0.f, 0.f);
		}
		
		if (mPitstop == null) {
			mLapText.setText("-"); 
		} else {
			mLapText.setText(String.valueOf(mPitstop.getLap()));
		}
	}
	
	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
		// Only the normal arrow images fade; the flash images keep their own alpha.
		mBack.setAlpha(mEnabled? 1.f : 0.25f);
		mUpArrow.getArrowSprite().setAlpha(mEnabled? 1.f : 0.25f);
		mDownArrow.getArrowSprite().setAlpha(mEnabled? 1.f : 0.25f);
		mLapText.setAlpha(mEnabled? 1.f : 0.25f);
		mTyreBack.setAlpha(mEnabled? 1.f : 0.4f);
		mTyreText.setAlpha(!mEnabled? 0.65f : 1.f);
	}
	
	/**
	 * Passing null switches editing to the driver's start tyres.
	 */
	public void setPitstop(Pitstop pitstop) {
		mPitstop = pitstop;
		
		// With no pitstop there is no lap to move, so both arrow images are hidden; a pitstop shows
		// them again.
		if (mPitstop == null) {
			mUpArrow.getArrowSprite().setVisible(false);
			mDownArrow.getArrowSprite().setVisible(false);
			
			mUpArrow.getRedArrowSprite().setVisible(false);
			mDownArrow.getRedArrowSprite().setVisible(false);
		} else {
			mUpArrow.getArrowSprite().setVisible(true);
			mDownArrow.getArrowSprite().setVisible(true);
			
			mUpArrow.getRedArrowSprite().setVisible(true);
			mDownArrow.getRedArrowSprite().setVisible(true);
		}
		
		// Re-reads the compound and lap from the new source so the labels match it.
		refreshUI();
	}
	
	@Override
	public void setVisible(boolean visible) {
		// Touch areas live on the scene, so hiding the box must also unregister them or the hidden
		// controls would still react.
		super.setVisible(visible);
		
		if (visible) {
			mRaceScene.registerTouchArea(mBack);
			mRaceScene.registerTouchArea(mUpArrow);
			mRaceScene.registerTouchArea(mDownArrow);
		} else {
			mRaceScene.unregisterTouchArea(mBack);
			mRaceScene.unregisterTouchArea(mUpArrow);
			mRaceScene.unregisterTouchArea(mDownArrow);
		}
	}
	
	/**
	 * Invisible 100x60 hit box for one arrow; its two drawn images are attached to the owning
	 * entity, and the second one, tinted black, flashes after each press.
	 */
	class PitstopArrow extends Sprite {
		
		private int mResetCount = 20;
		
		private Sprite mSprite;
		private Sprite mRedSprite;
		private int mCounter;
		
		public PitstopArrow(Entity e, float x, float y, VertexBufferObjectManager m) {
			super(x, y, 100, 60, GameManager.getTexture(GameManager.SQUARE), m);
			
			setVisible(false);
			
			mSprite = new Sprite(x, y, GameManager.getTexture(GameManager.PITSTOP_ARROW), m);
			// The rotation centre uses the hit box's size, so a 180-degree turn flips the image
			// within that box.
			mSprite.setRotationCenter(getWidth() / 2, getHeight() / 2);
			mSprite.setColor(MaterialButton.BACK_ENABLED);
			mSprite.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			
			mRedSprite = new Sprite(x, y, GameManager.getTexture(GameManager.PITSTOP_ARROW), m);
			mRedSprite.setRotationCenter(getWidth() / 2, getHeight() / 2);
			mRedSprite.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			
			// Attached to the owner because children of an invisible entity are not drawn, and
			// this sprite is hidden.
			e.attachChild(mSprite);
			e.attachChild(mRedSprite);
			
			mRedSprite.setColor(new Color(0.f, 0.f, 0.f));
			
			registerUpdateHandler(new IUpdateHandler() {
				
				@Override public void reset() {}
				
				@Override
				public void onUpdate(float pSecondsElapsed) {
					eachFrame();
				}
			});
			
			// The flash image starts fully transparent until arrowHit.
			mRedSprite.setAlpha(0.f);
			mCounter = 0;
		}
		
		/**
		 * Restarts the 20-frame flash.
		 */
		public void arrowHit() {
			mCounter = mResetCount;
		}
		
		public void eachFrame() {
			if (mCounter > 0) {
				// Alpha runs 20/20 = 1, 19/20 and so on down to 1/20 = 0.05 as the counter falls.
				mRedSprite.setAlpha((float) mCounter / mResetCount);
				mCounter--;
			}
		}
		
		public Sprite getArrowSprite() {
			return mSprite;
		}
		
		public Sprite getRedArrowSprite() {
			return mRedSprite;
		}
		
	}
	
}
