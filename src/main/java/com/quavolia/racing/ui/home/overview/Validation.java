/*
 * Draws a red flashing square over a form control and reports whether that control still shows a
 * given "not valid" text. Each constructor works out the square's bounds and picks the Text to
 * watch for one kind of control. isValid reads that Text every time it is called, so the result
 * follows later edits to the control.
 */
package com.quavolia.racing.ui.home.overview;

import com.quavolia.common.FlashingSprite;
import com.quavolia.core.ui.MaterialLabel;
import com.quavolia.racing.ui.MaterialTeamLabel;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Validation extends FlashingSprite
{
	/**
	 * This is the control's own Text object and not its string, so isValid always sees the current
	 * value.
	 */
	private Text mValue;
	private String mNotValid;

	public Validation(MaterialLabel pLabel, String pNotValid, VertexBufferObjectManager pV)
	{
		// The label is placed directly, so its own position and scaled size cover it.
		super(pLabel.getX(), pLabel.getY(), pLabel.getWidthScaled(), pLabel.getHeightScaled(),
				GameManager.getTexture(GameManager.SQUARE), pV);
		this.setColor(1, 0, 0);
		this.mValue = pLabel.getValueText();
		this.mNotValid = pNotValid;
	}

	public Validation(MaterialTeamLabel pLabel, String pNotValid, VertexBufferObjectManager pV)
	{
		super(pLabel.getX(), pLabel.getY(), pLabel.getRec().getWidthScaled(), pLabel.getRec()
				.getHeightScaled(), GameManager.getTexture(GameManager.SQUARE), pV);
		this.setColor(1, 0, 0);
		this.mValue = pLabel.getText();
		this.mNotValid = pNotValid;
	}

	public Validation(AbilityButton pButton, Text pLabel, String pNotValid,
			VertexBufferObjectManager pV)
	{
		// The sprite's position is relative to the button, so the button's offset is added. For
		// example, a button at x 100 with its sprite at x 20 puts the overlay at 120 in the
		// button's parent.
		super(pButton.getX() + pButton.getSprite().getX(),
				pButton.getY() + pButton.getSprite().getY(), pButton.getSprite().getWidthScaled(),
				pButton.getSprite().getHeightScaled(), GameManager.getTexture(GameManager.SQUARE), pV);
		this.setColor(1, 0, 0);
		this.mValue = pButton.getValueText();
		this.mNotValid = pNotValid;
	}

	public Validation(LabelButton pButton, String pNotValid, VertexBufferObjectManager pV)
	{
		// The touch sprite is offset in the same way, and the overlay covers only that area.
		super(pButton.getX() + pButton.getTouchSprite().getX(),
				pButton.getY() + pButton.getTouchSprite().getY(), pButton.getTouchSprite()
						.getWidthScaled(), pButton.getTouchSprite().getHeightScaled(),
				GameManager.getTexture(GameManager.SQUARE), pV);
		this.setColor(1, 0, 0);
		this.mValue = pButton.getLabelText();
		this.mNotValid = pNotValid;
	}

	public Validation(StatButton pButton, String pNotValid, VertexBufferObjectManager pV)
	{
		super(pButton.getX() + pButton.getSprite().getX(),
				pButton.getY() + pButton.getSprite().getY(), pButton.getSprite().getWidthScaled(),
				pButton.getSprite().getHeightScaled(), GameManager.getTexture(GameManager.SQUARE), pV);
		this.setColor(1, 0, 0);
		this.mValue = pButton.getStatText();
		this.mNotValid = pNotValid;
	}

	public boolean isValid()
	{
		// This is an exact string match, so any text that differs even in case or spacing counts
		// as valid.
		return !mValue.getText().equals(mNotValid);
	}
}
