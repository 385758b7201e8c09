/*
 * Popup for negotiating a driver's next-season salary and contract length and hiring him into one
 * of two seats. setDriver loads a driver, fixes the starting salary and a one-year contract, then
 * calls refreshInterestAndButtons. That method is called again after every +/- press. It
 * recomputes the interest bar, the enabled buttons, the driver's reply and the lite-version flag,
 * and copies the label values into mSalary and mContract, which the hire buttons and canHire read.
 * The salary offer is stored negated in mNewSalary, so raising the offer lowers its int value.
 */
package com.quavolia.racing.ui;

import com.quavolia.core.ui.MaterialLabel;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.dev.MaterialInterestLabel;
import com.quavolia.racing.ui.home.overview.MaterialButton;
import com.quavolia.racing.ui.home.overview.MaterialSalaryLabel;
import com.quavolia.racing.ui.home.team.hire.MaterialConversationLabel;
import com.quavolia.racing.util.CoinUtils;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.NegotiationUtils;
import com.quavolia.racing.util.TeamUtils;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A semi-transparent full-screen overlay holding a centred dialog panel; a tap-up outside the
 * panel hides it.
 */
public class NegotiationPopup extends Rectangle {

	public static final int BACK_WIDTH = 1280;
	public static final int BACK_HEIGHT = 768;
	
	private GameModel mGM;
	private HomeScene mS;
	private VertexBufferObjectManager mV;
	private Rectangle mBack;
	
	private MaterialDriverLabel mDriverLabel;
	private MaterialSalaryLabel mOldSalary;
	private MaterialSalaryLabel mNewSalary;
	private MaterialButton mNewSalaryUp;
	private MaterialButton mNewSalaryDown;
	private MaterialLabel mNewContract;	
	private MaterialButton mNewContractUp;
	private MaterialButton mNewContractDown;
	private MaterialInterestLabel mInterest;
	private MaterialConversationLabel mDriverConversation;
	private MaterialButton mHire1Button;
	private MaterialButton mHire2Button;
	
	/**
	 * Interest flag passed in by setDriver and forwarded to every NegotiationUtils call.
	 */
	private boolean mInterested;
	/**
	 * Baseline salary the offer is measured against; it is 0 for a driver retiring next season.
	 */
	private int mStartSalary;
	private int mStartContract;
	private Driver mDriver;
	/**
	 * Copies of the label values taken on each refresh; mSalary keeps the negated sign.
	 */
	private int mSalary;
	private int mContract;
	/**
	 * True when the game is not the pro version and the contract is longer than one year; set in
	 * refreshInterestAndButtons and checked by canHire.
	 */
	private boolean mIsLiteAndOverContract;
	
