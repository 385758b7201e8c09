/*
 * Builds a SponsorItem for each sponsor in the game model, in model order, and places them in a
 * ScrollRectangle. Two notes about the signing rules sit beneath it. The scroll area is registered
 * with the scene for touch. The list fans refresh calls out to every row and gathers their
 * signed-this-turn flags.
 */
package com.quavolia.racing.ui.home.team.sponsors;

import com.quavolia.common.ScrollRectangle;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SponsorsItemList extends Entity {

	private SponsorItem[] mItems;
	private ScrollRectangle mScrollBack;
	private HomeScene mS;
	private Text mStarText, mStarText2;
	private GameModel mGM;
	
	public SponsorsItemList(SponsorsTab sponsorsTab, HomeScene scene, GameModel gm, VertexBufferObjectManager v) {
		mS = scene;
		mGM = gm;
		
		mItems = new SponsorItem[mGM.getSponsors().length];
		for (int i = 0; i < mItems.length; i++) {
			// The rating passed is the 1-based position in the model's sponsor array.
			mItems[i] = new SponsorItem(this, mS, mGM, mGM.getSponsors()[i], i+1, v);
		}
		
		mScrollBack = new ScrollRectangle(mItems, 110, 0, 20, 1840, 780, v);
		mScrollBack.setColor(0, 0, 0);
		
		attachChild(mScrollBack);
		
		mStarText = new Text(mScrollBack.getX(), mScrollBack.getY() + mScrollBack.getHeight() + 20, GameManager.getFont(Fonts.WHITE30_BOLD), 
				"You may only pick one sponsor per Season and you cannot change\n"
				+ "your mind.  Wait too long to hit objectives and a Sponsor may sign\n"
				+ "with another team.", v);
		attachChild(mStarText);
		
		// Starts the second note 575 pixels left of the scroll area's right edge so it lines up
		// under the right side.
		mStarText2 = new Text(mScrollBack.getX() + mScrollBack.getWidth() - 600 + 25, mScrollBack.getY() + mScrollBack.getHeight() + 20, GameManager.getFont(Fonts.WHITE30_BOLD), 
				"* Your current sponsor will exclusively offer\n"
				+ "you lower objectives for next season", v);
		attachChild(mStarText2);
		mS.registerTouchArea(mScrollBack);
	}
	
	public boolean hasSignedThisTurn(){
		// Checks every row with no early exit, and returns true if any row signed this turn.
		boolean flag = false;
		for (SponsorItem si : mItems){
			if (si.hasSignedThisTurn()){
				flag = true;
			}
		}
		return flag;
	}
	
	public void refresh(){
		for (SponsorItem si : mItems){
			si.refresh();
		}
	}
}
