/*
 * Builds a season picker made of a label flanked by left and right arrows, holding a zero-based
 * season index that starts at the newest season the game model reports. Each arrow's touch handler
 * moves the index by one within 0 to season count minus one, relabels via set, then calls the
 * empty onTouch hook, which an anonymous subclass overrides to react to the change. setVisible
 * also adds or removes the arrows' touch sprites from the scene, so the arrows only take touches
 * after setVisible(true) has been called.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.racing.ui.home.Arrow;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.ui.race.GameActivity;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SeasonSelector extends Entity {

	private Arrow rightArrow;
	private Arrow leftArrow;
	private LabelButton label;
	private GameActivity gameActivity;
	/**
	 * Zero-based season index; the label shows it plus one, so index 2 reads "Season 3".
	 */
	private int index;
	private Scene scene;

	public SeasonSelector(GameActivity gameActivity, Scene scene) {
		super();
		this.index = 0;
		this.gameActivity = gameActivity;
		this.scene = scene;
		VertexBufferObjectManager vertexBufferObjectManager = this.gameActivity.getVertexBufferObjectManager();
		// The blank text is only a placeholder until set writes the real season label below.
		this.label = new LabelButton("                ", 0, 0, 400, 100, vertexBufferObjectManager);
		this.attachChild(this.label);
		this.leftArrow = new Arrow(Arrow.LEFT, - 30, 50, vertexBufferObjectManager) 
		{
			@Override
			public boolean onUp(TouchEvent e, float x, float y) 
			{
				if ( e.isActionUp() )
				{
					// Stops at the first season; a touch there is still consumed by returning
					// true.
					if ( index > 0 )
					{
						set(index - 1);
						onTouch();
					}
					return true;
				}
				return false;
			}
		};
		this.leftArrow.setScale(1);
		this.leftArrow.setColor(0, 0, 0);
		this.attachChild(this.leftArrow);
		this.leftArrow.setGrowingStarted(true);
		this.rightArrow = new Arrow(Arrow.RIGHT, 430, 50, vertexBufferObjectManager) 
		{
			@Override
			public boolean onUp(TouchEvent e, float x, float y) 
			{
				if ( e.isActionUp() )
				{
					// Upper bound is the current season count minus one, so with 4 seasons the
					// index stops at 3.
					if ( index < gameActivity.getGameModel().getSeason() - 1 )
					{
						set(index + 1);
						onTouch();
					}
					return true;
				}
				return false;
			}
		};
		this.rightArrow.setScale(1);
		this.rightArrow.setColor(0, 0, 0);
		this.attachChild(this.rightArrow);
		this.rightArrow.setGrowingStarted(true);
		set(this.gameActivity.getGameModel().getSeason() - 1);
	}

	private void set(int index) 
	{
		this.index = index;
		this.label.setLabel("Season " + (this.index + 1));
	}

	public int getSeason()
	{
		return this.index;
	}
	
	/**
	 * Empty hook called after an arrow changes the index; subclasses override it to reload
	 * season-dependent views.
	 */
	public void onTouch()
	{
		
	}

	/**
	 * Ties touch handling to visibility so hidden arrows cannot be pressed.
	 */
	@Override
	public void setVisible(boolean visible) 
	{
		super.setVisible(visible);
		if ( visible )
		{
			this.scene.registerTouchArea(this.rightArrow.getTouchSprite());
			this.scene.registerTouchArea(this.leftArrow.getTouchSprite());
		}
		else
		{
			this.scene.unregisterTouchArea(this.rightArrow.getTouchSprite());
			this.scene.unregisterTouchArea(this.leftArrow.getTouchSprite());
		}
	}
	
}
