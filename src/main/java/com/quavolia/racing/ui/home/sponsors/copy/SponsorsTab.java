package com.quavolia.racing.ui.home.sponsors.copy;

import com.quavolia.core.ui.Tab;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.race.GameActivity;

public class SponsorsTab extends Tab {
	/** Keep a reference to the scene. */
	private HomeScene			mS;
	/** Keep a reference to game activity so we can get game model. */
	private GameActivity		mGA;
	/** Store the sponsor list. */
	private SponsorsItemList	mSponsors;

	/** Constructor. */
	public SponsorsTab (HomeScene s, GameActivity ga) {
		// The tab needs the activity's game model to exist already, because the list builds its
		// rows from it when created.
		super ("Sponsors Tab");
		mS = s;
		mGA = ga;

		// Create sponsor list.
		mSponsors = new SponsorsItemList (this, s, ga.getGameModel (), mGA.getVertexBufferObjectManager ());
		// Offsets the list 40 px right and 20 px down inside the tab.
		mSponsors.setPosition (40, 20);
		attachChild (mSponsors);
	}

	/** Get the sponsor list. */
	public SponsorsItemList getSponsorsItemList () {
		return mSponsors;
	}

	/** Have we signed a sponsor this turn or not? */
	public boolean hasSignedThisTurn () {
		// Delegates to the rows, which each track their own signing.
		return mSponsors.hasSignedThisTurn ();
	}
}
