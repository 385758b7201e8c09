// Stand-in for AndEngine's org.andengine.opengl.font.FontFactory: reads the TTF/OTF asset into a java.awt font of the given pixel size.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.InputStream;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontFactory {

	public static Font createFromAsset(final FontManager pFontManager, final BitmapTextureAtlas pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		System.setProperty("java.awt.headless", "true");
		try (InputStream in = pAssetManager.open(pAssetPath)) {
			return new Font(java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, in).deriveFont(pSize), pAntiAlias);
		} catch (final Exception e) {
			throw new IllegalStateException("Cannot read font asset " + pAssetPath, e);
		}
	}
}
