/*
 * Shows one season as a grid of each driver's finishing position in every race, plus an optional
 * animation in which each driver's circle slides right on a team-coloured bar as points build up
 * race by race. The constructor builds the header, one SeasonMatrixDriver row per driver inside a
 * ScrollRectangle, the play button and the compressed notice, then loads season index getSeason()
 * - 1. setSeason sorts that season's histories into the rows and rewinds playback. A per-frame
 * update handler then advances mFrameCount toward CAR_FRAME_LENGTH while mCarsStarted is set,
 * using getPointsAt to interpolate points.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.common.CenteredAnimatedSprite;
import com.quavolia.common.CenteredSprite;
import com.quavolia.common.CenteredText;
import com.quavolia.common.ScrollRectangle;
import com.quavolia.racing.gamemodel.DriverSeason;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.overview.MaterialButton;
import com.quavolia.racing.ui.race.DriverCircle2;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SeasonMatrix extends Entity {
	public static final int ROW_HEIGHT = DriversChampionship.DRIVER_HEIGHT;
	
	public static final int CAR_FRAME_LENGTH = 200;
	public static int SCROLL_LOW = 96;
	public static int SCROLL_HIGH = SCROLL_LOW + 500 - 100 - ROW_HEIGHT;

	/**
	 * Race i's result cell sits at RACE_START + RACE_GAP * (i + 1) in each row; playback bars
	 * start at CAR_START.
	 */
	public static final int RACE_START = 420;
	public static final int CAR_START = 520;
	public static final int RACE_GAP = 62;
	
	/**
	 * Playback progress; the update handler reads mFrameCount / CAR_FRAME_LENGTH as the fraction
	 * of the season played.
	 */
	protected int mFrameCount;
	
	private Rectangle mBack;
	private CenteredSprite mScroll;
	private Entity mLeaderboard;
	private int mMaxWidth;
	private int mScrollHeight;
	private boolean mAllDSCompressed = false;
	private int mTopPoints;
	
	private HomeScene mS;
	private SeasonMatrixDriver[] mItems;
	
	private GameModel mGM;
	
	private ScrollRectangle mScrollBack;
    private MaterialButton mPlayButton;
    protected boolean mCarsStarted;
    private CenteredAnimatedSprite mScrollSprite;

	private CenteredText mCompressedText;
	
	/**
	 * Sums the full points of races 0 to floor(raceIndex) - 1, then adds the next race's points
	 * scaled by raceIndex's fractional part; e.g. 2.5 gives races 0 and 1 in full plus half of
	 * race 2. Results are fetched by key i, so every key below floor(raceIndex) must be present.
	 */
	public float getPointsAt(GameModel gm, DriverSeason ds, float raceIndex) {
		float points = 0;
		for (int i = 0; i < (int) Math.floor(raceIndex); i++) {
			points += RacingUtils.getPoints(
					gm.getSeasonSet(),
					ds.getDriverSeasonRaces().get(i).racePosition,
					i);
		}
		
		// When raceIndex equals the number of results, as on the last animation frame, there is no
		// next race and only the full sum is returned.
		if ((int) Math.floor(raceIndex) < ds.getDriverSeasonRaces().size()) {
			points += RacingUtils.getPoints(
					gm.getSeasonSet(), 
					ds.getDriverSeasonRaces().get((int) Math.floor(raceIndex)).racePosition,
					(int) Math.floor(raceIndex)) * (raceIndex % 1);
		}
		
		return points;
	}
	
	/**
	 * Rewinding to frame 0 also lets the update handler hide the circles when show is false.
	 */
	public void carAnimation(boolean show) {
		mFrameCount = 0;
		setCarsStarted(show);
	}
	
	public SeasonMatrix(final HomeScene s, final GameModel gm) {
		mGM = gm;
		mS = s;
		
		mItems = new SeasonMatrixDriver[mGM.getDrivers().length];
		
		VertexBufferObjectManager v = mGM.getGameActivity().getVertexBufferObjectManager(); 
		mBack = new Rectangle(-7, -ROW_HEIGHT*2, 1900, 700 - ROW_HEIGHT, v);
		mBack.setColor(Constants.STANDINGS_BACKGROUND);
		attachChild(mBack);
		
		attachChild(new Text(10, -ROW_HEIGHT-60, GameManager.getFont(Fonts.TABLE_FONT), "SEASON MATRIX", v));
		
		mPlayButton = new MaterialButton("                       ", 420, 75, v) {
			@Override
			public void onTouch() {
				// After a finished run the handler has left mFrameCount at CAR_FRAME_LENGTH + 1,
				// so the next press restarts from frame 0; a mid-run stop keeps the count and
				// resumes there.
				if (!mAllDSCompressed) {
					setCarsStarted(!mCarsStarted);
					
					if (mFrameCount >= CAR_FRAME_LENGTH)
						mFrameCount = 0;
				} else {
					mS.showPopup("Cannot playback", "Cannot playback a season that has been compressed");
				}
			}
		};
		mPlayButton.setPosition(-7, 500 - 100 + 190);
		
		mS.registerTouchArea(mPlayButton);
		attachChild(mPlayButton);
		
		for (int i = 0; i < gm.getRaces().length; i++) {
			Sprite flag = new Sprite(
					RACE_START - 6 + RACE_GAP * i, -ROW_HEIGHT*2 + 40, 
					GameManager.getTexture(gm.getRaces()[i].getNation().getTexture()),
					v);
			flag.setScale(0.29f);
			attachChild(flag);
		}
		
		Text pos = new Text(10, -ROW_HEIGHT+8, GameManager.getFont(Fonts.TABLE_FONT), "P", v);
		pos.setAlpha(0.75f);
		attachChild(pos);
		
		Text driver = new Text(180, -ROW_HEIGHT+8, GameManager.getFont(Fonts.TABLE_FONT), "DRIVER", v);
		driver.setAlpha(0.75f);
		attachChild(driver);
		
		// One gap past the last race column, which lies at RACE_START + RACE_GAP * races.
		Text pts = new Text(RACE_START + RACE_GAP * (mGM.getRaces().length + 1) + 8, -ROW_HEIGHT+8, GameManager.getFont(Fonts.TABLE_FONT), "PTS", v);
		pts.setAlpha(0.75f);
		attachChild(pts);
		
		for (int i = 0; i < mItems.length; i++) {
			mItems[i] = new SeasonMatrixDriver(mGM, i + 1, v); 
		}
		
		mScrollBack = new ScrollRectangle(mItems, 120, 0, 10, mBack.getWidth(), mBack.getHeight(), v);
		mScrollBack.setColor(0f, 0f, 0f);
		mScrollBack.setAlpha(0.00f);
		attachChild(mScrollBack);
		
		s.registerTouchArea(mScrollBack);
		
		mCompressedText = new CenteredText(
				RACE_START - 6 + RACE_GAP * (gm.getRaces().length / 2), 
				300, 
				GameManager.getFont(Fonts.TABLE_FONT), 
				"THIS SEASON HAS BEEN\nCOMPRESSED TO LOWER\nLOADING TIMES", 
				v);
		attachChild(mCompressedText);
		
		setSeason(mGM.getSeason() - 1);
		
		registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Circles are hidden only while stopped at frame 0, so a paused animation keeps
				// them where they stopped.
				if (!mCarsStarted) {
					if (mFrameCount == 0)
						for (int i = 0; i < mItems.length; i++) {
							mItems[i].getDriverCirle().setVisible(false);
							mItems[i].getDriverCirleBack().setVisible(false);
						}
				} else {
					for (int i = 0; i < mItems.length; i++) {
						Rectangle b = mItems[i].getDriverCirleBack();
						DriverCircle2 c = mItems[i].getDriverCirle();
						int races = mItems[i].getDriverSeason().getDriverSeasonRaces().size();
						// Float.valueOf forces float division; with two ints the fraction would be
						// 0 on every frame before the last.
						float offset = mFrameCount / Float.valueOf(CAR_FRAME_LENGTH);

						DriverSeason ds = mItems[i].getDriverSeason();
						
						float pointsAt = getPointsAt(gm, ds, offset * races);
						
						// A season with no points parks the circles at CAR_START and leaves the
						// bars alone, keeping a zero divisor out of the width.
						if (mTopPoints == 0) {
							c.setPosition(CAR_START, 35);
						} else {
							b.setPosition(CAR_START - 24, 10);
							// Width scales with points relative to the season leader; e.g. with
							// mMaxWidth 568, a driver finishing on half the leader's points ends
							// at width 284, with the circle at the bar's right end.
							float w = pointsAt / Float.valueOf(mTopPoints);
							w *= mMaxWidth;
							b.setWidth(w);
							
							c.setPosition(CAR_START + w, 36);
						}
						
						mItems[i].getDriverCirle().setVisible(true);
						mItems[i].getDriverCirleBack().setVisible(true);
					}
					
					// The check comes before the increment, so the frame at offset 1.0 is drawn
					// before playback stops.
					if (mFrameCount == CAR_FRAME_LENGTH)
						setCarsStarted(false);
				
					mFrameCount ++;
				}
			}

			@Override
			public void reset() {
				
			}
		});
	}

	protected void setCarsStarted(boolean carsStarted) {
		mCarsStarted = carsStarted;
		mPlayButton.getLabelText().setText(mCarsStarted ? "Stop Animation" : "Start Animation");
	}

	public void setSeason(int season) {
		ArrayList<DriverSeason> winningDrivers = mGM.getSeasonHistories(season);
		Collections.sort(winningDrivers);
		mTopPoints = 0;
		// Spans the first to the last race column plus 10; e.g. 10 races give 62 * 9 + 10 = 568.
		mMaxWidth = RACE_GAP * (mGM.getRaces().length - 1) + 10;
		
		mAllDSCompressed = true;
		// Needs a sorted history entry for every row; row i shows the driver ranked i + 1. With no
		// rows mAllDSCompressed stays true.
		for (int i = 0; i < mItems.length; i++) {
			DriverSeason ds = winningDrivers.get(i);
			if (!ds.isCompressed())
				mAllDSCompressed = false;

			mItems[i].setDriverSeason(ds);
			
			if (ds.getPoints() > mTopPoints)
				mTopPoints = ds.getPoints();
		}
		
		mCompressedText.setVisible(mAllDSCompressed);
		// Stops and rewinds playback, so the newly loaded season starts with its circles hidden.
		carAnimation(false);
	}
}
