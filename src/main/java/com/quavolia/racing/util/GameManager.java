/*
 * Holds loaded AndEngine assets in static maps shared across the process: textures and tiled
 * textures by int id, sounds by int id, and fonts by Fonts value. The create methods build a
 * region or font from an asset file, load its atlas into the engine and then store it; the get
 * methods return null for a key that was never stored, as HashMap.get does. Storing under an
 * existing key replaces the earlier entry.
 */
package com.quavolia.racing.util;

import com.quavolia.racing.ui.race.Fonts;

import java.util.HashMap;

import org.andengine.audio.sound.Sound;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

public class GameManager {

	public static HashMap<Integer, TextureRegion> mTextureRegions = new HashMap<Integer, TextureRegion>();
	public static HashMap<Integer, TiledTextureRegion> mTiledTextureRegions = new HashMap<Integer, TiledTextureRegion>();
	public static HashMap<Integer, Sound> mSounds = new HashMap<Integer, Sound>();
	public static HashMap<Fonts, Font> mFonts = new HashMap<Fonts, Font>();
	
	public static void addSound(int id, Sound sound) {
		mSounds.put(id, sound);
	}

	public static void addFont(Fonts fontName, Font font) {
		mFonts.put(fontName, font);
	}

	public static void addTexture(int id, TextureRegion texture) {
		mTextureRegions.put(id, texture);
	}

	public static void addTiledTexture(int id, TiledTextureRegion texture) {
		mTiledTextureRegions.put(id, texture);
	}

	public static Sound getSound(int id) {
		return mSounds.get(id);
	}

	public static Font getFont(Fonts fontName) {
		return mFonts.get(fontName);
	}

	public static TextureRegion getTexture(int id) {
		return mTextureRegions.get(id);
	}

	public static TiledTextureRegion getTiledTexture(int id) {
		return mTiledTextureRegions.get(id);
	}
	
