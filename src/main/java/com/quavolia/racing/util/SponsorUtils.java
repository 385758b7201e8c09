/*
 * Handles sponsor signings for next season. processSponsors lets teams other than the user's claim
 * sponsors from the sponsor list, and sendNextSponsorEmail reports a signing to the user's inbox.
 * A sponsor counts as taken once any team holds it as its next sponsor.
 */
package com.quavolia.racing.util;

import android.util.Log;

import com.quavolia.racing.gamemodel.Email;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Sponsor;
import com.quavolia.racing.gamemodel.Team;

import java.util.ArrayList;

public class SponsorUtils {
	/**
	 * BEFORE_USER covers teams ahead of the user's team in the team array, AFTER_USER those after
	 * it.
	 */
	public static final int BEFORE_USER = 0;
	public static final int AFTER_USER = 1;
	
	public static final int TEAM_ADVANTAGE = 1;
	
	/**
	 * Returns the first team whose next sponsor equals s, or null.
	 */
	public static Team getTeamSponsorSigned(GameModel gm, Sponsor s){
		Team teamSigned = null;

		for (Team t : gm.getTeams()){
			if (s.equals(t.getNextSponsor())){
				teamSigned = t;
				break;
			}
		}
		return teamSigned;
	}
	
	public static ArrayList<Team> getTeamsReadyToSign(GameModel gm, Sponsor s){
		ArrayList<Team> teamsSigned = new ArrayList<Team>();
		for (Team t : gm.getTeams()){
			if (s.canSignSponsor(t)){
				teamsSigned.add(t);
			}
		}
		
		return teamsSigned;
	}
	
	public static boolean isSponsorAlreadySigned(GameModel gm, Sponsor s){
		return getTeamSponsorSigned(gm, s) != null;
	}
	
	/**
	 * hasUserGone flips when the loop reaches the user's team, which itself is never processed.
	 * Each remaining team without a next sponsor walks the sponsors in array order and takes the
	 * first free one that passes the threshold and canSignSponsor. The null check then stops
	 * further signing.
	 */
	public static void processSponsors(GameModel gm, int layer){
		Log.i("RACE " + gm.getRaceIndex() + " START" , layer == BEFORE_USER ? "BEFORE USER" : "AFTER USER");
		
		boolean hasUserGone = false;
		
		for (Team t : gm.getTeams()){
			if (t.equals(gm.getUserTeam())){
				hasUserGone = true;
			}

			if ((!t.equals(gm.getUserTeam())
					&& ((hasUserGone && layer == AFTER_USER)
					|| (!hasUserGone && layer == BEFORE_USER)))){
				if (t.getNextSponsor() == null){
					
					for (int i = 0; i < gm.getSponsors().length; i++){
						Sponsor s = gm.getSponsors()[i];
						
						if (t.getNextSponsor() == null &&
								!isSponsorAlreadySigned(gm, s)){
							
							// A team signs when team progress plus race progress exceeds sponsor
							// progress minus 0.1. With 10 sponsors, 10 teams and 11 races,
							// position 4 at race index 5 gives 3/9 ≈ 0.333 and 0.5^4 = 0.0625.
							// Sponsor 4 (0.4) then scores -0.004 and signs, while sponsor 5 (0.5)
							// scores -0.104 and does not.
							float progress = ((float)i / (float) gm.getSponsors().length);
							
							float teamProgress = (Float.valueOf(t.getPosition() - 1) / 
									(gm.getTeams().length - 1));
							
							float raceProgress = (float) Math.pow(
									(((Float.valueOf(gm.getRaceIndex())
									/ (gm.getRaces().length - 1)))
									/ 1), 4);

							boolean instantSign = teamProgress + raceProgress - progress > -0.1f;
							
							if (instantSign && s.canSignSponsor(t)){
								t.setNextSponsor(gm, s);
							}
						}
					}
				}
			}
		}
	}
	
	public static void sendNextSponsorEmail(GameModel gm, Team t){
		// Only the user's team or a team at position 3 or better is reported, and t must already
		// hold a next sponsor.
		if (t.equals(gm.getUserTeam()) || t.getPosition() <= 3){
		
			int paymentNew = t.getNextSponsor().getNewPayout();
			// Per-race payout above 12 reads as huge, above 8 as normal, otherwise modest; with 20
			// races a payout of 10 is quoted as 200 Coins.
			String title = paymentNew > 12
					? t.getName() + " Sign Huge Sponsor!"
							: paymentNew > 8 ? t.getName() + " Sign Sponsor" :
								t.getName() + " Sign Modest Sponsor";
			
			String content = "The deal with " + t.getNextSponsor().getName()
					+ " is said to be worth "
					+ (gm.getRaces().length * paymentNew)
					+ " Coins over a full season, which equates to "
					+ paymentNew
					+ " Coins per Race.  The deal is set to start in "
					+ (gm.getSeasonYear() + 1)
					+ ".\n\n";
			
			if (t.getCurrentSponsor() == null){
				content += t.getName() + " currently do not have a Sponsor"
						+ " and this deal is being seen as a huge step forwards.";
			} else {
				int paymentOld = t.getCurrentSponsor().getOldPayout();
				
				if (paymentNew > paymentOld){
					content += t.getName() + " are currently only being paid "
							+ paymentOld + " Coins per Race.  Supporters have"
							+ " expressed their joy at a bigger Sponsor.";
				} else if (paymentNew < paymentOld){
					content += t.getName() + " are currently being paid "
							+ paymentOld + " Coins per Race.  Fans have"
							+ " expressed concerns that the new Sponsor will "
							+ "be generating less income for their team.";
				} else {
					content += "Some fans have expressed concern that the "
							+ "new and old sponsorship deals signed by "
							+ t.getName() + " are the same value and the team"
							+ " is not progressing.";
				}
			}
			
			gm.getUserTeam().addEmail(new Email(Email.SPONSOR, title, content));
		}
	}
}
