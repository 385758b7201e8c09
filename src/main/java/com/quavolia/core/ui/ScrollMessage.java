/*
 * Shows a 400 by 50 blue banner that, once started, slides in from the left and pauses at the
 * edge. It then slides back out and resets itself. Motion is counted per update rather than per
 * elapsed second, so its speed follows the frame rate. A null message shows an autosave notice
 * with the game's slot number.
 */
package com.quavolia.core.ui;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ScrollMessage extends Entity
{
	private int mFrames;
	
	private boolean mReverse;
	
	private boolean mStarted;
	
	private Rectangle mBack;
	
	private CenteredText mText;
	
	public ScrollMessage(GameActivity ga)
	{
		this(ga, null);
	}
	
	public ScrollMessage(final GameActivity ga, final String message)
	{
		VertexBufferObjectManager vbo = ga.getVertexBufferObjectManager();
		// Parks the banner fully off-screen at x -400, stopped, with its counters cleared.
		this.reset();
		
		this.mBack = new Rectangle(0, 0, 400, 50, vbo);
		this.mBack.setColor(0, (float) 126 / (float) 255, (float) 255 / (float) 255);
		this.attachChild(this.mBack);
		
		this.mText = new CenteredText(200, 24, GameManager.getFont(Fonts.WHITE40_BOLD), (message == null ? "Autosaved in Slot " + ga.getGameModel().getSlot() : message), vbo);
		this.attachChild(this.mText);
		
		this.mBack.setAlpha(0.7f);
		
		this.registerUpdateHandler(new IUpdateHandler()
		{
			@Override
			public void onUpdate(float pSecondsElapsed)
			{
				if (ScrollMessage.this.mStarted)
				{
					// Slide in at 8 per update, so from -400 it reaches 0 after 50 updates.
					if (ScrollMessage.this.getX() < 0 && !ScrollMessage.this.mReverse)
					{
						ScrollMessage.this.setPosition(ScrollMessage.this.getX() + 8, ScrollMessage.this.getY());
					}
					else
					{
						if (ScrollMessage.this.mReverse)
						{
							ScrollMessage.this.setPosition(ScrollMessage.this.getX() - 8, ScrollMessage.this.getY());
							// Once fully past -400 it resets to stopped, so the next showing needs
							// setStarted(true) again.
							if (ScrollMessage.this.getX() < -400)
							{
								ScrollMessage.this.reset();
							}
						}
						else
						{
							// Holds at the edge for 50 updates before sliding out.
							if (++ScrollMessage.this.mFrames == 50)
							{
								ScrollMessage.this.mReverse = true;
							}
						}
					}
				}
			}
			
			@Override
			public void reset()
			{
				
			}
		});
	}
	
	@Override
	public void reset()
	{
		this.setPosition(-400, 0);
		this.mStarted = false;
		this.mFrames = 0;
		this.mReverse = false;
	}
	
	public void setStarted(boolean started)
	{
		this.mStarted = started;
	}
}
