/*
 * Holds one driver's identity, contract terms, greed and loyalty, traits and career record, and
 * links to a DriverAgeModel that supplies age and ability. Results for each season live in a list
 * of DriverSeason objects, and the last entry counts as the current season, so reset must add a
 * season before any per-race call. Equality rests on a hash code fixed at construction and kept by
 * clone, so a snapshot copy stored as a relation still matches the live driver. Speed and
 * peak-ability figures blend the team's numbers with the age model's current ability.
 */
package com.quavolia.racing.gamemodel;

import android.util.Log;

import com.quavolia.racing.objects.Nation;
import com.quavolia.racing.racemodel.MozRandom;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.util.RacingUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * 
 * 
 * CENTRAL CLASS FOR DRIVER RELATED INFO
 * 
 */
public class Driver implements Serializable, Cloneable, Comparable<Driver> {

	public static final int MAX_STAT = 20; 
	private static final long serialVersionUID = 0L;
	private ArrayList<DriverSeason> mDriverSeasons;
	private boolean mGenerated;
	private String mName;
	private String mOriginalName;
	private ArrayList<DriverTrait> mTraits;
	private Nation mNation;
	private Team mTeam;
	private int mSalary;
	private int mNewSalary;
	private int mNewContract;
	private int mNumber;
	private DriverAgeModel mAM;
	private int mContractLength;
	private int mRetiredYear = 0;

	private String mShortName;
	private String mOriginalShortName;
	private int mTotalChampionships;

	private int mStartSeason;
	private GameModel mGM;
	private int mStartWins;

	private ArrayList<Driver> mDriverRels;
	private ArrayList<Team> mTeamRels;

	private int mPosition;

	/**
	 * Captures the identity hash once; Object.clone copies this field, so a clone reports the same
	 * hashCode and equals the original.
	 */
	private int mHashCode = super.hashCode();
	/**
	 * Field initializers run before any constructor body, so this seeded generator is ready when
	 * greed and loyalty are drawn, and a given identity hash always yields the same draws.
	 */
	private Random mRandom = new Random(mHashCode);

	private int mStartRaces;
	private int mGreed;
	private int mLoyalty;


	public int intA;
	public int intB;
	public int intC;

	/**
	 * Generated placeholder driver: no names, number -1, one-season contract, and -1 for greed and
	 * loyalty so that both are drawn at random.
	 */
	public Driver(GameModel gm, DriverAgeModel am) {
		this(true, gm, Nation.BRITAIN, "", "", -1, am, 1, -1, -1, 0, 0, 0);

	}

	public Driver(boolean bGenerated, GameModel gm, Nation nation, String shortname, String name, int number, DriverAgeModel am, int contractlength, int greed, int loyalty, int numRaces, int numWins, int numTitles) {		
		this(bGenerated, gm, nation, shortname, name, number, am, contractlength, greed, loyalty, numRaces, numWins, numTitles, new ArrayList<DriverTrait>(),  new ArrayList<Team>(), new ArrayList<Driver>());
	}

	/**
	 * Precondition: numTraits must not exceed the number of traits that can coexist, or the outer
	 * loop never ends, because the draw below retries until it finds a new trait.
	 */
	public Driver(boolean bGenerated, GameModel gm, Nation nation, String shortname, String name, int number, DriverAgeModel am, int contractlength, int greed, int loyalty, int numRaces, int numWins, int numTitles, int numTraits) {
		this(bGenerated, gm, nation, shortname, name, number, am, contractlength, greed, loyalty, numRaces, numWins, numTitles, new ArrayList<DriverTrait>(),  new ArrayList<Team>(), new ArrayList<Driver>());

		//GENERATE DRIVER TRAITS, NEVER BOTH CONSISTENT AND INCONSISTENT
		while  (mTraits.size() < numTraits) {
			DriverTrait dt = null;
			// The draw is rejected if the trait is already held or would pair CONSISTENT with
			// INCONSISTENT.
			do {
				dt = DriverTrait.getRandomTrait();

			} while (mTraits.contains(dt) 
					|| ((dt == DriverTrait.CONSISTENT) && mTraits.contains(DriverTrait.INCONSISTENT))
					|| ((dt == DriverTrait.INCONSISTENT) && mTraits.contains(DriverTrait.CONSISTENT)));

			mTraits.add(dt);
		}

		orderTraits();
	}

