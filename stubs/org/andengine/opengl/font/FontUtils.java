// Stand-in for AndEngine's org.andengine.opengl.font.FontUtils: text width in pixels for a font.
package org.andengine.opengl.font;

public class FontUtils {

	public static float measureText(final IFont pFont, final CharSequence pText) {
		return ((Font) pFont).measure(pText);
	}
}
