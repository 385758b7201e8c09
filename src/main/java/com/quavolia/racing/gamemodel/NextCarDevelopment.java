/*
 * Development for the next car with a level from 0 to 4. Each level maps to a text label and to a
 * limit taken from COINS, and seasonReset sets the level back to 0 before running the superclass
 * reset.
 */
package com.quavolia.racing.gamemodel;

// upgrade levels for the next car, reset each season
public abstract class NextCarDevelopment extends Development {
	
	private static final long serialVersionUID = 0L;
	
	public NextCarDevelopment( Team team, String name ) {
		super( team, name );
	}
	
	/**
	 * Values of 0 or below give "None" and values of 4 or above give "Exceptional".
	 */
	public static String getDescription( int level ) {
		String description = "";
		if ( level <= 0 ) {
			description = "None";
		} else if ( level >= 4 ) {
			description = "Exceptional";
		} else {
			switch ( level ) {
				case 1:
					description = "Low";
					break;
				case 2:
					description = "Normal";
					break;
				case 3:
					description = "High";
					break;
			}
		}
		return description;
	}
	
	@Override
	public int getLimit() {
		return getLimit( getValue() );
	}

	@Override
	public int getLimit( float value ) {
		int limit = 0;
		// The value is rounded first, so 2.6 becomes 3 and returns COINS[3], which is 200. Any
		// other rounded value, negatives included, falls to COINS[4].
		switch ( Math.round( value ) ) {
		case 0:
			limit = NextCarDevelopment.COINS[0];
			break;
		case 1:
			limit = NextCarDevelopment.COINS[1];
			break;
		case 2:
			limit = NextCarDevelopment.COINS[2];
			break;
		case 3:
			limit = NextCarDevelopment.COINS[3];
			break;
		default: 
			limit = NextCarDevelopment.COINS[4];
			break;
		}
		return limit;
	}

	@Override
	public int getMaxValue() {
		return 4;
	}

	@Override
	public boolean isAvailable( GameModel gameModel ) {
		// Next car always available
		return true;
	}

	@Override
	public void seasonReset() {
		// The level is zeroed first so that the superclass reset runs with level 0.
		setValue( 0 );
		super.seasonReset();
	}
	
	public static final int[] COINS = new int[] {
		25, 50, 100, 200, 100000
	};
	
}
