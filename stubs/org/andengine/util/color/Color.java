// Stand-in for AndEngine's org.andengine.util.color.Color: RGBA in 0..1, equal by packed 8-bit ABGR.
package org.andengine.util.color;

/**
 * Only WHITE is defined here, unlike AndEngine's Color, which also offers BLACK, RED and other
 * constants.
 */
public class Color {
	public static final Color WHITE = new Color(1, 1, 1);

	private float mRed;
	private float mGreen;
	private float mBlue;
	private float mAlpha;

	public Color(final float pRed, final float pGreen, final float pBlue) {
		this(pRed, pGreen, pBlue, 1);
	}

	public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		set(pRed, pGreen, pBlue, pAlpha);
	}

	public float getRed() {
		return mRed;
	}

	public float getGreen() {
		return mGreen;
	}

	public float getBlue() {
		return mBlue;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void set(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
		mAlpha = pAlpha;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	private int getABGRPackedInt() {
		return ((int) (255 * mAlpha) << 24) | ((int) (255 * mBlue) << 16) | ((int) (255 * mGreen) << 8) | (int) (255 * mRed);
	}

	@Override
	public boolean equals(final Object pOther) {
		return pOther instanceof Color && ((Color) pOther).getABGRPackedInt() == getABGRPackedInt();
	}

	@Override
	public int hashCode() {
		return getABGRPackedInt();
	}
}
