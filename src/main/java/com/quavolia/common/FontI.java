package com.quavolia.common;

/**
 * A font by asset file name, point size and packed ARGB colour.
 */
public interface FontI {
	String getFontFilename();

	int getSize();

	int getColor();
}
