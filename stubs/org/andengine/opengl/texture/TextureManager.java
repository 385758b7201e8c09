// Stand-in for AndEngine's org.andengine.opengl.texture.TextureManager: there is no GPU, so loading does nothing.
package org.andengine.opengl.texture;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {

	public void loadTexture(final BitmapTextureAtlas pTexture) {
	}
}
