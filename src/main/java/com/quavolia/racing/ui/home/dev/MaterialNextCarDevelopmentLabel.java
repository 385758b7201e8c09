package com.quavolia.racing.ui.home.dev;

import com.quavolia.racing.gamemodel.NextCarDevelopment;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.race.GameActivity;

/**
 * Next season's car development: the value shows the level's description ("None" to
 * "Exceptional") instead of a number.
 */
public class MaterialNextCarDevelopmentLabel extends MaterialDevelopmentLabel {

	public MaterialNextCarDevelopmentLabel(String label, NextCarDevelopment dev, DevelopmentTab tab, HomeScene hs, GameActivity ga) {
		super(label, dev, tab, hs, ga);
	}

	@Override
	public void refresh(boolean startUpgradeAnimation) {
		super.refresh(startUpgradeAnimation);
		// The base compares this description with the model's, so the flash starts only when the
		// shown level changes.
		getValueText().setText(NextCarDevelopment.getDescription(mCurrentValue));
	}
}
