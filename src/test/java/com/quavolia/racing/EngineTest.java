/*
 * Each test runs under Robolectric. Most start the lite game through Game.start, which builds the
 * activity and runs two ticks before any assertion. The tests then check that assets became
 * texture regions and fonts, that taps in camera coordinates reach registered touch areas, and
 * that ticks update entities. Others check centred rotation and scaling, Utils.getAngle, the scene
 * a MozActivity subclass sets, and leaderboard dragging. Each test reads shared GameManager state
 * only after its own start has loaded the resources.
 */
package com.quavolia.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Looper;

import com.quavolia.common.CenteredSprite;
import com.quavolia.common.CenteredText;
import com.quavolia.common.ScrollRectangle;
import com.quavolia.common.Utils;
import com.quavolia.common.activities.MozActivity;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.ui.home.GrowingEntity;
import com.quavolia.racing.ui.home.overview.MaterialButton;
import com.quavolia.racing.ui.menu.MenuScene;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.SceneEnum;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

/** The game's start on the stand-in engine: resources, the first scene, touches and ticks. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	@Test
	public void startLoadsResourcesAndShowsTheMenu() throws Exception {
		// The GameManager lookups below return what this start loaded, so they must come after it.
		Game g = Game.start(false);
		assertTrue(g.scene() instanceof MenuScene);

		// Texture regions take the sizes of the image files in the assets.
		TextureRegion coin = GameManager.getTexture(GameManager.COIN);
		BitmapFactory.Options o = bounds(g, "gfx/menu/coin.png");
		// A delta of 0 demands an exact match between the file's pixel size and the region's size.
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

	/**
	 * With inJustDecodeBounds set, decodeStream reads only the image header and fills outWidth and
	 * outHeight. Try-with-resources closes the asset stream even if decoding fails.
	 */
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
		// The count lives in a one-element array because the anonymous subclass can only capture
		// effectively final locals.
		MaterialButton b = new MaterialButton("TEST", 300, 100, g.ga.getVertexBufferObjectManager()) {
			@Override
			public void onTouch() {
				touched[0]++;
			}
		};
		b.setPosition(1500, 900);
		g.scene().attachChild(b);
		g.scene().registerTouchArea(b);

		// The first tap is expected to miss the button. tap(b) then aims at the button's middle in
		// scene coordinates, so the count goes from 0 to 1.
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
		// Ten ticks of 16 ms each: 0.8 plus 10 × 0.02 gives 1.0. The 0.021 tolerance allows one
		// update more or fewer, and the next check proves the scale grew at all.
		g.ticks(10);
		// 0.8 grows by 0.02 an update.
		assertEquals(1.0f, e.getScaleX(), 0.021f);
		assertTrue(e.getScaleX() > 0.9f);
	}

	@Test
	public void centredShapesTurnAndScaleAboutTheirMiddle() {
		Game g = Game.start(false);
		CenteredText t = new CenteredText(500, 300, GameManager.getFont(Fonts.WHITE40_BOLD), "LOADING...",
				g.ga.getVertexBufferObjectManager());
		// A sized sprite whose region is another size.
		CenteredSprite s = new CenteredSprite(800, 400, 60, 20, GameManager.getTexture(GameManager.COIN),
				g.ga.getVertexBufferObjectManager());
		// Rotating both shapes and scaling the sprite must leave each middle on the point it was
		// built with.
		t.setRotation(90);
		s.setRotation(90);
		s.setScale(2);
		assertMiddle(500, 300, t);
		assertMiddle(800, 400, s);
	}

	private static void assertMiddle(float x, float y, RectangularShape r) {
		// The local centre (width/2, height/2) is mapped through the shape's full transform and
		// compared to within 0.01.
		float[] p = r.convertLocalToSceneCoordinates(r.getWidth() / 2, r.getHeight() / 2);
		assertEquals(x, p[0], 0.01f);
		assertEquals(y, p[1], 0.01f);
	}

	@Test
	public void angleFromOnePointToAnother() {
		// Clockwise from straight up, in screen coordinates (y down).
		assertEquals(Math.PI / 4, Utils.getAngle(100, 100, 110, 90), 1e-5);
		// The other three quadrants in turn: down-right is 3π/4, down-left 5π/4 and up-left 7π/4.
		assertEquals(3 * Math.PI / 4, Utils.getAngle(100, 100, 110, 110), 1e-5);
		assertEquals(5 * Math.PI / 4, Utils.getAngle(100, 100, 90, 110), 1e-5);
		assertEquals(7 * Math.PI / 4, Utils.getAngle(100, 100, 90, 90), 1e-5);
	}

	/** An activity on the common base class whose handleScene sets the first scene. */
	public static class SceneActivity extends MozActivity {
		/**
		 * Compared by identity later, to prove this exact scene reached the engine.
		 */
		final Scene first = new Scene();

		public SceneActivity() {
			super(SceneEnum.MENU, GameActivity.CAMERA_WIDTH, GameActivity.CAMERA_HEIGHT);
		}

		@Override
		protected void handleScene(Enum scene) {
			setScene(first);
		}
	}

	@Test
	public void theSceneSetByHandleSceneIsShown() {
		SceneActivity a = Robolectric.buildActivity(SceneActivity.class).setup().get();
		// Idling the main looper runs the posted work that sets the scene before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(a.first, a.getEngine().getScene());
	}

	@Test
	public void eachSwipeMovesTheRaceLeaderboardByItsOwnDistance() {
		Game g = Game.start(false);
		ModelTest.newGame(g, 1, 0, SeasonSet.Season2016, 6);
		RaceScene rs = ModelTest.startWeekend(g);
		// Game.field reads private fields by reflection, walking up the superclasses.
		ScrollRectangle list = Game.field(rs.getLeaderboard(), "mScrollBack");
		IEntity rows = Game.field(list, "mLeaderboard");
		// The drag starts at the list's horizontal middle, 10 below its top, converted to scene
		// coordinates.
		float[] top = list.convertLocalToSceneCoordinates(list.getWidth() / 2, 10);
		float x = top[0];
		float y = top[1];
		// A swipe up by 80, then a new one from 60 lower than where that one ended: the list
		// follows the finger only.
		HomeTest.drag(g, x, y + 300, y + 220);
		// The first drag goes from y+300 to y+220, a move of -80. The second goes from y+280 to
		// y+270, a move of -10, so the rows end at -90 rather than jumping by the 60 between the
		// two gestures.
		assertEquals(-80, rows.getY(), 0.01f);
		HomeTest.drag(g, x, y + 280, y + 270);
		assertEquals(-90, rows.getY(), 0.01f);
	}
}
