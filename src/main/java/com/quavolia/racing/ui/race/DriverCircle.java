/*
 * Draws one race driver as layered sprites: a dark backing disc, a team-coloured disc, the driver
 * number and a half-transparent ring, plus a sliding block marker for DRIVER_BOX circles.
 * setDriver fills these from a Driver and its Team. eachFrame then mirrors a RaceDriver every
 * frame: it copies the spin rotation, fades retired drivers, recolours the backing for the tyre
 * compound and runs the block animation.
 */
package com.quavolia.racing.ui.race;

import com.quavolia.common.CenteredSprite;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.Tyres;
import com.quavolia.racing.util.GameManager;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverCircle extends Entity {
	
	/**
	 * Values for the type argument; only DRIVER_BOX, which adds the block sprite, and STATIC,
	 * which hides the team ring and skips the return to full alpha in setDriver, change behaviour
	 * here.
	 */
	public static int LEADERBOARD = -1;
	public static int RACE_BOX = 0;
	public static int DRIVER_BOX = 1;
	public static int STATIC = 2;
	
	private Text mNumText;
	private CenteredSprite mRing;
	private CenteredSprite mCircleBack;
	private CenteredSprite mCircleTeam;
	
	/**
	 * Created only for DRIVER_BOX circles and null otherwise; each use checks the type first.
	 */
	private BlockSprite mBlock;
	
	private ActiveDriverTrait mADT;
	
	private GameModel mGM;
	private int mType;
	
	private Driver mD;
	
	public DriverCircle(GameModel pGM, final int type, VertexBufferObjectManager pVertexBufferObjectManager){
		
		//Build circle sprite
	
		this.mGM = pGM;
		this.mType = type;
		
		// The two-space placeholder gives the text room for two characters, enough for a two-digit
		// number.
		mNumText = new Text(-10, -40, GameManager.getFont(Fonts.HEAVY_FONT), "  ", pVertexBufferObjectManager);
		mNumText.setColor(1, 1, 1);
		mNumText.setScale(0.8f);
		
		
		mRing = new CenteredSprite(0, 0, GameManager.getTexture(GameManager.RING), pVertexBufferObjectManager);
		mRing.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mRing.setScale(0.4f);
		mRing.setColor(0, 0, 0);
		mRing.setAlpha(0.5f);
		
		mCircleBack = new CenteredSprite(0,0,GameManager.getTexture(GameManager.CIRCLE), pVertexBufferObjectManager);
		mCircleBack.setScale(0.3f);
		mCircleBack.setColor(0,0,0);
		mCircleBack.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				
		mCircleTeam = new CenteredSprite(0,0,GameManager.getTexture(GameManager.CIRCLE), pVertexBufferObjectManager);
		mCircleTeam.setScale(0.2f);
		mCircleTeam.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		if (mType == DRIVER_BOX){
			mBlock = new BlockSprite(0, 0, GameManager.getTexture(GameManager.BLOCK), pVertexBufferObjectManager);
			mBlock.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mBlock.setScale(0.35f);
		}
		
		mADT = new ActiveDriverTrait(pVertexBufferObjectManager);
		mADT.setPosition(-25, -50);
		
		
		this.attachChild(mCircleBack);
		this.attachChild(mCircleTeam);
		this.attachChild(mNumText);
		this.attachChild(mRing);
		
		if (mType== DRIVER_BOX){
			this.attachChild(mBlock);
		}
		
		
	}

	public void eachFrame(RaceDriver d){
		
		d.isSpinning();
		if (mType == DRIVER_BOX){
			if (d.needsBlockanimation()){
				mBlock.start();
			}
			
			mBlock.eachFrame();
		
		}
		
		this.setRotation(d.getSpinRotation());
		
		// Retired drivers fade to 0.3 when getType() is 0, otherwise to 0. Alpha flips only
		// between 1 and that value, so a retired type-0 circle goes from 1 to 0.3 once and then
		// stays there; a driver waiting for the safety car is brought back to 1.
		float opac=0;
		if (d.getType()==0){
			opac=0.3f;
		}
		if (d.isRetired() && this.getAlpha()==1f && !d.isSafetyCarWaiting()){
			this.setAlpha(opac);
			
		}
		else if((!d.isRetired() || d.isSafetyCarWaiting()) && this.getAlpha()==opac){
			
			this.setAlpha(1f);
		
		}
		
		//If Tyres have changed, change the back circle to that colour
		if (d.getTyres()!=null){
			// The backing changes only when it shows the other compound's colour, so it is
			// recoloured once per tyre change and a colour matching neither is left alone.
			if (d.getTyres().getType() == Tyres.HARD){
				if (mCircleBack.getColor().equals(Tyres.SOFT_COLOUR)) mCircleBack.setColor(Tyres.HARD_COLOUR);
			} 
			else{
				if (mCircleBack.getColor().equals(Tyres.HARD_COLOUR)) mCircleBack.setColor(Tyres.SOFT_COLOUR);
			}
		} 
	}
	
	public Driver getDriver(){
		return mD;
	}
	
	public void refreshTyres(final int type){
		if (type== Tyres.HARD){
			if (mCircleBack.getColor().equals(Tyres.SOFT_COLOUR)) mCircleBack.setColor(Tyres.HARD_COLOUR);
		} 
		else{
			if (mCircleBack.getColor().equals(Tyres.HARD_COLOUR)) mCircleBack.setColor(Tyres.SOFT_COLOUR);
		}

	}
	
	/**
	 * Children keep their own alpha, so each sprite is set here too.
	 */
	@Override
	public void setAlpha(float alpha){
		super.setAlpha(alpha);
		mNumText.setAlpha(alpha);
		if (mType== DRIVER_BOX){
			mBlock.setAlpha(alpha);
		}
		mCircleBack.setAlpha(alpha);
		mCircleTeam.setAlpha(alpha);
		mRing.setAlpha(alpha);
	}
	

	
	public void setDriver(final Driver d, final Team pTeam){
		
		setDriver(d, pTeam, false, Tyres.HARD);
		
	}
	
	public void setDriver(final Driver d, final Team pTeam, final boolean retired, final int type){
		// d must be non-null. The number, team colour, fade and ring are rebuilt only for a new
		// driver, but the tyre colour is refreshed on every call.
		if (!d.equals(mD)){
		
			this.mNumText.setText(String.valueOf(d.getNumber()));
			// This follows setText because the centring depends on the new text's size.
			this.mNumText.setPosition(-mNumText.getWidth()/2, -mNumText.getHeight()/2);
			this.mCircleTeam.setColor(pTeam.getColor());
	
			if (retired && (this.getAlpha()==1) ){
				this.setAlpha(0.3f);
				
			}
			else if(!retired && this.getAlpha()!=1 && this.mType!=DriverCircle.STATIC){
				// Only non-STATIC circles of drivers still racing return to full alpha; a STATIC
				// circle keeps its fade.
				this.setAlpha(1.0f);
			}
			
			//Show ring if driver in player's team
			if ((d != null && this.mType!=DriverCircle.STATIC && d.getTeam().getName().equals(this.mGM.getUserTeam().getName()) )){
				if (!mRing.isVisible()) mRing.setVisible(true);
			} else {
				if (mRing.isVisible()) mRing.setVisible(false);
			}
		}
		
		refreshTyres(type);
		mD = d;
	}

	
	public void setDriver(final Driver d, final boolean retired){
		this.setDriver(d, d.getTeam(), retired, Tyres.HARD);
	}
	
	/**
	 * Once started, the block slides from x -30 towards the circle centre while fading over
	 * END_FRAMES calls to eachFrame, then hides itself. mFrames equal to END_FRAMES means idle, so
	 * the constructor starts there.
	 */
	public class BlockSprite extends CenteredSprite{
		private int mFrames;
		private static final int END_FRAMES = 30;
		
		public BlockSprite(final float pX, final float pY, final TextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager){
			super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
			mFrames = END_FRAMES;
		}
		
		public void start(){
			mFrames = 0;
			this.setVisible(true);
		}
		
		public void eachFrame(){
			if (mType == DRIVER_BOX){
				if (mFrames == END_FRAMES){
					if(this.isVisible()) this.setVisible(false);
				}
				else{
				
					// At mFrames 15 the block sits at x -15 with alpha 1 - 15/30 = 0.5; the float
					// conversion stops 15/30 from being integer 0.
					setPosition(mFrames-END_FRAMES,this.getY());
					this.setAlpha(1-(Float.valueOf(mFrames)/END_FRAMES));
				
					mFrames++;
		
				}
			}
		}
	}
}
