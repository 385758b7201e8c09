/*
 * Declares what a scene offers its widgets: showing popups from text or from a PopUp, with an
 * optional size, and adding or removing touch areas.
 */
package com.quavolia.core.ui;

import com.quavolia.racing.util.PopUp;

import org.andengine.entity.scene.ITouchArea;

public interface IScene
{
	public abstract void showPopup(String method, String summary);
	
	public abstract void showPopup(String method, String summary, int width);
	
	public abstract void showPopup(PopUp popUp);
	
	public abstract void showPopup(PopUp popUp, int height);
	
	public abstract void registerTouchArea(ITouchArea area);
	
	public abstract boolean unregisterTouchArea(ITouchArea area);
}
