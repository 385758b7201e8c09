/*
 * Lists this driver's first five lap times as text rows 40 px apart. A row also shows the driver
 * ahead and that driver's time when one is recorded. eachFrame refreshes the rows only when the
 * driver's lap count changes.
 */
package com.quavolia.racing.ui.race.driverbox.controls;

import com.quavolia.racing.racemodel.LapTime;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.GameManager;

import java.util.ArrayList;

import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverBoxLapsView extends AbstractDriverBoxView {
	private ArrayList<Text> mLapTimes;
	private RaceDriver mRD;
	private int mLapsCache;
	
	public DriverBoxLapsView(RaceScene s, DriverBoxControls c, VertexBufferObjectManager v) {
		super(s, c, v);
		mRD = c.getDriverBox().getRaceDriver();

		mLapTimes = new ArrayList<Text>();
		for (int i = 0; i < 5; i++) {
			// The long blank string sets how many characters the Text can later hold through
			// setText.
			mLapTimes.add(new Text(10, i * 40, GameManager.getFont(Fonts.TABLE_FONT), "                                                       ", v));
		}
	}
	
	private void refreshLaps() {

		for (int i = 0; i < mLapTimes.size(); i++) {
			// Rows past the recorded lap times keep their previous text, which is blank at first.
			if (mRD.getLapTimes().size() > i) {
				LapTime lt = mRD.getLapTimes().get(i);
				// Lap 3 with a driver ahead reads "3: <time>  <short name> <their time>"; without
				// one it reads only the lap and time.
				mLapTimes.get(i).setText(lt.getLap() + ": " + lt.getLapTime() + (lt.getFrontRaceDriver() == null ? "" 
						: "  " + lt.getFrontRaceDriver().getDriver().getShortName() + " " + lt.getFrontRaceDriverTime()));
			}
		}
	}
	
	@Override
	public void attach() {
		for (int i = 0; i < mLapTimes.size(); i++) {
			attachChild(mLapTimes.get(i));
		}
	}

	@Override
	public void detach() {
		for (int i = 0; i < mLapTimes.size(); i++) {
			detachChild(mLapTimes.get(i));
		}
	}
	
	@Override
	public void eachFrame() {

		int laps = mRD.getLaps();
		
		if (mLapsCache != laps) {
			mLapsCache = laps;
			refreshLaps();
		}
	}
	
	
}
