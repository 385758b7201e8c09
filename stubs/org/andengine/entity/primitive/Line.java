// Stand-in for AndEngine's org.andengine.entity.primitive.Line: starts at its position; x2 keeps its distance from x1 when moved (y2 and width only drawn).
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Shape {
	private float mDeltaX;

	public Line(final float pX1, final float pY1, final float pX2, final float pY2, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX1, pY1);
		mDeltaX = pX2 - pX1;
	}

	public float getX1() {
		return mX;
	}

	public float getX2() {
		return mX + mDeltaX;
	}

	public void setPosition(final float pX1, final float pY1, final float pX2, final float pY2) {
		mDeltaX = pX2 - pX1;
		setPosition(pX1, pY1);
	}

	public void setLineWidth(final float pLineWidth) {
	}

	/** A line has no area to touch. */
	@Override
	public boolean contains(final float pX, final float pY) {
		return false;
	}
}
