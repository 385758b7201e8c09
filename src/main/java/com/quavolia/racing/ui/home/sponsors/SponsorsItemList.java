/*
 * Builds the scrollable sponsor list. It makes one SponsorItem per sponsor in the game model, in
 * model order, and places them inside a black ScrollRectangle with two tip texts underneath.
 * hasSignedThisTurn and refresh both loop over that same item array, and the constructor fills the
 * array before either can be called.
 */
package com.quavolia.racing.ui.home.sponsors;

import com.quavolia.common.ScrollRectangle;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SponsorsItemList extends Entity {
	/** Scrollable back rectangle. */
	private ScrollRectangle		mScrollBack;
	/** Store sponsor items. */
	private SponsorItem[]		mItems;
	/*** Tip text. */
	private Text				mStarText;
	private Text				mStarText2;
	/** Keep a reference to the game scene. */
	private HomeScene			mS;
	/** Store a reference to the game model. */
	private GameModel			mGM;

	/** Constructor. */
	public SponsorsItemList (SponsorsTab tab, HomeScene s, GameModel gm, VertexBufferObjectManager vbom) {
		mS = s;
		mGM = gm;
		// Rows are numbered from 1 (i + 1), so the first sponsor in the model gets row 1.
		mItems = new SponsorItem[mGM.getSponsors ().length];
		for (int i = 0; i < mItems.length; i++) {
			mItems[i] = new SponsorItem (this, mS, mGM, mGM.getSponsors ()[i], i + 1, vbom);
		}
		mScrollBack = new ScrollRectangle (mItems, 110, 0, 20, 1840, 780, vbom);
		mScrollBack.setColor (0, 0, 0);
		attachChild (mScrollBack);

		// Both tips sit 20 units below the scroll rectangle's bottom edge; the second starts 575
		// units left of its right edge.
		mStarText = new Text (mScrollBack.getX (), mScrollBack.getY () + mScrollBack.getHeight () + 20,
				GameManager.getFont (Fonts.WHITE30_BOLD),
				"You may only pick one sponsor per Season and you cannot change\nyour mind.  Wait too long to hit objectives and a Sponsor may sign\nwith another team.", vbom);
		attachChild (mStarText);
		mStarText2 = new Text (mScrollBack.getX () + mScrollBack.getWidth () - 600 + 25, mScrollBack.getY ()
				+ mScrollBack.getHeight () + 20, GameManager.getFont (Fonts.WHITE30_BOLD),
				"* Your current sponsor will exclusively offer\nyou lower objectives for next season", vbom);
		attachChild (mStarText2);

		// The scroll rectangle receives touches only because it is registered with the scene;
		// attaching it as a child is not enough.
		s.registerTouchArea (mScrollBack);
	}

	/** Have we signed a sponsor this turn or not? */
	public boolean hasSignedThisTurn () {
		// Checks every item without stopping early. Returns true if any one item signed, and false
		// when the model has no sponsors.
		boolean s = false;
		for (SponsorItem si : mItems) {
			if (si.hasSignedThisTurn ()) {
				s = true;
			}
		}
		return s;
	}

	/** Refresh all sponsor items. */
	public void refresh () {
		for (SponsorItem si : mItems) {
			si.refresh ();
		}
	}
}
