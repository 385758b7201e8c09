/*
 * Shows the live race on the track map: a scaled track image, one circle per race driver plus one
 * for the safety car, a game-speed slider, a safety-car banner, an accelerate button and rain
 * particles. The constructor builds every part, syncs the slider with the model's speed multiplier
 * and places all circles once. eachFrame then moves each circle to the coordinates Race computes
 * for its driver. The slider and the accelerate button write back into RaceModel (speed
 * multiplier, logic per frame), and setWeather swaps the particle system to match the weather.
 */
package com.quavolia.racing.ui.race;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.opengl.GLES20;

import com.quavolia.common.CenteredSprite;
import com.quavolia.common.CenteredText;
import com.quavolia.common.FlashingSprite;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.racemodel.WeatherEnum;
import com.quavolia.racing.ui.home.overview.MaterialButton;
import com.quavolia.racing.ui.race.driverbox.controls.Slider;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.SceneEnum;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RaceBox extends Entity {
	/**
	 * Passed to setLogicPerFrame when the player confirms acceleration.
	 */
	public static final int LOGIC_PER_FRAME_ACCELERATE = 10;

	/**
	 * Slider values run from 0 to 1 and map to speed multipliers 0 to 8. onRelease rounds value ×
	 * 8 (0.6 gives 4.8, then 5), and refresh divides by 8. It also damps the circle scale in the
	 * constructor.
	 */
	private final static int MAX_SLIDER_VALUE = 8;
	/**
	 * WIDTH and HEIGHT bound where Rain drops respawn and when they wrap.
	 */
	private static int WIDTH = 700;
	private static int HEIGHT = 600;
	private RaceModel mRM;
	private Race mRace;
	private RaceScene mS;
	private VertexBufferObjectManager v;
	private DriverCircle[] mRaceDriverEntities;
	private Sprite mRaceSprite;

	private SafetyCarSprite mSC;
	private Rectangle mSpeedSliderBack;
	private Slider mSpeedSlider;

	private Sprite mAccelerateButtonBack;
	private MaterialButton mAccelerateButton;
	private boolean mSpeedSliderLocked;

	private BatchedPseudoSpriteParticleSystem mParticleSystem;

	/**
	 * Safety-car banner: a two-line caption beside a car sprite, with a flashing-lights overlay at
	 * the same spot.
	 */
	class SafetyCarSprite extends Entity {
		private CenteredText mT;
		private CenteredText mT2;
		private Sprite mS;
		private FlashingSprite mLights;

		public SafetyCarSprite(VertexBufferObjectManager v) {
			mT = new CenteredText(300, 20, GameManager.getFont(Fonts.WHITE40_BOLD), "                                ", v);
			mT2 = new CenteredText(300, 50, GameManager.getFont(Fonts.WHITE40_BOLD), "                                ", v);
			mT2.setScale(0.6f);
			mS = new Sprite(100, 40, GameManager.getTexture(GameManager.SAFETY_CAR), v);
			mLights = new FlashingSprite(100, 40, GameManager.getTexture(GameManager.SAFETY_CAR_LIGHTS), v, 1, 0.25f, 0.2f);
			attachChild(mT);
			attachChild(mT2);
			attachChild(mS);
			attachChild(mLights);
		}

		public void off() {
			this.setVisible(false);
			mLights.setStarted(false);
		}

		/**
		 * Shows the banner. Lights are started and shown together, or stopped and hidden together.
		 */
		public void set(String mainText, String subText, boolean flashingLights) {
			this.setVisible(true);
			mT.setText(mainText);
			mT2.setText(subText);
			if (flashingLights) {
				mLights.setStarted(true);
				mLights.setVisible(true);
			} else {
				mLights.setStarted(false);
				mLights.setVisible(false);
			}
		}
	}

	/**
	 * A falling rain drop. It reads the outer v, so it can only be built after the constructor has
	 * set v.
	 */
	class Rain extends CenteredSprite {

		private float mSpeed;

		public Rain() {
			super(0, 0, GameManager.getTexture(GameManager.RAIN), v);
			reset();
		}

		public void eachFrame() {
			setPosition(getX(), getY() + mSpeed);
			// Respawns once the drop is more than its own height below HEIGHT.
			if (getY() > HEIGHT + getHeight()) {
				reset();
			}
		}

		public void reset() {
			// Picks a random x in [0, WIDTH), starts just above the top edge, and sets a speed in
			// [4, 5) per call.
			setPosition((float) (Math.random() * WIDTH), -getHeight());
			mSpeed = (float) (4 + (Math.random() * 1));
		}
	}

	public RaceBox(final RaceScene s, RaceModel rm) {
		this.mS = s;
		this.mRM = rm;
		this.mRace = rm.getRace();
		v = this.mRM.getGameModel().getGameActivity().getVertexBufferObjectManager();

		mRaceSprite = new Sprite(0, 0, GameManager.getTexture(GameManager.RACE), v);
		mRaceSprite.setScaleCenter(0, 0);
		float raceSpriteScale = ((mRace.getFraction()));
		// The track image is scaled by the race's fraction, with an extra constant factor when the
		// HQ flag is off.
		mRaceSprite.setScale(raceSpriteScale * (mRM.getGameModel().getGameActivity().getHQ() ? 1f : 2.19921875f));
		attachChild(mRaceSprite);

		/* Add driver circles */
		mRaceDriverEntities = new DriverCircle[mRM.getAllRaceDrivers().length];
		// The last slot belongs to the safety car and the rest to getRaceDrivers() in order.
		// Circles grow as the length factor drops: a factor of 0.6 gives a scale of 1 + 0.4 / 8 =
		// 1.05.
		for (int i = (mRaceDriverEntities.length) - 1; i >= 0; i--) {
			mRaceDriverEntities[i] = new DriverCircle(this.mRM.getGameModel(), DriverCircle.RACE_BOX, v);
			mRaceDriverEntities[i].setScale(1f + ((1f - mRace.getLengthFactor()) / MAX_SLIDER_VALUE));

			attachChild(mRaceDriverEntities[i]);

			RaceDriver rd = ((i < mRaceDriverEntities.length - 1) ? this.mRM.getRaceDrivers()[i] : this.mRM.getSafetyCar());
			// Only type 0 drivers get a driver assigned here; other circles keep their defaults.
			if (rd.getType() == 0) {
				mRaceDriverEntities[i].setDriver(rd.getDriver(), rd.isRetired());
			}
		}

		mSpeedSliderBack = new Rectangle(0, 0, 370, 80, v);
		// Placed at the race's speed point and scaled by the same fraction as the track image, so
		// it stays aligned with the track.
		mSpeedSliderBack.setPosition(mRace.getSpeedPoint().x * mRace.getFraction(), mRace.getSpeedPoint().y * mRace.getFraction());
		mSpeedSliderBack.setColor(0.39215687f, 0.39215687f, 0.39215687f);
		mSpeedSliderBack.setAlpha(0.7f);
		attachChild(mSpeedSliderBack);

		mSpeedSlider = new Slider("Game Speed", s, this.mRM.getGameModel().getGameActivity(), v) {

			@Override
			public boolean canMove() {
				// Dragging is blocked while the scene's popup is showing.
				return (RaceBox.this.mS.getPopup().isVisible()) ? false : true;
			}

			@Override
			public boolean onRelease(float value) {
				// The model is updated only on release, so a drag does not change the speed until
				// the finger lifts.
				mRM.setSpeedMultipler(Math.round(value * MAX_SLIDER_VALUE));
				return true;
			}
		};
		mSpeedSlider.setPosition(mSpeedSliderBack.getX() + 10, mSpeedSliderBack.getY() + 60);
		attachChild(mSpeedSlider);

		mSC = new SafetyCarSprite(v);
		mSC.setVisible(false);
		mSC.setPosition(300, 0);

		attachChild(mSC);

		// Touch area behind the button. It reacts only to finger-up and only while
		// mAccelerateButton is visible; otherwise it returns false so the touch passes on.
		mAccelerateButtonBack = new Sprite(-25, -25, 100, 100, GameManager.getTexture(GameManager.SQUARE), v) {
			@Override
			public boolean onAreaTouched(final TouchEvent touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (touchEvent.isActionUp() && mAccelerateButton.isVisible()) {
					if (mRM.getGameModel().getGameActivity().isPro()) {
						// An AlertDialog must be created on the Android UI thread, so the builder
						// runs in a posted Runnable rather than on the thread delivering the
						// touch.
						mRM.getGameModel().getGameActivity().runOnUiThread(new Runnable() {
							public void run() {
								new AlertDialog.Builder(mRM.getGameModel().getGameActivity()).setTitle("Accelerate Race?")
										.setMessage("Are you sure you want to accelerate this race until it's conclusion?  You will not be able to change your strategy after this point.")
										.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

											public void onClick(DialogInterface dialog, int which) {
												// Confirming switches the model to 10 logic steps
												// per frame, hides the button and forces the top
												// speed multiplier. It also pins the slider at full
												// and locks it so it cannot be lowered.
												mRM.setLogicPerFrame(LOGIC_PER_FRAME_ACCELERATE);
												mAccelerateButton.setVisible(false);
												mRM.setSpeedMultipler(MAX_SLIDER_VALUE);
												mSpeedSlider.setSlider(1f);
												mSpeedSlider.setLocked(true);
											}

										}).setNegativeButton("No", null).show();
							}
						});
					} else {
						mRM.getGameModel().getGameActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								new AlertDialog.Builder(mRM.getGameModel().getGameActivity()).setTitle("Upgrade to Pro to accelerate races")
										.setMessage("You can only accelerate Races in Fastest Lap Racing Manager Pro.  Upgrade to Pro for Unlimited Seasons, no adverts and many more features! Or carry on for free in Lite.")
										.setPositiveButton("Upgrade to Pro", new DialogInterface.OnClickListener() {

											public void onClick(DialogInterface dialog, int which) {
												mRM.getGameModel().getGameActivity().upgradeToPro();
											}

										}).setNegativeButton("Stay with Lite", null).show();
							}
						});
					}
					return true;
				} else {
					return false;
				}
			}
		};
		mS.registerTouchArea(mAccelerateButtonBack);
		mAccelerateButtonBack.setVisible(false);
		attachChild(mAccelerateButtonBack);

		mAccelerateButton = new MaterialButton(">>", 50, 50, v);
		mAccelerateButton.getLabelText().setScale(1f);
		mAccelerateButton.setVisible(false);
		mS.registerTouchArea(mAccelerateButton);
		attachChild(mAccelerateButton);

		// Syncs the slider to the model's multiplier (4 shows at 0.5) and places every circle once
		// before the first frame.
		refresh();

		eachFrame();
	}

	private void refresh() {
		mSpeedSlider.setSlider(mRM.getSpeedMultipler() / (float) MAX_SLIDER_VALUE);

	}

	public void eachFrame() {
		// Shows the accelerate button whenever it is hidden while the model's type is RACE.
		if (!mAccelerateButton.isVisible() && mRM.getType() == SceneEnum.RACE) {
			mAccelerateButton.setVisible(true);
		}
		// Type 0 drivers get their circle refreshed with team, retired flag and tyre type. Every
		// circle, whatever its type, is moved to the Race coordinates of its driver and then
		// updated through eachFrame.
		for (int i = (mRaceDriverEntities.length) - 1; i >= 0; i--) {
			DriverCircle dp = mRaceDriverEntities[i];
			RaceDriver rd = mRM.getAllRaceDrivers()[i];
			if (rd.getType() == 0) {
				dp.setDriver(rd.getDriver(), rd.getDriver().getTeam(), rd.isRetired(), rd.getTyres().getType());
			}

			Point coords = mRace.getCoordinates(rd);
			dp.setPosition(coords.x, coords.y);
			dp.eachFrame(rd);
		}
	}

	public SafetyCarSprite getSafetyCarSprite() {
		return mSC;
	}

	public void setSafetyCarMessage(String m, String m2, boolean flashingLights) {
		mSC.set(m, m2, flashingLights);

	}

	public void setWeather(WeatherEnum weather) {
		int density = 0;
		int emitterWidth = 0;
		// CLEAR and CLOUDY leave density at 0, which means no particles. Heavier weather raises
		// the density, and STORM and CYCLONE also shift the emitter's first argument to -100 and
		// -200.
		switch (weather) {
		case CLEAR:
			emitterWidth = 0;
			density = 0;
			break;
		case CLOUDY:
			emitterWidth = 0;
			density = 0;
			break;
		case DRIZZLE:
			density = 2;
			emitterWidth = 0;
			break;
		case RAIN:
			density = 3;
			emitterWidth = 0;
			break;
		case STORM:
			density = 5;
			emitterWidth = -100;
			break;
		case CYCLONE:
			density = 10;
			emitterWidth = -200;
			break;
		}

		// The old system is detached first so a weather change does not leave two rain layers
		// attached.
		if (mParticleSystem != null) {
			detachChild(mParticleSystem);
		}
		if (density != 0) {
			// Density sets both the minimum and maximum spawn rate, and three times it is the
			// particle cap. RAIN spawns 3 per second with at most 9 alive.
			mParticleSystem = new BatchedPseudoSpriteParticleSystem(new RectangleParticleEmitter(emitterWidth, -400, 10, 1), density, density,
					density * 3, GameManager.getTexture(GameManager.RAIN), mRM.getGameModel().getGameActivity().getVertexBufferObjectManager());
			// Additive blending, so overlapping drops brighten what lies beneath them.
			mParticleSystem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			if (weather == WeatherEnum.STORM || weather == WeatherEnum.CYCLONE) {
				// Storm drops slant with an x velocity of density × 20 to density × 30 (200 to 300
				// for CYCLONE) and start rotated between -density and 0. Lighter rain gets an x
				// velocity of only -3 to 3.
				mParticleSystem.addParticleInitializer(new VelocityParticleInitializer<>(density * 20, density * 30, 700, 800));
				mParticleSystem.addParticleInitializer(new RotationParticleInitializer<>(-density, 0));
			} else {
				mParticleSystem.addParticleInitializer(new VelocityParticleInitializer<>(-3, 3, 600, 700));
			}
			// Each drop expires after one second and starts scaled between 1 and 1.2.
			mParticleSystem.addParticleInitializer(new ExpireParticleInitializer<>(1f));
			mParticleSystem.addParticleInitializer(new ScaleParticleInitializer<>(1f, 1.2f));
			attachChild(mParticleSystem);
		}
	}

}
