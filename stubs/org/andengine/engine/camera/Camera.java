// Stand-in for AndEngine's org.andengine.engine.camera.Camera: a fixed view rectangle in scene coordinates.
package org.andengine.engine.camera;

/**
 * A fixed rectangle; AndEngine's Camera can also be moved.
 */
public class Camera {
	private final float mX;
	private final float mY;
	private final float mWidth;
	private final float mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getXMin() {
		return mX;
	}

	public float getYMin() {
		return mY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}
