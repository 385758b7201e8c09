/*
 * Defines the kinds of sponsor objective. setText picks a target number and wording from the
 * sponsor's level, randomised for some types, and stores them on the objective as its plain or
 * team pair. getProgress turns the team's current state into a percentage of that number. It uses
 * the team pair and a level one lower when the sponsor is the team's current sponsor, so both
 * methods must give each level the same meaning.
 */
package com.quavolia.racing.gamemodel;

import com.quavolia.racing.objects.DriverNegoitation;
import com.quavolia.racing.util.NegotiationUtils;
import com.quavolia.racing.util.RacingUtils;

import java.io.Serializable;
import java.util.Random;
import java.util.Vector;

public enum SponsorObjectiveType implements Serializable
{
	RACES, QUALIFYING, TARGETS, CAR, DRIVERS, DEV, TEAM;

	private static final long serialVersionUID = 0L;

	public int getProgress(final Sponsor s, final Sponsor.SponsorObjective so, final GameModel gm, final Team userTeam)
	{
		int progress = 0;
		int objNumber = 0;
		int sponsorVal = 0;

		// Matches setText's team text, which uses the level minus one with a floor of 1; level 1
		// and level 2 both give 1.
		if (s.equals(userTeam.getCurrentSponsor()))
		{
			objNumber = so.getTeamNumber();
			sponsorVal = Math.max(s.getLevel() - 1, 1);
		}
		else
		{
			objNumber = so.getNumber();
			sponsorVal = s.getLevel();
		}

		switch (this)
		{
		case DEV:
			progress = Math.round(((float) userTeam.getNextCarDevelopment().getValue() / objNumber) * 100.0f);
			break;

		case CAR:
			// Average of the two ratios: a target of 10, speed 8 and cornering 12 give (0.8 + 1.2)
			// / 2 = 1.0, so 100.
			progress = Math.round((((((float) userTeam.getSpeed() / objNumber) + ((float) userTeam.getCornering() / objNumber))) / 2) * 100.0f);
			break;

		case RACES:
			// Levels 1 and 2 measure points and levels 3 to 5 measure wins; any other level leaves
			// progress at 0.
			switch (sponsorVal)
			{
			case 1:
			case 2:
				progress = Math.round(((float) userTeam.getPoints() / objNumber) * 100.0f);
				break;
			case 3:
			case 4:
			case 5:
				progress = Math.round(((float) userTeam.getWins() / objNumber) * 100.0f);
				break;
			}
			break;

		case QUALIFYING:
			switch (sponsorVal)
			{
			case 1:
			case 2:
			case 3:
				progress = 0;
				for (final Integer p : userTeam.getDriver(0).getCDS().getDriverSeasonRaces().keySet())
					if (userTeam.getDriver(0).getCDS().getDriverSeasonRaces().get(p).qualifyingPosition <= objNumber) progress = 100;
				for (final Integer p : userTeam.getDriver(1).getCDS().getDriverSeasonRaces().keySet())
					if (userTeam.getDriver(1).getCDS().getDriverSeasonRaces().get(p).qualifyingPosition <= objNumber) progress = 100;
				break;
			case 4:
			case 5:
				progress =	Math.round(((userTeam.getDriver(0).getCDS().getPoles() + userTeam.getDriver(1).getCDS().getPoles()) / (float) objNumber) * 100.0f);
				break;
			}
			break;

		case TARGETS:
			if(userTeam.getPosition() <= userTeam.getSeasonTarget()) progress = 100;
			else progress = 0;
			break;

		case DRIVERS:
			final Vector<DriverNegoitation> dNegs = NegotiationUtils.getDriverNeos(gm);

			final DriverNegoitation dn1 = NegotiationUtils.getDriverNeo(dNegs, userTeam.getDriver(0));
			final DriverNegoitation dn2 = NegotiationUtils.getDriverNeo(dNegs, userTeam.getDriver(1));
			// Each driver whose morale is happy or content adds half, so one of the two gives 50.
			if (dn1.getMorale() == DriverNegoitation.HAPPY || dn1.getMorale() == DriverNegoitation.CONTENT) progress += 50;
			if (dn2.getMorale() == DriverNegoitation.HAPPY || dn2.getMorale() == DriverNegoitation.CONTENT) progress += 50;

			break;

		case TEAM:
			if (userTeam.getPosition() <= objNumber) progress = 100;
			else progress = 0;
			break;
		}

		// clamp to the range 0..100
		progress = Math.min(progress,  100);
		progress = Math.max(progress,  0);

		return progress;
	}