	public NegotiationPopup(GameModel gm, HomeScene s, VertexBufferObjectManager v) {
		// The overlay is 1920 x 880, so the centred 1280 x 768 panel sits at (320, 56).
		super(0, 0, BACK_WIDTH + 640, BACK_HEIGHT + 112, v);
		setAlpha(.4f);
		mGM = gm;
		mS = s;
		mV = v;
		
		mS.registerTouchArea(this);
		
		// Returning true consumes touches on the panel so they are not treated as outside taps.
		mBack = new Rectangle(getWidth() / 2 - BACK_WIDTH / 2, getHeight() / 2 - BACK_HEIGHT / 2, BACK_WIDTH, BACK_HEIGHT, v) {
			@Override
			public boolean onAreaTouched(TouchEvent te, float touchX, float touchY) {
				return true;
			}
		};
		mBack.setColor(Constants.POPUP_BACKGROUND);
		attachChild(mBack);
				
		mDriverLabel = new MaterialDriverLabel(240 + 195, "Driver", v);
		mDriverLabel.setPosition(5 + 140, 20);		
		mBack.attachChild(mDriverLabel);
		
		mOldSalary = new MaterialSalaryLabel(300, "Existing Salary", v);
		mOldSalary.setPosition(mDriverLabel.getX(), mDriverLabel.getY() + mDriverLabel.getHeight() + 20);
		mBack.attachChild(mOldSalary);
		
		mNewSalary = new MaterialSalaryLabel(300, "Salary Offer", v);
		mNewSalary.setPosition(mOldSalary.getX(), mOldSalary.getY() + mOldSalary.getHeight() + 10);
		mBack.attachChild(mNewSalary);

		// "+" raises the offer by making the stored value one more negative, floored at
		// -SALARY_UPPER_LIMIT; for example, -5 becomes -6, a salary change of +1 against a start
		// of 5.
		mNewSalaryUp = new MaterialButton("+", 125, 125, v) {
			@Override
			public void onTouch() {
				if (mNewSalaryUp.isEnabled()) {
					mNewSalary.setValue(Math.max(mNewSalary.getIntValue() - 1, -NegotiationUtils.SALARY_UPPER_LIMIT));			
					refreshInterestAndButtons();
				}
			}
		};
		mNewSalaryUp.getLabelText().setScale(2f);
		mNewSalaryUp.setPosition(mNewSalary.getX() + mNewSalary.getWidth() + 10, mNewSalary.getY());
		mBack.attachChild(mNewSalaryUp);		
		
		mNewSalaryDown = new MaterialButton("-", 125, 125, v) {
			@Override
			public void onTouch() {
				if (mNewSalaryDown.isEnabled()) {
					// Moving toward zero is capped at -mStartSalary, so the offer never drops
					// below the starting salary.
					mNewSalary.setValue(Math.min(mNewSalary.getIntValue() + 1, -mStartSalary));				
					refreshInterestAndButtons();
				}
			}
		};
		mNewSalaryDown.getLabelText().setScale(2f);
		mNewSalaryDown.setPosition(mNewSalary.getX() - mNewSalaryDown.getWidth() - 10, mNewSalary.getY());
		mBack.attachChild(mNewSalaryDown);				
		
		mNewContract = new MaterialLabel(300, "Contract Offer", v);		
		mNewContract.setPosition(mNewSalary.getX(), mNewSalary.getY() + mNewSalary.getHeight() + 10);
		mBack.attachChild(mNewContract);
		
		mNewContractUp = new MaterialButton("+", 125, 125, v) {
			@Override
			public void onTouch() {
				if (mNewContractUp.isEnabled()) {
					// setContract clamps the result to 1..3 years.
					setContract(mNewContract.getIntValue() + 1);
					refreshInterestAndButtons();
				}
			}
		};
		mNewContractUp.getLabelText().setScale(2f);
		mNewContractUp.setPosition(mNewContract.getX() + mNewContract.getWidth() + 10, mNewContract.getY());
		mBack.attachChild(mNewContractUp);				
				
		mNewContractDown = new MaterialButton("-", 125, 125, v) {
			@Override
			public void onTouch() {
				if (mNewContractDown.isEnabled()) {
					setContract(mNewContract.getIntValue() - 1);
					refreshInterestAndButtons();
				}
			}
		};
		mNewContractDown.getLabelText().setScale(2f);
		mNewContractDown.setPosition(mNewContract.getX() - mNewContractDown.getWidth() - 10, mNewContract.getY());
		mBack.attachChild(mNewContractDown);							
		
		mInterest = new MaterialInterestLabel(mS, (int)mNewContract.getWidth(), MaterialLabel.SINGLE_HEIGHT, v);
		mInterest.setPosition(mNewContract.getX(), mNewContractDown.getY() + mNewContractDown.getHeight() + 10);
		mBack.attachChild(mInterest);		
		
		// Width is half the panel minus a margin. Height covers the three label rows from the
		// existing salary to the contract, with their 10-pixel gaps, plus the interest bar.
		mDriverConversation = new MaterialConversationLabel(mGM.getGameActivity(), s, mBack.getWidth() / 2 - 145, mOldSalary.getHeight() * 3 + 10 * 3 + mInterest.getHeight(), mV);
		mDriverConversation.setPosition(mBack.getWidth() / 2, mOldSalary.getY());
		mBack.attachChild(mDriverConversation);		
		
		mHire1Button = new MaterialButton("Hire for " + (mGM.getSeasonYear() + 1) + " Seat 1", (int)mDriverConversation.getWidth(), 57, v) {
			@Override
			public void onTouch() {								
				if (canHire()) {
					// Only an empty seat can take the driver. The seat receives the salary as a
					// positive value (-mSalary) and the contract in years.
					if (mS.getNegotiationsTab().getNegotiationSeat1().getDriver() == null) {
						mS.getNegotiationsTab().getNegotiationSeat1().setDriver(mDriver, mS, false, true, -mSalary, mContract);
						NegotiationPopup.this.setVisible(false);
						mGM.getGameActivity().logEvent("Buttons", "Hired", "Driver Hired");
					} else {
						mS.showPopup("Seat 1 Already Hired", "You have already hired a driver for Seat 1, you must hire this driver for Seat 2.");
					}					
				}
			}
		};
		mHire1Button.setPosition(mDriverConversation.getX(), mDriverLabel.getY());
		mBack.attachChild(mHire1Button);

		mHire2Button = new MaterialButton("Hire for " + (mGM.getSeasonYear() + 1) + " Seat 2", (int)mDriverConversation.getWidth(), 57, v) {
			@Override
			public void onTouch() {								
				if (canHire()) {
					if (mS.getNegotiationsTab().getNegotiationSeat2().getDriver() == null) {
						mS.getNegotiationsTab().getNegotiationSeat2().setDriver(mDriver, mS, false, true, -mSalary, mContract);
						NegotiationPopup.this.setVisible(false);
						mGM.getGameActivity().logEvent("Buttons", "Hired", "Driver Hired");
					} else {
						mS.showPopup("Seat 2 Already Hired", "You have already hired a driver for Seat 2, you must hire this driver for Seat 1.");
					}
				}
			}
		};
		mHire2Button.setPosition(mDriverConversation.getX(), mDriverLabel.getY() + mDriverLabel.getHeight() - mHire2Button.getHeight());
		mBack.attachChild(mHire2Button);
		
		// Every interactive child must be registered with the scene to receive touches.
		mS.registerTouchArea(mBack);
		mS.registerTouchArea(mNewSalaryDown);
		mS.registerTouchArea(mNewSalaryUp);
		mS.registerTouchArea(mNewContractDown);
		mS.registerTouchArea(mNewContractUp);
		mS.registerTouchArea(mHire1Button);
		mS.registerTouchArea(mHire2Button);
		mS.registerTouchArea(mDriverConversation.getUpgrade());
	}	
	
