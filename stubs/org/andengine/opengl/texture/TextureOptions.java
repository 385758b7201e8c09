// Stand-in for AndEngine's org.andengine.opengl.texture.TextureOptions: filtering presets (nothing is uploaded).
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
