/*
 * Records a planned pit stop for one race driver: the lap it falls on, a new Tyres set of the
 * chosen type, and a counter that starts at zero.
 */
package com.quavolia.racing.racemodel;

public class Pitstop{
	private int mLap;
	private int mCounter;
	private RaceDriver mRD;
	private Tyres mTyres;
	
	public Pitstop(RaceDriver rd, int tyre, int lap){
		this.mRD = rd;
		// Built from the driver's own race, so rd must already hold one; condition and wear are
		// rolled here.
		this.mTyres = new Tyres(mRD, tyre, mRD.getRace());
		this.mLap = lap;
		this.mCounter = 0;
	}
	
	public void addLap(int i){
		this.mLap = mLap + i;
	}
	
	public int getCounter(){
		return this.mCounter;
	}
	
	public int getLap(){
		return this.mLap;
	}
	
	public RaceDriver getRaceDriver(){
		return this.mRD;
	}
	
	public Tyres getTyres(){
		return this.mTyres;
	}

	public void setCounter(int counter) {
		this.mCounter = counter;
	}
	
	public void setLap(int lap) {
		this.mLap = lap;
	}

	/**
	 * Counts down by i, and nothing here stops it going below zero.
	 */
	public void tickCounter(int i) {
		this.mCounter = mCounter - i;
	}
}
