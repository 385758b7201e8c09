/*
 * Holds one driver's state during contract talks: whether the driver and the driver's team are
 * satisfied, a morale level, and kicked and swapped flags set by the negotiation process. The
 * constructor decides satisfaction by comparing the driver's ability with the team's race speed
 * factor. Equality compares drivers only, so Vector lookups and removals match on the driver.
 */
package com.quavolia.racing.objects;

import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.util.TeamInterest;

import java.util.Vector;

public class DriverNegoitation {

    /**
     * Morale levels returned by getMorale; a higher value means a happier driver.
     */
    public static int HAPPY = 1;
    public static int CONTENT = 0;
    public static int UNHAPPY = -1;

    public Driver mD;
    public boolean mIsDriverHappy;
    public boolean mIsTeamHappy;
    public Vector<TeamInterest> mAllTeams;
    public Vector<TeamInterest> mDriverWantsTeams;
    private int mMorale;
    private boolean mSwapped;
    private boolean mKicked;

    public DriverNegoitation(Driver d) {
        mKicked = false;
        mD = d;

        mIsDriverHappy = true;
        mIsTeamHappy = true;

        mAllTeams = new Vector<TeamInterest>();
        mDriverWantsTeams = new Vector<TeamInterest>();

        mMorale = HAPPY;

        // The team is unhappy when its speed factor exceeds the driver's peak ability for it by at
        // least 1. In that case morale stays HAPPY and the driver's own happiness is not checked.
        if ((d.getTeam().getTeamRaceSpeedFactor(false) - d.getTeamPeakAbility(d
                .getTeam())) >= 1) {
            mIsTeamHappy = false;
        } else if (d.getAbility() > d.getTeam().getTeamRaceSpeedFactor(false)) { // driver more able than the team
            mMorale = CONTENT;

            float diff = d.getAbility()
                    - d.getTeam().getTeamRaceSpeedFactor(false);
            // Example: loyalty 12 gives round(2.4) = 2 points. Ability 8 against a factor of 5
            // gives a diff of 3, which beats 2, so the driver is UNHAPPY. If the team is in the
            // driver's relations the limit becomes 3, and the driver stays CONTENT.
            int loyaltyPoints = getLoyaltyPoints();
            if (diff > loyaltyPoints + (d.getTeamRels().contains(d.getTeam()) ? 1 : 0)) {
                // they are unhappy
                mIsDriverHappy = false;
                mMorale = UNHAPPY;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return ((DriverNegoitation) o).mD.equals(mD);
    }

    public int getLoyaltyPoints() {
        return Math.round(mD.getLoyalty() / 5f);
    }

    public int getMorale() {
        return mMorale;
    }

    /**
     * Returns the last matching entry in mDriverWantsTeams, or null when the team is not there.
     */
    public TeamInterest getTeamInterest(Team t) {
        TeamInterest ti = null;
        for (TeamInterest i : mDriverWantsTeams) {
            if (i.getTeam().equals(t)) {
                ti = i;
            }
        }
        return ti;
    }

    public boolean isDriverHappy() {
        return mIsDriverHappy;
    }

    public boolean isHappy() {
        return mIsDriverHappy && mIsTeamHappy;
    }

    public boolean isKicked() {
        return mKicked;
    }

    public boolean isSwapped() {
        return mSwapped;
    }

    public boolean isTeamHappy() {
        return mIsTeamHappy;
    }

    public void setKicked(boolean kicked) {
        mKicked = kicked;
    }

    public void setSwapped(boolean swapped) {
        mSwapped = swapped;
    }

    @Override
    public String toString() {
        return mD.getName();
    }
}
