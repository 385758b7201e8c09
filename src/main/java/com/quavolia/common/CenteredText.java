/*
 * Keeps a text centred on a fixed point. The centre is stored once, and each setText re-centres
 * the new string around it.
 */
package com.quavolia.common;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CenteredText extends Text{

    /**
     * Centre that setText re-centres around.
     */
    public float mBaseX, mBaseY; 
    
    public CenteredText(float pX, float pY, Font pFont, String pText, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pFont, pText, pVertexBufferObjectManager);   
        mBaseX = pX;
        mBaseY = pY;
        setPosition(mBaseX, mBaseY);
        setRotationCenter(getWidth()/2, getHeight()/2);
        setScaleCenter(getWidth()/2, getHeight()/2);
    }
 
    @Override
    public void setPosition(float pX, float pY) {
        super.setPosition(pX-getWidth()/2, pY-getHeight()/2);
    }
    
    @Override
    public void setScale(float s) {
        super.setScale(s);
    }
    
    public void setText(String pText) {
        super.setText(pText);
        // New text changes the width, so the corner is recomputed from the stored centre.
        setPosition(mBaseX, mBaseY);
    }
}
