/*
 * Draws one 110-pixel row of the sponsor list with the sponsor's name, level stars, eligible or
 * signed teams, up to two objectives with progress, payout and a Sign button. setSponsor fills
 * every field from the model, and refresh reruns it. Signing sets the user team's next sponsor,
 * then refreshes the development tab, the whole list and the home scene so other rows update their
 * buttons. setItemAlpha fades the row, and the Sign button only responds while the background is
 * above 0.2 alpha.
 */
package com.quavolia.racing.ui.home.sponsors;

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

public class SponsorItem extends Entity implements ScrollRectangleItem {

	/** Model **/
	private GameModel 					mGM;
	private Sponsor 					mSponsor;
	/**
	 * Set to true when the user signs from this row; nothing here resets it, and hasSignedThisTurn
	 * exposes it.
	 */
	private boolean 					mSignedThisTurn = false;

	/** View **/
	private HomeScene 					mScene;
	private SponsorsItemList			mList;
	private VertexBufferObjectManager 	mVertexBufferManager;

	private Rectangle 					mBack;
	private MaterialButton				mSign;
	private Text 						mName, mDetails;
	private Rectangle 					mBackTeamSigned;
	private Shape						mCoins;
	private Text						mCoinsText;
	private Sprite[]					mStars;
	private ObjectiveSprite				mObj1, mObj2;

	public SponsorItem(SponsorsItemList list, HomeScene scene, GameModel gm, Sponsor sponsor, int rowIndex, 
			VertexBufferObjectManager vertexBufferManager) {
		super();

		mList = list;
		mGM = gm;
		mScene = scene;
		mSponsor = sponsor;
		mVertexBufferManager = vertexBufferManager;

		// The height comes from getHeight, so the background is 100 pixels tall, leaving a
		// 10-pixel gap between rows.
		mBack = new Rectangle(0, 0, 1820, getHeight()-10, mVertexBufferManager);
		mBack.setColor(Constants.STANDINGS_FOREGROUND);

		mSign = new MaterialButton("Sign", 150, 75, mVertexBufferManager) {

			@Override
			public boolean canTouch() {
				return mBack.getAlpha() > 0.2f && isVisible();
			}

			@Override
			public void onTouch() {
				if (mBack.getAlpha() > 0.2f) {
					// A signable sponsor is signed even if another next sponsor is already set,
					// and it replaces that one. When signing is refused, the messages are checked
					// in order: an existing next sponsor, then a sponsor held by another team,
					// then unmet objectives.
					if (!SponsorUtils.isSponsorAlreadySigned(mGM, mSponsor) &&
							mSponsor.canSignSponsor(mGM.getUserTeam())) {
						// sign, allow only one sponsor at any one time
						mGM.getUserTeam().setNextSponsor(mGM, mSponsor); // override if needed
						mSignedThisTurn = true;
						
						mScene.getDevelopmentTab().refreshResetButton();
						mList.refresh(); // disable all signed sponsor's buttons

						mScene.refresh();
					} else if (mGM.getUserTeam().getNextSponsor() != null) {
						mScene.showPopup("Cannot Sign " + mSponsor.getName(), 
								"You have already signed " + mGM.getUserTeam().getNextSponsor().getName() + " as next years Sponsor.");
					} else if (SponsorUtils.isSponsorAlreadySigned(mGM, mSponsor)) {
						mScene.showPopup("Cannot Sign " + mSponsor.getName(), 
								"They have already signed for another team.");
					} else if (!mSponsor.canSignSponsor(mGM.getUserTeam())) {
						mScene.showPopup("Cannot Sign " + mSponsor.getName(), 
								"You need to complete all Objectives for a Sponsor before being eligible to Sign.");
					}
				}
			}

		};
		// The button sits 160 pixels in from the right edge of the 1820-wide background, at x
		// 1660.
		mSign.setPosition(mBack.getX() + mBack.getWidth() - 160, 12);

		attachChild(mBack);

		mName = new Text(210, 0, GameManager.getFont(Fonts.WHITE40_BOLD), 
																"                              ", mVertexBufferManager);
		float starSize = 32f;
		mStars = new Sprite[5];
		// Five 32-pixel stars sit in a row starting at x 10; setSponsor shows as many as the
		// sponsor's level.
		for (int i=0; i<mStars.length; i++) {
			mStars[i] = new Sprite(10+(i*(int) starSize), 30, GameManager.getTexture(GameManager.STAR), 
					mVertexBufferManager);
			mStars[i].setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mStars[i].setWidth(starSize);
			mStars[i].setHeight(starSize);
			attachChild(mStars[i]);
		}
		
		// A team-colour band behind the name and details column, starting at x 202 and inset 4
		// pixels top and bottom. It is shown only when some team has signed the sponsor.
		mBackTeamSigned = new Rectangle(mBack.getX() + mName.getX() - 8, 4, 475, mBack.getHeight() - 8, mVertexBufferManager);
		mBack.attachChild(mBackTeamSigned);
		
		mDetails = new Text(210, 40, GameManager.getFont(Fonts.WHITE40_BOLD), 
																"                                                    ", mVertexBufferManager);
		mDetails.setColor(0.75f, 0.75f, 0.75f);
		
		mObj1 = new ObjectiveSprite(700, 5, mVertexBufferManager);
		mObj2 = new ObjectiveSprite(700, 55, mVertexBufferManager);

		// Built with seven spaces to reserve room for the payout string that setSponsor writes.
		mCoinsText = new Text(1560, 19, GameManager.getFont(Fonts.WHITE40_BOLD),
										"       ", mVertexBufferManager);
		mCoinsText.setText("     ");
		mCoins = new Sprite(1500, 25, 50, 50, GameManager.getTexture(GameManager.COIN), mVertexBufferManager);
		mCoins.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		mScene.registerTouchArea(mSign);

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
		// An asterisk marks the sponsor the user team currently holds.
		mName.setText(sponsor.getName() + (sponsor.equals(mGM.getUserTeam().getCurrentSponsor()) ? "*" : ""));

		String teams = "";

		Team teamSignedTo = SponsorUtils.getTeamSponsorSigned(mGM, sponsor);
		if (teamSignedTo == null) {
			ArrayList<Team> eligibleTeams = SponsorUtils.getTeamsReadyToSign(mGM, sponsor);
			// Two or more eligible teams show a count such as "3 teams". Exactly one shows its
			// name, after the loop's trailing ", " is trimmed. None shows "-".
			if (eligibleTeams.size() >= 2) {
				teams = eligibleTeams.size() + " teams";
			} else if (eligibleTeams.size() >= 1) {
				for (Team t : eligibleTeams) {
					teams += t.getName() + ", ";
				}
				teams = teams.substring(0, teams.length() - ", ".length());
			} else {
				teams = "-";
			}

			mDetails.setText("Eligible: " + teams);
			mDetails.setColor(0.75f, 0.75f, 0.75f);
			
			mBackTeamSigned.setVisible(false);
		} else {
			mDetails.setText("Signed: " + teamSignedTo.getName());
			mDetails.setColor(1f, 1f, 1f);
			
			mBackTeamSigned.setColor(teamSignedTo.getColor());
			mBackTeamSigned.setVisible(true);
		}

		for (int i=0; i<mStars.length; i++) {
			// Level 3 shows stars 0 to 2 and hides the last two.
			mStars[i].setVisible(mSponsor.getLevel() >= i+1);
		}

		/** Sponsor Objectives **/
		mObj1.setObjective(null);
		// Both objectives are cleared first, so a sponsor with one objective leaves no old second
		// line. Entry 0 is read unconditionally, so each sponsor needs at least one objective.
		mObj2.setObjective(null);

		int maxObjs = sponsor.getSponsorObjectives().length;
		mObj1.setObjective(sponsor.getSponsorObjectives()[0]);
		if (maxObjs > 1) {
			mObj2.setObjective(sponsor.getSponsorObjectives()[1]);
		}

		mCoinsText.setText("+ " + sponsor.getNewPayout());
	}

