/*
 * Builds the garage tab: a helper paragraph on the first race, one sliding coin-event box per coin
 * event of the last finished race, a reset button, three development labels and a three-layer car
 * picture tinted in the team colour. eachFrame forwards the per-frame tick to every box and label,
 * and the labels call back into refresh while they animate. refresh works out the coin total to
 * display during animations: the team's coins, minus the coins of boxes still animating, plus what
 * each label has yet to show moving into or out of its bar. The reset button restores the team
 * backup and makes every label re-read its values.
 */
package com.quavolia.racing.ui.home.dev;

import android.graphics.Point;

import com.quavolia.core.ui.Tab;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.objects.CoinEvent;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.ui.home.CoinEventBox;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.overview.MaterialButton;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.CoinUtils;
import com.quavolia.racing.util.GameManager;

import java.util.ArrayList;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DevelopmentTab extends Tab {
	private HomeScene mS;
	private GameActivity mGA;
	private boolean mResetEnabled;
	/**
	 * Set by refresh(); labels read it through isBoxAnimationFinished to hold back their falling
	 * animations until every coin box has finished.
	 */
	private boolean mBoxAnimationFinished = false;
	
	private Team mTeam;
	
	private Text mCoins;
	private Text mHelperText;
	
	private ArrayList<CoinEventBox> mCoinEventBoxes;
	private MaterialButton mReset;
	
	private MaterialDevelopmentLabel mSpeed;
	private MaterialDevelopmentLabel mCornering;
	private MaterialNextCarDevelopmentLabel mNextCar;

	private Sprite devCarBack;
	private Sprite devCar;
	private Sprite devCarHighlights;
	
	public DevelopmentTab(HomeScene hs, GameActivity ga){
		super("Development Tab");
		
		mS = hs;
		mGA = ga;
		VertexBufferObjectManager vbo = ga.getGameModel().getGameActivity().getVertexBufferObjectManager();
		
		mTeam = ga.getGameModel().getUserTeam();
		// The blank string sizes the text's glyph capacity, since later setText calls cannot
		// exceed the length it was created with.
		mCoins = new Text(20, 50, GameManager.getFont(Fonts.WHITE40_BOLD), "                 ", vbo);
		mCoins.setScale(1);
		
		String helperText = "";
		// Helper text appears only before the first race of a season still in progress; otherwise
		// an empty string is normalized and shown.
		if(!ga.getGameModel().isSeasonOver() && ga.getGameModel().getRaceIndex() == 0){
			helperText = "You will be taken to the Garage after each race " +
			"to spend the Coins you have earnt in your previous race.\n\n" +
			"Balance between upgrading this years car and investing in next years." +
			"  You can earn Coin bonuses by finishing above your Season Target." +
			"  Check your emails for more details.";
		}
		helperText = GameActivity.getNormalizedText(GameManager.getFont(Fonts.WHITE40_BOLD), helperText, 500);
		mHelperText = new Text(100, 50, GameManager.getFont(Fonts.WHITE40_BOLD), helperText, vbo);
		
		this.attachChild(mHelperText);
		
		mCoinEventBoxes = new ArrayList<CoinEventBox>();
		// Picks the race whose coin events are shown: with raceIndex 3 mid-season that is
		// races[2], and once the season is over it is races[raceIndex] itself, so raceIndex 0 with
		// the season over still shows races[0]. With raceIndex 0 mid-season no boxes are made.
		int index = ga.getGameModel().getRaceIndex()-1;
		if(index >= 0 || ga.getGameModel().isSeasonOver()){
			Race previousRace = ga.getGameModel().getRaces()[ga.getGameModel().isSeasonOver() ? index + 1 : index];	
			ArrayList<CoinEvent> events = CoinUtils.getTeamCoinEvents(ga.getGameModel(), ga.getGameModel().getUserTeam(), previousRace);
			for(final CoinEvent e: events){
				// Boxes stack 110 px apart from y = 50; each starts 600 px left of its end x, and
				// the last argument grows by 40 per box (0, 40, 80 ...).
				Point p = new Point(100, mCoinEventBoxes.size()*110 + 50);
				CoinEventBox b = new CoinEventBox(this, mGA, e, p.x - 600, p.y, p.x, p.y, mCoinEventBoxes.size()*40){
					@Override
					public boolean onAreaTouched(TouchEvent event, float touchX,
							float touchY) {
						// Only the release opens the popup and consumes the touch; presses and
						// moves fall through.
						if(event.isActionUp()){
							mS.showPopup(e.getCoinsExtendedString(), e.getDescription());
							return true;
						}
						return false;
					}
					
				};
				// Without registration with the scene, onAreaTouched would never be called for the
				// box.
				mS.registerTouchArea(b);
				this.attachChild(b);

				mCoinEventBoxes.add(b);
			}
		}
		
		// The handler uses mSpeed, mCornering and mNextCar, which stay null until the constructor
		// reaches the lines further down, so it relies on touches coming after construction.
		mReset = new MaterialButton("Reset", 160, 100, vbo){

			@Override
			public void onTouch() {
				if(mResetEnabled){
					// After restoring the backup, each label re-reads its current and target
					// values from its development before redrawing; without that it would redraw
					// the values from before the reset.
					mTeam.restoreBackup();
					mSpeed.refreshAllDevValues();
					mCornering.refreshAllDevValues();
					mNextCar.refreshAllDevValues();
					mSpeed.refresh();
					mCornering.refresh();
					mNextCar.refresh();
					mS.getHomeMenu().refreshCoins(mTeam.getCoins());
					refreshResetButton();
					mS.getHomeMenu().refresh();
				}
			}
			
		};
		mReset.setPosition(1740, 50);
		this.attachChild(mReset);
		mS.registerTouchArea(mReset);
		
		mSpeed = new MaterialDevelopmentLabel("Car Speed", mTeam.getSpeedDevelopment(), this, mS, ga);
		mSpeed.setPosition(800, 300);
		
		mCornering = new MaterialDevelopmentLabel("Car Cornering", mTeam.getCorneringDevelopment(), this, mS, ga);
		mCornering.setPosition(mSpeed.getX(), 450);
		
		mNextCar = new MaterialNextCarDevelopmentLabel("Next Season Car Development", mTeam.getNextCarDevelopment(), this, mS, ga);
		mNextCar.setPosition(mSpeed.getX(), 600);
		
		 
		// The three layers share one position, 300 px above the speed label; attaching them before
		// the labels keeps the labels drawn on top, and only the middle layer carries the team
		// colour.
		devCarBack = new Sprite(mSpeed.getX(), mSpeed.getY()-300, GameManager.getTexture(GameManager.DEV_CAR_BACK), ga.getVertexBufferObjectManager());
		this.attachChild(devCarBack);

		devCar = new Sprite(mSpeed.getX(), mSpeed.getY()-300, GameManager.getTexture(GameManager.DEV_CAR), ga.getVertexBufferObjectManager());
		devCar.setColor(ga.getGameModel().getUserTeam().getColor());
		this.attachChild(devCar);

		devCarHighlights = new Sprite(mSpeed.getX(), mSpeed.getY()-300, GameManager.getTexture(GameManager.DEV_CAR_HIGHLIGHTS), ga.getVertexBufferObjectManager());
		this.attachChild(devCarHighlights);
		
		this.attachChild(mSpeed);
		this.attachChild(mCornering);
		this.attachChild(mNextCar);
	}
	
	/**
	 * Returns how many coins a label has yet to show moving, by summing the limit of each level it
	 * must still cross and adding the coin difference. Example: current value 2 with 3 coins,
	 * target value 4 with 1 coin, limit(2) = 10 and limit(3) = 12 gives 10 + 12 + (1 - 3) = 20.
	 * When the values are equal only the coin difference counts; when the target is lower the
	 * limits are subtracted.
	 */
	private int calculateOffset(MaterialDevelopmentLabel label){
		int positive = 1;
		if(label.getTargetValue() - label.getCurrentValue() <= 0){
			positive = -1;
		}
		int offset = 0;
		int step = 0;
		// The step moves one level per pass toward the target, so the loop ends after |target -
		// current| passes.
		while(label.getCurrentValue() + step != label.getTargetValue()){
			offset += label.getDev().getLimit(label.getCurrentValue() + step) * positive;
			step += positive;
		}
		offset += label.getTargetCoins() - label.getCurrentCoins();
		return offset;
	}
	
	public void eachFrame(){
		for(CoinEventBox box: mCoinEventBoxes){
			box.eachFrame();
		}
		mSpeed.eachFrame();
		mCornering.eachFrame();
		mNextCar.eachFrame();
	}
	
	public MaterialNextCarDevelopmentLabel getNextCarDevelopmentBox(){
		return mNextCar;
	}
	
	public boolean isBoxAnimationFinished(){
		return mBoxAnimationFinished;
	}
	
	public void refresh(){
		// Coins of boxes still animating are taken off, so the shown total climbs as each box
		// finishes; the label offsets then add back coins the bars have not yet shown being spent.
		int coins = mTeam.getCoins();
		boolean animating = false;
		for(CoinEventBox b: mCoinEventBoxes){
			if(!b.isFinishedAnimating()){
				animating = true;
				coins -= b.getCoinEvent().getCoins();
			}
		}
		mBoxAnimationFinished = !animating;
		coins += calculateOffset(mSpeed);
		coins += calculateOffset(mCornering);
		coins += calculateOffset(mNextCar);
		refresh(coins);
		
		refreshResetButton();
	}
	
	/**
	 * Calls the labels' no-argument refresh, which may start their upgrade flash, then shows the
	 * given total here and in the home menu.
	 */
	public void refresh(int coins){
		mSpeed.refresh();
		mCornering.refresh();
		mNextCar.refresh();
		mCoins.setText(coins+" Coins");
		mS.getHomeMenu().refreshCoins(coins);
		mS.getHomeMenu().refresh();
	}

	public void refreshResetButton() {
		// Reset is offered only when no sponsor deal was signed this turn and at least one of the
		// three developments has changed.
		setResetEnabled(!mS.getSponsorsTab().hasSignedThisTurn() && (mSpeed.getDev().isChanged() || mCornering.getDev().isChanged() || mNextCar.getDev().isChanged()));
	}
	
	public void setResetEnabled(boolean b){
		mResetEnabled = b;
		mReset.setEnabled(b);
	}
}
