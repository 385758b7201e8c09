package com.quavolia.racing.gamemodel;

import com.quavolia.racing.objects.NegotiateProcess;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameData;
import com.quavolia.racing.util.GooglePlayUtils;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.TeamUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

/**
 * 
 * Holds all the game model data needed to run the simulation aspect of the game:
 * races, teams, sponsors, the user's team and the season histories.
 * @see Driver
 */

public class GameModel implements Serializable {
	
	private static final long serialVersionUID = 0L;

	// *****************************************************************************************
	// Constructor
	// *****************************************************************************************

	/**
	 * Creates the GameModel. 
	 * @param seasonSet
	 * @param difficulty
	 * @param slot
	 * @param ga
	 * @param userTeamIndex
	 * @param totalRaces
	 * @param newTeam
	 * @param safetyCar
	 * @param tyreCompounds
	 */
	public GameModel( SeasonSet seasonSet, int difficulty, int slot, GameActivity ga, int userTeamIndex, int totalRaces, Team newTeam, boolean safetyCar, boolean tyreCompounds ) {
		
		mSafetyCar = safetyCar;
		mTyreCompounds = tyreCompounds;
		// The identity hash is captured once and stored, so hashCode() stays the same after
		// serialisation.
		mHashCode = super.hashCode();
		mTopDrivers = new ArrayList<Driver>();
		mSeason = 1;
		mSeasonSet = seasonSet;
		mRandom = new Random();
		mDifficulty = difficulty;
		mSlot = slot;
		mGA = ga;
		mSeasonOver = false;
		mRace = 0;

		// create the objects needed for a game model using loading functions
		mRaces = GameData.loadRaces( this );
		// Worked out against the full race list, before it is cut down. Float division: 10 of 14
		// races gives about 0.714, where int division would give 0.
		mRacesFraction = totalRaces / Float.valueOf( mRaces.length ); // fraction of full season
		Race[] tempRaceArray = new Race[totalRaces];
		// totalRaces must be between 0 and the full race count, or arraycopy throws.
		System.arraycopy( mRaces, 0, tempRaceArray, 0, totalRaces ); // shorten races array
		mRaces = tempRaceArray;

		// load teams and their drivers
		mTeams = GameData.loadTeams( mGA, this, getSeasonSet() );
		
		// apply custom team names
		for ( Team team : mTeams ) {
			TeamUtils.setTeamCustomName( mGA, mTeams, team, seasonSet.getYear() );
		}

		// load sponsors
		mSponsors = GameData.loadSponsors( mGA, mTeams, this, getSeasonSet() );
		
		// add custom/existing team to the teams list
		if ( newTeam != null ) {
			// add the new team to the array after creating a new larger array
			Team[] newTeamArray = Arrays.copyOf( mTeams, mTeams.length + 1 );
			// The custom team is appended after all loaded teams.
			newTeamArray[mTeams.length] = newTeam;
			mTeams = newTeamArray;
			// set the user's team
			mUserTeam = newTeam;
			// set the new Driver's GameModels to this one
			mUserTeam.getDriver( 0 ).setGameModel( this );
			mUserTeam.getDriver( 1 ).setGameModel( this );
			mUserTeam.resetDevelopment();
		}
		//
		// assign 1st Season Driver Targets
		RacingUtils.setPreSeasonTargets( 0, getTeams() );
		RacingUtils.sortTeams( this );
		
		// the user's sponsor is decided here because the pre-season targets have just been set
		if ( newTeam != null ) {
			// search list of possible sponsors for an available sponsor suited to user's target position
			SPONSOR_SEARCH: for ( int i = 0; i < mSponsors.length; i++ ) {
				// only if user has no sponsor assigned
				if ( newTeam.getCurrentSponsor() == null ) {
					// get values that we are looking for
					float adjustedStartPos = -0.25f + ( 1f / Float.valueOf( mTeams.length ) * newTeam.getSeasonTarget() );
					float sponsorStartPos = ( 1f / Float.valueOf( mSponsors.length ) * i );
					// is this sponsor already taken by a team?
					boolean alreadyChecked = false;
					ALREADY_CHECKED: for ( Team team : mTeams ) {
						if ( team.getCurrentSponsor() != null ) {
							Sponsor sponsor = team.getCurrentSponsor();
							if ( sponsor.equals( mSponsors[i] ) ) {
								alreadyChecked = true;
								break ALREADY_CHECKED;
							}
						}
					}
					// sponsor must be free and its position must reach the team's adjusted target
					if ( alreadyChecked == false && sponsorStartPos >= adjustedStartPos ) {
						newTeam.setCurrentSponsor( mSponsors[i] );
						break SPONSOR_SEARCH;
					}
				}
			}
		}
		
		// no custom team: use the existing team at the given index
		if ( newTeam == null ) {
			// userTeamIndex is used only when there is no custom team.
			mUserTeam = mTeams[userTeamIndex];
		}
		
		RacingUtils.ageAndSwapDrivers( this, false );
		
		RacingUtils.sendPreSeasonTargetsEmails( this );
		RacingUtils.sendUpgradeEmail( this, mUserTeam );

		// set driver timing and points values in race (first season)
		RacingUtils.refreshPositions( this );
		
		for ( Driver driver : getDrivers() ) {
			// add DriverSeason for the first season
			driver.addDriverSeason( this );
			driver.setSalary( TeamUtils.getSalary( driver, driver.getTeam(), driver.getDriverAgeModel().getCurrentAbility(), 0 ) );
			// one season contracts outside Pro
			if ( !mGA.isPro() ) {
				driver.setContractLength( 1 );
			}
		}
		
		// Must be set before refreshSeasonHistory. At 0, every season, the current one included,
		// would be compressed at once.
		mCompressAfter = 15; 
		
		mSeasonHistories = new ArrayList<ArrayList<DriverSeason>>();
		refreshSeasonHistory();
		
	}
	
