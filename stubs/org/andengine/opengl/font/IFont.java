// Stand-in for AndEngine's org.andengine.opengl.font.IFont.
package org.andengine.opengl.font;

public interface IFont {
	public float getLineHeight();
}
