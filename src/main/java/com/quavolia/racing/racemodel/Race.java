package com.quavolia.racing.racemodel;

import android.graphics.Point;

import com.quavolia.racing.objects.Nation;

/**
 * The circuits of the built-in calendars. The constant name is the base name of the track image
 * (races/races/hq|lq/NAME.jpg, 1126 x 563 in HQ pixels).
 *
 * Units: a lap is getLength() lap units long (about 10 metres each). A car at speed 1 covers
 * 1 / getLengthFactor() lap units per frame, so a lap takes about length x lengthFactor frames,
 * and getMultipler() turns frames into seconds of race time (a frame is about 0.15 s, so lap
 * times match the real circuits).
 *
 * The track path is a closed line of HQ track-image pixels, starting at the start/finish line and
 * listed in the direction of travel. A car is drawn at the point its lap position reaches along
 * the path, moved sideways by its box y (+-100 on track) to the inside of the circuit, where the
 * pit lane (box y 200) runs. Everything is then scaled by getFraction(), as the track image is.
 */
public enum Race {
	// name, nation, laps, length, length factor, seconds per frame, speed, cornering, safety car
	// chance, fraction, speed panel point, track path (x, y pairs)
	AUS2015("Australia", Nation.AUSTRALIA, 58, 530, 1.13f, 0.1503f, 9, 11, 0.6f, 0.95f, new Point(340, 230),
			new int[] { 600, 470, 380, 470, 300, 440, 240, 380, 230, 300, 280, 240, 260, 170, 340, 120, 480, 130, 560, 170, 700, 150, 820, 120, 930, 160, 960, 250, 900, 300, 960, 370, 920, 450, 820, 480, 700, 470 }),
	MAY2015("Malaysia", Nation.MALAYSIA, 56, 554, 1.23f, 0.1497f, 11, 9, 0.3f, 0.95f, new Point(140, 360),
			new int[] { 450, 300, 650, 300, 740, 310, 760, 360, 680, 410, 600, 470, 720, 505, 880, 485, 980, 420, 1030, 330, 1000, 250, 1040, 180, 960, 130, 880, 200, 300, 210, 220, 230, 230, 285, 300, 300 }),
	CHI2015("China", Nation.CHINA, 56, 545, 1.24f, 0.1495f, 12, 8, 0.3f, 0.95f, new Point(160, 90),
			new int[] { 420, 460, 250, 460, 180, 420, 170, 330, 230, 270, 300, 300, 290, 360, 230, 350, 250, 240, 360, 200, 480, 240, 560, 320, 640, 360, 760, 300, 700, 230, 600, 200, 620, 140, 800, 130, 1000, 120, 1050, 160, 1010, 200, 820, 230, 880, 330, 960, 400, 920, 460, 780, 465 }),
	BAH2015("Bahrain", Nation.BAHRAIN, 57, 541, 1.18f, 0.1504f, 12, 8, 0.2f, 0.95f, new Point(490, 360),
			new int[] { 560, 480, 260, 480, 200, 450, 220, 400, 420, 380, 480, 330, 400, 260, 300, 230, 320, 160, 420, 130, 520, 170, 600, 260, 700, 230, 820, 120, 920, 140, 900, 220, 800, 300, 900, 340, 1000, 400, 960, 470, 800, 480 }),
	SPA2015("Spain", Nation.SPAIN, 66, 466, 1.26f, 0.1499f, 8, 12, 0.2f, 0.95f, new Point(390, 190),
			new int[] { 520, 130, 800, 130, 900, 160, 920, 220, 840, 250, 880, 320, 980, 370, 960, 450, 840, 470, 760, 420, 660, 460, 540, 480, 420, 420, 300, 470, 200, 420, 230, 340, 330, 300, 260, 230, 240, 170, 300, 130 }),
	MON2015("Monaco", Nation.MONACO, 78, 334, 1.56f, 0.1497f, 2, 18, 0.8f, 0.95f, new Point(160, 100),
			new int[] { 560, 380, 720, 380, 760, 350, 740, 300, 800, 250, 900, 200, 1000, 150, 1050, 190, 980, 250, 900, 290, 860, 340, 880, 400, 800, 450, 640, 460, 500, 450, 380, 470, 260, 440, 200, 380, 240, 330, 330, 340, 420, 330, 460, 380 }),
	CAN2015("Canada", Nation.CANADA, 70, 436, 1.18f, 0.1497f, 14, 6, 0.7f, 0.95f, new Point(140, 460),
			new int[] { 700, 375, 950, 355, 1010, 315, 970, 275, 840, 265, 760, 235, 600, 255, 480, 215, 350, 205, 240, 155, 160, 155, 180, 105, 300, 95, 420, 125, 560, 105, 700, 135, 820, 165, 1000, 155, 1060, 205, 1030, 255, 1060, 325, 1040, 395, 900, 415, 600, 395, 450, 405, 380, 375, 450, 355 }),
	AUST2015("Austria", Nation.AUSTRIA, 71, 433, 1.11f, 0.1498f, 14, 6, 0.3f, 0.95f, new Point(330, 320),
			new int[] { 600, 450, 350, 450, 260, 420, 230, 350, 330, 280, 500, 220, 750, 120, 820, 140, 800, 200, 900, 260, 980, 300, 950, 360, 850, 330, 760, 380, 880, 430, 820, 460 }),
	BRI2015("Britain", Nation.BRITAIN, 52, 589, 1.1f, 0.1497f, 11, 9, 0.3f, 0.95f, new Point(420, 280),
			new int[] { 560, 150, 760, 150, 840, 200, 860, 280, 950, 300, 1000, 380, 940, 430, 840, 400, 720, 450, 560, 480, 400, 470, 300, 420, 220, 350, 260, 290, 330, 300, 380, 250, 300, 200, 330, 150, 430, 130 }),
	GER2015("Germany", Nation.GERMANY, 67, 457, 1.14f, 0.1497f, 11, 9, 0.4f, 0.95f, new Point(510, 100),
			new int[] { 560, 470, 760, 470, 840, 430, 820, 370, 700, 330, 600, 300, 450, 220, 300, 140, 220, 150, 240, 210, 360, 290, 420, 360, 380, 420, 300, 430, 330, 470, 450, 480 }),
	HUN2015("Hungary", Nation.HUNGARY, 70, 438, 1.28f, 0.1498f, 5, 15, 0.3f, 0.95f, new Point(340, 190),
			new int[] { 600, 150, 800, 150, 880, 190, 860, 260, 760, 280, 700, 340, 780, 400, 900, 420, 920, 480, 780, 500, 600, 470, 480, 500, 360, 470, 300, 400, 380, 340, 300, 280, 220, 230, 260, 170, 400, 150 }),
	BEL2015("Belgium", Nation.BELGIUM, 44, 700, 1.07f, 0.1495f, 15, 5, 0.5f, 0.95f, new Point(360, 240),
			new int[] { 260, 300, 300, 230, 250, 160, 200, 130, 230, 100, 330, 110, 480, 140, 700, 170, 880, 190, 980, 230, 1000, 290, 920, 330, 850, 380, 900, 450, 800, 490, 680, 460, 560, 480, 450, 440, 380, 470, 300, 440, 250, 380 }),
	ITA2015("Italy", Nation.ITALY, 53, 579, 0.99f, 0.15f, 18, 2, 0.3f, 0.95f, new Point(420, 280),
			new int[] { 500, 450, 750, 450, 800, 430, 860, 440, 960, 420, 1030, 360, 1010, 300, 920, 270, 800, 200, 700, 140, 600, 110, 480, 130, 420, 180, 380, 230, 300, 260, 230, 300, 200, 370, 230, 430, 300, 455 }),
	SIN2015("Singapore", Nation.SINGAPORE, 61, 506, 1.45f, 0.1499f, 4, 16, 0.9f, 0.95f, new Point(360, 270),
			new int[] { 520, 470, 300, 470, 260, 430, 300, 380, 240, 340, 240, 260, 320, 220, 320, 150, 450, 120, 600, 120, 620, 200, 700, 210, 720, 140, 860, 130, 1000, 160, 1010, 250, 920, 280, 920, 360, 1020, 380, 1000, 460, 880, 480, 800, 440, 700, 480 }),
	JAP2015("Japan", Nation.JAPAN, 53, 581, 1.1f, 0.1502f, 9, 11, 0.4f, 0.95f, new Point(160, 90),
			new int[] { 380, 450, 250, 450, 180, 390, 210, 320, 300, 280, 380, 230, 460, 250, 530, 210, 700, 380, 780, 440, 880, 460, 960, 420, 1020, 330, 980, 230, 880, 170, 780, 190, 520, 370, 560, 420, 520, 450 }),
	RUS2015("Russia", Nation.RUSSIA, 53, 585, 1.14f, 0.1499f, 12, 8, 0.5f, 0.95f, new Point(320, 270),
			new int[] { 500, 460, 300, 460, 230, 410, 260, 340, 220, 260, 280, 180, 400, 160, 520, 210, 600, 150, 720, 130, 880, 140, 980, 200, 960, 290, 880, 300, 880, 380, 980, 420, 940, 480, 800, 490, 700, 460 }),
	US2015("United States", Nation.US, 56, 551, 1.22f, 0.1502f, 10, 10, 0.4f, 0.95f, new Point(720, 460),
			new int[] { 300, 415, 230, 415, 200, 355, 240, 305, 320, 275, 380, 225, 460, 205, 520, 155, 600, 175, 660, 125, 740, 165, 820, 135, 880, 85, 1020, 85, 1060, 145, 1000, 195, 880, 235, 760, 275, 700, 335, 760, 395, 660, 445, 520, 445, 420, 415 }),
	MEX2015("Mexico", Nation.MEXICO, 71, 430, 1.26f, 0.1495f, 14, 6, 0.3f, 0.95f, new Point(370, 210),
			new int[] { 350, 150, 900, 150, 980, 190, 960, 250, 880, 270, 900, 330, 1000, 380, 980, 460, 860, 480, 720, 440, 600, 470, 500, 430, 420, 470, 300, 460, 240, 400, 280, 330, 230, 270, 240, 190 }),
	BRA2015("Brazil", Nation.BRAZIL, 71, 431, 1.16f, 0.15f, 10, 10, 0.5f, 0.95f, new Point(720, 460),
			new int[] { 700, 120, 560, 120, 470, 160, 430, 240, 360, 220, 300, 160, 220, 200, 240, 290, 330, 340, 460, 320, 560, 360, 520, 430, 640, 450, 760, 390, 740, 310, 800, 260, 900, 290, 1000, 260, 980, 160, 880, 110 }),
	ABU2015("Abu Dhabi", Nation.ABU_DHABI, 55, 555, 1.25f, 0.1499f, 11, 9, 0.2f, 0.95f, new Point(460, 310),
			new int[] { 600, 470, 420, 470, 360, 430, 410, 380, 300, 330, 220, 330, 200, 260, 270, 220, 420, 250, 620, 260, 760, 230, 700, 170, 820, 120, 1000, 130, 1040, 200, 960, 260, 900, 320, 960, 380, 900, 450, 760, 470 }),
	EUR2015("Europe", Nation.EUROPE, 51, 600, 1.18f, 0.1497f, 15, 5, 0.8f, 0.95f, new Point(430, 210),
			new int[] { 420, 150, 880, 150, 960, 190, 980, 260, 900, 290, 900, 360, 1000, 380, 1000, 460, 860, 480, 760, 440, 700, 470, 600, 470, 560, 400, 480, 380, 460, 440, 380, 480, 260, 480, 200, 420, 240, 360, 220, 280, 240, 200, 300, 160 }),
	SOU1993("South Africa", Nation.SOUTH_AFRICA, 72, 426, 1.24f, 0.1496f, 13, 7, 0.4f, 0.95f, new Point(320, 260),
			new int[] { 260, 320, 270, 170, 330, 120, 420, 150, 520, 210, 640, 180, 760, 150, 880, 180, 920, 260, 860, 320, 940, 400, 880, 470, 760, 460, 660, 400, 560, 440, 440, 480, 320, 470, 260, 420 }),
	EUR1993("Europe", Nation.EUROPE, 76, 402, 1.29f, 0.1504f, 9, 11, 0.5f, 0.95f, new Point(420, 230),
			new int[] { 520, 460, 320, 460, 240, 410, 260, 330, 360, 300, 300, 230, 330, 150, 450, 120, 580, 170, 700, 140, 850, 140, 980, 180, 1020, 260, 940, 300, 1000, 380, 960, 440, 860, 430, 780, 470, 680, 470 }),
	SAN1993("San Marino", Nation.SAN_MARINO, 61, 504, 1.14f, 0.1497f, 12, 8, 0.5f, 0.95f, new Point(450, 230),
			new int[] { 700, 460, 460, 460, 360, 420, 300, 350, 220, 300, 260, 230, 380, 200, 480, 140, 640, 120, 720, 170, 800, 150, 920, 190, 980, 260, 920, 320, 960, 380, 900, 440, 800, 470 }),
	FRA1993("France", Nation.FRANCE, 72, 425, 1.25f, 0.1506f, 9, 11, 0.3f, 0.95f, new Point(710, 460),
			new int[] { 420, 180, 700, 180, 800, 210, 840, 280, 1000, 330, 1020, 380, 960, 400, 760, 380, 640, 420, 560, 480, 420, 470, 330, 420, 360, 360, 270, 330, 230, 260, 280, 200 }),
	GER1993("Germany", Nation.GERMANY, 45, 682, 0.99f, 0.1496f, 18, 2, 0.4f, 0.95f, new Point(720, 360),
			new int[] { 300, 400, 240, 330, 300, 270, 420, 230, 600, 180, 800, 130, 930, 110, 1000, 140, 980, 190, 860, 230, 700, 300, 560, 360, 520, 400, 580, 430, 500, 470, 380, 470, 330, 440 }),
	POR1993("Portugal", Nation.PORTUGAL, 71, 435, 1.15f, 0.1499f, 8, 12, 0.3f, 0.95f, new Point(400, 220),
			new int[] { 380, 460, 220, 460, 180, 400, 220, 340, 320, 330, 360, 270, 300, 200, 340, 130, 480, 120, 560, 180, 680, 160, 820, 130, 960, 150, 1020, 220, 960, 300, 840, 320, 800, 400, 720, 440, 600, 460 }),
	AUS1993("Australia", Nation.AUSTRALIA, 79, 378, 1.34f, 0.15f, 12, 8, 0.7f, 0.95f, new Point(420, 260),
			new int[] { 760, 470, 560, 470, 400, 470, 300, 440, 280, 380, 360, 350, 320, 290, 250, 250, 280, 180, 420, 160, 540, 200, 620, 150, 760, 140, 900, 120, 1020, 160, 1040, 260, 1000, 330, 1040, 410, 980, 460, 880, 470 });

