// Stand-in for AndEngine's org.andengine.entity.text.Text: fixed glyph capacity, sized from the font's measurements.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends RectangularShape {
	private final IFont mFont;
	/** Non-whitespace glyphs it can show: the length of the first text. */
	private final int mCharactersMaximum;
	private CharSequence mText;
	private float mLeading;

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, null, pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		mCharactersMaximum = pText.length();
		mText = pText;
		updateSize();
	}

	/** Returns the very object last passed in. */
	public CharSequence getText() {
		return mText;
	}

	public IFont getFont() {
		return mFont;
	}

	/** Glyphs beyond the capacity are not shown (and not measured); the centres move to the middle of the new size. */
	public void setText(final CharSequence pText) {
		mText = pText;
		updateSize();
	}

	public void setLeading(final float pLeading) {
		mLeading = pLeading;
		updateSize();
	}

	/** Width of the widest line; height of the lines plus the leading between them. */
	private void updateSize() {
		final String[] lines = shownText().split("\n", -1);
		float width = 0;
		for (final String line : lines) {
			width = Math.max(width, FontUtils.measureText(mFont, line));
		}
		mWidth = width;
		mHeight = lines.length * mFont.getLineHeight() + (lines.length - 1) * mLeading;
		setCentres();
	}

	/** The longest start of the text with no more non-whitespace glyphs than the capacity. */
	private String shownText() {
		int glyphs = 0;
		for (int i = 0; i < mText.length(); i++) {
			if (!Character.isWhitespace(mText.charAt(i)) && ++glyphs > mCharactersMaximum) {
				return mText.subSequence(0, i).toString();
			}
		}
		return mText.toString();
	}
}
