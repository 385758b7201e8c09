package com.quavolia.racing.gamemodel;

import android.annotation.SuppressLint;

import com.quavolia.racing.R;
import com.quavolia.racing.objects.Nation;
import com.quavolia.racing.ui.home.stats.TeamSeason;
import com.quavolia.racing.util.CoinUtils;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.SponsorUtils;
import com.quavolia.racing.util.TeamUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import org.andengine.util.color.Color;

/**
 * This class represents a team object to store team data within.
 */
@SuppressLint("UseSparseArrays")
public class Team implements Serializable, Cloneable, Comparable<Team> {

	/**
	 * This is to allow the class to be Serializable for save game.
	 */
	private static final long serialVersionUID = 0;

	public int intA;
	public int intB;
	public int intC;

	// The initial value for the value of the next car to begin with.
	private static final int NEXT_CAR_START = 0;

	// Backup of the coins for resetting the season.
	private int mBackUpCoins;

	// The coins held by the team.
	private int mCoins;

	// The current sponsor for the team.
	private Sponsor mCurrentSponsor;

	// The sponsor that the team are next with.
	private Sponsor mNextSponsor;

	// The position the team came at the end of the last season.
	private int mPosition;

	// The next car development progress.
	private int mNextCar = NEXT_CAR_START;

	// Random generator for the team.
	private Random mRandom;

	// The nation of the team.
	private Nation mNation;

	// The manager of the team.
	private Manager mManager;

	// The development activities for the team
	private int mDevelopment;

	// The emails for the team
	private Vector<Email> mEmails;

	// The name of the team.
	private String mName;

	// The original name of the team.
	private String mOriginalName;

	// Team size of the team.
	private int mTeamSize;

	// The drivers for the team.
	private Driver[] mDrivers;

	// The drivers for the team for the year ahead.
	private Driver[] mDriversNew;

	// The level of speed for the team.
	private int mSpeed;

	// The old level of speed of the team
	private int mOldSpeed;

	// The level of cornering for the team.
	private int mCornering;

	// The old level of cornering of the team.
	private int mOldCornering;

	// The level of mReliability for the team.
	private int mReliability;

	/**
	 * The color red of the team.
	 */
	private float mRed;

	/**
	 * The color green of the team.
	 */
	private float mGreen;

	/**
	 * The color blue of the team.
	 */
	private float mBlue;

	// A map of all the team targets for given seasons. The key is
	// the season, 0 represents the first season of the game.
	// The final entry is the current target.
	private HashMap<Integer, Integer> mTeamSeasonTargets;

	// The team position in the first (0) season.
	private int mFirstSeasonPosition;

	// The speed development progress.
	private Development mSpeedDevelopment;

	// The cornering development progress.
	private Development mCorneringDevelopment;

	// The mReliability development progress.
	private Development mReliabilityDevelopment;

	// The next car development progress.
	private NextCarDevelopment mNextCarDevelopment;

	/**
	 * Access driver with a given index 0 or 1.
	 */
	public Driver getDriver(final int pIndex) {
		// The index must be below the team size. Otherwise the array throws.
		return mDrivers[pIndex];
	}

