package com.quavolia.racing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.quavolia.flracing2016.pro.ProActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The game's start here (README): builds ProActivity under Robolectric, its host, lets the main
 * looper drive the engine's ticks for three seconds and logs the scene the engine shows.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		ProActivity game = Robolectric.buildActivity(ProActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Log.i("Start", "engine scene: " + game.getEngine().getScene().getClass().getSimpleName());
	}
}
