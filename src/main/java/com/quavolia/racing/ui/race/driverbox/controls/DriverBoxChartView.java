/*
 * Draws this driver's race position lap by lap as a line chart inside an inset grey rectangle. One
 * faint guide line per race driver divides the graph, and one team-coloured segment joins each
 * pair of consecutive entries in the driver's lap-position list. eachFrame redraws only when the
 * size of that list changes. attach parents the graph and all its lines, so nothing shows until it
 * has run.
 */
package com.quavolia.racing.ui.race.driverbox.controls;

import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.ui.race.RaceScene;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverBoxChartView extends AbstractDriverBoxView {
	private int mLapsSizeCache;
	private RaceDriver mRD;
	private Rectangle mGraph;
	private Line[] mLines;
	private Line[] mDriverLines;
	private static final float GAP = 10;
	
	public DriverBoxChartView(RaceScene s, DriverBoxControls c, VertexBufferObjectManager v) {
		super(s, c, v);
		mRD = c.getDriverBox().getRaceDriver();
		mGraph = new Rectangle(GAP, GAP, getWidth() - 2 * GAP, getHeight() - 2 * GAP, v);
		mGraph.setColor(0.6666667f, 0.6666667f, 0.6666667f);
		mLines = new Line[s.getRaceModel().getRaceDrivers().length];
		for (int i = 0; i < mLines.length; i++) {
			// Guide rows are evenly spaced from y=0; with 20 drivers the 198-high graph gives row
			// 3 at round(9.9*3) = 30.
			int y = Math.round(mGraph.getHeight() / mLines.length * i);
			mLines[i] = new Line(0, y, mGraph.getWidth(), y, v);
			mLines[i].setAlpha(0.25f);
		}
		
		// Sized laps+1; refreshGraph sets segment i only for positions i and i+1, and segments it
		// has not reached stay at zero length at the origin.
		mDriverLines = new Line[mRD.getRace().getLaps() + 1];
		for (int i = 0; i < mDriverLines.length; i++) {
			mDriverLines[i] = new Line(0, 0, 0, 0, v);
			mDriverLines[i].setLineWidth(8);
			mDriverLines[i].setColor(mRD.getDriver().getTeam().getColor());
		}
	}
	
	private void refreshGraph() {
		int raceDrivers = mRD.getRaceModel().getRaceDrivers().length;
		int laps = mRD.getRace().getLaps();
		int driversPositions = mRD.getLapsPositions().size();
		
		for (int i = 0; i < driversPositions; i++) {
			if (i < driversPositions - 1) {
				int start = mRD.getLapsPositions().get(i);
				int end = mRD.getLapsPositions().get(i + 1);

				// X maps lap index onto the graph width, and Y maps position 1 to the top and the
				// last position to the bottom; with 20 drivers, position 11 gives (10/19)*198 ≈
				// 104.2.
				float startX = ((float)i) / Float.valueOf(laps) * mGraph.getWidth();
				float startY = (start - 1) / Float.valueOf(raceDrivers - 1)
						* mGraph.getHeight();
				float endX = ((float)(i + 1)) / Float.valueOf(laps)
						* mGraph.getWidth();
				float endY = (end - 1) / Float.valueOf(raceDrivers - 1)
						* mGraph.getHeight();
				mDriverLines[i].setPosition(startX, startY, endX, endY);
			}
		}
	}

	@Override
	public void attach() {
		attachChild(mGraph);
		for (int i = 0; i < mLines.length; i++) {
			mGraph.attachChild(mLines[i]);
		}
		for (int i = 0; i < mDriverLines.length; i++) {
			mGraph.attachChild(mDriverLines[i]);
		}
	}

	@Override
	public void detach() {
		detachChild(mGraph);
		for (int i = 0; i < mLines.length; i++) {
			mGraph.detachChild(mLines[i]);
		}
		for (int i = 0; i < mDriverLines.length; i++) {
			mGraph.detachChild(mDriverLines[i]);
		}
	}
	
	@Override
	public void eachFrame() {
		int positions = mRD.getLapsPositions().size();
		
		// The cache starts at 0, so the first frame that has any recorded position triggers a
		// redraw.
		if (mLapsSizeCache != positions) {
			mLapsSizeCache = positions;
			refreshGraph();
		}
	}
}
