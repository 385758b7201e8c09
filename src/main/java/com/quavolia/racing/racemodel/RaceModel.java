/*
 * Runs a qualifying session or a race frame by frame. It owns one RaceDriver per game driver plus
 * a safety car, moves them all in eachFrame and steps the weather between waypoints. Once every
 * driver's race is over, it either turns qualifying into a race or records the race results. The
 * RaceScene drives eachFrame and is called back to refresh weather, the leaderboard, buttons and
 * the podium. leaveRace then stores results, totals the user team's points, saves the game and
 * returns to the manage home scene.
 */
package com.quavolia.racing.racemodel;

import com.quavolia.racing.R;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverSeasonRace;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.SceneEnum;
import com.quavolia.racing.util.WeatherUtils;

public class RaceModel{
	public static final boolean AI_COINS = false;
	public static final boolean AI_NEGOTIATIONS = false;
	public static final boolean AI_SPONSORS = false;	
	public static final boolean BLOCKING = true;
	public static final boolean CHEAT = false;
	public static final boolean CLEAR_GAMES = false;
	public static final boolean FAKE_LOW_RAM = false;
	public static final boolean FORCE_DECISION_EMAIL = false;
	public static final boolean GRID_START = true;
	public static final boolean HIDE_BUTTONS = false;
	public static final boolean LAP_RANDOMNESS = true;
	public static final boolean LENGTH_FACTOR_OFF = false;
	public static final boolean NON_RANDOM_NEW_DRIVER = false;
	public static final boolean ONE_LAP_RACE = false;
	public static final boolean OVERTAKE_TEST = false;
	public static final boolean QUICK_START_NEW_GAME = false;
	public static final boolean QUICK_START_RACE = false;
	public static final boolean RANDOM_PITSTOPS = true;
	public static final boolean REAL_ADVERTS = true;
	public static final boolean SAFETY_CAR_TEST = false;
	public static final boolean SAVE_AFTER_SEASON = true;
	public static final boolean SHOW_INTEREST_AMOUNT = false;
	public static final boolean SHORT_SEASON = false;
	public static final boolean SHUFFLE = false;
	public static final boolean SKIP_HOME = false;
	public static final boolean SKIP_SEASON_END = false;
	public static final boolean SKIP_VALIDATION = false;
	public static final boolean SPINNING = true;
	public static final boolean SPLASH_SCREEN = false;
	public static final boolean START_RANDOMNESS = true;
	public static final boolean DRIVER_SPEED = true;
	public static final boolean TEAM_SPEED = true;
	public static final boolean TYRES_RANDOM = true;
    public static final boolean TYRES_WEAR = true;
    public final static boolean WEATHER_EFFECTS = true;
    public final static boolean WEATHER_RANDOM = true;
    public static final SeasonSet DEFAULT_SEASON = SeasonSet.Season2016;
    
	
	/**
	 * Unlike the flags above, these three can change at runtime; ACCELERATE_RACE is read in the
	 * constructor and on every frame, to run 50 logic steps and to go straight through leaveRace.
	 */
	public static boolean AI_PITSTOPS = false;
    public static boolean ACCELERATE_RACE = false;
	public static int START_SPEED = 2;
	
    public static final String IMPROVEMENTS = "\n* Social media links";
	public static final String DATE = "7th March 2016";
	
	private WeatherEnum mCurrentWeather;
	/**
	 * Integer weather level from the latest blend, mapped to mCurrentWeather by
	 * RacingUtils.getWeather.
	 */
	private int mCurrentWeatherFloat;
	/**
	 * Frames elapsed in the session, compared against the waypoint frames; eachFrame adds the
	 * multiplier once per driver per logic step, so with 20 drivers at multiplier 2 it grows by 40
	 * per step.
	 */
	private int mFrames;
	private RaceWeather mRaceWeathers[];
	private int mRaceWeathersCurrentIndex;
	
	/**
	 * Logic steps run per eachFrame call; set back to 1 at race end when it was 10.
	 */
	private int mLogicPerFrame = 1;
	
	/**
	 * Starts at Float.MAX_VALUE so any real lap time is smaller.
	 */
	private float mFastestLap = Float.MAX_VALUE;
	private Driver mFastestLapDriver = null;
	private boolean mPointsAwarded = false;
	private RaceScene mRS;
	private SceneEnum mType;
	private boolean mRaceOver, mLeaderFinished, mLeaderboardNeedsUpdate;
	private GameModel mGM;
	private int mSpeedMultipler, mWeatherUpdateCounter;
	private Race mRace;
	private Team[] mTeams;
	private RaceDriver[] mRaceDrivers, mAllRaceDrivers;
	private RaceDriver mSafetyCar;

