/*
 * Models one tyre set's condition and wear for a race driver. Condition starts between 90 and 100
 * and falls each lap by the wear rate scaled by the driver's average aggression, stopping at zero.
 * Wear is scaled to the race length. The soft type is used only outside qualifying in pro games,
 * where it adds wear and removes the hard tyres' speed penalty.
 */
package com.quavolia.racing.racemodel;

import com.quavolia.racing.gamemodel.DriverTrait;
import com.quavolia.racing.util.SceneEnum;

import org.andengine.util.color.Color;

public class Tyres {
	public static Color SOFT_COLOUR = new Color(204f / 255f, 115f / 255f, 0f);
	public static Color HARD_COLOUR = new Color(0f, 0f, 0f);
	public static int HARD = 0;
	public static int SOFT = 1;
	
	private float mCondition;
	private boolean mIsPro;
	private RaceDriver mRD;
	private Race mRace;
	private float mWearRate;
	private int mType;
	
	public Tyres(RaceDriver rd, int type, Race race){
		this.mRace = race;
		this.mRD = rd;
		this.mType = type;
		this.mCondition = 90f + rd.getRandom().nextFloat() * 10f;
		this.mWearRate = 3f + rd.getRandom().nextFloat() * 2f;
		// Drivers with the TYRES trait have their 3-to-5 wear capped at 4.5.
		if(rd.traitsContain(DriverTrait.TYRES))
			if(this.mWearRate > 4.5f) this.mWearRate = 4.5f;
		this.mIsPro = this.mRD.getRaceModel().getGameModel().getGameActivity().isPro();
	}
	
	public void eachLap(RaceDriver rd){
		if(!rd.isRaceOver()){
			float f = 0f;
			if(getType() == HARD){
				// At aggression 20, f is 0.5 and the lap loss is wear × 1.5; at aggression 10, f
				// is -0.25 and the loss is wear × 0.75.
				f = (float) Math.pow(rd.getAverageAggression()/20f, 2) - 0.5f;
			} else {
				f = (float) Math.pow(rd.getAverageAggression()/20f, 2) - 0.5f;
			}
			this.mCondition = mCondition - (getWearRate() + (getWearRate() * f));
			if(this.mCondition < 0) this.mCondition = 0;
		}
	}
	
	public float getCondition(){
		return this.mCondition;
	}
	
	public float getRawWearRate() {
		// Soft adds 1 to the base wear, capped at 5, so a base of 4.5 on softs gives 5.
		return Math.min(this.mWearRate + (getType() == SOFT?1f:0f), 5f);
	}
	
	public float getSpeedMultiplier(){
		// Hard tyres run 0.3% slower than softs.
		float multi = 0.997f;
		if(getType() == SOFT) multi = 1f;
		return multi;
	}

	public int getType() {
		// In qualifying or non-pro games this always reports HARD, whatever type was set.
		return mRD.getRaceModel().getType() != SceneEnum.QUALIFYING && this.mIsPro ? mType : HARD;
	}
	
	public float getWearRate(){
		int lengthFactor = RaceModel.LENGTH_FACTOR_OFF ? 58 : mRace.getLaps();
		// Scales wear to a 58-lap race: on 29 laps a raw rate of 4 becomes 8 per lap.
		return getRawWearRate() * (58f / lengthFactor);
	}
	
	public void setType(int i){
		this.mType = i;
	}
}
