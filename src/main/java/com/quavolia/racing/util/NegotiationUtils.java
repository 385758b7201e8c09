/*
 * Works out how drivers respond to contract offers. getDriverNeos builds a negotiation record per
 * driver and lists the rival teams an unhappy driver would move to. getDriverInterestType
 * classifies a driver's stance toward a team, and getInterest turns that class plus a salary and
 * contract offer into a number. getColor and getConversationString turn that number into a colour
 * and a reply, with getInterestFraction supplying the base from car speed, ability, relationships
 * and loyalty.
 */
package com.quavolia.racing.util;

import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.objects.DriverNegoitation;
import com.quavolia.racing.objects.NegotiateProcess;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import org.andengine.util.color.Color;

public class NegotiationUtils {
	public static final int SALARY_UPPER_LIMIT = 20;
	/**
	 * Full loyalty of 20 gives this many years in calculateNewContract before the position
	 * deduction.
	 */
	public static final int CONTRACT_UPPER_LIMIT = 3;
	
	/**
	 * Interest classes produced by getDriverInterestType and switched on by getInterest and
	 * getConversationString.
	 */
	public static final int DRIVER_INTERESTED_OTHER_TEAM = 0;
	public static final int DRIVER_INTERESTED_CURRENT_TEAM = 1;
	public static final int DRIVER_YOUTH_OR_KICKED = 2;
	public static final int DRIVER_NO_INTEREST = 3;
	public static final int DRIVER_FORCED_TO_STAY = 4;
	
	// how many interest points someone is given per unit of salary given //
	public static final float SALARY_INTEREST_UNIT = 0.3f;
	/**
	 * An extra contract year costs a full point while a salary unit adds 0.3, so offsetting one
	 * year takes four salary units.
	 */
	public static final float CONTRACT_INTEREST_UNIT = 1.0f;
	/**
	 * Both bonuses can apply at once when the driver's current team is also in the driver's
	 * relationships.
	 */
	private static final float CURRENT_TEAM_INTEREST_BONUS = 0.5f;
	private static final float RELATIONSHIP_INTEREST_BONUS = 1.0f;
	