	/**
	 * The image is placed at (x, y) inside the given atlas, so images sharing an atlas need
	 * positions that do not overlap.
	 */
	public static void createTexture(BaseGameActivity activity, BitmapTextureAtlas backgroundTexture, String filename, int id, int x, int y) {
		TextureRegion textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundTexture, activity, filename, x, y);
		activity.getEngine().getTextureManager().loadTexture(backgroundTexture);
		addTexture(id, textureRegion);
	}

	/**
	 * Uses the Fonts value's file name, size and colour with antialiasing on, and loads both the
	 * font and its atlas before storing it.
	 */
	public static void createFont(BaseGameActivity activity, BitmapTextureAtlas fontTexture, Fonts fontName) {
		Font font = FontFactory.createFromAsset(activity.getFontManager(), fontTexture, activity.getAssets(), fontName.getFontFilename(), fontName.getSize(),
				true, fontName.getColor());
		activity.getEngine().getFontManager().loadFont(font);
		activity.getEngine().getTextureManager().loadTexture(fontTexture);
		addFont(fontName, font);
	}

	
	/**
	 * x1 and y1 are the position inside the atlas, and x2 and y2 are passed as the tile column and
	 * row counts.
	 */
	public static void createTiledTexture(BaseGameActivity activity, BitmapTextureAtlas backgroundTexture, String filename, int id, int x1, int y1, int x2, int y2) {
		TiledTextureRegion textureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(backgroundTexture, activity, filename, x1, y1, x2, y2);
		activity.getEngine().getTextureManager().loadTexture(backgroundTexture);
		addTiledTexture(id, textureRegion);
	}

	/**
	 * Ids used as keys into the texture, tiled texture and sound maps; each map is separate, so
	 * one number can name different assets in different maps.
	 */
	public static final int CIRCLE 			= 0;
	public static final int SQUARE 			= 1;
	
	public static final int ROAD 			= 2;
	public static final int RACE 			= 3;
	public static final int BLOCK 			= 4;
	
	public static final int RING 			= 5;
	
	public static final int AUS 			= 6;

	public static final int RACE_BUTTON 	= 7;
	public static final int MAY 			= 8;

	/**
	 * Shares the value 8 with MAY, so in the same map both names address one entry and the later
	 * store wins.
	 */
	public static final int GAME_BUTTON 	= 8;
	public static final int GAME_BUTTON_SELECTED = 65;

	public static final int HISTORY_BUTTON 	= 64;
	public static final int TRAITS 			= 63;
	public static final int SAD 			= 62;
	public static final int CONTENT 		= 61;
	public static final int HAPPY 			= 60;
	public static final int CAR_TOP_SHINY 	= 59;
	public static final int CAR_TOP 		= 58;
	public static final int CAR_BACK 		= 57;
	public static final int STAR 			= 56;
	
	public static final int MATRIX_BUTTON 	= 55;
	public static final int CHAMPS_BUTTON	= 54;
	
	/**
	 * Shares the value 7 with RACE_BUTTON, with the same effect on a shared map entry.
	 */
	public static final int BACKGROUND 		= 7;
	public static final int STANDINGS 		= 34;

	public static final int BAH 			= 9;
	public static final int CHI 			= 10;
	public static final int SPA 			= 11;
	public static final int MON 			= 12;
	public static final int CAN 			= 13;
	public static final int AUST 			= 14;

	public static final int UK 				= 15;
	public static final int GER 			= 16;
	public static final int HUN 			= 17;
	public static final int BEL 			= 18;
	public static final int ITA 			= 19;

	public static final int SIN 			= 20;
	public static final int JAP 			= 21;

	public static final int RUS 			= 22;

	public static final int US 				= 23;

	public static final int BRA 			= 24;
	public static final int ABU 			= 25;
	public static final int ARROW_UP 		= 26;
	public static final int ARROW_DOWN 		= 27;
	public static final int ARROW_LEFT 		= 28;
	public static final int ARROW_RIGHT		= 29;
	public static final int SCROLL 			= 30;

	public static final int TYRESSOFT 		= 31;

	public static final int HOME 			= 32;
	public static final int EMAIL 			= 33;

	public static final int NEXT_RACE 		= 35;

	public static final int FLAG 			= 37;

	public static final int SWE 			= 40;
	public static final int DEN 			= 41;
	public static final int VEN 			= 42;
	public static final int FIN 			= 43;

	public static final int FRA 			= 39;
	public static final int MEX 			= 38;

	public static final int CREATE_BACKGROUND = 47;
	public static final int FB 				= 48;

	public static final int NEXT_SEASON 	= 44;

	public static final int LOGO 			= 45;

	public static final int DELETE 			= 46;

	public static final int WEATHER 		= 51;

	public static final int HOL 			= 73;
	public static final int BAR_BACK 		= 72;
	public static final int POR = 75;
	public static final int IRE = 74;
	public static final int SOU = 76;
	public static final int SAN = 77;
	public static final int RACE_OVERVIEW = 78;
	public static final int LITE_GAME_OVER = 79;
	public static final int UPGRADE = 80;
	public static final int RELATIONSHIPS = 81;
	public static final int PLAY = 82;
	public static final int PROORLITE = 83;
	public static final int UPGRADE_EMPTY = 84;

	public static final int PITSTOP_ARROW = 85;
	
	public static final int TYRESHARD = 86;

	public static final int TICK = 87;
	public static final int CROSS = 88;
	
	public static final int CHAT_GREEN = 89;
	public static final int CHAT_RED = 90;
	
	public static final int SIGNIN = 91;
	
	public static final int LEADERBOARDS = 92;
	public static final int ACHIEVEMENTS = 93;
	
	public static final int SIGNOUT = 94;
	public static final int REDDIT = 95;
	public static final int SPONSORS = 96;
	public static final int DEALS = 97;

	public static final int EUR = 98;
	
	public static final int TRIANGLE = 103;
	public static final int RACE_BACKGROUND = 101;

	public static final int PENCIL = 102;
	
	public static final int DEV_CAR_BACK = 99;
	public static final int DEV_CAR = 100;

	public static final int DEV_CAR_HIGHLIGHTS = 104;
	public static final int DEV_BUTTON = 71;
	public static final int MENU_BACKGROUND = 36;

	public static final int SPLASH = 105;
	
	public static final int MAIN_MUSIC = 106;
	
	public static final int ALL_TIME = 107;
	
	public static final int INO = 108;
	public static final int SLIDER_BUTTON = 49;
	
	public static final int RAIN = 50;
	
	public static final int SWI = 53;

	public static final int COIN = 69;
	public static final int COINT_EVENT = 70;

	public static final int SAFETY_CAR_LIGHTS = 68;
	public static final int SAFETY_CAR = 67;

	public static final int NEG_BUTTON = 66;
	
	public static final int TWITTER = 109;
	public static final int YOUTUBE = 110;

	/**
	 * Values are not listed in numeric order, so check the whole list before giving a new id a
	 * number.
	 */
	public static final int IND = 52;
	
}
