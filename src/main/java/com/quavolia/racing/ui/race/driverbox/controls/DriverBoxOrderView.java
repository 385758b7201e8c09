/*
 * Panel for the driver's orders: two sliders set aggression and blocking, and a help button opens
 * an explanation popup. A slider position from 0 to 1 is rounded onto the driver's 0..20 setting,
 * and refresh maps the settings back. Input is taken only while this panel is the current view.
 * Orders are applied only in a race outside a safety car period; otherwise onUp shows a popup
 * explaining why.
 */
package com.quavolia.racing.ui.race.driverbox.controls;

import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.SceneEnum;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverBoxOrderView extends AbstractDriverBoxView {

	/* mRM */
	private RaceModel mRM;
	/* mRaceScene */
	private RaceScene mS;
	/* mRaceDriver */
	private RaceDriver mRaceDriver;
	/* mDriverBoxControls */
	private DriverBoxControls mC;
	/* mAggressionSlider for pushing and easing off */
	private Slider mAggressionSlider;
	/* mBlockingSlider for defending lines */
	private Slider mBlockingSlider;
	private LabelButton mHelp;

	
	public DriverBoxOrderView(RaceScene s, DriverBoxControls c, VertexBufferObjectManager v) {
		super(s, c, v);
		mS = s;
		mRM = c.getRaceModel();
		mRaceDriver = c.getRaceDriver();
		mC = c;
		
		
		mAggressionSlider = new Slider("Aggression", "ease off", "push", mS, mRM.getGameModel().getGameActivity(), v) {

			@Override
			public boolean canMove() {
				// Dragging is refused whenever another panel is the current view.
				return super.canMove() && mC.getOrders().equals(mC.getCurrentView());
			}
			
			@Override
			public boolean onRelease(float percent) {
				// A release at 0.63 gives round(12.6) = 13; false is returned when no order is
				// applied.
				if (mC.getRaceModel().getType() == SceneEnum.RACE && !mRM.isInSafetyCarPeriod()) {
					mRaceDriver.setAggression(Math.round(percent * 20f));
					return true;
				}
				return false;
			}

			@Override
			public void onUp() {
				// Qualifying is checked first, so qualifying under a safety car shows the
				// qualifying message.
				if (mC.getRaceModel().getType() == SceneEnum.QUALIFYING) {
					mS.showPopup(PopUp.BLOCK_DRIVER_ORDERS_QUALY);
				}
				else if (mRM.isInSafetyCarPeriod()) {
					mS.showPopup(PopUp.BLOCK_DRIVER_ORDERS_RACE);
				}
			}
		};
		
		mBlockingSlider = new Slider("Blocking", "normal", "extreme", mS, mRM.getGameModel().getGameActivity(), v) {

			@Override
			public boolean canMove() {
				return super.canMove() && mC.getOrders().equals(mC.getCurrentView());
			}
			
			@Override
			public boolean onRelease(float percent) {
				if (mC.getRaceModel().getType() == SceneEnum.RACE && !mRM.isInSafetyCarPeriod()) {
					// Blocking uses the same 0..20 scale and the same race and safety car
					// conditions as aggression.
					mRaceDriver.setBlocking(Math.round(percent * 20f));
					return true;
				}
				return false;
			}
			
			@Override
			public void onUp() {
				if (mC.getRaceModel().getType() == SceneEnum.QUALIFYING) {
					mS.showPopup(PopUp.BLOCK_DRIVER_ORDERS_QUALY);
				}
				else if (mRM.isInSafetyCarPeriod()) {
					mS.showPopup(PopUp.BLOCK_DRIVER_ORDERS_RACE);
				}
			}
		};
		
		mAggressionSlider.setPosition(170, 75);
		
		mBlockingSlider.setPosition(170, 180);
		
		// The help button sits 438 right of the blocking slider's x (170 + 438 = 608) and is drawn
		// at half scale.
		mHelp = new LabelButton("?", mBlockingSlider.getX() + 438, 
				8, 100, 100, 
				v, 1, 0, 0) {
			@Override
			public boolean onUp(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
	                float pTouchAreaLocalY) {
				// The popup opens only while this panel is the current view; otherwise the touch
				// is not consumed.
				if (mC.getOrders().equals(mC.getCurrentView())) {
					mS.showPopup(PopUp.DRIVER_ORDERS);
					return true;
				}
				return false;
			}
		};
		mHelp.setScale(0.5f);

		
		// Sets the slider positions from the driver's current settings before the panel is first
		// shown.
		refresh();
	}

	@Override
	public void attach() {
		attachChild(mAggressionSlider);
		attachChild(mBlockingSlider);
		// The help sprite is touchable only between attach and detach, since detach unregisters
		// it.
		mS.registerTouchArea(mHelp.getTouchSprite());
		attachChild(mHelp);

	}
	@Override
	public void detach() {
		detachChild(mAggressionSlider);
		detachChild(mBlockingSlider);
		mS.unregisterTouchArea(mHelp.getTouchSprite());
		detachChild(mHelp);
	}
	@Override
	public void eachFrame() {
		
	}
	
	/**
	 * @return the mRaceDriver
	 */
	public RaceDriver getRaceDriver() {
		return mRaceDriver;
	}
	
	
	/**
	 * @return the mRM
	 */
	public RaceModel getRaceModel() {
		return mRM;
	}
	
	public void refresh() {
		if (mRM.getType() == SceneEnum.RACE) {
			// Outside a race the aggression slider is centred at 0.5; blocking follows the
			// driver's value, so blocking 5 shows at 0.25.
			mAggressionSlider.setSlider((float) mC.getRaceDriver().getAggression() / 20f);
		} else {
			mAggressionSlider.setSlider(0.5f);
		}
		mBlockingSlider.setSlider((float) mC.getRaceDriver().getBlocking() / 20f);
	}

	@Override
    public void setVisible(final boolean pVisible) {
		super.setVisible(pVisible);
		// Hiding also moves the panel from x=160 to x=1160 and hides both sliders, and showing
		// sets x back to 160 rather than the base class position.
		setPosition(pVisible ? 160 : 1160, 0);
		mAggressionSlider.setVisible(pVisible);
		mBlockingSlider.setVisible(pVisible);
    }
}
