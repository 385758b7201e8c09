/*
 * Draws a three-stand podium: first place in the middle and tallest, second and third to either
 * side. Each stand shows a driver's name over a black drop shadow, the team name on a
 * team-coloured panel, a position label and a nation flag. Making the podium visible reads the
 * first three entries of the race model's getRaceDrivers() array, one per stand. Each stand's
 * update handler then slides its flag toward a fixed resting y once a driver has been assigned.
 */
package com.quavolia.racing.ui.race;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Podium extends Entity {
	/**
	 * Public and non-final, this width sizes every stand and sets the side offsets. Second and
	 * third sit PODIUM_WIDTH + 20 to the left and right of the first, so the spacing follows any
	 * change to it.
	 */
	public static int PODIUM_WIDTH = 300;
	
	private PodiumStand mFirst;
	private PodiumStand mSecond;
	private PodiumStand mThird;

	private RaceModel mRM;

	public Podium(final RaceScene mS, RaceModel mRM) {
		this.mRM = mRM;

		VertexBufferObjectManager v = this.mRM.getGameModel().getGameActivity().getVertexBufferObjectManager();

		mFirst = new PodiumStand(1, 0, -300, 300, v);
		mSecond = new PodiumStand(2, -PODIUM_WIDTH - 20, -250, 250, v);
		mThird = new PodiumStand(3, PODIUM_WIDTH + 20, -200, 200, v);

		attachChild(mFirst);
		attachChild(mSecond);
		attachChild(mThird);
	}

	@Override
	public void setVisible(boolean b) {
		// The driver array must hold at least three entries or this throws
		// ArrayIndexOutOfBoundsException. Drivers are re-read on every show, so each show takes
		// the current order and restarts every flag from its start height.
		if (b) {
			mFirst.setRaceDriver(mRM.getRaceDrivers()[0]);
			mSecond.setRaceDriver(mRM.getRaceDrivers()[1]);
			mThird.setRaceDriver(mRM.getRaceDrivers()[2]);

		}
		super.setVisible(b);
	}

	class PodiumStand extends Rectangle {
		/**
		 * False until setRaceDriver runs; the update handler touches mFlag only when this is true,
		 * because mFlag stays null until then.
		 */
		protected boolean mStarted = false;
		private CenteredText mName;
		private CenteredText mNameShadow;
		private CenteredText mTeamName;
		private CenteredText mPos;
		private RaceDriver mRaceDriver;
		private VertexBufferObjectManager mVbo;
		private Sprite mFlag;
		private Rectangle mBack;

		public PodiumStand(int pos, int x, int y, int height, VertexBufferObjectManager v) {
			super(x, y, PODIUM_WIDTH, height, v);
			mVbo = v;
			setColor(0.39215687f, 0.39215687f, 0.39215687f);

			mBack = new Rectangle(10, 10, PODIUM_WIDTH - 20, 120, v);
			mName = new CenteredText(PODIUM_WIDTH / 2, 40, GameManager.getFont(Fonts.WHITE40_BOLD), "                        ", v);
			// Offset 4 to the right, coloured black and attached before mName, so it is drawn
			// behind the name as a shadow.
			mNameShadow = new CenteredText(PODIUM_WIDTH / 2 + 4, 40, GameManager.getFont(Fonts.WHITE40_BOLD), "                        ", v);
			mNameShadow.setColor(0, 0, 0);
			mTeamName = new CenteredText(PODIUM_WIDTH / 2, 80, GameManager.getFont(Fonts.WHITE40_BOLD), "                        ", v);
			mPos = new CenteredText(PODIUM_WIDTH / 2, height - 40, GameManager.getFont(Fonts.WHITE40_BOLD), RacingUtils.getPosText(pos), v);
			mPos.setScale(1.3f);

			attachChild(mBack);
			attachChild(mNameShadow);
			attachChild(mName);
			attachChild(mTeamName);
			attachChild(mPos);

			// Raise the flag until it reaches its resting height
			registerUpdateHandler(new IUpdateHandler() {
				@Override
				public void onUpdate(float arg0) {
					if (mStarted) {
						// Moves 2 per frame from -400 to -120, so the flag settles after 140
						// updates. arg0 is ignored, so the speed follows the frame rate.
						if (mFlag.getY() < -120) {
							float newY = mFlag.getY() + 2;
							mFlag.setPosition(mFlag.getX(), newY);
						}
					}
				}

				@Override
				public void reset() {
				}
			});

		}

		public void setRaceDriver(RaceDriver rd) {
			mBack.setColor(rd.getDriver().getTeam().getColor());
			mRaceDriver = rd;

			mName.setText(mRaceDriver.getDriver().getName());
			mNameShadow.setText(mRaceDriver.getDriver().getName());
			mTeamName.setText(mRaceDriver.getDriver().getTeam().getName());
			// Removes the previous flag so repeated calls do not stack sprites; the new flag
			// starts at y -400, which restarts the slide.
			if (mFlag != null) detachChild(mFlag);
			mFlag = new Sprite(PODIUM_WIDTH / 2 - 100, -400, GameManager.getTexture(mRaceDriver.getDriver().getNation().getTexture()),
					mVbo);
			attachChild(mFlag);

			mStarted = true;
		}
	}
}
