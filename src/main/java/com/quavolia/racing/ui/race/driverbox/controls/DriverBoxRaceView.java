/*
 * Draws a close-up race view for one driver: a scrolling road texture, plus circles for nearby
 * cars with the focus driver centred. Each frame, eachFrame eases a vertical camera offset toward
 * CAMERA_RACE_POSITION or CAMERA_PITSTOP_POSITION and scrolls the road by the driver's speed. It
 * then places each other car horizontally by its lap-position gap to the focus driver, showing it
 * only within LAP_POS_GAP. Attaching this view detaches the driver box's mini race view, and
 * detaching reattaches it.
 */
package com.quavolia.racing.ui.race.driverbox.controls;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.race.DriverCircle;
import com.quavolia.racing.ui.race.DriverCircle2;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverBoxRaceView extends AbstractDriverBoxView {

	public static final int CAMERA_RACE_POSITION = 0;
	public static final int CAMERA_PITSTOP_POSITION = 130;

	private static final float BLOCK_MARGIN = 50;

	private static int DETAIL_Y = 100;
	public static int LAP_POS_GAP = 30; 

	/**
	 * These are static, so they hold the size of the most recently built view. Road reads them
	 * when it is built.
	 */
	private static int WIDTH;
	private static int HEIGHT;

	private DriverCircle2[] mRaceDriverEntities;
	private Road mRoad;
	private RaceDriver mRaceDriver;
	private RaceModel mRM;

	private int mCameraOffsetTarget;
	private int mCameraOffset;

	/**
	 * A rectangle labelled BLOCKING at the top and ZONE near the bottom, both centred
	 * horizontally.
	 */
	class BlockingRectangle extends Rectangle{
		public BlockingRectangle(float pX, float pY, float pWidth,
				float pHeight, VertexBufferObjectManager vertex) {
			super(pX, pY, pWidth, pHeight, vertex);
			
			CenteredText blockingText = new CenteredText(pWidth/2.0f, 5, GameManager.getFont(Fonts.TABLE_FONT), "BLOCKING", vertex);
			blockingText.setScale(0.45f);
			attachChild(blockingText);
			CenteredText zoneText = new CenteredText(pWidth/2.0f, pHeight - 10, GameManager.getFont(Fonts.TABLE_FONT), "ZONE", vertex);
			zoneText.setScale(0.6f);
			attachChild(zoneText);
		}
	}
	
	class Road extends Sprite{

		/**
		 * 2 when HQ is on and 4 otherwise. The texture sizes and offsets below are divided by it,
		 * so with factor 2 the window is WIDTH/2 wide and 128 tall, and the wrap step is 512.
		 */
		float factor; 
		private float mTexHeight;
		public Road(float pX, float pY, ITextureRegion pTextureRegion,
				VertexBufferObjectManager vertex) {
			super(pX, pY, pTextureRegion.getWidth(),
					pTextureRegion.getHeight(), pTextureRegion, vertex);

			
			factor = mRM.getGameModel().getGameActivity().getHQ() ? 2 : 4;
			
			getTextureRegion().setTextureWidth(WIDTH/factor);

			mTexHeight = 256/factor;
			getTextureRegion().setTextureHeight(256/factor);
			getTextureRegion().setTextureX(getTextureRegion().getTextureX() + 1024/factor);
			setWidth(WIDTH);
			setHeight(HEIGHT);
		}

		public void eachFrame() {
			
			// The vertical texture shift follows the camera: an offset equal to half the scaled
			// height moves it by 50 texture units.
			getTextureRegion().setTextureY(50*((float) mCameraOffset/(getHeightScaled()/2.0f)));
			// Scrolls the texture window by 8 units per unit of driver speed, scaled by the race
			// speed multiplier, then applies the new texture coordinates.
			getTextureRegion().setTextureX(getTextureRegion().getTextureX() - 8*mRaceDriver.getSpeed()*mRM.getSpeedMultipler());
			onUpdateTextureCoordinates();
			
			// Once the window reaches x 0 or below, it jumps forward by one wrap step (512 at
			// factor 2), so the road texture repeats.
			if (getTextureRegion().getTextureX() <= 0){
				getTextureRegion().setTextureX(getTextureRegion().getTextureX() + 1024/factor);
			}
		}
		
	}
	
	public DriverBoxRaceView(RaceDriver rd, RaceScene rs,
			DriverBoxControls c, VertexBufferObjectManager vertex) {
		super(rs, c, vertex);

		// Must come before building Road, which sizes itself from these statics. mRM is also
		// assigned before Road because Road reads it.
		WIDTH = (int) getWidth();
		HEIGHT = (int) getHeight();

		mCameraOffsetTarget = 0;
		mCameraOffset = 0;

		mRaceDriver = rd;
		mRM = rs.getRaceModel();

		// road
		mRoad = new Road(0, 0, GameManager.getTexture(GameManager.ROAD).deepCopy(), vertex);

		mRM.getGameModel().getGameActivity().getHQ();
		
		//drivers
		mRaceDriverEntities = new DriverCircle2[mRM.getAllRaceDrivers().length];
		// One circle per race driver, with index i matching getAllRaceDrivers()[i]. All start
		// hidden until eachFrame decides which are close enough to show.
		for (int i=mRaceDriverEntities.length-1; i >= 0; i--){
			mRaceDriverEntities[i] = new DriverCircle2(mRM.getGameModel(), DriverCircle.DRIVER_BOX, vertex);
			mRaceDriverEntities[i].setVisible(false);
		}

		eachFrame();
	}

	@Override
	public void attach() {
		attachChild(mRoad);
		
		for (DriverCircle2 dc : mRaceDriverEntities){
			attachChild(dc);
		}

		// Swaps this view in for the mini race view; detach reverses the swap.
		getDriverBoxControls().getDriverBox().getDriverBoxMiniRace().detach();
	}

	@Override
	public void detach() {
		detachChild(mRoad);
		for (DriverCircle2 dc : mRaceDriverEntities){
			detachChild(dc);
		}
		

		getDriverBoxControls().getDriverBox().getDriverBoxMiniRace().attach();
	}

	@Override
	public void eachFrame() {

		//camera offset
		if (mRaceDriver.getTargetBoxY() != 200 && mCameraOffsetTarget != CAMERA_RACE_POSITION){
			mCameraOffsetTarget = CAMERA_RACE_POSITION;
		}else if (mRaceDriver.getTargetBoxY() == 200 && mCameraOffsetTarget != CAMERA_PITSTOP_POSITION){
			mCameraOffsetTarget = CAMERA_PITSTOP_POSITION;
		}
		
		// Moves the offset toward the target by the speed multiplier each frame and snaps to it
		// once within one step. With multiplier 4, the offset goes 0, 4, 8 and so on up to 128,
		// then snaps to 130.
		if (mCameraOffset != mCameraOffsetTarget && Math.abs(mCameraOffset - mCameraOffsetTarget) <= mRM.getSpeedMultipler()){
			mCameraOffset = mCameraOffsetTarget;
		}else if (mCameraOffsetTarget > mCameraOffset){
			mCameraOffset+= (1 * mRM.getSpeedMultipler());
		}else if (mCameraOffsetTarget < mCameraOffset){
			mCameraOffset-= (1 * mRM.getSpeedMultipler());
		}
		

		// road
		mRoad.eachFrame();

		// drivers
		for (int i=mRaceDriverEntities.length-1; i >= 0; i--){
			DriverCircle2 dc = mRaceDriverEntities[i];
			RaceDriver rd = mRM.getAllRaceDrivers()[i];

			// A car's vertical place follows its box y, shifted by the camera offset. A car whose
			// y ends at 0 or less is hidden below.
			int boxY = DETAIL_Y + rd.getBoxYInt()*1 -mCameraOffset;
			// lap position difference, taking the shortest distance across the start line
			float dif = (mRaceDriver.getLapPos() - rd.getLapPos());
			// dif2 and dif3 test the gap with the other car shifted one lap forward and one lap
			// back, and the smallest absolute value wins. With length 1000, focus at 990 and the
			// other car at 10: dif is 980, dif2 is -20 and dif3 is 1980, so the result is -20.
			float dif2 = (mRaceDriver.getLapPos() - (rd.getLapPos() + mRM.getRace().getLength()));
			float dif3 = (mRaceDriver.getLapPos() - (rd.getLapPos() - mRM.getRace().getLength()));
			dif = Math.abs(dif) < Math.abs(dif2) ? dif : dif2;
			dif3 = Math.abs(dif) < Math.abs(dif3) ? dif : dif3;
					
			// The focus driver is drawn at the horizontal centre whenever its y is above 0.
			if (rd.equals(mRaceDriver) && boxY > 0)
			{					
				//update the stuff
				if (rd.getType() == 0){
					dc.setDriver(rd.getDriver(), rd.getDriver().getTeam(), rd.isRetired(), rd.getTyres().getType());
				}

				dc.setPosition(WIDTH/2, boxY);
				dc.eachFrame(rd);

				if (!dc.isVisible()){
					dc.setVisible(true);
				}
			}else if(Math.abs(dif3) < LAP_POS_GAP && boxY > 0){

				//update the stuff
				if (rd.getType() == 0){
					dc.setDriver(rd.getDriver(), rd.getDriver().getTeam(), rd.isRetired(), rd.getTyres().getType());
				}

				// A positive gap, with the focus car ahead, puts this car right of centre. A gap
				// of -20 with LAP_POS_GAP 30 gives x = WIDTH/2 - (2/3)(WIDTH/2) = WIDTH/6.
				dc.setPosition((WIDTH/2)+((dif3/(float) LAP_POS_GAP) * (WIDTH/2)), boxY);
				dc.eachFrame(rd);
				if (!dc.isVisible()){
					dc.setVisible(true);
				}
			}else{
				if (dc.isVisible()){
					dc.setVisible(false);
				}
			}
		}
	}

	public void setCameraOffsetTarget(int cameraOffsetTarget) {
		this.mCameraOffsetTarget = cameraOffsetTarget;
	}

}
