/*
 * Shows a scrolling road view centred on one race driver, with a circle for each driver in the
 * race placed relative to that driver. The constructor builds the road sprite and one hidden
 * circle per race driver, then calls eachFrame once so the first frame is already laid out. Each
 * eachFrame call eases the camera offset toward its target, scrolls the inner Road, which reads
 * that offset and the focused driver's speed, and then shows, moves or hides each circle. Circle i
 * is paired with element i of the race model's driver array, so that array's length and order must
 * not change after construction.
 */
package com.quavolia.racing.ui.race.driverbox.racebox;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.race.DriverCircle;
import com.quavolia.racing.ui.race.DriverCircle2;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.driverbox.DriverBox;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverRaceBox extends Entity {

	public static final int CAMERA_RACE_POSITION			= 0/2;
	/**
	 * eachFrame subtracts the current offset from every circle's y, so the pit-stop value lowers
	 * every circle's y by 130 and the race value leaves it unchanged.
	 */
	public static final int CAMERA_PITSTOP_POSITION			= 260/2;

	private DriverCircle2[] mRaceDriverEntities;
	private RaceDriver mRaceDriver;
	private RaceModel mRM;
	private Road mRoad;

	private static int WIDTH = DriverBox.WIDTH;
	private static int HEIGHT = 200;
	/**
	 * With a box y of 0 and no camera offset, a circle sits at y 100, half of the 200-unit height.
	 */
	private static int DETAIL_Y = HEIGHT/2;

	/**
	 * Drivers whose wrapped lap-position gap is under 30 are drawn, and a gap of 30 maps to half
	 * the width sideways.
	 */
	private static int LAP_POS_GAP = 30;

	private static final float BLOCK_MARGIN = 50;

	private int mCameraOffsetTarget				= 0;
	/**
	 * mCameraOffset moves toward mCameraOffsetTarget in steps of the speed multiplier, so changes
	 * of view are animated rather than instant.
	 */
	private int mCameraOffset					= 0;
	
	public DriverRaceBox(RaceModel raceModel, RaceDriver raceDriver) {

		mRaceDriver = raceDriver;
		mRM = raceModel;
		VertexBufferObjectManager vb = mRM.getGameModel().getGameActivity().getVertexBufferObjectManager();

		// mRM must already be set here, because Road's field initialiser reads it; Road also edits
		// its texture coordinates every frame, so it gets its own copy rather than the region
		// stored in GameManager.
		mRoad = new Road(0, 0, GameManager.getTexture(GameManager.ROAD).deepCopy(), vb);

        mRM.getGameModel().getGameActivity().getHQ();

		attachChild(mRoad);

		mRaceDriver.getRace();
	
		// One circle per race driver, indexed the same way as getAllRaceDrivers.
		mRaceDriverEntities = new DriverCircle2[mRM.getAllRaceDrivers().length];

		for (int i = mRaceDriverEntities.length-1; i >= 0; i--) {
			mRaceDriverEntities[i] = new DriverCircle2(mRM.getGameModel(), DriverCircle.DRIVER_BOX, vb);
			mRaceDriverEntities[i].setVisible(false);
			attachChild(mRaceDriverEntities[i]);
		}

		eachFrame();
	}

	/**
	 * Call once per frame; the camera offset is updated before the road and the circles, which
	 * both read it.
	 */
	public void eachFrame() {
		// Set camera position
		if (mRaceDriver.getTargetBoxY() != 200 && mCameraOffsetTarget != CAMERA_RACE_POSITION) {
			mCameraOffsetTarget = CAMERA_RACE_POSITION;
		} else if (mRaceDriver.getTargetBoxY() == 200 && mCameraOffsetTarget != CAMERA_PITSTOP_POSITION) {
			mCameraOffsetTarget = CAMERA_PITSTOP_POSITION;
		}

		// Move screen if needed
		if (mCameraOffset != mCameraOffsetTarget && Math.abs(mCameraOffset - mCameraOffsetTarget) <= mRM.getSpeedMultipler()) {
			mCameraOffset = mCameraOffsetTarget;
		} else if (mCameraOffsetTarget > mCameraOffset) {
			mCameraOffset += (1 * mRM.getSpeedMultipler());
		} else if (mCameraOffsetTarget < mCameraOffset) {
			mCameraOffset -= (1 * mRM.getSpeedMultipler());
		}

		mRoad.eachFrame();

		for (int i = mRaceDriverEntities.length-1; i >= 0; i--) {

			DriverCircle2 driverCircle = mRaceDriverEntities[i];
			RaceDriver theirRaceDriver = mRM.getAllRaceDrivers()[i];
			// e.g. box y 50 with offset 130 gives 100 + 50 - 130 = 20; circles at 0 or below are
			// hidden.
			int otherY = DETAIL_Y + ((theirRaceDriver.getBoxYInt() * 1) - (mCameraOffset));

			// Work out the difference between the two driver's lap positions
			float lapPosA = mRaceDriver.getLapPos() - theirRaceDriver.getLapPos();
			float lapPosB = mRaceDriver.getLapPos() - (theirRaceDriver.getLapPos() + mRM.getRace().getLength());
			float lapPosC = mRaceDriver.getLapPos() - (theirRaceDriver.getLapPos() - mRM.getRace().getLength());
			float laps = 0;
			if (Math.abs(lapPosA) < Math.abs(lapPosB)) {
				if (Math.abs(lapPosA) < Math.abs(lapPosC)) {
					// lapPosA < lapPosB and lapPosC
					laps = lapPosA;
				} else {
					// lapPosC < lapPosA < lapPosB
					laps = lapPosC;
				}
			} else {
				if (Math.abs(lapPosB) < Math.abs(lapPosC)) {
					// lapPosB < lapPosA,lapPosC
					laps = lapPosB;
				} else {
					// lapPosC < lapPosB < lapPosA
					laps = lapPosC;
				}
			}
			Math.min(lapPosA, lapPosB);

			// The focused driver is always centred horizontally, so only its y moves.
			if (theirRaceDriver.equals(mRaceDriver) && otherY > 0) {
				// Same driver

				// Make sure the circle shows the right driver
				if (theirRaceDriver.getType() == 0) {
					driverCircle.setDriver(theirRaceDriver.getDriver(), theirRaceDriver.getDriver().getTeam(), theirRaceDriver.isRetired(),
							theirRaceDriver.getTyres().getType());
				}
				driverCircle.setPosition(WIDTH / 2, otherY);
				driverCircle.eachFrame(theirRaceDriver);

				// Visibility is changed only when it differs.
				if (!driverCircle.isVisible()) {
					driverCircle.setVisible(true);
				}

			} else if (Math.abs(laps) < LAP_POS_GAP && otherY > 0) {
				// Other driver is close on track

				if (theirRaceDriver.getType() == 0) {
					driverCircle.setDriver(theirRaceDriver.getDriver(), theirRaceDriver.getDriver().getTeam(), theirRaceDriver.isRetired(),
							theirRaceDriver.getTyres().getType());
				}

				// A gap in (-30, 30) maps to x in (0, WIDTH), e.g. laps 15 gives WIDTH/2 + 0.5 *
				// WIDTH/2 = 3/4 of the width.
				driverCircle.setPosition(WIDTH / 2 + (laps / LAP_POS_GAP) * (WIDTH / 2), otherY);
				driverCircle.eachFrame(theirRaceDriver);

				if (!driverCircle.isVisible()) {
					driverCircle.setVisible(true);
				}
			} else {
				// Reached when the driver is too far away on track or would sit at or below y 0.
				if (driverCircle.isVisible()) {
					driverCircle.setVisible(false);
				}
			}

		}

	}

	/**
	 * Sprite showing a slice of the road texture that scrolls sideways with the focused driver's
	 * speed and vertically with the outer camera offset.
	 */
	class Road extends Sprite {

        /**
         * Initialised after the super call but before the rest of the constructor body, so the
         * constructor already sees it; texture-space sizes below are divided by it.
         */
        float factor = mRM.getGameModel().getGameActivity().getHQ() ?2:4;

		public Road(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager);

			this.getTextureRegion().setTextureWidth(WIDTH/factor);

			mTexHeight = 256/factor;
			this.getTextureRegion().setTextureHeight(256/factor);

			// Starts the visible slice 1024/factor texture units to the right, the same step
			// eachFrame adds back when wrapping.
			this.getTextureRegion().setTextureX(this.getTextureRegion().getTextureX() + 1024/factor);

			this.setWidth(WIDTH);
			this.setHeight(HEIGHT);
		}

		private float mTexHeight;

		public void eachFrame() {
			// Sets an absolute texture y, e.g. offset 130 with scaled height 200 gives 50 * 1.3 =
			// 65.
			this.getTextureRegion().setTextureY(50 * (DriverRaceBox.this.mCameraOffset / (this.getHeightScaled() / 2)));
			// Shifts the slice left by 8 * speed * multiplier per frame, and
			// onUpdateTextureCoordinates pushes the new coordinates to the sprite.
			this.getTextureRegion().setTextureX(
					this.getTextureRegion().getTextureX() - ((8 * DriverRaceBox.this.mRaceDriver.getSpeed()) * DriverRaceBox.this.mRM.getSpeedMultipler()));

			this.onUpdateTextureCoordinates();

			// Once x reaches 0 or less it is moved forward by 1024/factor, so the slice never runs
			// off the left edge.
			if (this.getTextureRegion().getTextureX() <= 0) {
				this.getTextureRegion().setTextureX(this.getTextureRegion().getTextureX() + 1024/factor);
			}
	
		}

	}

	/**
	 * Rectangle labelled with two centred lines, a smaller word near y 5 and a larger one 10 units
	 * below the top height.
	 */
	class BlockingRectangle extends Rectangle {

		public BlockingRectangle(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);

			CenteredText text = new CenteredText(pWidth / 2, 5, GameManager.getFont(Fonts.TABLE_FONT), "BLOCKING", pVertexBufferObjectManager);
			text.setScale(0.45f);
			this.attachChild(text);

			text = new CenteredText(pWidth / 2, pHeight - 10, GameManager.getFont(Fonts.TABLE_FONT), "ZONE", pVertexBufferObjectManager);
			text.setScale(0.6f);
			this.attachChild(text);
		}

	}

	/**
	 * eachFrame replaces any target that differs from the race or pit-stop value chosen by
	 * getTargetBoxY, so a value set here lasts only until the next frame.
	 */
	public void setCameraOffsetTarget(int mCameraOffsetTarget) {
		this.mCameraOffsetTarget = mCameraOffsetTarget;
	}


}