	/**
	 * Get the index of a driver. 0 or 1, if the driver isn't the first driver
	 * then 1 is returned.
	 */
	public int getDriverIndex(final Driver pDriver) {
		// Drivers are matched with equals. Any driver not in slot 0 gets 1, even one that is not
		// on this team.
		if (mDrivers[0].equals(pDriver)) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Get the NEW index of a driver. 0 or 1, if the driver isn't the first new
	 * driver then 1 is returned.
	 */
	public int getDriverNewIndex(final Driver pDriver) {
		// Any driver not in new slot 0 gets 1, even one that is not signed for next season.
		if (mDriversNew[0].equals(pDriver)) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Set the index of a driver. 0 or 1.
	 */
	public void setDriverIndex(final Driver pDriver, final int pIndex) {
		mDrivers[pIndex] = pDriver;
	}

	/**
	 * Set the NEW index of a driver. 0 or 1.
	 */
	public void setDriverNewIndex(final Driver pDriver, final int pIndex) {
		mDriversNew[pIndex] = pDriver;
	}

	/**
	 * Creates an empty team with two driver slots.
	 */
	public Team() {
		// Gives a null nation, an empty name, two driver slots, zero stats and a black colour.
		this(null, "", 0, 2, 0, 0, 0, 0, 0, 0);
	}

	/**
	 * Constructor that initialises the object.
	 */
	public Team(final Nation pNation, final String pName, final int pFirstYearPosition,
			final int pTeamSize, final int pSpeed, final int pCornering,
			final int pReliability, final int pRed, final int pGreen,
			final int pBlue) {
		mRandom = new Random();
		mManager = new Manager();
		mNation = pNation;
		mDevelopment = 0;
		mEmails = new Vector<Email>();
		mName = pName;
		mOriginalName = pName;
		mTeamSize = pTeamSize;
		// Sized by team size, but points, wins, positions, speed factor and resetDevelopment read
		// or write only slots 0 and 1. The size must therefore be at least 2, and any further
		// drivers are ignored in the totals.
		mDrivers = new Driver[mTeamSize];
		mDriversNew = new Driver[mTeamSize];
		mSpeed = pSpeed;
		mOldSpeed = mSpeed;
		mCornering = pCornering;
		mOldCornering = mCornering;
		mReliability = pReliability;

		// Scales each 0-255 channel to the 0-1 range used by the AndEngine Color. For example, 255
		// becomes 1.0 and 128 becomes about 0.502.
		mRed = pRed / 255f;
		mGreen = pGreen / 255f;
		mBlue = pBlue / 255f;

		mTeamSeasonTargets = new HashMap<Integer, Integer>();

		mFirstSeasonPosition = pFirstYearPosition;

		mSpeedDevelopment = new Development(this, "Speed") {
			// Each anonymous development keeps a reference to this team and is saved with it.
			// Changing this UID stops existing saves from loading.
			private static final long serialVersionUID = 0L;

			@Override
			public int getValue() {
				return mSpeed;
			}

			@Override
			public void setValue(final int pValue) {
				mSpeed = pValue;
				// Reaches the game model through driver slot 0, so that slot must be filled before
				// any development value is set.
				TeamUtils.refreshRaceTargetEmails(mDrivers[0].getGameModel());
			}
		};

		mCorneringDevelopment = new Development(this, "Cornering") {
			private static final long serialVersionUID = 0L;

			@Override
			public int getValue() {
				return mCornering;
			}

			@Override
			public void setValue(final int pValue) {
				mCornering = pValue;
				TeamUtils.refreshRaceTargetEmails(mDrivers[0].getGameModel());
			}
		};

		mReliabilityDevelopment = new Development(this, "Reliability", 0.25f) {
			private static final long serialVersionUID = 0L;

			@Override
			public int getValue() {
				return mReliability;
			}

			@Override
			public void setValue(final int pValue) {
				mReliability = pValue;
				TeamUtils.refreshRaceTargetEmails(mDrivers[0].getGameModel());
			}
		};

		mNextCarDevelopment = new NextCarDevelopment(this,
				"Next Seasons Car Development Progress") {
			private static final long serialVersionUID = 0L;

			@Override
			public int getValue() {
				return mNextCar;
			}

			@Override
			public void setValue(final int pValue) {
				// Unlocks only when the value lands exactly on the maximum for the user's team.
				// Jumping past the maximum does not unlock it.
				if ((pValue == getMaxValue())
						&& Team.this.equals(Team.this.getDriver(0).getGameModel()
								.getUserTeam())) {
					Team.this.getDriver(0).getGameModel().getGameActivity()
							.unlock(R.string.achievement_exceptional);
				}
				mNextCar = pValue;
			}
		};

		// Must run after all four development objects exist, because it dereferences each of them.
		raceResetDevelopmentValues();
	}

	/**
	 * Release memory resources.
	 */
	public void clear() {
		// Once cleared, any method that touches drivers, emails or developments throws
		// NullPointerException.
		mDrivers = null;
		mEmails = null;
		mSpeedDevelopment = null;
		mCorneringDevelopment = null;
		mReliabilityDevelopment = null;
		mNextCarDevelopment = null;
	}

	/**
	 * This method adds the passed in value to the team's cornering.
	 */
	public void addCornering(final int pAdd) {
		mCornering = mCornering + pAdd;
	}

	/**
	 * This method adds a point to the teams development methods.
	 */
	public void addDevelopment() {
		mDevelopment = mDevelopment + 1;
	}

	/**
	 * This method adds a driver to the team.
	 */
	public void addDriver(final Driver pDriver) {
		pDriver.setTeam(this);
		boolean success = false;
		// Fills the first empty slot. If every slot is taken the driver is not added, although
		// setTeam has already pointed it at this team.
		for (int i = 0; (i < mDrivers.length) && (success == false); i++) {
			if (mDrivers[i] == null) {
				mDrivers[i] = pDriver;
				success = true;
			}
		}
	}

	/**
	 * This method adds the passed in email to this team.
	 */
	public void addEmail(final Email pEmail) {
		mEmails.add(pEmail);
	}

	/**
	 * This method adds the passed in email to the team if it is the user's team.
	 */
	public void addEmail(final Email pEmail, final GameModel pGameModel) {
		// Only the user's team, matched by name, stores emails. Emails for other teams are
		// dropped.
		if (this.equals(pGameModel.getUserTeam())) {
			mEmails.add(pEmail);
		}
	}

	/**
	 * This method adds the passed in value to the team's speed.
	 */
	public void addSpeed(final int pAdd) {
		mSpeed = mSpeed + pAdd;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Object.clone is shallow. The copy shares the driver arrays, email vector, target map and
		// development objects, and those developments still write to the original team.
		return super.clone();
	}

	/**
	 * Orders teams by points, then total positions, then season target, then
	 * wins. A better team comes first.
	 */
	@Override
	public int compareTo(final Team pTeam) {
		// A lower total of positions and a lower season target rank higher. When every criterion
		// ties, the result is 0.
		int result = 0;

		if (this.getPoints() > pTeam.getPoints()) {
			result = -1;
		} else if (this.getPoints() < pTeam.getPoints()) {
			result = 1;
		} else if (this.getTotalPositions() < pTeam.getTotalPositions()) {
			result = -1;
		} else if (this.getTotalPositions() > pTeam.getTotalPositions()) {
			result = 1;
		} else if (this.getSeasonTarget() < pTeam.getSeasonTarget()) {
			result = -1;
		} else if (this.getSeasonTarget() > pTeam.getSeasonTarget()) {
			result = 1;
		} else if (this.getWins() > pTeam.getWins()) {
			result = -1;
		} else if (this.getWins() < pTeam.getWins()) {
			result = 1;
		}

		return result;
	}

	/**
	 * This method gets whether this team is the same as the passed in team or
	 * not, by comparing names.
	 */
	@Override
	public boolean equals(final Object pObject) {
		boolean success = false;
		if (pObject instanceof Team) {
			Team team = (Team) pObject;
			// Equality rests on the current name only, so renaming a team changes which teams it
			// equals.
			success = this.getName().equals(team.getName());
		}
		return success;
	}

	/**
	 * This method gets the coins held by the team.
	 */
	public int getCoins() {
		return mCoins;
	}

	/**
	 * This method gets the color of this team.
	 */
	public Color getColor() {
		// A new Color is built on each call, so changing it does not change the team.
		return new Color(mRed, mGreen, mBlue);
	}

	/**
	 * This method gets the level of cornering that the team displays.
	 */
	public int getCornering() {
		return mCornering;
	}

	/**
	 * This method gets the cornering development progress.
	 */
	public Development getCorneringDevelopment() {
		return mCorneringDevelopment;
	}

	/**
	 * This method gets the current sponsor for the team.
	 */
	public Sponsor getCurrentSponsor() {
		return mCurrentSponsor;
	}

	/**
	 * This method gets the development activities selected for the team.
	 */
	public int getDevelopment() {
		return mDevelopment;
	}

	/**
	 * This method gets the drivers for the team.
	 */
	public Driver[] getDrivers() {
		return mDrivers;
	}

	/**
	 * This method gets the drivers for the team for the year ahead.
	 */
	public Driver[] getDriversNew() {
		return mDriversNew;
	}

	/**
	 * This method returns the mEmails for the team.
	 */
	public Vector<Email> getEmails() {
		return mEmails;
	}

	/**
	 * Get the first season team position.
	 */
	public int getFirstSeasonPosition() {
		return mFirstSeasonPosition;
	}

	/**
	 * This method gets the amount of coins the team received for a season based
	 * on their position from the previous season. The season is the season
	 * funding is needed for.
	 */
	public int getFundingCoins(final GameModel pGameModel, final int pSeason) {
		// Uses the same offset as getTeamPosition. Funding for season 1 comes from the first
		// season position, and funding for season 2 from the standings at index 0.
		final int position = privateGetTeamPosition(pGameModel, pSeason - 2);
		return CoinUtils.getFunding(position, pGameModel.getTeams().length);
	}

	/**
	 * Get the manager of the team.
	 */
	public Manager getManager() {
		return mManager;
	}

	/**
	 * This method gets the name of the team.
	 */
	public String getName() {
		return mName;
	}

	/**
	 * This method gets the Nation of the team.
	 */
	public Nation getNation() {
		return mNation;
	}

	/**
	 * This method gets the next car development progress.
	 */
	public NextCarDevelopment getNextCarDevelopment() {
		return mNextCarDevelopment;
	}

	/**
	 * This method gets the next sponsor for the team.
	 */
	public Sponsor getNextSponsor() {
		return mNextSponsor;
	}

	/**
	 * This method gets the old level of cornering that the team displays.
	 */
	public int getOldCornering() {
		return mOldCornering;
	}

	/**
	 * This method gets the old level of speed that the team displays.
	 */
	public int getOldSpeed() {
		return mOldSpeed;
	}

	/**
	 * This method gets the name of the team is had when it first received its
	 * name.
	 */
	public String getOriginalName() {
		return mOriginalName;
	}

	/**
	 * This method gets the teams points they received for one or more season.
	 */
	public int getPoints() {
		// Both driver slots must be filled, or this throws.
		return getDriver(0).getPoints() + getDriver(1).getPoints();
	}

	/**
	 * This method is used to get the position of the team from the last
	 * season.
	 */
	public int getPosition() {
		return mPosition;
	}

	/**
	 * Gets the random generator of the team.
	 */
	public Random getRandom() {
		return mRandom;
	}

	/**
	 * This method gets the level of mReliability that the team displays.
	 */
	public int getReliability() {
		return mReliability;
	}

	/**
	 * This method gets the mReliability development progress.
	 */
	public Development getReliabilityDevelopment() {
		return mReliabilityDevelopment;
	}

	/**
	 * Get the current season target for this team, or 0 if none is set.
	 */
	public int getSeasonTarget() {
		// Uses size()-1 as the key, so targets must be stored under every season from 0 upward
		// with no gaps. With keys 0, 1 and 2 this reads season 2. A gap makes get return null, and
		// unboxing that throws NullPointerException.
		return (mTeamSeasonTargets.size() == 0) ? 0 : mTeamSeasonTargets
				.get(mTeamSeasonTargets.size() - 1);
	}

	/**
	 * Get the season target for this team for the given season.
	 */
	public int getSeasonTarget(final int year) {
		// A season with no stored target gives null, and unboxing it throws NullPointerException.
		return mTeamSeasonTargets.get(year);
	}

	/**
	 * This method gets the level of speed that the team displays.
	 */
	public int getSpeed() {
		return mSpeed;
	}

	/**
	 * This method gets the speed development progress.
	 */
	public Development getSpeedDevelopment() {
		return mSpeedDevelopment;
	}

	/**
	 * This method gets the team and drivers, average, speed factor.
	 */
	public float getTeamAndDriverRaceSpeedFactor() {
		// Plain average of the two drivers' factors.
		return (getDriver(0).getTeamAndDriverRaceSpeedFactor() + getDriver(1)
				.getTeamAndDriverRaceSpeedFactor()) / 2f;
	}

	/**
	 * This methodd gets the team position depending on the season give. The
	 * season is the current season, the previous season is counted for the
	 * position.
	 */
	public int getTeamPosition(final GameModel pGameModel, final int pSeason) {
		// Subtracts 2, so season 1 maps to -1 and reads the first season position. Season 3 reads
		// the standings stored for season 0-based index 1.
		return privateGetTeamPosition(pGameModel, pSeason - 2);
	}

	/**
	 * This method gets the team race speed factor, it translates the level data
	 * (speed and cornering) to the speed to use for racing with. The old
	 * boolean allows choice of old or new team data.
	 */
	public float getTeamRaceSpeedFactor(final boolean pOld) {
		// With both multipliers at 10 the result is the mean of speed and cornering. Speed 6 and
		// cornering 4 give (60 + 40) / 20 = 5.0.
		return getTeamRaceSpeedFactor(pOld, 10, 10);
	}

	/**
	 * This method gets the team race speed factor, it translates the level data
	 * (speed and cornering) to the speed to use for racing with. The old
	 * boolean allows choice of old or new team data.
	 */
	public float getTeamRaceSpeedFactor(final boolean pOld, final int pMS,
			final int pMC) {
		// The products are computed as ints before being stored as a float. The division by 20 is
		// then done in float, so halves survive.
		final float factor = ((pOld ? getOldSpeed() : getSpeed()) * pMS)
				+ ((pOld ? getOldCornering() : getCornering()) * pMC);
		return factor / 20;
	}

	/**
	 * This method gets the teams team size.
	 */
	public int getTeamSize() {
		return mTeamSize;
	}

	/**
	 * This method total positions the team received for one or more season.
	 */
	public int getTotalPositions() {
		return getDriver(0).getTotalPositions() + getDriver(1).getTotalPositions();
	}

	/**
	 * This method gets the unread mEmails for the team.
	 */
	public int getUnreadEmailsSize() {
		int unreadEmails = 0;
		for (final Email email : mEmails) {
			if (email.getRead() == false) {
				unreadEmails++;
			}
		}
		return unreadEmails;
	}

	/**
	 * This method get the teams wins they received for one or more season.
	 */
	public int getWins() {
		return getDriver(0).getWins() + getDriver(1).getWins();
	}

	/**
	 * This method returns tell the user if there is enough development points
	 * to perform the down grade.
	 */
	public boolean isDowngradeAvailable() {
		// Available only at exactly -2. A value below that offers neither a downgrade nor an
		// upgrade.
		return mDevelopment == -2;
	}

	/**
	 * This method returns tell the user if there is enough development points
	 * to perform the upgrade.
	 */
	public boolean isUpgradeAvailable() {
		// Available only at exactly +2. A value above that offers no upgrade.
		return mDevelopment == 2;
	}

	/**
	 * This method resets the development values for a race.
	 */
	public void raceResetDevelopmentValues() {
		mSpeedDevelopment.raceReset();
		mCorneringDevelopment.raceReset();
		mReliabilityDevelopment.raceReset();
		mNextCarDevelopment.raceReset();
	}

	/**
	 * This method removes a point from the teams development methods.
	 */
	public void removeDevelopment() {
		mDevelopment = mDevelopment - 1;
	}

	/**
	 * This method resets the team for a new season.
	 */
	public void reset() {
		// resetDevelopment takes the coin backup before mCoins is zeroed, so restoreBackup brings
		// back the coins held before this reset, not 0.
		resetDevelopment();
		mCoins = 0;
		// The next sponsor must be promoted before it is cleared on the following line.
		setCurrentSponsor(getNextSponsor());
		// A null game model is passed safely here only because the email is sent just for a
		// non-null sponsor.
		setNextSponsor(null, null);
		mEmails = new Vector<Email>();
	}

	/**
	 * This method resets the new drivers and the development progress.
	 */
	public void resetDevelopment() {
		/*
		 * Reset the drivers for the year ahead.
		 */
		mDriversNew[0] = null;
		// Assumes at least two new-driver slots, or the array throws.
		mDriversNew[1] = null;

		/*
		 * Reset development points.
		 */
		mSpeedDevelopment.seasonReset();
		mCorneringDevelopment.seasonReset();
		mReliabilityDevelopment.seasonReset();
		mNextCarDevelopment.seasonReset();
		// The backup is taken after the season reset, so restoreBackup returns to the
		// start-of-season values.
		setBackupDevelopmentValues();
		mNextCar = NEXT_CAR_START;
	}

	/**
	 * Restore the development values and coins from the back up.
	 */
	public void restoreBackup() {
		mSpeedDevelopment.restoreBackUp();
		mCorneringDevelopment.restoreBackUp();
		mReliabilityDevelopment.restoreBackUp();
		mNextCarDevelopment.restoreBackUp();
		mCoins = mBackUpCoins;
	}

	/**
	 * This method backs up the current development values and coins.
	 */
	public void setBackupDevelopmentValues() {
		mSpeedDevelopment.backUp();
		mCorneringDevelopment.backUp();
		mReliabilityDevelopment.backUp();
		mNextCarDevelopment.backUp();
		mBackUpCoins = mCoins;
	}

	/**
	 * This method sets the coins held by the team.
	 */
	public void setCoins(final int pCoins) {
		mCoins = pCoins;
	}

	/**
	 * This method sets the color of this team.
	 */
	public void setColor(final int pColor) {
		// Only the red, green and blue channels are kept. Any alpha in pColor is dropped.
		mRed = android.graphics.Color.red(pColor) / 255f;
		mGreen = android.graphics.Color.green(pColor) / 255f;
		mBlue = android.graphics.Color.blue(pColor) / 255f;
	}

	/**
	 * This method sets the level of cornering that the team displays.
	 */
	public void setCornering(final int pCornering) {
		mCornering = pCornering;
	}

	/**
	 * This method sets the current sponsor for the team.
	 */
	public void setCurrentSponsor(final Sponsor pSponsor) {
		mCurrentSponsor = pSponsor;
	}

	/**
	 * Set the first season team position.
	 */
	public void setFirstSeasonPosition(final int pFirstSeasonPosition) {
		mFirstSeasonPosition = pFirstSeasonPosition;
	}

	/**
	 * This method sets the manager of this team.
	 */
	public void setManager(final Manager pManager) {
		mManager = pManager;
	}

	/**
	 * This method sets the name of the team.
	 */
	public void setName(final String pName) {
		mName = pName;
	}

	/**
	 * This method sets the next sponsor and sends the next sponsor email if the
	 * sponsor is not null.
	 */
	public void setNextSponsor(final GameModel pGameModel,
			final Sponsor pNextSponsor) {
		mNextSponsor = pNextSponsor;
		if (mNextSponsor != null) {
			SponsorUtils.sendNextSponsorEmail(pGameModel, this);
		}
	}

	/**
	 * This method sets the old level of cornering of the team.
	 */
	public void setOldCornering(final int pOldCornering) {
		mOldCornering = pOldCornering;
	}

	/**
	 * This method sets the old level of speed of the team.
	 */
	public void setOldSpeed(final int pOldSpeed) {
		mOldSpeed = pOldSpeed;
	}

	/**
	 * This method set the position of the team from the last season.
	 */
	public void setPosition(final int pPosition) {
		mPosition = pPosition;
	}

	/**
	 * This method sets the mReliability that the team displays.
	 */
	public void setReliability(final int pReliability) {
		mReliability = pReliability;
	}

	/**
	 * This method sets the target for the team for the given season.
	 */
	public void setSeasonTarget(final int pSeason, final int pTarget) {
		// A second call for the same season replaces the earlier target.
		mTeamSeasonTargets.put(pSeason, pTarget);
	}

	/**
	 * This method sets the level of speed that the team displays.
	 */
	public void setSpeed(final int pSpeed) {
		mSpeed = pSpeed;
	}

	@Override
	public String toString() {
		return mName;
	}

	/**
	 * Gets the team's position in the given season, or the first season
	 * position when the season is -1.
	 */
	private int privateGetTeamPosition(final GameModel pGameModel,
			final int pSeason) {
		// Stays 1 when the team is not found in the season list. The loop does not stop early, so
		// the last name match wins.
		int position = 1;
		// -1 means no recorded season precedes the requested one.
		if (pSeason == -1) {
			position = mFirstSeasonPosition;
		} else {
			final ArrayList<TeamSeason> teams = RacingUtils.getTeamSeasons(pGameModel,
					pSeason);
			// Sorts the returned list in place by TeamSeason's own ordering. The index plus one is
			// the 1-based position.
			Collections.sort(teams);
			for (int i = 0; i < teams.size(); i++) {
				if (teams.get(i).getTeam().equals(this)) {
					position = i + 1;
				}
			}
		}
		return position;
	}
}