	/**
	 * Appends each driver's current season record, then compresses every season whose index is
	 * below size - mCompressAfter. With 17 seasons and mCompressAfter 15, indexes 0 and 1 are
	 * compressed.
	 */
	private void refreshSeasonHistory() {
		// add current season and compress old seasons
		ArrayList<DriverSeason> seasonHistory = new ArrayList<DriverSeason>();
		for ( Driver driver : getDrivers() ) {
			// show driver at the current team for the new season
			driver.getCDS().setTeam( driver.getTeam() );
			seasonHistory.add( driver.getCDS() );
		}
		mSeasonHistories.add( seasonHistory );
		for ( int i = 0; i < mSeasonHistories.size(); i++ ) {
			// if reached x number of seasons
			if ( i < mSeasonHistories.size() - getCompressAfterSeasons() ) {
				ArrayList<DriverSeason> theseSeasonHistories = mSeasonHistories.get( i );
				for ( int j = 0; j < theseSeasonHistories.size(); j++ ) {
					// check it has not already compressed
					if ( !theseSeasonHistories.get( j ).isCompressed() ) {
						theseSeasonHistories.get( j ).compress();
					}
				}
			}
		}
	}
	
	// *****************************************************************************************
	// Methods with a large scale
	// *****************************************************************************************
	
	public ArrayList<Driver> getAllTopDrivers() {
		// generate list from mTopDrivers and current top drivers
		ArrayList<Driver> finalList = new ArrayList<Driver>();
		for ( Driver driver : mTopDrivers ) {
			finalList.add( driver );
		}
		for ( Driver driver : getDrivers() ) {
			if ( driver.getTotalChampionships() > 0 ) {
				finalList.add( driver );
			}
		}
		// sort by championships then wins in descending order
		Collections.sort( finalList, new Comparator<Driver>() {
			// Full ties return 0. Collections.sort is stable, so tied drivers keep list order,
			// stored top drivers first.
			public int compare( Driver o1, Driver o2 ) {
				int result = 0;
				if ( o1.getTotalChampionships() > o2.getTotalChampionships() ) {
					result = -1;
				} else if ( o1.getTotalChampionships() < o2.getTotalChampionships() ) {
					result = 1;
				} else if ( o1.getTotalWins() > o2.getTotalWins() ) {
					result = -1;
				} else if ( o1.getTotalWins() < o2.getTotalWins() ) {
					result = 1;
				}
				return result;
			}
		});
		return finalList;
	}
	
	
	public int getCompressAfterSeasons() {
		return mCompressAfter;
	}
	
