/*
 * Builds a new team with two new drivers, each given its own age model, and shows it in a team
 * overview of type 2. getTeam hands back that same team, so the caller can keep the edited result.
 */
package com.quavolia.racing.ui.home.overview;

import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverAgeModel;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.ui.race.GameActivity;

import org.andengine.entity.scene.Scene;

public class CreateTeamOverview extends TeamOverview {

	private Team mTeam = new Team();

	public CreateTeamOverview(GameActivity ga, SeasonSet ss, Scene s,
			Team[] teams) {
		super(2, ga, ss, s, teams);
		Driver one = new Driver(ga.getGameModel(), new DriverAgeModel());
		one.setTeam(mTeam);

		Driver two = new Driver(ga.getGameModel(), new DriverAgeModel());
		two.setTeam(mTeam);
		// Each driver is linked to the team and then placed at slot 0 or 1, so the team holds both
		// drivers before it is displayed.
		mTeam.setDriverIndex(one, 0);
		mTeam.setDriverIndex(two, 1);
		// setCurrentTeam stores the new team, and setTeam then shows whatever getCurrentTeam
		// returns, which is that team.
		setCurrentTeam(mTeam);
		setTeam(getCurrentTeam());
	}

	public Team getTeam() {
		return mTeam;
	}

	@Override
	public void setTeam(Team team) {
		super.setTeam(team);
	}

}
