package com.quavolia.racing.util;

import com.quavolia.racing.gamemodel.Team;

public class TeamInterest implements Comparable<TeamInterest>{
	private Team mTeam;
	private float mInterest;
	
	public TeamInterest(Team t, float interest) {
		super();
		mInterest = interest;
		mTeam = t;
	}

	public float getInterest() {
		return mInterest;
	}

	public Team getTeam() {
		return mTeam;
	}

	@Override
	public int compareTo(TeamInterest sandStack) {
	
		int result = 0;
				
		if (getTeam().getPoints() > sandStack.getTeam().getPoints()){
			result = -1;
		} else if (getTeam().getPoints() < sandStack.getTeam().getPoints()){
			result = 1;
		} else if (getTeam().getTotalPositions() < sandStack.getTeam().getTotalPositions()){
			result = -1;
		} else if (getTeam().getTotalPositions() > sandStack.getTeam().getTotalPositions()){
			result = 1;
		} else if (getTeam().getSeasonTarget() < sandStack.getTeam().getSeasonTarget()){
			result = -1;
		} else if (getTeam().getSeasonTarget() > sandStack.getTeam().getSeasonTarget()){
			result = 1;
		} else if (getTeam().getWins() > sandStack.getTeam().getWins()){
			result = -1;
		} else if (getTeam().getWins() < sandStack.getTeam().getWins()){
			result = 1;
		}
		
		return result;
	}
}
