/*
 * Makes an animated sprite's opacity pulse between a lower and an upper alpha once started. An
 * update handler steps the alpha by a fixed amount each frame, clamps it at either bound and
 * reverses direction. The shorter constructors take sizes from the texture or another sprite and
 * default to 0.2 to 0.5 at 0.01 per frame.
 */
package com.quavolia.common;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class FlashingAnimatedSprite extends AnimatedSprite{
    private float UPPER_ALPHA;
    private float LOWER_ALPHA;
    private float SPEED;
    
    boolean mStarted;
    boolean mUp;
    /**
     * Starts at the lower bound heading up. It is not applied until the first started frame, so
     * the sprite keeps its existing alpha until then.
     */
    float mCurrentAlpha;

    
    
    public FlashingAnimatedSprite(float pX, float pY, float pWidth, float pHeight,
            TiledTextureRegion pTextureRegion, VertexBufferObjectManager vbom) {
        this(pX, pY, pWidth, pHeight, pTextureRegion, vbom, 0.5f, 0.2f, 0.01f);
    }

    public FlashingAnimatedSprite(float pX, float pY, float pWidth, float pHeight,
            TiledTextureRegion pTextureRegion, VertexBufferObjectManager vbom, float upperAlpha, float lowerAlpha, float speed) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, vbom);
        UPPER_ALPHA = upperAlpha;
        LOWER_ALPHA = lowerAlpha;
        SPEED = speed;
        // Alpha blending, so the changing alpha renders as translucency.
        this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        mStarted = false;
        mUp = true;
        mCurrentAlpha = LOWER_ALPHA;
        registerUpdateHandler(new IUpdateHandler() {

            @Override
            public void reset() {
                
            }

            @Override
            public void onUpdate(float pSecondsElapsed) {
                if(mStarted) {
                    // With the defaults, one sweep from 0.2 to 0.5 takes about 0.3 / 0.01 = 30
                    // frames. A full pulse therefore takes about 60 frames, since speed is per
                    // frame.
                    mCurrentAlpha += SPEED*(mUp?1:-1);
                    if(mCurrentAlpha > UPPER_ALPHA) {
                        mCurrentAlpha = UPPER_ALPHA;
                        mUp = !mUp;
                    }
                    if(mCurrentAlpha < LOWER_ALPHA) {
                        mCurrentAlpha = LOWER_ALPHA;
                        mUp = !mUp;
                    }
                    setAlpha(mCurrentAlpha);
                }
             }
        });
    }

    public FlashingAnimatedSprite(float pX, float pY,
            TiledTextureRegion pTextureRegion, VertexBufferObjectManager vbom) {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, vbom);
    }
    
    public FlashingAnimatedSprite(float pX, float pY,
            TiledTextureRegion pTextureRegion, VertexBufferObjectManager vbom, float upperAlpha, float lowerAlpha, float speed) {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, vbom, upperAlpha, lowerAlpha, speed);
    }
    
    public FlashingAnimatedSprite(Sprite shadowSprite, TiledTextureRegion pTextureRegion, VertexBufferObjectManager vbom) {
        // Copies only shadowSprite's size and places this sprite at (0, 0).
        this(0, 0, shadowSprite.getWidth(), shadowSprite.getHeight(), pTextureRegion, vbom);
    }

    public void setStarted(boolean b) {
        // Stopping freezes the alpha at its current value; starting again resumes from there in
        // the same direction.
        mStarted = b;
    }
}
