package com.quavolia.racing.gamemodel;

import java.io.Serializable;

/**
 * 
 * A DEVELOPMENT IS ANY ELEMENT A TEAM CAN PUT MONEY INTO 
 * 
 */

public abstract class Development implements IDevelopment, Serializable {

	private static final long serialVersionUID = 0L;

	private int mBackUpValue;
	private int mBackUpCoins;
	private int mOldValue;
	private int mOldCoins;
	private String mName;
	private int mCoins;
	private float mFactor;
	private Team mTeam;

	public Development (Team team, String name) {
		this(team, name, 1f);
	}

	public Development (Team team, String name, float factor) {
		mName = name;
		mCoins = 0;
		mFactor = factor; 
		mTeam = team;
		for (int i = 0; i < 21; i++) {
		}
	}
	
	public void backUp() {
		mBackUpValue = getValue();
		mBackUpCoins = getCoins();
	}
	
	public int getCoins() {
		return mCoins;
	}

	protected float getFactor() {
		return mFactor;
	}

	public int getLimit() {
		return getLimit(getValue());
	}

	/**
	 * FUNDING REQUIRED TO MOVE TO NEXT LEVEL OF DEVELOPMENT
	 */
	public int getLimit(float value) {
		// Each level costs more than the last. Value 0 needs 25 coins; value 8.8 needs 25 + (8.8 /
		// 4.4)^2 = 29, then scaled by the factor.
		double limit = 25 + Math.pow(value / 4.4f, 2.0); 
		return Math.round(getFactor() * (float) limit);
	}

	@Override
	public int getMaxValue() {
		return Integer.MAX_VALUE;
	}
	
	@Override
	public int getMinValue() {
		return 0;
	}
	
	public String getName() {
		return mName;
	}

	public int getOldCoins() {
		return mOldCoins;
	}
	
	public int getOldValue() {
		return mOldValue;
	}

	public boolean isAvailable(GameModel gm) {
		
		return !gm.isSeasonOver();
	}
	
	public boolean isChanged() {

		return mBackUpValue != getValue() || mBackUpCoins != mCoins;
	}

	public void raceReset() {

		mOldValue = getValue();
		mOldCoins = getCoins();

	}

	public void restoreBackUp() {
		// The value is restored before the coins so that setCoins measures its level limits
		// against the restored value. The cost of each level gained since the backup goes back
		// into the coins first (and a level lost takes its cost out), so that going through
		// setCoins returns to the team all it paid.
		for (int v = mBackUpValue; v < getValue(); v++) {
			mCoins += getLimit(v);
		}
		for (int v = getValue(); v < mBackUpValue; v++) {
			mCoins -= getLimit(v + 1);
		}
		setValue(mBackUpValue);
		setCoins(mTeam, mBackUpCoins);
	}

	public void seasonReset() {

		mCoins = 0;
		raceReset();

	}

	/**
	 * The team pays or receives the change in coins. Raising from 10 to 30 takes 20 from the team;
	 * lowering to -5 gives back 15.
	 */
	public void setCoins(Team team, int coins) {
		int oldCoins = mCoins;
		
		//receive (or give up) coins for teams coffin
		team.setCoins((team.getCoins() + (oldCoins - coins)));
		
		mCoins = coins;


		boolean bUp = false;

		//RAISED TO NEXT LEVEL
		while ((mCoins >= getLimit() || mCoins <= -getLimit()) && !bUp) {


			if (mCoins >= getLimit()) {
				if (getValue() == getMaxValue()) {
					bUp = true;
					mCoins = getLimit();

				} else {
					mCoins -= getLimit();
					setValue(getValue() + 1);
				}

			} else if (mCoins <= -getLimit()) {

				if (getValue() == getMinValue()) {
					bUp = true;
					mCoins = -getLimit();

				} else {
					mCoins += getLimit();
					setValue(getValue() - 1);
				}
			}  
		}

	}

}
