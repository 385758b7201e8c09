package com.quavolia.racing.racemodel;

import static com.quavolia.racing.gamemodel.DriverTrait.CONSISTENT;
import static com.quavolia.racing.gamemodel.DriverTrait.CRASH;
import static com.quavolia.racing.gamemodel.DriverTrait.HOT_LAP;
import static com.quavolia.racing.gamemodel.DriverTrait.INCONSISTENT;
import static com.quavolia.racing.gamemodel.DriverTrait.STARTER;
import static com.quavolia.racing.gamemodel.DriverTrait.WET_WEATHER;
import static com.quavolia.racing.racemodel.RaceModel.AI_PITSTOPS;
import static com.quavolia.racing.util.SceneEnum.QUALIFYING;
import static com.quavolia.racing.util.SceneEnum.RACE;

import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverTrait;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.RacingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * One car in a race or qualifying session, or the safety car (mType SAFETY). Lap position runs in
 * lap units from 0 to the race length; box y is the sideways line, with the pit lane at PITSTOP_Y.
 */
public class RaceDriver implements Comparable<RaceDriver>{
	
	/**
	 * Upper bound of the lap distance to a car in front that counts as close.
	 */
	private static final float OVERTAKE_MOVE_END = 8;

	/**
	 * Lower bound of the lap distance to a car in front that counts as close.
	 */
	private static final float OVERTAKE_MOVE_START = 7;

	/**
	 * Lower bound of the lap distance to a car in front that can be picked to overtake.
	 */
	private static final float BLOCK_START = 5;
	
	/**
	 * Upper bound of the lap distance to a car in front that can be picked to overtake.
	 */
	private static final float BLOCK_END = 7;
	

	private static final int MOVE_Y_START = 12;
	
	public static final int DRIVER = 0;
	
	public static final int SAFETY = 1;
	
	private static final int MIN_Y_GAP = 80;

	private static final int MAX_Y_GAP = 100;
	
	
	
	private static final float SAFETY_CAR_SPEED = 0.6f;


	public static final int BLOCKING_BOX_HEIGHT = 30;
	
	/**
	 * Distance before the end of the lap at which a car heads for the pit lane.
	 */
	private static final int PITSTOP_START_END = 50;

	
	public static final int PITSTOP_Y = 200;
	
	
	
	private Driver mDriver;
	private float mBaseSpeed;
	//Has this race started yet?
	private boolean mStarted;
	private int mRaceOvertakingStat;
	private float mRandomDriverFactor;
	private MozRandom mRandom;
	
	private boolean mSafetyCarIn;
	private float mQualyFrames;
	

	/**
	 * The box y the car is moving towards.
	 */
	private float mTargetBoxY;
	/**
	 * Whether the car has reached the target box y.
	 */
	private boolean mTargetHitBoxYHit;
	
	private RaceModel mRM;
	private Race mRace;
	private int mLaps;
	private float mLapFrames;
	private int mPosition;
	private int mQualyPosition;
	private float mV;
	/**
	 * Divides the lap progress so speeds compare across track lengths.
	 */
	private float mRaceLengthFactor;
	
	
	/**
	 * Current position in the lap in x axis
	 */
	private float mLapPos;

	/**
	 * Sideways position of the car on the track.
	 */
	private float mBoxY;
	
	/**
	 * The trailing message above each car on track.
	 */
	private String mMessage;

	/**
	 * Frames advanced per call.
	 */
	private int mMultiplier;
	private Float mMultiplierFloat;
	
	

	private boolean mNeedsBlockAnimation;
	
	
	private HashMap<RaceDriver, Integer> mBlockedMap;
	private HashMap<RaceDriver, Integer> mBlockingMap;

	private boolean mRaceOver;

	private Tyres mTyres;

	/**
	 * How far the driver's ability sits between current (0) and peak (1).
	 */
	private float mPeakFraction;

	private RaceDriver[] mAllRaceDrivers;
	
	private boolean mFirstLap;

	/**
	 * A list of the closest drivers on the track to you.
	 */
	private List<RaceDriver> mClosestDrivers;
	private float mClosestDriversCounter;

	private RaceScene mRS;


	private float mFastestLap;


	private int mStartSpinningFrames;
	
	/**
	 * The lap times, most recent first.
	 */
	private ArrayList<LapTime> mLapTimes;

	/**
	 * The laps left before the safety car comes in.
	 */
	private int mSafetyCarLaps;

	private boolean mSafetyCarWaiting;

	private int mType;

	private boolean mHasUsedSoftTyres;

	/**
	 * While above zero the car loses speed.
	 */
	private int mBigBlockCounter;
	private ArrayList<Integer> mLapPositions;
	
	private boolean mForceSpeedChange;

	/**
	 * The planned number of pitstops.
	 */
	private int mStrategy;
	
	/**
	 * The precalculated weather ability from the peak ability and the wet weather trait.
	 */
	private float mWeatherPeakAbility;

	private int mPitstopsCount;

	private Pitstop[] mPitstops;

	private Tyres mStartTyres;

	private boolean mIsMovingToPitstop;

	private float mTotalLapFrames;

	private boolean mUserTeam;

	private int mSpinningFrames;

	private boolean mDQed;

	private float mTotalLapAggression;

	private int mAggression;

	private boolean mRetired = false;
	
	/**
	 * The tilt of the car while changing line.
	 */
	private int mRotation = 0;

	/**
	 * Sets the target pos for when the driver has to rotate,
	 * @param boxY
	 */
	private void setTargetBoxY(float boxY) {
		mTargetBoxY = boxY;
		mTargetHitBoxYHit = false;
	}
	
	
	public float getRotation() {
		return mRotation;
	}

	private void setFastestLap(float lapFrames) {
		mFastestLap = lapFrames;
	}

	public void setStartPosition(int startPosition) {
		boolean even = startPosition % 2 == 0;
		mLapPos = -( ( (startPosition+1)*5) );
		mLapPos += ( even ? 2 : 0 );
		mBoxY = ( even ? 40 : -40);
	}
	
	public RaceDriver(RaceScene rs,RaceModel rm, Race race, Driver driver, int startPosition) {
		// This makes the first completed lap always count as the driver's fastest.
		mFastestLap = Integer.MAX_VALUE;
		mType = DRIVER;
		mActiveDriverTrait = null;
		mUserTeam = rm.getGameModel().getUserTeam() == driver.getTeam();
		init(rm, race, driver, startPosition);
		mRS = rs;
	}

