/*
 * Sets up an AndEngine game activity so that subclasses only have to supply their scenes. The
 * engine is configured for landscape with a fill resolution policy and a camera of the size given
 * to the constructor, and sound is enabled. Resource loading and scene population finish at once.
 * Scene creation passes the default enum to the subclass's handleScene, which must install a scene
 * through setScene, because the callback is then handed whatever scene the engine holds.
 */
package com.quavolia.common.activities;

import android.content.Context;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Our Base Game Activity just reduces some boiler plate code.
 */
public abstract class MozActivity extends BaseGameActivity {

	private Enum defaultScene;
	private Camera camera;
	private int width;
	private int height;
	private Scene scene;
	private boolean sound;

	public MozActivity(Enum defaultScene, int width, int height) {
		super();
		this.defaultScene = defaultScene;
		this.width = width;
		this.height = height;
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The camera covers scene coordinates 0 to width across and 0 to height down, so an 800 by
		// 480 activity sees exactly that area.
		this.camera = new Camera(0, 0,  width,  height);
		EngineOptions eo = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), camera);
		eo.getAudioOptions().setNeedsSound(true);
		// The engine built from these same options is kept in mEngine, which onCreateScene and
		// setScene rely on.
		this.mEngine = new Engine(eo);
		return eo;
	}

	/**
	 * We just call our callback immediately.
	 */
	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	/**
	 * We need to handle the scene here to setup the default scene. 
	 */
	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)	throws Exception {
		this.handleScene(defaultScene);
		// The flag comes from the private "prefs" file and defaults to true when the key is
		// missing. It is read after handleScene runs, so handleScene still sees the field's
		// earlier value, which is false on first creation.
		this.sound = this.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("sound", true);
		pOnCreateSceneCallback.onCreateSceneFinished(this.mEngine.getScene());
	}

	/**
	 * Again all we do is call the callback. 
	 */
	@Override
	public void onPopulateScene(Scene pScene,	OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	protected abstract void handleScene(Enum scene);

	/**
	 * Keeps the scene and also makes it the engine's current one.
	 */
	protected final void setScene(Scene scene) {
		this.scene = scene;
		this.mEngine.setScene(scene);
	}
}
