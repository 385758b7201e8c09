/*
 * Owns the six panels of one driver box and switches which one is displayed. Each panel is built
 * with the race scene and this object, and reads the driver box, race driver and model back
 * through these getters. setView detaches the previous panel and attaches the new one to the
 * driver box. eachFrame ticks every panel in the list, shown or not.
 */
package com.quavolia.racing.ui.race.driverbox.controls;

import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.ui.race.driverbox.DriverBox;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverBoxControls {
	
	public static int WIDTH = DriverBox.WIDTH;
	public static int HEIGHT = 290;

	
	/* mRaceModel */
	private RaceModel mRM;
	private RaceDriver mRaceDriver;
	private Rectangle mBack;
	private DriverBox mDB;
	private ArrayList<AbstractDriverBoxView> mViews;
	private AbstractDriverBoxView mCurrentView;
	private DriverBoxRaceView mRace;
	private DriverBoxOrderView mOrders;
	private DriverBoxPitStopView mPitStop;
	private DriverBoxRadioView mRadio;
	private DriverBoxLapsView mLaps;
	private DriverBoxChartView mChart;
	
	public DriverBoxControls (RaceScene s, DriverBox db) {
		mDB = db;
		mRM = db.getRaceModel();
		mRaceDriver = db.getRaceDriver();
		// All panels share the activity's vertex buffer manager, fetched once here.
		VertexBufferObjectManager v = mRM.getGameModel().getGameActivity().getVertexBufferObjectManager();
		mRace = new DriverBoxRaceView(db.getRaceDriver(), s, this, v);
		mOrders = new DriverBoxOrderView(s, this, v);
		mPitStop = new DriverBoxPitStopView(s, this, v);
		mRadio = new DriverBoxRadioView(s, this, v);
		mLaps = new DriverBoxLapsView(s, this, v);
		mChart = new DriverBoxChartView(s, this, v);
		// List order fixes the order in which eachFrame updates the panels; the named fields keep
		// typed access for the getters.
		mViews = new ArrayList<AbstractDriverBoxView>();
		mViews.add(mRace);
		mViews.add(mOrders);
		mViews.add(mPitStop);
		mViews.add(mRadio);
		mViews.add(mLaps);
		mViews.add(mChart);
	}
	
	/**
	 * Hidden panels are updated too, so their caches stay current and they show up to date when
	 * selected.
	 */
	public void eachFrame() {
		for (AbstractDriverBoxView v : mViews) {
			v.eachFrame();
		}
	}
	
	/**
	 * @return the mChart
	 */
	public DriverBoxChartView getChart() {
		return mChart;
	}
	
	/**
	 * @return the mCurrentView
	 */
	public AbstractDriverBoxView getCurrentView() {
		return mCurrentView;
	}
	
	/**
	 * @return the mDB
	 */
	public DriverBox getDriverBox() {
		return mDB;
	}
	
	/**
	 * @return the mLaps
	 */
	public DriverBoxLapsView getLaps() {
		return mLaps;
	}
	
	/**
	 * @return the mOrders
	 */
	public DriverBoxOrderView getOrders() {
		return mOrders;
	}
	
	/**
	 * @return the mPitStop
	 */
	public DriverBoxPitStopView getPitStops() {
		return mPitStop;
	}
	
	/**
	 * @return the mRace
	 */
	public DriverBoxRaceView getRace() {
		return mRace;
	}

	/**
	 * @return the mRaceDriver
	 */
	public RaceDriver getRaceDriver() {
		return mRaceDriver;
	}

	
	/**
	 * @return the mRM
	 */
	public RaceModel getRaceModel() {
		return mRM;
	}
	
	/**
	 * @return the mRadio
	 */
	public DriverBoxRadioView getRadio() {
		return mRadio;
	}
	
	/**
	 * @param dbv the mCurrentView to set
	 */
	public void setView(AbstractDriverBoxView dbv) {
		// Null on the first call, before any panel is shown; detach runs before removal so the
		// panel drops its own children and touch areas first.
		if (mCurrentView != null) {
			mCurrentView.detach();
			mDB.detachChild(mCurrentView);
		}
		mCurrentView = dbv;
		// The new panel builds its children before it is added to the box; a null argument throws
		// here.
		mCurrentView.attach();
		mDB.attachChild(mCurrentView);
	}
}