	/**
	 * The safety car constructor.
	 */
	public RaceDriver(RaceScene rs, RaceModel rm, Race race) {
		mType = SAFETY;
		mRandom = new MozRandom();
		mRS = rs;
		mSafetyCarWaiting = false;
		// The safety car starts off track. For it mRetired means "in": it stops the car moving,
		// and isSafetyCarOut returns its inverse.
		mRetired = true;
		init(rm, race, null, 0);
	}


	/**
	 * Returns false if any listed car within 5 lap units and 80 sideways would end up nearer after
	 * a move to y. An empty list gives true.
	 */
	private boolean carMovingFurtherAwayIfOverlapping(float y)  {
		boolean allMove = true;
		for (RaceDriver closeDrivers: getClosestDrivers()) {
			float thisYGap = Math.abs(closeDrivers.getBoxY() - getBoxY());
			float nextYGap = Math.abs(closeDrivers.getBoxY() - (y));
			if(Math.abs(closeDrivers.getLapPos() - getLapPos()) < 5f) {
				if(thisYGap < 80f) {
					if(nextYGap < thisYGap) {
						allMove = false;
					}
				}
			}
		}
		return allMove;
	}


	private List<RaceDriver> getClosestDrivers() {
		return mClosestDrivers;
	}

	/**
	 * Called every frame.
	 * 
	 * Is the race over?
	 * Are we still spinning?
	 * All this is processed here.
	 * 
	 * @param multiplier
	 */
	public void eachFrame(int multiplier) {

		if(mType == DRIVER) {
			if(mRM.getType() == RACE) {
				if(mLaps == 0) {
					if(traitsContain(STARTER)) {
						setActiveDriverTrait(STARTER);
					} else {
						mActiveDriverTrait  = null;
					}
				} else {
					mActiveDriverTrait  = null;
				}
			} else {
				if(traitsContain(HOT_LAP)) {
					setActiveDriverTrait(HOT_LAP);
				} else {
					mActiveDriverTrait  = null;
				}
			}
		}
		
		mNeedsBlockAnimation = false;
		mMultiplier = multiplier;
		mMultiplierFloat = (float)multiplier;
		//Speed from the previous frame, used to move the car this frame
		float baseV = mV;
		
		WeatherEnum weather = mRM.getCurrentWeather();
		
		if(mType == DRIVER) {
			if(!mRaceOver) {
				// This is 1 only on the car's very first call, which forces a speed roll before
				// the car moves.
				int lapFramesInit = (mLapFrames == 0 && mTotalLapFrames == 0) ? 1 : 0;
				
				// round(r*N) is 0 when r < 0.5/N, and N is divided by the multiplier. So a new
				// speed is rolled with chance multiplier/400 per call in a race and multiplier/100
				// in qualifying, the same rate per frame at any multiplier.
				if((!mIsMovingToPitstop && Math.round(mRandom.nextFloat()
						*  (mRM.getType() == RACE ? multi(200) : multi(50)) * 1) == 0) ||
						lapFramesInit != 0 || mForceSpeedChange
							) {
					
					if(mForceSpeedChange) {
						mForceSpeedChange = false;
					}
					//Initially from base speed.
					mV = mBaseSpeed;
	
					mV = (((mBaseSpeed * weather.getDriverAndCarRatio()) +
						(mWeatherPeakAbility* weather.getPeakAbilityRatio()))/100f
					 - weather.getWeatherSpeedOffset()/1000f);
	
					//Random speed variation
					float rand = (mRM.getType() == RACE ? ( (lapFramesInit != 0 && weather != WeatherEnum.CYCLONE) ? 25f : 100f) : 200f) / weather.getFactor();
					float rand1 = mRandom.nextFloat(); 
					mV = ((traitsContain(STARTER) && mRM.getType() == RACE && mLaps == 0 ) ? 0.25f / rand: 0f) + rand1 / rand + mV;
					
					if(mRM.getType() == RACE) {
						float tyreMultiplier = mTyres.getSpeedMultiplier();
						mV *= tyreMultiplier;
						
						//Worn tyres cost speed.
						float missingTyreCondition = 100-mTyres.getCondition();
						// Missing condition 36 costs 0.00008 * 216, about 0.017.
						mV -= 0.00008 * Math.pow(missingTyreCondition,1.5);
					}

					if(mRM.getType() == RACE && lapFramesInit == 0) {
						float aggressionAdjust = mAggression / 20f;
						// Aggression 20 adds 0.02 and aggression 10 about 0.0115; this is skipped
						// on the first roll.
						mV += Math.pow(aggressionAdjust,0.8) / 50;
					}
					refreshClosestDrivers();
				}
			} else {
				//Constant speed once the race is over.
				mV = 0.5f;
			}
			
		} else {
			//the car is always the same but not that fast
			mV = SAFETY_CAR_SPEED;
			
		}
		
		if(isSpinning()) {
			
			mSpinningFrames -= (mMultiplier*1);
			
			// Movement below uses baseV, so a spinning car covers half the distance.
			baseV = baseV / 2f;
			if(mSpinningFrames <= 0) {
				
				//Check to see if it will retire
				if(Math.round(mRandom.nextFloat() * 2 * 
						mRM.getGameModel().getSeasonSet().getRetirementFactor()) == 0
						&& mRM.getType() == RACE 
							) {
					mRetired = true;
					mRaceOver = true;
					setMessage("I've crashed out!");
					mRS.addNews(this, getDriver().getShortName() +" RET");
					
					
					//Now we can do safety car for this particular retirement
					float rand1 = mRandom.nextFloat() * mRM.getGameModel().getSeasonSet().getSafetyCarFactor();
					if(rand1 <= mRace.getSafetyCarChance()) {
						if(mRM.getSafetyCar().isSafetyCarOut() == false) {
							mRM.getSafetyCar().setSafetyCarWaiting();
						}
					}

					
				} else {
					setMessage("I've spun and lost time!");
					mRS.addNews(this, getDriver().getShortName() +" SPUN");
					refreshClosestDrivers();
				}
				
			} 
		}
		
		
		
		
		// This counts even while in the pits or spinning, so both cost lap time.
		mLapFrames += mMultiplier;
		if(mLapPos >= 0 && mFirstLap) {
			mFirstLap = false;
		}
		
		//Can still be pitting, enter pitboxes or finished race
		if(mType == DRIVER && mPitstopsCount < 3 && isInPitstop()) {
			//Count the pitstop down.
			mPitstops[mPitstopsCount].tickCounter(mMultiplier);
			if(mPitstops[mPitstopsCount].getCounter() <= 0) {
				//Fit new tyres.
				mTyres = mPitstops[mPitstopsCount].getTyres();
				int condition = Math.round(mTyres.getCondition());
				if(condition >= 98) {
					setMessage("New tyres feel great"); 
				} else if(condition <= 92) {
					setMessage("New tyres feel slow");
					
				}
				mPitstopsCount++;
				
				refreshClosestDrivers();
			}
		} else {
			if(!mRetired) {
				if(mBigBlockCounter > 0) {
					baseV -= 0.1;
				}

				//Normal mLaps run
				mLapPos += ((baseV)) * mMultiplier / mRaceLengthFactor;
				mTotalLapAggression += (mAggression * mMultiplier);
				
				if(!mStarted) {
					mStarted = true;
					if(mType == DRIVER) {
						if(mDriver.getTeam().equals(mRM.getGameModel().getUserTeam())) {
							mRS.refreshDriverBoxPitstops();
						}
					}
				}
				if(mType == DRIVER) {
					refreshHasUsedSoftTyres();
				}
			}
		}
		if(mLapPos >= mRace.getLength()) {
			//Finished a lap.

			if(!mRaceOver) {
				//Get a lap positions and add one lap onto it
				mLaps++;
				mLapPositions.add(mPosition);

				getBlockingMap().clear();
				getBlockedMap().clear();
			}
			
			mLapPos -= mRace.getLength();
			// The part of the lap run past the line is turned back into frames at this frame's
			// speed. It is taken off this lap's time here and credited to the next lap below.
			mLapFrames -= (mLapPos)/(baseV);
			if(mRM.getType() == RACE) {
				if(getFastestLapFrames() > mLapFrames) {
					setMessage("That's my fastest lap!");
					setFastestLap(mLapFrames);
					
				} 
				
				if(mRM.getFastestLap() > mLapFrames) {
					setMessage("Fastest lap of race!");
					mRM.setFastestLap(getDriver(), mLapFrames);
				} 
			}
			if(mRM.getType() == QUALIFYING) {
				
				mQualyFrames = mLapFrames;
				
			}
			
			if(!mRaceOver) {
				mTotalLapFrames += mLapFrames;
				if(mRM.getType() == RACE) {
					addLap(mLaps, mLapFrames);
				}
			}

			
			//Called on the lap finish of each driver
			if(mType == DRIVER) {
				//Tyre per lap actions
				mTyres.eachLap(this);
				if(mTyres.getCondition() < 45) {
					setMessage("Need new tyres!");
				}

				// The first line crossing after the safety car has gone in forces a new speed
				// roll, replacing the speed matched behind it.
				if(mSafetyCarIn == false && mRM.getSafetyCar().isSafetyCarOut() == false) {
					mSafetyCarIn = true;
					mForceSpeedChange = true;
				}

			} else {
				//Safety car laps down

				mSafetyCarLaps--;
				checkSafetyCarMessage();
											
				if(isSafetyCarInThisLap()) {
					//Remove from track.
					setSafetyCarIn();
				}
			}


			if(mRM.getType() == QUALIFYING) {
				
			}
			
			
			mLapFrames = (mLapPos)/(baseV);
			mRM.setLeaderboardNeedsUpdate(true);

			if(isPitstopReady()) {
				// mLaps has already gone up here, so this matches the stop planned for the lap
				// just finished, on which the car turned in near the end. A safety car that is out
				// or waiting pushes the stop back one lap.
				if(mPitstops[mPitstopsCount].getLap() == mLaps - 1) {
					if(mRM.getSafetyCar().isSafetyCarOut() == false && !mRM.getSafetyCar().isSafetyCarWaiting()) {
						//move into pitstop area
						mPitstops[mPitstopsCount].setCounter( (int) (150 + (mRandom.nextFloat() * 20)));
						mRS.refreshDriverBoxPitstops();
					} else {
						//Let the pits know that this ain't going in just yet so increase mLaps.
						mPitstops[mPitstopsCount].setLap(mPitstops[mPitstopsCount].getLap()+1);
						mRS.refreshDriverBoxPitstops();
					}
				}
			}

			//Quali or race end
			if(mRM.getType() == RACE) {
				// Each car's race ends at the first line it crosses once the leader has finished.
				// Qualifying is a single lap.
				if(mRM.getLeaderFinished()) {
					mRaceOver = true;
				}
			} else {
				mRaceOver = true;
			}
			mTotalLapAggression = 0f;
		}
		
		//Higher aggression means more chance of spinning.
		float x = (float) ((Math.pow(mAggression, 2)/100.0f)) * mMultiplier * weather.getFactor(); 
		float spinOdds = mRandom.nextFloat();
		
		if(!mRM.getSafetyCar().isSafetyCarOut() && mType == DRIVER && !mRaceOver
				&& Math.round( (traitsContain(CRASH) ? 0.7f : 1) * (100000f * spinOdds / (x))
						* mRM.getGameModel().getSeasonSet().getSpinFactor() ) == 0) {
			
			// 50 to 500 frames. Cubing skews toward short spins: a draw of 0.5 gives 106.
			mSpinningFrames = Math.round(450 * (float)Math.pow(mRandom.nextFloat() * 1, 3)) + 50;
			mStartSpinningFrames = mSpinningFrames;
		}
		
		// Checked only once the race is over and in pro mode. Setting laps to 0 sorts the car last
		// in compareTo.
		if(mType == DRIVER && !mDQed && mRaceOver && willbeDQed() && mRM.getGameModel().getGameActivity().isPro()) {
			mDQed = true;
			//Disqualified so all laps are taken out.
			mRetired = true;
			mRS.addNews(this, getDriver().getShortName() +" D");
			mLaps = 0;
		} 
		
	}


