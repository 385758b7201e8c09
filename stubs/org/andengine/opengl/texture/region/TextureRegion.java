// Stand-in for AndEngine's org.andengine.opengl.texture.region.TextureRegion: a mutable atlas rectangle; its size is the image's.
package org.andengine.opengl.texture.region;

/**
 * Holds only four numbers, with no texture and no UV coordinates, unlike AndEngine's region, which
 * keeps its texture and recomputes UVs when a setter changes it.
 */
public class TextureRegion implements ITextureRegion {
	private float mTextureX;
	private float mTextureY;
	private float mTextureWidth;
	private float mTextureHeight;

	public TextureRegion(final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight) {
		mTextureX = pTextureX;
		mTextureY = pTextureY;
		mTextureWidth = pTextureWidth;
		mTextureHeight = pTextureHeight;
	}

	@Override
	public float getWidth() {
		return mTextureWidth;
	}

	@Override
	public float getHeight() {
		return mTextureHeight;
	}

	@Override
	public float getTextureX() {
		return mTextureX;
	}

	@Override
	public void setTextureX(final float pTextureX) {
		mTextureX = pTextureX;
	}

	@Override
	public void setTextureY(final float pTextureY) {
		mTextureY = pTextureY;
	}

	@Override
	public void setTextureWidth(final float pTextureWidth) {
		mTextureWidth = pTextureWidth;
	}

	@Override
	public void setTextureHeight(final float pTextureHeight) {
		mTextureHeight = pTextureHeight;
	}

	/** An independent copy, for a sprite that changes its own texture coordinates. */
	public TextureRegion deepCopy() {
		return new TextureRegion(mTextureX, mTextureY, mTextureWidth, mTextureHeight);
	}
}