	/**
	 * The checks run in order and only the first failing one shows its popup. For example, a
	 * pending team-change email is reported even if the driver is also uninterested. Hiring needs
	 * no pending decision email, a one-year deal when the game is not the pro version, a finished
	 * season and a full interest bar.
	 */
	public boolean canHire() {
		boolean can = true;
		
		if (mS.hasUnactionedDecisionEmail()) {
			mS.showPopup("Check Emails", "You have a decision to change team to make in your emails before you can hire drivers.");
			can = false;
		} else if (mIsLiteAndOverContract) {
			mS.showPopup("Can't hire driver on multi-season deal on FL Racing Manager Lite", "You must upgrade to FL Racing Manager Pro or choose a 1 year contract.");
			can = false;
		} else if (!mDriver.getGameModel().isSeasonOver()) {
			mS.showPopup("Can't Hire Drivers Mid-Season", "You must wait until the end of the Season before hiring drivers.");
			can = false;
		} else if (mInterest.getInterest() < 1.0f) {
			mS.showPopup("Driver Not Interested", "You cannot hire a driver not interested in your team.  Fill the interest bar to full by finding a driver willing to negotiation a contract with you.");
			can = false;
		}
		
		return can;
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent te, float touchX, float touchY) {		
		// Closes only on the up event of a touch that falls outside the panel bounds while the
		// popup is visible.
		if (te.isActionUp() && isVisible() && (touchX < mBack.getX() || touchX > mBack.getX() + mBack.getWidth() || touchY < mBack.getY() || touchY > mBack.getY() + mBack.getHeight())) {
			setVisible(false);
			return true;
		}		
		return false;
	}
	
