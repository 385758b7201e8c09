/*
 * Builds a wide, scrollable table of past seasons, with headers for the winning constructor and
 * driver and their points. It creates one HistoryChampionshipSeason row per season and fills each
 * row immediately, newest season first. Unlike the standings tables, it has no setSeason: its
 * content is fixed when it is constructed.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.common.CenteredAnimatedSprite;
import com.quavolia.common.CenteredSprite;
import com.quavolia.common.RightAlignedText;
import com.quavolia.common.ScrollRectangle;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HistoryChampionship extends Entity {

	private HomeScene mS;
	private GameModel mGM;
	private HistoryChampionshipSeason[] mItems;
	private Entity mLeaderboard;
	private ScrollRectangle mScrollBack;
	private Rectangle mBack;
	private CenteredSprite mScroll;
	private int mScrollHeight;
	private CenteredAnimatedSprite mScrollSprite;
	

	public HistoryChampionship(HomeScene s, GameModel gm) {
		mS = s;
		mGM = gm;
		
		VertexBufferObjectManager vboManager = mGM.getGameActivity().getVertexBufferObjectManager();

		// 1800 wide to fit both winner columns, the driver points column ending at x=1450.
		mBack = new Rectangle(-7, -DriversChampionship.DRIVER_HEIGHT*2, 1800,  700-DriversChampionship.DRIVER_HEIGHT, vboManager);
		mBack.setColor(Constants.STANDINGS_BACKGROUND);
		this.attachChild(mBack);
		
		Text titleText = new Text(10, -DriversChampionship.DRIVER_HEIGHT - 60, GameManager.getFont(Fonts.TABLE_FONT),"SEASON HISTORY", vboManager);
		this.attachChild(titleText);
		
		Text seasonText = new Text(10, -DriversChampionship.DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT),"SEASON", vboManager);
		seasonText.setAlpha(.75f);
		this.attachChild(seasonText);
		
		Text constructorText = new Text(220, -DriversChampionship.DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT),"WINNING CONSTRUCTOR",vboManager);
		constructorText.setAlpha(.75f);
		this.attachChild(constructorText);
		
		RightAlignedText constructorPointsText = new RightAlignedText(810, -DriversChampionship.DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "PTS",vboManager);
		constructorPointsText.setAlpha(.75f);
		this.attachChild(constructorPointsText);
		
		Text driverText = new Text(890, -DriversChampionship.DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT),"WINNING DRIVER", vboManager);
		driverText.setAlpha(.75f);
		this.attachChild(driverText);
		
		RightAlignedText driverPointsText = new RightAlignedText(1450, -DriversChampionship.DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "PTS",vboManager);
		driverPointsText.setAlpha(.75f);
		this.attachChild(driverPointsText);
		
		
		
		
		// One row per season played so far. If getSeason() is 0, no rows are built.
		mItems = new HistoryChampionshipSeason[mGM.getSeason()*1];
		
		for(int i=0;i<mItems.length;i++) {
			mItems[i] = new HistoryChampionshipSeason(mGM, i+1, vboManager);
			// Row i shows season getSeason()-1-i, so newest comes first. Example: getSeason()=3
			// gives rows for seasons 2, 1, 0.
			mItems[i].setSeason(mGM, mGM.getSeason()-1-i);
		}
		
		// Invisible (alpha 0) scroll container holding the rows, set up like the standings tables.
		mScrollBack = new ScrollRectangle(mItems, 120, 0, 10, mBack.getWidth(), mBack.getHeight(), vboManager);
		mScrollBack.setColor(0, 0, 0);
		mScrollBack.setAlpha(0);
		this.attachChild(mScrollBack);
		
		// Registered on the home scene so that touches reach the scroll container.
		mS.registerTouchArea(mScrollBack);
		
	}
	
}
