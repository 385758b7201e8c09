/*
 * Builds the new-game screen. Two radio buttons switch between a team-picking overview and a
 * team-creation overview, and two selectors choose the starting season set and the season length.
 * Both overviews are built from the teams and season set that setSeasonSet prepares, and the
 * season selector re-runs setSeasonSet whenever its value changes. The hidden panel is parked 4000
 * units to the right rather than detached. register stores the save slot, and either overview's
 * onSelect sends that slot, the chosen team and the selector values to createNewGame.
 */
package com.quavolia.racing.ui.menu;

import com.quavolia.core.ui.MaterialRadioButton;
import com.quavolia.core.ui.Selector;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.home.overview.CreateTeamOverview;
import com.quavolia.racing.ui.home.overview.TeamOverview;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameData;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.TeamUtils;

import java.util.Arrays;
import java.util.Comparator;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GameCreateTab extends Entity {
	
	private GameActivity mGA;
	private MenuScene mS;
	private TeamOverview mSelectTeamOverview;
	private CreateTeamOverview mCreateTeamOverview;
	private MaterialRadioButton mSelectButton, mCreateButton, mCurrentSelected;
	private Selector mSeasonSelector, mSeasonLengthSelector;
	private IEntity mBack;
	private SeasonSet mSeasonSet;
	private Team[] mTeams;
	private int mCurrentSelectedSlot;
	
	public GameCreateTab(GameActivity ga, MenuScene s) {
		mGA = ga;
		mS = s;
		VertexBufferObjectManager vertexBufferObjectManager = mGA.getVertexBufferObjectManager();

		if(ga.getHQ()) {
			mBack = new Sprite(0, 0, GameManager.getTexture(GameManager.CREATE_BACKGROUND), vertexBufferObjectManager);
			attachChild(mBack);
		}
		// Must come before the overview constructors, which read mTeams and mSeasonSet; both
		// overview fields are still null here, so the hand-off at the end of setSeasonSet is
		// skipped.
		setSeasonSet(RaceModel.DEFAULT_SEASON);

		mSelectTeamOverview = new TeamOverview(0, mGA, mSeasonSet, mS, mTeams) {

			@Override
			public void onBack() {
				mS.showGameSlotTab();
			}

			@Override
			public void onSelect() {
				// The season length is parsed from the selector value's string form, and null is
				// passed where the creation path passes its custom team.
				mGA.createNewGame(0, mCurrentSelectedSlot, getCurrentTeamIndex(), (SeasonSet)mSeasonSelector.getValue(), new Integer(mSeasonLengthSelector.getValue().toString()), null, true, true);
			}
		};
		// Starts off-screen; the setSelected call made once both buttons exist moves it to x 0.
		mSelectTeamOverview.setPosition(4000, 240);
		attachChild(mSelectTeamOverview);

		mCreateTeamOverview = new CreateTeamOverview(mGA, mSeasonSet, mS, mTeams) {

			@Override
			public void onBack() {
				mS.showGameSlotTab();
			}

			@Override
			public void onSelect() {
				// Same call as the select path, except that it also hands over the team built in
				// the creation overview.
				mGA.createNewGame(0, mCurrentSelectedSlot, getCurrentTeamIndex(), (SeasonSet)mSeasonSelector.getValue(), new Integer(mSeasonLengthSelector.getValue().toString()), mCreateTeamOverview.getTeam(), true, true);
			}
		};
		mCreateTeamOverview.setPosition(0, 200);
		attachChild(mCreateTeamOverview);

		mSelectButton = new MaterialRadioButton("Select Team", 350, 125, 40, vertexBufferObjectManager) {

			@Override
			public void onTouch() {
				GameCreateTab.this.setSelected(this);
				// After the tab records its new choice, each button is checked only if it equals
				// that choice, so this one turns on and the other turns off.
				setSelected(GameCreateTab.this.getSelected().equals(this));
				mCreateButton.setSelected(GameCreateTab.this.getSelected().equals(mCreateButton));
			}
		};
		mSelectButton.setPosition(35, 30);
		mSelectButton.setSelected(true);
		mS.registerTouchArea(mSelectButton);
		attachChild(mSelectButton);

		mCreateButton = new MaterialRadioButton("Create Team", 350, 125, 40, vertexBufferObjectManager) {

			@Override
			public void onTouch() {
				GameCreateTab.this.setSelected(this);
				setSelected(GameCreateTab.this.getSelected().equals(this));
				mSelectButton.setSelected(GameCreateTab.this.getSelected().equals(mSelectButton));
			}
		};
		mCreateButton.setPosition(mSelectButton.getX()+mSelectButton.getWidth()+10, mSelectButton.getY());
		mS.registerTouchArea(mCreateButton);
		attachChild(mCreateButton);
		// mCurrentSelected is still null, so the first branch of setSelected runs: the create
		// overview moves from 0 to 4000 and the select overview from 4000 to 0, so the select
		// panel shows first.
		setSelected(mSelectButton);

		mSeasonSelector = new Selector(mGA, mS, "Set Start Season") {

			@Override
			public Object[] getValues() {
				return SeasonSet.values();
			}

			@Override
			public void onTouch() {
				GameCreateTab.this.setSeasonSet((SeasonSet)getValue());
				mSelectTeamOverview.setTeams(mTeams);
				mSelectTeamOverview.resetSelection();
				// Length choices come from the chosen season set, so the length selector is reset
				// after the season changes.
				mSeasonLengthSelector.reset();
			}
		};
		mSeasonSelector.setPosition(mCreateButton.getX()+mCreateButton.getWidth()+150+25, 30);
		attachChild(mSeasonSelector);

		mSeasonLengthSelector = new Selector(mGA, mS, "Set Season Length") {

			@Override
			public Object[] getValues() {
				return ((SeasonSet)mSeasonSelector.getValue()).getSeasonLengths();
			}

			@Override
			public String getSuffix() {
				return "Races";
			}
		};
		mSeasonLengthSelector.setPosition(mSeasonSelector.getX() + mSeasonSelector.getWidth() + 150, mSeasonSelector.getY());
		attachChild(mSeasonLengthSelector);
	}

	private MaterialRadioButton getSelected() {
		return mCurrentSelected;
	}

	private void setSelected(MaterialRadioButton button) {
		// Panels move only when the choice actually changes, so pressing the active button again
		// leaves them where they are and each panel stays either at its base x or 4000 to the
		// right.
		if(!button.equals(mCurrentSelected) && button.equals(mSelectButton)) {
			mCreateTeamOverview.setPosition(mCreateTeamOverview.getX()+4000,mCreateTeamOverview.getY());
			mSelectTeamOverview.setPosition(mSelectTeamOverview.getX()-4000,mSelectTeamOverview.getY());
		}
		else if(!button.equals(mCurrentSelected) && button.equals(mCreateButton)) {
			mSelectTeamOverview.setPosition(mSelectTeamOverview.getX()+4000,mSelectTeamOverview.getY());
			mCreateTeamOverview.setPosition(mCreateTeamOverview.getX()-4000,mCreateTeamOverview.getY());
		}
		mCurrentSelected = button;
	}
	
	public SeasonSet getSelectedSeasonSet() {
		return mSeasonSet;
	}

	public void register(int slot, boolean visible) {
		super.setVisible(visible);
		// This slot is the value both onSelect handlers pass to createNewGame.
		mCurrentSelectedSlot = slot;
		mSelectTeamOverview.setVisible(visible);
		mSeasonLengthSelector.setVisible(visible);
		mSeasonSelector.setVisible(visible);
	}
	
	public void register(boolean visible) {
		// Uses slot 1 as the default save slot.
		register(1, visible);
	}
	
	public void setSeasonSet(SeasonSet seasonSet) {
		Team[] teams = GameData.loadTeams(mGA, null, seasonSet);

		// Only drivers 0 and 1 of each team get the extra season and the recomputed salary.
		for(Team t : teams) {
			// Update the drivers contracts with one season
			t.getDriver(0).addDriverSeason(null);
			t.getDriver(1).addDriverSeason(null);

			// Update the driver salaries now they have a new contract
			t.getDriver(0).setSalary(TeamUtils.getSalary(t.getDriver(0), t.getDriver(0).getTeam(), t.getDriver(0).getDriverAgeModel().getCurrentAbility(), 0));
			t.getDriver(1).setSalary(TeamUtils.getSalary(t.getDriver(1), t.getDriver(1).getTeam(), t.getDriver(1).getDriverAgeModel().getCurrentAbility(), 0));
		}
		// Resort the teams
		Arrays.sort(teams, new Comparator<Team>() {

			@Override
			public int compare(Team lhs, Team rhs) {
				// Sorts by race speed factor, highest first: with lhs at 1.2 and rhs at 1.0 the
				// result is -1, so lhs comes first; equal factors return 0.
				int result = 0;
				if(rhs.getTeamAndDriverRaceSpeedFactor() < lhs.getTeamAndDriverRaceSpeedFactor())
					result = -1;
				else if(rhs.getTeamAndDriverRaceSpeedFactor() > lhs.getTeamAndDriverRaceSpeedFactor())
					result = 1;
				return result;
			}
		});
		// Runs on the array after sorting, so positions follow the fastest-first order.
		RacingUtils.refreshTeamPositions(teams);
		mTeams = teams;
		mSeasonSet = seasonSet;
		// These null checks cover the constructor's call, made before either overview exists;
		// later calls from the season selector reach both overviews.
		if(mCreateTeamOverview != null)
			mCreateTeamOverview.setSeasonSet(seasonSet);
		if(mSelectTeamOverview != null)
			mSelectTeamOverview.setSeasonSet(seasonSet);
	}
}
