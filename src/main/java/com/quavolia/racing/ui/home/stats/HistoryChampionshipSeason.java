/*
 * Draws one row of a season-history list: the season's year, the winning team's name over a
 * team-coloured copy, that team's points, and the winning driver's circle, name and points. The
 * constructor places every child at a fixed x position with blank text. setSeason fills them from
 * the game model. The interface methods let a scrolling container size the row and fade all its
 * children together.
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

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HistoryChampionshipSeason extends Entity implements ScrollRectangleItem {
	private Rectangle mBack;
	private Text mSeasonText;
	private Text mWinningCText;
	private Text mWinningCTextBack;
	private RightAlignedText mWinningCPointsText;
	private Text mWinningDText;
	private RightAlignedText mWinningDPointsText;
	
	private DriverCircle mDriverEntity;
	
	private GameModel mGM;
	
	/**
	 * Index is not read; all content arrives through setSeason. Each blank placeholder fixes how
	 * many characters its Text can hold, so later setText calls must fit within that length.
	 */
	public HistoryChampionshipSeason(GameModel gm, int index, VertexBufferObjectManager v) {
		mGM = gm;
		
		mBack = new Rectangle(6, 8, 1690, Leaderboard.DRIVER_HEIGHT - 4, v);
		mBack.setColor(Constants.STANDINGS_FOREGROUND);
		attachChild(mBack);
		
		mSeasonText = new Text(10, 0, GameManager.getFont(Fonts.TABLE_FONT), "       ", v);
		attachChild(mSeasonText);	
		
		// Offset 4 pixels right and down from the team name and attached first, so it is drawn
		// beneath the name; setSeason tints it with the team colour.
		mWinningCTextBack = new Text(224, 4, GameManager.getFont(Fonts.TABLE_FONT), "                         ", v);
		attachChild(mWinningCTextBack);
		
		mWinningCText = new Text(220, 0, GameManager.getFont(Fonts.TABLE_FONT), "                         ", v);
		attachChild(mWinningCText);
		
		mWinningCPointsText = new RightAlignedText(810, 0, GameManager.getFont(Fonts.TABLE_FONT), "                           ", v);
		attachChild(mWinningCPointsText);
		
		mWinningDText = new Text(970, 0, GameManager.getFont(Fonts.TABLE_FONT), "                           ", v);
		attachChild(mWinningDText);
		
		mWinningDPointsText = new RightAlignedText(1450, 0, GameManager.getFont(Fonts.TABLE_FONT), "                            ", v);
		attachChild(mWinningDPointsText);

		mDriverEntity = new DriverCircle(mGM, DriverCircle.STATIC, v);
		mDriverEntity.setPosition(920, 30);
		mDriverEntity.setScale(0.7f);
		attachChild(mDriverEntity);
	}
	
	@Override
	public float getAlpha() {
		return mBack.getAlpha();
	}

	@Override
	public int getHeight() {
		// Background height plus a 5-pixel gap, so rows stacked by this height leave space between
		// them.
		return (int) (mBack.getHeight() + 5);
	}

	@Override
	public void setItemAlpha(float a) {
		mBack.setAlpha(a);
		mSeasonText.setAlpha(a);
		mWinningCText.setAlpha(a);
		mWinningCTextBack.setAlpha(a);
		mWinningCTextBack.setAlpha(a);
		
		mWinningCPointsText.setAlpha(a);
		mDriverEntity.setAlpha(a);
		mWinningDText.setAlpha(a);
		mWinningDPointsText.setAlpha(a);
		
	}
	
	public void setSeason(GameModel gm, int season) {
		// Season is a zero-based index while gm.getSeason() counts from one; e.g. with getSeason()
		// at 3, index 2 is the running season and shows dashes until the model reports it over.
		boolean currentSeason = gm.getSeason() == season + 1 && !gm.isSeasonOver();
		
		mSeasonText.setText(season + gm.getSeasonSet().getYear() + "");

		// Each list is sorted by its own natural ordering and element 0 is taken as the winner, so
		// each must hold at least one entry. Team data comes from the gm argument, driver data
		// from the model stored at construction.
		ArrayList<TeamSeason> winningTeams = RacingUtils.getTeamSeasons(gm, season);
		Collections.sort(winningTeams);
		mWinningCText.setText(currentSeason ? "-" : winningTeams.get(0).getTeam().getName());
		mWinningCTextBack.setText(currentSeason ? "" : winningTeams.get(0).getTeam().getName());
		mWinningCTextBack.setColor(winningTeams.get(0).getTeam().getColor());
		mWinningCPointsText.setText(currentSeason ? "-" : winningTeams.get(0).getPoints() + "");
		
		ArrayList<DriverSeason> winningDrivers = mGM.getSeasonHistories(season);
		Collections.sort(winningDrivers);

		// The circle is filled even for the running season; only its visibility depends on
		// currentSeason.
		mDriverEntity.setDriver(winningDrivers.get(0).getDriver(), winningDrivers.get(0).getTeam());
		mDriverEntity.setVisible(!currentSeason);
		mWinningDText.setText(currentSeason ? "-" : winningDrivers.get(0).getDriver().getName());
		mWinningDPointsText.setText(currentSeason ? "-" : winningDrivers.get(0).getPoints() + "");
	}

}
