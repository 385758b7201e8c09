/*
 * Lays out a detail page for one driver: a driver card, a compact traits label, a loyalty bar, and
 * panels for details, ability history and relationships. The constructor builds and positions
 * these once. setDriver logs a screen view to the analytics tracker and then passes the same
 * driver to every panel. onBack does nothing here.
 */
package com.quavolia.racing.ui.home.overview;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quavolia.core.ui.MaterialLabel;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.ui.MaterialDriverLabel;
import com.quavolia.racing.ui.MaterialTraitsLabel;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.overview.moreinfo.DriverAbilityHistory;
import com.quavolia.racing.ui.home.overview.moreinfo.DriverMoreInfo;
import com.quavolia.racing.ui.home.overview.moreinfo.DriverRelationshipsMoreInfo;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.PopUp;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MoreInfo extends Entity {

	private VertexBufferObjectManager mV;
	private HomeScene mS;
	private GameActivity mGA;
	private MaterialDriverLabel mDLB;
	private MaterialTraitsLabel mTraits;
	private DriverMoreInfo mDMI;
	private DriverAbilityHistory mDAH;
	private MaterialLabel mLoyalty;
	private DriverRelationshipsMoreInfo mDR;

	private Driver mCurrentDriver;

	public MoreInfo(HomeScene s, GameActivity ga) {

		mV = ga.getVertexBufferObjectManager();
		mS = s;
		mGA = ga;

		mDLB = new MaterialDriverLabel(MaterialLabel.DOUBLE_WIDTH_DRIVER, "Driver", mV);
		mDLB.setPosition(25, 25);
		attachChild(mDLB);

		mTraits = new MaterialTraitsLabel(mV);
		// Each top-row label is placed 25 right of the previous one's right edge, so changing one
		// width shifts the labels after it.
		mTraits.setPosition(mDLB.getX() + mDLB.getWidth() + 25, mDLB.getY());
		mTraits.setTiny();
		attachChild(mTraits);

		// Tapping loyalty opens the loyalty popup on the home scene; registering the label with
		// the scene is what lets it receive that touch.
		mLoyalty = new MaterialLabel(MaterialLabel.SINGLE_WIDTH, "Loyalty", 20, mV) {
			public void onTouch() {
				mS.showPopup(PopUp.LOYALTY);
			};
		};
		mLoyalty.setHasMoreInfo(true);
		mLoyalty.setPosition(mTraits.getX() + mTraits.getWidth() + 25,
				mTraits.getY());
		attachChild(mLoyalty);
		mS.registerTouchArea(mLoyalty);

		mDMI = new DriverMoreInfo(s, ga.getGameModel());
		mDMI.setPosition(32, 265);
		attachChild(mDMI);

		mDAH = new DriverAbilityHistory(s, ga.getGameModel());
		// History and relationships share the column 25 right of the details panel, with
		// relationships placed 420 lower.
		mDAH.setPosition(mDMI.getX() + mDMI.getWidth() + 25, mDMI.getY());
		attachChild(mDAH);

		mDR = new DriverRelationshipsMoreInfo(s, ga.getGameModel());
		mDR.setPosition(mDMI.getX() + mDMI.getWidth() + 25, mDMI.getY() + 420);
		attachChild(mDR);

	}

	/**
	 * Called whenever the back button is pressed.
	 */
	public void onBack() {

	}

	public void setDriver(Driver driver) {
		// Every setDriver call sends one screen view named More Info Tab, so each driver shown
		// counts as a separate view.
		Tracker t = mGA.getTracker(GameActivity.TrackerName.APP_TRACKER);
		t.setScreenName("More Info Tab");
		t.send(new HitBuilders.AppViewBuilder().build());
		mCurrentDriver = driver;
		mDLB.setDriver(mGA.getGameModel(), mS, mCurrentDriver, mV);
		mTraits.setDriver(mCurrentDriver);
		mLoyalty.setValue(mCurrentDriver.getLoyalty());
		// The bar takes the colour of the driver's team, so getTeam must not be null here.
		mLoyalty.setBarColor(mCurrentDriver.getTeam().getColor());
		mDMI.setDriver(mCurrentDriver);
		mDAH.setDriver(mCurrentDriver);
		mDR.setDriver(driver);
	}

}