	private boolean isPitstopReady() {
		// No stop is taken on the last lap, beyond the planned count, or beyond the three slots.
		return mType == DRIVER && mRM.getType() == RACE && mPitstopsCount < 3 && mStrategy > mPitstopsCount && mRM.getRace().getLaps() != mLaps;
	}


	/**
	 * Scales a per-frame odds denominator to the multiplier. This must not run before the first
	 * eachFrame: mMultiplierFloat is only set there, and unboxing null throws.
	 */
	public float multi(float value) {
		return value / mMultiplierFloat;
	}
	
	public float getAggression() {
		return mAggression;
	}

	public float getAverageAggression() {
		getDriver().getNumber();
		// Covers the current lap only, since mTotalLapAggression is zeroed at each line crossing.
		return mTotalLapAggression / mLapFrames;
	}

	public boolean hasStarted() {
		return mStarted;
	}

	public boolean hasUsedSoftTyres() {
		return mHasUsedSoftTyres;
	}
	
	public boolean isRaceOver() {
		return mRaceOver;
	}
	
	public boolean isSafetyCarOut() {
		return !mRetired;
	}

	public float getQualyFrames() {
		return mQualyFrames;
	}


	/**
	 * Blocking 20 with weather factor 1 gives 0.003 here and 0.006 for the other car. A larger
	 * weather factor shrinks both.
	 */
	private float getThisCarBlockAmount() {
		return 0.003f * (0+0+ (mBlocking/20f)) / mRM.getCurrentWeather().getFactor();
	}
	
