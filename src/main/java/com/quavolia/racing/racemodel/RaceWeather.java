package com.quavolia.racing.racemodel;

/**
 * A weather waypoint: the weather level (a WeatherEnum index) reached at mFrames, where mFrames
 * counts the session's frames summed over all drivers, as RaceModel does.
 */
public class RaceWeather {
	public int mFrames;
	public int mWeather;

	public RaceWeather(int frames, int weather) {
		this.mFrames = frames;
		this.mWeather = weather;
	}
}
