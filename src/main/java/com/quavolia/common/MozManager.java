/*
 * Holds static lookup tables for textures, tiled textures, sounds and fonts, shared across the
 * process. The tables are filled through the add methods or createFont and read back through the
 * getters with the same key. Putting an existing key replaces the earlier resource, and a getter
 * for a key never registered returns null.
 */
package com.quavolia.common;

import java.util.HashMap;

import org.andengine.audio.sound.Sound;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class MozManager {
	public static HashMap<Integer, TextureRegion> mTextureRegions = new HashMap<Integer, TextureRegion>();
	public static HashMap<Integer, TiledTextureRegion> mTiledTextureRegions = new HashMap<Integer, TiledTextureRegion>();
	public static HashMap<Integer, Sound> mSounds = new HashMap<Integer, Sound>();
	/**
	 * Fonts are keyed by the FontI object itself, so lookups depend on its equals and hashCode.
	 */
	public static HashMap<FontI, Font> mFonts = new HashMap<FontI, Font>();

	// Resource registration
	public static void addFont(FontI fontId, Font font) {
		mFonts.put(fontId, font);
	}

	public static void addSound(int soundId, Sound sound) {
		mSounds.put(soundId, sound);
	}

	public static void addTexture(int textureId, TextureRegion textureRegion) {
		mTextureRegions.put(textureId, textureRegion);
	}

	public static void addTiledTexture(int textureId, TiledTextureRegion textureRegion) {
		mTiledTextureRegions.put(textureId, textureRegion);
	}

	public static void createTexture(BitmapTextureAtlas mainTexture, String textureFile, int id, int textureSize) {
	}

	public static void createFont(SimpleBaseGameActivity activity, FontI font) {
		// Each font gets its own 1024 by 512 bilinear atlas. The font is built from its asset file
		// with antialiasing on, both font and atlas are loaded into the engine, and the font is
		// then stored under the FontI passed in.
		final BitmapTextureAtlas fontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 512, TextureOptions.BILINEAR);
		Font mFont = FontFactory.createFromAsset(activity.getFontManager(), fontTexture, activity.getAssets(), font.getFontFilename(), font.getSize(), true, font.getColor());

		activity.getEngine().getFontManager().loadFont(mFont);
		activity.getEngine().getTextureManager().loadTexture(fontTexture);

		mFonts.put(font, mFont);
	}

	/* Resource getters */

	public static Font getFont(FontI id) {
		return mFonts.get(id);
	}

	public static Sound getSound(int id) {
		return mSounds.get(id);
	}

	public static TextureRegion getTexture(int id) {
		return mTextureRegions.get(id);
	}

	public static TiledTextureRegion getTiledTexture(int id) {
		return mTiledTextureRegions.get(id);
	}

}