	private float getOtherCarBlockAmount() {
		return 0.003f * (1+0+ (mBlocking/20f)) / mRM.getCurrentWeather().getFactor();
	}
	
	private void addLap(int lap, float lapTime) {
		LapTime lapTimeObject = new LapTime(mRace.getMultipler(), lap, lapTime);
		//Place most recent laps first
		mLapTimes.add(0, lapTimeObject);
	}

	@Override
	public String toString() {
		return getDriver().toString();
	}

	private boolean isXClose(RaceDriver mle) {
		return (isXCloseBehind(mle) && isXCloseInfront(mle));
	}

	private boolean isXCloseBackBlock(RaceDriver mle) {
		return (mle.getLapPos() - getLapPos() < 0) && ( (mle.getLapPos() - getLapPos() > -6f) || (mle.getLapPos() + mRace.getLength() - getLapPos() > -6f)) && ((mle.getLapPos() - getLapPos() < 0) || (mle.getLapPos() + mRace.getLength() - getLapPos() < 0))  ;
	}

	/**
	 * For blocking on straights for instance
	 * @param mle RaceDriver
	 * @return boolean
	 */
	private boolean isXCloseBehind(RaceDriver mle) {
		// True when mle is more than 0 and less than OVERTAKE_MOVE_END lap units ahead of this
		// car.
		float ahead = mle.getLapPos() - getLapPos();
		float aheadAcrossLine = mle.getLapPos() + mRace.getLength() - getLapPos();
		return ahead > 0 && ((ahead < OVERTAKE_MOVE_END) || (aheadAcrossLine < OVERTAKE_MOVE_END)) ;
	}

	private boolean isXCloseInfront(RaceDriver mle) {
		// True when mle is between OVERTAKE_MOVE_START and OVERTAKE_MOVE_END lap units behind this
		// car.
		float close = mle.getLapPos() - getLapPos();
		float close2 = getLapPos() - (mle.getLapPos() + mRace.getLength());
		return close < 0 && (((close > -OVERTAKE_MOVE_END) && (close < -OVERTAKE_MOVE_START)) 
				||
				((close2 > -OVERTAKE_MOVE_END) && (close2 < -OVERTAKE_MOVE_START))) ;
	}

	public void init(RaceModel rm, Race race, Driver driver, int startPosition) {
		mLapPositions = new ArrayList<Integer>();
		if(rm.getType() == RACE) {
			mLapPositions.add(mPosition);
		}
		
		mBlockedMap = new HashMap<RaceDriver, Integer>();
		mBlockingMap = new HashMap<RaceDriver, Integer>();
		
		mLapTimes = new ArrayList<LapTime>();
		
		mBigBlockCounter = 0;
		
		if(mType == SAFETY) {
			if(rm.getType() == RACE) {
			}
		}
		mRaceOvertakingStat = RacingUtils.getRaceOvertakingStat(rm.getGameModel(), race);
		mDQed = false;
		mStarted = false;
		mHasUsedSoftTyres = false;
		
		int calculated = rm.getGameModel().hashCode() + (driver==null?0:driver.hashCode());
		
		// Season 3 and race 5 add 30000 + 500; the race session then adds 1 and qualifying adds 2.
		int totalSeed = calculated + rm.getGameModel().getSeason() *10000 + (rm.getGameModel().getRaceIndex() * 100);
		//Now the seed differs on RACE/QUALI
		int typeSeed = rm.getType().equals(RACE) ? 1 : 2; 
		totalSeed += typeSeed;
		mRandom = new MozRandom(totalSeed);
		// The first two values from the seed are discarded.
		mRandom.nextFloat();
		mRandom.nextFloat();
		mClosestDrivers = new ArrayList<RaceDriver>();
		mClosestDriversCounter = 0f;
		mSafetyCarIn = true;
		mForceSpeedChange = false;

		mRaceLengthFactor = race.getLengthFactor();
		
		mTargetBoxY = 0;
		mTargetHitBoxYHit = true;
		mBoxY = 0;
		
		mTotalLapAggression = 0;
		
		mMessage = null;
		mNeedsBlockAnimation = false;
		mRaceOver = false;
		mPitstopsCount = 0;
		
		mRM = rm;
		mAllRaceDrivers = mRM.getAllRaceDrivers();
		mFirstLap = true;
		mDriver = driver;
		mRace = race;
		mLapFrames = 0;
		mLaps = 0;
		mSpinningFrames = 0;

		mBlocking = 0;
		
		mLapPos = 0;
		
		if(mType == DRIVER) {
			
			mTyres = new Tyres(this, Tyres.HARD, mRace);
			
			mStartTyres = mTyres;
			
			if(mRM.getType() == RACE) {
				if(mType == DRIVER) {
					setStartPosition(startPosition);
				}
			}
			
			// Cubing skews toward current ability: a draw of 0.5 gives 0.125, so current 60 and
			// peak 80 yield 62.5.
			mPeakFraction = (float) Math.pow(mRandom.nextFloat(),3);
			int currentAbility = mDriver.getDriverAgeModel().getCurrentAbility();
			
			mRandomDriverFactor = (currentAbility +
						(mPeakFraction * (mDriver.getDriverAgeModel().getPeakAbility()-currentAbility))
					);
			float teamRatio= mDriver.getTeamAndDriverRaceSpeedFactor(mRace);
			//Give the hot lap drivers in quali an extra 0.5
			if(mRM.getType() == QUALIFYING && traitsContain(HOT_LAP)) {
				teamRatio += 0.5f;
			}
			
			float driverVarience = 3f;
			if(mRM.getType() == RACE) {
				if(traitsContain(CONSISTENT)) {
					driverVarience = 1.5f;
					
				}
				if(traitsContain(INCONSISTENT)) {
					driverVarience = 6.0f;
				}
			}
			float random = mRandom.nextFloat() * (mRM.getType() == RACE ? 
					driverVarience : 
						driverVarience) - driverVarience/2f;
			// random lies in [-v/2, v/2). A higher team ratio lowers this value and raises base
			// speed: ratio 15 with random 0 gives 5, then a base speed of 1 - 4*0.005 = 0.98.
			float carSpeedFactor2 = (20f - (teamRatio + random));
			
			
			mBaseSpeed = 1f;
			float speedGap = carSpeedFactor2/1000f;
			if(mRM.getType() == QUALIFYING) {
			}
			mBaseSpeed -= 4f * speedGap;
			
			int peakAbility = mDriver.getDriverAgeModel().getPeakAbility();
			
			//The wet weather trait lowers the deduction
			int deduct = 20 + (traitsContain(WET_WEATHER) ? -4 : 0);
			
			// Peak 80 with no trait and nextInt 0 gives 1 - (20-80)/1000 = 1.06; WET_WEATHER makes
			// it 1.064.
			mWeatherPeakAbility = 1f - (deduct-peakAbility-(mRandom.nextInt(2)))/1000f;
		
		} else {
			mBaseSpeed = SAFETY_CAR_SPEED;
			mWeatherPeakAbility = 1f;
		}

		mV = mBaseSpeed;
		
		float rand = (mRandom.nextFloat() - 0.5f);
		float expectedStops = RacingUtils.getRaceStrategy(rm.getGameModel(), race);
		
		// There are always three slots. mStrategy says how many are used, and the rest are set
		// past the last lap.
		mPitstops = new Pitstop[3];
		
		if(mType == DRIVER) {

			// Default stops sit at quarter distances: 40 laps gives 10, 20 and 30, with ±2 jitter
			// for AI cars. The int cast truncates toward zero.
			float pitstopsDivider = mRace.getLaps() / 4f;
			
			float rand1 = (mUserTeam && !AI_PITSTOPS) ? 0f : (mRandom.nextFloat() * 4 - 2);
			mPitstops[0] = new Pitstop(this, Tyres.HARD, (int) (rand1 + Math.round(pitstopsDivider * 1)));
			float rand2 = (mUserTeam && !AI_PITSTOPS) ? 0f : (mRandom.nextFloat() * 4 - 2);
			mPitstops[1] = new Pitstop(this, Tyres.HARD, (int) (rand2 + Math.round(pitstopsDivider * 2)));
			
			
			float rand3 = (mUserTeam && !AI_PITSTOPS) ? 0f : (mRandom.nextFloat() * 4 - 2);
			mPitstops[2] = new Pitstop(this, Tyres.HARD, (int) (rand3 + Math.round(pitstopsDivider * 3)));

			//For user - always set to 3.
			if(mUserTeam && !AI_PITSTOPS) {
				setStrategy(3);
			} else {
				// rand is in [-0.5, 0.5), so this is expectedStops rounded with noise.
				setStrategy(Math.round(expectedStops + rand ));
			}
			refreshHasUsedSoftTyres();
		}
	}
	private int mBlocking;

