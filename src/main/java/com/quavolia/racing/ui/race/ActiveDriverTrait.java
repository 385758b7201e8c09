/*
 * Shows a driver's active trait as one frame of a tiled texture, scaled to 0.8 and offset 40 to
 * the right inside this entity. eachFrame keeps the shown trait in step with a RaceDriver,
 * setTrait picks the frame and reveals it, and clearTrait hides it again.
 */
package com.quavolia.racing.ui.race;

import com.quavolia.racing.gamemodel.DriverTrait;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ActiveDriverTrait extends Entity{
	
	private DriverTrait mDT;
	private AnimatedSprite mTraitSprite;
	
	public ActiveDriverTrait(VertexBufferObjectManager pVertexBufferObjectManager){
		
		mTraitSprite= new AnimatedSprite(40, 0, GameManager.getTiledTexture(GameManager.TRAITS),pVertexBufferObjectManager );
		mTraitSprite.setVisible(false);
		mTraitSprite.setScale(0.8f);
		attachChild(mTraitSprite);
	}
	
	public void clearTrait(){
		mDT = null;
		mTraitSprite.setVisible(false);
	}
	
	public void eachFrame(RaceDriver d){
		if (d!=null){
			if (mDT != d.getActiveDriverTrait()){
				setTrait(d.getActiveDriverTrait());
			}
		}
	}
	
	public DriverTrait getTrait(){
		return this.mDT;
	}
	
	public void setTrait(DriverTrait d){
		this.mDT = d;
		
		if (mDT!=null){
			// Trait numbers are 1-based, so number 1 shows tile 0.
			mTraitSprite.setCurrentTileIndex(d.getNumber()-1);
			mTraitSprite.setVisible(true);
		}
	}
	
	

}
