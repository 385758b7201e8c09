package com.quavolia.racing.util;

/**
 * The scenes the game activity switches between.
 */
public enum SceneEnum {
	SPLASH,
	MENU,
	MANAGE_HOME,
	QUALIFYING,
	RACE
}
