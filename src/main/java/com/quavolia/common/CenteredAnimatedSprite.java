/*
 * Lets callers place an animated sprite by its centre. setPosition turns a centre into the
 * top-left corner by subtracting half the size, and getX/getY add half of a cached width and
 * height back.
 */
package com.quavolia.common;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CenteredAnimatedSprite extends AnimatedSprite{
    private float height;
    private float width;
    
    public CenteredAnimatedSprite(float pX, float pY, float pWidth, float pHeight,
            TiledTextureRegion pTextureRegion, VertexBufferObjectManager vbom) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, vbom);
        // The superclass took (pX, pY) as the corner, so this call shifts the sprite to make that
        // point its centre.
        setPosition(pX, pY);
        this.height = pHeight;
        this.width = pWidth;
    }
    
    public CenteredAnimatedSprite(float pX, float pY, TiledTextureRegion pTextureRegion,
            VertexBufferObjectManager vbom) {
        super(pX, pY, pTextureRegion, vbom);
        setPosition(pX, pY);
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
        // With width 100, height 50 and centre (200, 100), the corner lands at (150, 75), and getX
        // then returns 150 + 50 = 200.
        super.setPosition(pX-getWidth()/2, pY-getHeight()/2);
    }
    
    @Override
    public void setScale(float s) {
        // Refreshes the cached size after scaling, so getX/getY use whatever getWidth/getHeight
        // return now.
        super.setScale(s);
        height = getHeight();
        width = getWidth();
    }

}
