/*
 * Base panel for the driver-box controls: a 686 by 218 rectangle placed 12 right and 282 below the
 * driver box's back rectangle, tinted with the standings foreground colour. Subclasses supply
 * attach, detach and eachFrame, which DriverBoxControls calls when it switches panels and on each
 * frame.
 */
package com.quavolia.racing.ui.race.driverbox.controls;

import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.Constants;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class AbstractDriverBoxView extends Rectangle {
	
	abstract void attach();
	abstract void detach();
	abstract void eachFrame();
	
	

	
	/* mRaceScene */
	private RaceScene mS;
	/* mControls */
	private DriverBoxControls mC;
	/* mVertexBufferObjectManager */
	private VertexBufferObjectManager mV;
	
	
	public AbstractDriverBoxView(RaceScene s, DriverBoxControls c,
			VertexBufferObjectManager v) {
		// The offset is read from the back rectangle once, at construction, so later moves of the
		// back are not followed.
		super(12 + c.getDriverBox().getBack().getX(), 282 + c.getDriverBox()
				.getBack().getY(), 686, 218, v);
		setColor(Constants.STANDINGS_FOREGROUND);
		mS = s;
		mC = c;
		mV = v; 
	}
	
	/**
	 * @return the mC
	 */
	public DriverBoxControls getDriverBoxControls() {
		return mC;
	}
}
