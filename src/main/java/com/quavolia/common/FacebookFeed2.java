/*
 * Builds a social-links panel, with the organisation name at the top and a row of four bouncing
 * 150x150 logos for Facebook, Twitter, YouTube and Reddit. Each logo is registered as a touch area
 * on the given scene. Pressing a logo dims it, and releasing restores it and opens its link; the
 * Facebook logo delegates to the panel's own onAreaTouched, which prefers the installed app. A
 * panel update handler kicks a random logo into a hop every 100 frames, never the same logo twice
 * in a row.
 */
package com.quavolia.common;

import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class FacebookFeed2 extends Sprite{
    
    /**
     * Spacing unit in pixels. It is the left margin and the gap between logos, and it places the
     * name text at (20, 5).
     */
    private static final int GAP = 10;
    private ArrayList<NewsItem> mNewsItems;
    
    private VertexBufferObjectManager vertexBufferManager;
    
    private String mFbPageName;
    private String mFbPageId;
    private Font mFbText;
    private Font mDateText;
    private float mDateAlpha;
    private Font mMessageText;
    
    private Text mFBText;
    private BouncingSprite mFB;
    private BouncingSprite mTwitter;
    private BouncingSprite mYouTube;
    private BouncingSprite mReddit;
    
    private int mFrameCount;
    private int mIndex;
    private int mMaxIndex;
    private boolean mFirstNewShown;
    
    private NewsItem mCurrentNewsItem;

    /**
     * Context for launching link viewers; activity only supplies the vertex buffer manager.
     */
    private ContextWrapper mBGA;
    private boolean mSuccess = false;
    
    /**
     * Logo opacity when released and while pressed.
     */
    protected static final float UP_ALPHA = 1;
    protected static final float DOWN_ALPHA = 0.75f;

    private ArrayList<BouncingSprite> mSocialLinks;
    
    
    public FacebookFeed2(String pOrganizationName, BaseGameActivity bGA, Scene scene, float pX, float pY, float pWidth, float pHeight,
            ITextureRegion pTextureRegion, ITextureRegion fbLogoReg,
            ITextureRegion twitterLogoReg, ITextureRegion youTubeLogoReg, ITextureRegion redditLogoReg, String fbPageName, String fbPageId,  
            String twitterHandle, String youTubeChannel, String redditSubReddit, BaseGameActivity activity, Font fbText, 
            Font dateText, float dateAlpha, Font messageText) {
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
        
        mFBText = new Text(GAP*2, GAP/2, fbText, pOrganizationName, 
                activity.getVertexBufferObjectManager());
        this.attachChild(mFBText);
        
        // The first logo sits at (10, 129). Each later logo starts GAP past the previous one's
        // right edge, giving x = 10, 170, 330 and 490.
        mFB =  new BouncingSprite(GAP, 129, 150, 150, fbLogoReg, 
                activity.getVertexBufferObjectManager()) {
            
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {
                boolean f = false;
                // On release the logo returns to full opacity and hands the event to the panel,
                // which opens the page and returns true. A press only dims the logo and returns
                // false.
                if(pSceneTouchEvent.isActionUp()) {
                    setAlpha(UP_ALPHA);
                    f = FacebookFeed2.this.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                } else if(pSceneTouchEvent.isActionDown()) {
                    setAlpha(DOWN_ALPHA);
                }
                return f;
            }

        };
        // Standard alpha blending, so the pressed-state alpha shows as translucency.
        mFB.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Registering on the scene routes touches to this logo; attaching it as a child only draws
        // it.
        scene.registerTouchArea(mFB);
        this.attachChild(mFB);
        
        mTwitter = new BouncingSprite(GAP+(mFB.getX()+mFB.getWidth()), mFB.getY(), 150, 150, twitterLogoReg, 
                activity.getVertexBufferObjectManager()){
            
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {
                boolean f = false;
                if(pSceneTouchEvent.isActionUp()) {
                    setAlpha(UP_ALPHA);
                    // ACTION_VIEW with a web URL lets the system choose an app that handles it.
                    String twitterUrl = "https://www.twitter.com/"+twitterHandle;
                    Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
                    twitterIntent.setData(Uri.parse(twitterUrl));
                    mBGA.startActivity(twitterIntent);
                    f = true;
                } else if(pSceneTouchEvent.isActionDown()) {
                    setAlpha(DOWN_ALPHA);
                }
                return f;
            }
        };
        mTwitter.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        scene.registerTouchArea(mTwitter);
        this.attachChild(mTwitter);
        
        mYouTube = new BouncingSprite(GAP+(mTwitter.getX()+mTwitter.getWidth()), mFB.getY(), 150, 150, youTubeLogoReg, 
                activity.getVertexBufferObjectManager()){
            
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {
                
                boolean f = false;
                if(pSceneTouchEvent.isActionUp()) {
                    setAlpha(UP_ALPHA);
                    String youTubeUrl = "https://www.youtube.com/channel/"+youTubeChannel;
                    Intent youTubeIntent = new Intent(Intent.ACTION_VIEW);
                    youTubeIntent.setData(Uri.parse(youTubeUrl));
                    mBGA.startActivity(youTubeIntent);
                    f = true;
                } else if(pSceneTouchEvent.isActionDown()) {
                    setAlpha(DOWN_ALPHA);
                }
                return f;
            }
        };
        mYouTube.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        scene.registerTouchArea(mYouTube);
        this.attachChild(mYouTube);
        
        mReddit = new BouncingSprite(GAP+(mYouTube.getX()+mYouTube.getWidth()), mFB.getY(), 150, 150, redditLogoReg, 
                activity.getVertexBufferObjectManager()){
            
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {
                
                boolean f = false;
                if(pSceneTouchEvent.isActionUp()) {
                    setAlpha(UP_ALPHA);
                    String redditUrl = "http://www.reddit.com/r/"+redditSubReddit+"/";
                    Intent redditIntent = new Intent(Intent.ACTION_VIEW);
                    redditIntent.setData(Uri.parse(redditUrl));
                    mBGA.startActivity(redditIntent);
                    f = true;
                } else if(pSceneTouchEvent.isActionDown()) {
                    setAlpha(DOWN_ALPHA);
                }
                return f;
            }
        };
        mReddit.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        scene.registerTouchArea(mReddit);
        this.attachChild(mReddit);
        
        // The order here fixes the indices the hop picker chooses from.
        mSocialLinks = new ArrayList<BouncingSprite>();
        mSocialLinks.add(mFB);
        mSocialLinks.add(mTwitter);
        mSocialLinks.add(mYouTube);
        mSocialLinks.add(mReddit);
        
        // Counts frames, so the hop interval follows the frame rate rather than elapsed time.
        registerUpdateHandler(new IUpdateHandler() {
            int mCount = 0;
            int mLastIndex = -1;
            
            @Override
            public void reset() {
                
            }
            
            @Override
            public void onUpdate(float pSecondsElapsed) {
                // Fires on the first frame (mCount 0) and then every 100 frames.
                if(mCount%100 == 0) {
                    int nextIndex;
                    Random r = new Random();
                    // Draws again until the pick differs from the last one; with four logos each
                    // draw repeats with chance 1/4.
                    do {
                        nextIndex = r.nextInt(mSocialLinks.size());
                    }while(nextIndex == mLastIndex);

                    mLastIndex = nextIndex;
                    // With gravity 0.5 per frame, a kick of -5 lifts the logo 4.5 + 4 + ... + 0.5
                    // = 22.5 px over nine frames. It then falls back and bounces.
                    mSocialLinks.get(nextIndex).setVelocity(-5.0f);
                }
                mCount++;
            }
        });
    }
    
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        boolean f = false;
        // Only a release opens the page.
        if (pSceneTouchEvent.isActionUp()) {
            Intent facebookIntent;
            try {
                // Throws if the Facebook app's package is absent, which selects the browser URL by
                // page name.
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
     * Date and message pair that fades over 30 frames. The alpha is mFade / 30, and the date's
     * alpha is also scaled by mDateAlpha.
     */
    class NewsItem extends Entity {
        int mFadeMax = 30;
        int mFade = 0;
        Text mDate, mMessage;
        
        public NewsItem(String date, String message) {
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
                    // Runs only while mFade is within 0..30, so a fade stops one step past its
                    // end. setFade restarts it from 0 upward or from 30 downward.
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