	/**
	 * Never returns less than 1. A re-signed driver keeps an existing length other than 1, and no
	 * old driver gives 1. Otherwise loyalty and the old team's position decide: loyalty 20 at
	 * position 1 of 10 teams gives 3 - 0.1 = 2.9, rounded to 3. Loyalty 10 at position 3 gives 1.5
	 * - 0.3 = 1.2, rounded to 1. oldTeam must be non-null on that path.
	 */
	public static int calculateNewContract(Driver oldDriver,
			Driver newDriver, Team oldTeam){

		
		float oldContract = 0;
		if (newDriver != null && newDriver.equals(oldDriver) &&
				oldDriver != null && oldDriver.getContractLength() != 1){
			oldContract = oldDriver.getContractLength();
		} else if (oldDriver == null){
			oldContract = 1;
		} else {
			oldContract = (CONTRACT_UPPER_LIMIT * (oldDriver.getLoyalty() / 20.0f))
					- (Float.valueOf(oldTeam.getPosition()) / ((float) oldDriver.getGameModel().getTeams().length));
		}
		
		// returns at least one //
		return Math.max(Math.round(oldContract), 1);
	}
	/**
	 * Interest of 1.0 or more is green, anything above zero yellow, zero or below red, matching
	 * the 1.0 signing threshold in the replies.
	 */
	public static Color getColor(float interest){
		Color cColor;
		if (interest >= 1.0f){
			cColor = new Color(0f, 1f, 0f);
		} else if (interest > 0f){
			cColor = new Color(1f, 1f, 0f);
		} else {
			cColor = new Color(1f, 0f, 0f);
		}
		return cColor;
	}
	public static String getConversationString(NegotiateProcess np,
			Driver desiredDriver, int type, boolean joiningOurTeam,
			float interest, int interestExtra, int contractYears)
	{	
		String conversationText = "";
				
		// Replies open up only when the driver retires next season or has at most one contract
		// year left; an unmatched type yields the empty string.
		if (!(desiredDriver.getDriverAgeModel().isRetiringNextSeason() || desiredDriver.getContractLength() <= 1)){
			conversationText = "I'm not interested in discussing terms with any team while I start have time on my current contract remaining.";
		} else {
			switch (type){
			case NegotiationUtils.DRIVER_INTERESTED_OTHER_TEAM:
				if (joiningOurTeam){
					// Interest up to 0, below 0.25, below 0.75 and below 1.0 each asks for more
					// salary; from 1.0 up, retirement and contract length choose the wording.
					if (interest <= 0.0f){
						conversationText = "I have no interest in joining your team.  I have a much better car here.";
					}  else if (interest < 0.25){
						conversationText = "I have almost no interest in joining your team.  It's going to take a big Salary to interest me.";
					}  else if (interest < 0.75){
						conversationText = "I have some interest in joining your team.  I'm going to need a better Salary though.";
					} else if (interest < 1.0){
						conversationText = "I am interested in joining your team.  Offer me a higher Salary and we'll be ready to do business.";
					} else if  ((desiredDriver.getDriverAgeModel().getRetireAge() - desiredDriver.getAge()) <= contractYears + 2){					
						conversationText = "Happy to sign, but I'm considering retiring in the near future, and I would rather not discuss a longer contract.";
					} else if (interest < 2.0f 
							&& contractYears == 0){
						conversationText = "I'm ready to join your team.  Where do I sign?";
					} else if (contractYears == 0){
						conversationText = "I'm really excited to join your team.  I'm ready to sign but can I stay for longer than one year?";
					} else {
						conversationText = "Wow that's a great offer.  I'm ready to sign and I'm in for the long term at "
								+ desiredDriver.getGameModel().getUserTeam().getName() + ".";
					}
				} else {
					conversationText = desiredDriver.getTeam().getName()
							+ " are forcing me out.  I don't want to negotiate this contract.";
				}
				break;
				
			case NegotiationUtils.DRIVER_INTERESTED_CURRENT_TEAM:
				if (interest <= 0.0f){
					conversationText = "I have no interest in renewing my contract.  I've found somewhere better and no amount of money is going to convince me otherwise.\n\nImprove our car, it's a joke.";
				} else if (interest < 0.25){
					conversationText = "I have almost no interest in renewing my contract.  It's going to take a big Salary hike to interest me.";
				} else if (interest < 0.75){
					conversationText = "I have some interest in renewing my contract.  I'm going to need a better Salary though.";
				} else if (interest < 1.0){
					conversationText = "I am interested in renewing my contract.  Although I'm going to need a little more Salary before I'm convinced.";
				} else if  ((desiredDriver.getDriverAgeModel().getRetireAge() - desiredDriver.getAge()) <= contractYears + 2){
					conversationText = "Happy to sign, but I'm considering retiring in the near future, and I would rather not discuss a longer contract.";
				} else if (interest < 2.0f 
						&& contractYears == 0){
					conversationText = "I'm ready to renew my contract.  Where do I sign? Long may our partnership continue!";
				} else if (contractYears == 0){
					conversationText = "I'm ready to renew my contract.  I'm open to extending it past just one year if you wish.";
				} else {
					conversationText = "Wow that's a great offer.  I'm ready to sign.\n\nI'm thrilled to be working with you again.  Long may our partnership continue.";
				}
				break;
			case NegotiationUtils.DRIVER_YOUTH_OR_KICKED:
				if (desiredDriver.getDriverAgeModel().isRetiringNextSeason()){
					conversationText = "I'll join your team and work for free!  I'm ready to sign!";
				} else {
					conversationText = desiredDriver.getTeam().getName() + " have kicked me out for a new driver.  I don't really want to join your team but I don't have many options at the moment.\n\nMy only condition is a one year contract.";
				}
				break;
			case NegotiationUtils.DRIVER_NO_INTEREST:
				if (desiredDriver.getDriverAgeModel().isRetiringNextSeason()){
					conversationText = "I don't want to join you, I've found another team to start my career.";
				} else if (!desiredDriver.getTeam().equals(desiredDriver.getGameModel().getUserTeam())){
					conversationText = "I have no interest in joining your team.\n\n" 
							+ ((np.getDriverSignedForAnotherTeam(desiredDriver) == null) ? 
									"I'm happy at " + desiredDriver.getTeam().getName() + " at this stage of my career." :   
										"I'm looking for a better car, I'm currently in negotiations with "
									+ np.getDriverSignedForAnotherTeam(desiredDriver).getName() + " for next season");
				} else {
					conversationText ="I've achieved all I can at " + desiredDriver.getTeam().getName() + ", you've got to improve the car if you want me to stay.\n\n "
							+ ((np.getDriverSignedForAnotherTeam(desiredDriver) == null) ? "I'll be looking at other teams in the meantime."
							: "I'm currently talking to " + 
								np.getDriverSignedForAnotherTeam(desiredDriver).getName() + ".");	
				}
				break;
			case NegotiationUtils.DRIVER_FORCED_TO_STAY:
				if (desiredDriver.getDriverAgeModel().isRetiringNextSeason()){
					conversationText = "I'll join your team and work for free!  I'm ready to sign!";
				} else {
					conversationText = "I'm not exactly happy with our car, but I don't have any better options at the moment.\n\nMy only condition is a one year contract.";
				}
				break;
			}
		}
		return conversationText + "";
	}
	/**
	 * With joiningTeam true, an interest entry for t gives DRIVER_INTERESTED_OTHER_TEAM. Without
	 * one, a current driver with a full career gets DRIVER_INTERESTED_CURRENT_TEAM and anyone else
	 * DRIVER_YOUTH_OR_KICKED. With joiningTeam false, a driver at t not signed elsewhere is
	 * DRIVER_FORCED_TO_STAY and the rest DRIVER_NO_INTEREST, so -1 is never returned.
	 */
	public static int getDriverInterestType(DriverNegoitation d, Team t,
			boolean joiningTeam, NegotiateProcess np) {
		int type = -1;
		if (d.getTeamInterest(t) != null && joiningTeam){
			/** Interested In Other Team **/
			type = DRIVER_INTERESTED_OTHER_TEAM;
		} else {
			// A driver retiring next season or aged 18 or under counts as limited, so even an
			// 18-year-old at t is classed youth-or-kicked.
			boolean hasLimitedCareer = d.mD.getDriverAgeModel().isRetiringNextSeason() || d.mD.getAge() <= 18;
			if (joiningTeam){
				if (d.mD.getTeam().equals(t) && !hasLimitedCareer){
					/** Interested in Current Team **/
					type = DRIVER_INTERESTED_CURRENT_TEAM;
				} else {
					/** Youth Or Kicked **/
					type = DRIVER_YOUTH_OR_KICKED;
				}
			} else {
				/** Is With Current Team **/
				if (d.mD.getTeam().equals(t) && !np.hasDriverSignedForAnotherTeam(d.mD)){
					type = DRIVER_FORCED_TO_STAY;
				} else {
					/** No Interest In Current Team **/
					type = DRIVER_NO_INTEREST;
				}
			}
		}
		return type;
	}
	