	public void setText(final Sponsor s, final Sponsor.SponsorObjective so, final GameModel gm, final boolean teamText)
	{
		final Random random = new Random();
		String desc = "";
		int number = 0;
		// Level 3 gives 2 for the team text and 3 for the plain text.
		int sponsorVal = Math.max(s.getLevel() - ((teamText) ? 1 : 0),1);

		switch (this)
		{

		case DEV:
			switch (sponsorVal)
			{
			case 1:
				number = 1;
				break;
			case 2:
				number = 1;
				break;
			case 3:
				number = 2;
				break;
			case 4:
				number = 2;
				break;
			case 5:
				number = 3;
				break;
			}
			desc = "Research next years car to '" + NextCarDevelopment.getDescription(number) + "'";
			break;

		case CAR:
			// The offset runs from -2 to 2 inclusive, so level 3 asks for 11 to 15.
			final int rand2 = random.nextInt(5) - 2;
			switch (sponsorVal)
			{
			case 1:
				number = 7 + rand2;
				break;
			case 2:
				number = 10 + rand2;
				break;
			case 3:
				number = 13 + rand2;
				break;
			case 4:
				number = 15 + rand2;
				break;
			case 5:
				number = 18 + rand2;
				break;
			}
			desc = "Speed and Cornerning above " + number;
			break;

		case RACES:
			final int rand3 = random.nextInt(5) - 2;
			switch (sponsorVal)
			{
			case 1:
				number = 1;
				desc = "Score " + number + " point";
				break;
			case 2:
				// Twice the points for first place at race index 0 of the season set.
				number = RacingUtils.getPoints(gm.getSeasonSet(), 1, 0) * 2;
				desc = "Score " + number + " points";
				break;
			case 3:
				number = 1;
				desc = "Win " + number + " race";
				break;
			case 4:
				// With 20 races, 20/10 = 2 plus the offset gives 0 to 4, raised to at least 1.
				number = Math.max((gm.getRaces().length/10) + rand3, 1);
				desc = "Win " + number + " races";
				break;
			case 5:
				number = Math.max((gm.getRaces().length/5) + rand3, 1);
				desc = "Win " + number + " races";
				break;
			}
			break;

		case QUALIFYING:
			final int rand4 = random.nextInt(5) - 2;
			switch (sponsorVal)
			{
			case 1:
				number = 15;
				desc = "Qualify once in the top " + number;
				break;
			case 2:
				number = 10;
				desc = "Qualify once in the top " + number;
				break;
			case 3:
				number = 5;
				desc = "Qualify once in the top " + number;
				break;
			case 4:
				number = 1;
				desc = "Get " + number + " pole position";
				break;
			case 5:
				number = Math.max((gm.getRaces().length/5) + rand4, 1);
				desc = "Get " + number + " pole positions";
				break;
			}
			break;

		case TARGETS:
			desc = "Achieve your Constructors Target";
			break;

		case DRIVERS:
			desc = "Both drivers Happy or Content";
			break;

		case TEAM:
			// With 12 teams, levels 1 to 5 give 10, 8, 6, 4 and 2.
			switch (sponsorVal)
			{
			case 1:
				number = gm.getTeams().length - 2;
				break;
			case 2:
				number = (int) (gm.getTeams().length / 1.5f);
				break;
			case 3:
				number = gm.getTeams().length / 2;
				break;
			case 4:
				number = gm.getTeams().length / 3;
				break;
			case 5:
				number = 2;
				break;
			}
			desc = "Team placed " + RacingUtils.getPosText(number) + " or better";
			break;
		}
		if(teamText)
		{
			so.setTeamText(desc);
			so.setTeamNumber(number);
		}
		else
		{
			so.setText(desc);
			so.setNumber(number);
		}
	}
}
