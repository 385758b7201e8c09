/*
 * Lists the weather levels from clear to cyclone, each with an index, a factor, a driver-and-car
 * ratio and a speed offset. getPeakAbilityRatio returns the complement of the ratio, so RAIN's 70
 * gives 30.
 */
package com.quavolia.racing.racemodel;

public enum WeatherEnum {
	CLEAR(0, 1f, 100, 0),
	CLOUDY(1, 1f, 100, 0),
	DRIZZLE(2, 1.5f, 90, 20),
	RAIN(3, 2f, 70, 40),
	STORM(4, 4f, 50, 80),
	CYCLONE(5, 8f, 30, 160);
	
	private int mWeatherSpeedOffset, mRatio;
	public int mIndex;
	public float mFactor;

	private WeatherEnum(int index, float factor, int DriverRatio, int weatherSpeedOffset) {
		this.mIndex = index;
		this.mFactor = factor;
		this.mRatio = DriverRatio;
		this.mWeatherSpeedOffset = weatherSpeedOffset;
	}
	
	public int getDriverAndCarRatio() {
		return mRatio;
	}
	
	public float getFactor() {
		return mFactor;
	}
	
	public int getPeakAbilityRatio() {
		return 100 - mRatio;
	}
	
	public int getWeatherSpeedOffset() {
		return mWeatherSpeedOffset;
	}
	
}
