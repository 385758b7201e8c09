/*
 * Builds a touchable panel sprite for a Facebook page, with a 100x100 logo at the top left, the
 * organisation name beside it and a message below. Releasing a touch opens the page in the
 * Facebook app when its package is installed, and in the browser otherwise. NewsItem pairs a date
 * and a message text. Its own update handler fades them in or out frame by frame after setFade is
 * called.
 */
package com.quavolia.common;

import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class FacebookFeed extends Sprite{
    private ArrayList<NewsItem> mNewsItems;
    
    private VertexBufferObjectManager vertexBufferManager;
    
    private String mFbPageName;
    private String mFbPageId;
    private Font mFbText;
    private Font mDateText;
    private float mDateAlpha;
    private Font mMessageText;
    
    private Text mFBText;
    private Text mInnerText;
    private Sprite mFB;
    
    private int mFrameCount;
    private int mIndex;
    private int mMaxIndex;
    private boolean mFirstNewShown;
    
    private NewsItem mCurrentNewsItem;

    /**
     * Context used to look up the app and start the viewer; it comes from bGA, while activity only
     * supplies the vertex buffer manager.
     */
    private ContextWrapper mBGA;
    private boolean mSuccess = false;
    
    public FacebookFeed(String pOrganizationName, String pMessage,BaseGameActivity bGA, float pX, float pY, float pWidth, float pHeight,
            ITextureRegion pTextureRegion,ITextureRegion fbLogoReg, BaseGameActivity activity, Font fbText, 
            Font dateText, float dateAlpha, Font messageText, String fbPageName, String fbPageId) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, activity.getVertexBufferObjectManager());
        mBGA = bGA;
        mFirstNewShown = false;
        mFbPageId = fbPageId;
        mFbPageName = fbPageName;
        mFrameCount = 0;
        mFbText = fbText;
        mDateText = dateText;
        mDateAlpha = dateAlpha;
        mMessageText = messageText;
        vertexBufferManager = activity.getVertexBufferObjectManager();
        
        mFB =  new Sprite(10,10, 100, 100, fbLogoReg, 
                activity.getVertexBufferObjectManager());
        this.attachChild(mFB);
        
        // Sits right of the logo: x = 10 + 100 + 20 = 130, y = 10.
        mFBText = new Text(mFB.getX()+mFB.getWidth()+20, mFB.getY(), fbText, pOrganizationName, 
                activity.getVertexBufferObjectManager());
        this.attachChild(mFBText);
        
        String s = Utils.getNormalizedText(mMessageText, pMessage, getWidth()-20);
        // Placed under the logo at (10, 130), with tighter line spacing and 75 percent opacity.
        mInnerText = new Text(mFB.getX(), mFB.getY()+mFB.getHeight()+20, mMessageText, 
                s, activity.getVertexBufferObjectManager());
        mInnerText.setLeading(-5f);
        mInnerText.setAlpha(0.75f);
        this.attachChild(mInnerText);
    }
    
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        boolean f = false;
        // Only the release acts, so other touch actions return false and open nothing.
        if (pSceneTouchEvent.isActionUp()) {
            Intent facebookIntent;
            try {
                // getPackageInfo throws when the app is missing, and the catch falls back to the
                // web URL. The app URI uses the page id, while the web URL uses the page name.
                mBGA.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/"+mFbPageId));
            } catch (Exception e) {
                facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"+mFbPageName));
            }
            mBGA.startActivity(facebookIntent);
            f = true;
        }
        return f;
    }

    /**
     * The alpha is mFade / 30. At mFade 15 the message is at 0.5 alpha and the date at mDateAlpha
     * times 0.5.
     */
    class NewsItem extends Entity {
        int mFadeMax = 30;
        int mFade = 0;
        Text mDate, mMessage;
        
        public NewsItem(String date, String message) {
            // Uses the enclosing panel's fonts, date alpha and buffer manager, so each NewsItem
            // belongs to a FacebookFeed instance.
            mDate = new Text(0, 0, mDateText, date, vertexBufferManager);
            mDate.setAlpha(mDateAlpha);
            this.attachChild(mDate);
            mMessage = new Text(0, 55, mMessageText, message, vertexBufferManager);
            mMessage.setLeading(-5f);
            this.attachChild(mMessage);
            this.registerUpdateHandler(new IUpdateHandler() {
                
                @Override
                public void reset() {  
                }
                
                @Override
                public void onUpdate(float pSecondsElapsed) {
                    // Runs only while mFade is within 0..30. Fading up ends at 31 after setting
                    // full alpha, and fading down ends at -1 after setting zero; setFade restarts
                    // it.
                    if (mFade <= mFadeMax && mFade >= 0) {
                        mDate.setAlpha(mDateAlpha*(mFade/Float.valueOf(mFadeMax)));
                        mMessage.setAlpha(mFade/Float.valueOf(mFadeMax));
                        if (mUp) {
                            mFade++;
                        } else {
                            mFade--;
                        }                                                
                    }
                }
            });
        }
        private boolean mUp;
        public void setFade(boolean up){
            if (up) {
                mUp = true;
                mFade = 0;    
            } else {
                mUp = false;
                mFade = mFadeMax;
            }
        }
    }        
}
