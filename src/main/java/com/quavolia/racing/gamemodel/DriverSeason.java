package com.quavolia.racing.gamemodel;

import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.util.RacingUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 
 * Information held about a <code>Driver</code> in a season.<br>
 * <code>Race</code> results are added to mDriverSeasonRaces as they are run.
 * <br><br>Once a season is old enough the record is compressed: the per-race HashMap is replaced by a few primitive totals.
 * @see Driver
 *
 */
public class DriverSeason implements Serializable, Comparable<DriverSeason> {
	private static final long serialVersionUID = 0L;
	
	// these variables are only used for uncompressed records
	private Driver mD;
	private GameModel mGM;
	private Team mT;
	private HashMap<Integer, DriverSeasonRace> mDriverSeasonRaces; // holds positions per Race

	// these values replace the above once the record has been compressed
	private boolean mCompressed = false;
	private int mTotalRaces;
	private int mPoints;
	private int mPoles;
	private int mWins;
	private int mTotalPositions;
	private int mSeason; // The season this record is a part of
	private boolean mIsUserTeam;
	
	// target position per race index
	private HashMap<Integer, Integer> mTargets;
	
	/**
	 * A driver is cloned and a season stored only when a game model is given; with a null model mD
	 * stays null, mSeason stays 0 and the record is never flagged as the user's team.
	 */
	public DriverSeason( Driver driver, GameModel gameModel ) {
		if ( gameModel != null ) {
			try {
				mD = (Driver)driver.clone();
			} catch ( CloneNotSupportedException e ) {
				e.printStackTrace();
			}
			mSeason = gameModel.getSeason();
		}
		mGM = gameModel;
		mTargets = new HashMap<Integer, Integer>();
		mDriverSeasonRaces = new HashMap<Integer, DriverSeasonRace>();
		if ( mGM == null ) {
			mIsUserTeam = false;
		} else {
			mIsUserTeam = gameModel.getUserTeam().equals( driver.getTeam() );
		}
	}
	
	/**
	 * Targets are ignored once the record is compressed, since mTargets is then null.
	 */
	public void addTarget( Race race, int position ) {
		if ( !mCompressed ) {
			mTargets.put( race.getIndex(), position );
		}
	}

	/**
	 * Orders by points, then wins (both higher first), then by summed positions (lower first). Two
	 * drivers on 25 points with 2 and 1 wins rank the 2-win driver first. A full tie returns 0.
	 */
	@Override
	public int compareTo( DriverSeason ds ) {
		int result = 0;
		if ( this.getPoints() > ds.getPoints() ) {
			result = -1;
		} else if ( this.getPoints() < ds.getPoints() ) {
			result = 1;
		} else if ( this.getWins() > ds.getWins() ) {
			result = -1;
		} else if ( this.getWins() < ds.getWins() ) {
			result = 1;
		} else if ( this.getTotalPositions() < ds.getTotalPositions() ) {
			result = -1;
		} else if ( this.getTotalPositions() > ds.getTotalPositions() ) {
			result = 1;
		}
		return result;
	}
	
	/**
	 * Replace the per-race data with primitive totals to save storage space.
	 */
	public void compress() {
		// The totals must be read before mCompressed is set, because the getters only read the
		// per-race map while it is false. Setting the flag first would store the zero-initialised
		// fields.
		if ( !mCompressed ) {
			// totals are calculated from the per-race data before it is dropped
			mPoints = getPoints(); 
			mWins = getWins();
			mTotalPositions = getTotalPositions();
			mPoles = getPoles();
			mTotalRaces = mDriverSeasonRaces.size();
			mDriverSeasonRaces = null;
			mTargets = null;
			mCompressed = true;
		}
	}

	public Driver getDriver() {
		return mD;
	}
	
	/**
	 * Returns null after compress().
	 */
	public HashMap<Integer, DriverSeasonRace> getDriverSeasonRaces() {
		return mDriverSeasonRaces;
	}

	/**
	 * Calculate the points total for the driver based on positions recorded in the season.
	 * @return int
	 */
	public int getPoints() {
		int total = 0;
		if ( !mCompressed ) {
			for ( int raceIndex : mDriverSeasonRaces.keySet() ) {
				// The race position is converted to points by RacingUtils using the season set and
				// race index, so mGM must be set while uncompressed.
				int position = mDriverSeasonRaces.get( raceIndex ).racePosition;
				total += RacingUtils.getPoints( mGM.getSeasonSet(), position, raceIndex );
			}
		} else {
			total = mPoints;
		}
		return total;
	}

	public int getPoles() {
		int total = 0;
		if ( !mCompressed ) {
			for ( int raceIndex : getDriverSeasonRaces().keySet() ) {
				if ( getDriverSeasonRaces().get( raceIndex ).qualifyingPosition == 1 ) {
					total++;
				}
			}
		} else {
			total = mPoles;
		}
		return total;
	}
	
	public int getSeason() {
		return mSeason;
	}

	/**
	 * While uncompressed, addTarget must already have been called for this race, because unboxing
	 * a missing entry throws.
	 */
	public int getTarget( Race race ) {
		if ( !mCompressed ) {
			return mTargets.get( race.getIndex() ); 
		} else {
			// targets not available after DriverSeason compressed
			return 0;
		}
	}
	
	public HashMap<Integer, Integer> getTargets() {
		return mTargets;
	}
	
	public Team getTeam() {
		return mT;
	}

	public int getTotalPositions() {
		int total = 0;
		if ( !mCompressed ) {
			for ( int raceIndex : getDriverSeasonRaces().keySet() ) {
				// Positions of -1 are left out of the sum.
				if ( getDriverSeasonRaces().get( raceIndex ).racePosition != -1 ) {
					total += getDriverSeasonRaces().get( raceIndex ).racePosition;
				}
			}
		} else {
			total = mTotalPositions;
		}
		return total;
	}

	public int getTotalRaces() {
		int total = 0;
		if ( !mCompressed ) {
			total = getDriverSeasonRaces().size();
		} else {
			total = mTotalRaces;
		}
		return total;
	}

	public int getWins() {
		int wins = 0;
		if ( !mCompressed ) {
			for ( int raceIndex : mDriverSeasonRaces.keySet() ) {
				if ( mDriverSeasonRaces.get( raceIndex ).racePosition == 1 ) {
					wins++;
				}
			}
		} else {
			// use the stored total once compressed
			wins = mWins;
		}
		return wins;
	}
	
	public boolean isCompressed() {
		return mCompressed;
	}
	
	public boolean isUserTeam() {
		return mIsUserTeam;
	}
	
	public void setTeam( Team team ) {
		try {
			mT = (Team)team.clone();
		} catch ( CloneNotSupportedException e ) {
			e.printStackTrace();
		}
		// The user-team flag is worked out from the passed team through its first driver's game
		// model, before clear() runs on the stored driver and team.
		mIsUserTeam = team.getDriver( 0 ).getGameModel().getUserTeam().equals( team );
		// clear the stored copies
		mD.clear();
		mT.clear();
	}

}
