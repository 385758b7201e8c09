/*
 * Shows a driver's pit stop plan as a row of four PitstopBox panels. A toggle button switches the
 * driver's strategy between 2 and 3, and a help button opens a popup. The constructor builds the
 * boxes and fills them through refreshPitstops. It then places the toggle at the right edge of the
 * last box and the help button to the right of the toggle. refreshPitstops and refresh must run
 * again whenever the driver's strategy or stops change, so that box contents and visibility follow
 * the model.
 */
package com.quavolia.racing.ui.race.driverbox.controls;

import android.opengl.GLES20;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.SceneEnum;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverBoxPitStopView extends AbstractDriverBoxView {

	private RaceModel mRM;
	private PitstopBox[] mPitstopBox;
	private StrategyButton mStrategyButton;
	private RaceScene mRS;
	private RaceDriver mRaceDriver;
	private DriverBoxControls mC;
	private LabelButton mHelp; 
	
	/**
	 * A 75 by 90 translucent touch square that shows either a '+' (ADD) or a delete icon (DELETE).
	 * mType starts as DELETE, and setType keeps the icons and the position in step with it.
	 */
	class StrategyButton extends Entity{

		public static final int ADD = 0;
		public static final int DELETE = 1;
		
		private Sprite mTouchSprite;
		private Sprite mDelete; 
		private CenteredText mAdd;
		private int mType;
		
		public StrategyButton(int x, int y, VertexBufferObjectManager vertex) {
			setPosition(x, y);
			mType = DELETE;
			
			// Fires onTouch only on finger up and consumes that event; down and move events return
			// false and are left unhandled.
			mTouchSprite = new Sprite(0, 0, 75, 90, GameManager.getTexture(GameManager.SQUARE), vertex){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp()){
						onTouch();
						return true;
					}
					return false;
				}
			};
			mTouchSprite.setAlpha(0.25f);
			mTouchSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			attachChild(mTouchSprite);
			
			mDelete = new Sprite(-62, -52, GameManager.getTexture(GameManager.DELETE), vertex);
			mDelete.setScale(0.5f);
			attachChild(mDelete);
			
			mAdd = new CenteredText(mTouchSprite.getWidth()/2 - 3, mTouchSprite.getHeight()/2 - 6, GameManager.getFont(Fonts.WHITE40_BOLD), "+", vertex);
			mAdd.setScale(3);
			attachChild(mAdd);
			
		}
		/**
		 * Empty by default; the view overrides it with the strategy toggle.
		 */
		public void onTouch(){
			
		}
		public Sprite getTouchSprite(){
			return mTouchSprite;
		}
		
		public int getType(){
			return mType;
		}
		
		/**
		 * Makes only the icon for the new type visible. It then moves the button to the right edge
		 * of the given box and 70 further on y, so it follows the last box in use.
		 */
		public void setType(int type, PitstopBox lastPitstopBox){
			mType = type;
			mAdd.setVisible(type == ADD);
			mDelete.setVisible(type != ADD);
			
			setPosition(lastPitstopBox.getX() + lastPitstopBox.getWidth(), lastPitstopBox.getY()+70);
		}
	}

	public DriverBoxPitStopView(RaceScene rs, DriverBoxControls c,
			VertexBufferObjectManager vertex) {
		super(rs, c, vertex);
		mRS = rs;
		mRM = c.getRaceModel();
		mRaceDriver = c.getRaceDriver();
		mC = c;
		
		// Boxes sit 120 apart starting at x 40, so at 40, 160, 280 and 400. All four are always
		// built; the strategy only controls which are visible.
		mPitstopBox = new PitstopBox[4];
		for (int i=0; i < mPitstopBox.length; i++){ 
			GameActivity ga = mRM.getGameModel().getGameActivity();
			mPitstopBox[i] = new PitstopBox(c, mRS, ga, vertex);
			mPitstopBox[i].setPosition(40+(120*i), 0);
			mPitstopBox[i].setScale(1);
		}
		refreshPitstops();
		
		PitstopBox lastBox = mPitstopBox[mPitstopBox.length-1];
		// The setType call below keeps this x but moves y from 46 to 70, since box 3 sits at y 0.
		mStrategyButton = new StrategyButton((int) (lastBox.getX() + lastBox.getWidth()), 46, vertex){
			@Override
			public void onTouch() {
				// The toggle works only in a RACE session. In other session types a touch still
				// counts as handled but changes nothing.
				if (mRM.getType() == SceneEnum.RACE){
					// DELETE drops the last box: the button moves after box 2, box 3 hides and the
					// strategy becomes 2. ADD reverses this with strategy 3. refreshPitstops then
					// reloads the box contents for the new strategy.
					if (getType() == StrategyButton.DELETE){
						setType(StrategyButton.ADD, mPitstopBox[2]);
						mPitstopBox[3].setVisible(false);
						mRaceDriver.setStrategy(2);
					}else{
						setType(StrategyButton.DELETE, mPitstopBox[3]);
						mPitstopBox[3].setVisible(true);
						mRaceDriver.setStrategy(3);
					}
					refreshPitstops();
				}
			}
		};
		mStrategyButton.setType(StrategyButton.DELETE, mPitstopBox[3]);

		float posX = mStrategyButton.getX();
		float width = mStrategyButton.getTouchSprite().getWidth();
		// Placed just right of the toggle's touch square. onUp returns false when the pit stops
		// tab is not the current view, so the touch is left unhandled.
		mHelp = new LabelButton("?", posX + width, 8, 100, 100, vertex, 1, 0, 0) {				
			@Override
			public boolean onUp(TouchEvent e, float x, float y) {
				
				//only show if you are on the current pit stops tab
				if (mC.getPitStops().equals(mC.getCurrentView())){
					if (mRM.getGameModel().getGameActivity().isPro()){
						mRS.showPopup(PopUp.PITSTOPS_PRO);
					}else{
						mRS.showPopup(PopUp.PITSTOPS_LITE);
					}
					return true;
				}
				return false;
			}
		};
		mHelp.setScale(0.5f);
		
		refresh();
		refreshAlphas();
	}

	@Override
	public void attach() {
		for (int i=0; i < mPitstopBox.length; i++){
			attachChild(mPitstopBox[i]);
		}
		attachChild(mStrategyButton);
		mRS.registerTouchArea(mStrategyButton.getTouchSprite());
		
		mRS.registerTouchArea(mHelp.getTouchSprite());
		attachChild(mHelp);
	}

	@Override
	public void detach() {
		for (int i=0; i < mPitstopBox.length; i++){
			detachChild(mPitstopBox[i]);
		}
		detachChild(mStrategyButton);
		mRS.unregisterTouchArea(mStrategyButton.getTouchSprite());
		
		mRS.unregisterTouchArea(mHelp.getTouchSprite());
		detachChild(mHelp);
	}

	@Override
	public void eachFrame() {
	}
	
	public RaceDriver getRaceDriver(){
		return mRaceDriver;
	}
	public RaceModel getRaceModel(){
		return mRM;
	}
	
	public void refresh(){
		for (int i=0; i < mPitstopBox.length; i++){
			mPitstopBox[i].refresh();

			// Box i is shown when strategy > i and hidden when i > strategy; the box whose index
			// equals the strategy keeps the visibility it had. With strategy 2, boxes 0 and 1
			// show, box 2 is left as is and box 3 hides. Each box refreshes its data before this
			// check and its UI after it.
			if (mRaceDriver.getStrategy()+1> i+1 && !mPitstopBox[i].isVisible()){
				mPitstopBox[i].setVisible(true);
			}else if (mRaceDriver.getStrategy()+1 <= i && mPitstopBox[i].isVisible()){
				mPitstopBox[i].setVisible(false);
			}
			mPitstopBox[i].refreshUI();
		}
	}
	
	public void refreshAlphas(){
		// The toggle is hidden in qualifying. Its onTouch also ignores any session that is not
		// RACE.
		if (mRM.getType() == SceneEnum.QUALIFYING){
			mStrategyButton.setVisible(false);
		}else{
			mStrategyButton.setVisible(true);
		}
	}
	public void refreshPitstops(){
		for (int i=0; i < mPitstopBox.length; i++){
			// Box 0 holds no pit stop; box i from 1 to 3 gets the driver's stop at index i-1.
			if (i == 0){
				mPitstopBox[i].setPitstop(null);
			}else{
				mPitstopBox[i].setPitstop(mRaceDriver.getPitsop(i-1));
			}
		}
		refresh();
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		
		
		// Shown, the view sits at x 160; hidden, it is also moved to x 1160.
		setPosition(visible?160:1160, 0);
		
		for (PitstopBox pb : mPitstopBox){
			// Every box gets the same visibility, so boxes beyond the strategy show until refresh
			// runs again.
			pb.setVisible(visible);
		}
		
		// Touch areas are registered only while the view is shown, so a hidden toggle or help
		// button cannot be tapped.
		if (visible){
			mRS.registerTouchArea(mHelp.getTouchSprite());
			mRS.registerTouchArea(mStrategyButton.getTouchSprite());
			mRS.refreshDriverBoxPitstops();
		}else{
			mRS.unregisterTouchArea(mHelp.getTouchSprite());
			mRS.unregisterTouchArea(mStrategyButton.getTouchSprite());
		}
	}
}
