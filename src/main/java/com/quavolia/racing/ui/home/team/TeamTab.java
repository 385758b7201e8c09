/*
 * Builds a two-page team screen that switches between a negotiations page and a sponsors page with
 * a pair of buttons. Each page sits inside its own wrapper Entity, which starts parked at
 * Constants.TAB_X. Each button's onUp calls setCurrentTab. That call detaches the page on show,
 * sends it back to TAB_X, and attaches the chosen page at the origin. The constructor opens the
 * negotiations page, so one page is always current after construction.
 */
package com.quavolia.racing.ui.home.team;

import com.quavolia.core.ui.Tab;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.sponsors.SponsorsTab;
import com.quavolia.racing.ui.home.team.hire.NegotiationsTab;
import com.quavolia.racing.ui.menu.GameButton;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TeamTab extends Tab {

	private HomeScene 					mS;
	private GameActivity				mGA;
	private Entity						mNegTab;
	private Entity						mCurrentTab;
	private Entity						mSponsorTab;
	private GameButton					mNegButton;
	private GameButton					mSponsorButton;
	private NegotiationsTab				mNT;
	private SponsorsTab					mST;
	
	public TeamTab(final HomeScene pS, final GameActivity pGA) {
		super("Team Tab");
		mS = pS;
		mGA = pGA;
		
		mNegTab = new Entity();
		mNegTab.setPosition(Constants.TAB_X, 0);
		
		mSponsorTab = new Entity();
		mSponsorTab.setPosition(Constants.TAB_X, 0);
		
		mNT = new NegotiationsTab(pS, mGA);
		mNegTab.attachChild(mNT);
		
		mST = new SponsorsTab(pS, mGA);
		mSponsorTab.attachChild(mST);
		
		// The buffer manager is taken from the model's activity, not straight from pGA, and both
		// buttons share it.
		final VertexBufferObjectManager	lVBOM = pGA.getGameModel().getGameActivity().getVertexBufferObjectManager();
		
		mNegButton = new GameButton(860, 595, GameManager.getTexture(GameManager.NEG_BUTTON), lVBOM) {
			@Override
			public void onUp() {
				setCurrentTab(mNegTab, this);
			}
		};
		
		mSponsorButton = new GameButton(1010, 595, GameManager.getTexture(GameManager.SPONSORS), lVBOM) {
			@Override
			public void onUp() {
				setCurrentTab(mSponsorTab, this);
			}
		};
		
		mNegButton.setScale(0.35f);
		mSponsorButton.setScale(0.35f);
		
		pS.registerTouchArea(mNegButton);
		pS.registerTouchArea(mSponsorButton);
		
		attachChild(mNegButton);
		attachChild(mSponsorButton);
		
		// Both buttons get the same list, so each can see its sibling when it is selected.
		final ArrayList<GameButton> lButtons = new ArrayList<GameButton>();
		lButtons.add(mNegButton);
		lButtons.add(mSponsorButton);
		mNegButton.setButtons(lButtons);
		mSponsorButton.setButtons(lButtons);
		
		// Sets the starting page; before this, mCurrentTab is null and nothing has been attached.
		setCurrentTab(mNegTab, mNegButton);
	}

	public GameButton getNegotiationsButton() {
		return mNegButton;
	}
	
	public Entity getNegotiationsEntity() {
		return mNegTab;
	}

	public NegotiationsTab getNegotiationsTab() {
		return mNT;
	}
	
	public GameButton getSponsorsButton() {
		return mSponsorButton;
	}

	public Entity getSponsorsEntity() {
		return mSponsorTab;
	}

	public SponsorsTab getSponsorsTab() {
		return mST;
	}

	/**
	 * Choosing the page already shown does nothing, so a repeat tap neither reselects the button
	 * nor detaches and reattaches the page.
	 */
	public void setCurrentTab(final Entity pTab, final GameButton pButton) {
		
		if (!pTab.equals(mCurrentTab)) {
		
			pButton.setSelected(true);
			
			if (mCurrentTab != null) {
				// The outgoing page goes back to TAB_X, where both wrappers were placed at
				// construction.
				mCurrentTab.setPosition(Constants.TAB_X, 0);
				detachChild(mCurrentTab);
			}
			
			attachChild(pTab);
			mCurrentTab = pTab;
			mCurrentTab.setPosition(0, 0);
		}
	}
}
