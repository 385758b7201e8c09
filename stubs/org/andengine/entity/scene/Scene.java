// Stand-in for AndEngine's org.andengine.entity.scene.Scene: root entity that hands touch events to its registered touch areas.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private boolean mOnAreaTouchTraversalFrontToBack;

	public void setBackground(final Background pBackground) {
	}

	/** Appends; the same area may be registered more than once. */
	public void registerTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	/** Removes one registration. */
	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	/** Last registered is asked first (by default the first registered is). */
	public void setOnAreaTouchTraversalFrontToBack() {
		mOnAreaTouchTraversalFrontToBack = true;
	}

	/**
	 * Asks each area that contains the scene point, in traversal order, with local coordinates,
	 * until one returns true. Visibility is not checked, and MOVE/UP go to whatever contains the
	 * point now.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>(mTouchAreas);
		final int count = touchAreas.size();
		for (int i = 0; i < count; i++) {
			final ITouchArea touchArea = touchAreas.get(mOnAreaTouchTraversalFrontToBack ? count - 1 - i : i);
			final float x = pSceneTouchEvent.getX();
			final float y = pSceneTouchEvent.getY();
			if (touchArea.contains(x, y)) {
				final float[] local = touchArea.convertSceneToLocalCoordinates(x, y);
				if (touchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		return false;
	}
}
