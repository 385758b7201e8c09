// Stand-in for AndEngine's org.andengine.entity.sprite.Sprite: a rectangle showing a texture region (by default the region's size).
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends RectangularShape {
	public static final Object VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT = new Object();

	private final ITextureRegion mTextureRegion;

	public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager);
	}

	public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight);
		mTextureRegion = pTextureRegion;
	}

	/** The region given to the constructor itself, not a copy. */
	public ITextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	/** Would push the region's changed texture coordinates to the vertex buffer; nothing is drawn here. */
	protected void onUpdateTextureCoordinates() {
	}
}