	public RaceModel(RaceScene rs, GameModel gm, SceneEnum sceneEnum) {
		this.mRS = rs;
		this.mType = sceneEnum;
		this.mRaceOver = false; 
		this.mLeaderFinished = false;
		this.mLeaderboardNeedsUpdate = true;
		this.mGM = gm;
		// A multiplier of 0 pauses the session: nothing moves and the session never finishes.
		this.mSpeedMultipler = ACCELERATE_RACE ? 16 : RaceModel.START_SPEED;
		this.mRace = gm.getRace();
		this.mTeams = gm.getTeams();
		Driver[] drivers = gm.getDrivers();
		this.mRaceDrivers = new RaceDriver[drivers.length];
		// One extra slot at the end holds the safety car, so this array is the drivers in the same
		// order followed by it.
		this.mAllRaceDrivers = new RaceDriver[drivers.length + 1];
		for (int i = 0; i < mRaceDrivers.length; i++)
		{
			this.mRaceDrivers[i] = new RaceDriver(mRS, this, mRace, drivers[i], i);
			this.mAllRaceDrivers[i] = mRaceDrivers[i];
		}
		this.mSafetyCar = new RaceDriver(mRS, this, mRace);
		this.mAllRaceDrivers[mAllRaceDrivers.length - 1] = mSafetyCar;
		// Loads weather waypoints for the starting type, so mType must already be set.
		setWeather();
	}
	
	/**
	 * Moves to the next weather waypoint once the frames since the current one reach the gap to
	 * the next, and takes its weather. It recurses, so several waypoints can be skipped in one
	 * call. Otherwise it blends by the fraction reached: with waypoints at 0 and 20000 frames and
	 * mFrames 5000, it blends at 0.25. It does nothing once on the last waypoint.
	 */
	private void refreshWeather() {
		if(mRaceWeathersCurrentIndex != mRaceWeathers.length - 1){
			// if current index is same as size go back to non recursive
			int difference = mRaceWeathers[mRaceWeathersCurrentIndex + 1].mFrames -
				mRaceWeathers[mRaceWeathersCurrentIndex].mFrames;
			int difference2 = mFrames - mRaceWeathers[mRaceWeathersCurrentIndex].mFrames;
			if(difference2>=difference){
				mRaceWeathersCurrentIndex = mRaceWeathersCurrentIndex + 1;
				setWeather(0f);
				refreshWeather();
			}else{
				setWeather((float) difference2 / difference);
			}
		}
	}
	
	/**
	 * f is the fraction reached between the current and next waypoint; on the last waypoint f is
	 * ignored and that waypoint's weather is used as is. Every call asks the scene to redraw its
	 * weather.
	 */
	private void setWeather(float f) {
		// Blends from the current waypoint toward the next. With current 1, next 4 and f 0.5, the
		// result is 1 + 1.5 = 2.5, which rounds to 3.
		if(mRaceWeathersCurrentIndex != mRaceWeathers.length - 1){
			int nextWeather = mRaceWeathers[mRaceWeathersCurrentIndex + 1].mWeather;
			int currentWeather = mRaceWeathers[mRaceWeathersCurrentIndex].mWeather;
			float difference = nextWeather - currentWeather;
			float change = difference * f;
			mCurrentWeatherFloat = Math.round(currentWeather + change);
			mCurrentWeather = RacingUtils.getWeather(mRace, mCurrentWeatherFloat);
		} else{
			mCurrentWeatherFloat = mRaceWeathers[mRaceWeathersCurrentIndex].mWeather;
			mCurrentWeather = RacingUtils.getWeather(mRace, mCurrentWeatherFloat);
		}
		mRS.refreshWeather();
	}

