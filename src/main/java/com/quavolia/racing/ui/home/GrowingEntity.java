/*
 * Pulses its scale between 0.8 and 1.2 by 0.02 each update once started, reversing at each limit;
 * stopping freezes the current scale rather than resetting it.
 */
package com.quavolia.racing.ui.home;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;

public class GrowingEntity extends Entity {
	private static final float SPEED = 0.02f;
	private static final float LOWER_LIMIT = 0.8f;
	private static final float UPPER_LIMIT = 1.2f;
	boolean mStarted = false;
	boolean mUp = true;
	float mCurrent = LOWER_LIMIT;
	public GrowingEntity(){
		registerUpdateHandler(new IUpdateHandler(){

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(mStarted){
					// The step is per update, not per second, so one sweep from 0.8 to 1.2 takes
					// about 20 updates.
					mCurrent += (mUp ? 1 : -1) * SPEED;
					if(mCurrent > UPPER_LIMIT){
						mCurrent = UPPER_LIMIT;
						mUp = !mUp;
					}
					if(mCurrent < LOWER_LIMIT){
						mCurrent = LOWER_LIMIT;
						mUp = !mUp;
					}
					setScale(mCurrent);
				}
			}

			@Override
			public void reset() {}
		});
	}

	public void setGrowingStarted(boolean start){
		mStarted = start;
	}
}
