/*
 * Shows a scrollable table of every driver in the game model, with columns for team, age, ability,
 * contract and interest, and a hire button or seat label per row. init builds the header labels,
 * then one InterestedDriver row per driver inside a ScrollRectangle, then calls refresh. Rows read
 * the headers' positions and widths from the enclosing instance, so the headers must exist before
 * any row is built. refresh creates a fresh NegotiateProcess, fills every row from it and sorts
 * the rows. refreshHiredButtons lets seat assignments update just the hire and seat cells.
 */
package com.quavolia.racing.ui.home.team.hire;

import com.quavolia.common.ScrollRectangle;
import com.quavolia.common.ScrollRectangleItem;
import com.quavolia.core.ui.MaterialLabel;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.objects.DriverNegoitation;
import com.quavolia.racing.objects.NegotiateProcess;
import com.quavolia.racing.objects.NewTeamDrivers;
import com.quavolia.racing.ui.MaterialDriverLabel;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.dev.MaterialInterestLabel;
import com.quavolia.racing.ui.home.overview.MaterialButton;
import com.quavolia.racing.util.NegotiationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class InterestedDriversList extends Entity {

	protected static final int					DRIVER_HEIGHT = 80;
	
	public MaterialLabel						mDriver;
	public MaterialLabel						mAge;
	public MaterialLabel						mAbility;
	private MaterialLabel						mContract;
	private MaterialLabel						mInterest;
	public MaterialLabel						mTeam;
	private NegotiateProcess					mNP;
	private HomeScene							mS;
	private GameModel 							mGM;
	private ScrollRectangle 					mScrollBack;
	private ArrayList<InterestedDriver>			mItems;
	private NegotiationsTab						mTab;
	
	private VertexBufferObjectManager 			mV;
	
	public static int SCROLL_LOW = 106;
	/**
	 * With DRIVER_HEIGHT at 80 this works out to 106 + 500 - 130 - 80 = 396.
	 */
	public static int SCROLL_HIGH = SCROLL_LOW + 500 - 130 - DRIVER_HEIGHT;
	
	public InterestedDriversList(final NegotiationsTab pTab, final HomeScene pHSPassed, final GameModel pGMPassed, final VertexBufferObjectManager pVPassed) {
		mTab = pTab;
		mS = pHSPassed;
		mGM = pGMPassed;
		mV = pVPassed;
		
		init();
	}
	
	public ArrayList<InterestedDriver> getItems() {
		return mItems;
	}

	public NegotiateProcess getNegotiateProcess() {
		return mNP;
	}
	
	public void init() {
		mDriver = new MaterialLabel(400, MaterialLabel.TABLE_HEIGHT, "Driver", mV);
		mDriver.setPosition(10, 0);
		attachChild(mDriver);
		
		mTeam = new MaterialLabel(350, MaterialLabel.TABLE_HEIGHT, "Current Team", mV);
		mTeam.setPosition(mDriver.getX() + mDriver.getWidth() + 10, mDriver.getY());
		attachChild(mTeam);
		
		mAge = new MaterialLabel(100, MaterialLabel.TABLE_HEIGHT, "Age", mV);
		mAge.setPosition(mTeam.getX() + mTeam.getWidth() + 10, mDriver.getY());
		attachChild(mAge);
		
		mAbility = new MaterialLabel(200, MaterialLabel.TABLE_HEIGHT, "Ability", mV);
		mAbility.setPosition(mAge.getX() + mAge.getWidth() + 10, mDriver.getY());
		attachChild(mAbility);
		
		mContract = new MaterialLabel(200, MaterialLabel.TABLE_HEIGHT, "Contract", mV);
		mContract.setPosition(mAbility.getX() + mAbility.getWidth() + 10, mDriver.getY());
		attachChild(mContract);
		
		mInterest = new MaterialLabel(200, MaterialLabel.TABLE_HEIGHT, "Interest", mV);
		mInterest.setPosition(mContract.getX() + mContract.getWidth() + 10, mDriver.getY());
		attachChild(mInterest);
		
		// The row count is fixed here at one per driver; refresh later pairs rows and drivers by
		// index, so the driver array must not grow after init.
		mItems = new ArrayList<InterestedDriversList.InterestedDriver>();
		
		final Driver[] lD = mGM.getDrivers();
		for (int i = 0; i < lD.length; i++) {
			mItems.add(new InterestedDriver());
		}
		
		mScrollBack = new ScrollRectangle(mItems.toArray(new ScrollRectangleItem[mItems.size()]), 
				110,
				0,
				95,
				1840,
				705,
				mV);
		// Black at zero alpha gives an invisible backdrop that still takes touches once registered
		// below.
		mScrollBack.setColor(0, 0, 0);
		mScrollBack.setAlpha(0);
		
		attachChild(mScrollBack);
		mS.registerTouchArea(mScrollBack);
		
		refresh();
	}
	
	public void refresh() {
		final Driver[] lD = mGM.getDrivers();
		
		// The season passed is always 1; each refresh replaces mNP, which rows and
		// getNegotiateProcess then read.
		final int lSeason = 1;
		mNP = new NegotiateProcess(mGM, lSeason);
		
		final ArrayList<NewTeamDrivers> lNTD = mNP.getNewTeamDrivers();
		
		for (int i = 0; i < lD.length; i++) {
			boolean lInterested = false;
			Team lT = null;
			
			// lT ends as the team of the last NewTeamDrivers entry whose first or second new
			// driver is this driver, or null if none matches.
			for (NewTeamDrivers l : lNTD) {
				
				if ((l.mND1 != null && l.mND1.equals(lD[i])) || (l.mND2 != null && l.mND2.equals(lD[i]))) {
					lT = l.mTeam;
				}
				
				// Interest counts only for the user's team entry, so other teams' interest never
				// sets the flag.
				if (l.mTeam.equals(mGM.getUserTeam()) && mNP.isDriverInterested(l.mTeam, lD[i])) {
					lInterested = true;
				}
			}
			
			// Rows were sorted by the previous refresh, so row i may get a different driver each
			// time; setDriver rewrites every cell.
			mItems.get(i).setDriver(lD[i], lT, lInterested, NegotiationUtils.getDriverNeo(mGM, lD[i]));
		}
		
		// The order is: drivers whose current team is the user's team come first, then interested
		// drivers, then drivers not retiring next season. For example, a user-team driver sorts
		// ahead of an interested driver from another team. Ties return 0 and Collections.sort is
		// stable, so tied rows keep their previous order.
		final Comparator<InterestedDriver> lComp = new Comparator<InterestedDriver>() {

			@Override
			public int compare(final InterestedDriver pID1, final InterestedDriver pID2) {
				int lReturn = 0;
				
				if (!mGM.getUserTeam().equals(pID2.getTeam()) && mGM.getUserTeam().equals(pID1.getTeam())) {
					lReturn = -1;
				}
				else if (mGM.getUserTeam().equals(pID2.getTeam()) && !mGM.getUserTeam().equals(pID1.getTeam())) {
					lReturn = 1;
				}
				
				else if (!pID2.isInterested() && pID1.isInterested()) {
					lReturn = -1;
				}
				else if (pID2.isInterested() && !pID1.isInterested()) {
					lReturn = 1;
				}
				
				else if (pID2.getDriver().getDriverAgeModel().isRetiringNextSeason() && !pID1.getDriver().getDriverAgeModel().isRetiringNextSeason()) {
					lReturn = -1;
				}
				else if (!pID2.getDriver().getDriverAgeModel().isRetiringNextSeason() && pID1.getDriver().getDriverAgeModel().isRetiringNextSeason()) {
					lReturn = 1;
				}
				
				return lReturn;
			}
		};
		
		Collections.sort(mItems, lComp);
		
		// The scroll area is given the sorted array so the display order matches mItems.
		mScrollBack.setItems(mItems.toArray(new ScrollRectangleItem[mItems.size()]));
	}
	
	public void refreshHiredButtons() {
		for (final InterestedDriver it : mItems) {
			it.refreshHiredButton();
		}
	}
	
	/**
	 * One table row. Each cell takes its header's width and sits at the header's x minus 10, so
	 * the cells line up under the header columns.
	 */
	class InterestedDriver extends Entity implements ScrollRectangleItem {

		private static final float	TEAM_OVERLAY_ALPHA	= 0.15F;
		private Driver 				mD;
		private Sprite 				mRelationships;
		private boolean				mInterested;
		private MaterialDriverLabel mDriverLabel;
		private MaterialLabel		mTeamLabel;
		private Sprite				mTeamColourOverlay;
		private MaterialLabel 		mDriverAge;
		private MaterialLabel		mDriverAbility;
		private MaterialLabel		mDriverContract;
		private MaterialInterestLabel mInterestLabel;
		private MaterialButton		mHireButton;
		private Sprite				mIcon;
		private MaterialLabel		mSeatLabel;
		private Team 				mT;
		private boolean				mShowHire;
		
		public InterestedDriver() {

			mDriverLabel = new MaterialDriverLabel((int) mDriver.getWidth(), DRIVER_HEIGHT - 5, mV);
			mS.registerTouchArea(mDriverLabel);
			attachChild(mDriverLabel);

			mTeamLabel = new MaterialLabel((int) (mTeam.getWidth()), DRIVER_HEIGHT - 5, mV);
			mTeamLabel.setPosition(mTeam.getX() - 10, 0);
			attachChild(mTeamLabel);
			
			mDriverAbility = new MaterialLabel((int) (mAbility.getWidth()), DRIVER_HEIGHT - 5, "", 20, mV);
			mDriverAbility.setPosition(mAbility.getX() - 10, 0);
			// The ability bar back is pinned 15 in from the cell's right edge and 14 below its
			// top, and the bar starts at the same point.
			mDriverAbility.getBarBack().setPosition(
					mDriverAbility.getWidth() - mDriverAbility.getBarBack().getWidth() - 15,
					mDriverAbility.getY() + 14);
			mDriverAbility.getBar().setPosition(
					mDriverAbility.getBarBack().getX(),
					mDriverAbility.getBarBack().getY());
			attachChild(mDriverAbility);
			
			mDriverAge = new MaterialLabel((int) (mAge.getWidth()), DRIVER_HEIGHT - 5, mV);
			mDriverAge.setPosition(mAge.getX() - 10, 0);
			attachChild(mDriverAge);
			
			mDriverContract = new MaterialLabel((int) (mContract.getWidth()), DRIVER_HEIGHT - 5, mV);
			mDriverContract.setPosition(mContract.getX() - 10, 0);
			attachChild(mDriverContract);

			mInterestLabel = new MaterialInterestLabel(mS, 200, DRIVER_HEIGHT - 5, mV);
			mInterestLabel.setPosition(mInterest.getX() - 10, 0);
			attachChild(mInterestLabel);
			
			mHireButton = new MaterialButton("Hire", 260, DRIVER_HEIGHT - 5, mV) {
				@Override
				public void onTouch() {
					// The popup opens only when it is not already shown and the button is not
					// faded. setItemAlpha sets the alpha to 0 when a seat is taken, so a hidden
					// button ignores touches.
					if ((!mTab.getNegoPopup().isVisible()) && (this.getAlpha() > 0.2)) {
						mTab.getNegoPopup().setVisible(true);
						mTab.getNegoPopup().setDriver(mD, mNP.isDriverInterested(mGM.getUserTeam(), mD));
						mGM.getGameActivity().logEvent("Buttons", "Hire Popup Opened", "Hire Popup Opened");
					}
				}
			};
			// The hire button and the seat label share one spot; refreshHiredButton shows exactly
			// one of them.
			mHireButton.setPosition(mInterestLabel.getX() + mInterestLabel.getWidth() + 10, 0);
			mS.registerTouchArea(mHireButton);
			attachChild(mHireButton);

			mSeatLabel = new MaterialLabel(260, DRIVER_HEIGHT - 5, "", mV);
			mSeatLabel.setPosition(mInterestLabel.getX() + mInterestLabel.getWidth() + 10, 0);
			attachChild(mSeatLabel);
			
		}
		
		public Driver getDriver() {
			return mD;
		}
		
		@Override
		public int getHeight() {
			// Adds 10 to the label height as spacing between rows in the scroll area.
			return (int) mDriverLabel.getHeight() + 10;
		}

		/**
		 * Returns the driver's current team, not the stored mT, and the sort uses this value.
		 */
		public Team getTeam() {
			return mD.getTeam();
		}
		
		public boolean isInterested() {
			return mInterested;
		}
		
		/**
		 * Seat 1 is checked before seat 2. A matched driver gets a label with next season's year
		 * (season year + 1) and the seat number, his hire button is hidden and his interest cell
		 * is marked hired.
		 */
		public void refreshHiredButton() {
			String lSeat = "";
			mShowHire = true;
			
			if (mD.equals(mTab.getNegotiationSeat1().getDriver())) {
				lSeat = (mGM.getSeasonYear() + 1) + " Seat 1";
				mShowHire = false;
				mInterestLabel.setHired(true);
			}
			else if (mD.equals(mTab.getNegotiationSeat2().getDriver())) {
				lSeat = (mGM.getSeasonYear() + 1) + " Seat 2";
				mShowHire = false;
				mInterestLabel.setHired(true);
			}
			else {
				mInterestLabel.setHired(false);
			}
			
			mSeatLabel.setVisible(!mShowHire);
			mSeatLabel.setValue(lSeat);
			
			mHireButton.setVisible(mShowHire);
		}

		public void setDriver(final Driver pDC, final Team pTPassed, final boolean pInterested, final DriverNegoitation pDN) {
			// Age 18 or under counts as youth, and a driver retiring next season counts as
			// inactive. An inactive driver is shown as "Youth Driver" with team "-", age 18 and
			// ability "?".
			final boolean 	lYouth = pDC.getAge() <= 18;
			final boolean	lActive = !pDC.getDriverAgeModel().isRetiringNextSeason();
			boolean			lInterested = pInterested;
			Team 			lT = pTPassed;
			
			if (!lInterested && lActive && pDC.getTeam().equals(mGM.getUserTeam()) && (lT == null)) {
			}
			
			final int		lContractLength = pDC.getContractLength();
			
			if (lActive && pDC.getTeam().equals(mGM.getUserTeam()) && (lT == null) && (lContractLength != 1)) {
			}
			
			mD = pDC;
			mT = lT;
			mInterested = lInterested;
			
			mDriverLabel.setDriver(mGM, mS, pDC, mV, mGM.getUserTeam(), true);
			mDriverLabel.getValueText().setText(lActive ? pDC.getName() : "Youth Driver");
			
			final String lTeamName = lActive ? pDC.getTeam().getName() : "-";
			mTeamLabel.setValue(lTeamName);
			
			if (lActive && !lYouth) {
				mDriverAbility.setValue(pDC.getAbility());
				mDriverAbility.getBar().setColor(pDC.getTeam().getColor());
			}
			else {
				mDriverAbility.setValue("?");
			}
			// The ability bar is shown only for an active non-youth driver, whose bar takes his
			// team's colour.
			mDriverAbility.getBar().setVisible(lActive && !lYouth);
			mDriverAbility.getBarBack().setVisible(lActive && !lYouth);

			mDriverAge.setValue(lActive ? "" + pDC.getAge() : "18");
			
			// A contract of 1 reads "1 Year" and 3 reads "3 Years"; a retiring driver shows "-".
			mDriverContract.setValue((pDC != null) && (!pDC.getDriverAgeModel().isRetiringNextSeason()) ? 
					"" + lContractLength + (lContractLength == 1 ? " Year" : " Years") : "-");

			// This reads the mNP that refresh built just before calling setDriver.
			mInterestLabel.refresh(pDN, mGM.getUserTeam(), mNP.isDriverInterested(mGM.getUserTeam(), mD), getNegotiateProcess());
			
			// Runs last, so the hire and seat cells reflect the seats after every other cell is
			// filled.
			refreshHiredButton();
		}

		@Override
		public void setItemAlpha(final float pAlpha) {
			super.setAlpha(pAlpha);
			
			mTeamLabel.setAlpha(pAlpha);
			mDriverLabel.setAlpha(pAlpha);
			if (mRelationships != null) mRelationships.setAlpha(pAlpha);
			mDriverAbility.setAlpha(pAlpha);
			mDriverAge.setAlpha(pAlpha);
			mDriverContract.setAlpha(pAlpha);
			// The hire button stays at alpha 0 whenever a seat is taken, whatever fade the scroll
			// area applies.
			mHireButton.setAlpha(mShowHire ? pAlpha : 0);
			mInterestLabel.setAlpha(pAlpha);
		}

		
		
		@Override
		public void setVisible(final boolean pVisible) {
			super.setVisible(pVisible);
			
			// Becoming visible does not bring back a hire button for a driver who already holds a
			// seat.
			mHireButton.setVisible(mShowHire && pVisible);
		}

		@Override
		public String toString() {
			return mD.getName();
		}

		public void unregister() {
			mS.unregisterTouchArea(mHireButton);
		}

	}
}
