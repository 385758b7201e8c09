/*
 * Draws a small team-coloured dot with a black ring for one driver and sets its visibility from
 * the driver's race state. setDriver recolours the dot only when the driver changes, and eachFrame
 * hides retired drivers.
 */
package com.quavolia.racing.ui.race.driverbox.controls;

import com.quavolia.common.CenteredSprite;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.Tyres;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverCircleMini extends Entity{

	private Driver mDriver;
	
	private CenteredSprite mCircleTeam;
	private CenteredSprite mCircleBack;
	
	private GameModel mGM;
	
	public DriverCircleMini(GameModel gm, int status, VertexBufferObjectManager vertex) {
		mGM = gm;

		mCircleBack = new CenteredSprite(0, 0, GameManager.getTexture(GameManager.CIRCLE), vertex);
		// The black circle is drawn at scale 0.15 beneath the 0.1 team circle, which leaves a
		// black ring around the colour.
		mCircleBack.setScale(0.15f);
		mCircleBack.setColor(0, 0, 0);
		mCircleBack.setCullingEnabled(true);
		
		mCircleTeam = new CenteredSprite(0, 0, GameManager.getTexture(GameManager.CIRCLE), vertex);
		mCircleTeam.setScale(0.1f);
		mCircleTeam.setCullingEnabled(true);
	
		attachChild(mCircleBack);
		attachChild(mCircleTeam);
	}

	public void eachFrame(RaceDriver rd){
	
		//hide if retired, unless waiting behind the safety car
		if ((rd.isRetired() && isVisible()) &&
				!rd.isSafetyCarWaiting()){
			setVisible(false);
		}else if((!rd.isRetired() || rd.isSafetyCarWaiting()) && !isVisible()){
			setVisible(true);
		}
		
	}
	
	public void setDriver(Driver driver, Team team){
		// Defaults to not hidden and Tyres.HARD.
		setDriver(driver, team, false, Tyres.HARD);
	}
	
	public void setDriver(Driver driver, Team team, boolean hidden, int tyres){
		// Colour and visibility are updated only when a different driver is passed, so calling
		// again with the same driver and a new hidden flag changes nothing.
		if (!driver.equals(mDriver)){	
			mCircleTeam.setColor(team.getColor());
			
			if (hidden && isVisible()){
				setVisible(false);
			}else if (!hidden && !isVisible()){
				setVisible(true);
			}
		}
		mDriver = driver;
	}
	
	/**
	 * Takes the team from the driver itself and passes Tyres.HARD.
	 */
	public void setDriver(Driver driver, boolean hidden){
		setDriver(driver, driver.getTeam(), hidden, Tyres.HARD);
	}
}
