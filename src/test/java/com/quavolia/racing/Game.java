package com.quavolia.racing;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quavolia.flracing2016.pro.ProActivity;
import com.quavolia.racing.ui.race.GameActivity;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** Starts the game from ProActivity as a device would, drives its ticks and taps its render view. */
public class Game {

	/** The lite build: installed under a path without "pro". */
	public static class LiteActivity extends ProActivity {
		@Override
		public String getPackageCodePath() {
			return "/data/app/com.quavolia.flracing2016-1/base.apk";
		}
	}

	/** The paid build, installed under its own package's path (tests only). */
	public static class PaidActivity extends ProActivity {
		@Override
		public String getPackageCodePath() {
			return "/data/app/com.quavolia.flracing2016.pro-1/base.apk";
		}
	}

	public final ActivityController<? extends GameActivity> controller;
	public final GameActivity ga;

	private Game(ActivityController<? extends GameActivity> c) {
		controller = c;
		ga = c.get();
	}

	public static Game start(boolean pro) {
		Class<? extends GameActivity> c = pro ? PaidActivity.class : LiteActivity.class;
		Game g = new Game(Robolectric.buildActivity(c).setup());
		g.ticks(2);
		return g;
	}

	public Scene scene() {
		return ga.getEngine().getScene();
	}

	/** Runs n engine ticks (and whatever the main looper has due meanwhile). */
	public void ticks(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * n));
	}

	/** Runs ticks until the condition holds, failing after max ticks. */
	public void ticksUntil(java.util.function.BooleanSupplier done, int max) {
		for (int i = 0; i < max && !done.getAsBoolean(); i++) {
			ticks(1);
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("not reached in " + max + " ticks");
		}
	}

	/** A finger down and up at a point in camera (scene) coordinates, on the render view. */
	public void tap(float x, float y) {
		View v = ga.findViewById(R.id.SurfaceViewId);
		float vx = x * v.getWidth() / GameActivity.CAMERA_WIDTH;
		float vy = y * v.getHeight() / GameActivity.CAMERA_HEIGHT;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(now, now, action, vx, vy, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		ticks(2);
	}

	/** Taps the middle of a shape where the scene shows it. */
	public void tap(RectangularShape s) {
		float[] p = s.convertLocalToSceneCoordinates(s.getWidth() / 2, s.getHeight() / 2);
		tap(p[0], p[1]);
	}

	/** Taps a point given in an entity's own coordinates. */
	public void tap(IEntity e, float x, float y) {
		float[] p = e.convertLocalToSceneCoordinates(x, y);
		tap(p[0], p[1]);
	}

	/** The newest dialog, once the UI thread has built it. */
	public AlertDialog dialog() {
		ticks(1);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Reads a field of a game object, declared in its class or a superclass. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + o.getClass());
	}

	/** One element of an array field. */
	public static <T> T field(Object o, String name, int index) {
		return Game.<T[]>field(o, name)[index];
	}

	/** Presses a button of the newest dialog (AlertDialog.BUTTON_POSITIVE, …). */
	public void press(int which) {
		dialog().getButton(which).performClick();
		ticks(2);
	}
}