	/**
	 * Difficulty of the entire game.
	 * @return int
	 */
	public int getDifficulty() {
		return mDifficulty;
	}

	/**
	 * Returns a Driver[] array of all <code>Driver</code>s from the <code>Team</code>s in <code>this.getTeams()</code>.
	 * @return	<code>Driver</code>[]
	 */
	public Driver[] getDrivers() {
		int total = 0;
		for ( Team team : mTeams ) {
			total += team.getTeamSize();
		}
		Driver[] drivers = new Driver[total];
		int counter = 0;
		// Each team adds its drivers 0 and 1, in team order.
		for ( Team team : mTeams ) {
			drivers[counter++] = team.getDriver( 0 );
			drivers[counter++] = team.getDriver( 1 );
		}
		return drivers;	
	}
	
	public GameActivity getGameActivity() {
		return mGA;
	}

	public Race getRace() {
		return mRaces[mRace];
	}
	
	public int getRaceIndex() {
		return mRace;
	}
	
	public Race[] getRaces() {
		return mRaces;
	}
	
		
	/**
	 * Fraction of full season set. For a 14 race season set to 10 will return 0.7142857142857143 which equals 10 / 14.
	 * @return float
	 */
	public float getRacesFraction() {
		return mRacesFraction;
	}

	public Random getRandom() {
		return mRandom;
	}
	
	public int getSeason() {
		return mSeason;
	}
	
	public ArrayList<DriverSeason> getSeasonHistories( int year ) {
		return mSeasonHistories.get( year );
	}
	
	public SeasonSet getSeasonSet() {
		return mSeasonSet;
	}
	
	public int getSeasonYear() {
		// Season 1 is the season set's own year; season 3 gives that year plus 2.
		return mSeasonSet.getYear() + mSeason - 1;
	}

	public int getSlot() {
		return mSlot;
	}
	
	public Sponsor[] getSponsors() {
		return mSponsors;
	}
	
	public Team[] getTeams() {
		return mTeams;
	}

	/**
	 * Returns the stored list of top Drivers.
	 * @return ArrayList 'mTopDrivers'
	 */
	public ArrayList<Driver> getTopDrivers() {
		return mTopDrivers;
	}

	public Team getUserTeam() {
		return mUserTeam;
	}
	
	@Override
	public int hashCode() {
		return mHashCode;
	}

	public boolean isSafetyCar() {
		return mSafetyCar;
	}
	
	public boolean isSeasonOver() {
		return mSeasonOver;
	}
	
	public boolean isTyreCompounds() {
		return mTyreCompounds;
	}
	
	public boolean needsDowngrade() {
		return mUserTeam.getDevelopment() <= -2;
	}
	
	public boolean needsUpgrade() {
		return mUserTeam.getDevelopment() >= 2;
	}
	
	/**
	 * Positions are refreshed first so end-of-season negotiation and emails see the final
	 * standings. On the last race mRace is not advanced, so getRace() stays in range.
	 */
	public void raceOver() {
		RacingUtils.refreshPositions( this );
		if ( getRaceIndex() == getRaces().length - 1 ) {
			// last race in season
			setSeasonOver( true );
			tryNegotiatingDrivers( false );
			RacingUtils.sendEndSeasonEmails( this );
			GooglePlayUtils.runEndOfGooglePlayServices( this );
		} else {
			// not last race, proceed to the next race
			mRace++;
			RacingUtils.ageAndSwapDrivers( this, false );
		}
	}
	
