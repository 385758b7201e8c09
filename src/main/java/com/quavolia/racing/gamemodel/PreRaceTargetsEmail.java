/*
 * Builds an unread pre-race email for the user's team. It gives each driver's target position, the
 * points those targets would earn together, how the car's Speed/Cornering balance fits the track's
 * focus, and a likely 2-stop or 3-stop strategy. The constructor records the race index and fills
 * the body once. refreshText can be called again to rebuild the body from the game model's current
 * race and mark the email unread again.
 */
package com.quavolia.racing.gamemodel;

import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.util.RacingUtils;

public class PreRaceTargetsEmail extends Email {
	private int mIndex;

	public PreRaceTargetsEmail(final int id, final String subject, final String from, final GameModel gm) {
		super(id, subject, from);
		
		// Kept only for getIndex; refreshText reads the race index from the model each time rather
		// than from this field.
		mIndex = gm.getRaceIndex();

		refreshText(gm);
	}

	public int getIndex() {
		return mIndex;
	}
	public void refreshText(final GameModel gm) {
		final Race aRace = gm.getRaces()[gm.getRaceIndex()];
		final Team yourTeam = gm.getUserTeam();
		
		final int pos1 = yourTeam.getDriver(0).getTarget(aRace);
		final int pos2 = yourTeam.getDriver(1).getTarget(aRace);
		
		// The gap either way is tested. Example: cornering 9, speed 6 (or the reverse) gives 3,
		// which is over 2, so "large".
		final String carStr = (Math.abs(yourTeam.getCornering() - yourTeam.getSpeed()) > 2) ? "large" : "small";
		final String carFocus = (yourTeam.getCornering() > yourTeam.getSpeed()) ? "Cornering" : "Speed";
		
		// Only a cornering lead of more than 4 counts as large: cornering 10 and speed 5 give 5,
		// so large. When speed leads, the difference is negative and the result is small.
		final String raceStr = (aRace.getCornering() - aRace.getSpeed() > 4) ? "large" : "small";
		final String raceFocus = (aRace.getCornering() > aRace.getSpeed()) ? "Cornering" : "Speed";
		
		String bodyText = "";
		if(yourTeam.getCornering() != yourTeam.getSpeed()) bodyText += "Our car tends to have a " + carStr + " advantage on " + carFocus + " focused tracks.";
		else bodyText += "Our car is currently balanced between Speed and Cornering and doesn't favour any particular type of track.";
		
		// apply points at track
		final int expectedPoints = (RacingUtils.getPoints(gm.getSeasonSet(), pos1, gm.getRace().getIndex()) + RacingUtils.getPoints(gm.getSeasonSet(), pos2, gm.getRace().getIndex()));

		bodyText += (aRace.getCornering() != aRace.getSpeed()) ? " Teams with a " + raceFocus + " focus tend to do well in " + aRace.getName() + "." : " " + aRace.getName() + " is a well balanced track.";

		bodyText += "\n\n";

		final double predictedStops = RacingUtils.getRaceStrategy(gm, aRace);
		// A predicted value below 2.3 gives the 2-stop text and one above 2.7 the 3-stop text.
		// Anything from 2.3 to 2.7 inclusive, such as 2.5, gives the mixed text.
		final String stops2 = ((predictedStops < 2.3)) ? "We're likely to see most teams going with a 2-stop strategy in " + aRace.getName() + ", since overtaking is difficult making it hard to take advantage of 3-stops here." : ((predictedStops > 2.7)) ? "We're likely to see most teams going with a 3-stop strategy in " + aRace.getName() + ", since the level of blocking required for a 2-stop strategy is hard here." : "We're likely to see a good mix of 2-stop and 3-stop strategies in " + aRace.getName() + " due to the medium difficulty of overtaking here.";
		bodyText += stops2;

		setBody(yourTeam.getDriver(0).getName() + " target: " + RacingUtils.getPosText(pos1) + "\n" + yourTeam.getDriver(1).getName() + " target: " + RacingUtils.getPosText(pos2) + "\n\n" + "Total target points: " + expectedPoints + "\n\n" + bodyText);
		setRead(false);
	}
}
