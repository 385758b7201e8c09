/*
 * Holds one lap's frame count along with the drivers directly ahead and behind and their own frame
 * values. Each of the three is rendered as text through RacingUtils.renderLapTime, using the
 * multiplier given at construction. The neighbours are filled in after construction by
 * setFrontDriver and setBackDriver. Until then their getters return null and their times render
 * from zero frames.
 */
package com.quavolia.racing.racemodel;

import com.quavolia.racing.util.RacingUtils;

public class LapTime {
	public float mFrames;
	public int mLap;
	private Race mRace;
	private float mMulti;
	private RaceDriver mRD, mFrontRaceDriver, mBackRaceDriver;
	private float mFrontRaceDriverFrames, mBackRaceDriverFrames;

	public LapTime(float multi, int lap, float frames) {
		this.mMulti = multi;
		this.mLap = lap;
		this.mFrames = frames;
	}
	
	public RaceDriver getBackRaceDriver(){
		return mBackRaceDriver;
	}
	
	/**
	 * Unlike getLapTime, this passes false as the first argument to the three-argument overload.
	 */
	public String getBackRaceDriverTime(){
		return RacingUtils.renderLapTime(false, mBackRaceDriverFrames, mMulti);
	}
	
	public RaceDriver getFrontRaceDriver(){
		return mFrontRaceDriver;
	}
	
	public String getFrontRaceDriverTime(){
		return RacingUtils.renderLapTime(false, mFrontRaceDriverFrames, mMulti);
	}
	
	public int getLap(){
		return mLap;
	}
	
	public String getLapTime(){
		return RacingUtils.renderLapTime(mFrames, mMulti);
	}
	
	public void setBackDriver(RaceDriver back, float frames){
		mBackRaceDriver = back;
		mBackRaceDriverFrames = frames;
	}
	
	public void setFrontDriver(RaceDriver front, float frames){
		mFrontRaceDriver = front;
		mFrontRaceDriverFrames = frames;
	}
}
