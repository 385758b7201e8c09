/*
 * Each constant pairs a dialog title with its body text, and MenuScene.showPopup reads just these
 * two fields into an Okay dialog; its overloads that take a height or width ignore them. Titles
 * repeat across constants, so the constant, not its title, tells one text from another.
 */
package com.quavolia.racing.util;

/**
 * Help texts shown in an Okay dialog when a "?" or an info label is touched.
 */
public enum PopUp {
	WEATHER("Weather",
			"Weather can change during a session. In the wet, cars are slower, spins are more likely and a driver's peak ability counts for more than the car. Drivers with the Wet Weather trait cope best with rain."),
	/**
	 * The "out of 20" texts describe stats that RacingUtils.cleanStat clamps to the range
	 * 0..Driver.MAX_STAT.
	 */
	SPEED("Speed",
			"How fast your car is on the straights, out of 20. Speed counts most at tracks with long straights."),
	CORNERING("Cornering",
			"How well your car handles the corners, out of 20. Cornering counts most at tight, twisty tracks."),
	AGE("Age",
			"Drivers improve early in their career, hold their best form through their peak years and decline after them. A driver's ability is unknown until he is older than 18. An age in red means the driver retires at the end of this season."),
	ABILITY("Ability",
			"How good the driver is, out of 20. Ability changes from race to race as the driver gets older, and together with the car it decides how fast he is."),
	LOYALTY("Loyalty",
			"Loyalty out of 20. A loyal driver puts up with a slower car before he becomes unhappy, is keener to stay with his team and signs for longer."),
	RELATIONSHIPS("Favourite Teams",
			"Drivers form long lasting relationships with teams. A driver is more interested in joining a favourite team and puts up with a slower car there. Form relationships with drivers to help retain them!"),
	HAPPY("Happy",
			"This driver is happy with his team."),
	CONTENT("Content",
			"This driver is more able than his car, but is content to stay for now. If the gap grows beyond what his loyalty tolerates he will become unhappy."),
	SAD("Unhappy",
			"This driver feels his car is holding him back and wants to move to a faster team. Improve the car or expect him to look elsewhere."),
	RACE_STRAIGHTS("Straights",
			"How much this track rewards a car's Speed, out of 20. Teams with a Speed focus do well on tracks with high Straights."),
	RACE_CORNERS("Cornering",
			"How much this track rewards a car's Cornering, out of 20. Teams with a Cornering focus do well on tracks with high Cornering."),
	/**
	 * The number behind this text comes from RacingUtils.getRaceOvertakingStat, and
	 * getRaceStrategy turns it into 2.0 expected stops at 0 and 3.0 at Driver.MAX_STAT, which is
	 * why harder overtaking means fewer stops.
	 */
	RACE_OVERTAKING("Overtaking",
			"How easy it is to overtake at this track, out of 20. Where overtaking is difficult, teams tend to make fewer pit stops."),
	DRIVER_ORDERS("Driver Orders",
			"Aggression makes your driver faster, but wears his tyres quicker and makes a spin more likely. Blocking holds up faster cars behind him, at a small cost of his own speed."),
	/**
	 * The three BLOCK_ texts explain why a control cannot be used right now, rather than what it
	 * does.
	 */
	BLOCK_DRIVER_ORDERS_QUALY("Driver Orders",
			"Driver orders can only be given during the race, not in qualifying."),
	BLOCK_DRIVER_ORDERS_RACE("Driver Orders",
			"Driver orders cannot be changed while the safety car is out."),
	BLOCK_PITSTOPS_QUALY("Pit Stops",
			"Pit stops cannot be changed in qualifying. Set your strategy once the race starts."),
	/**
	 * PITSTOPS_PRO and PITSTOPS_LITE share one title and differ only in whether tyre compounds are
	 * mentioned; the caller chooses between them.
	 */
	PITSTOPS_PRO("Pit Stops",
			"Plan up to three pit stops. Use the arrows to choose the lap of each stop and touch a stop to switch between soft and hard tyres. Soft tyres are faster but wear quicker. Each car must use both compounds in the race or it is disqualified. Worn tyres cost speed."),
	PITSTOPS_LITE("Pit Stops",
			"Plan up to three pit stops. Use the arrows to choose the lap of each stop. New tyres are faster, and worn tyres cost speed, so balance the time lost in the pits against tyre wear.");

	/**
	 * Both fields are public and final, so callers read them directly and cannot change them.
	 */
	public final String title;
	public final String body;

	PopUp(String title, String body) {
		this.title = title;
		this.body = body;
	}
}
