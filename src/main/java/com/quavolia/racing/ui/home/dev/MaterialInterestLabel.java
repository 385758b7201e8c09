/*
 * Draws an interest value computed from negotiation inputs as a coloured bar over a translucent
 * back of the same colour, with the number centred on it, or a centred tick once hired. refresh
 * computes the value and sizes the fill, and setAlpha keeps every child's transparency tied to the
 * label's own.
 */
package com.quavolia.racing.ui.home.dev;

import com.quavolia.common.CenteredText;
import com.quavolia.core.ui.MaterialLabel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.objects.DriverNegoitation;
import com.quavolia.racing.objects.NegotiateProcess;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.NegotiationUtils;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MaterialInterestLabel extends MaterialLabel {

	private HomeScene mS;
	private float mInterestFloat;
	
	private int mBackgap, mGap;
	private Rectangle mInterestBack, mInterest;
	private CenteredText mInterestNumText;
	private Sprite mIcon;
	
	public MaterialInterestLabel(HomeScene hs, int width, int height, VertexBufferObjectManager vbo){
		// Only a label of SINGLE_HEIGHT gets a title; both bars then start 50 px lower and lose 50
		// px of height to leave it room.
		super(width, height, height == SINGLE_HEIGHT ? "Interest Level" : "", vbo);
		
		mS = hs;
		mBackgap = 10;
		// The fill is inset 15 px against the back's 10 px, leaving a 5 px border of the back
		// around it.
		mGap = 15;
		mInterestBack = new Rectangle(mBackgap, mBackgap + (getHeight() == SINGLE_HEIGHT ? 50 : 0),
								getWidth()-mBackgap*2, getHeight()-mBackgap*2 - (getHeight() == SINGLE_HEIGHT ? 50 : 0), vbo);
		mInterest = new Rectangle(mGap, mGap + (getHeight() == SINGLE_HEIGHT ? 50 : 0), 0, getHeight()-mGap*2 - (getHeight() == SINGLE_HEIGHT ? 50 : 0), vbo);
		mInterestNumText = new CenteredText(getWidth()/2, getHeight()/2, GameManager.getFont(Fonts.WHITE30_BOLD), "             ", vbo);
		mIcon = new Sprite(16, 16, GameManager.getTexture(GameManager.TICK), vbo);
		mIcon.setPosition(getWidth()/2 - mIcon.getWidth()/2, getHeight()/2 - mIcon.getHeight()/2);
		// Standard alpha blending, so the tick's transparent pixels stay see-through and its alpha
		// can fade it.
		mIcon.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		this.attachChild(mInterestBack);
		this.attachChild(mInterest);
		this.attachChild(mInterestNumText);
		this.attachChild(mIcon);
		
		setHired(false);
		this.setAlpha(1f);
	}
	
	public float getInterest(){
		return mInterestFloat;
	}
	
	public void refresh(DriverNegoitation d, Team s, boolean joiningOurTeam, NegotiateProcess process){
		refresh(d, s, joiningOurTeam, process, 0, 0);
	}
	
	public void refresh(DriverNegoitation d, Team s, boolean joiningOurTeam, NegotiateProcess process, int salaryIncrement, int contractIncrement){
		mInterestFloat = NegotiationUtils.getInterest(d, s, joiningOurTeam, process, salaryIncrement, contractIncrement);
		mInterestBack.setColor(NegotiationUtils.getColor(mInterestFloat));
		mInterestBack.setAlpha(0.75f);
		mInterest.setColor(NegotiationUtils.getColor(mInterestFloat));
		
		// The fill is clamped to 0..1 while the text shows the raw value: 1.3 fills the full width
		// minus 30 px, -0.2 leaves it empty and 0.5 fills half.
		float fillAmount = Math.min(Math.max(mInterestFloat, 0), 1);
		mInterest.setWidth((getWidth()-mGap*2) * fillAmount);
		
		mInterestNumText.setText(new StringBuilder().append(mInterestFloat).toString());
	}

	@Override
	public void setAlpha(float f) {
		super.setAlpha(f);

		// Any call made before the constructor has created the children, such as one from the
		// superclass constructor, finds them null and only changes this entity's own alpha.
		if(mInterestBack == null || mInterest == null || mInterestNumText == null || mIcon == null) return;
		
		// The back keeps the same 0.75 factor that refresh gives it.
		mInterestBack.setAlpha(f*0.75f);
		mInterest.setAlpha(f);
		mInterestNumText.setAlpha(f);
		mIcon.setAlpha(f);
	}
	
	public void setHired(boolean b){
		// The bar, back and number show only while not hired, and the tick only when hired.
		mInterest.setVisible(!b);
		mInterestBack.setVisible(!b);
		mInterestNumText.setVisible(!b);
		mIcon.setVisible(b);
	}
}
