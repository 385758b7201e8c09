/*
 * Pairs a team with a driver's interest score for it, as stored in negotiation records.
 */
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

	/**
	 * Ranks by standings and ignores the stored interest: more points first, then lower total
	 * positions, lower season target, then more wins. Returns 0 only when all four tie.
	 */
	@Override
	public int compareTo(TeamInterest other) {
	
		int result = 0;
				
		if (getTeam().getPoints() > other.getTeam().getPoints()){
			result = -1;
		} else if (getTeam().getPoints() < other.getTeam().getPoints()){
			result = 1;
		} else if (getTeam().getTotalPositions() < other.getTeam().getTotalPositions()){
			result = -1;
		} else if (getTeam().getTotalPositions() > other.getTeam().getTotalPositions()){
			result = 1;
		} else if (getTeam().getSeasonTarget() < other.getTeam().getSeasonTarget()){
			result = -1;
		} else if (getTeam().getSeasonTarget() > other.getTeam().getSeasonTarget()){
			result = 1;
		} else if (getTeam().getWins() > other.getTeam().getWins()){
			result = -1;
		} else if (getTeam().getWins() < other.getTeam().getWins()){
			result = 1;
		}
		
		return result;
	}
}