	public void setBlocking(int blocking) {
		//Out of 20 only
		if(blocking > 20) {
			blocking = 20;
		} else if(blocking < 0) {
			blocking = 0;
		}
		mBlocking = blocking;
	}
	public boolean needsBlockanimation() {
		return mNeedsBlockAnimation;
	}

	private void setNeedsBlockAnimation(boolean b) {
		mNeedsBlockAnimation = b;
	}

	public void resetTotalFrames() {
		mTotalLapFrames = 0;
	}


	private float getYGap(RaceDriver mle) {
		return Math.abs(mle.getTargetBoxY()-getTargetBoxY());
	}

	public int getBoxY() {
		return Math.round(mBoxY);
	}

	/**
	 * Gets the total lap frames for the race
	 * @return
	 */
	public float getTotalLapFrames() {
		return mTotalLapFrames;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public Race getRace() {
		return mRace;
	}

	public float getFastestLapFrames() {
		return mFastestLap;
	}

	public int getLaps() {
		return mLaps;
	}

	public RaceModel getRaceModel() {
		return mRM;
	}

	public MozRandom getRandom() {
		return mRandom;
	}

	public float getRandomDriverFactor() {
		return mRandomDriverFactor;
	}

	public boolean isRetired() {
		return mRetired;
	}

	public void setRaceOver(boolean b) {
		mRaceOver = b;

	}

	public boolean isSpinning() {
		return mSpinningFrames > 0;
	}

	public Driver getDriver() {
		return mDriver;
	}

	public float getLapPos() {
		return mLapPos;
	}

	public float getV() {
		return mV;
	}

	public float getSpeed() {
		// Reported as 0 while pitting, before the start, or when retired; this includes the safety
		// car while it is in.
		return isInPitstop() || !hasStarted() || isRetired() ? 0.0f : mV;
	}

	private void setV(float v) {
		mV = v;
	}

	public int getRacePosition() {
		return mPosition;
	}

	public void setPosition(int position) {
		mPosition = position;
	}


	/**
	 * Takes the safety car off the track.
	 */
	public void setSafetyCarIn() {
		if(mType == SAFETY) {
			mSafetyCarIn = true;
			mRetired = true;
			mRS.turnOffSafetyCarSprite();
		}
	}

	public void setSafetyCarOut() {
		if(mType == SAFETY) {
			mSafetyCarWaiting = false;
			mRetired = false;
			// Out for 1 to 3 laps.
			mSafetyCarLaps = mRandom.nextInt(3)+1;
			checkSafetyCarMessage();
		} else {
			mSafetyCarIn = false;
		}
	}

	private void checkSafetyCarMessage() {
		if(mSafetyCarLaps == 1) {
			mRS.setSafetyCarSpriteMessage("SAFETY CAR", "IN THIS LAP", false);
		}
	}

	public void setQualyPosition(int qualyPosition) {
		mQualyPosition = qualyPosition;
	}

	public int getQualyPosition() {
		return mQualyPosition;
	}

	public int getBoxYInt() {
		return Math.round(mBoxY);
	}



	public int getType() {
		return mType;
	}


	/**
	 * Whether the safety car comes in this lap.
	 * @return
	 */
	public boolean isSafetyCarInThisLap() {
		return mSafetyCarLaps == 0;
	}

	public boolean isSafetyCarWaiting() {
		return mSafetyCarWaiting;
	}

	public Tyres getTyres() {
		return mTyres;
	}

	public void setSafetyCarWaiting() {
		mSafetyCarWaiting = true;
		mRS.setSafetyCarSpriteMessage("SAFETY CAR", "", true);
		// The waiting safety car is placed 40 lap units into the lap.
		mLapPos = 10*4;
	}

	public ArrayList<LapTime> getLapTimes() {
		return mLapTimes;
	}

	private void setActiveDriverTrait(DriverTrait newT) {
		if(mActiveDriverTrait != newT) {
			mActiveDriverTrait = newT;
			mRS.getLeaderboard().refreshDriver(this);
		}
	}

	private DriverTrait mActiveDriverTrait;

	public int getBigBlockCounter() {
		return mBigBlockCounter;
	}

	private void setBigBlockCounter(int mBigBlockCounter) {
		this.mBigBlockCounter = mBigBlockCounter;
	}

	public ArrayList<Integer> getLapsPositions() {
		return mLapPositions;
	}

	public DriverTrait getActiveDriverTrait() {
		return mActiveDriverTrait;
	}

	public boolean traitsContain(DriverTrait driverTrait) {
		return mDriver.getTraits().contains(driverTrait);
	}

	public boolean isInPitstop() {
		// The index guard keeps mPitstops in bounds. A car is in the pits while the current stop's
		// counter is above zero.
		return mType == DRIVER && mPitstopsCount < 3 && mPitstops[mPitstopsCount].getCounter() > 0 && !mRetired;
	}

	private void refreshClosestDrivers() {
		mClosestDriversCounter = 0;
		List<RaceDriver> closestDrivers = new ArrayList<RaceDriver>();

		// Takes cars within BLOCKING_BOX_HEIGHT lap units, not counting distance across the line.
		// The safety car is always added, even when off track.
		for (RaceDriver nextMle : mRM.getRaceDrivers()) {
			
			//Add all drivers within viable number of lap positions to the near drivers to check.
			if(nextMle != null && Math.abs(nextMle.getLapPos() - getLapPos()) < BLOCKING_BOX_HEIGHT) {
				closestDrivers.add(nextMle);
			}
		
		}
		
		//Put safety car in to get driver to move of running beside it
		closestDrivers.add(mRM.getSafetyCar());
		
		mClosestDrivers = closestDrivers;
		if(getDriver() != null) {
			getDriver().getNumber();
		}

	}



	/**
	 * Move around the track
	 * Need mLaps and lap position and 
	 * previous race driver for blocking.
	 */
	public void overtaking() {

		// Refreshed after 60 frames of simulated time, or sooner on speed rolls, spins and
		// pitstops.
		mClosestDriversCounter += (1f * mMultiplierFloat);
		if(mClosestDriversCounter >= 60f) {
			refreshClosestDrivers();
		}

		ArrayList<RaceDriver> nearDriversBehind = new ArrayList<RaceDriver>();

		RaceDriver closeDriverForPerson = null;
		
		
		float otherCar = getOtherCarBlockAmount();
		float thisCar = getThisCarBlockAmount();
		for (RaceDriver closeDrivers: getClosestDrivers()) {
			if(closeDrivers != null && !closeDrivers.isRetired() && !closeDrivers.isInPitstop()) {
				// In a race a car blocks a faster one 0 to 7 lap units behind it, on the same lap,
				// of another team and within BLOCKING_BOX_HEIGHT sideways, while this car is not
				// spinning or heading for the pits. With the safety car out, laps, teams and lines
				// are ignored, and distance across the line also counts.
				boolean isSafetyCarOut = mRM.getSafetyCar().isSafetyCarOut();
				//Block before overtaking gets set
				if(mRM.getType() == RACE && 
						(getType() == SAFETY
							|| getLaps() == closeDrivers.getLaps() || isSafetyCarOut)
						&& 
						(
							(getLapPos() - closeDrivers.getLapPos() < 7f
							   && getLapPos() - closeDrivers.getLapPos() > 0)
							   || (isSafetyCarOut 
								   && (
				   				   (getLapPos() - (closeDrivers.getLapPos() - mRace.getLength()) < 7f
				   				      && getLapPos() - (closeDrivers.getLapPos() - mRace.getLength())  > 0)
				   				   ||
				   				   (getLapPos() - (closeDrivers.getLapPos() ) < 7f
							   			      && getLapPos() - (closeDrivers.getLapPos() ) > 0)
								   	)
							   )
						)
						&& getV() < closeDrivers.getV() 

						
						
						&& (getType() == SAFETY 
								|| isSafetyCarOut
								|| !getDriver().getTeam().equals(closeDrivers.getDriver().getTeam()))
						&& !isSpinning()
						&& (
							!IsMovingToPitstop() && closeDrivers.getType() != SAFETY
								&& Math.abs(getBoxY() - closeDrivers.getBoxY()) < BLOCKING_BOX_HEIGHT
							|| isSafetyCarOut
						   ) 

						
						)
				{

					// Blocking 10 with weather factor 1 costs this car 0.0015 and pins the car
					// behind at this car's new speed minus 0.0045. Under the safety car the car
					// behind just matches this car's speed.
					setV(getV() - (isSafetyCarOut ? 0 : thisCar));

					closeDrivers.setV(getV() - (isSafetyCarOut ? 0 : otherCar) );
					closeDrivers.setNeedsBlockAnimation(!isSafetyCarOut);
					
					//See if we can tell this guy he's blocking
					getBlockingMap().put(closeDrivers, getBlockingMap().get(closeDrivers) == null ? 1 : (getBlockingMap().get(closeDrivers)+1));
					
					
					closeDrivers.getBlockedMap().put(this, closeDrivers.getBlockedMap().get(this) == null ? 1 : (closeDrivers.getBlockedMap().get(this) + 1));

					if(closeDrivers.getType() != SAFETY && getType() != SAFETY) {			
						if(getBlockingMap().get(closeDrivers) == 2) {
							setMessage(closeDrivers.getDriver().getShortName()+" is all over me!");
						}
						if(closeDrivers.getBlockedMap().get(this) == 2) {
							closeDrivers.setMessage("Stuck behind "+getDriver().getShortName());
						}

					} 
				}

				if(isSafetyCarOut == false) {
					if(isXCloseBehind(closeDrivers)) {
						nearDriversBehind.add(closeDrivers);
					} else {
						// Picks the nearest car this one leads by more than 5 and less than 7 lap
						// units; this is only done while the safety car is in.
						float xGap = getLapPos() - closeDrivers.getLapPos();
						if(xGap > BLOCK_START
								&& xGap < (BLOCK_END)
								&& (closeDriverForPerson == null || 
								(getLapPos() - closeDriverForPerson.getLapPos() > xGap)
								)
						){
							closeDriverForPerson = closeDrivers;
						}
					}
				}

			}
		}



	
		
		mBigBlockCounter -= mMultiplierFloat;
		// Turns in over the last 50 lap units of the planned lap. Speed is held at 0.5 until the
		// line, where eachFrame starts the pit counter.
		if(isPitstopReady() && mPitstops[mPitstopsCount].getLap() == mLaps && mLapPos > mRace.getLength()-50f) {
			//Head for the pit lane
			setTargetBoxY(PITSTOP_Y);
			mV = 0.5f;
			mIsMovingToPitstop = true;
		} else if(getTargetBoxY() == PITSTOP_Y) {
			if(mLapPos > 0){
				//Back on the track from pitting so set back to normal
				mIsMovingToPitstop = false;

				mForceSpeedChange = true;
				setTargetBoxY(0);
			}
		} else {//Not pitting
			//Only overtake when near
			if(mRM.getType() == RACE && closeDriverForPerson != null && !getDriver().getTeam().equals(closeDriverForPerson.getDriver().getTeam()) && closeDriverForPerson.getLaps() == getLaps()) {
				// The odds of moving into the chosen car's line are 1 in round(odds/multiplier)
				// per call. Overtaking stat 5 and blocking 20 give 150 * 0.5 = 75, and the trait
				// makes it 112. Random.nextInt rejects 0, so odds/multiplier must round to at
				// least 1.
				int odds = Math.round(((100 + (mRaceOvertakingStat * 10)) * (1f-(getBlocking()/40f))));
				if(closeDriverForPerson.getDriver().getTraits().contains(DriverTrait.OVERTAKING)) {//Find out how good the defending driver is
					odds *= 1.5;
				}
				if(mRandom.nextInt(Math.round(multi(odds))) == 0) {
					setTargetBoxY(closeDriverForPerson.getBoxY());
				}
			} else if(nearDriversBehind.size() > 0) {
				
				//Sort by box y
				Collections.sort(nearDriversBehind, new Comparator<RaceDriver>() {
					@Override
					public int compare(RaceDriver arg0, RaceDriver arg1) {
						int i = 0;
						if(arg0.getBoxY() < arg1.getBoxY()) {
							i = -1;
						} else if(arg0.getBoxY() > arg1.getBoxY()) {
							i = 1;
						}
						return i;
					}
				});
				
				// The loop walks the gaps between the sorted lines, with -100 and 100 as track
				// edges. Cars behind at -20 and 40 give gaps of 80, 60 and 60, so -100 to -20 is
				// chosen; on a tie the first gap is kept.
				float spaceLeftStart = 0;
				float spaceRightStart = 0;
				int i = 0;
				while (i <= nearDriversBehind.size()) {
					float lowBox = i == 0 ? -100 : nearDriversBehind.get(i-1).getBoxY();
					float upBox = i == nearDriversBehind.size() ? 100 : nearDriversBehind.get(i).getBoxY();
					//Find the widest gap between the drivers behind
					if( (upBox - lowBox) > (spaceRightStart - spaceLeftStart)) {
						spaceLeftStart = lowBox;
						spaceRightStart = upBox;
					}
					i++;
				}
				//Now find where the new boxy can be
				float spaceLeft = getBoxY() - spaceLeftStart;
				float spaceBetweenDrivers = spaceRightStart - getBoxY() - spaceLeft;
				if(spaceBetweenDrivers != 0) {
					float newPos = getBoxY() + spaceBetweenDrivers/2;

					if(Math.abs(getBoxY()-newPos) > 10) {
						setTargetBoxY(newPos);
					}
				}
			}
			
		
			if(getClosestDrivers().size() == 0) {
				if(Math.abs(mTargetBoxY) > 10) {
					setTargetBoxY(0);
				} else if(mRandom.nextInt(60) == 0) {
					//Move slightly to another line, to the left or the right
					setTargetBoxY((mRandom.nextInt(2) == 0 ? -1 : 1)*mRandom.nextInt(10));
				}
			}
		}
		int gap = Math.abs(Math.round(getTargetBoxY())-Math.round(mBoxY));
		float dangerousFactor = 2f;

		// The sideways step per frame is 2 when more than 15 away, else gap/5*0.4; a 10-unit gap
		// moves 0.8 per frame.
		float gapf = gap > 15 ? dangerousFactor : (gap / 5f * 0.4f);
		
		if(Math.round(gap) != 0 && !mTargetHitBoxYHit) {
			if(gap < mMultiplier * 2) {
				mBoxY = getTargetBoxY();
			} else if(Math.round(mBoxY) < getTargetBoxY() ) {
				float toBoxY = (mBoxY + mMultiplier * gapf);

				// A blocked move leaves the target unreached, so it is retried next call. A car
				// heading to the pits ignores overlap.
				if(IsMovingToPitstop() || carMovingFurtherAwayIfOverlapping(toBoxY)) {
					mBoxY = toBoxY;
					//Turn left for box left
					mRotation = -5;
				}
			} else if(Math.round(mBoxY) > getTargetBoxY() ) {
				float toBoxY = (mBoxY - mMultiplier * gapf);
				if(IsMovingToPitstop() || carMovingFurtherAwayIfOverlapping(toBoxY)) {
					mBoxY = toBoxY;
					//Turn right for box right
					mRotation = 5;
				}
			}
		} else {
			mTargetHitBoxYHit = true;
			mRotation = 0;
		}
		
	}

	public int getPitstopCount() {
		return mPitstopsCount;
	}

	public float getBlocking() {
		return mBlocking;
	}

	public HashMap<RaceDriver, Integer> getBlockedMap() {
		return mBlockedMap;
	}

	public boolean isDQed() {
		return mDQed;
	}

	public HashMap<RaceDriver, Integer> getBlockingMap() {
		return mBlockingMap;
	}

	public void setAggression(int aggression) {
		if(aggression > 20) {
			aggression = 20;
		}
		if(aggression < 0) {
			aggression = 0;
		}
		
		mAggression = aggression;
	}

	public void setStrategy(int strategy) {

		// Strategy 0 gives no positions, and all three stops go past the last lap.
		float[] pitstopsPositions = new float[strategy];
	
		//The stop that gets the soft tyres, -1 for the start
		int pitstop;
		
		//Share of the race left before the next stop
		float raceLeft = 1f;
		// pitstop -1 means starting on softs. Otherwise a random stop is chosen from the next
		// unmade one to the last planned, with -1 also possible before the start. Math.random is
		// not the seeded mRandom, so the seed does not fix this choice.
		if(mStartTyres.getCondition() > 97f && !AI_PITSTOPS) {
			pitstop = -1;
		} else {
			int difference = (pitstopsPositions.length-1) - getPitstopCount();
			double softStop = Math.round(Math.random() * (difference + (hasStarted() ? 0 : 1)))
					+ getPitstopCount() + (hasStarted() ? 0 : -1);
			pitstop = (int) softStop;
		}
		
		for (int i = 0; i < pitstopsPositions.length; i++) {
			// Each stop takes an equal share of the race still left, plus jitter of ±0.015 for AI
			// cars. With strategy 2 and no jitter, the first share of 1/3 gives 0.333, raceLeft
			// becomes 0.667, and the second share of 0.333 gives 0.667. Over 40 laps the stops
			// land on laps 13 and 27.
			float mlePit = (float) (((mUserTeam && !AI_PITSTOPS) ? 0.0 : (mRandom.nextFloat()*0.03 - 0.015)) + raceLeft/(strategy-i+1));
			//Give it a regular spread
			if(i > pitstop && (!mUserTeam || AI_PITSTOPS) && mRM.getGameModel().getGameActivity().isPro()) {
				// In pro mode AI stops after the soft-tyre stop come 0.025 earlier, and the shift
				// carries into later positions through raceLeft.
				mlePit -= 0.025;
			}
			pitstopsPositions[i] = mlePit;
			
			//Positions are cumulative fractions of the race
			pitstopsPositions[i] += 1f - raceLeft;
			raceLeft = 1f - pitstopsPositions[i];
		}
		
		if(!hasStarted()) {
			getTyres().setType(Tyres.HARD);
		}
		
		// Stops already made keep their lap. Unused slots go to laps + 1 and are never reached.
		for (int i = 0; i < mPitstops.length; i++) {
			if(getPitstopCount() <= i) {
				
				if(i < pitstopsPositions.length) {
					mPitstops[i].setLap(Math.round(mRace.getLaps() * pitstopsPositions[i]));
				} else {
					//Put beyond the last lap
					mPitstops[i].setLap(Math.round(mRace.getLaps()+1));
				}
				mPitstops[i].getTyres().setType(Tyres.HARD);
			}
		}
			
		// Softs go only on a stop still ahead, and not at all once softs have been used.
		if(!mHasUsedSoftTyres && pitstop < 3) {
			if(pitstop >= 0) {
				if(mPitstops[pitstop].getLap() > getLaps()) {
					mPitstops[pitstop].getTyres().setType(Tyres.SOFT);
				}
			} else {
				mTyres.setType(Tyres.SOFT);
			}
		}
		
		
		// Two-stop AI cars run at aggression 7; every other strategy sets 10, including the
		// user's.
		if(strategy == 2) {
			if(!mUserTeam || AI_PITSTOPS) {
				mAggression = 7;
			}
		} else {
			mAggression = 10;
		}
		
		mStrategy = strategy;
		
		if(mRM.getType() == RACE) {
			
			float startTyreWear = Math.round(mStartTyres.getRawWearRate()*10)/10f;
			String message = "LAP: 0 " + (mStartTyres.getType() == Tyres.HARD ? "HARD" : "SOFT")+" WEAR:"+startTyreWear+"\t";
			for (int i = 0; i < mPitstops.length && i < mStrategy; i++) {
				Pitstop p = mPitstops[i];
				float wear = Math.round(p.getTyres().getRawWearRate()*10f)/10f;
				message += " LAP: "+p.getLap()+" "+(p.getTyres().getType() == Tyres.HARD ? "HARD" : "SOFT")+" WEAR:"+wear+"\t";
			}
		}
		
	}


	public int getStrategy() {
		return mStrategy;
	}



	public void refreshHasUsedSoftTyres() {
		if(!mHasUsedSoftTyres) {
			// A user's soft start only counts once the race has begun.
			if(mTyres.getType() == Tyres.SOFT && (hasStarted() || !mRM.getGameModel().getUserTeam().equals(getDriver().getTeam()))) {
				mHasUsedSoftTyres = true;
			}
		}
	}

	public Tyres getStartTyres() {
		return mStartTyres;
	}

	public Pitstop getPitsop(int index) {
		return mPitstops[index];
	}

	public boolean IsMovingToPitstop() {
		return mIsMovingToPitstop;
	}

	public float getSpinRotation() {
		// Four full turns over the spin, e.g. 720 degrees at the halfway point.
		return (mSpinningFrames <= 0 ? 0 : (getFractionOfSpin()) * 360 * 4);
		
	}


	public float getFractionOfSpin() {
		return (float) mSpinningFrames / mStartSpinningFrames;
	}


	public float getTargetBoxY() {
		return mTargetBoxY;
	}


	@Override
	public int compareTo(RaceDriver aCar) {
		// More laps come first, then less total time; equal laps and time compare as 0.
		int toReturn = 0;
		if(mLaps > aCar.getLaps()) {
			toReturn = -1;
		} else if(mLaps < aCar.getLaps()) {
			toReturn = 1;
		} else {
			if(getTotalLapFrames() < aCar.getTotalLapFrames()) {
				toReturn = -1;
			} else if(getTotalLapFrames() > aCar.getTotalLapFrames()) {
				toReturn = 1;
			} 
		}
		return toReturn;
	}


	public boolean willbeDQed() {
		boolean dq = false;
		//A race must use both soft and hard tyres
		if(mRM.getType() != QUALIFYING && mRM.getGameModel().getGameActivity().isPro()) {
			// Pro race rule: the start tyres plus the first mStrategy stops must include both
			// compounds, or the car is disqualified.
			boolean softUsed = (mType == DRIVER && mStartTyres.getType() == Tyres.SOFT);
			for (int i = 0;i<mStrategy;i++) {
				if(mPitstops[i].getTyres().getType() == Tyres.SOFT) {
					softUsed = true;
				}
			}
			boolean hardUsed = (mType == DRIVER && mStartTyres.getType() == Tyres.HARD);
			for (int i = 0;i<mStrategy;i++) {
				if(mPitstops[i].getTyres().getType() == Tyres.HARD) {
					hardUsed = true;
				}
			}
			if(!softUsed || !hardUsed) {
				dq = true;
			}
		}
		return dq;
	}
	
}
