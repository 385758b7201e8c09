/*
 * Holds one of the user team's next-season seats, numbered from 1. setDriver marks the seat
 * finished, places the driver at index seat - 1 in the team's new line-up, and records his new
 * salary and contract. When asked, it also refreshes the home menu and the negotiation rows' hire
 * buttons. setFinished is a hook that subclasses can extend.
 */
package com.quavolia.racing.ui.home.team.hire;

import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.home.HomeScene;

public class NegotiationsSeat {

	private Driver mDriver;
	private boolean mFinished;
	private HomeScene mS;
	private GameModel mGM;
	private int mSeat;
	private Driver 				mSelected;
	private NegotiationsTab		mNegTab;
	
	public NegotiationsSeat(final int pSeat, final NegotiationsTab pN, final HomeScene pS, final GameModel pGM) {
		mNegTab = pN;
		mS = pS;
		mGM = pGM;
		mSeat = pSeat;
	}

	public Driver getDriver() {
		return mDriver;
	}

	public boolean isFinished() {
		return mFinished;
	}

	public void setDriver(final Driver pDriver, final HomeScene pS, final boolean pHasTakenIt, final boolean pRefresh, final int pSalary, final int pContract) {
		// setFinished runs before mDriver is updated, so an override sees the new driver only
		// through its argument.
		setFinished(true, pDriver);
		mDriver = pDriver;
		
		// Seat 1 maps to index 0 and seat 2 to index 1.
		mGM.getUserTeam().setDriverNewIndex(pDriver, mSeat - 1);
		
		pDriver.setNewSalary(pSalary);
		pDriver.setNewContract(pContract);
		// Without pRefresh, the home menu and hire buttons keep showing the old seats until some
		// later refresh.
		if (pRefresh) {
			pS.getHomeMenu().refresh();
			mS.getNegotiationsTab().getInterestedDrivers().refreshHiredButtons();
		}
	}

	// Override this
	protected void setFinished(final boolean pFinished, final Driver pDriver) {
		mFinished = pFinished;
	}
}