	/**
	 * HQ track-image pixels per box y unit sideways: the track spans +-15 px, the pit lane sits
	 * 30 px to the inside.
	 */
	private static final float BOX_Y_PIXELS = 0.15f;

	private String mName;
	private Nation mNation;
	private int mLaps;
	private float mLength;
	private float mLengthFactor;
	private float mMultiplier;
	private int mSpeed;
	private int mCornering;
	private float mSafetyCarChance;
	private float mFraction;
	private Point mSpeedPoint;
	private int[] mPath;
	/**
	 * Path distance in pixels from the start line to the end of each segment.
	 */
	private float[] mSegmentEnds;
	/**
	 * 1 when the right of the direction of travel is the inside of the circuit, else -1.
	 */
	private int mInside;
	private int mIndex;

	private Race(String name, Nation nation, int laps, float length, float lengthFactor, float multiplier, int speed,
			int cornering, float safetyCarChance, float fraction, Point speedPoint, int[] path) {
		mName = name;
		mNation = nation;
		mLaps = laps;
		mLength = length;
		mLengthFactor = lengthFactor;
		mMultiplier = multiplier;
		mSpeed = speed;
		mCornering = cornering;
		mSafetyCarChance = safetyCarChance;
		mFraction = fraction;
		mSpeedPoint = speedPoint;
		mPath = path;

		int points = path.length / 2;
		mSegmentEnds = new float[points];
		float total = 0;
		// Twice the signed area; positive for a loop that runs clockwise on screen (y down).
		float area = 0;
		for (int i = 0; i < points; i++) {
			int j = (i + 1) % points;
			total += (float) Math.hypot(path[j * 2] - path[i * 2], path[j * 2 + 1] - path[i * 2 + 1]);
			mSegmentEnds[i] = total;
			area += path[i * 2] * path[j * 2 + 1] - path[j * 2] * path[i * 2 + 1];
		}
		mInside = area >= 0 ? 1 : -1;
	}

