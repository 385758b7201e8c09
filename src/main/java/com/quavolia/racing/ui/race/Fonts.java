/*
 * Lists the fonts the race screens load, each constant pairing a point size with a font file;
 * every constant passes -1 as its colour.
 */
package com.quavolia.racing.ui.race;

import com.quavolia.common.FontI;

public enum Fonts implements FontI {
	WHITE60_BOLD(60, -1, "fontbold.ttf"),
	WHITE40(40, -1, "font.ttf"),
	WHITE40_THIN(40, -1, "fontthin.ttf"),
	WHITE40_BOLD(40, -1, "fontbold.ttf"),
	WHITE30_BOLD(30, -1, "fontbold.ttf"),
	WHITE30(30, -1, "font.ttf"),
	WHITE20(20, -1,"font.ttf"),
	NEWS(32, -1, "font.ttf"),
	TABLE_FONT(40, -1, "lb.otf"),
	TRAIT_FONT(30, -1, "lb.otf"),	
	HEAVY_FONT(60, -1, "carfont.otf"),
	WHITE100_BOLD(100, -1, "fontbold.ttf");
	
	/**
	 * These are read through the FontI getters; several constants share one file at different
	 * sizes.
	 */
	private int mSize;
	private int mColor;
	private String mFileName;
	
	Fonts(final int size, final int color, final String pFileName){
		this.mSize = size;
		this.mColor = color;
		this.mFileName = pFileName;
	}
	
	public int getColor(){ 
		return mColor;
	}
	public String getFontFilename(){
		return mFileName;
	}
	public int getSize(){
		return mSize;
	}
}