	/**
	 * Rebuilds the whole negotiation list from the model on each call before searching it.
	 */
	public static DriverNegoitation getDriverNeo(GameModel gm,
			Driver d) {
		return getDriverNeo(getDriverNeos(gm), d);
	}
	
	/**
	 * Returns the first non-null record whose driver equals d, or null.
	 */
	public static DriverNegoitation getDriverNeo(
			Collection<DriverNegoitation> dn, Driver d){
		DriverNegoitation driverNeo = null;
		for (DriverNegoitation per : dn){
			if (per != null && per.mD.equals(d)){
				driverNeo = per;
				break;
			}
		}
		return driverNeo;
	}

	/**
	 * Admits a rival team to mAllTeams when its car is faster and the driver is unhappy, or when
	 * the driver outrates the team's weaker driver and the team is unhappy. Only the faster-car
	 * case also goes into mDriverWantsTeams. The returned list is sorted highest ability first.
	 */
	public static Vector<DriverNegoitation> getDriverNeos(GameModel gm) {
		
		Vector<DriverNegoitation> driverNeos = new Vector<DriverNegoitation>();
		
		for (Driver po : gm.getDrivers()){
			if (po != null){
				DriverNegoitation dp = new DriverNegoitation(po);
				driverNeos.add(dp);
			}
		}
		// Runs after every record exists because the gap check looks up other drivers' records in
		// this list.
		for (DriverNegoitation dn : driverNeos){
			
			if (!dn.isHappy()){
				for (Team t : gm.getTeams()){
					
					// if not currently in team //
					if (!t.equals(dn.mD.getTeam())){
						
						boolean teamSpeedBetter = false;
						boolean driverAbilityBetter = false;

						// Negative when t's car is faster, e.g. 5.0 - 6.5 = -1.5.
						float carDiff = dn.mD.getTeam().getTeamRaceSpeedFactor(false) -
								t.getTeamRaceSpeedFactor(false);
						// calculates if improvement in car //
						if (carDiff < 0f){
							teamSpeedBetter = true;
						}
						
						Team strongGapTeam = t;
						
						// compares unhappy drivers abilities to happy drivers
						float strongGapDriver = Math.min(getDriverNeo(driverNeos, strongGapTeam.getDriver(0)).mIsDriverHappy ?
								strongGapTeam.getDriver(0).getAbility() : 0,
								getDriverNeo(driverNeos, strongGapTeam.getDriver(1)).mIsDriverHappy ?
								strongGapTeam.getDriver(1).getAbility() : 0);
						
						// if better driver than the weaker driver of that team //
						if (dn.mD.getAbility() > strongGapDriver){
							driverAbilityBetter = true;
						}

						boolean shouldTryToJoinT = false;
						
						float interestBonus = getInterestFraction(dn, t);
						if (teamSpeedBetter && !dn.mIsDriverHappy){
							shouldTryToJoinT = true;
							dn.mDriverWantsTeams.add(new TeamInterest(t, interestBonus));
						} 
						if (driverAbilityBetter && !dn.mIsTeamHappy){
							shouldTryToJoinT = true;
						}
						
						if (shouldTryToJoinT){
							dn.mAllTeams.add(new TeamInterest(t, interestBonus));
						}
					}
				}
				
				// Sort by team speed, fastest first //
				Comparator<TeamInterest> teamInterestSorter = new Comparator<TeamInterest>() {

					@Override
					public int compare(TeamInterest t1, TeamInterest t2) {
						int result = 0;
						
						// compare by team speed //
						if (t2.getTeam().getTeamRaceSpeedFactor(false)
								< t1.getTeam().getTeamRaceSpeedFactor(false)){
							result = -1;
						} else if (t2.getTeam().getTeamRaceSpeedFactor(false)
								> t1.getTeam().getTeamRaceSpeedFactor(false)){
							result = 1;
						}
						
						return result;
					}
				};
				
				Collections.sort(dn.mAllTeams, teamInterestSorter);

				
			}
		}
		// Highest ability first, ties keeping the order of gm.getDrivers().
		Collections.sort(driverNeos, new Comparator<DriverNegoitation>() {

			@Override
			public int compare(DriverNegoitation d1, DriverNegoitation d2) {
				int result = 0;
				
				if (d2.mD.getAbility() < d1.mD.getAbility()){
					result = -1;
				} else if (d2.mD.getAbility() > d1.mD.getAbility()){
					result = 1;
				}
				return result;
			}
			
		});
		
		return driverNeos;

	}
	
