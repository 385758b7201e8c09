/*
 * Draws one scrollable row per sponsor, showing its name, star level, who has signed it or which
 * teams qualify, its first two objectives with progress, and its payout. The Sign button sets the
 * sponsor as the user team's sponsor for next year when no team holds it and the user team meets
 * its terms. Otherwise it shows a popup giving the reason. After a successful sign it refreshes
 * the development tab's reset button, the whole list and the home scene, so every row can re-check
 * its own state. The parent list reads the per-row signed-this-turn flag, and it fades rows
 * through setItemAlpha, which also gates touches.
 */
package com.quavolia.racing.ui.home.team.sponsors;

import com.quavolia.common.ScrollRectangleItem;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Sponsor;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.overview.MaterialButton;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.SponsorUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SponsorItem extends Entity implements ScrollRectangleItem{

	private Text mName, mDetails, mCoinsText;
	private Rectangle mBack;
	private Sprite[] mStars;
	private MaterialButton mSign;
	private SponsorsItemList mList;
	private HomeScene mS;
	private Sponsor mSponsor;
	private ObjectiveSprite mObj1, mObj2;
	private Shape mCoins;
	private VertexBufferObjectManager mV;
	private GameModel mGM;
	/**
	 * Set on a successful sign and never cleared here, so it stays true for the rest of this
	 * object's life.
	 */
	private boolean mSignedThisTurn = false;
	
	public SponsorItem(SponsorsItemList list, HomeScene scene, GameModel gm, Sponsor sponsor, int rating, VertexBufferObjectManager v) {
		mList = list;
		mGM = gm;
		mS = scene;
		mSponsor = sponsor;
		mV = v;
		
		// Background height is getHeight() minus 10, which is 100, leaving a 10-pixel gap between
		// stacked rows.
		mBack = new Rectangle(0, 0, 1820, getHeight()-10, v);
		mBack.setColor(Constants.STANDINGS_FOREGROUND);
		
		mSign = new MaterialButton("Sign", 150, 75, v){
			
			@Override
			public boolean canTouch(){
				// Rows faded to 0.2 alpha or less by the scroll list ignore touches, so off-screen
				// or fading items can't be signed.
				return mBack.getAlpha() > 0.2f && isVisible();
			}
			
			@Override
			public void onTouch() {
				if (mBack.getAlpha() > 0.2f){
					if (!SponsorUtils.isSponsorAlreadySigned(mGM, mSponsor) && mSponsor.canSignSponsor(mGM.getUserTeam())){
						mGM.getUserTeam().setNextSponsor(mGM, mSponsor);
						mSignedThisTurn = true;
						mS.getDevelopmentTab().refreshResetButton();
						mList.refresh();
						mS.refresh();
					} else{
						// Reasons are checked in this order, so a team that already has a next
						// sponsor sees that message even if the sponsor is also taken.
						if (mGM.getUserTeam().getNextSponsor() != null){
							mS.showPopup("Cannot Sign " + mSponsor.getName(), "You have already signed " + mGM.getUserTeam().getNextSponsor().getName() + " as next years Sponsor.");
						} else if (SponsorUtils.isSponsorAlreadySigned(mGM, mSponsor)){
							mS.showPopup("Cannot Sign " + mSponsor.getName(), "They have already signed for another team.");
						} else if (!mSponsor.canSignSponsor(mGM.getUserTeam())){
							mS.showPopup("Cannot Sign " + mSponsor.getName(), "You need to complete all Objectives for a Sponsor before being eligible to Sign.");
						}
					}
				}
			}
		};
		// Right-aligns the button: 0 + 1820 - 160 puts it at x = 1660.
		mSign.setPosition(mBack.getX() + mBack.getWidth() - 160, 12);
		
		attachChild(mBack);
		// In AndEngine, a Text's character capacity comes from the length of its first string, so
		// the blank placeholders reserve room for longer names and details later.
		mName = new Text(210, 0, GameManager.getFont(Fonts.WHITE40_BOLD), "                              ", v);
		mStars = new Sprite[5];
		for (int i = 0; i < mStars.length; i++) {
			mStars[i] = new Sprite(10 + (i)*32, 30, GameManager.getTexture(GameManager.STAR), v);
			mStars[i].setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mStars[i].setWidth(32);
			mStars[i].setHeight(32);
			attachChild(mStars[i]);
		}
		mDetails = new Text(210, 40, GameManager.getFont(Fonts.WHITE40_BOLD), "                                                    ", v);
		mDetails.setColor(0.75f, 0.75f, 0.75f);
		mObj1 = new ObjectiveSprite(700, 5, v);
		mObj2 = new ObjectiveSprite(700, 55, v);
		mCoinsText = new Text(1560, 19, GameManager.getFont(Fonts.WHITE40_BOLD), "       ", mV);
		mCoinsText.setText("     ");
		mCoins = new Sprite(1500, 25, 50, 50, GameManager.getTexture(GameManager.COIN), mV);
		mCoins.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		mS.registerTouchArea(mSign);
		
		attachChild(mName);
		attachChild(mDetails);
		attachChild(mSign);
		attachChild(mObj1);
		attachChild(mObj2);
		attachChild(mCoinsText);
		attachChild(mCoins);
		
		setSponsor(sponsor);
	}
	
	private void setSponsor(Sponsor sponsor) {
		mSign.setEnabled(shouldShowHireButton());

		// A trailing "*" marks the user's current sponsor, matching the footnote in the list.
		mName.setText(sponsor.getName() + (sponsor.equals(mGM.getUserTeam().getCurrentSponsor()) ? "*" : ""));

		String str = "";
		Team sponsorTeam = SponsorUtils.getTeamSponsorSigned(mGM, sponsor);
		if (sponsorTeam == null){
			ArrayList<Team> eligibleTeams = SponsorUtils.getTeamsReadyToSign(mGM, sponsor);
			
			// Two or more qualifying teams show as a count, such as "3 teams". Exactly one shows
			// that team's name, and none shows "-".
			if (eligibleTeams.size() >= 2){
				str = eligibleTeams.size() + " teams";
			} else if (eligibleTeams.size() >= 1){
				for (Team t : eligibleTeams){
					str += t.getName() + ", ";
				}
				// Strips the final ", ": for one team "Alpha", the loop builds "Alpha, " and this
				// leaves "Alpha".
				str = str.substring(0, str.length() - ", ".length());
			} else{
				str = "-";
			}
			mDetails.setText("Eligible: " + str);
			mDetails.setColor(0.75f, 0.75f, 0.75f);
		} else{
			mDetails.setText("Signed: " + sponsorTeam.getName());
			mDetails.setColor(0, 0.75f, 0);
		}
		
		for (int i = 0; i < mStars.length; i++) {
			// The star at index i shows only when the level is at least i+1, so level 3 lights
			// stars 0 to 2.
			mStars[i].setVisible(mSponsor.getLevel() >= i+1);
		}

		// Clears both slots first so a sponsor with a single objective leaves the second slot
		// blank.
		mObj1.setObjective(null);
		mObj2.setObjective(null);
		int totalObjectives = sponsor.getSponsorObjectives().length;
		
		// Reads index 0 without a check, so every sponsor needs at least one objective.
		mObj1.setObjective(sponsor.getSponsorObjectives()[0]);
		if (totalObjectives > 1)
			mObj2.setObjective(sponsor.getSponsorObjectives()[1]);
		
		mCoinsText.setText("+ " + sponsor.getNewPayout());
	}
	
	private boolean shouldShowHireButton(){
		return !SponsorUtils.isSponsorAlreadySigned(mGM, mSponsor)
				&& mSponsor.canSignSponsor(mGM.getUserTeam());
	}
	
	@Override
	public int getHeight() {
		return  110;
	}
	
	public boolean hasSignedThisTurn(){
		return mSignedThisTurn;
	}

	public void refresh(){
		setSponsor(mSponsor);   
	}
	
	@Override
	public void setItemAlpha(float alpha) {
		// Each child gets the alpha set on it directly. mBack's alpha also drives the Sign
		// button's touch check.
		super.setAlpha(alpha);
		for (int i = 0; i < mStars.length; i++) {
			mStars[i].setAlpha(alpha);
		}
		mBack.setAlpha(alpha);
		mName.setAlpha(alpha);
		mDetails.setAlpha(alpha);
		mSign.setAlpha(alpha);
		mObj1.setAlpha(alpha);
		mObj2.setAlpha(alpha);
		mCoinsText.setAlpha(alpha);
		mCoins.setAlpha(alpha);
	}

	/**
	 * Inner class that reads the outer mV, mSponsor and mGM, so those fields must be assigned
	 * before any instance is built.
	 */
	public class ObjectiveSprite extends Entity{
		
		private Text mText, mProgress;
		private Sprite mTick, mCross;
		
		public ObjectiveSprite(int x, int y, VertexBufferObjectManager v) {
			setPosition(x, y);
			mText = new Text(160, 0, GameManager.getFont(Fonts.WHITE30_BOLD), "                                                                    ", v);
			mProgress = new Text(60, 0, GameManager.getFont(Fonts.WHITE30_BOLD), "                                                                    ", v);
			mProgress.setColor(0.75f, 0.75f, 0.75f);
			mTick = new Sprite(0, -4, GameManager.getTexture(GameManager.TICK), mV);
			mTick.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mCross = new Sprite(0, -4, GameManager.getTexture(GameManager.CROSS), mV);
			mCross.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			attachChild(mText);
			attachChild(mProgress);
			attachChild(mTick);
			attachChild(mCross);
		}
		
		@Override
		public void setAlpha(float a) {
			super.setAlpha(a);
			mText.setAlpha(a);
			mProgress.setAlpha(a);
			mTick.setAlpha(a);
			mCross.setAlpha(a);
		}
		
		public void setObjective(Sponsor.SponsorObjective soj){
			// The user's current sponsor shows its team-specific text, and every other sponsor
			// shows the general text; null clears both texts.
			mText.setText(soj == null ? "" : mSponsor.equals(mGM.getUserTeam().getCurrentSponsor()) ? soj.getTeamText() : soj.getText());
			mProgress.setText(soj == null ? "" : soj.getProgress(mGM, mGM.getUserTeam()) + "%");
			mTick.setVisible(soj == null ? false : soj.isComplete(mGM, mGM.getUserTeam()));
			// Tick and cross are mutually exclusive, and both are hidden when there is no
			// objective.
			mCross.setVisible(soj != null && !soj.isComplete(mGM, mGM.getUserTeam()));
		}
	}
}
