// Stand-in for AndEngine's org.andengine.opengl.font.FontManager: there is no GPU, so loading does nothing.
package org.andengine.opengl.font;

public class FontManager {

	public void loadFont(final Font pFont) {
	}
}
