/*
 * A horizontal track strip showing which cars are near this driver on track, with this driver
 * centred. One mini circle is built per race driver. Each frame computes the lap-position gap to
 * every car, allowing for the wrap at the race length. Cars of type 0 within
 * DriverBoxRaceView.LAP_POS_GAP are placed left or right of centre in proportion to the gap, and
 * all other cars are hidden.
 */
package com.quavolia.racing.ui.race.driverbox.controls;

import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.race.DriverCircle;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.Constants;

import org.andengine.entity.primitive.Line;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverBoxMiniRace extends Line {
	/* mRaceDriver */
	private RaceDriver mRD;
	/* mRM */
	private RaceModel mRM;
	/* mRaceScene */
	private RaceScene mS;
	/* mDriverBoxControls */
	private DriverBoxControls mC;
	/* mVertexBufferObjectManager */
	private VertexBufferObjectManager mV;
	/* mRaceDriverEntities */
	private DriverCircleMini[] mRDEntities;
	
	public DriverBoxMiniRace (RaceDriver rd, RaceScene s, DriverBoxControls c, VertexBufferObjectManager v) {
		
		// The line runs from x1 = 12 + back x to x2 = 686 at height 70, so getWidth is 686 minus
		// that start.
		super(12 + c.getDriverBox().getBack().getX(), 70, 686, 70, v);
	
		setColor(Constants.STANDINGS_FOREGROUND);
		setLineWidth(10);
		mRD = rd;
		mRM = s.getRaceModel();
		mS = s;
		mC = c;
		mV = v;
		mRDEntities = new DriverCircleMini[mRM.getAllRaceDrivers().length];
		for (int i = mRDEntities.length - 1; i >= 0; i--) {
			mRDEntities[i] = new DriverCircleMini(mRM.getGameModel(), DriverCircle.DRIVER_BOX, v);
			mRDEntities[i].setVisible(false);
		}
		// Running eachFrame here sets positions and visibility before the strip is first attached.
		eachFrame();
	}
	
	private float getWidth() {
		return getX2() - getX1();
	}
	
	public void attach() {
		for (int i = mRDEntities.length - 1; i >= 0; i--) {
			attachChild(mRDEntities[i]);
		}
	}
	
	public void detach() {
		for (int i = mRDEntities.length - 1; i >= 0; i--) {
			detachChild(mRDEntities[i]);
		}
	}
	
	public void eachFrame() {
		for (int i = mRDEntities.length - 1; i >= 0; i--) {
			DriverCircleMini rde = mRDEntities[i];
			RaceDriver rd = mRM.getAllRaceDrivers()[i];
			// Three candidate gaps: the raw gap, and the gaps with the other car moved one race
			// length ahead or behind. With length 1000, this driver at 980 and the other at 10,
			// they are 970, -30 and 1970, and the chain below picks -30.
			float gap1 = mRD.getLapPos() - rd.getLapPos();
			float gap2 = mRD.getLapPos() - (rd.getLapPos() + mRM.getRace().getLength());
			float gap3 = mRD.getLapPos() - (rd.getLapPos() - mRM.getRace().getLength());
			// pick the smallest gap, taking lap wrap-around into account
			float laps = gap1;
			if (Math.abs(gap1) < Math.abs(gap2)) {
				if (Math.abs(gap1) >= Math.abs(gap3)) {
					laps = gap3;
				}
			} else {
				laps = gap2;
				if (Math.abs(gap2) >= Math.abs(gap3)) {
					laps = gap3;
				}
			}
			float minLap = Math.min(gap1, gap2);
			if (rd.equals(mRD) && rd.getType() == 0) {
				if (rd.getType() == 0) rde.setDriver(rd.getDriver(), rd.getDriver().getTeam(), rd.isRetired(), rd.getTyres().getType());
				// This driver's own circle sits at the centre, measured from the strip's local
				// origin.
				rde.setPosition(getWidth() / 2f, 0);
				rde.eachFrame(rd);
				if (!rde.isVisible()) rde.setVisible(true);
			} else if (Math.abs(laps) < DriverBoxRaceView.LAP_POS_GAP && rd.getType() == 0) {
				if (rd.getType() == 0) rde.setDriver(rd.getDriver(), rd.getDriver().getTeam(), rd.isRetired(), rd.getTyres().getType());
				// A positive gap, meaning this driver is further along, puts the car right of
				// centre; a gap of half LAP_POS_GAP places it three quarters of the way across.
				rde.setPosition(
						getWidth() / 2f + (laps / DriverBoxRaceView.LAP_POS_GAP)
								* (getWidth() / 2f), 0);
				rde.eachFrame(rd);
				if (!rde.isVisible()) rde.setVisible(true);
			} else {
				// Visibility is changed only when it differs, so unchanged circles are left alone.
				if (rde.isVisible()) rde.setVisible(false);
			}
		}
	}
}
