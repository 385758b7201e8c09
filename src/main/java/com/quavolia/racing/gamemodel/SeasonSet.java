/*
 * Fixed per-season settings: the year, spin, retirement and safety-car factors, and a list of
 * season lengths, with the year used as the display text.
 */
package com.quavolia.racing.gamemodel;

import java.io.Serializable;

public enum SeasonSet implements Serializable {
	Season1993(1993, 0.8f, 0.5f, 10.0f, new Integer[]{8,16}), Season2015(2015, 1.0f, 1.0f, 1.0f, new Integer[]{6,10,19}), Season2016(2016, 1.0f, 1.0f, 1.0f, new Integer[]{6,12,21});
	
	private static final long serialVersionUID = 0L;

	public float getRetirementFactor() { return mRetFactor; }

	public float getSafetyCarFactor() { return mSafFactor; }
	
	/**
	 * Returns the array held by the constant itself, so a change made through it is seen by every
	 * later caller.
	 */
	public Integer[] getSeasonLengths() { return mLengths; }

	public float getSpinFactor() { return mRel; }
	
	public int getYear() { return mYear; }

	private int mYear;
	private float mRel, mRetFactor, mSafFactor;
	private Integer[] mLengths;
	
	private SeasonSet(final int year, final float rel, final float retFactor, final float safFactor, final Integer[] lengths) {
		this.mYear = year;
		this.mRel = rel;
		this.mRetFactor = retFactor;
		this.mSafFactor = safFactor;
		this.mLengths = lengths;
	}
	
	@Override
	public String toString() {
		// Season2015 gives "2015".
		return mYear + "";
	}
}
