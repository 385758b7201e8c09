package com.quavolia.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.quavolia.racing.ui.home.GrowingEntity;
import com.quavolia.racing.ui.home.overview.MaterialButton;
import com.quavolia.racing.ui.menu.MenuScene;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.GameManager;

import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

/** The game's start on the stand-in engine: resources, the first scene, touches and ticks. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	@Test
	public void startLoadsResourcesAndShowsTheMenu() throws Exception {
		Game g = Game.start(false);
		assertTrue(g.scene() instanceof MenuScene);

		// Texture regions take the sizes of the image files in the assets.
		TextureRegion coin = GameManager.getTexture(GameManager.COIN);
		BitmapFactory.Options o = bounds(g, "gfx/menu/coin.png");
		assertEquals(o.outWidth, coin.getWidth(), 0);
		assertEquals(o.outHeight, coin.getHeight(), 0);
		// A tiled region is one tile of its image: the game button is 2 tiles by 1.
		o = bounds(g, "gfx/menu/gamebutton.png");
		assertEquals(o.outWidth / 2, GameManager.getTiledTexture(GameManager.GAME_BUTTON).getWidth(), 0);
		assertEquals(o.outHeight, GameManager.getTiledTexture(GameManager.GAME_BUTTON).getHeight(), 0);

		// Fonts measure text from their files: a longer text is wider.
		assertNotNull(GameManager.getFont(Fonts.WHITE40_BOLD));
		assertTrue(FontUtils.measureText(GameManager.getFont(Fonts.WHITE40_BOLD), "WWWW")
				> FontUtils.measureText(GameManager.getFont(Fonts.WHITE40_BOLD), "ii"));
	}

	private static BitmapFactory.Options bounds(Game g, String asset) throws Exception {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try (InputStream in = g.ga.getAssets().open(asset)) {
			BitmapFactory.decodeStream(in, null, o);
		}
		return o;
	}

	@Test
	public void tapOnTheRenderViewReachesAProjectButton() {
		Game g = Game.start(false);
		final int[] touched = { 0 };
		MaterialButton b = new MaterialButton("TEST", 300, 100, g.ga.getVertexBufferObjectManager()) {
			@Override
			public void onTouch() {
				touched[0]++;
			}
		};
		b.setPosition(1500, 900);
		g.scene().attachChild(b);
		g.scene().registerTouchArea(b);

		g.tap(1400, 950);
		assertEquals(0, touched[0]);
		g.tap(b);
		assertEquals(1, touched[0]);
	}

	@Test
	public void ticksDriveAProjectEntity() {
		Game g = Game.start(false);
		GrowingEntity e = new GrowingEntity();
		g.scene().attachChild(e);
		e.setGrowingStarted(true);
		g.ticks(10);
		// 0.8 grows by 0.02 an update.
		assertEquals(1.0f, e.getScaleX(), 0.021f);
		assertTrue(e.getScaleX() > 0.9f);
	}
}
