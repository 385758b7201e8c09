/*
 * Builds a driver row: the constructor places a relationships icon and twenty championship star
 * sprites, and each setDriver call fills in the name, a nation flag, the relationships icon, an
 * optional morale face and the visible stars from a Driver. Every setDriver call discards the
 * previous flag and morale sprites, unregistering them from the given scene before creating new
 * ones. So the scene passed in must be the one the earlier sprites were registered with. setAlpha
 * fades the flag and stars along with the label, and touches on the label reach onUp only on
 * action-up.
 */
package com.quavolia.racing.ui;

import com.quavolia.core.ui.MaterialLabel;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.objects.DriverNegoitation;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.NegotiationUtils;
import com.quavolia.racing.util.PopUp;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MaterialDriverLabel extends MaterialLabel {
    private static final int ICON_SIZE = 65;
    private static final int ICON_GAP = 20;
    
    private Sprite mFlag;
    private Sprite[] mStars;
    private Sprite mRelationships;
    private Sprite mMorale;
    
    public MaterialDriverLabel(final int pWidth, final int pHeight, final String text, final VertexBufferObjectManager pVB) {
        super(pWidth, pHeight, text, pVB);
        
        // The icon sits one icon and one gap in from the right edge on tiny labels, otherwise two
        // of each; with width 1000 that is x 915 tiny or 830 normal. The normal position is one
        // slot left of where setDriver puts the morale face.
        float offX = this.getWidth() - (isTinyHeight() ? 1 : 2)  * ICON_SIZE - (isTinyHeight() ? 1 : 2) * ICON_GAP;
        // The icon is centred vertically (ICON_SIZE / 2 is integer 32), then dropped 20 pixels on
        // non-tiny labels, the same offset the morale face uses.
        float offY =  this.getHeight() / 2 - ICON_SIZE / 2 + (isTinyHeight() ? 0 : ICON_GAP);
        mRelationships = new Sprite(offX, offY, ICON_SIZE, ICON_SIZE, GameManager.getTexture(GameManager.RELATIONSHIPS), pVB);
        this.attachChild(mRelationships);
        
        // There is one star per championship, up to twenty, spaced 32 pixels from 110 pixels right
        // of the label text. All start visible until setDriver decides.
        mStars = new Sprite[20];
        for (int i = 0; i < mStars.length; i++) {
            mStars[i] = new Sprite(
                    this.getLabelText().getX() + this.getLabelText().getWidth() + ICON_GAP + 90 + i * 32, 
                    15, 
                    GameManager.getTexture(GameManager.STAR), pVB
            );
            mStars[i].setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            mStars[i].setWidth(32);
            mStars[i].setHeight(32);
            this.attachChild(mStars[i]);
        }
        
        if (this.isTinyHeight()) {
            this.getValueText().setPosition(100, this.getValueText().getY());
        }
    }
    
    /**
     * Single-line variant that takes its height from SINGLE_HEIGHT.
     */
    public MaterialDriverLabel(final int pWidth, final String text, final VertexBufferObjectManager pVB) {
        this(pWidth, SINGLE_HEIGHT, text, pVB);
    }
    
    public MaterialDriverLabel(final int pWidth, final int pHeight, final VertexBufferObjectManager pVB) {
        this(pWidth, pHeight, "" ,pVB);
    }
    
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean handled = false;
        // Only the finger-lift is acted on; down and move events return false.
        if (pSceneTouchEvent.isActionUp()) {
            handled = this.onUp(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
        }
        return handled;
    }
    
    /**
     * When finger is lifted from pad
     */
    public boolean onUp(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }
    
    @Override
    public void setAlpha(float pAlpha) {
        super.setAlpha(pAlpha);
        // mFlag stays null until the first setDriver call.
        if (mFlag != null) {
            mFlag.setAlpha(pAlpha);
        }
        
        for (int i = 0; i < this.mStars.length; i++) {
            this.mStars[i].setAlpha(pAlpha);
        }
    }
    
    public void setDriver(final GameModel model, final int type, final Scene scene, final Driver driver, VertexBufferObjectManager manager, final Team team, final boolean isDriverRetirement) {
        // An empty name shows a placeholder prompt; in retirement mode a driver retiring next
        // season is shown as "Youth Driver" instead of by name.
        if (driver.getName().equals("")) {
            this.setValue("<Enter>");
        } else {
            this.setValue(isDriverRetirement &&driver.getDriverAgeModel().isRetiringNextSeason() ? "Youth Driver" : driver.getName());
        }
        
        // Without this, repeated calls would stack flags and leave stale touch areas registered on
        // the scene.
        if (mFlag != null) {
            scene.unregisterTouchArea(mFlag);
            this.detachChild(mFlag);
        }
        
        // On tiny labels the 80x40 flag sits at x 5, centred vertically; otherwise it goes 20
        // pixels right of the label text at y 10.
        mFlag = new Sprite(this.isTinyHeight() ? 5 : (this.getLabelText().getX() + this.getLabelText().getWidth()) + 20f, 
                this.isTinyHeight() ? this.getHeight() / 2f - 20 : 10, 80, 40, GameManager.getTexture(driver.getNation().getTexture()), manager);
        scene.registerTouchArea(mFlag);
        mFlag.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        mFlag.setVisible(!isDriverRetirement || !driver.getDriverAgeModel().isRetiringNextSeason());
        this.attachChild(mFlag);
        
        // The icon shows only when the driver's team relationships include the given team and the
        // driver is not being replaced as retiring.
        mRelationships.setVisible(driver.getTeamRels().contains(team) && (!isDriverRetirement || !driver.getDriverAgeModel().isRetiringNextSeason()));
        
        // The old morale face is removed even when type is not 1, so such rows end with no morale
        // face.
        if (mMorale != null) {
            scene.unregisterTouchArea(mMorale);
            this.detachChild(mMorale);
        }
        
        if (type == 1) {
            final Vector driverNeos = NegotiationUtils.getDriverNeos(model);
            final DriverNegoitation driverNeo = NegotiationUtils.getDriverNeo(driverNeos, driver);
            int tex = 0;
            // Morale -1, 0 and 1 map to sad, content and happy textures; any other value leaves
            // tex at 0.
            switch (driverNeo.getMorale()) {
            case -1: tex = GameManager.SAD; break;
            case 0: tex = GameManager.CONTENT; break;
            case 1: tex = GameManager.HAPPY; break;
            }
            // The touch handler looks the negotiation up again in the captured vector, so the
            // popup follows the morale at touch time rather than the texture chosen here.
            mMorale = new Sprite(
                    this.getWidth() - ICON_SIZE - ICON_GAP, 
                    this.getHeight() / 2 - ICON_SIZE / 2 + (isTinyHeight() ? 0 : ICON_GAP), ICON_SIZE, ICON_SIZE, 
                    GameManager.getTexture(tex), manager) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    boolean handle = true;
                    
                    // Tiny labels ignore the tap. The scene must be a HomeScene by the time the
                    // face is touched, or the cast fails.
                    if (pSceneTouchEvent.isActionUp() && type == 1 && !isTinyHeight()) {
                        HomeScene hs = (HomeScene) scene;
                        DriverNegoitation neo = NegotiationUtils.getDriverNeo(driverNeos, driver);
                        switch (neo.getMorale()) {
                        case -1: hs.showPopup(PopUp.SAD); break;
                        case 0: hs.showPopup(PopUp.CONTENT); break;
                        case 1: hs.showPopup(PopUp.HAPPY);break;
                        }
                    } else {
                        handle = false;
                    }
                    return handle;
                }
            };
            scene.registerTouchArea(mMorale);
            mMorale.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            this.attachChild(mMorale);
            
            mMorale.setVisible((!isDriverRetirement || !driver.getDriverAgeModel().isRetiringNextSeason()) && !isTinyHeight());
        }
        
        // Star i shows when the driver has at least i+1 titles, so 3 championships show stars 0 to
        // 2; counts above twenty still show twenty.
        for (int i = 0; i < this.mStars.length; i++) {
            this.mStars[i].setVisible((!isDriverRetirement || !driver.getDriverAgeModel().isRetiringNextSeason()) && !isTinyHeight() && driver.getTotalChampionships() >= (i + 1));
        }
    }
    
    /**
     * Uses the driver's own team for the relationships check and turns retirement mode off.
     */
    public void setDriver(GameModel model, final HomeScene homeScene, final Driver driver, VertexBufferObjectManager manager) {
        this.setDriver(model, 1, homeScene, driver, manager, driver.getTeam(), false);
    }
    
    public void setDriver(GameModel model, final HomeScene homeScene, final Driver driver, VertexBufferObjectManager manager, final Team team, 
            final boolean isDriverRetirement) {
        this.setDriver(model, 1, homeScene, driver, manager, team, isDriverRetirement);
    }
}
