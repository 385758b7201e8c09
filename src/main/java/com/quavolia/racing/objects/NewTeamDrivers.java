package com.quavolia.racing.objects;

import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.Team;

/**
 * A team's current drivers (mOD1, mOD2) and its drivers for next season (mND1, mND2) with their
 * salaries and contract lengths.
 */
public class NewTeamDrivers {
	public Team mTeam;
	public Driver mOD1, mOD2;
	public Driver mND1, mND2;
	public int mD1salary, mD2salary;
	public int mD1contract, mD2contract;
}
