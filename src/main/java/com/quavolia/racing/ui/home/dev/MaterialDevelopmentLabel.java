/*
 * Shows one upgradeable development as a bar whose fill is the coins put into the current level
 * out of that level's limit, with a counter on each side for negative and positive coins. The
 * label keeps a current value and coin count that it animates one coin per frame toward the
 * development's stored target, rolling over a level whenever the coins reach plus or minus the
 * limit. Each animated frame calls the owning tab's refresh, which refreshes this label again and
 * may start a short fade in the team colour with an UPGRADE! or DOWNGRADE! caption. The built-in
 * button spends team coins to fill the current level.
 */
package com.quavolia.racing.ui.home.dev;

import android.util.Log;

import com.quavolia.common.CenteredText;
import com.quavolia.common.RightAlignedText;
import com.quavolia.core.ui.MaterialLabel;
import com.quavolia.racing.gamemodel.Development;
import com.quavolia.racing.gamemodel.NextCarDevelopment;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class MaterialDevelopmentLabel extends MaterialLabel {
	private HomeScene mHS;
	private GameActivity mGA;
	private DevelopmentTab mTab;
	private Development mDev;
	private VertexBufferObjectManager mV;
	private Team mTeam;
	private MaterialUpgradeButton mUpgradeButton;

	private Text mDowngradeLabel;
	private RightAlignedText mUpgradeLabel;
	private CenteredText mUpgradeDowngradeText;
	
	/**
	 * Flash timeline in frames: counter 0 to 10 fades in, 11 to 30 holds, 31 to 40 fades out and
	 * 41 ends it.
	 */
	private static final int FADE_OUT_COUNTER = 40;
	private static final int FADE_IN_COUNTER = 10;
	private static final int FADE_COUNTER_WAIT = 20;

	/**
	 * Current fields are what the bar shows now; target fields are the development's stored value
	 * and coins, which eachFrame steps toward.
	 */
	protected int mTargetValue, mCurrentValue, mTargetCoins, mCurrentCoins;
	private int mDelay = 0;
	private int mCounter;
	private boolean mAnimate = true;
	private boolean mUpgradeAnimation;
	
	public MaterialDevelopmentLabel(String label, final Development dev, DevelopmentTab tab, HomeScene hs, final GameActivity ga){
		super(DEV_WIDTH, label, 200, ga.getVertexBufferObjectManager());
		mHS = hs;
		mGA = ga;
		mTab = tab;
		mDev = dev;
		
		mV = ga.getVertexBufferObjectManager();
		mTeam = ga.getGameModel().getUserTeam();
		getBarBack().setWidth(600);
		getBarBack().setAlpha(0.6f);
		// The bar starts at the centre of its 600 px back; refresh sizes it from half the back's
		// width.
		getBar().setPosition(getBarBack().getX() + getBarBack().getWidth() / 2, getBar().getY());
		mUpgradeButton = new MaterialUpgradeButton("                  ", 225, (int)(getHeight() - 20), mV){
			
			public boolean isEnabled(){
				// Enabled only when the development is available, the team can pay the whole rest
				// of the current level and the value is not already at its maximum.
				return mDev.isAvailable(ga.getGameModel()) && mTeam.getCoins() >= mDev.getLimit() - mDev.getCoins() && mDev.getValue() != mDev.getMaxValue();
			}

			public void onTouch() {
				if(isEnabled()){
					// isEnabled guarantees the team can pay the remainder, so the min is that
					// remainder: with limit 10, 4 coins in and 15 held, 6 coins are added.
					int coins = Math.min(mTeam.getCoins(), mDev.getLimit() - mDev.getCoins());
					mDev.setCoins(mTeam, mDev.getCoins() + coins);
					afterClick();
					mGA.logEvent("Buttons", label+" Upgrade", label+" Upgrade");
				} else if(mGA.getGameModel().isSeasonOver()){
					mHS.showPopup("Cannot Upgrade Car After Last Race", "The season is over, you cannot Upgrade your car anymore, spend all of your coins on next years car instead.");
					mGA.logEvent("Buttons", label+" Upgrade failed, season end", label+" Upgrade failed, season end");
				} else {
					mHS.showPopup("More Coins Needed", "You need to earn more coins before you can upgrade");
					mGA.logEvent("Buttons", label+" Upgrade failed, no coins", label+" Upgrade failed, no coins");
				}
			}
			
		};
		mUpgradeButton.setPosition(getWidth() - mUpgradeButton.getWidth() - 10, 10);
		this.attachChild(mUpgradeButton);
		mHS.registerTouchArea(mUpgradeButton);
		
		// The blank strings reserve room for the longest counter text set later.
		mDowngradeLabel = new Text(getX()+25, 104, GameManager.getFont(Fonts.TABLE_FONT), "        ", mV);
		mUpgradeLabel = new RightAlignedText(getX()+getWidth()-25, 104, GameManager.getFont(Fonts.TABLE_FONT), "        ", mV);
		this.attachChild(mDowngradeLabel);
		this.attachChild(mUpgradeLabel);
		mUpgradeDowngradeText = new CenteredText(0, 0, GameManager.getFont(Fonts.TABLE_FONT), "                ", mV);
		getBarBack().attachChild(mUpgradeDowngradeText);
		mUpgradeDowngradeText.setAlpha(0);
		
		// Current values start at the development's old value and coins and targets at its new
		// ones, so the first frames animate the change; refresh(false) skips the flash during
		// construction.
		refreshAllDevValues();
		
		refresh(false);
	}
	
	
	private void afterClick(){
		// Snapping current to the previous target before reading the new target ends any
		// unfinished animation, so only the newest purchase animates.
		mAnimate = true;
		changeCurrentDevValues();
		refreshTargetDevValues();
		mTab.refresh();
		mHS.refresh();
	}
	
	private void changeCurrentDevValues(){
		mCurrentValue = mTargetValue;
		mCurrentCoins = mTargetCoins;
	}
	
	private void refreshCurrentDevValues(){
		mCurrentValue = mDev.getOldValue();
		mCurrentCoins = mDev.getOldCoins();
	}
	
	private void refreshTargetDevValues(){
		mTargetValue = mDev.getValue();
		mTargetCoins = mDev.getCoins();
	}
	
	private void startAnimation(boolean upgrade){
		mUpgradeAnimation = true;
		mUpgradeDowngradeText.setText(upgrade ? "UPGRADE!" : "DOWNGRADE!");
		mUpgradeDowngradeText.setPosition(getBarBack().getWidth()/2, getBarBack().getHeight()/2-6);
		mCounter = 0;
	}
	
	public void eachFrame(){
		// Rising animations run at once, but falling ones wait until the tab reports every coin
		// box finished.
		if(mAnimate && (mTab.isBoxAnimationFinished() || mCurrentValue < mTargetValue || mCurrentCoins < mTargetCoins)){
			// Count down the frame delay before stepping the coins one at a time
			if(mDelay > 0){
				mDelay--;
			} else {
				// While levels differ, coins step toward the side the target lies on and
				// refreshLimits rolls the level over. Example: value 2 with 8 of 10 coins, heading
				// for value 3 with 2 coins, goes 9, 10 (rolls to value 3 with 0), 1, 2, then
				// stops.
				if(mCurrentValue != mTargetValue){
					if(mCurrentValue < mTargetValue){
						mCurrentCoins+=1;
						refreshLimits();
					} else if(mCurrentValue > mTargetValue){
						mCurrentCoins-=1;
						refreshLimits();
					}
				} else {
					if(mCurrentCoins != mTargetCoins){
						if(mCurrentCoins < mTargetCoins){
							mCurrentCoins+=1;
							refreshLimits();
						} else if(mCurrentCoins > mTargetCoins){
							mCurrentCoins-=1;
							refreshLimits();
						}
					} else {
						mAnimate = false;
					}
				}
				
				mDelay = 0;
			}
			
			// Refreshing the tab on each animated frame keeps the coin total and every label in
			// step with the bar.
			mTab.refresh();
		}
		
		if(mUpgradeAnimation){
			if(mCounter <= FADE_IN_COUNTER){
				// Float.valueOf forces float division; integer division would keep alpha at 0
				// until the counter reached 10.
				float alpha = mCounter/Float.valueOf(FADE_IN_COUNTER);
				
				Color teamColor = mGA.getGameModel().getUserTeam().getColor();
				// The label is tinted by the team colour scaled by alpha, so it fades from black
				// up to full colour.
				setColor(teamColor.getRed() * alpha, teamColor.getGreen() * alpha, teamColor.getBlue() * alpha);
				mUpgradeDowngradeText.setAlpha(alpha);
			} else if(mCounter > FADE_IN_COUNTER + FADE_COUNTER_WAIT){
				if(mCounter <= FADE_OUT_COUNTER){
					// Fade-out length reuses FADE_IN_COUNTER; 10 + 20 + 10 equals
					// FADE_OUT_COUNTER, so alpha reaches 0 on the last fade-out frame.
					float alpha = 1 - ((mCounter-FADE_IN_COUNTER-FADE_COUNTER_WAIT)/Float.valueOf(FADE_IN_COUNTER));
					
					Color teamColor = mGA.getGameModel().getUserTeam().getColor();
					setColor(teamColor.getRed() * alpha, teamColor.getGreen() * alpha, teamColor.getBlue() * alpha);
					mUpgradeDowngradeText.setAlpha(alpha);
				} else {
					mUpgradeAnimation = false;
				}
			}
			mCounter++;
		}
	}

	public int getCurrentCoins() {
		return mCurrentCoins;
	}
	
	public int getCurrentValue() {
		return mCurrentValue;
	}
	
	public Development getDev() {
		return mDev;
	}

	public int getTargetCoins() {
		return mTargetCoins;
	}

	public int getTargetValue() {
		return mTargetValue;
	}

	public MaterialUpgradeButton getUpgradeButton() {
		return mUpgradeButton;
	}
	
	public void refresh(){
		refresh(true);
	}
	
	public void refresh(boolean startUpgradeAnimation){
		// Only one side shows coins: with -3 coins and limit 10 the left reads 3/10 and the right
		// 0/10.
		mDowngradeLabel.setText(Math.min(mCurrentCoins, 0) * -1 + "/" + mDev.getLimit(getCurrentValue()));
		mUpgradeLabel.setText(Math.max(mCurrentCoins, 0) + "/" + mDev.getLimit(getCurrentValue()));
		
		// Zero coins take the red branch.
		if(mCurrentCoins > 0)
			getBar().setColor(0.8901961f, 0.84313726f, 0.3019608f, 0.75f);
		else 
			getBar().setColor(1f, 0, 0, 0.75f);
		// Example: 5 coins of limit 10 on the 600 px back gives 0.5 * 300 = 150 px; negative coins
		// give a negative width.
		getBar().setWidth((mCurrentCoins / Float.valueOf(mDev.getLimit(getCurrentValue()))) * (getBarBack().getWidth()/2));
		
		if(startUpgradeAnimation){
			// The flash starts only when the development's stored value, or its description for
			// next-car developments, differs from getValue(); an unparsable getValue() counts as
			// an upgrade.
			String dString, vString;
			if(getDev() instanceof NextCarDevelopment){
				dString = NextCarDevelopment.getDescription(getDev().getValue());
				try {
					vString = getValue();
				} catch(NumberFormatException e){
					vString = dString;
				}
			} else {
				dString = String.valueOf(getDev().getValue());
				vString = String.valueOf(getValue());
			}
			
			if(!vString.equals(dString)){
				boolean isUpgrade = false;
				try {
					int value = Integer.parseInt(getValue());
					// An upgrade when the shown current value is above the value getValue()
					// returns.
					isUpgrade = (mCurrentValue > value);
				} catch(NumberFormatException e){
					isUpgrade = true;
					Log.i("Don't animate", e.getMessage());
				}
				
				startAnimation(isUpgrade);
			}
		}
		getValueText().setText(""+mCurrentValue);
		
		mUpgradeButton.setEnabled(mUpgradeButton.isEnabled());
		mUpgradeButton.getLabelText().setText("UPGRADE");
		// The button's coin text is what remains to fill the level from the target coins.
		mUpgradeButton.setCoinTextValue(String.valueOf(mDev.getLimit() - mTargetCoins));
	}
	
	public void refreshAllDevValues(){
		refreshCurrentDevValues();
		refreshTargetDevValues();
	}
	
	/**
	 * Coins reaching +limit move up one level and coins reaching -limit move down one, both
	 * resetting coins to 0; at the maximum or minimum value the coins stay at the limit instead.
	 */
	protected void refreshLimits() {
		if(mCurrentCoins == mDev.getLimit(getCurrentValue()) && mCurrentValue != mDev.getMaxValue()){
			mCurrentCoins = 0;
			mCurrentValue++;
		} else if(mCurrentCoins == -mDev.getLimit(getCurrentValue()) && mCurrentValue != mDev.getMinValue()){
			mCurrentCoins = 0;
			mCurrentValue--;
		}
	}
}
