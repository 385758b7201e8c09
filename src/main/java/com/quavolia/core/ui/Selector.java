/*
 * Lets the user step through the values a subclass returns from getValues, showing the current one
 * in a label between two arrows. The left arrow moves back and the right arrow moves forward; each
 * wraps at the ends and then calls the onTouch hook. Showing or hiding the selector adds or
 * removes the arrows' touch areas on the scene. An arrow responds only once it is registered this
 * way.
 */
package com.quavolia.core.ui;

import com.quavolia.racing.ui.home.Arrow;
import com.quavolia.racing.ui.race.GameActivity;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Selector<T> extends Entity implements ISelector<T>
{
	private GameActivity mGA;
	
	private Scene mS;
	
	private int mIndex;

	private MaterialLabel mSelector;

	private Arrow mLeftArrow;

	private Arrow mRightArrow;

	public Selector(GameActivity ga, Scene s, String name)
	{
		this.mGA = ga;
		this.mS = s;
		VertexBufferObjectManager vbo = this.mGA.getVertexBufferObjectManager();
		this.mIndex = 0;
				
		this.mSelector = new MaterialLabel(MaterialLabel.ONE_AND_HALF_WIDTH, MaterialLabel.SINGLE_HEIGHT, name, "           ", vbo);
		this.mSelector.setPosition(0, 0);
		this.attachChild(this.mSelector);

		// Placed 30 left of the label, at its vertical centre.
		this.mLeftArrow = new Arrow(Arrow.LEFT, -30, this.mSelector.getY() + (this.mSelector.getHeight() / 2), vbo)
		{
			@Override
			public boolean onUp(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionUp())
				{
					// Moves back one, or wraps from the first value to the last.
					if (Selector.this.mIndex > 0)
					{
						Selector.this.setValue(--Selector.this.mIndex);
					}
					else
					{
						Selector.this.setValue(Selector.this.getValues().length - 1);
					}
					
					Selector.this.onTouch();

					return true;
				}

				return false;
			}
		};
		this.mLeftArrow.setScale(1);
		this.mLeftArrow.setColor(0, 0, 0);
		this.attachChild(this.mLeftArrow);
		this.mLeftArrow.setGrowingStarted(true);

		this.mRightArrow = new Arrow(Arrow.RIGHT, 30 + this.mSelector.getWidth(), this.mLeftArrow.getY(), vbo)
		{
			@Override
			public boolean onUp(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionUp())
				{
					// Moves forward one, or wraps from the last value to the first; with 3 values,
					// index 2 goes to 0.
					if (Selector.this.mIndex < Selector.this.getValues().length - 1)
					{
						Selector.this.setValue(++Selector.this.mIndex);
					}
					else
					{
						Selector.this.setValue(0);
					}
					
					Selector.this.onTouch();

					return true;
				}

				return false;
			}
		};
		this.mRightArrow.setScale(1);
		this.mRightArrow.setColor(0, 0, 0);
		this.attachChild(this.mRightArrow);
		this.mRightArrow.setGrowingStarted(true);
		
		// The selector starts on the last value.
		this.reset();
	}
	
	private void setValue(int index)
	{
		this.mIndex = index;
		// The value's string form is shown with the suffix after a space, or alone when getSuffix
		// returns null.
		this.mSelector.setValue(this.getValues()[index] + (this.getSuffix() != null ? " " + this.getSuffix() : ""));
	}

	public String getSuffix()
	{
		return null;
	}
	
	public T getValue()
	{
		// Returns the value at the stored index, which every arrow tap and reset keeps inside the
		// array.
		return this.getValues()[this.mIndex];
	}

	public float getWidth()
	{
		return this.mSelector.getWidth();
	}
	
	public void onTouch()
	{
		
	}

	@Override
	public void reset()
	{
		// Chooses the last entry in getValues, so an empty array would fail here.
		this.setValue(this.getValues().length - 1);
	}

	/**
	 * Hides or shows the entity and attaches or detaches the arrows' touch sprites.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);

		if (visible)
		{
			this.mS.registerTouchArea(this.mRightArrow.getTouchSprite());
			this.mS.registerTouchArea(this.mLeftArrow.getTouchSprite());
		}
		else
		{
			this.mS.unregisterTouchArea(this.mRightArrow.getTouchSprite());
			this.mS.unregisterTouchArea(this.mLeftArrow.getTouchSprite());
		}
	}
}