	public Driver(boolean bGenerated, GameModel gm, Nation nation, String shortname, String name, int number, DriverAgeModel am, int contractlength, int greed, int loyalty, int numRaces, int numWins, int numTitles, ArrayList<DriverTrait> traits) {
		this (bGenerated, gm, nation, shortname, name, number, am, contractlength, greed, loyalty, numRaces, numWins, numTitles, traits, new ArrayList<Team>(), new ArrayList<Driver>());
	}

	public Driver(boolean bGenerated, GameModel gm, Nation nation, String shortname, String name, int number, DriverAgeModel am, int contractlength, int greed, int loyalty, int numRaces, int numWins, int numTitles, ArrayList<Team> teamRels,  ArrayList<Driver> driverRels) {		
		this(bGenerated, gm, nation, shortname, name, number, am, contractlength, greed, loyalty, numRaces, numWins, numTitles, new ArrayList<DriverTrait>(), teamRels, driverRels);
	}

	public Driver(boolean bGenerated, GameModel gm, Nation nation, String shortname, String name, int number, DriverAgeModel am, int contractlength, int gr, int loy, int numRaces, int numWins, int numTitles, ArrayList<DriverTrait> traits, ArrayList<Team> teamRels,  ArrayList<Driver> driverRels) {

		mTeamRels = teamRels;

		mDriverRels = driverRels;

		mGenerated = bGenerated; 

		mGM = gm;
		mStartSeason = 0;
		if (mGM != null) {
			mStartSeason = mGM.getSeason();
		}

		// A null trait list becomes an empty one, so orderTraits and callers can always sort and
		// iterate it.
		mTraits = traits == null ? new ArrayList<DriverTrait>() : traits;
		mNation = nation;
		mTotalChampionships = numTitles;
		mNumber = number;
		mShortName = shortname;
		mOriginalShortName = shortname;
		mName = name;
		mOriginalName = name;
		mTeam = null;
		mContractLength = contractlength;


		//CHECK FOR GREED / LOYALTY VALES SENT IN
		//OTHERWISE RANDOM
		mLoyalty = loy == -1 ? mRandom.nextInt(21) : loy;
		mGreed = gr == -1 ? mRandom.nextInt(21) : gr;

		mStartWins = numWins;
		mStartRaces = numRaces;

		// mTeam is already null at this point, so the ability refresh run by setDriverAgeModel
		// sends no improvement or decline emails for a new driver.
		setDriverAgeModel(am);
		mDriverSeasons = new ArrayList<DriverSeason>();

		orderTraits();


	}

	public void addChampionship() {
		mTotalChampionships ++;
	}

	/**
	 * Stores a snapshot of d only if no equal driver is held; because clones keep the hash code, a
	 * second call with the same driver returns false.
	 */
	public boolean addDriverRels(Driver d) {
		boolean blnAdded = false;
		if (!mDriverRels.contains(d)) {

			// Driver implements Cloneable, so super.clone does not throw here; the copy is
			// shallow.
			try {
				d = (Driver) d.clone();
			} catch (CloneNotSupportedException e) {
				Log.e(e.getStackTrace().toString(), "");					
			}

			//REMOVE THE SEASONS TAKEN!!
			d.clear();
			// The clone was cleared, so the stored relation has no team, seasons or traits, while
			// the original keeps its own.
			mDriverRels.add(d);


			blnAdded = true;
		}
		return blnAdded;
	}

	public void addDriverSeason(GameModel gm) {

		mDriverSeasons.add(new DriverSeason(this, gm));
	}

	/**
	 * Like addTarget and getTarget, this needs at least one season, since getCDS reads the last
	 * list entry.
	 */
	public void addDriverSeasonRace(Race r, DriverSeasonRace dsr) {

		DriverSeason cds = getCDS();
		cds.getDriverSeasonRaces().put(r.getIndex(), dsr);

	}

	public void addTarget(Race r, int target) {

		DriverSeason cds = getCDS();
		cds.addTarget(r, target);

	}

	public boolean addTeamRels(Team t) {
		boolean blnAdded = false;
		if (!mTeamRels.contains(t)) {

			try {
				t = (Team)t.clone();
			} catch (CloneNotSupportedException e) {
				Log.e(e.getStackTrace().toString(), "");					
			}

			t.clear();
			mTeamRels.add(t);

			blnAdded = true;
		}
		return blnAdded;
	}

