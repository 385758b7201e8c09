/*
 * Models a sponsor with a level, a randomly rolled payout, and one or two objectives whose types
 * are drawn at random without repeats. reset rerolls the payout, keeping the previous one as the
 * old payout, and replaces the objectives. canSignSponsor and getProgress measure those objectives
 * against a team. Sponsors compare by payout, highest first, and are equal when their names match.
 */
package com.quavolia.racing.gamemodel;

import java.io.Serializable;
import java.util.Random;

public class Sponsor implements Serializable, Comparable<Sponsor>
{
	private static final long serialVersionUID = 0L;

	public class SponsorObjective implements Serializable
	{
		private static final long serialVersionUID = 0L;
		private int mNumber, mTeamNumber;
		private SponsorObjectiveType mType;
		private String mText, mTeamText;
		/**
		 * The owning sponsor, passed in explicitly; SponsorObjectiveType reads its level and
		 * checks it against the team's current sponsor.
		 */
		private Sponsor mS;

		public SponsorObjective(final Sponsor s, final GameModel gm, final SponsorObjectiveType type)
		{
			super();
			this.mS = s;
			this.mType = type;

			// Fills both description and target-number pairs: first the plain pair, then the team
			// pair, which is set from one level lower but never below 1.
			this.mType.setText(this.mS, this, gm, false);
			this.mType.setText(this.mS, this, gm, true);
		}

		public int getNumber()
		{
			return this.mNumber;
		}

		public int getProgress(final GameModel gm, final Team userTeam)
		{
			return this.mType.getProgress(this.mS, this, gm, userTeam);
		}

		public Sponsor getSponsor()
		{
			return this.mS;
		}

		public int getTeamNumber()
		{
			return this.mTeamNumber;
		}

		public String getTeamText()
		{
			return this.mTeamText;
		}

		public String getText()
		{
			return this.mText;
		}

		public SponsorObjectiveType getType()
		{
			return this.mType;
		}

		public boolean isComplete(final GameModel gm, final Team userTeam)
		{
			return getProgress(gm, userTeam) >= 100;
		}

		public void setNumber(final int number)
		{
			this.mNumber = number;
		}

		public void setTeamNumber(final int teamNumber)
		{
			this.mTeamNumber = teamNumber;
		}

		public void setTeamText(final String teamText)
		{
			mTeamText = teamText;
		}

		public void setText(final String text)
		{
			this.mText = text;
		}

		@Override
		public String toString()
		{
			return this.mText;
		}
	}

	private GameModel mGM;
	private int mPayout, mOldPayout;
	private int mLevel;
	private String mName;
	private SponsorObjective[] mSponsorObjectives;
	private Random mRandom;

	public Sponsor(final GameModel gm, final String name, final int level)
	{
		mGM = gm;
		mPayout = 0;
		mOldPayout = 0;
		mName = name;
		mLevel = level;
		mRandom = new Random();
		// Must run after mLevel, mGM and mRandom are set, since it reads all three. Because
		// mPayout is still 0, the first call also sets the old payout equal to the new one.
		reset();
	}

	public boolean SponsorObjectivesContainsType(final SponsorObjectiveType t)
	{
		boolean contains = false;
		for (final SponsorObjective so : mSponsorObjectives)
		{
			// Skips slots that reset has not filled yet, which are still null while objectives are
			// being generated.
			if (so == null) continue;

			if (so.getType() == t)
			{
				contains = true;
			}
		}
		return contains;
	}

	public boolean canSignSponsor(final Team team)
	{
		boolean complete = true;
		// A team that already has a next sponsor cannot sign; otherwise every objective must be at
		// 100 percent.
		if (team.getNextSponsor() != null)
		{
			complete = false;
		}
		else
		{
			for (final SponsorObjective o : mSponsorObjectives)
			{
				if (o == null) continue;

				if (!o.isComplete(mGM, team)) complete = false;
			}
		}
		return complete;
	}

	@Override
	public int compareTo(final Sponsor other)
	{
		return (getNewPayout() > other.getNewPayout()) ? -1 : ((getNewPayout() < other.getNewPayout()) ? 1 : 0);
	}

	@Override
	public boolean equals(final Object other) {
		final Sponsor otherSponsor = (other instanceof Sponsor) ? (Sponsor)other : null;
		return ((otherSponsor == null)) ? false : (getName().equals(otherSponsor.getName()));
    }

	@Override
	public int hashCode() {
		return getName().hashCode();
	}

	public int getLevel()
	{
		return mLevel;
	}

	public String getName()
	{
		return this.mName;
	}

	public int getNewPayout()
	{
		return this.mPayout;
	}

	public int getOldPayout()
	{
		return this.mOldPayout;
	}

	public int getProgress(final Team userTeam)
	{
		int totalProgress = 0;
		int totalObjectives = 0;
		for (final SponsorObjective o : mSponsorObjectives)
		{
			if (o == null) continue;

			totalObjectives++;
			totalProgress += o.getProgress(mGM, userTeam);
		}

		// Integer average of the objective percentages; 100 and 50 give 75.
		return totalProgress / totalObjectives;
	}

	public SponsorObjective[] getSponsorObjectives()
	{
		return this.mSponsorObjectives;
	}

	public void reset()
	{
		int numberOfGoals = 1;
		if(mLevel >= 5) numberOfGoals = 2;
		else if(mLevel >= 3) numberOfGoals = 2;

		// Random offset in [-1, 2). Level 3 with an offset of 0.5 gives round(3.5 × 1.75) =
		// round(6.125) = 6, plus 1, for a payout of 7.
		final float random = (mRandom.nextFloat() * 3) - 1;
		mOldPayout = mPayout;
		mPayout = Math.round((mLevel + random) * 1.75f) + 1;
		if(mOldPayout == 0) mOldPayout = mPayout;

		// Generate Sponsor Goals
		mSponsorObjectives = new SponsorObjective[numberOfGoals];
		for (int i = 0; i < mSponsorObjectives.length; i++)
		{
			SponsorObjectiveType type = null;
			// Redraws until the type is not among the objectives generated so far, so each
			// objective has a distinct type.
			do type = SponsorObjectiveType.values()[mRandom.nextInt(SponsorObjectiveType.values().length)];
			while (SponsorObjectivesContainsType(type));

			mSponsorObjectives[i] = new SponsorObjective(this, mGM, type);
		}
	}

	@Override
	public String toString()
	{
		String output;
		output = mName + " [" + mLevel + "]";
		for (final SponsorObjective obj : mSponsorObjectives)
			output += "\n \t" + obj;
		return output;
	}
}
