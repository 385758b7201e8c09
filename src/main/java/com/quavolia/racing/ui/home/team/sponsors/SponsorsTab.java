/*
 * Hosts the sponsor list at a fixed offset and passes its signed-this-turn query up to callers of
 * the tab.
 */
package com.quavolia.racing.ui.home.team.sponsors;

import com.quavolia.core.ui.Tab;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.race.GameActivity;

public class SponsorsTab extends Tab {

	private SponsorsItemList mSponsors;
	private HomeScene mS;
	private GameActivity mGA;

	public SponsorsTab(HomeScene scene, GameActivity ga) {
		super("Sponsors Tab");
		mS = scene;
		mGA = ga;
		mSponsors = new SponsorsItemList(this, mS, mGA.getGameModel(), mGA.getVertexBufferObjectManager());
		mSponsors.setPosition(40, 20);
		attachChild(mSponsors);
	}
	
	public SponsorsItemList getSponsorsItemList(){
		return mSponsors;
	}
	
	/**
	 * True if any sponsor row has signed during this object's life.
	 */
	public boolean hasSignedThisTurn(){
		return mSponsors.hasSignedThisTurn();
	}
}