	/**
	 * After this, every method that uses seasons or traits throws on this object; it is meant only
	 * for relation snapshots.
	 */
	public void clear() {
		//REMOVE DRIVERREL BAGGAGE
		mTeam = null;
		mDriverSeasons = null;
		mTraits = null;

	}

	@Override
	protected Object clone() throws CloneNotSupportedException {

		return super.clone();

	}

	/**
	 * Orders by points, highest first, then by wins; for example, 12 points against 9 gives -1, so
	 * the 12-point driver sorts ahead. It returns 0 whenever this driver has no seasons, whatever
	 * the other driver has.
	 */
	@Override
	public int compareTo(Driver another) {
		int intReturn = 0;
		if (mDriverSeasons.size() == 0) {
			//nothing
		} else if (getPoints() > another.getPoints()) {
			intReturn = -1;
		} else if (getPoints() < another.getPoints())  {
			intReturn = 1;
		} else if (getWins() > another.getWins()) {
			intReturn = -1;
		} else if (getWins() < another.getWins())  {
			intReturn = 1;
		}
		return intReturn;
	}

	/**
	 * Compares by hash code only, so a driver and its clones are equal; a null argument gives
	 * false, and a non-Driver argument throws ClassCastException at the cast.
	 */
	@Override
	public boolean equals(Object o) {
		Driver d = (Driver) o;
		return (d != null && hashCode() == d.hashCode());
	}

	public int getAbility() {

		return mAM.getCurrentAbility();

	}

	public int getAge() {
		return mAM.getAge();
	}


	/**
	 * The last season added is the current one; if the list is empty, this throws
	 * IndexOutOfBoundsException.
	 */
	public DriverSeason getCDS() {
		return mDriverSeasons.get(mDriverSeasons.size() -1);
	}

	public int getContractLength() {
		return mContractLength;
	}

	public DriverAgeModel getDriverAgeModel() {
		return mAM;
	}

	public ArrayList<Driver> getDriverRels() {
		return mDriverRels;
	}

	public ArrayList<DriverSeason> getDriverSeasons() {
		return mDriverSeasons;
	}

	public GameModel getGameModel() {
		return mGM;
	}

	public int getGreed() {
		return mGreed;
	}

	public int getLoyalty() {
		return mLoyalty;
	}

	public String getName() {
		return mName;
	}

	public Nation getNation() {
		return mNation;
	}

	public int getNewContract() {
		return mNewContract;
	}

	public int getNewSalary() {
		return mNewSalary;
	}

	public int getNumber() {
		return mNumber;
	}

	public String getOriginalName() {

		return mOriginalName;
	}

	public String getOriginalShortName() {

		return mOriginalShortName;

	}

	/**
	 * Current season only, and 0 before any season exists; career totals come from getTotalWins
	 * and getTotalRaces instead.
	 */
	public int getPoints() {

		int points = 0;
		if (mDriverSeasons.size() == 0) return points;
		points = getCDS().getPoints();


		return points;
	}

	/**
	 * The race must already have an entry in the current season, or the lookup gives null and
	 * reading racePosition throws.
	 */
	public int getPoints(Race race) {

		int intPosition = getCDS().getDriverSeasonRaces().get(race.getIndex()).racePosition;
		return RacingUtils.getPoints(mGM.getSeasonSet(), intPosition, race.getIndex());
	}

	public int getPosition() {
		return mPosition;
	}

	public int getRetiredYear() {
		return mRetiredYear;
	}

	public int getSalary() {
		return mSalary;
	}

	public String getShortName() {
		return mShortName;
	}

	public int getStartSeason() {
		return mStartSeason;
	}

	public int getStartWins() {
		return mStartWins;
	}

	public int getTarget(Race race) {

		DriverSeason cds = getCDS();
		return cds.getTarget(race);

	}

	public Team getTeam() {
		return mTeam;
	}

	/**
	 * 10 and 10 are the default track speed and cornering values passed through to the team
	 * calculation.
	 */
	public float getTeamAndDriverRaceSpeedFactor() {

		return getTeamAndDriverRaceSpeedFactor(10, 10);
	}

	/**
	 * Plain mean of the team factor and driver ability: a team factor of 16 and an ability of 14
	 * give 15. This requires the driver to have a team.
	 */
	public float getTeamAndDriverRaceSpeedFactor(int speed, int cornering) {

		return (mTeam.getTeamRaceSpeedFactor(false, speed, cornering) + mAM.getCurrentAbility()) / 2.0F;

	}


