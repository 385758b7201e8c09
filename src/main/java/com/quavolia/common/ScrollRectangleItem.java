package com.quavolia.common;

import org.andengine.entity.IEntity;

/**
 * A row of a ScrollRectangle, which stacks rows by their height and fades them at its edges.
 */
public interface ScrollRectangleItem extends IEntity {
	int getHeight();

	void setItemAlpha(float alpha);
}
