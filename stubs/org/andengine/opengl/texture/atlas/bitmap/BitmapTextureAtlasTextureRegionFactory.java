// Stand-in for AndEngine's org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory: regions sized from the asset images' bounds.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Only reads each image's width and height and checks that it fits in the atlas; no pixels are put
 * into the atlas, unlike AndEngine, which adds the image as a source to be loaded into the
 * texture.
 */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		final int[] size = place(pBitmapTextureAtlas, pContext, pAssetPath, pTextureX, pTextureY);
		return new TextureRegion(pTextureX, pTextureY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) {
		final int[] size = place(pBitmapTextureAtlas, pContext, pAssetPath, pTextureX, pTextureY);
		return new TiledTextureRegion(pTextureX, pTextureY, size[0], size[1], pTileColumns, pTileRows);
	}

	/** Reads the image's width and height; the image must fit in the atlas from x,y. */
	private static int[] place(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalStateException("Cannot read asset " + sAssetBasePath + pAssetPath, e);
		}
		if (pTextureX < 0 || pTextureY < 0 || pTextureX + options.outWidth > pBitmapTextureAtlas.getWidth() || pTextureY + options.outHeight > pBitmapTextureAtlas.getHeight()) {
			throw new IllegalArgumentException(sAssetBasePath + pAssetPath + " (" + options.outWidth + "x" + options.outHeight + " at " + pTextureX + "," + pTextureY
					+ ") exceeds its " + pBitmapTextureAtlas.getWidth() + "x" + pBitmapTextureAtlas.getHeight() + " atlas");
		}
		return new int[] { options.outWidth, options.outHeight };
	}
}
