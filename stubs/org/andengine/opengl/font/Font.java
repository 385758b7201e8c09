// Stand-in for AndEngine's org.andengine.opengl.font.Font: measures with the real font file through java.awt (headless).
package org.andengine.opengl.font;

import java.awt.font.FontRenderContext;

public class Font implements IFont {
	private final java.awt.Font mAwtFont;
	private final FontRenderContext mFontRenderContext;
	private final float mLineHeight;

	Font(final java.awt.Font pAwtFont, final boolean pAntiAlias) {
		mAwtFont = pAwtFont;
		mFontRenderContext = new FontRenderContext(null, pAntiAlias, true);
		final java.awt.font.LineMetrics lineMetrics = pAwtFont.getLineMetrics("Xg", mFontRenderContext);
		mLineHeight = lineMetrics.getAscent() + lineMetrics.getDescent();
	}

	@Override
	public float getLineHeight() {
		return mLineHeight;
	}

	/** Advance width of the text as one line. */
	float measure(final CharSequence pText) {
		return pText.length() == 0 ? 0 : (float) mAwtFont.getStringBounds(pText.toString(), mFontRenderContext).getWidth();
	}
}
