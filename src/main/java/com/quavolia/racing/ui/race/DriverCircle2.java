/*
 * Draws one race driver as a layered car: a backing coloured by tyre compound, a team-coloured car
 * top with a shiny overlay, the number and a half-transparent ring, plus block markers for
 * DRIVER_BOX circles. setDriver fills in number, team colour, fade and ring, and refreshTyres
 * recolours the backing. eachFrame follows a RaceDriver each frame: it runs the block animation,
 * shows the big block, copies spin rotation and fades retired drivers.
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
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class DriverCircle2 extends Entity {
	
	/**
	 * Values for the type argument; DRIVER_BOX adds the block sprites and STATIC hides the team
	 * ring, while RACE_BOX changes nothing here.
	 */
	public static int RACE_BOX = 0;
	public static int DRIVER_BOX = 1;
	public static int STATIC = 2;
	
	private Text mNumText;
	private CenteredSprite mRing;
	private CenteredSprite mCircleBack;
	private CenteredSprite mCircleTeam;
	private CenteredSprite mCircleTeamShiny;
	
	private BlockSprite mBlock;
	private Sprite mBlockDefending;
	private BlockSprite mBigBlock;
	
	private GameModel mGM;
	private int mType;
	
	private Driver mD;
	private Color mHardColour;
	private Color mSoftColour;
	
	public DriverCircle2(GameModel pGM, final int type, VertexBufferObjectManager pVertexBufferObjectManager){
		
		//Build circle sprite
	
		this.mGM = pGM;
		this.mType = type;
		
		mNumText = new Text(-10, -40, GameManager.getFont(Fonts.HEAVY_FONT), "  ", pVertexBufferObjectManager);
		mNumText.setColor(1, 1, 1);
		mNumText.setScale(0.8f);
		
		
		mRing = new CenteredSprite(0, 0, GameManager.getTexture(GameManager.RING), pVertexBufferObjectManager);
		mRing.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mRing.setCullingEnabled(true);

		mRing.setScale(0.4f);
		mRing.setColor(0, 0, 0);
		mRing.setAlpha(0.5f);
		
		mCircleBack = new CenteredSprite(0,0,GameManager.getTexture(GameManager.CAR_BACK), pVertexBufferObjectManager);
		mCircleBack.setScale(0.3f);
		mCircleBack.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mCircleBack.setCullingEnabled(true);
		// This is a mid grey with all three channels equal, and the soft colour comes from Tyres.
		// The backing starts in this hard colour, so refreshTyres can toggle it from the first
		// call.
		mHardColour=  new Color((float) (0x81 / 255.0), (float) (0x81 / 255.0), (float) (0x81 / 255.0));
		mSoftColour= Tyres.SOFT_COLOUR;
		mCircleBack.setColor(mHardColour);
				
		mCircleTeam = new CenteredSprite(0,0,GameManager.getTexture(GameManager.CAR_TOP), pVertexBufferObjectManager);
		mCircleTeam.setScale(0.3f);
		mCircleTeam.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mCircleTeam.setCullingEnabled(true);

		mCircleTeamShiny = new CenteredSprite(0,0,GameManager.getTexture(GameManager.CAR_TOP_SHINY), pVertexBufferObjectManager);
		mCircleTeamShiny.setScale(0.3f);
		mCircleTeamShiny.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mCircleTeamShiny.setCullingEnabled(true);
		
		if (mType == DRIVER_BOX){
			mBlock = new BlockSprite(0, 0, GameManager.getTexture(GameManager.BLOCK), pVertexBufferObjectManager);
			mBlock.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mBlock.setCullingEnabled(true);
			mBlock.setScale(0.35f);
			
			// A black bar 10 wide and END_FRAMES (30) tall. Its x is the backing's x plus half its
			// scaled width, and its y of -15 centres it vertically on the circle.
			mBlockDefending = new Sprite(mCircleBack.getX()+mCircleBack.getWidthScaled()/2, -BlockSprite.END_FRAMES/2, 10, BlockSprite.END_FRAMES, GameManager.getTexture(GameManager.SQUARE), pVertexBufferObjectManager);
			mBlockDefending.setColor(0, 0, 0);
			mBlockDefending.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mBlockDefending.setCullingEnabled(true);
		
			// A second block tinted black, at the same scale as mBlock.
			mBigBlock = new BlockSprite(0, 0, GameManager.getTexture(GameManager.BLOCK), pVertexBufferObjectManager);
			mBigBlock.setColor(0, 0, 0);
			mBigBlock.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mBigBlock.setCullingEnabled(true);
			mBigBlock.setScale(0.35f);
			
		}
		
		
		this.attachChild(mCircleBack);
		this.attachChild(mCircleTeam);
		this.attachChild(mCircleTeamShiny);
		this.attachChild(mNumText);
		this.attachChild(mRing);
		
		if (mType== DRIVER_BOX){
			this.attachChild(mBlock);
			this.attachChild(mBigBlock);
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
		
		// A DRIVER_BOX circle's big block is visible exactly while getBigBlockCounter() is above
		// zero; setVisible is called only on a change. Other types have no big block.
		boolean big = false;
		if (d.getBigBlockCounter()>0) big=true;

		if (mType == DRIVER_BOX && this.mBigBlock.isVisible()!=big){
			this.mBigBlock.setVisible(big);
		}
		this.setRotation(d.getSpinRotation());
		
		// Retired drivers fade to 0.3 for getType() 0 and to 0 otherwise, flipping only between 1
		// and that value. Unlike DriverCircle there is no safety-car exception. For example, a
		// retired type-1 circle goes from 1 to 0 once and returns to 1 if the driver is no longer
		// retired.
		final float opac=(d.getType()==0)?0.3f:0.0f;

		if (d.isRetired() && this.getAlpha()==1f){
			this.setAlpha(opac);
		}
		else if(!d.isRetired() && this.getAlpha()==opac){
			this.setAlpha(1f);
		}
		
	}
	
	public Driver getDriver(){
		return mD;
	}
	
	/**
	 * Any type other than HARD counts as soft. The backing is recoloured only when it shows the
	 * other compound's colour, so repeated calls with the same type change nothing.
	 */
	public void refreshTyres(final int type){
	
		if (type== Tyres.HARD){
			if (mCircleBack.getColor().equals(mSoftColour)) mCircleBack.setColor(mHardColour);
		} 
		else{
			if (mCircleBack.getColor().equals(mHardColour)) mCircleBack.setColor(mSoftColour);
		}

		
	}
	
	/**
	 * Pushes the alpha into the number, block, backing, car top, shiny overlay and ring, since
	 * children keep their own alpha.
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
		mCircleTeamShiny.setAlpha(alpha);
		mRing.setAlpha(alpha);
	}
	

	
	/**
	 * Shorthand for a driver still racing on hard tyres.
	 */
	public void setDriver(final Driver d, final Team pTeam){
		
		setDriver(d, pTeam, false, Tyres.HARD);
		
	}
	
	public void setDriver(final Driver d, final Team pTeam, final boolean retired, final int type){
		// d must be non-null. Only a new driver rebuilds the number, team colour, fade and ring;
		// mD and the tyre colour are updated on every call.
		if (!d.equals(mD)){
			
			this.mNumText.setText(String.valueOf(d.getNumber()));
			// Centres the number, which needs the new text's size, so this follows setText.
			this.mNumText.setPosition(-mNumText.getWidth()/2, -mNumText.getHeight()/2);
			this.mCircleTeam.setColor(pTeam.getColor());
	
			if (retired && (this.getAlpha()==1) ){
				this.setAlpha(0.3f);
				
			}
			else if(!retired && this.getAlpha()!=1 ){
				// Any circle of a driver still racing that is not fully opaque, STATIC included, is
				// restored to 1.
				this.setAlpha(1.0f);
			}
			
			//Show ring if driver in player's team
			if ((d != null && this.mType!=DriverCircle2.STATIC && d.getTeam().getName().equals(this.mGM.getUserTeam().getName()) )){
				if (!mRing.isVisible()) mRing.setVisible(true);
			} else {
				if (mRing.isVisible()) mRing.setVisible(false);
			}

		}
		
		mD = d;
		refreshTyres(type);
	
	}
	
	/**
	 * Block marker animation. start resets mFrames to 0 and shows the block. Each eachFrame call
	 * moves it from x -30 towards 0 and lowers its alpha. At END_FRAMES it hides and idles, which
	 * is also the constructor's starting state.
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
				
					// At mFrames 20, x = 20 - 30 = -10 and alpha = 1 - 20/30, about 0.33; integer
					// division would keep alpha at 1.
					setPosition(mFrames-END_FRAMES,this.getY());
					this.setAlpha(1-(Float.valueOf(mFrames)/END_FRAMES));
				
					mFrames++;
		
				}
			}
		}
	}
}
