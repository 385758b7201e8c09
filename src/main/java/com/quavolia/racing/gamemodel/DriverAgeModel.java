/*
 * Models a driver's career arc: ability climbs from a start value toward a peak during a peak age
 * window, then falls toward a retirement ability until the retirement age. The no-argument
 * constructor rolls a random arc, and the other one takes a fixed arc. refreshAbility recomputes
 * current ability through RacingUtils and, for a driver with a team who is not retired, emails the
 * team when the rating changes. isRetired depends only on age against retirement age. Both setAge
 * and setAbility roll the retirement age again and then refresh the ability.
 */
package com.quavolia.racing.gamemodel;

import com.quavolia.racing.util.RacingUtils;

import java.io.Serializable;
import java.util.Random;

public class DriverAgeModel implements Serializable {

	private static final long serialVersionUID = 0L;
	private int mAge;
	private int mStartAge;

	private int mPeakAbility;
	private int mPeakAgeStart;
	private int mPeakAgeEnd;

	private int mRetireAge;

	private int mStartAbility;

	private int mRetireAbility;

	private int mCurrentAbility;

	private Driver mD;

	private boolean mRetired;

	Random mRandom;

	public DriverAgeModel () {

		mRandom = new Random();

		// Start ability 10 to 17; peak is start plus 0 to 4, passed through cleanStat; retirement
		// ability is peak minus 0 to 2.
		int startAbility = mRandom.nextInt(8) + 10;
		int peakAbility = RacingUtils.cleanStat(startAbility + mRandom.nextInt(5)); 
		int retireAbility = peakAbility - mRandom.nextInt(3);

		int peakAgeStart = 21 + mRandom.nextInt(6);
		// Peak window starts at 21 to 26 and lasts 1 to 10 years; for example, a start of 23 with
		// a draw of 4 ends at 28.
		int peakAgeEnd = peakAgeStart + 1 + mRandom.nextInt(10);

		// Retirement comes 1 to 5 years after the later of peak end and 32; a peak end of 28 gives
		// 33 to 37.
		int retireAge = Math.max(peakAgeEnd, 32) + 1 + mRandom.nextInt(5);

		// Drivers whose peak is below 15 retire at the end of the peak window instead of running
		// on past it.
		if (peakAbility < 15) {
			//weaker driver will retire at peak 
			retireAge = peakAgeEnd;
		}

		init(18, peakAgeStart, peakAgeEnd, retireAge, startAbility, peakAbility, retireAbility);

	}

	public DriverAgeModel (int startAge, int peakAgeStart, int peakAgeEnd, int retireAge, int startAbility, int peakAbility, int retireAbility) {

		mRandom = new Random();

		init(startAge, peakAgeStart, peakAgeEnd, retireAge, startAbility, peakAbility, retireAbility);
	}

	private void init(int startAge, int peakAgeStart, int peakAgeEnd, int retireAge, int startAbility, int peakAbility, int retireAbility) {

		mAge = startAge;
		mStartAge = mAge;
		mStartAbility = startAbility;
		mPeakAbility = peakAbility;

		mRetireAge = retireAge;
		mRetireAbility = retireAbility;

		mPeakAgeStart = peakAgeStart;
		mPeakAgeEnd = peakAgeEnd;

		mCurrentAbility = mStartAbility;

		mRetired = false;
	}

	public int getAge() {
		return mAge;
	}

	public int getCurrentAbility() {
		return mCurrentAbility;
	}

	public Driver getDriver() {
		return mD;
	}

	public int getPeakAbility() {
		return mPeakAbility;
	}

	public int getPeakAgeEnd() {
		return mPeakAgeEnd;
	}

	public int getPeakAgeStart() {
		return mPeakAgeStart;
	}

	public int getRetireAbility() {
		return mRetireAbility;
	}

	public int getRetireAge() {
		return mRetireAge;
	}


	public int getStartAbility() {
		return mStartAbility;
	}

	public int getStartAge() {
		return mStartAge;
	}

	public void increaseAge() {
		mAge++;

	}

	/**
	 * Age-based, and independent of the flag set by setRetired.
	 */
	public boolean isRetired() {
		return (mAge >= mRetireAge);
	}