	private boolean shouldShowHireButton() {
		return !SponsorUtils.isSponsorAlreadySigned(mGM, mSponsor) &&
				mSponsor.canSignSponsor(mGM.getUserTeam());
	}

	@Override
	public int getHeight() {
		return 110;
	}

	public boolean hasSignedThisTurn() {
		return mSignedThisTurn;
	}
	
	public void refresh() {
		setSponsor(mSponsor);
	}
	
	@Override
	public void setItemAlpha(float alpha) {
		super.setAlpha(alpha);
		
		for (int i=0; i<mStars.length; i++) {
			mStars[i].setAlpha(alpha);
		}
		
		mBack.setAlpha(alpha);
		// The signed-team band is kept at half the row's alpha.
		mBackTeamSigned.setAlpha(alpha*0.5f);
		
		mName.setAlpha(alpha);
		mDetails.setAlpha(alpha);
		mSign.setAlpha(alpha);
		mObj1.setAlpha(alpha);
		mObj2.setAlpha(alpha);
		mCoinsText.setAlpha(alpha);
		mCoins.setAlpha(alpha);
	}
	
	/**
	 * One objective line made of a tick or cross icon, a progress percentage and the objective
	 * text.
	 */
	public class ObjectiveSprite extends Entity {

		private Text				mText, mProgress;
		private Sprite				mTick, mCross;
		
		public ObjectiveSprite(int x, int y, VertexBufferObjectManager vboManager) {
			super();
			
			setPosition(x, y);

			mText = new Text(160, 0, GameManager.getFont(Fonts.WHITE30_BOLD), 
					"                                                                    ", vboManager);
			mProgress = new Text(60, 0, GameManager.getFont(Fonts.WHITE30_BOLD),
					"                                                                    ", vboManager);
			mProgress.setColor(0.75f, 0.75f, 0.75f);
			
			mTick = new Sprite(0, -4, GameManager.getTexture(GameManager.TICK), mVertexBufferManager);
			mTick.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mCross = new Sprite(0, -4, GameManager.getTexture(GameManager.CROSS), mVertexBufferManager);
			mCross.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			attachChild(mText);
			attachChild(mProgress);
			attachChild(mTick);
			attachChild(mCross);
		}
		
		@Override
		public void setAlpha(float pAlpha) {
			super.setAlpha(pAlpha);
			mText.setAlpha(pAlpha);
			mProgress.setAlpha(pAlpha);
			mTick.setAlpha(pAlpha);
			mCross.setAlpha(pAlpha);
		}
		
		public void setObjective(Sponsor.SponsorObjective obj) {
			// The user's current sponsor shows the team-phrased text and other sponsors show the
			// general text. A null objective blanks the line and hides both icons.
			mText.setText(obj == null ? "" : 
					mSponsor.equals(mGM.getUserTeam().getCurrentSponsor()) ? obj.getTeamText() : obj.getText());
			mProgress.setText(obj == null ? "" : obj.getProgress(mGM, mGM.getUserTeam()) + "%");
			mTick.setVisible(obj == null ? false : obj.isComplete(mGM, mGM.getUserTeam()));
			// The tick and the cross come from the same completion check, so exactly one shows for
			// a non-null objective.
			mCross.setVisible(obj == null ? false : !obj.isComplete(mGM, mGM.getUserTeam()));
		}
	}

}
