package com.quavolia.racing.util;

import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.racemodel.RaceWeather;
import com.quavolia.racing.racemodel.WeatherEnum;

import java.util.Random;

/**
 * The weather of a race weekend. Levels are WeatherEnum indexes, 0 (clear) to 5 (cyclone).
 */
public class WeatherUtils {

	/**
	 * Weather waypoints for the game's current race and the given session (QUALIFYING or RACE).
	 * The same game, season, race and session always give the same waypoints, so the forecast on
	 * the home screen is the weather the race then gets. Element 0 is the start at frame 0. A
	 * settled day gives one waypoint; a changeable one gives three to five, spread over the
	 * session. Frames count as RaceModel counts them: summed over all drivers.
	 */
	public static RaceWeather[] getWeather(GameModel gm, SceneEnum session) {
		if (!RaceModel.WEATHER_RANDOM) {
			return new RaceWeather[] { new RaceWeather(0, WeatherEnum.CLEAR.mIndex) };
		}
		long daySeed = RacingUtils.getRandomSeed(gm);
		Random day = new Random(daySeed);
		// Both sessions share whether the day is changeable and roughly how it starts.
		boolean changeable = day.nextInt(100) < 35;
		int qualifyingStart = getStartLevel(day.nextInt(100));
		int raceStart = Math.max(0, Math.min(4, qualifyingStart + day.nextInt(3) - 1));

		boolean race = session == SceneEnum.RACE;
		int start = race ? raceStart : qualifyingStart;
		if (!changeable) {
			return new RaceWeather[] { new RaceWeather(0, start) };
		}

		Race r = gm.getRace();
		// A qualifying session is one lap.
		float sessionFrames = r.getLength() * r.getLengthFactor() * (race ? r.getLaps() : 1) * gm.getDrivers().length;
		Random random = new Random(daySeed + (race ? 1 : 2));
		int changes = 2 + random.nextInt(3);
		RaceWeather[] weathers = new RaceWeather[changes + 1];
		weathers[0] = new RaceWeather(0, start);
		int level = start;
		for (int i = 1; i <= changes; i++) {
			int step = random.nextBoolean() ? 1 : -1;
			if (random.nextInt(4) == 0) {
				step *= 2;
			}
			level = Math.max(0, Math.min(5, level + step));
			// Each waypoint falls somewhere in its share of the session.
			int frames = Math.round(sessionFrames * (i - 1 + random.nextFloat()) / changes);
			weathers[i] = new RaceWeather(Math.max(frames, weathers[i - 1].mFrames + 1), level);
		}
		return weathers;
	}

	/**
	 * Starting level from a roll of 0..99: mostly clear or cloudy, sometimes wet.
	 */
	private static int getStartLevel(int roll) {
		int level;
		if (roll < 50) {
			level = 0;
		} else if (roll < 78) {
			level = 1;
		} else if (roll < 89) {
			level = 2;
		} else if (roll < 97) {
			level = 3;
		} else {
			level = 4;
		}
		return level;
	}

	/**
	 * The weather as a word for sentences such as "the day will start cloudy".
	 */
	public static String getWeatherName(WeatherEnum weather) {
		String name = "";
		switch (weather) {
		case CLEAR:
			name = "clear";
			break;
		case CLOUDY:
			name = "cloudy";
			break;
		case DRIZZLE:
			name = "drizzly";
			break;
		case RAIN:
			name = "rainy";
			break;
		case STORM:
			name = "stormy";
			break;
		case CYCLONE:
			name = "torrential";
			break;
		}
		return name;
	}
}
