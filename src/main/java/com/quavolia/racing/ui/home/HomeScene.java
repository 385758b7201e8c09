/*
 * Assembles the home screen. Unless the model needs an upgrade or downgrade, construction first
 * runs pre-race processing for driver negotiation, pre-race emails and sponsors. It then builds
 * the menu, six tabs and a driver detail panel. Only one tab is attached at a time: setCurrentTab
 * detaches the old one, parks it at TAB_X and attaches the chosen one at the origin. Each frame an
 * update handler drives the development tab's coin animations, and popups are built on the Android
 * UI thread, switching tab afterwards on the engine's update thread.
 */
package com.quavolia.racing.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quavolia.core.ui.IScene;
import com.quavolia.core.ui.LoadingBox;
import com.quavolia.core.ui.ScrollMessage;
import com.quavolia.core.ui.Tab;
import com.quavolia.racing.gamemodel.DecisionEmail;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.Email;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.home.bank.FinanceTab;
import com.quavolia.racing.ui.home.dev.DevelopmentTab;
import com.quavolia.racing.ui.home.email.EmailTab;
import com.quavolia.racing.ui.home.menu.HomeMenu;
import com.quavolia.racing.ui.home.overview.MoreInfo;
import com.quavolia.racing.ui.home.overview.OverviewTab;
import com.quavolia.racing.ui.home.sponsors.SponsorsTab;
import com.quavolia.racing.ui.home.stats.StandingsTab;
import com.quavolia.racing.ui.home.team.TeamTab;
import com.quavolia.racing.ui.home.team.hire.NegotiationsTab;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.SceneEnum;
import com.quavolia.racing.util.SponsorUtils;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HomeScene extends Scene implements IScene {
	/**
	 * Mode values for setMode, which forwards them to the overview tab and refreshes the menu.
	 */
	public static final int UPGRADE = 0;
	public static final int DOWNGRADE = 1;
	public static final int NORMAL = 2;
	private GameActivity mGA;

	private GameModel mGM;
	private int mMode;
	private Sprite mBack;
	private HomeMenu mMenu;
	private TeamTab mTeamTab;
	private OverviewTab mOverviewTab;
	private Tab mCurrentTab;
	private FinanceTab mFinanceTab;
	private DevelopmentTab mDevelopmentTab;
	private Tab[] mTabs;
	private MoreInfo mMoreInfo;
	private LoadingBox mLoading;

	public HomeScene(GameActivity ga) {

		// Touch areas are tested front to back, so entities attached later, such as the tab
		// reattached by setCurrentTab, get first chance at a touch.
		setOnAreaTouchTraversalFrontToBack();
		mGA = ga;
		mGM = ga.getGameModel();

		// Pre-race processing is skipped while an upgrade or downgrade is pending.
		if(!mGM.needsUpgrade() && !mGM.needsDowngrade()){
			mGM.tryNegotiatingDrivers(false);
			RacingUtils.sendPreRaceEmails(mGM);
			SponsorUtils.processSponsors(mGM, 0);
		}

		final VertexBufferObjectManager vertexBufferObjectManager = mGA.getVertexBufferObjectManager();
		this.setBackground(new Background(40f/255f, 40f/255, 40f/255f));

		// The background image is added only when getHQ is true; otherwise the flat dark grey
		// background shows.
		if(mGA.getHQ()){
			mBack = new Sprite(0, 0, GameManager.getTexture(GameManager.BACKGROUND), vertexBufferObjectManager);
			attachChild(mBack);
		}

		mMenu = new HomeMenu(this, mGA);
		mMenu.setPosition(0, 880);
		attachChild(mMenu);

		mTeamTab = new TeamTab(this, mGA);
		mOverviewTab = new OverviewTab(this, mGA);
		mFinanceTab = new FinanceTab(HomeScene.this, mGA);
		mDevelopmentTab = new DevelopmentTab(HomeScene.this, mGA);

		mMenu.refresh();
		// Indices must match the menu buttons, since setCurrentTab uses one index for both: 0
		// finance, 1 overview, 2 development, 3 team, 4 email, 5 standings.
		mTabs = new Tab[6];
		mTabs[0] = mFinanceTab;
		// Tabs are positioned and hidden but not attached here; setCurrentTab attaches them one at
		// a time.
		mTabs[0].setPosition(Constants.TAB_X, 0);
		mTabs[0].setVisible(false);
		mTabs[1] = mOverviewTab;
		mTabs[1].setPosition(Constants.TAB_X, 0);
		mTabs[1].setVisible(false);
		mTabs[2] = mDevelopmentTab;
		mTabs[2].setPosition(Constants.TAB_X, 0);
		mTabs[2].setVisible(false);
		mTabs[3] = mTeamTab;
		mTabs[3].setPosition(Constants.TAB_X, 0);
		mTabs[3].setVisible(false);
		mTabs[4] = new EmailTab(this, ga);
		mTabs[4].setPosition(Constants.TAB_X, 0);
		mTabs[4].setVisible(false);
		mTabs[5] = new StandingsTab(this, ga);
		mTabs[5].setPosition(Constants.TAB_X, 0);
		mTabs[5].setVisible(false);

		mMoreInfo = new MoreInfo(this, mGA);
		attachChild(mMoreInfo);
		mMoreInfo.setPosition(Constants.TAB_X, 0);
		mMoreInfo.setVisible(false);

		mDevelopmentTab.refresh();

		// The first race (index 0) opens on the overview tab, and later races open on the
		// development tab.
		setCurrentTab(mGM.getRaceIndex() == 0 ? 1 : 2);

		setMode(NORMAL);

		ScrollMessage scrollMessage = new ScrollMessage(mGA);
		attachChild(scrollMessage);
		scrollMessage.setStarted(true);

		mLoading = new LoadingBox(vertexBufferObjectManager);
		mLoading.setVisible(false);
		attachChild(mLoading);

		registerUpdateHandler(new IUpdateHandler(){
			private boolean mDone = false;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Drives the development tab's per-frame work, which CoinEventBox.eachFrame relies
				// on being called.
				mDevelopmentTab.eachFrame();
			}

			@Override
			public void reset() {
			}
		});
	}

	private ArrayList<DecisionEmail> getDecisionEmails() {
		ArrayList<DecisionEmail> result = new ArrayList<DecisionEmail>();
		for (Email email : mGM.getUserTeam().getEmails()) {
			if(email instanceof DecisionEmail){
				result.add((DecisionEmail) email);
			}
		}
		return result;
	}

	public DevelopmentTab getDevelopmentTab() {
		return mDevelopmentTab;
	}

	public HomeMenu getHomeMenu() {
		return mMenu;
	}

	public int getMode() {
		return mMode;
	}

	public NegotiationsTab getNegotiationsTab() {
		return mTeamTab.getNegotiationsTab();
	}

	public OverviewTab getOverviewTab() {
		return mOverviewTab;
	}

	public SponsorsTab getSponsorsTab() {
		return mTeamTab.getSponsorsTab();
	}

	public TeamTab getTeamTab() {
		return mTeamTab;
	}

	/**
	 * True when at least one decision email is not actioned; with no decision emails it returns
	 * false.
	 */
	public boolean hasUnactionedDecisionEmail() {
		boolean result = true;
		for (DecisionEmail decision : getDecisionEmails()) {
			if(!decision.isActioned()){
				result = false;
			}
		}
		return !result;
	}

	public void refresh() {
		// Passes the overview tab its own team again so it applies that team anew.
		mOverviewTab.setTeam(mOverviewTab.getTeam());
		getNegotiationsTab().refresh();
		mTeamTab.getSponsorsTab().getSponsorsItemList().refresh();
	}

	public void setCurrentTab(int index) {
		
		// An open driver detail panel is closed and parked at TAB_X, as at construction.
		if(mMoreInfo.isVisible()){
			mMoreInfo.setVisible(false);
			mMoreInfo.setPosition(Constants.TAB_X, 0);
		}
		// No bounds check here: index must be 0 to 5 for both the button array and mTabs.
		mMenu.getButtons()[index].setSelected(true);
		// Null only on the first call, made from the constructor.
		if(mCurrentTab != null){
			mCurrentTab.unRegisterTab();
			mCurrentTab.setPosition(Constants.TAB_X, 0);
			detachChild(mCurrentTab);
		}
		mCurrentTab = mTabs[index];
		mCurrentTab.setPosition(0, 0);
		mCurrentTab.registerTab();
		mCurrentTab.setVisible(true);
		attachChild(mCurrentTab);
		// Only the finance tab is re-initialised on each selection.
		if(mCurrentTab instanceof FinanceTab){
			((FinanceTab)mCurrentTab).init();
		}
		// Logs the tab's name on every selection, including reselecting the current tab.
		mGA.logScreen(mCurrentTab.getName());
	}

	public void setMode(int mode) {
		mMode = mode;
		// Needs mOverviewTab and mMenu already built, as they are when the constructor calls this.
		getOverviewTab().setMode(mMode);
		mMenu.refresh();
	}
	
	public void showLoading(){
		mLoading.setVisible(true);
	}

	public void showMoreInfo(Driver driver) {
		// The current tab stays attached and registered while parked; the next setCurrentTab hides
		// the panel again.
		mCurrentTab.setPosition(Constants.TAB_X, 0);
		mMoreInfo.setDriver(driver);
		mMoreInfo.setPosition(0, 0);
		mMoreInfo.setVisible(true);
	}
	
	public void showPopup(PopUp popup){
		showPopup(popup.title, popup.body, -1);
	}
	
	public void showPopup(PopUp popup, final int index){
		showPopup(popup.title, popup.body, index);
	}

	public void showPopup(String title, String text) {
		showPopup(title, text, -1);
	}
	
	/**
	 * An index of -1, used by the shorter overloads, means no tab change. The dialog is built on
	 * the UI thread, while setCurrentTab changes scene entities and so is posted back to the
	 * engine's update thread.
	 */
	public void showPopup(final String title, final String text, final int index) {
		mGA.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mGA);
				builder.setTitle(title).setMessage(text)
				.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(index >= 0){
							mGA.runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									setCurrentTab(index);
								}
							});
						}
					}
				})
				.show();
			}
		});
	}

	public void startRace() {
		// Hands over to the qualifying scene through the activity.
		mGA.setScene(SceneEnum.QUALIFYING);
	}
}
