/*
 * Draws one driver's row in the season grid: a fixed position label, a driver circle, name and
 * total points, one coloured cell per race, and a team-coloured bar with a second circle that
 * SeasonMatrix moves during playback through the getters. setDriverSeason loads all of this from a
 * DriverSeason and keeps it for that playback. setItemAlpha fades every part together. The inner
 * PositionEntity class draws and colours one race cell.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.common.CenteredText;
import com.quavolia.common.RightAlignedText;
import com.quavolia.common.ScrollRectangleItem;
import com.quavolia.racing.gamemodel.DriverSeason;
import com.quavolia.racing.gamemodel.DriverSeasonRace;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.ui.race.DriverCircle;
import com.quavolia.racing.ui.race.DriverCircle2;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.Leaderboard;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import java.util.HashMap;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SeasonMatrixDriver extends Entity implements ScrollRectangleItem {
	private Rectangle mBack;
	private Text mPosText;
	private Text mNumText;
	private Text mNameText;
	private Text mTeamText;
	private RightAlignedText mPointsText;
	private Text mPtsText;
	private VertexBufferObjectManager mV;
	
	private PositionEntity[] mPositions;
	
	private GameModel mGM;
	private DriverCircle mRaceDriverEntities;
	private Rectangle mDCBack;
	private DriverCircle2 mDC;
	private DriverSeason mDS;
	
	/**
	 * Position is the row's fixed rank, turned into its label once here; setDriverSeason changes
	 * only who fills the row.
	 */
	public SeasonMatrixDriver(GameModel gm, int position, VertexBufferObjectManager v) {
		mGM = gm;
		mV = v;
		
		mBack = new Rectangle(6, 8, 440, Leaderboard.DRIVER_HEIGHT - 4, v);
		attachChild(mBack);
		
		//Race Position
		mPosText = new Text(10, 0, GameManager.getFont(Fonts.TABLE_FONT), RacingUtils.getPosText(position), v);
		attachChild(mPosText);
		
		//Driver Number
		mNumText = new Text(70, 0, GameManager.getFont(Fonts.TABLE_FONT), "  ", v);
		
		//Driver Name
		mNameText = new Text(180, 0, GameManager.getFont(Fonts.TABLE_FONT), "                        ", v);
		attachChild(mNameText);
		
		//Points
		mPtsText = new Text(SeasonMatrix.RACE_START + SeasonMatrix.RACE_GAP * (mGM.getRaces().length + 1) + 10, 0, GameManager.getFont(Fonts.TABLE_FONT), "                        ", v);
		attachChild(mPtsText);
		
		// Cells are built after mV is assigned because PositionEntity's field initialisers read
		// it. Two int arguments select Entity's setPosition(float, float), not the cell's
		// setPosition(int, boolean).
		mPositions = new PositionEntity[mGM.getRaces().length];
		for (int i = 0; i < mPositions.length; i++) {
			mPositions[i] = new PositionEntity();
			mPositions[i].setPosition(SeasonMatrix.RACE_START + (i + 1) * SeasonMatrix.RACE_GAP, 8);
			attachChild(mPositions[i]);
		}
		
		mRaceDriverEntities = new DriverCircle(mGM, DriverCircle.STATIC, v);
		mRaceDriverEntities.setPosition(130, 30);
		mRaceDriverEntities.setScale(0.7f);
		attachChild(mRaceDriverEntities);
		
		// Starts with zero width; SeasonMatrix sets the width while animating.
		mDCBack = new Rectangle(0, -4, 0, SeasonMatrix.ROW_HEIGHT, mV);
		attachChild(mDCBack);
		
		mDC = new DriverCircle2(mGM, DriverCircle2.STATIC, mV);
		mDC.setPosition(SeasonMatrix.CAR_START, 36);
		mDC.setScale(0.7f);
		attachChild(mDC);
	}
	
	@Override
	public float getAlpha() {
		return mBack.getAlpha();
	}
	
	public DriverCircle2 getDriverCirle() {
		return mDC;
	}
	
	public Rectangle getDriverCirleBack() {
		return mDCBack;
	}
	
	public DriverSeason getDriverSeason() {
		return mDS;
	}

	@Override
	public int getHeight() {
		return (int) (mBack.getHeight() + 5);
	}
	
	public void setDriverSeason(DriverSeason ds) {
		//Set Driver Entity
		mRaceDriverEntities.setDriver(ds.getDriver(), ds.getTeam());

		//Driver Number
		mNumText.setText(ds.getDriver().getNumber() + "");
		
		//Driver Name
		mNameText.setText(ds.getDriver().getName());
		
		//Points
		mPtsText.setText(ds.getPoints() + "");
		
		HashMap<Integer, DriverSeasonRace> results = ds.getDriverSeasonRaces();

		for (int i = 0; i < mGM.getRaces().length; i++) {
			// Cells are cleared for compressed seasons and past the number of recorded results;
			// e.g. 3 results over 10 races fill cells 0 to 2 only. Each filled cell looks up its
			// result by the race's getIndex() key.
			if (ds.isCompressed() || results == null || i >= results.size()) {
				mPositions[i].resetPos();
			} else {
				Race r = mGM.getRaces()[i];
				// Clearing first matters because setPosition leaves the back colour untouched for
				// an unretired finish below third, which would otherwise keep the colour from the
				// row's previous driver.
				mPositions[i].resetPos();
				mPositions[i].setPosition(
						results.get(r.getIndex()).racePosition, 
						results.get(r.getIndex()).retired);
			}
		}
		
		mDCBack.setColor(ds.getTeam().getColor());
		mDCBack.setAlpha(0.9f);
		mDC.setDriver(ds.getDriver(), ds.getTeam());

		// Kept so the animation can read this season's race results.
		mDS = ds;
		
		// Rows for the user's team get an olive fill instead of the standard foreground.
		if (ds.isUserTeam()) {
			mBack.setColor(150 / 255f, 150 / 255f, 0 / 255f);
		} else {
			mBack.setColor(Constants.STANDINGS_FOREGROUND);
		}
	}
	
	@Override
	public void setItemAlpha(float a) {
		mRaceDriverEntities.setAlpha(a);
		mPosText.setAlpha(a);
		mNumText.setAlpha(a);
		mNameText.setAlpha(a);
		mPtsText.setAlpha(a);
		mDCBack.setAlpha(a);
		// The bar stays at 90% of the row's alpha, matching the 0.9 set in setDriverSeason.
		mDCBack.setAlpha(0.9f * a);
		mDC.setAlpha(a);
		mBack.setAlpha(a);
		
		for (PositionEntity pe : mPositions)
			pe.setAlpha(a);
	}
	
	/**
	 * Non-static so its fields can use the row's mV and mGM.
	 */
	class PositionEntity extends Entity {
		public CenteredText mPos = new CenteredText(31, SeasonMatrix.ROW_HEIGHT / 2, GameManager.getFont(Fonts.TABLE_FONT), "   ", mV);
		public Rectangle mBack = new Rectangle(2, 4, SeasonMatrix.RACE_GAP - 2, SeasonMatrix.ROW_HEIGHT - 2, mV);
		
		public PositionEntity() {
			attachChild(mBack);
			attachChild(mPos);
		}
		
		public void resetPos() {
			mPos.setText("");
			mPos.setColor(1, 1, 1);
			mBack.setColor(Constants.STANDINGS_FOREGROUND);
		}
		
		public void setAlpha(float a) {
			mPos.setAlpha(a);
			mBack.setAlpha(a);
		}
		
		/**
		 * A retired finish turns the back red, but a podium colour set next replaces it: 1 gold, 2
		 * grey, 3 orange. Below third, a place that gets no points under race 0's scoring greys
		 * the number instead.
		 */
		public void setPosition(int p, boolean r) {
			mPos.setText(p + "");
			if (r)
				mBack.setColor(200 / 255f, 0 / 255f, 0 / 255f);
			
			if (p == 1)
				mBack.setColor(225 / 255f, 200 / 255f, 0 / 255f);
			else if (p <= 2)
				mBack.setColor(140 / 255f, 140 / 255f, 140 / 255f);
			else if (p <= 3)
				mBack.setColor(205 / 255f, 130 / 255f, 0 / 255f);
			else if (RacingUtils.getPoints(mGM.getSeasonSet(), p, 0) <= 0)
				mPos.setColor(180 / 255f, 180 / 255f, 180 / 255f);
		}
	}
}