	/**
	 * True only when the retirement age is exactly one year away.
	 */
	public boolean isRetiringNextSeason() {

		boolean bRet = false;
		if (mRetireAge == mAge + 1) {
			bRet = true;
		}

		return bRet;
	}

	/**
	 * Requires setDriver first, since the driver is read for team and name.
	 */
	public void refreshAbility(int circuitEloquence, int trendEloquence, int teamEloquence) {

		int dAbility = RacingUtils.getDriverAbility(this, circuitEloquence, trendEloquence, teamEloquence);


		// Emails go only to a team the driver belongs to, and only while he is not retired; an
		// unchanged rating sends nothing.
		if (getDriver().getTeam() != null && !isRetired()) {
			String toastString = "";	
			String strAbility = " He is now rated " + dAbility + " (up from " + getCurrentAbility() + ")";

			if (dAbility > getCurrentAbility()) {

				// At age 18 or below, the new rating is left out of the improvement email.
				if (getAge() <= 18) {
					strAbility = " We don't yet know his exact ability";
				}

				//IMPROVING EMAIL
				toastString = " improves!";

				String msg = "During testing it was noticed that %s has improved since the last race.%s.\n\n" +
						"  A driver will usually improve early in his career, let's hope he hasn't peaked yet and continues to improve further.";
				msg = String.format(msg, getDriver().getName(), strAbility);

				getDriver().getTeam().addEmail(new Email(getDriver().getName() + toastString, msg));


			} else if (dAbility < getCurrentAbility()) {

				//WORSENING EMAIL
				strAbility = " He is now rated " + dAbility + " (down from " + getCurrentAbility() + ")";
				toastString = " worsens";

				String msg = "During testing it was noticed that %s has worsened since the last race.%s.\n\n" +
						"  He's clearly now past his peak and will not improve again and it's " +
						"only a matter of time until he considers retirement now."
						+ " We'll keep an eye out for potential replacements should the situation worsen.";
				msg = String.format(msg, getDriver().getName(), strAbility);

				getDriver().getTeam().addEmail(new Email(getDriver().getName() + toastString, msg));
			}

		}

		// Stored only after the emails, so that they can quote the old rating from
		// getCurrentAbility.
		setCurrentAbility(dAbility);
		isRetired();
	}


	/**
	 * Rebuilds the arc around a new peak: start ability becomes 1 to 4 below it and retirement
	 * ability 0 to 1 below it.
	 */
	public void setAbility(int peakAbility) {

		mPeakAbility = peakAbility;
		mStartAbility = peakAbility - mRandom.nextInt(4) - 1;
		mRetireAbility = peakAbility - mRandom.nextInt(2) + 0;

		if (mPeakAbility < 15) {
			//weaker driver will retire at peak 
			mRetireAge = mPeakAgeEnd;
		} else {
			mRetireAge = Math.max(mPeakAgeEnd, 32) + 1 + mRandom.nextInt(5);
		}

		// setAge resets start age to the current age, rolls the retirement age again (replacing
		// the one just set) and refreshes ability, and the line after refreshes a second time.
		setAge(getAge());

		refreshAbility(1,0,0);

	}

	/**
	 * Treats the given age as the new start age and rolls the retirement age again with the same
	 * rules as construction.
	 */
	public void setAge(int age) {

		mAge = age;
		mStartAge = mAge;

		if (mPeakAbility < 15) {
			//weaker driver will retire at peak 
			mRetireAge = mPeakAgeEnd;
		} else {
			mRetireAge = Math.max(mPeakAgeEnd, 32) + 1 + mRandom.nextInt(5);
		}

		// Keeps the driver active for at least one more year: age 40 against a retirement age of
		// 35 moves it to 41.
		if (mAge >= mRetireAge) {
			mRetireAge = mAge + 1;
		}

		refreshAbility(1,0,0);

	}

	public void setCurrentAbility(int currentAbility) {
		mCurrentAbility = currentAbility;

	}

	public void setDriver(Driver d) {
		mD = d;

	}

	public void setRetired(boolean bRetired) {
		mRetired = bRetired;


	}
}
