/*
 * Lays out the home overview tab with the team overview at the origin. In pro mode a news panel
 * sits over the second driver's column; otherwise an upgrade image takes that spot and calls
 * upgradeToPro when a touch is released. While the season is still running, a race button is
 * placed 25 px below the team overview and a hidden race-info popup is attached. Team and mode
 * changes go straight to the team overview.
 */
package com.quavolia.racing.ui.home.overview;

import com.quavolia.core.ui.Tab;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.raceinfo.RaceInfoPopup;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class OverviewTab extends Tab {

	private HomeScene mHomeScene;
	private GameActivity mGA;
	private TeamOverview mTeamOverview;
	private NewsBox mNews;

	private MaterialRaceOverviewButton mRace;

	private RaceInfoPopup mRaceInfoPopup;

	public OverviewTab(HomeScene hs, GameActivity ga) {
		super("Overview Tab");

		mHomeScene = hs;
		mGA = ga;
		VertexBufferObjectManager vertexBufferObjectManager = ga.getGameModel()
				.getGameActivity().getVertexBufferObjectManager();

		SeasonSet set = mGA.getGameModel().getSeasonSet();
		Team[] teams = mGA.getGameModel().getTeams();
		mTeamOverview = new TeamOverview(1,mGA, set, hs,teams);
		mTeamOverview.setPosition(0, 0);
		this.attachChild(mTeamOverview);

		float x,y,w,h;
		if (mGA.isPro()) {
			// Adds the team overview's own offset so the panel lines up with the second driver's
			// column in tab coordinates.
			x = mTeamOverview.getX()+mTeamOverview.getDriver2().getX();
			y = 30;
			w = mTeamOverview.getDriver2().getWidth();
			h = 155;
			GameModel gm = mGA.getGameModel();

			mNews = new NewsBox(x, y, w, h,
					vertexBufferObjectManager, gm);
			this.attachChild(mNews);
		}
		
		if (!mGA.isPro()) {
			int spriteIndex = 80;
			x = mTeamOverview.getX()+mTeamOverview.getDriver2().getX();
			y = 30;
			TextureRegion b2aTextureRegion = GameManager.getTexture(spriteIndex);
			Sprite s = new Sprite(x, y, b2aTextureRegion,
					vertexBufferObjectManager) {
				@Override
				public boolean onAreaTouched(TouchEvent event, float pX,
						float pY) {
					if (event.isActionUp()) {
						mGA.upgradeToPro();
						return true;
					}
					return false;
				}
			};
			// Registering with the home scene is what lets AndEngine deliver touches to this
			// sprite.
			hs.registerTouchArea(s);
			this.attachChild(s);
		}
				


		// The race button and popup exist only before the season ends, so getRaceInfoPopup returns
		// null afterwards.
		if (!mGA.getGameModel().isSeasonOver()) {

			GameModel gm = mGA.getGameModel();
			mRace = new MaterialRaceOverviewButton(this, 
					vertexBufferObjectManager, gm, mHomeScene);	
			// Aligns the button's left edge with the development label and places it 25 px below
			// the team overview.
			mRace.setPosition(mTeamOverview.getX()+mTeamOverview.getDevLabel().getX(),
					mTeamOverview.getY()+mTeamOverview.getHeight()+25);
			this.attachChild(mRace);
			
			mRaceInfoPopup = new RaceInfoPopup(gm, mHomeScene, 
					mGA.getVertexBufferObjectManager(), true);
			// Starts hidden; other code is expected to show it through getRaceInfoPopup.
			mRaceInfoPopup.setVisible(false);
			attachChild(mRaceInfoPopup);
			

		}

	}

	public RaceInfoPopup getRaceInfoPopup() {
		return mRaceInfoPopup;
	}
	
	public Team getTeam() {
		return mTeamOverview.getCurrentTeam();
	}

	public void setMode(int mode) {
		mTeamOverview.setMode(mode);
	}
	
	public void setTeam(Team t) {		
		mTeamOverview.setTeam(t);
	}
}
