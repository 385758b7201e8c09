/*
 * Builds the in-race screen: loads the race background texture, then creates the RaceModel with
 * this scene and the driver, info, leaderboard, race and podium boxes that read that model. A
 * scene update handler advances the model and then the UI on each update, but only after
 * setStarted(true). The other public methods pass news, weather, safety-car messages, lap counts
 * and popups on to the child boxes.
 */
package com.quavolia.racing.ui.race;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quavolia.core.ui.IScene;
import com.quavolia.core.ui.LoadingBox;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.racemodel.WeatherEnum;
import com.quavolia.racing.ui.home.raceinfo.RaceInfoPopup;
import com.quavolia.racing.ui.race.driverbox.DriverBox;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.SceneEnum;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class RaceScene extends Scene implements IScene {

	private int mTopLaps;

	private WeatherEnum mCurrentWeather;
	private WeatherEnum mOldWeather;

	// This is the Race's game activity
	private GameActivity mGA;

	// This is the Race's model
	private RaceModel mRM;

	private boolean mStarted;

	// UI components
	private Sprite mBack;
	private DriverBox mDriver1Box;
	private DriverBox mDriver2Box;
	private InfoBox mIB;
	private Leaderboard mLD;
	private RaceBox mRB;
	private Podium mPodium;
	private LoadingBox mLoading;
	private RaceInfoPopup mRaceInfoPopup;

	private SceneEnum mType;

	public RaceScene(final GameActivity ga, final SceneEnum type) {

		if (ga.getHQ()) {
			mBack = new Sprite(0, 0, GameManager.getTexture(GameManager.RACE_BACKGROUND),
					ga.getVertexBufferObjectManager());
		}
		// 0x30 is 48, so each colour channel is 48/255, giving a dark grey clear colour.
		setBackground(new Background(0x30 / 255f, 0x30 / 255f, 0x30 / 255f));

		// Quality mode picks the atlas size (1126x1024 high, 563x256 low) and the hq/ or lq/
		// folder. The file name is the current race's toString plus .jpg, and the texture is
		// registered under the RACE key.
		GameManager.createTexture(
				ga,
				new BitmapTextureAtlas(
						ga.getTextureManager(),
						ga.getHQ() ? 1126 : 563,
						ga.getHQ() ? 1024 : 256,
						TextureOptions.BILINEAR_PREMULTIPLYALPHA),
				"races/races/" + (ga.getHQ() ? "hq/" : "lq/")
						+ ga.getGameModel().getRace().toString() + ".jpg", GameManager.RACE,
				0, 0);

		mStarted = false;

		this.mType = type;

		mGA = ga;

		// The model must exist before the boxes, because each box constructor takes it.
		mRM = new RaceModel(this, ga.getGameModel(), type);

		Tracker t = ga.getTracker(GameActivity.TrackerName.APP_TRACKER);
		t.setScreenName("Race");
		t.send(new HitBuilders.AppViewBuilder().build());

		mDriver1Box = new DriverBox(this, mRM, mRM.getGameModel()
				.getUserTeam().getDriver(0));
		mDriver2Box = new DriverBox(this, mRM, mRM.getGameModel()
				.getUserTeam().getDriver(1));

		// Driver 1 sits at the top right and driver 2 at the bottom right. The info box is placed
		// 10 above driver 2, at y 550.
		mDriver1Box.setPosition(1200, 20);
		mDriver2Box.setPosition(1200, 560);

		mIB = new InfoBox(this, mRM);
		mIB.setPosition(770, mDriver2Box.getY() - 10);
		mLD = new Leaderboard(this, mRM);
		mLD.setPosition(20, 600);

		mRB = new RaceBox(this, mRM);
		mRB.setPosition(10, 10);
		mRB.setWeather(mRM.getCurrentWeather());

		mPodium = new Podium(this, mRM);
		mPodium.setPosition(450, 500);
		mPodium.setVisible(false);
		
		// Children draw in attach order, so the podium, loading box and race info popup are drawn
		// over the earlier boxes.
		attachChild(mRB);

		attachChild(mIB);
		attachChild(mLD);
		attachChild(mDriver2Box);
		attachChild(mDriver1Box);

		attachChild(mPodium);


		registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {

				// Before the race is started nothing advances, neither the model nor the boxes.
				if (mStarted) {
					eachFrame();
				}

			}
		});

		mLoading = new LoadingBox(mGA.getVertexBufferObjectManager());
		mLoading.setVisible(false);
		attachChild(mLoading);

		mRaceInfoPopup = new RaceInfoPopup(mGA.getGameModel(), this, mGA.getVertexBufferObjectManager(), false);
		// The popup is hidden only when RaceModel.ACCELERATE_RACE is set.
		mRaceInfoPopup.setVisible(!RaceModel.ACCELERATE_RACE);
		attachChild(mRaceInfoPopup);
		
		// Runs last so both driver boxes exist before their buttons are refreshed.
		refreshDriverBoxButtons();
		
	}

	public void addNews(final RaceDriver driver, String news) {
		// Uses the lap count last passed to updateInfoBox, so news is tagged with that lap, or 0
		// before any update.
		mIB.addNews(mTopLaps, driver, news);
	}

	public void eachFrame() {
		// The model advances first, so the UI boxes read this update's state.
		mRM.eachFrame();
		eachFrameUI();
	}

	public void eachFrameUI() {
			mRB.eachFrame();
			mLD.eachFrame(false);
			mDriver1Box.eachFrame();
			mDriver2Box.eachFrame();
	}

	public Leaderboard getLeaderboard() {
		return mLD;
	}

	public RaceInfoPopup getPopup() {
		return mRaceInfoPopup;
	}
	
	public RaceModel getRaceModel() {
		return mRM;
	}
	
	public boolean isStarted() {
		return mStarted;
	}

	public void refreshDriverBoxButtons() {
		mDriver1Box.getDriverBoxButtons().refresh();
		mDriver2Box.getDriverBoxButtons().refresh();
	}
	
	public void refreshDriverBoxPitstops() {
		
		// Returns quietly if called before both driver boxes are assigned in the constructor.
		if (mDriver1Box == null || mDriver2Box == null) {
			return;
		}
		
		mDriver1Box.getPitstopControls().refreshPitstops();
		mDriver2Box.getPitstopControls().refreshPitstops();		
	}

	public void refreshWeather() {
		// Returns quietly if called before the model is assigned.
		if (mRM == null) {
			return;
		}
		mOldWeather = mCurrentWeather;
		mCurrentWeather = mRM.getCurrentWeather();
		// mCurrentWeather starts null, so the first call with a non-null weather always updates
		// the race box. Later calls update it only when the weather changes, while the info box
		// refreshes on every call.
		if (mOldWeather != mCurrentWeather) {
			mRB.setWeather(mCurrentWeather);
		}
		mIB.refreshWeather();
	}

	public void resetButton() {
		mIB.resetButton();
	}

	public void setPodiumVisible() {
		mPodium.setVisible(true);
	}
	
	public void setSafetyCarSpriteMessage(final String topText,
			final String middleText, final boolean hasSafetyCar) {
		mRB.setSafetyCarMessage(topText, middleText, hasSafetyCar);
	}

	public void setStarted(final boolean started) {
		// Every driver's frame total is reset before the flag changes, whether the race is being
		// started or stopped.
		for (RaceDriver rd : mRM.getRaceDrivers()) {
			rd.resetTotalFrames();
		}

		mStarted = started;
	}
	
	public void showLoading() {
		mLoading.setVisible(true);
	}

	@Override
	public void showPopup(PopUp pu) {
		showPopup(pu.title, pu.body, -1);
	}

	@Override
	public void showPopup(PopUp pu, int maxInstances) {
		showPopup(pu.title, pu.body, maxInstances);
	}
	
	@Override
	public void showPopup(final String title, final String body) {
		this.showPopup(title, body, -1);
	}

	@Override
	public void showPopup(final String title, final String body,
			int maxInstances) {
		// AlertDialog must be built and shown on the Android UI thread, which the engine's update
		// handlers do not run on, so the work is posted with runOnUiThread. The Okay button only
		// dismisses the dialog.
		mGA.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mGA);
				builder.setTitle(title).setMessage(body)
						.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
			}
		});
	}


	public void startRace() {
		// Pitstop control alphas are refreshed before the pitstops themselves.
		mDriver1Box.getPitstopControls().refreshAlphas();
		mDriver2Box.getPitstopControls().refreshAlphas();
		refreshDriverBoxPitstops();
	}
	
	public void turnOffSafetyCarSprite() {
		mRB.getSafetyCarSprite().off();
	}

	public void updateInfoBox(int topLaps) {
		// The lap count is kept so later addNews calls can tag news with it.
		this.mTopLaps = topLaps;
		mIB.refresh(topLaps);
	}

}
