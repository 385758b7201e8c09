/*
 * A podium of three grey blocks. Each block shows a car sprite, the finishing position, the
 * driver's name and the team name, with the car tinted in the team colour. Second place is built
 * first, and the first- and third-place blocks are positioned from it, so first stands tallest in
 * the middle. clear empties the names and untints the cars. setDrivers fills the blocks in order
 * first, second, third.
 */
package com.quavolia.racing.ui.home.raceinfo;

import com.quavolia.common.CenteredText;
import com.quavolia.core.ui.IScene;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class RaceInfoPodium extends Entity {

	public class PodiumPosition extends Rectangle {
		
		private Sprite mCar;
		private CenteredText mPosText;
		private CenteredText mDriverText;
		private Sprite mCarHighlights;
		private CenteredText mTeamText;

		public PodiumPosition(int pPos, float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pV) {
			super(pX,pY,pWidth,pHeight,pV);
			this.setColor(150f/255f,150f/255f,150f/255f);
			TextureRegion tex = GameManager.getTexture(GameManager.DEV_CAR);
			// Height-to-width ratio of the texture, so the car drawn 384 pixels wide keeps its
			// proportions.
			float h = tex.getHeight()/tex.getWidth();
			// Centred horizontally on the block and raised 115 pixels so the car sits on top of
			// it.
			mCar = new Sprite(this.getWidth()/2-192,-115,384,384*h,tex,pV);
			this.attachChild(mCar);
			// The highlight overlay shares the car's bounds but is never recoloured, so it stays
			// untinted over the team colour.
			mCarHighlights = new Sprite(mCar.getX(),mCar.getY(),mCar.getWidth(),mCar.getHeight(),GameManager.getTexture(GameManager.DEV_CAR_HIGHLIGHTS),pV);
			this.attachChild(mCarHighlights);
			mPosText = new CenteredText(this.getWidth()/2, 47, GameManager.getFont(Fonts.WHITE100_BOLD), pPos + "", pV);
			mPosText.setColor(Constants.POPUP_BACKGROUND);
			this.attachChild(mPosText);
			mDriverText = new CenteredText(this.getWidth()/2, mPosText.getY()+135,GameManager.getFont(Fonts.WHITE60_BOLD),"                     ",pV);
			mDriverText.setColor(Constants.POPUP_BACKGROUND);
			this.attachChild(mDriverText);
			mTeamText = new CenteredText(this.getWidth()/2, mDriverText.getY()+85,GameManager.getFont(Fonts.WHITE40_BOLD),"                     ",pV);
			mTeamText.setColor(Constants.POPUP_BACKGROUND);
			this.attachChild(mTeamText);
		}

		public void clear() {
			mDriverText.setText("");
			mTeamText.setText("");
			// White removes the team tint.
			mCar.setColor(Color.WHITE);
		}

		/**
		 * pD and its team must be non-null, since both names and the team colour are read.
		 */
		public void setDriver(Driver pD) {
			mDriverText.setText(pD.getName());
			mTeamText.setText(pD.getTeam().getName());
			mCar.setColor(pD.getTeam().getColor());
			
		}
		
	}

	private static final int GAP = 32;
	private GameModel mGM;
	private IScene mS;
	private VertexBufferObjectManager mV;
	private PodiumPosition mPodium1;
	private PodiumPosition mPodium2;
	private PodiumPosition mPodium3;

	public RaceInfoPodium(GameModel pGM, IScene pS, VertexBufferObjectManager pV) {
		mGM=pGM;
		mS=pS;
		mV=pV;
		// Worked layout: second place is at x=32, y=448, size 448×224. First is at
		// x=32+448+64=544, y=416, height 256. Third is at x=544+448+64=1056, y=480, height 192.
		// Every block's bottom lands at 672.
		mPodium2 = new PodiumPosition(2,GAP, 448, 448,224,pV);
		this.attachChild(mPodium2);
		mPodium1 = new PodiumPosition(1,mPodium2.getX()+mPodium2.getWidth()+GAP*2, mPodium2.getY()-GAP,mPodium2.getWidth(),mPodium2.getHeight()+GAP,pV);
		this.attachChild(mPodium1);
		mPodium3=new PodiumPosition(3,mPodium1.getX()+mPodium1.getWidth()+GAP*2, mPodium2.getY()+GAP,mPodium2.getWidth(),mPodium2.getHeight()-GAP,pV);
		this.attachChild(mPodium3);
	}
	
	public void clear() {
		mPodium1.clear();
		mPodium2.clear();
		mPodium3.clear();
	}

	public void setDrivers(Driver pDriver, Driver pDriver2, Driver pDriver3) {
		mPodium1.setDriver(pDriver);
		mPodium2.setDriver(pDriver2);
		mPodium3.setDriver(pDriver3);
	}

}
