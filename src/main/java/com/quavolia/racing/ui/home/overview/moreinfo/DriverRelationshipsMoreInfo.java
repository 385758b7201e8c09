/*
 * A panel listing the teams a driver has a lasting relationship with, under the title "FAVOURITE
 * TEAMS". It also holds a relationships icon and a "?" button that opens the relationships popup.
 * The constructor builds the panel and registers its touch areas with the HomeScene. setDriver
 * fills the team list, but only for pro players. Non-pro players instead get an upgrade prompt
 * laid over the panel, and the text stays blank.
 */
package com.quavolia.racing.ui.home.overview.moreinfo;

import com.quavolia.common.CenteredSprite;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.UpgradeEmpty;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.ui.home.stats.DriversChampionship;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverRelationshipsMoreInfo extends Entity {

	private VertexBufferObjectManager mV;
	public static int HEIGHT=235;
	public static int WIDTH=750;
	private Rectangle mBack;
	private Text mText;
	private Driver mCurrentDriver;
	private CenteredSprite mRelationships;
	private GameModel mGM;
	private LabelButton mHelp;
	private HomeScene mS;
	
	public DriverRelationshipsMoreInfo(HomeScene pS,GameModel pGM) {
		mV = pGM.getGameActivity().getVertexBufferObjectManager();
		mS=pS;
		mGM=pGM;
		// The background starts two championship rows above this entity's origin, so the title at
		// -DRIVER_HEIGHT-60 sits inside it. The title is attached to the entity, while the other
		// children use the background's coordinates.
		mBack = new Rectangle(-7,-DriversChampionship.DRIVER_HEIGHT*2,WIDTH,HEIGHT,mV);
		mBack.setColor(Constants.STANDINGS_BACKGROUND);
		this.attachChild(mBack);
		Text title=new Text(10, -DriversChampionship.DRIVER_HEIGHT-60, GameManager.getFont(Fonts.TABLE_FONT), "FAVOURITE TEAMS", mV);

		this.attachChild(title);
		// The long blank string reserves enough characters for a wrapped list of many team names.
		mText = new Text(10,60,GameManager.getFont(Fonts.WHITE40),"                                                                                                                                                           ",mV);
		mBack.attachChild(mText);
		mRelationships = new CenteredSprite(WIDTH-35 , 25, GameManager.getTexture(GameManager.RELATIONSHIPS), mV);
		mRelationships.setScale(0.2f);
		mBack.attachChild(mRelationships);
		// A 100×100 button placed 10 pixels in from the background's bottom-right corner.
		mHelp = new LabelButton("?", WIDTH-110,HEIGHT-110,100,100,mV, 1f,0,0) {
			public boolean onUp(final TouchEvent pTouchEvent, final float pX, final float pY) {
				mS.showPopup(PopUp.RELATIONSHIPS);
				return true;
			}
	};
	// Without registering the touch sprite with the scene, taps on the help button would not reach
	// onUp.
	mS.registerTouchArea(mHelp.getTouchSprite());
	mHelp.setScale(1.0f);
	mBack.attachChild(mHelp);
	if (!mGM.getGameActivity().isPro()) {
		// The prompt is placed just left of centre on the background. It is registered as a touch
		// area so it can react to taps.
		UpgradeEmpty upgrade = new UpgradeEmpty(mGM.getGameActivity(), "Form long lasting relationships with drivers to help retain them!", mBack.getWidth()/2+-30,mBack.getHeight()/2+10,pGM.getGameActivity().getVertexBufferObjectManager(), true);
		mS.registerTouchArea(upgrade);
		upgrade.setScale(0.8f);
		mBack.attachChild(upgrade);
	}		
	}

	public float getWidth() {
		return mBack.getWidth();
	}

	public void setDriver(Driver pDriver) {
		mCurrentDriver=pDriver; 
		// Non-pro players still have the driver stored, but the text is left unchanged.
		if (mGM.getGameActivity().isPro()) {
			String teams = "";
			// An empty relationship list is shown as "-".
			if (pDriver.getTeamRels().size()==0) {
				teams="-";
			}
			else {
				for (Team t:pDriver.getTeamRels()) {				
					// Separators are decided by equality with the first team rather than by
					// position. Every team not equal to the first is prefixed with ", ", which
					// gives "A, B, C".
					if (t.equals(pDriver.getTeamRels().get(0))) {
						teams += t.getName();
					}
					else {
						teams += ", " + t.getName();
					}
				}
			}
			// Wraps to 750 - 34 - 120 = 596 pixels, keeping the text clear of the icon and help
			// button on the right.
			String formatted = GameActivity.getNormalizedText(GameManager.getFont(Fonts.WHITE40),teams,WIDTH-34-120);
			mText.setText(formatted);
		}
	}

}
