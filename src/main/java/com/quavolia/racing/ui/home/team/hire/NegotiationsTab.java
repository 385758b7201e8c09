/*
 * Shows the user's two driver seats for contract talks beside a list of interested drivers, with a
 * negotiation popup that starts hidden. On creation, each seat is pre-filled from the user team's
 * current driver in that slot, unless the slot is empty or the driver is in the final contract
 * year. The seats, list and popup are exposed through getters so they can reach one another
 * through this tab. isFinished lets other screens check whether both seats have been settled once
 * the season has ended.
 */
package com.quavolia.racing.ui.home.team.hire;

import com.quavolia.core.ui.Tab;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.ui.NegotiationPopup;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.race.GameActivity;

public class NegotiationsTab extends Tab {
	
	private HomeScene mS;
	private GameActivity mGA;
	private NegotiationsSeat mD1, mD2;
	private InterestedDriversList mInterestedDrivers;
	private NegotiationPopup mNegoPopup;

	public NegotiationsTab(HomeScene scene, GameActivity ga) {
		super("Negotiations Tab");
		this.mS = scene;
		this.mGA = ga;
		
		mD1 = new NegotiationsSeat(1, this, scene, mGA.getGameModel());
		mD2 = new NegotiationsSeat(2, this, scene, mGA.getGameModel());
		
		// Slot 0 seeds seat 1 and slot 1 seeds seat 2; an unfilled seat stays open for
		// negotiation.
		setSeat(mD1, ga.getGameModel().getUserTeam().getDriver(0));
		setSeat(mD2, ga.getGameModel().getUserTeam().getDriver(1));
		
		mInterestedDrivers = new InterestedDriversList(this, mS, mGA.getGameModel(), mGA.getVertexBufferObjectManager());
		mNegoPopup = new NegotiationPopup(mGA.getGameModel(), this.mS, mGA.getVertexBufferObjectManager());
		mNegoPopup.setVisible(false);
		
		mInterestedDrivers.setPosition(30, 30);
		
		attachChild(mInterestedDrivers);
		attachChild(mNegoPopup);
	}
	
	private void setSeat(NegotiationsSeat ns, Driver driver){
		// A contract length of 1 means the deal runs out this season, so there is nothing to carry
		// over and the seat is left empty.
		if (driver == null || driver.getContractLength() == 1){
			return;
		}
		
		// Carries the driver over on the same salary with one year fewer, so a 3-year contract
		// shows as 2.
		ns.setDriver(driver, this.mS, false, false, driver.getSalary(), driver.getContractLength()-1);
	}

	public InterestedDriversList getInterestedDrivers(){
		return mInterestedDrivers;
	}
	
	public NegotiationPopup getNegoPopup(){
		return mNegoPopup;
	}
	
	public NegotiationsSeat getNegotiationSeat1(){
		return mD1;
	}
	
	public NegotiationsSeat getNegotiationSeat2(){
		return mD2;
	}
	
	public NegotiationsSeat getOtherNegDriver(NegotiationsSeat ns){
		// Any seat other than mD1, even one not owned by this tab, maps to mD1.
		return ns.equals(mD1) ? mD2 : mD1;
	}
	
	public boolean isFinished(){
		// Before the season ends this is always true; after it, both seats must report finished.
		return !mGA.getGameModel().isSeasonOver() 
				|| (mGA.getGameModel().isSeasonOver() && mD1.isFinished() && mD2.isFinished());
	}
	
	public void refresh(){
		mInterestedDrivers.refresh();
	}
}
