package com.quavolia.racing.gamemodel;

import java.io.Serializable;

/**
 * One driver's result in one race. A retired result includes a disqualification.
 */
public class DriverSeasonRace implements Serializable {
	private static final long serialVersionUID = 0L;

	public int qualifyingPosition;
	public int racePosition;
	public float fastestLap;
	public boolean retired;

	public DriverSeasonRace(int qualifyingPosition, int racePosition, float fastestLap, boolean retired) {
		this.qualifyingPosition = qualifyingPosition;
		this.racePosition = racePosition;
		this.fastestLap = fastestLap;
		this.retired = retired;
	}
}