	/**
	 * Each logic step moves the safety car, then each driver in turn, then lets every car that is
	 * neither retired nor in the pits try to overtake, so overtakes see the positions after all
	 * the moves. After the steps it checks the user team's retirements and whether every driver's
	 * race is over.
	 */
	public void eachFrame() {
		boolean finished = true;
		final int loop = ACCELERATE_RACE ? 50 : mLogicPerFrame;
		boolean t0Retired = false, t1Retired = false;
		for(int i = 0; i < loop; i++){
			this.mSafetyCar.eachFrame(mSpeedMultipler);
			for(RaceDriver rd : mRaceDrivers) {
				// With multiplier 0 no one moves, but the retirement and finish checks below still
				// run.
				if(mSpeedMultipler >= 1) {
					// increase frames
					this.mFrames += mSpeedMultipler;

					int lap = rd.getLaps();
					rd.eachFrame(mSpeedMultipler);
					// A lap was completed during this move; if the leader crossed while the safety
					// car is waiting, every car, the safety car included, is switched to
					// safety-car-out.
					if(rd.getLaps() != lap){
						if(rd.getRacePosition() == 1 && getSafetyCar().isSafetyCarWaiting()){
							for(RaceDriver rd2 : mAllRaceDrivers)
								rd2.setSafetyCarOut();
						}
					}

					if(getType() == SceneEnum.RACE){
						// Only the leader is marked as finished here, once it reaches the race's
						// lap count.
						if(rd.getRacePosition() == 1 && rd.getLaps() >= rd.getRace().getLaps()){
							mLeaderFinished = true;
							rd.setRaceOver(true);
						}
					}
					// increase weather update counter
					mWeatherUpdateCounter = mWeatherUpdateCounter + mSpeedMultipler;
					// The counter grows once per driver, so with 20 drivers at multiplier 2 it
					// passes 10000 during the 251st logic step.
					if(mWeatherUpdateCounter > 10000){
						mWeatherUpdateCounter = 0;
						refreshWeather();
					}

				}

				// These flags last for one eachFrame call, and the unlock below is attempted on
				// every call in which both user drivers are retired.
				if(rd.getDriver().equals(mGM.getUserTeam().getDriver(0)) && rd.isRetired())
					t0Retired = true;
				if(rd.getDriver().equals(mGM.getUserTeam().getDriver(1)) && rd.isRetired())
					t1Retired = true;

				if(!rd.isRaceOver())
					finished = false;
			}

			for(RaceDriver rd : mAllRaceDrivers) {
				if(mSpeedMultipler >= 1 && 
						!rd.isRetired() && 
						!rd.isInPitstop()
						) {
					rd.overtaking();
				}
			}
		}
		if(t0Retired == true && t1Retired == true) mGM.getGameActivity().unlock(R.string.achievement_taxi);
		// finished stays true only if every driver reported race over in every logic step.
		if(mSpeedMultipler != 0 && finished){
			// Any type other than RACE is treated as the end of qualifying: grid positions come
			// from the current array order, the scene is reset for a race, weather is reloaded,
			// and every car is reinitialised at its race position.
			if(this.mType != SceneEnum.RACE){
				// leaving quali: the leaderboard first sorts the cars that crossed in this frame
				mRS.getLeaderboard().eachFrame(true);
				leaveQualifying();
				mRS.resetButton();
				if(!ACCELERATE_RACE) mRS.setStarted(false);
				// Must be set before setWeather below, which loads waypoints by type.
				this.mType = SceneEnum.RACE;
				mRS.refreshDriverBoxButtons();
				mRS.startRace();
				this.setWeather();
				for(int i = 0;i<mAllRaceDrivers.length;i++)
					mAllRaceDrivers[i].init(this, mRace, mAllRaceDrivers[i].getDriver(), mAllRaceDrivers[i].getRacePosition());
				mRS.eachFrameUI();
				mRS.refreshDriverBoxPitstops();
				mRS.getLeaderboard().eachFrame(true);
			} else {
				// Keeps results from being added again on later frames, when every driver still
				// reports finished.
				if(!this.mPointsAwarded){
					this.mRaceOver = true;
					this.mPointsAwarded = true;

					for(RaceDriver rd : mRaceDrivers){
						Driver d = rd.getDriver();
						d.addDriverSeasonRace(mRace, new DriverSeasonRace(
								rd.getQualyPosition(), 
								rd.getRacePosition(), 
								rd.getFastestLapFrames(), 
								rd.isRetired()));
					}
					mRS.resetButton();
					mRS.setPodiumVisible();
					// Drops a 10-step fast-forward back to one step per frame.
					if(mLogicPerFrame == 10) this.mLogicPerFrame = 1;
					if(ACCELERATE_RACE) this.leaveRace();
				}
			}
		}
	}

	public RaceDriver[] getAllRaceDrivers() {
		return mAllRaceDrivers;
	}

