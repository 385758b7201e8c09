package com.quavolia.racing.gamemodel;

/**
 * A level a team can put coins into, between getMinValue and getMaxValue.
 */
public interface IDevelopment {
	int getValue();

	void setValue(int value);

	int getMaxValue();

	int getMinValue();
}