	/** 
	 * Returns a value representing how interested a driver would be in a given team
	 *  - 0 = no interest - 
	 *  - 1+ = interested
	 **/

	public static float getInterest(DriverNegoitation d, Team t, boolean joiningOurTeam, NegotiateProcess np){
				
		return getInterest(d, t, joiningOurTeam, np, 0, 0);
	}
	
	
	/**
	 * The two interested classes start from a base of at least 0.1, add 0.3 per salary unit and
	 * subtract 1.0 per extra year. The other classes ignore the offer: 1.0, or 0 for no interest.
	 * A base of 0.05 with 3 salary units and one extra year gives 0.1 + 0.9 - 1.0 = 0.0, shown
	 * red.
	 */
	public static float getInterest(DriverNegoitation d, Team t, boolean joiningOurTeam, NegotiateProcess np,
			int salaryIncrement, int contractIncrement){
		
		int interestType = getDriverInterestType(d, t, joiningOurTeam, np);
		TeamInterest interestedD = d.getTeamInterest(t);

		float interest = 0.0f;
		switch (interestType){
		/** Interested In Other Team **/
		case DRIVER_INTERESTED_OTHER_TEAM:
			// This class is only assigned when getTeamInterest(t) returned non-null.
			interest = interestedD.getInterest();
			interest = Math.max(interest, 0.1f) + salaryIncrement * SALARY_INTEREST_UNIT - contractIncrement * CONTRACT_INTEREST_UNIT;
			break;
		/** Interested In Current Team **/
		case DRIVER_INTERESTED_CURRENT_TEAM:
			interest = getInterestFraction(d, t);
			interest = Math.max(interest, 0.1f) + salaryIncrement * SALARY_INTEREST_UNIT - contractIncrement * CONTRACT_INTEREST_UNIT;
			break;
		/** Youth **/
		case DRIVER_YOUTH_OR_KICKED:
			interest = 1.0f;
			break;
		/** No Interest In Current Team **/
		case DRIVER_NO_INTEREST:
			interest = 0f;
			break;
		case DRIVER_FORCED_TO_STAY:
			interest = 1.0f;
			break;
		}
		
		return interest;
	}


	/** 
	 * Returns how interested a driver would be in this team; higher means more interested
	 */
	public static float getInterestFraction(DriverNegoitation d,
			Team t) {
		// Each point of skill takes 0.1 off a base of 1.0 before bonuses and loyalty/20 are added.
		// Moving from a 5.0 car to a 7.0 car with loyalty 10: skill -2, so 1.2 + 0.5 = 1.7.
		// Staying with ability 8 in a 6.0 car: 0.8 + 0.5 bonus + 0.5 = 1.8.
		float driverSkill = d.mD.getTeam().equals(t) ? d.mD.getAbility() - d.mD.getTeam().getTeamRaceSpeedFactor(false) :
			d.mD.getTeam().getTeamRaceSpeedFactor(false) - t.getTeamRaceSpeedFactor(false);
		float improvementNeeds = -1.0f * (0.1f * (driverSkill));
		float interest = 1.0f + improvementNeeds;
		
		if (d.mD.getTeam().equals(t)){
			interest += CURRENT_TEAM_INTEREST_BONUS;
		}
		// relationship with this team
		if (d.mD.getTeamRels().contains(t)){
			interest += RELATIONSHIP_INTEREST_BONUS;
		}	

		interest += d.mD.getLoyalty() / 20.0f;

		return interest;
	}
}
