// Stand-in for AndEngine's org.andengine.opengl.view.RenderSurfaceView: draws nothing; maps touches from view pixels to camera coordinates and queues them on the engine.
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setRenderer(final Engine pEngine) {
		mEngine = pEngine;
	}

	/** The camera is stretched over the whole view; a view of zero size counts as the camera's size. */
	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		final Camera camera = mEngine.getCamera();
		final float viewWidth = getWidth() == 0 ? camera.getWidth() : getWidth();
		final float viewHeight = getHeight() == 0 ? camera.getHeight() : getHeight();
		mEngine.onTouchEvent(new TouchEvent(pEvent.getActionMasked(), camera.getXMin() + pEvent.getX() * camera.getWidth() / viewWidth,
				camera.getYMin() + pEvent.getY() * camera.getHeight() / viewHeight));
		return true;
	}
}
