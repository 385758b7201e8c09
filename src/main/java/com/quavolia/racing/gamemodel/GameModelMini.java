/*
 * Takes a snapshot of a GameModel at construction: the points, position, season, race and race
 * count are copied as ints. The user team is kept as a reference.
 */
package com.quavolia.racing.gamemodel;

import java.io.Serializable;

/**
 * 
 * Holds a smaller summary of a GameModel: the user's team, points, position, season and race.
 *
 */
public class GameModelMini implements Serializable {
	private static final long serialVersionUID = 0L;
	private int mPos;
	private int mRace;
	private int mTotalRaces;
	private int mSeason;
	private Team mTeam;
	private int mPoints;
	public GameModelMini( GameModel gameModel ) {
		mTeam = gameModel.getUserTeam();
		mPoints = mTeam.getPoints();
		mPos = mTeam.getPosition();
		mSeason = gameModel.getSeason();
		// Stored one-based: race index 0 is saved as race 1.
		mRace = gameModel.getRaceIndex() + 1;
		mTotalRaces = gameModel.getRaces().length;
	}
	public int getPoints() {
		return mPoints;
	}
	public int getPosition() {
		return mPos;
	}
	public int getRace() {
		return mRace;
	}
	public int getSeason() {
		return mSeason;
	}
	public Team getTeam() {
		return mTeam;
	}
	public int getTotalRaces() {
		return mTotalRaces;
	}
}
