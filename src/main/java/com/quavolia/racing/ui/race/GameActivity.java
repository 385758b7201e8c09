/*
 * Runs the racing manager game as one AndEngine activity: it sets up a 1920x1080 landscape engine,
 * loads its texture atlases and fonts in onCreateResources, then opens the menu scene in
 * onCreateScene, and later switches scenes through setScene, which records the current SceneEnum
 * for back-key handling. It keeps the loaded GameModel and the custom names, and writes both as
 * serialized objects into private app storage. A Google API client for Games and Drive is built in
 * onCreate, connected from onStart according to a stored sign-in preference, and disconnected in
 * onStop. Leaderboard, achievement and unlock calls do nothing unless that client is connected.
 * Interstitial ads for non-pro installs, upgrade dialogs, analytics hooks and screenshot sharing
 * are also handled here.
 */
package com.quavolia.racing.ui.race;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.quavolia.racing.R;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.objects.CustomNames;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.menu.MenuScene;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.SceneEnum;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;

import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.ui.activity.LayoutGameActivity;

public class GameActivity extends LayoutGameActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Logical camera width; onCreateEngineOptions builds the camera from this and CAMERA_HEIGHT,
	 * and FillResolutionPolicy stretches that area to the real screen.
	 */
	public static final int CAMERA_WIDTH = 1920;

	public static final int CAMERA_HEIGHT = 1080;

	/**
	 * Bundle key that carries the Play services error code from showErrorDialog to
	 * ErrorDialogFragment.
	 */
	private static final String DIALOG_ERROR = "dialog_error";

	/** Request code used to invoke sign in user interactions. */
	private static final int REQUEST_RESOLVE_ERROR = 1001;

	public static int PROMPT_UNKNOWN = -1;
	public static int PROMPT_SIGN_IN = 0;
	public static int DONT_PROMPT_SIGN_IN = 1;

	/* Is there a ConnectionResult resolution in progress? */
	private boolean mResolvingError = false;

	/**
	 * Created in onCreateEngineOptions and handed to the EngineOptions there.
	 */
	private Camera mCamera;

	/**
	 * The game being played, set by createNewGame or loadGame and read by scenes through
	 * getGameModel.
	 */
	private GameModel mGM;

	/**
	 * Last scene requested through setScene. onKeyDown reads it to choose what Back does.
	 */
	private SceneEnum mScene;

	/**
	 * Loaded from names.dat in onCreateScene. resetCustomNames replaces it and saves it again.
	 */
	private CustomNames mCustomNames;

	/**
	 * Scene registered through setTempScene. Within this class only refreshSigninButtons reads it.
	 */
	private Scene mS;

	private int mGameType;

	/**
	 * Built in onCreate, so lifecycle and sign-in methods that run after onCreate can use it.
	 */
	private GoogleApiClient mGoogleApiClient;
	boolean mExplicitSignOut = false;

	boolean mInSignInFlow = false;

	/**
	 * High-quality flag, set from available RAM at the start of onCreateResources. It chooses the
	 * road texture and whether the full-screen backgrounds are loaded.
	 */
	private boolean mHQ;
	/**
	 * Read from the "prefs" preferences in onCreateScene, with true as the default.
	 */
	private boolean mSound;

	/**
	 * Replaced with a new instance on each loadAd call. displayAd expects an earlier loadAd call
	 * to have set it.
	 */
	private InterstitialAd interstitial;


	/** Enum of tracker names. */
	public static enum TrackerName {
		/**
		 * Only key used in this class; every analytics method here asks getTracker for it.
		 */
		APP_TRACKER,
	}

	/** Unique tracker instances. */
	public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Lookup used by analyticsInit, logEvent and logScreen. Each caller checks the result for null
	 * before using it.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		return null;
	}


	//########################################################################
	// ANALYTICS
	//########################################################################

	private void analyticsInit() {
		// The tracker setup runs only when getTracker returns a Tracker. The activity-start report
		// on the next lines runs in either case.
		Tracker t = getTracker(GameActivity.TrackerName.APP_TRACKER);
		if (t != null) {
			t.enableAutoActivityTracking(true);
			t.enableAdvertisingIdCollection(true);
		}
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	/**
	 * Word-wraps pText so that no line grows wider than pMaxWidth in the given font. Existing
	 * newlines are kept, and text is broken only at single spaces. Example: for "ab cd ef" where
	 * "ab cd" fits but "ab cd ef" does not, the result is "ab cd\nef". A single word wider than
	 * pMaxWidth is never split; it ends up alone on its own line.
	 */
	public static String getNormalizedText(final IFont font, final String pText,
			final float pMaxWidth) {
		// The limit -1 keeps trailing empty strings, so a text ending in "\n" still ends in a
		// newline after wrapping.
		final String[] lines = pText.split("\n", -1);
		final String[][] words = new String[lines.length][];

		for (int i = 0; i < lines.length; i++) {
			// An empty line splits to one empty word. The last-word step below still runs for it,
			// so blank lines survive.
			words[i] = lines[i].split(" ");
		}

		final StringBuilder result = new StringBuilder();
		for (int i = 0; i < lines.length; i++) {
			// Current line
			StringBuilder currentLine = new StringBuilder();
			for (int j = 0; j < words[i].length; j++) {
				// The width check is skipped while the line is empty, so the first word always
				// goes in even when it is too wide.
				if (currentLine.length() > 0 && FontUtils.measureText(font, currentLine + " " + words[i][j]) > pMaxWidth) {
					result.append(currentLine).append('\n');
					currentLine = new StringBuilder();
				}
				// If current line has 0 length add words without spacing
				if (currentLine.length() == 0) {
					currentLine.append(words[i][j]);
				} else {
					currentLine.append(' ').append(words[i][j]);
				}

				// If this is the last word of the line, append
				// it also
				if (j == words[i].length - 1) {
					result.append(currentLine);
				}
			}

			// words has one entry per line, so this adds a newline between source lines but none
			// after the last.
			if (i != words.length - 1) {
				result.append('\n');
			}
		}

		return result.toString();
	}

	/**
	 * Follows getCause() until a Throwable has no cause and returns that innermost one. With no
	 * cause it returns the argument itself. saveGame and saveCustomNames log this root's message.
	 */
	public static Throwable getRootCause(Throwable throwable) {
		if (throwable.getCause() != null)
			return getRootCause(throwable.getCause());
		return throwable;
	}

	/**
	 * @param loadResult The LoadPlayerScoreResult to inspect
	 *
	 * @return true if the result loaded successfully and holds a score.
	 */
	private boolean isScoreResultValid(final Leaderboards.LoadPlayerScoreResult loadResult) {
		// The checks run in order, so a null result returns false before getStatus is called. A
		// successful load with no score also counts as invalid.
		return !(loadResult == null || loadResult.getStatus().getStatusCode() != GamesStatusCodes.STATUS_OK
				|| loadResult.getScore() == null);
	}

	private void refreshSigninButtons() {
		// instanceof is already false for null. The button refresh happens only while the
		// registered temp scene is a MenuScene.
		if (mS!=null && mS instanceof MenuScene) {
			((MenuScene) mS).getGameSlotTab().refreshSigninButtons();
		}
	}

	/* Invoked when an error has occurred. */
	private void showErrorDialog(int errorCode) {
		// The error code travels in the fragment arguments, which Android restores if the fragment
		// is re-created. Because of that, the dialog can be rebuilt from the Bundle alone.
		ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
		Bundle args = new Bundle();
		args.putInt(DIALOG_ERROR, errorCode);
		dialogFragment.setArguments(args);
		dialogFragment.show(getFragmentManager(), "errordialog");
	}

	/**
	 * Wraps the Play services error dialog. Dismissing it clears mResolvingError through
	 * onDialogDismissed, so later sign-in attempts can go ahead.
	 */
	public static class ErrorDialogFragment extends DialogFragment {
		/**
		 * Android re-creates fragments through a public no-argument constructor, so this
		 * constructor must stay.
		 */
		public ErrorDialogFragment() { }

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Get the error code and retrieve the appropriate dialog
			int errorCode = this.getArguments().getInt(DIALOG_ERROR);
			// REQUEST_RESOLVE_ERROR is passed so that any result from the dialog reaches
			// onActivityResult on the branch that clears mResolvingError.
			return GooglePlayServicesUtil.getErrorDialog(errorCode, this.getActivity(), REQUEST_RESOLVE_ERROR);
		}

		/**
		 * The cast requires the hosting activity to be a GameActivity.
		 */
		@Override
		public void onDismiss(DialogInterface dialog) {
			((GameActivity)getActivity()).onDialogDismissed();
		}
	}


	/**
	 * Builds a fresh GameModel and writes it at once to the file for its slot, before the home
	 * scene opens. A new game is therefore on disk even if no race is finished.
	 */
	public void createNewGame(final int difficulty, final int slot, final int userTeamIndex, final SeasonSet ss, final int totalRaces, final Team t, final boolean safetyCar, final boolean tyreCompounds) {
		mGM = new GameModel(ss, difficulty, slot, this, userTeamIndex, totalRaces, t, safetyCar, tyreCompounds);
		saveGame(mGM);
		setScene(SceneEnum.MANAGE_HOME);
	}

	public void displayAd(final HomeScene manageHomeScene) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {				
				// loadAd swaps in a new InterstitialAd whose load runs asynchronously. With an ad
				// loaded, startRace is called from onAdOpened; without one the race starts at once.
				if (!interstitial.isLoaded()) {
					loadAd();
				}
				if(interstitial.isLoaded()){
					// The listener is attached each time an ad is shown. After the ad closes, it
					// requests the next ad on the UI thread, so a later displayAd call can find
					// one already loaded.
					interstitial.setAdListener(new AdListener() {
						public void onAdClosed() {
							final AdRequest adRequest = new AdRequest.Builder().build();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									interstitial.loadAd(adRequest);  
								}
							});
						}
						public void onAdOpened() {
							manageHomeScene.startRace();
						}
					});
					interstitial.show();
				} else {
					manageHomeScene.startRace();
				}
			}
		});
	}


	/**
	 * Reads the value of the first /proc/meminfo entry, in Kilo Bytes.
	 *
	 * @return the value read, or 512000 if the file can't be read
	 */
	public int getAvailableRAM() {
		RandomAccessFile reader;
		// Fallback of 512000 kB. onCreateResources divides it by 1000 to get 512 MB, which is at
		// most 1024, so a failed read selects low quality.
		int p = 512 * 1000;
		try {
			reader = new RandomAccessFile("/proc/meminfo", "r");
			String load = reader.readLine();

			// Keep only the digits and dots of the line
			p = Integer.parseInt(load.replaceAll("[^0-9.]", ""));
			reader.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return p;
	}

	public CustomNames getCustomNames() {
		return mCustomNames;
	}

	public GameModel getGameModel() {
		return mGM;
	}

	public String getGameVersionName() {
		// Stays null and is returned when the package lookup throws.
		String versionName = null;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			return pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	public GoogleApiClient getGoogleClient() {
		return mGoogleApiClient;
	}

	public boolean getHQ() {
		return mHQ;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.game_layout;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.SurfaceViewId;
	}

	/**
	 * Returns the engine's current scene, which setScene replaces. This is not the scene stored by
	 * setTempScene.
	 */
	public Scene getScene() {
		return mEngine.getScene();
	}

	public int getSigninPrompt() {
		// Stored in the "racing15" preferences. The default PROMPT_UNKNOWN (-1) means no choice
		// has been saved yet, which onStart treats as its first run.
		return getSharedPreferences("racing15", 0).getInt("signin_prompt", PROMPT_UNKNOWN);
	}

	public boolean getSound() {
		return mSound;
	}

	public boolean isPro() {
		// Pro mode depends only on whether the installed APK path contains "pro". This choice
		// drives ads, logo textures and the upgrade dialogs.
		return getPackageCodePath().contains("pro");
	}

	public boolean isSignedIn() {
		// Connected means signed in. Every Games call in this class checks this first.
		return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
	}

	public void loadAd() { 
		// Each call creates a new InterstitialAd and drops the previous one, including any ad it
		// had already loaded.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		AdRequest adRequest = new AdRequest.Builder().build();
		final AdRequest fAdRequest = adRequest;
		// The request is posted to the UI thread, so loadAd can be called from the engine's
		// resource-loading thread in onCreateResources.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				interstitial.loadAd(fAdRequest);
			}
		});

	}

	public void loadCustomNames() {
		// Cleared first so that no earlier names remain if the read fails part way.
		mCustomNames = null;


		try (FileInputStream fis = openFileInput("names.dat");
				ObjectInputStream is = new ObjectInputStream(fis)) {
			mCustomNames = (CustomNames) is.readObject();
			Log.i("Names Loaded", "");


		} catch (Exception e) {
			Log.i("Error Loading Names, Create New", e.toString());
			mCustomNames = new CustomNames();
		}	
	}

	/**
	 * Makes a deserialized model the current game. It refreshes positions and links the model to
	 * this activity before the home scene is built from it.
	 */
	public void loadGame(GameModel loadedGM) {
		mGM = loadedGM;
		RacingUtils.refreshPositions(loadedGM);
		loadedGM.setGameActivity(this);

		setScene(SceneEnum.MANAGE_HOME);
	}

	/**
	 * Sends an analytics event only when a tracker is available; otherwise the call does nothing.
	 */
	public void logEvent(String category, String action, String label){
		Tracker t = getTracker(GameActivity.TrackerName.APP_TRACKER);
		if (t != null) {
			// Build and send an Event.
			t.send(new HitBuilders.EventBuilder()
			.setCategory(category)
			.setAction(action)
			.setLabel(label)
			.build());
		}
	}
	/**
	 * Sets the screen name on the tracker and sends a view hit; without a tracker the call does
	 * nothing.
	 */
	public void logScreen(String label){
		Tracker t = getTracker(GameActivity.TrackerName.APP_TRACKER);
		if (t != null) {
			t.setScreenName(label);
			t.send(new HitBuilders.AppViewBuilder().build());
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int responseCode, final Intent intent) {
		// Result of a sign-in resolution started in onConnectionFailed. The flag is cleared
		// whatever the outcome, and only RESULT_OK leads to a new connect.
		if (requestCode == REQUEST_RESOLVE_ERROR) {
			mResolvingError = false;
			if (responseCode == RESULT_OK) {
				// Connecting again while a connect is already under way or complete is skipped.
				if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
					mGoogleApiClient.connect();
					refreshSigninButtons();
				}
			}
		}

		else if (responseCode == 10001) {
			if (mGoogleApiClient!=null) {
				mGoogleApiClient.disconnect();
				refreshSigninButtons();
			}
		}
	}

	@Override
	public void onConnected(Bundle arg0) {
		refreshSigninButtons();
		// A successful connection stores PROMPT_SIGN_IN, so onStart signs in again automatically
		// on later launches.
		setSigninPrompt(PROMPT_SIGN_IN);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// mResolvingError stops a second resolution or error dialog from starting while one is
		// showing. It is set before startResolutionForResult runs and cleared in onActivityResult
		// for REQUEST_RESOLVE_ERROR, in onDialogDismissed, or when the resolution cannot be
		// started. While it is true, signin() does nothing.
		if (!mResolvingError) {
			if (result.hasResolution()) {
				try {
					mResolvingError = true;
					result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
				} catch (IntentSender.SendIntentException e) {
					// There was an error with the resolution intent. Try again.
					mResolvingError = false;
					// After a failed resolution intent the flag is already false, so this new
					// connect can go through the failure path again.
					mGoogleApiClient.connect();
				}
			} else {
				showErrorDialog(result.getErrorCode());
				// Set after the dialog is shown. It is cleared when the dialog's onDismiss calls
				// onDialogDismissed.
				mResolvingError = true;
			}
		}
	}

	@Override
	public void onConnectionSuspended(int arg0) {
		refreshSigninButtons();
	}

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		// The client is only built here. Connecting is left to signin, which onStart calls when
		// the stored prompt allows it.
		super.onCreate(pSavedInstanceState);

		// Create the Google API Client with access to Drive and Games
		mGoogleApiClient = new GoogleApiClient.Builder(this)
		.addApi(Drive.API)
		.addApi(Games.API)
		.addScope(Games.SCOPE_GAMES)
		.addScope(Drive.SCOPE_FILE)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.build();

	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// The first argument turns on full-screen mode, and LANDSCAPE_SENSOR lets the sensor flip
		// between the two landscape orientations.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), this.mCamera);
		engineOptions.getAudioOptions().setNeedsSound(true);
		mEngine = new Engine(engineOptions);
		return engineOptions;
	}

	@Override
	public void onCreateResources(final OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {

		// Non-pro installs start loading an ad here, so one may be ready by the time displayAd
		// first runs.
		if (!isPro()) {
			loadAd();
		}

		//check memory
		float availMB = ((float)getAvailableRAM()/1000);
		mHQ = true;
		if (availMB<=1024f) {
			mHQ = false;
		}
		Log.i("RAM", ""+availMB);

		// 1 - Set up bitmap textures
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Create Texture Atlas - Car - 2048 by 2048
		BitmapTextureAtlas tex = new BitmapTextureAtlas(getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// x and y are running placement offsets within the current atlas. Each x+= or y+= inside a
		// call moves the cursor before that region is placed.
		int x = 0;
		int y = 0;

		/*
		 * 0 - 256 - Car
		 */
		GameManager.createTexture(this, tex, "car/circle.png", GameManager.CIRCLE, 0, 0);
		GameManager.createTexture(this, tex, "car/square.png", GameManager.SQUARE, 256, 0);

		/*
		 * 57 - cars
		 */

		GameManager.createTexture(this, tex, "car/block.png", GameManager.BLOCK, x+=256*2, y);
		GameManager.createTexture(this, tex, "car/ring.png", GameManager.RING, x+=256*1, y);
		GameManager.createTexture(this, tex, "car/carback.png", GameManager.CAR_BACK, x+=332, y);
		GameManager.createTexture(this, tex, "car/cartop.png", GameManager.CAR_TOP, x+=300, y);
		GameManager.createTexture(this, tex, "car/cartopshiny.png", GameManager.CAR_TOP_SHINY, x+=300, y);

		/*
		 * 60 - indicators
		 */
		x = 0;
		// Second row starts at x=0, y=400. The face images sit at x=0, 200 and 400, and the traits
		// sheet, split into a 4x2 grid of tiles, sits at 600.
		y += 400;
		GameManager.createTexture(this, tex, "menu/happy.png", GameManager.HAPPY, x, y);
		GameManager.createTexture(this, tex, "menu/content.png", GameManager.CONTENT, x+=200, y);
		GameManager.createTexture(this, tex, "menu/sad.png", GameManager.SAD, x+=200, y);
		GameManager.createTiledTexture(this, tex, "car/traits.png", GameManager.TRAITS, x+=200, y, 4, 2);

		/*
		 * 99 design
		 */
		x = 0;
		// The three design-car layers are stacked in one column at y=600, 900 and 1200.
		y += 200;
		GameManager.createTexture(this, tex, "menu/devcarback.png", GameManager.DEV_CAR_BACK, x, y);
		GameManager.createTexture(this, tex, "menu/devcar.png", GameManager.DEV_CAR, x, y+=300);
		GameManager.createTexture(this, tex, "menu/devcarhighlights.png", GameManager.DEV_CAR_HIGHLIGHTS, x, y+=300);

		// Both branches register the region under GameManager.ROAD, so code that draws the road
		// does not need to know which quality was loaded.
		if (mHQ) {
			// Create Road Texture
			BitmapTextureAtlas roadTex = new BitmapTextureAtlas(getTextureManager(), 1024, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			GameManager.createTexture(this, roadTex, "car/road.png", GameManager.ROAD, 0, 0);
		} else {
			BitmapTextureAtlas roadTex = new BitmapTextureAtlas(getTextureManager(), 512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			GameManager.createTexture(this, roadTex, "car/roadlq.png", GameManager.ROAD, 0, 0);
		}

		BitmapTextureAtlas pauseTex = new BitmapTextureAtlas(getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		x= 0;
		y= 0;
		// Left column of this atlas: arrows at y=0, 100, 200 and 300, then the race button at 400,
		// the game button at 800, the scroll sheet at 1200, soft tyres at 1400 and hard tyres at
		// 1500.
		GameManager.createTexture(this, pauseTex, "menu/up.png", GameManager.ARROW_UP, x, y);
		GameManager.createTexture(this, pauseTex, "menu/down.png", GameManager.ARROW_DOWN, x, y+=100);
		GameManager.createTexture(this, pauseTex, "menu/left.png", GameManager.ARROW_LEFT, x, y+=100);
		GameManager.createTexture(this, pauseTex, "menu/right.png", GameManager.ARROW_RIGHT, x, y+=100);
		// The trailing 2, 1 split the image into two tiles side by side.
		GameManager.createTiledTexture(this, pauseTex, "races/racebutton.png",GameManager.RACE_BUTTON, x, y+=100, 2, 1);
		GameManager.createTiledTexture(this, pauseTex, "menu/gamebutton.png",GameManager.GAME_BUTTON, x, y+=400, 2, 1);
		GameManager.createTiledTexture(this, pauseTex, "races/scroll.png", GameManager.SCROLL, x, y+=400, 2,1);
		GameManager.createTexture(this, pauseTex, "races/tyressoft.png",GameManager.TYRESSOFT, x, y+=200);
		GameManager.createTexture(this, pauseTex, "races/tyreshard.png",GameManager.TYRESHARD, x, y+=100);


		x= 100;
		y=0;
		// Top row from x=100: home, email, standings, next race, flag and next season at 100, 300,
		// 500, 700, 900 and 1100, then the logo at 1400.
		GameManager.createTexture(this, pauseTex, "menu/home.png", GameManager.HOME, x, y);
		GameManager.createTexture(this, pauseTex, "menu/email.png", GameManager.EMAIL, x+=200, y);
		GameManager.createTexture(this, pauseTex, "menu/standings.png", GameManager.STANDINGS, x+=200, y);
		GameManager.createTexture(this, pauseTex, "menu/nextrace.png", GameManager.NEXT_RACE, x+=200, y);
		GameManager.createTexture(this, pauseTex, "races/flag.png",GameManager.FLAG , x+=200, y);
		GameManager.createTexture(this, pauseTex, "menu/nextseason.png", GameManager.NEXT_SEASON, x+=200, y);
		// The logo image is chosen by isPro, so the pro and lite artwork share the single LOGO
		// region.
		GameManager.createTexture(this, pauseTex, "menu/logo"+(isPro()?"pro":"lite")+".png", GameManager.LOGO, x+=300, y);

		x= 400;
		y= 400;
		// Row at y=400: delete at x=400, then fb at 600, youtube at 751, twitter at 902, slider
		// button at 1312, champs button at 1512, matrix button at 1712 and star at 1912.
		GameManager.createTexture(this, pauseTex, "menu/delete.png", GameManager.DELETE, x, y);

		GameManager.createTexture(this, pauseTex, "menu/fb.png", GameManager.FB, x+=200, y);
		GameManager.createTexture(this, pauseTex, "menu/youtube.png", GameManager.YOUTUBE, x+=151, y);
		GameManager.createTexture(this, pauseTex, "menu/twitter.png", GameManager.TWITTER, x+=151, y);
		GameManager.createTexture(this, pauseTex, "races/sliderbutton.png", GameManager.SLIDER_BUTTON, x+=410, y);
		GameManager.createTexture(this, pauseTex, "menu/champsbutton.png", GameManager.CHAMPS_BUTTON, x+=200, y);
		GameManager.createTexture(this, pauseTex, "menu/matrixbutton.png", GameManager.MATRIX_BUTTON, x+=200, y);
		GameManager.createTexture(this, pauseTex, "menu/star.png", GameManager.STAR, x+=200, y);

		x= 0;
		// The bottom row goes to y=1600, with regions at x=0, 200, 400, 600, 1000, 1400 and 1800.
		y+=1200;
		GameManager.createTexture(this, pauseTex, "menu/historybutton.png", GameManager.HISTORY_BUTTON, x, y);
		GameManager.createTexture(this, pauseTex, "menu/gamebuttonselected.png", GameManager.GAME_BUTTON_SELECTED, x+=200, y);
		GameManager.createTexture(this, pauseTex, "menu/negbutton.png", GameManager.NEG_BUTTON, x+=200, y);
		GameManager.createTexture(this, pauseTex, "races/safetycar.png", GameManager.SAFETY_CAR, x+=200, y);
		GameManager.createTexture(this, pauseTex, "races/safetycarlights.png", GameManager.SAFETY_CAR_LIGHTS, x+=400, y);
		GameManager.createTexture(this, pauseTex, "menu/coin.png", GameManager.COIN, x+=400, y);
		GameManager.createTexture(this, pauseTex, "menu/relationships.png", GameManager.RELATIONSHIPS, x+=400, y);

		BitmapTextureAtlas coinEventTex = new BitmapTextureAtlas(getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		x= 0;
		y= 0;
		// Left column of this atlas: y=0, 100, 300, 350, 550, 750, 1000, 1575 and 1625 as each y+=
		// runs.
		GameManager.createTexture(this, coinEventTex, "menu/coinevent.png", GameManager.COINT_EVENT, x, y);
		GameManager.createTexture(this, coinEventTex, "menu/devbutton.png", GameManager.DEV_BUTTON, x, y+=100*1);
		GameManager.createTexture(this, coinEventTex, "menu/barback.png", GameManager.BAR_BACK, x, y+=100*2);
		GameManager.createTexture(this, coinEventTex, "menu/barback.png", GameManager.BAR_BACK, x, y);
		GameManager.createTexture(this, coinEventTex, "menu/litegameover.png", GameManager.LITE_GAME_OVER, x, y+=50);
		GameManager.createTexture(this, coinEventTex, "menu/upgrade.png", GameManager.UPGRADE, x, y+=100*2);
		GameManager.createTexture(this, coinEventTex, "menu/playbutton.png", GameManager.PLAY, x, y+=100*2);
		GameManager.createTexture(this, coinEventTex, "menu/"+(isPro()?"pro":"lite")+".png", GameManager.PROORLITE, x, y+=100*2);
		GameManager.createTexture(this, coinEventTex, "menu/"+(isPro()?"pro":"lite")+".png", GameManager.PROORLITE, x, y);
		GameManager.createTexture(this, coinEventTex, "menu/upgradeempty.png", GameManager.UPGRADE_EMPTY, x, y+=250);
		GameManager.createTexture(this, coinEventTex, "menu/cross.png", GameManager.CROSS, x, y+=575);
		GameManager.createTexture(this, coinEventTex, "menu/tick.png", GameManager.TICK, x, y+=50);

		x= 500;
		y= 0;
		//google play
		GameManager.createTexture(this, coinEventTex, "menu/chatgreen.png", GameManager.CHAT_GREEN, x, y);
		GameManager.createTexture(this, coinEventTex, "menu/chatred.png", GameManager.CHAT_RED, x, y+=128*1);
		// y=256 inside the call sets y outright, so the third column, at x=1000, starts at y=256
		// and goes down 384, 512, 640, 768 and 918.
		GameManager.createTexture(this, coinEventTex, "menu/signin.png", GameManager.SIGNIN, x+=500, y=256);
		GameManager.createTexture(this, coinEventTex, "menu/signout.png", GameManager.SIGNOUT, x, y+=128*1);
		GameManager.createTexture(this, coinEventTex, "menu/leaderboards.png", GameManager.LEADERBOARDS, x, y+=128*1);
		GameManager.createTexture(this, coinEventTex, "menu/achievements.png", GameManager.ACHIEVEMENTS, x, y+=128*1);
		GameManager.createTexture(this, coinEventTex, "menu/reddit.png", GameManager.REDDIT, x, y+=128);
		GameManager.createTexture(this, coinEventTex, "menu/sponsors.png", GameManager.SPONSORS, x, y+=150);

		// Resets y to 0 and moves to x=1256. The three icons after it go at 1456, 1584 and 1712 on
		// the same row.
		GameManager.createTexture(this, coinEventTex, "menu/deals.png", GameManager.DEALS, x+=256, y=0);

		GameManager.createTexture(this, coinEventTex, "menu/pencil.png", GameManager.PENCIL, x+=200, y);
		GameManager.createTexture(this, coinEventTex, "menu/triangle.png", GameManager.TRIANGLE, x+=128, y);
		GameManager.createTexture(this, coinEventTex, "menu/alltime.png", GameManager.ALL_TIME, x+=128, y);

		//setup weather texture
		BitmapTextureAtlas weatherTex = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		x= 0;
		y= 0;
		GameManager.createTexture(this, weatherTex, "races/rain.png", GameManager.RAIN, x, y);
		// The weather sheet is cut into 3x2 tiles at y=401. The pit-stop arrow then sits at x=600,
		// y=700.
		GameManager.createTiledTexture(this, weatherTex, "races/weather.jpg", GameManager.WEATHER, x, y+=401, 3,2);
		GameManager.createTexture(this, weatherTex, "races/pitstoparrow.png", GameManager.PITSTOP_ARROW, x+=600, y+=299);


		//		Country Flags
		BitmapTextureAtlas flagTex = new BitmapTextureAtlas(getTextureManager(), 2048, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// One 200-pixel step serves both across and down. Ten flags fill a row at x=0 to 1800, and
		// the four rows sit at y=0, 200, 400 and 600.
		final int flagy = 200;
		x= 0;
		y= 0;
		GameManager.createTexture(this, flagTex, "flags/aus.png",GameManager.AUS, x, y);
		GameManager.createTexture(this, flagTex, "flags/may.png",GameManager.MAY, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/bah.png",GameManager.BAH, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/chi.png",GameManager.CHI, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/spa.png",GameManager.SPA, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/mon.png",GameManager.MON, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/can.png", GameManager.CAN, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/aust.png", GameManager.AUST, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/uk.png", GameManager.UK, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/ger.png", GameManager.GER, x+=flagy, y);


		x=0;
		y+=flagy;
		GameManager.createTexture(this, flagTex, "flags/hun.png", GameManager.HUN, x, y);
		GameManager.createTexture(this, flagTex, "flags/bel.png", GameManager.BEL, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/ita.png", GameManager.ITA, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/sin.png", GameManager.SIN, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/jap.png", GameManager.JAP, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/rus.png", GameManager.RUS, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/us.png", GameManager.US, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/bra.png", GameManager.BRA, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/abu.png", GameManager.ABU, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/fra.png", GameManager.FRA, x+=flagy, y);

		x=0;
		y+=flagy;
		GameManager.createTexture(this, flagTex, "flags/swe.png", GameManager.SWE, x, y);
		GameManager.createTexture(this, flagTex, "flags/fin.png", GameManager.FIN, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/mex.png", GameManager.MEX, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/ven.png", GameManager.VEN, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/den.png", GameManager.DEN, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/ind.png", GameManager.IND, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/swi.png", GameManager.SWI, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/hol.png", GameManager.HOL, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/ire.png", GameManager.IRE, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/por.png", GameManager.POR, x+=flagy, y);

		x=0;
		y+=flagy;
		GameManager.createTexture(this, flagTex, "flags/sou.png", GameManager.SOU, x, y);
		GameManager.createTexture(this, flagTex, "flags/san.png", GameManager.SAN, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/eur.png", GameManager.EUR, x+=flagy, y);
		GameManager.createTexture(this, flagTex, "flags/ino.png", GameManager.INO, x+=flagy, y);

		//setup background textures - bg/menu
		if (mHQ) {
			BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(), 1920, 1080, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			GameManager.createTexture(this, bgTex, "menu/background.jpg",GameManager.BACKGROUND, 0, 0);

			//setup background menu 2  - bg/menu2
			BitmapTextureAtlas bg2Tex = new BitmapTextureAtlas(getTextureManager(), 1920, 1080, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			GameManager.createTexture(this, bg2Tex, "menu/menubackground.jpg",GameManager.MENU_BACKGROUND, 0, 0);

			//setup background create  game - bg/create
			BitmapTextureAtlas bg3Tex = new BitmapTextureAtlas(getTextureManager(), 1920, 1080, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			GameManager.createTexture(this, bg3Tex, "menu/createbackground.jpg",GameManager.CREATE_BACKGROUND, 0, 0);

			BitmapTextureAtlas bg4Tex = new BitmapTextureAtlas(getTextureManager(), 1920, 1080, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			GameManager.createTexture(this, bg4Tex, "menu/racebackground.jpg",GameManager.RACE_BACKGROUND, 0, 0);

			//company splash screen
			BitmapTextureAtlas splashTex = new BitmapTextureAtlas(getTextureManager(), 1920, 1080, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			GameManager.createTexture(this, splashTex, "menu/companysplash.jpg",GameManager.SPLASH, 0,0);
		}
		//setup fonts - 512 by 512
		GameManager.createFont(this, new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR),Fonts.WHITE30_BOLD);
		GameManager.createFont(this, new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR),Fonts.WHITE40);
		GameManager.createFont(this, new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR),Fonts.WHITE40_BOLD);
		GameManager.createFont(this, new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR),Fonts.WHITE60_BOLD);
		GameManager.createFont(this, new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR),Fonts.HEAVY_FONT);
		GameManager.createFont(this, new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR),Fonts.TABLE_FONT);
		GameManager.createFont(this, new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR),Fonts.TRAIT_FONT);
		GameManager.createFont(this, new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR),Fonts.WHITE30_BOLD);
		GameManager.createFont(this, new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR),Fonts.WHITE100_BOLD);
		GameManager.createFont(this, new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR),Fonts.WHITE40_THIN);

		SoundFactory.setAssetBasePath("sfx/");

		// Must come after all loading, because it tells the engine to go on to onCreateScene.
		pOnCreateResourcesCallback.onCreateResourcesFinished();

	}

	@Override
	public void onCreateScene(final OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {

		// Names and analytics are set up before the first scene is built.
		loadCustomNames();
		analyticsInit();

		/*
		 * Menu Scene
		 */
		this.setScene(SceneEnum.MENU);

		SharedPreferences sharedPrefs = getSharedPreferences("prefs", 0);
		mSound = sharedPrefs.getBoolean("sound", true);

		// setScene(MENU) has already put the menu scene into the engine, so that scene is the one
		// returned to the engine here.
		pOnCreateSceneCallback.onCreateSceneFinished(this.mEngine.getScene());		
	}


	public void onDialogDismissed() {
		mResolvingError = false;
	}


	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// Back closes the app from the menu and asks for confirmation on the home screen and
		// during qualifying or a race. On any other scene, such as the splash, it is swallowed
		// with no effect.
		if(pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {	
			if (mScene==SceneEnum.MENU) {
				// Ends the whole process rather than finishing the activity.
				System.exit(0);
			} else if (mScene == SceneEnum.MANAGE_HOME ) {
				new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Are you sure you want to quit this game?")
				.setMessage("Note progress is auto saved into your chosen game slot after every race")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						setScene(SceneEnum.MENU);
					}

				})
				.setNegativeButton("No", null)
				.show();
			}
			else if (mScene==SceneEnum.QUALIFYING || mScene==SceneEnum.RACE) {
				new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Are you sure you want to quit this race?")
				.setMessage("Note progress is auto saved into your chosen game slot after every race, so you will lose all progress in this race")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						setScene(SceneEnum.MENU);
					}

				})
				.setNegativeButton("No", null)
				.show();
			}
			// true is returned for every Back press, so the default Back handling never finishes
			// the activity.
			return true;
		} else {
			return false;
		}
	}


	@Override
	public void onPopulateScene(final Scene pScene, final OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		/* Nothing yet */
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The stored prompt decides auto sign-in. Unknown (first run) and PROMPT_SIGN_IN connect,
		// while DONT_PROMPT_SIGN_IN skips it.
		if (getSigninPrompt() == PROMPT_SIGN_IN 
				|| getSigninPrompt() == PROMPT_UNKNOWN) {

			// On first run DONT_PROMPT_SIGN_IN is stored before connecting. If this connect never
			// succeeds, later starts do not try again; a success overwrites it with PROMPT_SIGN_IN
			// in onConnected.
			if (getSigninPrompt() == PROMPT_UNKNOWN)
				setSigninPrompt(DONT_PROMPT_SIGN_IN);
			signin();
		}
	}

	@Override
	protected void onStop() {
		// Disconnects on every stop. onStart connects again when the preference allows.
		mGoogleApiClient.disconnect();
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(final boolean pHasWindowFocus) {
		super.onWindowFocusChanged(pHasWindowFocus);
		/* Nothing yet */
	}

	public void resetCustomNames() {
		// The blank names are written to names.dat at once, so the reset lasts across restarts.
		mCustomNames = new CustomNames();
		saveCustomNames();
	}

	public void saveCustomNames() {
		try {
			// MODE_PRIVATE overwrites any earlier names.dat.
			FileOutputStream fileout=openFileOutput("names.dat", MODE_PRIVATE);
			ObjectOutputStream output = new ObjectOutputStream(fileout);
			output.writeObject(mCustomNames);
			output.close();
			fileout.close();

		} catch (Exception e) {
			// Failures are only logged, and the in-memory names remain as they were.
			Log.e("ERROR SAVING NAMES", getRootCause(e).getMessage());
		}
	}

	public void saveGame(GameModel gameModel) {
		try {
			// The file name is the slot number, so slot 2 is stored in a file named "2". Saving to
			// the same slot overwrites the previous save.
			FileOutputStream fileout=openFileOutput(""+gameModel.getSlot(), MODE_PRIVATE);
			OutputStream bos = new BufferedOutputStream(fileout);
			ObjectOutputStream output = new ObjectOutputStream(bos);
			// Serializes the whole GameModel graph, so every object it references has to be
			// serializable.
			output.writeObject(gameModel);
			output.close();
			bos.close();
			fileout.close();

		} catch (Exception e) {
			Log.e("ERROR SAVING GAME", getRootCause(e).getMessage());
		}
	}

	/**
	 * Every call builds a new scene object; no earlier scene is reused. For RACE and QUALIFYING
	 * the same RaceScene class is used, with the mode passed in.
	 */
	public void setScene(SceneEnum newScene) {

		switch (newScene) {
		case RACE:
			this.mEngine.setScene(new RaceScene(this, SceneEnum.RACE));
			break;
		case MANAGE_HOME:
			HomeScene manageHomeScene = new HomeScene(this);
			this.mEngine.setScene(manageHomeScene);
			break;
		case QUALIFYING:
			this.mEngine.setScene(new RaceScene(this, SceneEnum.QUALIFYING));
			break;
		case MENU:
			MenuScene menuScene = new MenuScene(this);
			this.mEngine.setScene(menuScene);
			break;
		case SPLASH:
			SplashScene splashScene = new SplashScene(this);
			this.mEngine.setScene(splashScene);
			break;
		default:
			break;
		}

		// Recorded after the switch, even for values the switch does not handle, which leave the
		// engine's scene unchanged.
		this.mScene = newScene;
	}

	public void setSigninPrompt(int signin_prompt) {
		// apply() saves the value asynchronously, so the call returns before the write is done.
		getSharedPreferences("racing15", 0).edit().putInt("signin_prompt", signin_prompt).apply();
	}

	public void setTempScene(Scene s) {
		mS = s;		
	}

	public void showAchievements() {
		if (isSignedIn()) {
			// The result comes back to onActivityResult with request code 0.
			startActivityForResult(Games.Achievements.getAchievementsIntent(getGoogleClient()), 0);
		}
	}

	public void showEditTeamsUpgradeProDialog() {
		// runOnUiThread lets this be called from any thread, such as the engine's. The dialog is
		// always built and shown on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(GameActivity.this)
				.setTitle("Upgrade to Pro to edit Team and Driver names!")
				.setMessage("Upgrade to Pro to edit names, unlimited seasons, no adverts and many more features! Or carry on in Lite.")
				.setPositiveButton("Upgrade to Pro", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						upgradeToPro();
					}
				})
				.setNegativeButton("Stay with Lite", new DialogInterface.OnClickListener() {
					// Does nothing beyond closing the dialog.
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
			}
		});

	}

	public void showGameStartUpgradeProDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(GameActivity.this)
				.setTitle("Upgrade to Pro for much more!")
				.setMessage("You can Race 8 Seasons per save game in Fastest Lap Racing Manager Lite.  Upgrade to Pro for Unlimited Seasons, no adverts and many more features! Or carry on in Lite.")
				.setPositiveButton("Upgrade to Pro", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						upgradeToPro();
					}
				})
				.setNegativeButton("Stay with Lite", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
			}
		});

	}

	/**
	 * stringID is a string resource holding the leaderboard id.
	 */
	public void showLeaderboard(int stringID) {
		if (isSignedIn()) {
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getGoogleClient(), getString(stringID)), 0);
		}
	}

	public void showLeaderboards() {
		if (isSignedIn()) {
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getGoogleClient()), 0);
		}
	}

	/**
	 * Unlike the other upgrade dialogs, choosing Lite here leaves the game and returns to the
	 * menu.
	 */
	public void showSeasonOverUpgradeProDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(GameActivity.this)
				.setTitle("Upgrade to Pro for more Seasons!")
				.setMessage("You can only Race 8 Seasons per save game in Fastest Lap Racing Manager Lite.  Upgrade to Pro for Unlimited Seasons, no adverts and many more features! Or start a new game and carry on playing in Lite.")
				.setPositiveButton("Upgrade to Pro", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						upgradeToPro();
					}
				})
				.setNegativeButton("Stay with Lite", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setScene(SceneEnum.MENU);
					}
				})
				.show();
			}
		});

	}

	public void signin() {
		// Does nothing while a resolution or error dialog is pending.
		if (!mResolvingError) {
			mGoogleApiClient.connect();
		}
	}

	public void signout() {
		if (isSignedIn()) {
			if (mGoogleApiClient!=null && mGoogleApiClient.isConnected()) {
				// Signing out of Games before disconnecting, then storing DONT_PROMPT_SIGN_IN,
				// keeps onStart from signing in again on the next launch.
				Games.signOut(mGoogleApiClient);
				mGoogleApiClient.disconnect();
				setSigninPrompt(DONT_PROMPT_SIGN_IN);
			}
		}
	}

	/**
	 * Adds levels to the player's stored all-time public score and submits the total. Example: a
	 * stored score of 40 and levels 3 submits 43.
	 */
	public void submitIncrementalScore(final int stringID, final int levels) {		
		if (isSignedIn()) {
			Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getGoogleClient(), getString(stringID), 
					LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
				public void onResult(final Leaderboards.LoadPlayerScoreResult scoreResult) {
					long current = 0;
					// If the load fails or the player has no score, current stays 0, so just
					// levels is submitted.
					if (isScoreResultValid(scoreResult)) current = scoreResult.getScore().getRawScore(); 
					// Runs in the result callback after the load, so the submit happens
					// asynchronously, after this method has returned.
					Games.Leaderboards.submitScore(getGoogleClient(), getString(stringID), current+levels);
				}
			});

		}
	}

	public void submitScore(int stringID, long score) {
		if (isSignedIn()) {
			String codeString = getString(stringID);
			Games.Leaderboards.submitScore(mGoogleApiClient, codeString, score);
		}
	}

	public void submitScore(int stringID, long score, String tag) {
		// Tags longer than 64 characters are cut down to their first 64. A null tag is passed on
		// unchanged.
		if (tag!=null && tag.length()>64) 
			tag = tag.substring(0, 64);		
		if (isSignedIn()) {
			String codeString = getString(stringID);
			Games.Leaderboards.submitScore(mGoogleApiClient, codeString, score, tag);
		}
	}

	public void takeAndShareScreenshot() {

		View v1 = getWindow().getDecorView(); 
		// Reads the decor view's drawing cache to capture the whole window as a bitmap.
		v1.setDrawingCacheEnabled(true);
		v1.buildDrawingCache();
		Bitmap sb = v1.getDrawingCache();

		Rect rectangle = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

		// The top of the visible frame is the status bar height. The crop below removes that
		// strip.
		int statusBarHeight= rectangle.top;

		int actualHeight= getWindowManager().getDefaultDisplay().getHeight();
		int actualWidth= getWindowManager().getDefaultDisplay().getWidth();


		// Example: on a 1920x1080 display with a 48-pixel bar, this keeps a 1920x1032 region
		// starting at y=48.
		sb = Bitmap.createBitmap(sb, 0, statusBarHeight, actualWidth,actualHeight-statusBarHeight);

		v1.destroyDrawingCache();

		// compress to PNG and decode it back into a bitmap
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 1 has no effect. The decoded bmpSs has the same
		// pixels as sb.
		sb.compress(Bitmap.CompressFormat.PNG, 1, bs);
		byte[] result = bs.toByteArray();
		Bitmap bmpSs = BitmapFactory.decodeByteArray(result, 0, result.length);

		// also write the screenshot to private storage
		File storageDir = new File("ss.png");
		try {
			FileOutputStream fos = this.openFileOutput(storageDir.getName(), MODE_PRIVATE);

			if(fos != null) {
				sb.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			}

			FileInputStream in = this.openFileInput(storageDir.getName());
			in.close();
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		}

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		// FLAG_ACTIVITY_NEW_TASK starts the receiving app in its own task.
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Receivers read the image through a content Uri; MediaStore stores it as a JPEG.
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bmpSs, "ss", null)));
		shareIntent.setType("image/jpeg");

		startActivity(shareIntent);
	}

	public void unlock(int stringID) {
		if (isSignedIn()) {
			// stringID is a string resource holding the achievement id.
			String codeString = getString(stringID);
			Games.Achievements.unlock(getGoogleClient(), codeString);
		}
	}

	public void upgradeToPro() {
		final String appPackageName = "com.quavolia.flracing2016.pro";
		// Opens the Play Store page of the pro package through a market: URI.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
	}
}
