/*
 * Draws one driver's race panel and keeps it in step with that driver's race state. The
 * constructor builds the backing, tab buttons, controls, mini race, labels, tyre sprites, warning
 * ticker and disqualification overlay. It then calls eachFrame once. Each later eachFrame call
 * pulls tyre condition, tyre type, race position and disqualification status from the RaceDriver.
 * It redraws a label only when its cached value changes. turnOnBottomTicker and
 * turnOffBottomTicker share the mDQWarning flag with eachFrame, so the warning starts once and is
 * cleared once.
 */
package com.quavolia.racing.ui.race.driverbox;

import com.quavolia.common.CenteredSprite;
import com.quavolia.common.CenteredText;
import com.quavolia.common.RightAlignedText;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.racemodel.Tyres;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.ui.race.driverbox.controls.DriverBoxControls;
import com.quavolia.racing.ui.race.driverbox.controls.DriverBoxMiniRace;
import com.quavolia.racing.ui.race.driverbox.controls.DriverBoxPitStopView;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverBox extends Entity {

	public static final int BORDER = 10;
	public static int WIDTH = 690;
	/**
	 * HEIGHT works out to 490. With BORDER added on each side, the backing is 710 by 510, placed
	 * at (-10,-10), so it reaches 10 units past the box on every side.
	 */
	public static int HEIGHT = 140 * 3 + 70;

	private RaceScene mScene;
	private RaceDriver mRD;
	private RaceModel mRM;

	private Rectangle mBack;
	private Rectangle mTyreBack;
	private Rectangle mBottomRedBox;
	private Text mPosText;
	private RightAlignedText mTyreConditionText;

	private CenteredSprite mTyreSoft;
	private CenteredSprite mTyreHard;
	private Text mDriverNameText;

	private int mTyreCondition;
	private DriverBoxButtons mDriverBoxButtons;
	private DriverBoxControls mDriverBoxControls;

	private DriverBoxMiniRace mDriverBoxMiniRace;

	private CenteredSprite mTyreCurrent;
	private CenteredText mTyreText;
	private int mPos;
	private DQOverlay mDQOverlay;
	private boolean mDQWarning;
	private int mCurrentTyresType;
	private MarqueeText mBottomTicker;
	private RaceScene mRS;

	public DriverBox(RaceScene s, RaceModel rm, Driver d) {
		mRM = rm;
		mRS = s;
		mScene = s;

		// All per-frame reads of condition, tyres, position and disqualification go through this
		// RaceDriver.
		mRD = mRM.getRaceDriver(d);

		VertexBufferObjectManager v = mRM.getGameModel().getGameActivity()
				.getVertexBufferObjectManager();

		// Backing
		mBack = new Rectangle(-BORDER, -BORDER, WIDTH + BORDER * 2, HEIGHT
				+ BORDER * 2, v);
		mBack.setColor(100.0f / 255.0f, 100.0f / 255.0f, 100.0f / 255.0f);

		// Add
		attachChild(mBack);

		mDriverBoxButtons = new DriverBoxButtons(getRaceScene(), this);
		mDriverBoxButtons.setPosition(mBack.getX(), mBack.getY() + 100);

		mDriverBoxControls = new DriverBoxControls(getRaceScene(), this);

		mDriverBoxMiniRace = new DriverBoxMiniRace(mRD, s, mDriverBoxControls,
				v);
		mDriverBoxButtons.setPosition(mBack.getX(), mBack.getY() + 100);
		attachChild(mDriverBoxMiniRace);

		// position text
		mPosText = new Text(0, -4, GameManager.getFont(Fonts.WHITE40_BOLD),
				"             ", v);
		// The blank strings passed to these Text constructors fix how many characters each Text
		// can later hold, so the labels must stay within that length.
		mPosText.setText("P" + mRD.getRacePosition());

		// driver name
		mDriverNameText = new Text(100, -4, GameManager.getFont(Fonts.WHITE40_BOLD),
				"             ", v);
		mDriverNameText.setText(d.getName());

		// tyre condition
		mTyreConditionText = new RightAlignedText(DriverBox.WIDTH, -4,
				GameManager.getFont(Fonts.WHITE40_BOLD), "             ", v);
		mTyreConditionText.setText("        ");

		// Tyre Image
		mTyreSoft = new CenteredSprite(DriverBox.WIDTH - 130, 20,
				GameManager.getTexture(GameManager.TYRESSOFT), v);

		mTyreSoft.setScale(0.8f);
		attachChild(mTyreSoft);

		// The hard sprite sits exactly on the soft one; the tyre-type step in eachFrame shows only
		// one of them and makes it mTyreCurrent.
		mTyreHard = new CenteredSprite(mTyreSoft.getX(), mTyreSoft.getY(),
				GameManager.getTexture(GameManager.TYRESHARD), v);

		mTyreHard.setScale(0.8f);
		attachChild(mTyreHard);

		// Tyre Text
		mTyreBack = new Rectangle(DriverBox.WIDTH - 255, 10, 90, 20, v);

		mTyreBack.setColor(0, 0, 0);

		attachChild(mTyreBack);
		// The label is centred on the black box: x = (690 - 255) + 90 / 2 = 480.
		mTyreText = new CenteredText(mTyreBack.getX() + mTyreBack.getWidth()
				/ 2, mTyreBack.getY() + 6, GameManager.getFont(Fonts.TABLE_FONT),
				"      ", v);
		mTyreText.setScale(0.75f);

		attachChild(mTyreText);

		// bottom red box
		mBottomRedBox = new Rectangle(0, 210, WIDTH, 40, v);
		mBottomRedBox.setColor(1, 0, 0);
		mBottomRedBox.setAlpha(0.8f);

		// The red bar stays hidden until the pro path of turnOnBottomTicker shows it.
		mBottomRedBox.setVisible(false);

		// bottom ticker
		mBottomTicker = new MarqueeText(0, 200,
				GameManager.getFont(Fonts.TABLE_FONT), v);
		mBottomTicker.setLooping(true);

		// AndEngine draws children in attach order, so the overlay, attached last, covers every
		// other element when it becomes visible.
		attachChild(mPosText);
		attachChild(mDriverNameText);
		attachChild(mTyreConditionText);
		attachChild(mDriverBoxButtons);
		attachChild(mBottomRedBox);
		attachChild(mBottomTicker);
		mDQOverlay = new DQOverlay(mBack.getX(), mBack.getY(), mBack.getWidth(),
				mBack.getHeight(), v);
		mDQOverlay.setColor(0, 0, 0);
		mDQOverlay.setVisible(false);
		attachChild(mDQOverlay);
		// -1 matches no tyre type, so the first eachFrame call always runs the tyre-type step and
		// picks a sprite.
		mCurrentTyresType = -1;
		mDriverBoxControls.setView(mDriverBoxControls.getRace());
		// Running one frame here fills the condition, tyre and warning displays before the panel
		// is first drawn.
		eachFrame();

	}

	/**
	 * Refreshes the panel. It forwards the frame to the mini race and the controls, then compares
	 * each driver value with a cached field, so text and colours change only when the data does.
	 */
	public void eachFrame() {

		float cond = mRD.getTyres().getCondition();

		// box
		mDriverBoxMiniRace.eachFrame();

		// driver controls
		mDriverBoxControls.eachFrame();

		// rotation //////////////////////////////////////////////////////
		if (mRS.isStarted()) {
			// Spin speed follows wear. At 100% condition the sprite turns 10 degrees per frame,
			// and at 50% it turns 5. Subtracting the amount turns the sprite the opposite way to
			// positive rotation.
			float rot = cond / 100.0f * 10.0f;
			// On the call from the constructor this is still null, because mTyreCurrent is
			// assigned later in the same method.
			if (mTyreCurrent != null) {
				mTyreCurrent.setRotation(mTyreCurrent.getRotation() - rot);
			}
		}

		// tyre condition
		int newCond = Math.round(cond);
		// mTyreCondition starts at 0, so the percentage text is written the first time the rounded
		// condition is anything else.
		if (mTyreCondition != newCond) {
			mTyreCondition = newCond;
			mTyreConditionText.setText(mTyreCondition + "%");
		}
		// Below 50% the text fades from white toward red. At 25% the colour is (1, 0.5, 0.5), and
		// at 0% it is pure red.
		if (cond < 50) {
			mTyreConditionText.setColor(1, cond / 50, cond / 50);
		} else if (mTyreConditionText.getGreen() != 1) {
			mTyreConditionText.setColor(1, 1, 1);
		}

		// position
		if (mPos != mRD.getRacePosition()) {
			mPos = mRD.getRacePosition();
			mPosText.setText("P" + mPos);
		}

		// tyre type
		if (mCurrentTyresType == -1
				|| mRD.getTyres().getType() != mCurrentTyresType) {
			// Any type other than SOFT is shown as hard, with a plain black label box.
			mCurrentTyresType = mRD.getTyres().getType();

			if (mCurrentTyresType == Tyres.SOFT) {
				mTyreText.setText("SOFT");
				mTyreBack.setColor(Tyres.SOFT_COLOUR);
				mTyreSoft.setVisible(true);
				mTyreHard.setVisible(false);
				mTyreCurrent = mTyreSoft;

			} else {
				mTyreText.setText("HARD");
				mTyreBack.setColor(0, 0, 0);
				mTyreSoft.setVisible(false);
				mTyreHard.setVisible(true);
				mTyreCurrent = mTyreHard;
			}
		}

		// MESSAGE
		mRD.getMessage();

		// A disqualified driver gets the overlay once and loses the ticker. In the pro case,
		// mDQWarning stops the warning from restarting every frame.
		if (mRD.isDQed()) {
			// The overlay's visibility doubles as the done-once flag, so the ticker is switched
			// off only on the first disqualified frame.
			if (!mDQOverlay.isVisible()) {
				turnOffBottomTicker();
				mDQOverlay.setVisible(true);
			}
		} else if (mRD.willbeDQed() && !mDQWarning && mRD.hasStarted()) {
			turnOnBottomTicker();
		} else if (!mRD.willbeDQed()) {
			// This has effect only if a pro warning set mDQWarning.
			turnOffBottomTicker();
		}

		// advance the ticker scroll
		mBottomTicker.eachFrame();

	}

	public Rectangle getBack() {
		return mBack;
	}

	public DriverBoxButtons getDriverBoxButtons() {
		return mDriverBoxButtons;
	}

	public DriverBoxControls getDriverBoxControls() {
		return mDriverBoxControls;
	}

	public DriverBoxMiniRace getDriverBoxMiniRace() {
		return mDriverBoxMiniRace;
	}

	/**
	 * The pitstop view is owned by DriverBoxControls; this passes it through.
	 */
	public DriverBoxPitStopView getPitstopControls() {
		return mDriverBoxControls.getPitStops();
	}

	public RaceDriver getRaceDriver() {
		return mRD;
	}

	public RaceModel getRaceModel() {
		return mRM;
	}

	public RaceScene getRaceScene() {
		return mScene;
	}

	/**
	 * This acts only after the pro warning has set mDQWarning, so the upgrade message is not
	 * cleared here.
	 */
	public void turnOffBottomTicker() {
		if (mDQWarning) {
			mDQWarning = false;
			// An empty string still starts a scroll of the 28-space padding. With looping off,
			// that scroll runs out and stops.
			mBottomTicker.setText("");
			mBottomTicker.setLooping(false);
			mBottomRedBox.setVisible(false);
		}
	}

	/**
	 * Pro players get the looping warning with the red bar. Other players see the upgrade message
	 * once, with no bar, and mDQWarning stays unset.
	 */
	public void turnOnBottomTicker() {
		if (mRM.getGameModel().getGameActivity().isPro()) {
			mDQWarning = true;
			mBottomTicker
					.setText("BOTH SOFT AND HARD TYRES MUST BE USED AT LEAST ONCE, DRIVER WILL BE DISQUALIFIED (TAP ON PITSTOP TO CHANGE TYRES TO SOFT)");
			mBottomTicker.setLooping(true);

			mBottomRedBox.setVisible(true);
		} else {
			mBottomTicker.setText("UPGRADE TO PRO TO UNLOCK SOFT TYRES");
			mBottomTicker.setLooping(false);

		}
	}

	/**
	 * A half-transparent black rectangle the size of the backing, carrying a centred
	 * disqualification message.
	 */
	class DQOverlay extends Rectangle {

		private CenteredText mText;

		public DQOverlay(float x, float y, float width, float height,
				VertexBufferObjectManager v) {
			super(x, y, width, height, v);
			this.setAlpha(0.5f);

			Font f = GameManager.getFont(Fonts.WHITE40_BOLD);
			// The message is fitted to the overlay width before the Text is built, so the wrapping
			// is fixed at construction.
			String text = GameActivity.getNormalizedText(f,
					"DRIVER DISQUALIFIED FOR NOT USING BOTH TYRES DURING RACE",
					width);

			// Child coordinates are relative to the overlay, so width / 2 and height / 2 put the
			// text at its centre.
			mText = new CenteredText(width / 2, height / 2, f, text, v);

			this.attachChild(mText);

		}

	}

}