	/**
	 * Moves the game on to the next season.
	 */
	public void resetSeason() {
		
		// *****************************************************************************************
		// Car development and driver negotiation for the finished season
		// *****************************************************************************************
		
		TeamUtils.DevelopCars( this );
		
		// the negotiation email is created before the new drivers are copied in
		NegotiateProcess negotiateProcess = new NegotiateProcess( this, 0 );
		Email negotiateEmail = RacingUtils.getNegotiateDriversEmail( this, true, negotiateProcess.getNewTeamDrivers() );
		negotiateProcess.copyDrivers();
		
		for ( Team team : mTeams ) {
			// keep last season's car values
			team.setOldSpeed( team.getSpeed() );
			team.setOldCornering( team.getCornering() );
		}
		
		//
		// *****************************************************************************************
		// Time for new season:
		// *****************************************************************************************
		//

		// Increment the Season and reset the race index
		mSeason++;
		mSeasonOver = false;
		mRace = 0;

		for ( Team team : mTeams ) {
			team.reset();
			// reset drivers for the new season
			team.getDriver( 0 ).reset( this );
			team.getDriver( 1 ).reset( this );
			team.addEmail( negotiateEmail );
		}

		// need to reset sponsors for new season as well
		for ( Sponsor sponsor : mSponsors ) {
			sponsor.reset();
		}
		
		// find drivers for teams of drivers leaving
		RacingUtils.ageAndSwapDrivers( this, true );

		// assign Driver Targets to Teams
		RacingUtils.setPreSeasonTargets( mSeason - 1, getTeams() );
		
		RacingUtils.sortTeams( this );

		RacingUtils.sendPreSeasonTargetsEmails( this );
		
		RacingUtils.sendUpgradeEmail( this, mUserTeam );
		
		// reset driver timing and points value in race
		RacingUtils.refreshPositions( this );
		
		// Runs last, after drivers are swapped and teams sorted, so each new record takes the
		// driver's team for the coming season.
		refreshSeasonHistory();
		
	}

	public void saveGame() {
		mGA.saveGame( this );
	}
	
	public void setCompressAfterSeasons( int compressAfter ) {
		mCompressAfter = compressAfter;
	}

	/**
	 * Sets the GameActivity instance, which is not serialised.
	 * Also sets the index for the <code>Race</code>s of the season.
	 * @param ga
	 */
	public void setGameActivity( GameActivity ga ) {
		// Race indexes are rebuilt from array position, so a shortened season numbers its races 0
		// to totalRaces - 1.
		mGA = ga;
		// set each Race Index
		for ( int i = 0; i < mRaces.length; i++ ) {
			mRaces[i].setIndex( i );
		}
	}
	
	public void setSafetyCar( boolean safetyCar ) {
		mSafetyCar = safetyCar;
	}

	public void setSeasonOver( boolean b ) {
		mSeasonOver = b;
	}

	public void setTyreCompounds( boolean isTyreCompounds ) {
		mTyreCompounds = isTyreCompounds;
	}
	
	public void setUserTeam( Team mUserTeam ) {
		this.mUserTeam = mUserTeam;
	}

	public void tryNegotiatingDrivers( boolean force ) {
		// negotiation points roughly every fifth of the season
		int interval = mRaces.length / 5;
		// cannot mod by 0
		if ( interval == 0 ) {
			interval = 1;
		}
		// once always on last race
		if ( mRace % interval == 0 || getRaceIndex() == mRaces.length - 1 ) {
			NegotiateProcess negotiateProcess = new NegotiateProcess( this, 0 );
			RacingUtils.sendNegotiateDriversEmail( this, force, negotiateProcess.getNewTeamDrivers() );
		}
	}

	// *****************************************************************************************
	// Misc references
	// *****************************************************************************************

	public static final int LITE_SEASONS = 8;

	// *****************************************************************************************
	// Data
	// *****************************************************************************************

	private boolean mSafetyCar;
	private boolean mTyreCompounds;
	private int mHashCode;
	private Random mRandom;
	private int mDifficulty;
	private int mSlot; // the slot the game is saved in
	private transient GameActivity mGA; // not serialised, set again through setGameActivity
	private boolean mSeasonOver;
	private int mRace; // the current race
	private Race[] mRaces; // all the races in the season
	private Team[] mTeams; // team list stored with GameModel
	private Team mUserTeam; // current player team
	private int mSeason; // current season
	public SeasonSet mSeasonSet;
	private float mRacesFraction; // 0.25 for a mini season of 4 events from a 16 race season
	private Sponsor[] mSponsors;
	private ArrayList<Driver> mTopDrivers;
	//
	// season histories older than mCompressAfter seasons are compressed
	//
	private ArrayList<ArrayList<DriverSeason>> mSeasonHistories;
	private int mCompressAfter;
	
	public boolean b1 = false;

	public boolean b2 = false;
	
	public boolean b3 = false;
	
	public boolean b4 = false;
	
	public boolean b5 = false;
	
	public int intA;
	public int intB;
	public int intC;
	
	public static final int EASY = -1;
	public static final int NORMAL = 0;
	public static final int HARD = 1;

}
