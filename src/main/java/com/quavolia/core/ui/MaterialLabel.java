/*
 * Builds a dark, semi-transparent tile that shows a dimmed label above a larger value text. It can
 * also show a progress bar, a pencil icon and a corner marker. The bar constructor layers a white
 * back bar and a black front bar over the base tile. setValue(int) then scales the front bar
 * against the maximum. setAlpha fades all children together while keeping the tile's own dimming
 * factors. Subclasses react to taps by overriding onTouch, which onAreaTouched calls on release.
 */
package com.quavolia.core.ui;

import javax.microedition.khronos.opengles.GL10;

import com.quavolia.racing.ui.home.overview.MaterialButton;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class MaterialLabel extends Rectangle
{
	public static final int DEV_WIDTH = 1000;

	public static final int GAP = 25;
	
	public static final int TRAIT_HEIGHT = 175;
	
	public static final int TABLE_HEIGHT = 65;

	public static final int SINGLE_WIDTH = 250;

	public static final int SINGLE_HEIGHT = 125;

	/**
	 * Two single tiles plus the gap between them: 250 * 2 + 25 = 525.
	 */
	public static final int DOUBLE_WIDTH = (MaterialLabel.SINGLE_WIDTH * 2) + MaterialLabel.GAP;
	
	/**
	 * Same as DOUBLE_WIDTH but with 35 more spacing: 250 * 2 + 60 = 560.
	 */
	public static final int DOUBLE_WIDTH_DRIVER = (MaterialLabel.SINGLE_WIDTH * 2) + (MaterialLabel.GAP + 35);
	
	public static final int TINY = 170;
	
	public static final int TINY_HEIGHT = 75;

	public static final int ONE_AND_HALF_WIDTH = 365;

	public static final int DRIVER = 3;

	private Rectangle mBar;

	private Rectangle mBarBack;

	private Text mLabelText;

	private Text mValueText;

	private int mMax;

	private Sprite mMoreInfo;

	private Sprite mPencil;

	private int mIntValue;
	
	/**
	 * The only constructor that creates the bars, so mBar and mBarBack stay null for every other
	 * form. The back bar spans half the width plus 5, so width 250 gives 130. The front bar starts
	 * at width 0 until setValue(int) grows it.
	 */
	public MaterialLabel(int width, int height, String label, int max, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		this(width, height, label, "                ", pVertexBufferObjectManager);

		this.mMax = max;
		this.mBarBack = new Rectangle(105, 60, ((width / 2) + 5), 50, pVertexBufferObjectManager);
		this.mBarBack.setColor(1, 1, 1);
		attachChild(this.mBarBack);

		this.mBar = new Rectangle(105, 60, 0, 50, pVertexBufferObjectManager);
		this.mBar.setColor(0, 0, 0);
		attachChild(this.mBar);
	}
	
	public MaterialLabel(int width, int height, String label, String value, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(0, 0, width, height, pVertexBufferObjectManager);
		this.setColor(0, 0, 0);

		this.mLabelText = new Text(20, 5, GameManager.getFont(Fonts.WHITE40), label, pVertexBufferObjectManager);
		this.mLabelText.setAlpha(0.6f);
		attachChild(this.mLabelText);

		// The base constructor has already set the height, so isTinyHeight works here. A height of
		// 75 puts the value higher, at y 10, in the smaller 40 font; any other height uses y 45
		// and the 60 font.
		this.mValueText = new Text(20, this.isTinyHeight() ? 10 : 45, GameManager.getFont(this.isTinyHeight() ? Fonts.WHITE40_BOLD : Fonts.WHITE60_BOLD), value, pVertexBufferObjectManager);
		attachChild(this.mValueText);
		
		this.mPencil = new Sprite(0, 0, Constants.PENCIL_SIZE, Constants.PENCIL_SIZE, GameManager.getTexture(GameManager.PENCIL), pVertexBufferObjectManager);
		this.mPencil.setPosition(this.getWidth() - this.mPencil.getWidth() - 10, 10);
		this.mPencil.setVisible(false);
		this.mPencil.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(this.mPencil);
		
		this.mMoreInfo = new Sprite(0, 0, Constants.MORE_INFO_SIZE, Constants.MORE_INFO_SIZE, GameManager.getTexture(GameManager.TRIANGLE), pVertexBufferObjectManager);
		this.mMoreInfo.setPosition(this.getWidth() - this.mMoreInfo.getWidth(), 0);
		this.mMoreInfo.setColor(MaterialButton.BACK_ENABLED);
		this.mMoreInfo.setVisible(false);
		this.mMoreInfo.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(this.mMoreInfo);
		
		// Sets only this rectangle's own alpha. That gives the same 0.6 background that
		// setAlpha(1) would produce later.
		super.setAlpha(0.6f);
	}
	
	public MaterialLabel(int width, int height, String label, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		this(width, height, label, "                ", pVertexBufferObjectManager);
	}
	
	public MaterialLabel(int width, int height, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		this(width, height, "", pVertexBufferObjectManager);
	}
	
	public MaterialLabel(int width, String label, int max, VertexBufferObjectManager pVertexBufferObjectManager)
	{
	   this(width, SINGLE_HEIGHT, label, max, pVertexBufferObjectManager);
	}
	
	public MaterialLabel(int width, String label, VertexBufferObjectManager pVertexBufferObjectManager)
	{
	   this(width, SINGLE_HEIGHT, label, "                    ", pVertexBufferObjectManager);
	}

	public MaterialLabel(String label, String value, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		this(SINGLE_WIDTH, SINGLE_HEIGHT, label, value, pVertexBufferObjectManager);
	}

	/**
	 * Touches are ignored once the tile is hidden or faded to zero alpha.
	 */
	public boolean canTouch()
	{
		return this.getAlpha() > 0 && this.isVisible();
	}

	public Rectangle getBar()
	{
		return this.mBar;
	}

	public Rectangle getBarBack()
	{
		return this.mBarBack;
	}
	
	public int getIntValue()
	{
		return this.mIntValue;
	}

	public Text getLabelText()
	{
		return this.mLabelText;
	}

	public String getValue()
	{
		// The cast relies on the text having been set from a String, which every path in this
		// class does.
		return (String) this.mValueText.getText();
	}
	
	public Text getValueText()
	{
		return this.mValueText;
	}

	public boolean isTinyHeight()
	{
		// Exact float comparison, so only a height of exactly 75 counts as tiny.
		return this.getHeight() == MaterialLabel.TINY_HEIGHT;
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		// Only the release of a touch triggers onTouch, and it also consumes the event. Down and
		// move events fall through unhandled.
		if (this.canTouch() && pSceneTouchEvent.isActionUp())
		{
			this.onTouch();
			
			return true;
		}
		
		return false;
	}
	
	public void onTouch()
	{
		
	}
	
	@Override
	public void setAlpha(float alpha)
	{
		// The background and label keep their 0.6 factor scaled by the requested alpha. For
		// example, alpha 0.5 gives them 0.3 while the value, bars and icons get 0.5. The bars are
		// null-checked because only the bar constructor creates them.
		super.setAlpha(0.6f * alpha);
		if (this.mBar != null && this.mBarBack != null)
		{
			this.mBar.setAlpha(alpha);
			this.mBarBack.setAlpha(alpha);
		}
		this.mLabelText.setAlpha(0.6f * alpha);
		this.mValueText.setAlpha(alpha);
		this.mPencil.setAlpha(alpha);
		this.mMoreInfo.setAlpha(alpha);
	}
	
	public void setBarColor(Color color)
	{
		this.mBar.setColor(color.getRed(), color.getGreen(), color.getBlue());
	}

	public void setEditable(boolean visible)
	{
		this.mPencil.setVisible(visible);		
	}
	
	public void setHasMoreInfo(boolean visible)
	{
		this.mMoreInfo.setVisible(visible);
	}
	
	public void setValue(int value)
	{
		// While hidden, neither the text nor the bar changes, but the number is still stored
		// below.
		if (this.isVisible())
		{
			this.mValueText.setText(value + "");
			
			if (this.mBar != null)
			{
				// The value is capped at mMax before dividing. With max 200 and value 50,
				// percentage is 0.25, so a 130-wide back bar gets a 32.5-wide front bar. Any value
				// above 200 fills the bar.
				float percentage = Math.min(((float) Math.min(value, this.mMax)) / ((float) this.mMax), 1);
				this.mBar.setWidth(this.mBarBack.getWidth() * percentage);
			}
		}
		
		this.mIntValue = value;
	}

	/**
	 * Unlike the int form, this leaves mIntValue and the bar unchanged.
	 */
	public void setValue(String value)
	{
		if (this.isVisible())
		{
			this.mValueText.setText(value);
		}
	}
}
