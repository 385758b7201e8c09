package com.quavolia.core.ui;

/**
 * A picker over a fixed list of values.
 */
public interface ISelector<T> {
	T[] getValues();

	void reset();

	void setVisible(boolean visible);
}
