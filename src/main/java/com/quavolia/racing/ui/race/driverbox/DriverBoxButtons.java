/*
 * Builds the six tab buttons that switch the driver panel between the DriverBoxControls views.
 * Track, Orders and Pitstops form the top row, and Radio, Laps and Chart the row below. Each
 * button, when touched, runs the base touch handling and then asks the owning DriverBox's controls
 * to show its view. All six receive the same list of buttons. The scene registers each one as a
 * touch area. refresh enables or disables five of them from the race model type.
 */
package com.quavolia.racing.ui.race.driverbox;

import com.quavolia.core.ui.MaterialRadioButton;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.SceneEnum;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverBoxButtons extends Entity {

	/**
	 * HEIGHT and WIDTH are passed to every button. GAP is the horizontal space between buttons in
	 * a row.
	 */
	private static final int HEIGHT = 65;
	private static final int GAP = 32;

	private static final int WIDTH = 205;
	
	private MaterialRadioButton mDriverRaceViewButton;
	private MaterialRadioButton mPitstopsButton;
	private VertexBufferObjectManager mV;
	private RaceScene mRS;
	private MaterialRadioButton mOrdersButton;
	private DriverBox mDB;
	private MaterialRadioButton mLapTimesButton;
	private MaterialRadioButton mLapChartsButton;
	private MaterialRadioButton mRadioButton;

	public DriverBoxButtons(RaceScene s, DriverBox db) {

		mRS = s;
		mDB = db;

		mV = mRS.getRaceModel().getGameModel().getGameActivity()
				.getVertexBufferObjectManager();

		//race view 
		mDriverRaceViewButton = new MaterialRadioButton("Track", WIDTH, HEIGHT,
				30, mV) {
			@Override
			public void onTouch() {
				// The base touch handling runs before the view switch, in every handler below.
				super.onTouch();
				mDB.getDriverBoxControls().setView(mDB.getDriverBoxControls().getRace());
			};
		};

		// Track starts selected to match the getRace() view that DriverBox sets at the end of its
		// constructor.
		mDriverRaceViewButton.setPosition(10, 10);
		mDriverRaceViewButton.setSelected(true);
		mDriverRaceViewButton.setLeftAlignedText();
		// Buttons not registered with the scene receive no touches.
		mRS.registerTouchArea(mDriverRaceViewButton);
		attachChild(mDriverRaceViewButton);

		//orders button 
		mOrdersButton = new MaterialRadioButton("Orders", WIDTH, HEIGHT, 30, mV) {
			@Override
			public void onTouch() {
				super.onTouch();
				mDB.getDriverBoxControls().setView(mDB.getDriverBoxControls().getOrders());
			};
		};

		// Each next button in a row is placed to the right of the previous one, at its x plus its
		// width plus GAP, on the same y.
		mOrdersButton.setPosition(mDriverRaceViewButton.getX()
				+ mDriverRaceViewButton.getWidth() + GAP,
				mDriverRaceViewButton.getY());
		mOrdersButton.setLeftAlignedText();
		mRS.registerTouchArea(mOrdersButton);
		attachChild(mOrdersButton);

		//pitstop button
		mPitstopsButton = new MaterialRadioButton("Pitstops", WIDTH, HEIGHT, 30, mV) {
			@Override
			public void onTouch() {
				super.onTouch();
				mDB.getDriverBoxControls().setView(mDB.getDriverBoxControls().getPitStops());
			};
		};

		mPitstopsButton.setPosition(mOrdersButton.getX()
				+ mOrdersButton.getWidth() + GAP, mOrdersButton.getY());
		mPitstopsButton.setLeftAlignedText();
		mRS.registerTouchArea(mPitstopsButton);
		attachChild(mPitstopsButton);
		
		
		//radio button
		mRadioButton = new MaterialRadioButton("Radio", WIDTH, HEIGHT,
				30, mV) {
			@Override
			public void onTouch() {
				super.onTouch();
				mDB.getDriverBoxControls().setView(mDB.getDriverBoxControls().getRadio());
			};
		};

		// The second row starts under Track, 16 units below its bottom edge, and the next two
		// buttons chain rightward from it.
		mRadioButton.setPosition(mDriverRaceViewButton.getX(), mDriverRaceViewButton.getY()+mDriverRaceViewButton.getHeight()+16);
		mRadioButton.setLeftAlignedText();
		mRS.registerTouchArea(mRadioButton);
		attachChild(mRadioButton);

		//lap times button 
		mLapTimesButton = new MaterialRadioButton("Laps", WIDTH, HEIGHT, 30, mV) {
			@Override
			public void onTouch() {
				super.onTouch();
				mDB.getDriverBoxControls().setView(mDB.getDriverBoxControls().getLaps());
			};
		};

		mLapTimesButton.setPosition(mRadioButton.getX()
				+ mRadioButton.getWidth() + GAP, mRadioButton.getY());
		mLapTimesButton.setLeftAlignedText();
		mRS.registerTouchArea(mLapTimesButton);
		attachChild(mLapTimesButton);

		//lap charts
		mLapChartsButton = new MaterialRadioButton("Chart", WIDTH, HEIGHT, 30, mV) {
			@Override
			public void onTouch() {
				super.onTouch();
				mDB.getDriverBoxControls().setView(mDB.getDriverBoxControls().getChart());
			};
		};

		mLapChartsButton.setPosition(mLapTimesButton.getX()
				+ mLapTimesButton.getWidth() + GAP, mLapTimesButton.getY());
		mLapChartsButton.setLeftAlignedText();
		mRS.registerTouchArea(mLapChartsButton);
		attachChild(mLapChartsButton);

		//load
		{
			// One list holding all six buttons is handed to every button, so each sees the same
			// full group.
			ArrayList<MaterialRadioButton> bs = new ArrayList<MaterialRadioButton>();

			bs.add(mDriverRaceViewButton);
			bs.add(mOrdersButton);
			bs.add(mPitstopsButton);
			bs.add(mRadioButton);
			bs.add(mLapTimesButton);
			bs.add(mLapChartsButton);

			mDriverRaceViewButton.setButtons(bs);
			mOrdersButton.setButtons(bs);
			mPitstopsButton.setButtons(bs);
			mRadioButton.setButtons(bs);
			mLapTimesButton.setButtons(bs);
			mLapChartsButton.setButtons(bs);
		}

	}

	/**
	 * Re-reads the race model type for each button. Orders, Pitstops, Radio, Laps and Chart are
	 * usable only when the type is SceneEnum.RACE.
	 */
	public void refresh() {

		// Track is never changed here, so it stays enabled in every mode.
		mOrdersButton.setEnabled(mRS.getRaceModel().getType() == SceneEnum.RACE);

		mPitstopsButton.setEnabled(mRS.getRaceModel().getType() == SceneEnum.RACE);
		
		mRadioButton.setEnabled(mRS.getRaceModel().getType() == SceneEnum.RACE);

		mLapTimesButton.setEnabled(mRS.getRaceModel().getType() == SceneEnum.RACE);
		
		mLapChartsButton.setEnabled(mRS.getRaceModel().getType() == SceneEnum.RACE);
	}

}
