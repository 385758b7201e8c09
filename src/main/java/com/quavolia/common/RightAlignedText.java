/*
 * Text whose x position marks its right edge, which stays fixed when the text changes.
 */
package com.quavolia.common;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RightAlignedText extends Text {

	public float mBaseX;
	public float mBaseY;

	public RightAlignedText(float pX, float pY, Font pFont, String pText, VertexBufferObjectManager vbo) {
		super(pX, pY, pFont, pText, vbo);
		mBaseX = pX;
		mBaseY = pY;
		setPosition(mBaseX,mBaseY);

		setScaleCenter(getWidth(),0);
	}

	@Override
	public void setPosition(float pX, float pY) {
		// x 300 with width 80 puts the left edge at 220.
		float dx = pX - getWidth();
		
		super.setPosition(dx,pY);
	}
	
	public void setText(String pText) {
		// Re-applying the base position uses the new width.
		super.setText(pText);
		
		setPosition(mBaseX,mBaseY);
	}
}
