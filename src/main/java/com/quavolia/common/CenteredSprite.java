/*
 * Lets callers place a sprite by its centre point. setPosition converts a centre to the top-left
 * corner, and getX/getY convert back using a cached half-size. init also puts the pivot for
 * scaling and rotation at the middle.
 */
package com.quavolia.common;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CenteredSprite extends Sprite{
    
    private float height;
    private float width;
    
    public CenteredSprite(float pX, float pY, float pWidth, float pHeight,
            TextureRegion pTextureRegion, VertexBufferObjectManager vbom) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, vbom);
        // Both constructors go through init, so centring, pivots and the size cache are set up the
        // same way.
        init(pX, pY, pTextureRegion);
    }

    public CenteredSprite(float pX, float pY, TextureRegion pTextureRegion,
            VertexBufferObjectManager vbom) {
        super(pX, pY, pTextureRegion, vbom);
        init(pX, pY, pTextureRegion);
    }
    
    /**
     * Scaling and rotation turn around the middle of the sprite, so the centre stays put.
     */
    private void init(float pX, float pY, TextureRegion pTextureRegion) {
        // Re-applies the position as a centre, because the superclass took (pX, pY) as the corner.
        setPosition(pX, pY);
        this.setScaleCenter(getWidth()/2, getHeight()/2);
        this.setRotationCenter(getWidth()/2, getHeight()/2);
        // getX/getY read this cached size; setScale refreshes it.
        this.height = this.getHeight(); 
        this.width = this.getWidth();
    }

    @Override
    public float getX() {
        return mX + width/2;
    }

    @Override
    public float getY() {
        return mY + height/2;
    }
        
    @Override
    public void setPosition(float pX, float pY) {
        super.setPosition(pX-getWidth()/2, pY-getHeight()/2);
    }
    
    @Override
    public void setScale(float s) {
        super.setScale(s);
        height = getHeight();
        width = getWidth();
    }
}
