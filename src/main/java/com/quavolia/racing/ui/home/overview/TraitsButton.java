/*
 * Shows up to four driver traits as coloured rows inside a stat panel widened to 380 units. The
 * constructor builds four TraitButton rows once. setDriver later fills them from the driver's
 * trait list and hides any rows left over, while setAlpha passes fades on to every row. Each row's
 * field initializers read the outer mV, so mV has to be stored before any row is created.
 */
package com.quavolia.racing.ui.home.overview;

import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverTrait;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.GameManager;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TraitsButton extends StatButton
{

	private TraitButton[] mTraits;

	private VertexBufferObjectManager mV;


	class TraitButton extends Entity
	{

		/**
		 * The mBack and mTitle initializers run before this body and use the outer mV, so a row is
		 * only valid once the outer constructor has assigned mV.
		 */
		public TraitButton()
		{
			mTraitSprite = new AnimatedSprite(-40, -35, GameManager.getTiledTexture(GameManager.TRAITS), mV);
			mTraitSprite.setScale(0.5f);
			mTraitSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			attachChild(mBack);
			attachChild(mTitle);
			attachChild(mTraitSprite);
		}

		@Override
		public void setAlpha(float pAlpha)
		{
			// Alpha is passed on to the title and icon by hand. mBack is left out, so it keeps the
			// 0.4 alpha set in setTrait.
			super.setAlpha(pAlpha);
			mTitle.setAlpha(pAlpha);
			mTraitSprite.setAlpha(pAlpha);
		}

		private AnimatedSprite mTraitSprite;

		private Rectangle mBack = new Rectangle(40, 0, 300f, 34, mV);

		/**
		 * The 30-space placeholder sets how much text the label can hold, and that has to include
		 * the two-character "+ " or "- " prefix.
		 */
		private Text mTitle = new Text(50, -6, GameManager.getFont(Fonts.TRAIT_FONT),
				"                              ", mV);

		public void setTrait(DriverTrait pTrait)
		{
			this.mTitle.setText((pTrait.isPositive() ? "+ " : "- ") + pTrait.getName());
			if (pTrait.isPositive()) mBack.setColor(0, 1, 0);
			else mBack.setColor(1, 0, 0);
			mBack.setAlpha(0.4f);
			// Trait numbers start at 1 and tile indices at 0, so trait 3 shows tile 2.
			mTraitSprite.setCurrentTileIndex(pTrait.getNumber() - 1);
		}
	}


	public TraitsButton(String pTempTitleText, String pTempValueText, int pX, int pY,
			VertexBufferObjectManager pVBO, float pScale)
	{
		super(pTempTitleText, pTempValueText, pX, pY, pVBO, pScale);
		// This must come before the loop below, because each TraitButton reads mV while it is
		// being built.
		this.mV = pVBO;
		this.getSprite().setScale(1f);
		getSprite().setWidth(380);
		getSprite().setHeight((int) (200 * pScale));
		this.getTitleText().setPosition(190, getSprite().getHeightScaled() / 5);
		mTraits = new TraitButton[4];
		for (int i = 0; i < mTraits.length; i++)
		{
			mTraits[i] = new TraitButton();
			// Rows sit 38 units apart from y 60, which gives 60, 98, 136 and 174.
			mTraits[i].setPosition(20, i * 38 + 60);
			attachChild(mTraits[i]);
		}
	}

	@Override
	public void setAlpha(float pAlpha)
	{
		super.setAlpha(pAlpha);
		for (TraitButton t : mTraits)
		{
			t.setAlpha(pAlpha);
		}
	}

	public void setDriver(Driver pDriver)
	{
		// There are exactly four slots. Traits after the fourth are not shown, and when there are
		// fewer traits the spare rows are hidden rather than cleared.
		for (int i = 0; i < 4; i++)
		{
			if (i < pDriver.getTraits().size())
			{
				DriverTrait dt = pDriver.getTraits().get(i);
				mTraits[i].setTrait(dt);
				mTraits[i].setVisible(true);
			}
			else mTraits[i].setVisible(false);
		}
	}
}