	public void refreshInterestAndButtons() {
		// Undoes the stored sign: an offer stored as -7 against a start of 5 gives a salary change
		// of +2.
		int salaryChange = -mNewSalary.getIntValue() - mStartSalary;
		int contractChange = mNewContract.getIntValue() - mStartContract;
		
		mInterest.refresh(
				NegotiationUtils.getDriverNeo(mDriver.getGameModel(), mDriver),
				mDriver.getGameModel().getUserTeam(),
				mInterested,
				mS.getNegotiationsTab().getInterestedDrivers().getNegotiateProcess(),
				salaryChange,
				contractChange);
		
		// The interest type decides which adjustment buttons are usable; youth, forced-to-stay and
		// uninterested drivers get all four disabled.
		int driverInterestType = NegotiationUtils.getDriverInterestType(
				NegotiationUtils.getDriverNeo(mGM, mDriver),
				mDriver.getGameModel().getUserTeam(), 
				mInterested,
				mS.getNegotiationsTab().getInterestedDrivers().getNegotiateProcess());	
		
		mSalary = mNewSalary.getIntValue();
		mContract = mNewContract.getIntValue();
		
		switch (driverInterestType) {
		case NegotiationUtils.DRIVER_YOUTH_OR_KICKED:
		case NegotiationUtils.DRIVER_FORCED_TO_STAY:
			mNewSalaryDown.setEnabled(false);
			mNewSalaryUp.setEnabled(false);
			mNewContractUp.setEnabled(false);
			mNewContractDown.setEnabled(false);
			break;
		case NegotiationUtils.DRIVER_NO_INTEREST:
			mNewSalaryDown.setEnabled(false);
			mNewSalaryUp.setEnabled(false);
			mNewContractUp.setEnabled(false);
			mNewContractDown.setEnabled(false);
			break;
		case NegotiationUtils.DRIVER_INTERESTED_OTHER_TEAM:			
		case NegotiationUtils.DRIVER_INTERESTED_CURRENT_TEAM:
			// Everything is enabled first and then limited by the bounds below, so each button
			// reflects only the current values.
			mNewSalaryDown.setEnabled(true);
			mNewSalaryUp.setEnabled(true);
			mNewContractUp.setEnabled(true);
			mNewContractDown.setEnabled(true);
			
			//Don't enable down if the salary offer is at or below the start salary.
			if (-mSalary <= mStartSalary) {
				mNewSalaryDown.setEnabled(false);
			}
			
			if (-mSalary >= NegotiationUtils.SALARY_UPPER_LIMIT) {
				mNewSalaryUp.setEnabled(false);
			}
			
			//Disable contract up if the driver is retiring.
			//Disable contract up if the contract is already 3 years or more!
			if (mContract >= 3 || mDriver.getDriverAgeModel().getRetireAge() - mDriver.getAge() <= mNewContract.getIntValue() + 1) {
				mNewContractUp.setEnabled(false);
			}
			
			//Disable contract down if they are same as start, but never go down to 0 years!
			if (mContract <= mStartContract || mContract == 1) {
				mNewContractDown.setEnabled(false);
			}			
			
			break;
		}		
		
		//Driver conversation dialogue.
		String s = NegotiationUtils.getConversationString(
				mS.getNegotiationsTab().getInterestedDrivers().getNegotiateProcess(),
				mDriver,
				driverInterestType,
				mInterested,
				NegotiationUtils.getInterest(
						NegotiationUtils.getDriverNeo(mDriver.getGameModel(), mDriver),
						mGM.getUserTeam(),
						mInterested,
						mS.getNegotiationsTab().getInterestedDrivers().getNegotiateProcess(),
						salaryChange,
						contractChange),
				salaryChange, contractChange);
		// The text is replaced only when it differs, so an unchanged reply is not reset on every
		// press.
		if (mDriverConversation.getText() == null || !mDriverConversation.getText().equals(s)) {
			mDriverConversation.setText(s);
		}
		
		// Computed after mContract is updated so the hire buttons and canHire see the current
		// length.
		mIsLiteAndOverContract = !mGM.getGameActivity().isPro() && mContract > 1;
		
		// A seat's button is disabled once that seat has a driver or the multi-year lite
		// restriction applies.
		mHire1Button.setEnabled(mS.getNegotiationsTab().getNegotiationSeat1().getDriver() == null && !mIsLiteAndOverContract);
		mHire2Button.setEnabled(mS.getNegotiationsTab().getNegotiationSeat2().getDriver() == null && !mIsLiteAndOverContract);
		
		mDriverConversation.showUpgradeLabel(mIsLiteAndOverContract);
	}
	
	public void setContract(int contract) {
		// The suffix is picked from the unclamped argument, and the value is then limited to 1..3.
		// The label gets the int value first and the display text after it.
		String yearString = contract > 1 ? " Years" : " Year";
		contract = Math.max(Math.min(contract, 3), 1);
		mNewContract.setValue(contract);
		mNewContract.setValue(contract + yearString);
	}
	
	/**
	 * Must run before the popup is shown, since the hire and refresh code read mDriver,
	 * mStartSalary and mStartContract.
	 */
	public void setDriver(Driver driver, boolean interested) {
		mDriver = driver;
		
		// Clears the previous driver's reply so the refresh below always sets fresh text.
		mDriverConversation.setText("");

		if (mDriver.getDriverAgeModel().isRetiringNextSeason()) {
			mStartSalary = 0;
		} else {
			// The base salary is the driver's salary for the user's team at his current ability.
			mStartSalary = TeamUtils.getSalary(mDriver, mDriver.getGameModel().getUserTeam(), mDriver.getDriverAgeModel().getCurrentAbility(), 0);
		}
		mStartContract = 1;
		
		mInterested = interested;
		
		setContract(1);
		
		mDriverLabel.setDriver(
				mDriver.getGameModel(), 
				mS, 
				mDriver, 
				mV, 
				mGM.getUserTeam(), 
				true);
		
		mOldSalary.setDriver(1, mDriver);
		mNewSalary.setDriver(1, mDriver);
		// Stores the negated int value first, then replaces the display with the coin-formatted
		// string.
		mNewSalary.setValue(-mStartSalary);
		
		mNewSalary.setValue(CoinUtils.getSalaryCoinsString(-mStartSalary));
				
		// Run last, once every start value is set, because it derives changes from mStartSalary
		// and mStartContract.
		refreshInterestAndButtons();
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding also moves the overlay to x = 8000, out of the visible area, so its registered
		// touch areas stop matching screen touches; showing puts it back at 0.
		setPosition((visible ? 0 : 8000), 0);
	}
}