	public WeatherEnum getCurrentWeather(){
		return mCurrentWeather;
	}

	public float getCurrentWeatherFloat() {
		return mCurrentWeatherFloat;
	}

	public String getCurrentWeatherText(){
		return this.mCurrentWeather.name();
	}

	public float getFastestLap() {
		return mFastestLap;
	}

	public Driver getFastestLapDriver() {
		return mFastestLapDriver;
	}

	public GameModel getGameModel() {
		return this.mGM;
	}

	public boolean getLeaderFinished() {
		return this.mLeaderFinished;
	}

	public boolean getLeaderboardNeedsUpdate() {
		return this.mLeaderboardNeedsUpdate;
	}

	public Race getRace(){
		return this.mRace;
	}
	
	/**
	 * Linear search that returns the last match, or null when d is not in this session.
	 */
	public RaceDriver getRaceDriver(Driver d){
		RaceDriver r = null;
		for(RaceDriver rd : this.getRaceDrivers()){
			if(rd.getDriver().equals(d))
				r = rd;
		}
		return r;
	}

	public RaceDriver[] getRaceDrivers() {
		return mRaceDrivers;
	}

	public RaceDriver getSafetyCar() {
		return mSafetyCar;
	}

	public int getSpeedMultipler() {
		return this.mSpeedMultipler;
	}

	public SceneEnum getType() {
		return mType;
	}
	
	public boolean isInSafetyCarPeriod() {
		return this.getSafetyCar().isSafetyCarOut() || this.getSafetyCar().isSafetyCarWaiting();
	}
	
	public boolean isRaceOver(){
		return mRaceOver;
	}

	/**
	 * Assigns grid positions 1, 2, 3 and so on in mRaceDrivers order, so the array must already be
	 * sorted by qualifying result.
	 */
	public void leaveQualifying() {
		int i = 1;
		for(RaceDriver rd : this.getRaceDrivers()){
			rd.setQualyPosition(i);
			i = i + 1;
		}
	}

	/**
	 * Adds each driver's result to their season and sums RacingUtils.getPoints for drivers of the
	 * user's team. It then closes the race in the game model, sends emails and refreshes
	 * relationships in pro games only. Finally it submits the points, saves and switches to the
	 * manage home scene.
	 */
	public void leaveRace() {
		int userTeamPoints = 0;
		for(RaceDriver rd : mRaceDrivers){
			Driver d = rd.getDriver();
			d.addDriverSeasonRace(mRace, new DriverSeasonRace(
					rd.getQualyPosition(), 
					rd.getRacePosition(), 
					rd.getFastestLapFrames(), 
					rd.isRetired()));
			if(rd.getDriver().getTeam().equals(mGM.getUserTeam()))
				userTeamPoints = userTeamPoints + RacingUtils.getPoints(mGM.getSeasonSet(), rd.getRacePosition(), mGM.getRaceIndex());
		}
		this.getGameModel().raceOver();
		RacingUtils.sendPostRaceEmails(getGameModel(), this);
		if(this.getGameModel().getGameActivity().isPro()) RacingUtils.refreshDriverRelationships(this.getGameModel());
		
		mGM.getGameActivity().submitIncrementalScore(R.string.leaderboard_most_points_won__all_time, userTeamPoints);
		this.getGameModel().saveGame();
		this.getGameModel().getGameActivity().setScene(SceneEnum.MANAGE_HOME);
	}

	/**
	 * Stores the lap without any comparison; the caller decides whether it beats getFastestLap.
	 */
	public void setFastestLap(Driver theLapGuy, float lap) {
		this.mFastestLap = lap;
		this.mFastestLapDriver = theLapGuy;
	}

	public void setLeaderboardNeedsUpdate(boolean b) {
		this.mLeaderboardNeedsUpdate = b;
	}

	public void setLogicPerFrame(int logicPerFrame) {
		this.mLogicPerFrame = logicPerFrame;
	}

	public void setSpeedMultipler(int i) {
		this.mSpeedMultipler = i;
	}
	
	/**
	 * Resets the frame count and waypoint index before loading waypoints for the current type, so
	 * refreshWeather measures from the start of the new session.
	 */
	public void setWeather() {
		this.mFrames = 0;
		mRaceWeathers = WeatherUtils.getWeather(mGM, mType);
		mRaceWeathersCurrentIndex = 0;
		mCurrentWeatherFloat = 0;
		setWeather(0);
	}
}
