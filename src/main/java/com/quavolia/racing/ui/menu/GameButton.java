/*
 * Draws a two-frame button with an icon sprite on top and can join a group in which selecting one
 * member clears the others. Pressing shows frame 1; releasing calls the onUp hook, marks the
 * button selected and returns to frame 0. Selection shows only through the icon's alpha: full when
 * selected, half otherwise. Grouping takes effect only after setButtons hands over the shared
 * list.
 */
package com.quavolia.racing.ui.menu;

import com.quavolia.racing.util.GameManager;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GameButton extends AnimatedSprite {

	private Sprite mIcon;
	private boolean mSelected;
	private ArrayList<GameButton> mButtons;
	private int mIndex;

	public GameButton(int x, int y, TextureRegion t, VertexBufferObjectManager vertexBufferObjectManager) {
		this(x, y, t, vertexBufferObjectManager, 0);
	}
	public GameButton(int x, int y, TextureRegion t, VertexBufferObjectManager vertexBufferObjectManager, int index) {
		super(x, y, GameManager.getTiledTexture(GameManager.GAME_BUTTON), vertexBufferObjectManager);
		mIndex = index;

		mIcon = new Sprite(0, 0, t, vertexBufferObjectManager);
		mIcon.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Scaling from the top-left corner keeps the doubled icon anchored at the button's origin.
		mIcon.setScaleCenter(0, 0);
		mIcon.setScale(2f);
		attachChild(mIcon);

		// No group list exists yet, so this only makes the icon fully opaque.
		setSelected(true);
	}

	public Sprite getIcon() {
		return mIcon;
	}

	public int getIndex() {
		return mIndex;
	}

	public boolean getSelected() {
		return mSelected;
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, float localX, float localY) {
		boolean handled = true;
		if (touchEvent.isActionUp()) {
			onUp();
			setSelected(true);
			setCurrentTileIndex(0);
		}
		else if (touchEvent.isActionDown()) {
			setCurrentTileIndex(1);
		}
		else {
			handled = false;
		}
		return handled;
	}

	public void onUp() {

	}

	public void setButtons(ArrayList<GameButton> list) {
		mButtons = list;
		// Joining a group starts this button dimmed and unselected.
		setSelected(false);
	}

	public void setSelected(boolean selected) {
		if(mButtons != null) {
			for(GameButton b : mButtons) {
				// Other members are cleared before this button's own flag is stored, whether it is
				// being set to true or to false.
				if(!b.equals(this) && b.getSelected())
					b.setSelected(false);
			}
		}
		mSelected = selected;
		mIcon.setAlpha(selected ? 1 : 0.5f);
	}
}
