/*
 * Builds the standings screen as four sub-tabs (top drivers, history, championships, season
 * matrix), each an Entity holding one table, with four buttons that switch between them.
 * setCurrentTab swaps which sub-tab is attached and shown at the origin, and shows a season
 * selector only for the championship and matrix tabs. When a year is picked in the selector, it is
 * turned back into a zero-based season index and passed to the matrix and both championship
 * tables. The championships tab is shown first.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.core.ui.Selector;
import com.quavolia.core.ui.Tab;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.menu.GameButton;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.Constants;
import com.quavolia.racing.util.GameManager;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class StandingsTab extends Tab
{
	
	/**
	 * Each sub-tab is created at Constants.TAB_X and only moved to 0,0 while it is the current
	 * one.
	 */
	private Entity historyTab;
	private Entity topDriversTab;
	private Entity champsTab;
	private Entity seasonTab;
	private Entity currentTab;
	private GameButton topDriversButton;
	private GameButton historyButton;
	private GameButton champsButton;
	private GameButton seasonButton;
	private TopDriversChampionship topDriversChampionship;
	private DriversChampionship driversChampionship;
	private ConstructorsChampionship constructorsChampionship;
	private SeasonMatrix seasonMatrix;
	private GameActivity gameActivity;
	private HomeScene homeScene;
	private Selector<Integer> seasonSelector;
	private HistoryChampionship historyChampionship;

	public StandingsTab(HomeScene homeScene, GameActivity gameActivity)
	{
		super("Standings Tab");
		this.homeScene = homeScene;
		this.gameActivity = gameActivity;
		
		this.historyTab = new Entity();
		this.historyTab.setPosition(Constants.TAB_X, 0);
		this.topDriversTab = new Entity();
		this.topDriversTab.setPosition(Constants.TAB_X, 0);
		this.champsTab = new Entity();
		this.champsTab.setPosition(Constants.TAB_X, 0);
		this.seasonTab = new Entity();
		this.seasonTab.setPosition(Constants.TAB_X, 0);
		
		this.topDriversChampionship = new TopDriversChampionship(homeScene, gameActivity.getGameModel());
		this.topDriversChampionship.setPosition(40, 160);
		this.topDriversTab.attachChild(this.topDriversChampionship);
		
		this.historyChampionship = new HistoryChampionship(homeScene, gameActivity.getGameModel());
		this.historyChampionship.setPosition(40, 160);
		this.historyTab.attachChild(this.historyChampionship);
		
		this.driversChampionship = new DriversChampionship(homeScene, gameActivity.getGameModel());
		this.driversChampionship.setPosition(30, 160);
		this.champsTab.attachChild(this.driversChampionship);
		
		this.constructorsChampionship = new ConstructorsChampionship(homeScene, gameActivity.getGameModel());
		// Constructors table sits beside the drivers table on the same championships sub-tab.
		this.constructorsChampionship.setPosition(950, 160);
		this.champsTab.attachChild(this.constructorsChampionship);
		
		this.seasonMatrix = new SeasonMatrix(homeScene, gameActivity.getGameModel());
		this.seasonMatrix.setPosition(40, 160);
		this.seasonTab.attachChild(this.seasonMatrix);
		
		VertexBufferObjectManager vertexBufferObjectManager = gameActivity.getGameModel().getGameActivity().getVertexBufferObjectManager();
		
		this.topDriversButton = new GameButton(1040, 595, GameManager.getTexture(GameManager.ALL_TIME), vertexBufferObjectManager)
		{
			public void onUp() 
			{
				setCurrentTab(topDriversTab, this);
			}
		};
		
		this.historyButton = new GameButton(1190, 595, GameManager.getTexture(GameManager.HISTORY_BUTTON), vertexBufferObjectManager)
		{
			public void onUp() 
			{
				setCurrentTab(historyTab, this);
			}
		};
		
		this.champsButton = new GameButton(1340, 595, GameManager.getTexture(GameManager.CHAMPS_BUTTON), vertexBufferObjectManager)
		{
			public void onUp() 
			{
				setCurrentTab(champsTab, this);
			}
		};
		
		this.seasonButton = new GameButton(1490, 595, GameManager.getTexture(GameManager.MATRIX_BUTTON), vertexBufferObjectManager)
		{
			public void onUp() 
			{
				setCurrentTab(seasonTab, this);
			}
		};
		
		// The button coordinates above are chosen for this 0.35 scale.
		this.topDriversButton.setScale(0.35f);
		this.historyButton.setScale(0.35f);
		this.champsButton.setScale(0.35f);
		this.seasonButton.setScale(0.35f);
		
		// Buttons are registered on the home scene directly, so they take touches independently of
		// which sub-tab is attached.
		homeScene.registerTouchArea(this.topDriversButton);
		homeScene.registerTouchArea(this.historyButton);
		homeScene.registerTouchArea(this.champsButton);
		homeScene.registerTouchArea(this.seasonButton);
		
		this.attachChild(this.topDriversButton);
		this.attachChild(this.historyButton);
		this.attachChild(this.champsButton);
		this.attachChild(this.seasonButton);
		
		// Every button gets the same list of all four buttons.
		ArrayList<GameButton> buttons = new ArrayList<GameButton>();
		buttons.add(this.topDriversButton);
		buttons.add(this.historyButton);
		buttons.add(this.champsButton);
		buttons.add(this.seasonButton);
		this.topDriversButton.setButtons(buttons);
		this.historyButton.setButtons(buttons);
		this.champsButton.setButtons(buttons);
		this.seasonButton.setButtons(buttons);
		
		this.seasonSelector = new Selector<Integer>(gameActivity, homeScene, "Select Season")
		{
			@Override
			public Integer[] getValues() 
			{
				// One entry per season played so far, labelled by calendar year: base year Y gives
				// Y, Y+1, and so on up to the current season count.
				Integer[] vals = new Integer[gameActivity.getGameModel().getSeason()];
				for ( int i = 0 ; i < vals.length ; i++ )
				{
					vals[i] = gameActivity.getGameModel().getSeasonSet().getYear() + i;
				}
				return vals;
			}

			@Override
			public void onTouch() 
			{
				// Converts the chosen year back to a zero-based season index; with base year Y,
				// picking Y+2 gives season 2.
				Integer season = this.getValue() - gameActivity.getGameModel().getSeasonSet().getYear();
				// Only these three tables take a season; the top drivers and history tables are
				// never updated here.
				seasonMatrix.setSeason(season);
				driversChampionship.setSeason(season);
				constructorsChampionship.setSeason(season);
			}
		};
		this.seasonSelector.setVisible(true);
		this.seasonSelector.setPosition(600, 730);
		this.attachChild(this.seasonSelector);
		
		// Opens on the championships sub-tab, which also sets the selector's visibility for that
		// tab.
		setCurrentTab(champsTab, this.champsButton);
	}

	/**
	 * Marks the source button selected, moves the old sub-tab back to TAB_X and detaches it, then
	 * attaches the new one at 0,0; currentTab is null only on the first call.
	 */
	protected void setCurrentTab(Entity tab, GameButton source) 
	{
		source.setSelected(true);
		if ( this.currentTab != null )
		{
			this.currentTab.setPosition(Constants.TAB_X, 0);
			this.detachChild(this.currentTab);
		}
		// The season choice is hidden for history and all-time tabs because their tables ignore
		// it.
		this.seasonSelector.setVisible(tab.equals(historyTab) || tab.equals(topDriversTab) ? false : true);
		this.attachChild(tab);
		this.currentTab = tab;
		this.currentTab.setPosition(0, 0);
	}

}
