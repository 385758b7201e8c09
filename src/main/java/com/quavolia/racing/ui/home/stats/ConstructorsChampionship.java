/*
 * Builds a scrollable constructors' standings table: a background, a title and column headers
 * drawn above the origin at negative y, then one row per team inside a ScrollRectangle. The
 * constructor sorts the array returned by getTeams, creates rows numbered 1 to n, and then fills
 * them through setSeason using season index getSeason()-1. setSeason can be called again later to
 * refill the same rows from another season. The row count is fixed at construction from the team
 * count.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.common.CenteredAnimatedSprite;
import com.quavolia.common.CenteredSprite;
import com.quavolia.common.RightAlignedText;
import com.quavolia.common.ScrollRectangle;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ConstructorsChampionship extends Entity {

	private Scene mS;
	private GameModel mGM;
	private Entity mEntity;
	private ConstructorsChampionshipTeam[] mItems;
	private Entity mLeaderboard;
	private ScrollRectangle mScrollBack;
	private Rectangle mBack;
	private CenteredSprite mScroll;
	private int mScrollHeight;
	private CenteredAnimatedSprite mScrollSprite;
	

	public ConstructorsChampionship(Scene s, GameModel gm) {
		mS = s;
		mGM = gm;
		mEntity = new Entity();
		// Sized by team count. setSeason assumes the season's team list has at least this many
		// entries, or get(i) throws.
		mItems = new ConstructorsChampionshipTeam[mGM.getTeams().length];
		
		VertexBufferObjectManager vboManager = mGM.getGameActivity().getVertexBufferObjectManager();
		
		
		// Starts two row heights above the origin (-96 with DRIVER_HEIGHT 48) so the title and
		// header lines sit on it. Height is 48+600=648.
		mBack = new Rectangle(-7, -DriversChampionship.DRIVER_HEIGHT*2, 952,  DriversChampionship.DRIVER_HEIGHT + 600, vboManager);
		mBack.setColor(Constants.STANDINGS_BACKGROUND);
		this.attachChild(mBack);
		
		Text titleText = new Text(10, -DriversChampionship.DRIVER_HEIGHT - 60 , GameManager.getFont(Fonts.TABLE_FONT),"CONSTRUCTORS CHAMPIONSHIP", vboManager);
		this.attachChild(titleText);
		
		Text pText = new Text(10, -DriversChampionship.DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT),"P", vboManager);
		pText.setAlpha(.75f);
		this.attachChild(pText);
		
		Text teamText = new Text(130, -DriversChampionship.DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT),"TEAM",vboManager);
		teamText.setAlpha(.75f);
		this.attachChild(teamText);
		
		RightAlignedText pointsText = new RightAlignedText(510, -DriversChampionship.DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "POINTS",vboManager);
		pointsText.setAlpha(.75f);
		this.attachChild(pointsText);
		
		RightAlignedText avgText = new RightAlignedText(650, -DriversChampionship.DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "AVG",vboManager);
		avgText.setAlpha(.75f);
		this.attachChild(avgText);
		
		RightAlignedText targetText = new RightAlignedText(780, -DriversChampionship.DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "TRGT",vboManager);
		targetText.setAlpha(.75f);
		this.attachChild(targetText);
		
		// Coin icon heading the funding column, scaled to .2/2.4 (about 0.083).
		Sprite funding = new CenteredSprite(840-1, -DriversChampionship.DRIVER_HEIGHT + 40, GameManager.getTexture(GameManager.COIN), vboManager);
		funding.setScale(.2f/2.4f);
		this.attachChild(funding);
		
		// Sorts the team array in the natural order of its element type before any row is created.
		Arrays.sort(mGM.getTeams());
		
		for(int i=0;i<mItems.length;i++) {
			// Positions are 1-based. Each row also derives its fixed funding figure from this
			// position.
			mItems[i] = new ConstructorsChampionshipTeam(mGM, i+1, vboManager);
		}
		
		// Black at alpha 0, so it is invisible, but it still holds the rows and is registered
		// below so touches can scroll them.
		mScrollBack = new ScrollRectangle(mItems, 120, 0, 10, mBack.getWidth(), mBack.getHeight(), vboManager);
		mScrollBack.setColor(0, 0, 0);
		mScrollBack.setAlpha(0);
		this.attachChild(mScrollBack);
		
		mS.registerTouchArea(mScrollBack);
		
		setSeason(mGM.getSeason()-1);
	}
	
	public void setSeason(int season) {
		ArrayList<TeamSeason> teamSeasons = RacingUtils.getTeamSeasons(mGM, season);
		// After sorting, index i must match the position label i+1 printed when the rows were
		// built.
		Collections.sort(teamSeasons);
		
		for(int i=0;i<mItems.length;i++) {
			// The length of the team's positions list is passed as the race count for the average
			// column.
			mItems[i].setTeamSeason(teamSeasons.get(i), (teamSeasons.get(i)).getPositionsLength());
		}
	}
	
}