	public float getTeamAndDriverRaceSpeedFactor(Race r) {

		return getTeamAndDriverRaceSpeedFactor(r.getSpeed(), r.getCornering());

	}

	/**
	 * TEAM DEPENDENT
	 * 
	 * @return PEAK ABILITY
	 */
	public float getTeamPeakAbility(Team t) {

		float teamPeakAbility;

		// Once the driver is past his peak age, he is not expected to rise further, so current
		// ability is the answer.
		if (mAM.getAge() <= mAM.getPeakAgeEnd()) {

			int firstSeasonPosition = t.getFirstSeasonPosition(); 
			// The seed mixes the driver's hash with the team's first season position, so the same
			// driver and team always give the same estimate.
			MozRandom mozRandom = new MozRandom(hashCode() + firstSeasonPosition);

			float diff = mAM.getPeakAbility() - getAbility();
			// Interpolates between current and peak ability: for an ability of 14, a peak of 18
			// and a draw of 0.5, the result is 14 + 0.5 × 4 = 16.
			teamPeakAbility = getAbility() + (mozRandom.nextFloat() * diff);

		} else {
			teamPeakAbility = getAbility();
		}

		return teamPeakAbility;
	}

	public ArrayList<Team> getTeamRels() {
		return mTeamRels;
	}

	public int getTotalChampionships() {

		return mTotalChampionships;
	}

	public int getTotalPositions() {

		if (mDriverSeasons.size() == 0)  return 0;
		return getCDS().getTotalPositions();		

	}

	/**
	 * Iterates every season, so it throws on a cleared relation snapshot, whose season list is
	 * null.
	 */
	public int getTotalRaces() {

		int races = 0;

		for (DriverSeason ds: mDriverSeasons) {

			races += ds.getTotalRaces();

		}

		// The career count includes races supplied at construction, from before the tracked
		// seasons.
		return mStartRaces + races;
	}

	public int getTotalWins() {

		int wins = 0;

		for (DriverSeason ds: mDriverSeasons) {

			wins += ds.getWins();

		}

		return mStartWins + wins;

	}

	public ArrayList<DriverTrait> getTraits() {
		return mTraits;
	}

	public int getWins() {
		if (mDriverSeasons.size() == 0)  return 0;
		return  getCDS().getWins();

	}

	/**
	 * Fixed at construction and copied by clone, so it stays stable across mutations and after
	 * deserialization restores the field.
	 */
	@Override
	public int hashCode() {
		return mHashCode;
	}

	public boolean isGenerated() {
		return mGenerated;
	}

	public void orderTraits() {
		Collections.sort(mTraits);
	}

	/**
	 * Starts a new season: adds an empty current season, clears the standing position and ages the
	 * driver by one year.
	 */
	public void reset(GameModel gm) {

		addDriverSeason(gm);
		mPosition = 0;
		//CHANGE AGE 
		mAM.increaseAge();
	}

	public void setContractLength(int contractLength) {
		mContractLength = contractLength;
	}

	/**
	 * The back-link must be set before refreshAbility, because the refresh reads getDriver for the
	 * team and name.
	 */
	public void setDriverAgeModel(DriverAgeModel am) {
		mAM = am;
		mAM.setDriver(this);
		mAM.refreshAbility(1,0,0);
	}

	public void setGameModel(GameModel gm) {
		mGM = gm;
	}
	public void setGreed(int greed) {
		mGreed = greed;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setNation(Nation n) {

		mNation = n;


	}

	public void setNewContract(int contractLength) {
		mNewContract = contractLength;
	}

	public void setNewSalary(int salary) {
		mNewSalary = salary;
	}


	public void setNumber(int number) {
		mNumber = number;

	}
	public void setPosition(int position) {
		mPosition = position;
	}

	public void setRetiredYear(int retiredYear) {
		mRetiredYear = retiredYear;
	}

	public void setSalary(int salary) {
		mSalary = salary;
	}


	public void setShortName(String shortName) {

		mShortName = shortName;
	}

	public void setTeam(Team team) {
		mTeam = team;
	}

	public void setTraits(ArrayList<DriverTrait> traits) {
		mTraits = traits;
	}

	@Override
	public String toString() {

		return mName;
	}

}
