/*
 * Draws one row of the drivers' table: a fixed position label, a scaled static DriverCircle badge,
 * driver name, team name and points. setDriverSeason fills the row and picks the highlight colour.
 * setItemAlpha lets the scroll container fade every part together.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.common.RightAlignedText;
import com.quavolia.common.ScrollRectangleItem;
import com.quavolia.racing.gamemodel.DriverSeason;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.race.DriverCircle;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.Leaderboard;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverChampionshipDriver extends Entity implements ScrollRectangleItem {

	private GameModel mGM;
	private Rectangle mBack;
	private Text mPosText;
	private Text mNumText;
	private Text mTeamText;
	private Text mNameText;
	private RightAlignedText mPointsText;
	private DriverCircle mRaceDriverEntities;
	
	public DriverChampionshipDriver(GameModel gm, int pos, VertexBufferObjectManager vboManager) {
		
		mGM = gm;
		
		// Background, 840 wide, a little narrower than the constructors row.
		mBack = new Rectangle(-4, 8, 840, Leaderboard.DRIVER_HEIGHT-4, vboManager);
		this.attachChild(mBack);
		
		mPosText = new Text(0, 0, GameManager.getFont(Fonts.TABLE_FONT), RacingUtils.getPosText(pos), vboManager);
		this.attachChild(mPosText);
		
		// Created but not attached to the row
		mNumText = new Text(60, 0, GameManager.getFont(Fonts.TABLE_FONT),"  ", vboManager);
		
		mNameText = new Text(170, 0, GameManager.getFont(Fonts.TABLE_FONT),"                        ", vboManager);
		this.attachChild(mNameText);
		
		mTeamText = new Text(450, 0, GameManager.getFont(Fonts.TABLE_FONT),"                        ", vboManager);
		this.attachChild(mTeamText);
		
		mPointsText = new RightAlignedText(830, 0, GameManager.getFont(Fonts.TABLE_FONT), "                        ", vboManager);
		this.attachChild(mPointsText);
		
		// Badge sits between the position and name columns at 70% size.
		mRaceDriverEntities = new DriverCircle(mGM, DriverCircle.STATIC, vboManager);
		mRaceDriverEntities.setPosition(120,30);
		mRaceDriverEntities.setScale(.7f);
		
		this.attachChild(mRaceDriverEntities);
		
	}

	@Override
	public float getAlpha() {
		return mBack.getAlpha();
	}
	
	@Override
	public int getHeight() {
		// Reported row height includes a 5-pixel gap.
		return (int) (mBack.getHeight()+5);
	}
	
	public void setDriverSeason(DriverSeason driverSeason) {
		
		// The badge is drawn from both the driver and the team.
		mRaceDriverEntities.setDriver(driverSeason.getDriver(), driverSeason.getTeam());
		
		mNumText.setText(driverSeason.getDriver().getNumber()+"");
		mTeamText.setText(driverSeason.getTeam().getName());
		mNameText.setText(driverSeason.getDriver().getName());
		mPointsText.setText(driverSeason.getPoints() + "");
		
		// Highlights rows belonging to the user's team in the same yellow as the constructors
		// table.
		if(driverSeason.isUserTeam()) {
			mBack.setColor(0.5882353f, 0.5882353f, 0);
		} else {
			mBack.setColor(Constants.STANDINGS_FOREGROUND);
		}
	}

	@Override
	public void setItemAlpha(float a) {
		mBack.setAlpha(a);
		mPosText.setAlpha(a);
		mRaceDriverEntities.setAlpha(a);
		mNumText.setAlpha(a);
		mTeamText.setAlpha(a);
		mNameText.setAlpha(a);
		mPointsText.setAlpha(a);
	}
}
