/*
 * Draws one sponsor row: name, star level, which teams are eligible or signed, up to two
 * objectives with progress, the payout, and a Sign button. setSponsor reads all of these from the
 * game model, and refresh calls it again. When the Sign button signs a sponsor, it refreshes the
 * whole list so that every row re-reads who is signed. setItemAlpha fades the row, and the
 * background's alpha also decides whether the button responds.
 */
package com.quavolia.racing.ui.home.sponsors.copy;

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

import javax.microedition.khronos.opengles.GL11;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SponsorItem extends Entity implements ScrollRectangleItem {
	/** Store a reference to the sponsors list. */
	private SponsorsItemList	mList;
	/** Keep a reference to the game model. */
	private GameModel			mGM;
	/** Keep a reference to the game scene. */
	private HomeScene			mS;
	/** Store the vertex buffer object. */
	private VertexBufferObjectManager	mV;
	/** Keep a reference to the sponsor. */
	private Sponsor				mSponsor;
	/** Back. */
	private Rectangle			mBack;
	/** Sponsor name. */
	private Text				mName;
	/** Sponsor info. */
	private Text				mDetails;
	/** Sign sponsor. */
	private MaterialButton		mSign;
	/** Sponsor stars. */
	private Sprite[]			mStars;
	/** Objectives. */
	private ObjectiveSprite		mObj1;
	private ObjectiveSprite		mObj2;
	/** Payout text. */
	private Text				mCoinsText;
	/** Coins. */
	private Shape				mCoins;
	/** Have we signed a sponsor this turn or not? */
	private boolean				mSignedThisTurn	= false;

	/** Constructor. */
	public SponsorItem (SponsorsItemList list, final HomeScene s, GameModel gm, final Sponsor sponsor, int row,
			VertexBufferObjectManager vbom) {
		mList = list;
		mGM = gm;
		mS = s;
		mSponsor = sponsor;
		mV = vbom;

		// getHeight always returns 110, so the background is 100 high, leaving a 10-unit gap
		// between rows.
		mBack = new Rectangle (0, 0, 1820, getHeight () - 10, vbom);
		mBack.setColor (Constants.STANDINGS_FOREGROUND);
		mSign = new MaterialButton ("Sign", 150, 75, mV) {

			@Override
			public boolean canTouch () {
				// The row counts as greyed out once its background alpha drops to 0.2 or below,
				// which comes from setItemAlpha.
				return mBack.getAlpha () > 0.2f && isVisible ();
			}

			@Override
			public void onTouch () {
				if (mBack.getAlpha () > 0.2f) {
					// They can click on greyed items, so check again
					// here.
					if (!SponsorUtils.isSponsorAlreadySigned (mGM, mSponsor)
							&& mSponsor.canSignSponsor (mGM.getUserTeam ())) {
						// After signing, the development tab's reset button, every row in the list
						// and then the scene are refreshed. Other rows need this so they show this
						// sponsor as "Signed:" and update their buttons.
						mGM.getUserTeam ().setNextSponsor (mGM, mSponsor);
						mSignedThisTurn = true;
						mS.getDevelopmentTab ().refreshResetButton ();
						mList.refresh ();
						mS.refresh ();
					} else {

						// The popup reasons are checked in a fixed order: the team already has a
						// next sponsor, then another team has signed this sponsor, then the
						// objectives are not met.
						if (mGM.getUserTeam ().getNextSponsor () != null) {
							mS.showPopup (
									"Cannot Sign " + mSponsor.getName (),
									"You have already signed " + mGM.getUserTeam ().getNextSponsor ().getName ()
											+ " as next years Sponsor.");
						} else {
							if (SponsorUtils.isSponsorAlreadySigned (mGM, mSponsor)) {
								mS.showPopup ("Cannot Sign " + mSponsor.getName (),
										"They have already signed for another team.");
							} else {
								if (!mSponsor.canSignSponsor (mGM.getUserTeam ())) {
									mS.showPopup (
											"Cannot Sign " + mSponsor.getName (),
											"You need to complete all Objectives for a Sponsor before being eligible to Sign.");
								}
							}
						}
					}
				}
			}
		};
		// The button sits 160 units in from the background's right edge, at x 1660. Being 150
		// wide, it leaves a 10-unit margin.
		mSign.setPosition (mBack.getX () + mBack.getWidth () - 160, 12);
		attachChild (mBack);

		// An AndEngine Text can hold only as many characters as its initial string, so the blank
		// text sets the capacity: 30 characters for the name.
		mName = new Text (210, 0, GameManager.getFont (Fonts.WHITE40_BOLD),
				"                              ", vbom);
		mStars = new Sprite[5];
		for (int i = 0; i < mStars.length; i++) {
			// Stars are 32 wide and touch each other, so their left edges fall at x 10, 42, 74,
			// 106 and 138.
			mStars[i] = new Sprite (10 + (i * 32), 30, GameManager.getTexture (GameManager.STAR), vbom);
			mStars[i].setBlendFunction (GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			mStars[i].setWidth (32);
			mStars[i].setHeight (32);
			attachChild (mStars[i]);
		}
		mDetails = new Text (210, 40, GameManager.getFont (Fonts.WHITE40_BOLD),
				"                                                    ", vbom);
		mDetails.setColor (0.75f, 0.75f, 0.75f);

		mObj1 = new ObjectiveSprite (700, 5, vbom);
		mObj2 = new ObjectiveSprite (700, 55, vbom);

		// Payout & coins.
		mCoinsText = new Text (1560, 19, GameManager.getFont (Fonts.WHITE40_BOLD),
				"       ", mV);
		mCoinsText.setText ("     ");
		mCoins = new Sprite (1500, 25, 50, 50, GameManager.getTexture (GameManager.COIN), mV);
		mCoins.setBlendFunction (GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

		// Add all items.
		s.registerTouchArea (mSign);
		attachChild (mName);
		attachChild (mDetails);
		attachChild (mSign);
		attachChild (mObj1);
		attachChild (mObj2);
		attachChild (mCoinsText);
		attachChild (mCoins);

		// Fill in with the sponsor's values.
		setSponsor (mSponsor);
	}

	/** Set the sponsors stuff. */
	private void setSponsor (Sponsor sp) {
		// The button's enabled state uses the same condition that onTouch checks before signing.
		mSign.setEnabled (shouldShowHireButton ());
		// The asterisk marks the team's current sponsor and matches the footnote shown under the
		// list.
		mName.setText (sp.getName () + (sp.equals (mGM.getUserTeam ().getCurrentSponsor ()) ? "*" : ""));

		String elig = "";
		Team t = SponsorUtils.getTeamSponsorSigned (mGM, sp);
		if (t == null) {
			ArrayList<Team> eligibleTeams = SponsorUtils.getTeamsReadyToSign (mGM, sp);
			// With two or more teams eligible, only the count is shown, for example "3 teams".
			// With exactly one team, its name is shown. With none, "-" is shown.
			if (eligibleTeams.size () >= 2) {
				elig = eligibleTeams.size () + " teams";
			} else {
				if (eligibleTeams.size () >= 1) {
					for (Team te : eligibleTeams) {
						elig += te.getName () + ", ";
					}
					// This removes the trailing ", " after the single name, so "Alpha, " becomes
					// "Alpha".
					elig = elig.substring (0, elig.length () - ", ".length ());
				} else {
					elig = "-";
				}
			}
			mDetails.setText ("Eligible: " + elig);
			mDetails.setColor (0.75f, 0.75f, 0.75f);
		} else {
			mDetails.setText ("Signed: " + t.getName ());
			mDetails.setColor (0f, 0.75f, 0f);
		}

		for (int i = 0; i < mStars.length; i++) {
			// A level 3 sponsor shows stars 0 to 2. Any level of 5 or more shows all five stars,
			// and 0 or below shows none.
			mStars[i].setVisible (mSponsor.getLevel () >= i + 1);
		}

		// Both slots are cleared first so that a sponsor with only one objective does not keep a
		// stale second objective.
		mObj1.setObjective (null);
		mObj2.setObjective (null);

		// How many objectives?
		int len = sp.getSponsorObjectives ().length;
		// The first objective is read without a length check, so every sponsor needs at least one
		// objective. Any objective past the second is not shown.
		mObj1.setObjective (sp.getSponsorObjectives ()[0]);
		if (len > 1) {
			mObj2.setObjective (sp.getSponsorObjectives ()[1]);
		}
		mCoinsText.setText ("+ " + sp.getNewPayout ());
	}

	/** When should we show the sign button and a message? */
	private boolean shouldShowHireButton () {
		return !SponsorUtils.isSponsorAlreadySigned (mGM, mSponsor) && mSponsor.canSignSponsor (mGM.getUserTeam ());
	}

	@Override
	public int getHeight () {
		// Fixed row height, which the background size depends on.
		return 110;
	}

	/** Objective sprite. */
	public class ObjectiveSprite extends Entity {
		/** Text. */
		private Text	mText;
		/** Progress. */
		private Text	mProgress;
		/** Tick & Cross for completion status. */
		private Sprite	mTick;
		private Sprite	mCross;

		/**
		 * This is an inner class that reads the outer row's mV, mSponsor and mGM. For that reason
		 * the row constructor assigns mV before it creates these sprites.
		 */
		public ObjectiveSprite (int x, int y, VertexBufferObjectManager vbom) {
			setPosition (x, y);

			mText = new Text (160, 0, GameManager.getFont (Fonts.WHITE30_BOLD),
					"                                                                    ", vbom);
			mProgress = new Text (60, 0, GameManager.getFont (Fonts.WHITE30_BOLD),
					"                                                                    ", vbom);
			mProgress.setColor (0.75f, 0.75f, 0.75f);

			// The tick and the cross share one position. setObjective shows exactly one of them,
			// or neither when the objective is null.
			mTick = new Sprite (0, -4, GameManager.getTexture (GameManager.TICK), mV);
			mTick.setBlendFunction (GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			mCross = new Sprite (0, -4, GameManager.getTexture (GameManager.CROSS), mV);
			mCross.setBlendFunction (GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			attachChild (mText);
			attachChild (mProgress);
			attachChild (mTick);
			attachChild (mCross);
		}

		@Override
		public void setAlpha (float a) {
			// Setting alpha on an entity does not change its children, so each child is faded here
			// by hand.
			super.setAlpha (a);
			mText.setAlpha (a);
			mProgress.setAlpha (a);
			mTick.setAlpha (a);
			mCross.setAlpha (a);
		}

		/** Set the objective for this sprite. */
		public void setObjective (Sponsor.SponsorObjective so) {
			// For the team's current sponsor, the team-specific text is shown instead of the
			// general text.
			mText.setText (so == null ? "" : (mSponsor.equals (mGM.getUserTeam ().getCurrentSponsor ()) ? so
					.getTeamText () : so.getText ()));
			// Progress is displayed as the number followed by a percent sign, for example 40
			// becomes "40%".
			mProgress.setText (so == null ? "" : (so.getProgress (mGM, mGM.getUserTeam ()) + "%"));
			mTick.setVisible (so == null ? false : (so.isComplete (mGM, mGM.getUserTeam ())));
			mCross.setVisible (so == null ? false : (!so.isComplete (mGM, mGM.getUserTeam ())));
		}
	}

	/** Have we signed a sponsor for the next season this turn or not? */
	public boolean hasSignedThisTurn () {
		return mSignedThisTurn;
	}

	/** Update everything. */
	public void refresh () {
		setSponsor (mSponsor);
	}

	@Override
	public void setItemAlpha (float a) {
		// ScrollRectangle calls this to fade the row. mBack's alpha also controls whether the Sign
		// button can be touched.
		super.setAlpha (a);
		for (int i = 0; i < mStars.length; i++) {
			mStars[i].setAlpha (a);
		}
		mBack.setAlpha (a);
		mName.setAlpha (a);
		mDetails.setAlpha (a);
		mSign.setAlpha (a);
		mObj1.setAlpha (a);
		mObj2.setAlpha (a);
		mCoinsText.setAlpha (a);
		mCoins.setAlpha (a);
	}
}
