/*
 * Catalogue of game events that change a team's coin balance, each with a display name, a
 * player-facing description and a coin amount. Amounts can be negative, as for a missed race
 * target. The display strings are built from the amount through CoinUtils.
 */
package com.quavolia.racing.objects;

import com.quavolia.racing.util.CoinUtils;

public enum CoinEvent {

    RACE_TARGET_EXCEEDED("Race Target Exceeded", "The targets set in your pre-race email were exceeded", 20),
    RACE_TARGET_MISSED("Race Target Missed", "The targets set in your pre-race email were not met", -20),
    RACE_PODIUM("Race Podium", "One of your drivers appeared on the podium", 3),
    RACE_WIN("Race Win", "One of your drivers won the race!", 5),
    RACE_ONE_TWO("One-Two Finish", "Your drivers placed 1st and 2nd in the race!", 10),
    /**
     * Constants declared with only a name and description, like this one, start at 0 coins through
     * the two-argument constructor. setCoins is the only way shown to give them another amount.
     */
    PRIZE_FUNDING("Last Season Prize Money", "You receive funding each race depending on your final position in the Constructors Championship the previous season.  See the Standings tab for details."),
    DRIVER_SALARIES("Driver Salaries", "Each race you pay your drivers salaries, see the Overview tab for more details."),
    SEASON_TARGET_MISSED("Season Target Missed", "You finished below your team Constructors Championship target position set in your pre-season emails.", 0),
    SEASON_TARGET_MET("Season Target Met", "You matched your team Constructors Championship target position set in your pre-season emails.", 100),
    SEASON_TARGET_EXCEEDED("Season Target Exceeded", "You finished above your team Constructors Championship target position set in your pre-season emails.", 200),
    SEASON_CONSTRUCTORS("1st Constructors Championship", "Your team won the Constructors Championship!", 30),
    SEASON_CONSTRUCTORS_RUNNER("2nd Constructors Championship", "Your team was runner up in the Constructors Championship!", 15),
    SEASON_DRIVERS("1st Drivers Championship", "One of your drivers won the Drivers Championship!", 30),
    SEASON_DRIVERS_RUNNER("2nd Drivers Championship", "One of your drivers was runner up in the Drivers Championship!", 15),
    SPONSOR("Sponsor Deal", "Your current sponsors pay you each race as part of your deal, sign another sponsor to be ready for next season!");
    /**
     * The amount and name are mutable per constant. Each enum constant is one shared instance, so
     * setCoins or setName changes the value every caller sees for the rest of the process.
     */
    private int mCoins;
    private String mName;
    private String mDescription;

    private CoinEvent(String name, String description) {
        this(name, description, 0);
    }

    private CoinEvent(String name, String description,
            int coins) {
        setName(name);
        mDescription = description;
        setCoins(coins);
    }

    public int getCoins() {
        return mCoins;
    }

    /**
     * Appends the event name to the formatted amount. For example, RACE_WIN gives the CoinUtils
     * text for 5 followed by " Coins - Race Win".
     */
    public String getCoinsExtendedString() {
        return getCoinsString() + " Coins - " + getName();
    }

    public String getCoinsString() {
        return CoinUtils.getCoinsString(getCoins());
    }

    public String getDescription() {
        return mDescription;
    }

    public String getName() {
        return mName;
    }

    /**
     * Takes any int with no range check, so negative values work as penalties. The change applies
     * to every user of this constant.
     */
    public void setCoins(int mCoins) {
        this.mCoins = mCoins;
    }

    public void setName(String mName) {
        this.mName = mName;
    }
}
