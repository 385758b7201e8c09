package com.quavolia.racing.racemodel;

import java.util.Random;

/**
 * Random numbers for the race simulation. A seeded instance always gives the same sequence, so a
 * session replays alike.
 */
public class MozRandom extends Random {
	private static final long serialVersionUID = 0L;

	public MozRandom() {
		super();
	}

	public MozRandom(long seed) {
		super(seed);
	}
}
