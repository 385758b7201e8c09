/*
 * Fades the sprite's alpha back and forth between a lower and an upper bound once it has been
 * started, using an update handler the sprite registers on itself. Each update moves the alpha one
 * fixed step and flips direction at either bound. The result is multiplied by a separate factor
 * before it is applied. The constructors differ only in how size and bounds are chosen: explicit
 * values, the texture region's size, or a parent's size at position 0,0. The defaults are 0.5
 * upper, 0.2 lower and 0.01 per step.
 */
package com.quavolia.common;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class FlashingSprite extends Sprite {
	/**
	 * Scales the oscillating alpha when it is applied. A change shows at the next update, and only
	 * while started.
	 */
	float mAlphaMultipler = 1f;

	private float UPPER_ALPHA;
	private float LOWER_ALPHA;
	private float SPEED;
	
	boolean mStarted;
	boolean mUp;
	float mCurrentAlpha;

	
	public FlashingSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager, 0.5f, 0.2f, 0.01f);
	}

	public FlashingSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, float defaultAlpha, float lowerAlpha, float speed) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);

		UPPER_ALPHA = defaultAlpha;
		LOWER_ALPHA = lowerAlpha;
		SPEED = speed;
		
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		mStarted = false;
		mUp = true;
		// The cycle begins at the lower bound and heads up. Until setStarted(true) is called, the
		// handler never calls setAlpha.
		mCurrentAlpha = LOWER_ALPHA;

		registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// The step is taken once per update call and is not scaled by pSecondsElapsed.
				// With the defaults, going from 0.2 to 0.5 takes 30 updates.
				if (mStarted) {

					// set alpha
					mCurrentAlpha += SPEED * (mUp ? 1 : -1);

					// swap direction
					if (mCurrentAlpha > UPPER_ALPHA) {
						// Overshoot is clamped before the flip. For example, 0.495 + 0.01 = 0.505
						// becomes 0.5, and the following steps go down.
						mCurrentAlpha = UPPER_ALPHA;
						mUp = !mUp;
					}

					// swap direction
					if (mCurrentAlpha < LOWER_ALPHA) {
						mCurrentAlpha = LOWER_ALPHA;
						mUp = !mUp;
					}

					setAlpha(mCurrentAlpha * mAlphaMultipler);
				}
			}

			@Override
			public void reset() {
			}
		});
	}


	public FlashingSprite(float pX, float pY, TextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager);
	}

	public FlashingSprite(float pX, float pY, TextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, float UPPER_ALPHA, float LOWER_ALPHA, float SPEED) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager, UPPER_ALPHA,LOWER_ALPHA, SPEED);
	}

	public FlashingSprite(Rectangle parent, TextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, float UPPER_ALPHA, float LOWER_ALPHA, float SPEED) {
		this(0, 0, parent.getWidth(), parent.getHeight(), pTextureRegion, pVertexBufferObjectManager, UPPER_ALPHA,LOWER_ALPHA, SPEED);
	}

	public FlashingSprite(Sprite parent, TextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(0, 0, parent.getWidth(), parent.getHeight(), pTextureRegion, pVertexBufferObjectManager);
	}

	public FlashingSprite(Sprite parent, TextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, float UPPER_ALPHA, float LOWER_ALPHA, float SPEED) {
		this(0, 0, parent.getWidth(), parent.getHeight(), pTextureRegion, pVertexBufferObjectManager, UPPER_ALPHA,LOWER_ALPHA, SPEED);
	}
	

	public void setAlphaMultipler(float alphaMultipler) {
		this.mAlphaMultipler = alphaMultipler;
	}

	public void setStarted(boolean started) {
		this.mStarted = started;
	}
}
