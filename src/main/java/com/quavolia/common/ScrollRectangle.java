package com.quavolia.common;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Vertical touch-scrolling list. Items fade in and out near the top and bottom edges.
 */
public class ScrollRectangle extends Rectangle {

	private ScrollRectangleItem[] mItems;
	private Entity mLeaderboard;

	private int mItemHeight;
	private int mLimit;

	private float mLastY;
	private float mMovingDistance;

	private int mTimeSinceLastMove;

	public ScrollRectangle(ScrollRectangleItem[] Items, int itemHeight, float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
		// The visible height is one item shorter than pHeight.
		super(pX, pY, pWidth, pHeight - itemHeight, pVertexBufferObjectManager);

		setItemHeight(itemHeight);

		// Example: pHeight 500 and itemHeight 50 give a height of 450 and an mLimit of 475.
		mLimit = (int) this.getHeight() + this.getItemHeight() / 2;

		// Create Time Update Handler
		registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Counts update calls, not seconds. isMoving stays true for 10 updates after the
				// last move event.
				mTimeSinceLastMove += 1;
			}

			@Override
			public void reset() {
			}
		});

		// Create Leaderboard Entity
		mLeaderboard = new Entity() {

			@Override
			public void setPosition(float pX, float pY) {
				super.setPosition(pX, pY);

				// Every leaderboard move re-runs this pass. It sets visibility and alpha for each
				// item from its centre relative to this rectangle.
				for (ScrollRectangleItem Item : mItems) {
					// item's y position within the visible area
					float itemY = Item.getY() + pY + getItemHeight() / 2;

					// past the top
					if (itemY < 0) {
						if (Item.isVisible()) {
							Item.setVisible(false);
						}
						Item.setItemAlpha(0);
					}

					// entering top
					else if (itemY < getItemHeight() / 2) {
						if (!Item.isVisible()) {
							Item.setVisible(true);
						}
						// Fade-in over the top half-item. With itemHeight 50 (half = 25, integer
						// division), itemY 10 gives alpha 0.4.
						Item.setItemAlpha(itemY / (getItemHeight() / 2));
					}

					// past the bottom
					else if (itemY > mLimit - getItemHeight() / 2) {
						if (Item.isVisible()) {
							Item.setVisible(false);
						}
						if (Item.getAlpha() != 0) {
							Item.setItemAlpha(0);
						}
					}

					// entering bottom
					else if (itemY > mLimit - getItemHeight()) {
						if (!Item.isVisible()) {
							Item.setVisible(true);
						}
						// Fade-out near the bottom. With mLimit 475 and itemHeight 50, itemY 440
						// gives 1 − 15/25 = 0.6.
						Item.setItemAlpha(1 - (itemY - (mLimit - getItemHeight())) / (getItemHeight() / 2));
					}

					// inside
					else {
						if (!Item.isVisible()) {
							Item.setVisible(true);
						}
						if (Item.getAlpha() != 1) {
							Item.setItemAlpha(1);
						}
					}

				}
			}
		};

		this.attachChild(mLeaderboard);

		this.setItems(Items);
	}


	/* Getters */
	public int getItemHeight() {
		return mItemHeight;
	}

	public ScrollRectangleItem[] getItems() {
		return mItems;
	}

	public float getLastY() {
		return mLastY;
	}

	public boolean isMoving() {
		return (mTimeSinceLastMove < 10);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		// If finger is moving
		if (pSceneTouchEvent.isActionMove()) {
			mTimeSinceLastMove = 0;

			// Get Y finger location
			float yCurrent = pSceneTouchEvent.getY() - this.convertLocalToSceneCoordinates(0, 0)[1];

			// Get Last Y finger location
			float yLast = getLastY();

			// Set Last Y finger location
			setLastY(yCurrent);

			// Find Distance between the two Y locations
			float y = yCurrent - yLast;

			// Increase moving distance
			mMovingDistance += y;

			// A jump of 100 or more between events moves nothing but still updates mLastY. mLastY
			// starts each gesture where its finger went down.
			if (Math.abs(y) < 100) {
				// Calculate the difference in the swipe
				float calculatedY = mLeaderboard.getY() + y;

				// Only move within the leaderboard's bounds: past the top it stops at the top, past
				// the bottom at the limit (or at the top for a list shorter than the view)
				int yLimit = (int) (-(getItemHeight() * mItems.length) + (this.getHeight() - this.getItemHeight()));
				if (calculatedY > 0) {
					// beyond the top: stop at the top
					mLeaderboard.setPosition(0, 0);
				} else if (calculatedY < yLimit) {
					calculatedY = Math.min(yLimit, 0);
					mLeaderboard.setPosition(0, calculatedY);
				} else {
					mLeaderboard.setPosition(0, calculatedY);
				}
			}

		} else { // Reset moving distance
			mMovingDistance = 0;
			if (pSceneTouchEvent.isActionDown()) {
				setLastY(pSceneTouchEvent.getY() - this.convertLocalToSceneCoordinates(0, 0)[1]);
			}
			// Only move events are consumed. Down and up events pass through.
			return false;
		}
		return true;
	}

	public void refreshItemPosition(ScrollRectangleItem Item, int index) {
		float x = 10;
		// Uses the item's own height, not mItemHeight, plus a 10-pixel inset.
		float y = 10 + mItems[index].getHeight() * index;
		Item.setPosition(x, y);

	}

	public void refreshItemPositions() {
		for (int index = 0; index < mItems.length; index++) {
			refreshItemPosition(mItems[index], index);
		}
	}

	/* Setters */
	public void setItemHeight(int itemHeight) {
		mItemHeight = itemHeight;
	}

	public void setItems(ScrollRectangleItem[] items) {
		// Replaces all current items.
		mLeaderboard.detachChildren();

		// Attach all the user entities
		mItems = items;
		for (int i = 0; i < mItems.length; i++) {
			float x = 10;
			float y = 10 + mItems[i].getHeight() * i;
			mItems[i].setPosition(x, y);
			mLeaderboard.attachChild(mItems[i]);
		}

		refreshItemPositions();
		// Re-applying the current position runs the fade pass on the new items.
		mLeaderboard.setPosition(mLeaderboard.getX(), mLeaderboard.getY());
	}

	public void setLastY(float lastY) {
		this.mLastY = lastY;
	}

}
