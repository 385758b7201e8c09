/*
 * Enumerates eight driver traits, each with an order number, a positive or negative flag and a
 * display name. A single cached list of the constants and one shared Random let getRandomTrait
 * pick any trait, good or bad, with equal chance. toString gives the display name rather than the
 * constant name.
 */
package com.quavolia.racing.gamemodel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public enum DriverTrait implements Serializable {

	/**
	 * Wet weather specialist
	 */
	WET_WEATHER( 1, true, "Rain Master" ),

	/**
	 * Strong over a single lap
	 */
	HOT_LAP( 2, true, "Hot Lap Pro" ),

	/**
	 * Good at overtaking
	 */
	OVERTAKING( 3, true, "Overtake King" ),

	/**
	 * Less tyre wear
	 */
	TYRES( 4, true, "Tyre Saver" ),

	/**
	 * Consistent driver
	 */
	CONSISTENT( 5, true, "Consistent" ),

	/**
	 * Great starter
	 */
	STARTER( 6, true, "Great Starter" ),

	/**
	 * Inconsistent driver
	 */
	INCONSISTENT( 7, false, "Inconsistent" ),

	/**
	 * Dangerous driver
	 */
	CRASH( 8, false, "Dangerous" );

	// *****************************************************************************************
	// Variables and static
	// *****************************************************************************************

	private static final long serialVersionUID = 0L;
	/**
	 * Built once from values(), so list index i matches each constant's ordinal.
	 */
	private static final List<DriverTrait> VALUES = Collections.unmodifiableList( Arrays.asList( values() ) );
	private static final int SIZE = VALUES.size();
	private static final Random RANDOM = new Random();

	private int mOrder; // i.e. HOT_LAP(2) is trait number 2
	private String mName; // "Hot Lap Pro"
	private boolean mPositive;

	// *****************************************************************************************
	// Constructor and methods
	// *****************************************************************************************

	DriverTrait( int order, boolean positive, String name ) {
		mOrder = order;
		mPositive = positive;
		mName = name;
	}

	/**
	 * nextInt(SIZE) returns 0 to 7, so each of the eight traits, negative ones included, has a one
	 * in eight chance.
	 */
	public static DriverTrait getRandomTrait() {
		return VALUES.get( RANDOM.nextInt( SIZE ) );
	}

	public String getName() {
		return mName;
	}

	/**
	 * This number starts at 1 and differs from ordinal(): HOT_LAP gives 2 here but ordinal 1.
	 */
	public int getNumber() {
		return mOrder;
	}

	public boolean isPositive() {
		return mPositive;
	}

	@Override
	public String toString() {
		return mName;
	}

}
