/*
 * Static helpers for wrapping angles, choosing a turn direction, distance, random jitter, word
 * wrapping against a font width, and formatting times and scores.
 */
package com.quavolia.common;

import android.util.FloatMath;

import java.text.DecimalFormat;

import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.font.IFont;

public class Utils {

	private static DecimalFormat mTimeFormat = new DecimalFormat("#0.0");
	private static DecimalFormat mNumberFormat = new DecimalFormat("###,###,###,###,###,###");
	
	public static final int CLOCKWISE = 0;
	public static final int ANTI_CLOCKWISE = 1;
	public static final int NONE = -1;

	/**
	 * Wraps radians into 0 to 2π by whole turns. Exactly 2π is kept, and -1 becomes about 5.283.
	 */
	public static float cleanAngle(float angle) {
		while (angle > Math.PI * 2) {
			angle -= Math.PI * 2;
		}
		while (angle < 0f) {
			angle += Math.PI * 2;
		}

		return angle;
	}

	public static float cleanAngleDegrees(float angle) {
		while (angle > 360f) {
			angle -= 360f;
		}
		while (angle < 0f) {
			angle += 360f;
		}

		return angle;
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		return FloatMath.sqrt((float) (Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2)));
	}

	/**
	 * Chooses a direction from a - x. A difference within π/45 gives NONE. a=1, x=0.5 gives
	 * ANTI_CLOCKWISE, and a=0.1, x=6 (difference -5.9, past -π) also gives ANTI_CLOCKWISE.
	 */
	public static int fastestRoute(float a, float x) {
		int outcome = NONE;
		float angleD = a - x;

		if (Math.abs(Math.abs(angleD)) < Math.PI / 45) { // rounding angles
			outcome = NONE;
		} else {
			// if a>0
			if (angleD > 0) {
				outcome = (angleD < Math.PI) ? ANTI_CLOCKWISE : CLOCKWISE;
			}
			// if a<0
			if (angleD < 0) {
				outcome = (angleD > -Math.PI) ? CLOCKWISE : ANTI_CLOCKWISE;
			}
		}

		return outcome;
	}

	/**
	 * Uniform jitter in [base - noise/2, base + noise/2).
	 */
	public static float fuzz(float base, float noise) {
		double noisy = Math.random() * noise - noise / 2;
		return (float) (base + noisy);
	}

	/**
	 * The angle is measured from straight up toward +x, with y growing downward. An offset of
	 * (1,-1) gives π/4, and (1,1) gives 3π/4 after π is added.
	 */
	public static float getAngle(float x1, float y1, float x2, float y2) {
		float xOffset = x2 - x1;
		float yOffset = y1 - y2;
		float targetAngle = (float) (Math.atan(xOffset / yOffset));

		if (xOffset > 0 && yOffset < 0) {
			targetAngle += Math.PI;
		} else if (xOffset < 0 && yOffset > 0) {
			targetAngle += Math.PI * 2;
		} else if (xOffset < 0) {
			targetAngle += Math.PI;
		}

		return targetAngle;
	}

    /**
     * Takes atan2 of the y and x differences in degrees and adds 180, so a point straight to the
     * right gives 180.
     */
    public static float getDegrees(float x1, float y1, float x2, float y2) {
            float xOffset = y2 - y1;
            float yOffset = x2 - x1;
            double deg = Math.toDegrees(Math.atan2(xOffset, yOffset));
            return (float) (deg + 180f);
    }

	/**
	 * Greedy wrap. Each line is split on single spaces, and a break goes in before any word that
	 * would push the measured width past pWidth. A word wider than pWidth still gets its own line,
	 * and the original newlines, including trailing ones kept by the -1 limit, remain.
	 */
	public static String getNormalizedText(IFont pFont, String pText, float pWidth) {
		String t = pText;
		String words[][];
		String line[];
		StringBuilder newLine;
		StringBuilder normalizedText;

		line = t.split("\n", -1);

		words = new String[line.length][];

		// divide into words
		for (int i = 0; i < line.length; i++) {
			words[i] = line[i].split(" ");
		}

		normalizedText = new StringBuilder();

		for (int i = 0; i < line.length; i++) {
			newLine = new StringBuilder();

			for (int k = 0; k < words[i].length; k++) {
				// test if too big horizontally
				if (newLine.length() > 0 && FontUtils.measureText(pFont, newLine + " " + words[i][k]) > pWidth) {
					normalizedText.append(newLine).append('\n');
					newLine = new StringBuilder();
				}

				if (newLine.length() == 0) {
					newLine.append(words[i][k]);
				} else {
					newLine.append(' ').append(words[i][k]);
				}

				if (k == words[i].length - 1) {
					normalizedText.append(newLine);
				}
			}

			if (i != words.length - 1) {
				normalizedText.append('\n');
			}
		}

		return normalizedText.toString();
	}

	public static float invertAngle(float angle) {
		float newAngle = (float) (angle - Math.PI);

		if (newAngle < 0)
			newAngle += Math.PI * 2;

		return newAngle;
	}

	/**
	 * Ordinal 0 finds the first match and 1 the second. Overlapping matches count, and the result
	 * is -1 when there are too few matches.
	 */
	public static int ordinalIndexOf(String source, String searchstring, int ordinal) {
		int found = source.indexOf(searchstring, 0);

		while (ordinal-- > 0 && found != -1)
			found = source.indexOf(searchstring, found + 1);

		return found;
	}

	public static float scaledFuzz(float base, float noise) {
		return scaledFuzz(0, base, noise);
	}

	public static float scaledFuzz(float base, float bNoise, float noise) {
		float used = 0;
		// r stays below bNoise^(1/noise) and is raised to noise, so the offset stays below bNoise.
		// For example, bNoise 4 and noise 2 squares r in [0,2). A rounded random value picks the
		// sign.
		used = (float) Math.pow((float) (Math.random() * Math.pow(bNoise, 1 / noise)), noise);
		used = base + (Math.round((Math.random() * 1)) != 0 ? used * -1 : used);
		return used;
	}
	
	/**
	 * 150 ticks gives "2.5s", and zero gives "-".
	 */
	public static String renderTime(int timeTicks) {
		String timeString;
		if(timeTicks==0) {
			timeString="-";
		} else { 
			timeString = mTimeFormat.format(timeTicks/60.0);
			timeString = timeString + "s";
		}
		return timeString;
	}
	
	public static String renderScore(int score) {
		return mNumberFormat.format(score);
	}
	
}