	/**
	 * Where the car is drawn inside the race box: its lap position along the track path (a
	 * negative one, on the grid, lies before the line) and its box y sideways, scaled by the
	 * fraction.
	 */
	public Point getCoordinates(RaceDriver rd) {
		float lapPos = rd.getLapPos() % mLength;
		if (lapPos < 0) {
			lapPos += mLength;
		}
		float distance = lapPos / mLength * mSegmentEnds[mSegmentEnds.length - 1];

		int i = 0;
		while (i < mSegmentEnds.length - 1 && mSegmentEnds[i] < distance) {
			i++;
		}
		int j = (i + 1) % mSegmentEnds.length;
		float segmentStart = i == 0 ? 0 : mSegmentEnds[i - 1];
		float segmentLength = mSegmentEnds[i] - segmentStart;
		float dx = mPath[j * 2] - mPath[i * 2];
		float dy = mPath[j * 2 + 1] - mPath[i * 2 + 1];
		float t = (distance - segmentStart) / segmentLength;

		// (-dy, dx) points to the right of the direction of travel on screen.
		float side = rd.getBoxY() * BOX_Y_PIXELS * mInside / segmentLength;
		float x = mPath[i * 2] + dx * t - dy * side;
		float y = mPath[i * 2 + 1] + dy * t + dx * side;
		return new Point(Math.round(x * mFraction), Math.round(y * mFraction));
	}

	public int getCornering() {
		return mCornering;
	}

	/**
	 * Scale of the track image (and of the path and speed point) inside the race box.
	 */
	public float getFraction() {
		return mFraction;
	}

	public int getIndex() {
		return mIndex;
	}

	public int getLaps() {
		return RaceModel.ONE_LAP_RACE ? 1 : mLaps;
	}

	public float getLength() {
		return mLength;
	}

	public float getLengthFactor() {
		return mLengthFactor;
	}

	/**
	 * Seconds of race time per frame.
	 */
	public float getMultipler() {
		return mMultiplier;
	}

	public String getName() {
		return mName;
	}

	public Nation getNation() {
		return mNation;
	}

	/**
	 * Chance, 0 to 1, that a crash brings out the safety car, before the season's factor.
	 */
	public float getSafetyCarChance() {
		return mSafetyCarChance;
	}

	public int getSpeed() {
		return mSpeed;
	}

	/**
	 * Top left of the game speed panel, in HQ track-image pixels, on a spot the track leaves free.
	 */
	public Point getSpeedPoint() {
		return mSpeedPoint;
	}

	/**
	 * The race's position in the loaded calendar.
	 */
	public void setIndex(int index) {
		mIndex = index;
	}
}
