/*
 * Groups the two driver seasons of one team in one season, so team totals can be summed and teams
 * ranked. Points, wins and finishing positions are sums over both driver entries, and the season
 * target comes from the team for the stored season. compareTo orders leaders first, so an
 * ascending sort of TeamSeason objects puts the top team at index 0.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.racing.gamemodel.DriverSeason;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;

public class TeamSeason implements Comparable<TeamSeason>
{
	
	private Team team;
	private DriverSeason driverSeason1;
	private DriverSeason driverSeason2;
	private int season;
	private GameModel gameModel;

	public TeamSeason(Team team, GameModel gameModel, int season) 
	{
		this.gameModel = gameModel;
		this.team = team;
		this.season = season;
	}

	/**
	 * Fills the first slot, then the second; a third call replaces the second entry. The point,
	 * wins and position getters read both slots, so both must be filled before those are used.
	 */
	public void addDriverSeason(DriverSeason seasonEntry) 
	{
		if ( this.driverSeason1 == null )
		{
			this.driverSeason1 = seasonEntry;
		}
		else
		{
			this.driverSeason2 = seasonEntry;
		}
	}

	/**
	 * Ranks by more points, then lower summed positions, then lower season target, then more wins,
	 * and returns 0 if all four tie. Example: two teams on 40 points with position sums 9 and 12
	 * give -1 for the team with 9.
	 */
	@Override
	public int compareTo(TeamSeason other) 
	{
		int comp = 0;
		
		if ( this.getPoints() > other.getPoints() )
		{
			comp = -1;
		}
		else if ( this.getPoints() < other.getPoints() )
		{
			comp = 1;
		}
		else if ( this.getTotalPositions() < other.getTotalPositions() )
		{
			comp = -1;
		}
		else if ( this.getTotalPositions() > other.getTotalPositions() )
		{
			comp = 1;
		}
		else if ( this.getSeasonTarget() < other.getSeasonTarget() )
		{
			comp = -1;
		}
		else if ( this.getSeasonTarget() > other.getSeasonTarget() )
		{
			comp = 1;
		}
		else if ( this.getWins() > other.getWins() )
		{
			comp = -1;
		}
		else if ( this.getWins() < other.getWins() )
		{
			comp = 1;
		}
		
		return comp;
	}
	
	public DriverSeason getDriverSeason1() 
	{
		return driverSeason1;
	}
	
	public DriverSeason getDriverSeason2() 
	{
		return driverSeason2;
	}
	
	public int getPoints()
	{
		return driverSeason1.getPoints() + driverSeason2.getPoints();
	}
	
	/**
	 * Reads only the first driver's race count.
	 */
	public int getPositionsLength()
	{
		return driverSeason1.getTotalRaces();
	}

	public int getSeasonTarget() 
	{
		return this.team.getSeasonTarget(this.season);
	}
	
	public Team getTeam()
	{
		return this.team;
	}

	public int getTotalPositions()
	{
		return driverSeason1.getTotalPositions() + driverSeason2.getTotalPositions();
	}
	
	public int getWins()
	{
		return driverSeason1.getWins() + driverSeason2.getWins();
	}

}
