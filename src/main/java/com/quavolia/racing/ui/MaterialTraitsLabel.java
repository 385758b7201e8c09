/*
 * Shows up to four driver traits as rows stacked 38 pixels apart. Each row has a green or red
 * translucent bar, a "+"/"-" name and a tile from the traits sprite sheet. setDriver fills rows
 * from the driver's trait list and hides unused ones, and setTiny shrinks the panel and shifts the
 * rows.
 */
package com.quavolia.racing.ui;

import com.quavolia.core.ui.MaterialLabel;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverTrait;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.GameManager;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MaterialTraitsLabel extends MaterialLabel {
    private TraitButton[] mTraits;
    private VertexBufferObjectManager mV;
    
    public MaterialTraitsLabel(final VertexBufferObjectManager pVB) {
        super(DOUBLE_WIDTH_DRIVER, TRAIT_HEIGHT, "Traits", pVB);
        mV = pVB;
        // The row count is fixed at four; traits past the fourth are never shown.
        mTraits = new TraitButton[4];
        for (int i = 0; i < mTraits.length; i++) {
            mTraits[i] = new TraitButton();
            this.attachChild(mTraits[i]);
        }
        // By default rows sit at x 200 with y 20, 58, 96 and 134.
        this.setTraitsPosition(200, 20);
    }
    
    @Override
    public void setAlpha(float pAlpha) {
        super.setAlpha(pAlpha);
        for (int i = 0; i < this.mTraits.length; i++) {
            this.mTraits[i].setAlpha(pAlpha);
        }
    }
    
    public void setDriver(final Driver driver) {
        for (int i = 0; i < 4; i++) {
            if (i < driver.getTraits().size()) {
                DriverTrait trait = driver.getTraits().get(i);
                this.mTraits[i].setTrait(trait);
                this.mTraits[i].setVisible(true);
            } else {
                this.mTraits[i].setVisible(false);
            }
        }
    }
    
    public void setTiny() {
        // The tiny layout uses height 125 and puts rows at x 212 with y 8, 46, 84 and 122.
        this.setHeight(125);
        this.setTraitsPosition(212, 8);
    }
    
    public void setTraitsPosition(final int x, final int y) {
        for (int i = 0; i < this.mTraits.length; i++) {
            mTraits[i].setPosition(x, y + i * 38);
        }
    }
    
    /**
     * Each row reads the outer mV, so rows must be built after mV is assigned, as the constructor
     * does.
     */
    class TraitButton  extends Entity {
        private Rectangle mBack;
        private Text mTitle;
        private AnimatedSprite mTraitSprite;
        
        public TraitButton() {
            mBack = new  Rectangle(40, 0, 300, 34, mV);
            mTitle = new Text(50, -6, GameManager.getFont(Fonts.TRAIT_FONT), "                              ", mV);
            mTraitSprite = new AnimatedSprite(-40f, -35, GameManager.getTiledTexture(GameManager.TRAITS), mV);
            mTraitSprite.setScale(0.5f);
            mTraitSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            this.attachChild(mBack);
            this.attachChild(mTitle);
            this.attachChild(mTraitSprite);
        }
        
        /**
         * The background bar is left out, so the 0.40 alpha set in setTrait is kept.
         */
        @Override
        public void setAlpha(float pAlpha) {
            super.setAlpha(pAlpha);
            mTitle.setAlpha(pAlpha);
            mTraitSprite.setAlpha(pAlpha);
        }
         
        public void setTrait(final DriverTrait trait) {
            mTitle.setText((trait.isPositive() ? "+ " : "- ") + trait.getName());
            if (trait.isPositive()) {
                mBack.setColor(0, 1, 0);
            } else {
                mBack.setColor(1, 0, 0);
            }
            mBack.setAlpha(0.40f);
            // Trait numbers start at 1 and tiles at 0, so trait 1 uses tile 0.
            this.mTraitSprite.setCurrentTileIndex(trait.getNumber() - 1);
            
        }
    }
}
