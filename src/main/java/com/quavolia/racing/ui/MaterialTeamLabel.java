/*
 * Draws a team header: the name, a team-coloured copy of it, sponsor text to its right, a coin
 * icon after the sponsor, an optional pencil icon and an invisible rectangle that acts as the tap
 * target. setName fills and lays these out relative to the measured text widths. The rectangle's
 * action-up calls onTouch, which does nothing unless overridden. getRec exposes the rectangle,
 * since nothing here registers it with a scene.
 */
package com.quavolia.racing.ui;

import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.GameManager;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MaterialTeamLabel extends Entity {
    
    private Text mText;
    private Rectangle mRec;
    private Text mSponsor;
    private Text mName;
    private Sprite mPencil;
    private Sprite mCoin;
    
    public MaterialTeamLabel(final String defaultText, VertexBufferObjectManager pVB) {
        // In AndEngine the initial string's length fixes how many characters a Text can later
        // hold, so the spaces reserve room for 21 characters. The coloured copy sits at (8,8) and
        // is drawn before mName.
        mText = new Text(8, 8, GameManager.getFont(Fonts.WHITE100_BOLD), "                     ", pVB);
        mText.setVisible(false);
        
        mName = new Text(0, 0, GameManager.getFont(Fonts.WHITE100_BOLD), "                     ", pVB);
        
        mPencil = new Sprite(0, 0, 40, 40, GameManager.getTexture(GameManager.PENCIL), pVB);
        mPencil.setVisible(false);
        this.attachChild(mPencil);
        
        mSponsor = new Text(0, 0, GameManager.getFont(Fonts.WHITE40_BOLD), "                                  ", pVB);
        mSponsor.setLeading(-7);
        this.attachChild(mSponsor);
        
        mCoin = new Sprite(0, 0, 40, 40, GameManager.getTexture(GameManager.COIN), pVB);
        mCoin.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        this.attachChild(mCoin);
        
        // The rectangle is hidden but still receives touches once registered, consuming only the
        // action-up event.
        mRec = new Rectangle(0, 25, 500, 75, pVB) {
            @Override 
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                boolean handled = false;
                if (pSceneTouchEvent.isActionUp()) {
                    onTouch();
                    handled = true;
                }
                return handled;
            }
        };
        mRec.setVisible(false);
        attachChild(mRec);
        this.attachChild(mText);
        this.attachChild(mName);
    }
    
    public Rectangle getRec() {
        return mRec;
    }
    
    public Text getSponsorText() {
        return this.mSponsor;
    }
    
    public Text getText() {
        return this.mName;
    }
    
    public void onTouch() {
        
    }
    
    @Override
    public void setAlpha(float pAlpha) {
        super.setAlpha(pAlpha);
        mText.setAlpha(pAlpha);
        mName.setAlpha(pAlpha);
        mPencil.setAlpha(pAlpha);
        mSponsor.setAlpha(pAlpha);
        mCoin.setAlpha(pAlpha);
    }
    
    public void setEditable(boolean editable) {
        mPencil.setVisible(editable);
    }
    
    public void setName(Team team) {
        // A null team leaves every child as it was.
        if (team != null) {
            mText.setVisible(true);
            mText.setColor(team.getColor().getRed(), team.getColor().getGreen(), team.getColor().getBlue());
            mText.setText(team.getName().equals("") ? "<Enter>" : team.getName());
            mName.setText(team.getName().equals("") ? "<Enter>" : team.getName());
            String sponsored = "";
            if (team.getCurrentSponsor() != null) {
                // The sponsor line reads "sponsored by", then on a second line the sponsor name
                // and its old payout.
                sponsored = "sponsored by\n" + team.getCurrentSponsor().getName() + " +" + team.getCurrentSponsor().getOldPayout();
            }
            // An unnamed team shows no sponsor text even if a sponsor is set.
            mSponsor.setText(team.getName().equals("") ? "" : sponsored);
            // The sponsor text goes 30 pixels right of the name and 107 pixels above the name's
            // bottom; a name 100 high at y 0 puts it at y -7.
            mSponsor.setPosition(mName.getX() + mName.getWidth() + 30, mName.getY() + mName.getHeight() - 68  - 47 + 8);
            mCoin.setVisible(team.getCurrentSponsor() != null);
            mCoin.setPosition(mSponsor.getX() + mSponsor.getWidth()  + 15, mSponsor.getY() + 8 + 47);
            // The tap area is sized from the coloured text plus 70 pixels, which leaves room for
            // the 40-pixel pencil placed 10 pixels inside its right edge.
            mRec.setWidth(mText.getWidth() + 70);
            mRec.setHeight(mText.getHeight());
            mPencil.setPosition(mRec.getX() + mRec.getWidth() - mPencil.getWidth() - 10, mRec.getY() + 30);
        }
        
    }

}
