/*
 * Builds the scrollable drivers' standings table: background, title, column headers above the
 * origin, then one DriverChampionshipDriver per driver inside a ScrollRectangle. The constructor
 * fills the rows from season index getSeason()-1. setSeason sorts that season's histories and
 * writes them into the fixed rows in order.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.common.RightAlignedText;
import com.quavolia.common.ScrollRectangle;
import com.quavolia.racing.gamemodel.DriverSeason;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriversChampionship extends Entity {

	private Scene mS;
	private GameModel mGM;
	private DriverChampionshipDriver[] mItems;
	private ScrollRectangle mScrollBack;

	private Rectangle mBack;
	/**
	 * Row height shared by the other stats tables for header offsets. SCROLL_HIGH works out to
	 * 500+96-100-48=448.
	 */
	public static int DRIVER_HEIGHT=48;
	public static int SCROLL_LOW = 96;
	public static int SCROLL_HIGH = 500 + SCROLL_LOW -100-DRIVER_HEIGHT;
	
	public DriversChampionship(Scene s, GameModel gm) {
		
		mS = s;
		mGM = gm;
		
		// Sized by driver count. setSeason needs at least this many season histories.
		mItems = new DriverChampionshipDriver[mGM.getDrivers().length];
		
		VertexBufferObjectManager vboManager = mGM.getGameActivity().getVertexBufferObjectManager();
	
		// Height 700-48=652, starting two row heights (96) above the origin.
		mBack = new Rectangle(-7, -DRIVER_HEIGHT*2, 870, 700-DRIVER_HEIGHT, vboManager);
		mBack.setColor(Constants.STANDINGS_BACKGROUND);
		this.attachChild(mBack);
		
		Text titleText = new Text(10, -DRIVER_HEIGHT - 60 , GameManager.getFont(Fonts.TABLE_FONT),"DRIVERS CHAMPIONSHIP", vboManager);
		this.attachChild(titleText);
		
		Text pText = new Text(10, -DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT),"P", vboManager);
		pText.setAlpha(.75f);
		this.attachChild(pText);
		
		Text driverText = new Text(180, -DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT),"DRIVER",vboManager);
		driverText.setAlpha(.75f);
		this.attachChild(driverText);
		
		Text teamText = new Text(460, -DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT),"TEAM", vboManager);
		teamText.setAlpha(.75f);
		this.attachChild(teamText);

		RightAlignedText pointsText = new RightAlignedText(840, -DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "POINTS",vboManager);
		pointsText.setAlpha(.75f);
		this.attachChild(pointsText);
		
		for(int i=0;i<mItems.length;i++) {
			mItems[i] = new DriverChampionshipDriver(mGM, i+1, vboManager);
		}
		
		mScrollBack = new ScrollRectangle(mItems, 120, 0, 10, mBack.getWidth(), mBack.getHeight(), vboManager);
		mScrollBack.setColor(0, 0, 0);
		mScrollBack.setAlpha(0);
		this.attachChild(mScrollBack);
		
		mS.registerTouchArea(mScrollBack);
		
		//Sort them
		setSeason(mGM.getSeason()-1);
		
	}
	
	/**
	 * Sorts the season's driver entries in their natural order, then assigns entry i to the row
	 * labelled position i+1.
	 */
	public void setSeason(int season) {
		ArrayList<DriverSeason> driverSeasons = mGM .getSeasonHistories(season);
		
		//Prepare the sort
		Collections.sort(driverSeasons);
		
		for(int i=0;i<mItems.length;i++) {
			mItems[i].setDriverSeason(driverSeasons.get(i));
		}
	}

}
