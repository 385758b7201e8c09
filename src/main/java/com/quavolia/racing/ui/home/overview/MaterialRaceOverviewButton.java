/*
 * Shows a double-width card titled Next Race with the game's current race name and that race's
 * nation flag beside it. A More Info button on the card makes the overview tab's race popup
 * visible. setRace can be called again to swap in another race.
 */
package com.quavolia.racing.ui.home.overview;

import com.quavolia.core.ui.MaterialLabel;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.util.GameManager;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MaterialRaceOverviewButton extends MaterialLabel {

	private Sprite mFlag;

	private VertexBufferObjectManager mV;
	private Scene mS;
	private OverviewTab mOT;
	private MaterialButton mButton;

	public MaterialRaceOverviewButton(OverviewTab ot,
			VertexBufferObjectManager v, GameModel game, Scene s) {
		super(DOUBLE_WIDTH, 175, "Next Race", "                   ", v);
		mV = v;
		mS = s;
		mOT = ot;

		setRace(game.getRace());

		mButton = new MaterialButton("More Info", v) {
			public void onTouch() {
				mOT.getRaceInfoPopup().setVisible(true);
			}

		};

		// The button is registered with the scene so its touch handling runs at all.
		mS.registerTouchArea(mButton);
		mButton.setPosition(20, 115);
		attachChild(mButton);
	}

	public void setRace(Race race) {
		setValue(race.getName());
		// The old flag is unregistered and detached before a new one is made, so repeated calls
		// leave a single flag. The new flag is 80 by 40, placed 20 right of the title text's end
		// and 5 below its y.
		if (mFlag != null) {
			mS.unregisterTouchArea(mFlag);
			detachChild(mFlag);
		}
		mFlag = new Sprite(
				getLabelText().getX() + getLabelText().getWidth() + 20,
				getLabelText().getY() + 5, 80, 40,
				GameManager.getTexture(race.getNation().getTexture()), mV);
		mS.registerTouchArea(mFlag);
		mFlag.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mFlag);

	}
}
