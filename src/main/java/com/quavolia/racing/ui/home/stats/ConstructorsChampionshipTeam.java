/*
 * Draws one row of the constructors' table. The position label and funding amount are fixed at
 * construction; name, points, average position, target and highlight are refilled by
 * setTeamSeason. As a ScrollRectangleItem, it lets the scroll container read its height and alpha
 * and fade it with setItemAlpha.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.common.RightAlignedText;
import com.quavolia.common.ScrollRectangleItem;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.Leaderboard;
import com.quavolia.racing.util.CoinUtils;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ConstructorsChampionshipTeam extends Entity implements ScrollRectangleItem {

	private Text mPosText;
	private Text mNameText;
	private Text mNameTextBack;
	private RightAlignedText mPointsText;
	private RightAlignedText mAvgPosText;
	private RightAlignedText mTargetText;
	private RightAlignedText mFundingText;
	private Rectangle mBack;
	
	public ConstructorsChampionshipTeam(GameModel gm, int pos, VertexBufferObjectManager vboManager) {
		
		
		// Row background, 867 wide and DRIVER_HEIGHT-4 tall, offset 8 down so rows separate
		// visually.
		mBack = new Rectangle(-4,8, 867, Leaderboard.DRIVER_HEIGHT-4, vboManager);
		this.attachChild(mBack);
		
		mPosText = new Text(0, 0, GameManager.getFont(Fonts.TABLE_FONT),RacingUtils.getPosText(pos), vboManager);
		this.attachChild(mPosText);
		
		// Shadow copy of the name, shifted 4 right and 4 down and later tinted in team colour. The
		// 24-space string reserves the Text's character capacity in AndEngine.
		mNameTextBack = new Text(124, 4, GameManager.getFont(Fonts.TABLE_FONT),"                        ", vboManager);
		this.attachChild(mNameTextBack);
		
		mNameText = new Text(120, 0, GameManager.getFont(Fonts.TABLE_FONT),"                        ", vboManager);
		this.attachChild(mNameText);
		
		mPointsText = new RightAlignedText(500, 0, GameManager.getFont(Fonts.TABLE_FONT), "                        ", vboManager);
		this.attachChild(mPointsText);
		
		mAvgPosText = new RightAlignedText(640, 0, GameManager.getFont(Fonts.TABLE_FONT), "                        ", vboManager);
		this.attachChild(mAvgPosText);
		
		mTargetText = new RightAlignedText(770, 0, GameManager.getFont(Fonts.TABLE_FONT), "                        ", vboManager);
		this.attachChild(mTargetText);
		
		// Funding depends only on position and team count, so it never changes when the season
		// changes.
		mFundingText = new RightAlignedText(850, 0, GameManager.getFont(Fonts.TABLE_FONT), CoinUtils.getFunding(pos, gm.getTeams().length)+"", vboManager);
		mFundingText.setAlpha(.5f);
		this.attachChild(mFundingText);
	}

	@Override
	public float getAlpha() {
		return mBack.getAlpha();
	}
	
	@Override
	public int getHeight() {
		// Adds a 5-pixel gap below the background to give the row spacing.
		return (int) (mBack.getHeight()+5);
	}
	
	@Override
	public void setItemAlpha(float a) {
		mNameText.setAlpha(a);
		mPosText.setAlpha(a);
		mNameTextBack.setAlpha(a);
		
		// Funding keeps half the opacity of the rest, matching its initial .5 alpha.
		mFundingText.setAlpha(a * .5f);
		mPointsText.setAlpha(a);
		mAvgPosText.setAlpha(a);
		mTargetText.setAlpha(a);
		
		mBack.setAlpha(a);
		
	}
	
	public void setTeamSeason(TeamSeason teamSeason, int races) {
		mNameText.setText(teamSeason.getTeam().getName());
		mNameTextBack.setText(teamSeason.getTeam().getName());
		mNameTextBack.setColor(teamSeason.getTeam().getColor());
		mPointsText.setText(teamSeason.getPoints() + "");
		float avgPos = 0;
		// Divides by races*2, two result entries per race, and rounds to one decimal. Example:
		// total 50 over 6 races gives 50/12=4.1667, then 41.667, rounded to 42, so 4.2. Zero races
		// leaves 0.0.
		if(races!=0)
			avgPos = Math.round((teamSeason.getTotalPositions()/(races*2f))*10)/10f;
		
		mAvgPosText.setText(avgPos+"");
		mTargetText.setText(RacingUtils.getPosText(teamSeason.getSeasonTarget()));
		
		// The row is tinted yellow when the team's first driver season is the user's team.
		if(teamSeason.getDriverSeason1().isUserTeam()) {
			mBack.setColor(0.5882353f, 0.5882353f, 0);
		} else {
			mBack.setColor(Constants.STANDINGS_FOREGROUND);
		}
		
	}
}
