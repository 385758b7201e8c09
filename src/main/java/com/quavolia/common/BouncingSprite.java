/*
 * Makes a sprite hop and settle. A per-frame update handler adds gravity to a vertical velocity
 * and moves the sprite by it. When the sprite passes a base y, the handler reverses and damps the
 * velocity, and it stops once the velocity is too small. setVelocity starts a hop, and setPosition
 * only records the base.
 */
package com.quavolia.common;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BouncingSprite extends Sprite{

    private float mBaseX, mBaseY;
    private float velocity;
    private boolean mStarted;
    
    public BouncingSprite(float pX, float pY, float pWidth, float pHeight,
            ITextureRegion pTextureRegion, VertexBufferObjectManager vbom) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, vbom);
        setPosition(pX, pY);
        velocity = 0.0f;
        mStarted = false;
        registerUpdateHandler(new IUpdateHandler() {

            @Override
            public void onUpdate(float pSecondsElapsed) {
                if (mStarted) {
                    // Gravity is 0.5 per frame, not per second. A larger y lies toward the base,
                    // so a negative velocity lifts the sprite away from it.
                    velocity = velocity + 0.5f;
                    float y = BouncingSprite.super.getY()+velocity;
                    if( y> mBaseY) {
                        // Each bounce keeps 75 percent of the speed, so velocity 4 becomes -3.
                        // Once the reversed velocity is below 0.5 the hop ends where the last
                        // frame left the sprite.
                        velocity = -velocity*0.75f;
                        if(Math.abs(velocity) < Math.abs(0.5f)) {
                            velocity = 0;
                            mStarted = false;
                        }
                    } else {
                        BouncingSprite.super.setPosition(getX(), y);   
                    }
                }
            }

            @Override
            public void reset() {

                
            }
            
        });
    }
    
    @Override
    public void setPosition(float pX, float pY) {
        mBaseX = pX;
        mBaseY = pY;
        
    }

    public float getVelocity() {
        return velocity;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
        mStarted = true;
    }
}
