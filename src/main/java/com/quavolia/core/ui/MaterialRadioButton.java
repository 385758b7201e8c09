/*
 * Extends the material button into a radio option. It draws three nested circles: the middle one
 * shows the enabled state and the inner dot shows selection. A tap selects this button, then
 * deselects every other button in the shared list given to setButtons. Selection also changes the
 * label's opacity.
 */
package com.quavolia.core.ui;

import com.quavolia.common.CenteredSprite;
import com.quavolia.racing.ui.home.overview.MaterialButton;
import com.quavolia.racing.util.GameManager;

import java.util.ArrayList;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MaterialRadioButton extends MaterialButton
{
	/**
	 * Group shared by the options. It stays null until setButtons is called, and until then a tap
	 * affects only this button.
	 */
	private ArrayList<MaterialRadioButton> mButtons;

	private boolean mSelected;

	private CenteredSprite mSelectedCircleBack;
	
	private CenteredSprite mSelectedCircle;

	private CenteredSprite mSelectedCircleInner;

	public MaterialRadioButton(String text, int width, int height, int radius, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(text, width, height, pVertexBufferObjectManager);

		// Multiplied by 3 and later divided by 3, so the outer circle ends up radius pixels wide.
		// For example, radius 40 gives circles of 40, 30 and 20.
		int diameter = radius * 3;
		this.getLabelText().setPosition(this.getWidth() / 2 + 25, this.getHeight() / 2);

		// The circles share the centre at one third of the width and half the height, and each is
		// 10 smaller than the one around it.
		this.mSelectedCircleBack = new CenteredSprite(width / 3, height / 2, diameter / 3, diameter / 3, GameManager.getTexture(GameManager.CIRCLE), pVertexBufferObjectManager);
		this.mSelectedCircleBack.setColor(0, 0, 0);
		this.attachChild(this.mSelectedCircleBack);
		
		this.mSelectedCircle = new CenteredSprite(this.mSelectedCircleBack.getX(), this.mSelectedCircleBack.getY(), this.mSelectedCircleBack.getWidth() - 10, this.mSelectedCircleBack.getHeight() - 10, GameManager.getTexture(GameManager.CIRCLE), pVertexBufferObjectManager);
		this.mSelectedCircle.setColor(BACK_ENABLED);
		this.attachChild(this.mSelectedCircle);

		this.mSelectedCircleInner = new CenteredSprite(this.mSelectedCircle.getX(), this.mSelectedCircle.getY(), this.mSelectedCircle.getWidth() - 10, this.mSelectedCircle.getHeight() - 10, GameManager.getTexture(GameManager.CIRCLE), pVertexBufferObjectManager);
		this.mSelectedCircleInner.setColor(0, 0, 0);
		this.attachChild(this.mSelectedCircleInner);
		
		// Starts unselected: the inner dot is hidden and the label is at half opacity.
		this.setSelected(false);
	}
	
	@Override
	public boolean canTouch()
	{
		// A disabled option ignores taps even when visible.
		return super.canTouch() && this.isEnabled();
	}

	public boolean getSelected()
	{
		return this.mSelected;
	}

	@Override
	public void onTouch()
	{
		// Selecting first and then clearing the others leaves exactly this button selected. The
		// equals check skips it in the loop.
		this.setSelected(true);
		this.refreshButtons();
	}

	public void refreshButtons()
	{
		if (this.mButtons != null)
		{
			for (MaterialRadioButton button : this.mButtons)
			{
				if (!this.equals(button))
				{
					button.setSelected(false);
				}
			}
		}
	}

	public void setButtons(ArrayList<MaterialRadioButton> buttons)
	{
		this.mButtons = buttons;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// mSelectedCircle is null until the constructor creates it. Calls before that only update
		// the base button.
		if (this.mSelectedCircle != null)
		{
			this.mSelectedCircle.setColor(this.isEnabled() ? BACK_ENABLED : BACK_NOT_ENABLED);
		}
	}

	public void setLeftAlignedText()
	{
		float rightEdge = mSelectedCircleBack.getX() + this.mSelectedCircleBack.getWidth();
		this.getLabelText().setPosition(rightEdge - 4 + (this.getLabelText().getWidth() / 2), this.getLabelText().getY() + (this.getLabelText().getHeight() / 2) - 2);
	}

	public void setSelected(boolean selected)
	{
		this.mSelected = selected;
		this.mSelectedCircleInner.setVisible(this.mSelected);
		// Selected options show a fully opaque label; unselected ones show it at 0.5.
		this.getLabelText().setAlpha(this.mSelected ? 1 : 0.5f);
	}
}
