// Stand-in for AndEngine's org.andengine.opengl.texture.region.ITextureRegion: a rectangle of an atlas, in texels.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	public float getWidth();

	public float getHeight();

	public float getTextureX();

	public void setTextureX(float pTextureX);

	public void setTextureY(float pTextureY);

	public void setTextureWidth(float pTextureWidth);

	public void setTextureHeight(float pTextureHeight);
}
