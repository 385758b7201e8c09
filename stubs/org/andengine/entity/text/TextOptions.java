// Stand-in for AndEngine's org.andengine.entity.text.TextOptions: the alignment of lines (visual only).
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {

	public TextOptions(final HorizontalAlign pHorizontalAlign) {
	}
}
