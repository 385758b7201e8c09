/*
 * Decides who drives for each team next season. The constructor takes the negotiation pool from
 * NegotiationUtils and removes drivers already signed for next season. It then sorts the teams
 * array by descending race speed factor and fills both seats per team with getTeamSeat, recording
 * each result as a NewTeamDrivers entry. Each pick leaves the shared pool, so no later seat can
 * take that driver. copyDrivers writes the entries into the teams.
 */
package com.quavolia.racing.objects;

import android.util.Log;

import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.util.NegotiationUtils;
import com.quavolia.racing.util.TeamUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

public class NegotiateProcess {
	
	/**
	 * In EMAIL mode every team gets an entry with both seats filled. In NEO_TAB mode the user's
	 * team gets an entry holding only its current drivers, and teams after it get no entry.
	 */
	public static final int EMAIL = 0;
	public static final int NEO_TAB = 1;
	
	private GameModel mGM;
	private ArrayList<NewTeamDrivers> mNewTeamDrivers;
	
	/**
	 * One candidate's offer for a seat. The cost is 0.3 per salary raise and is used to pick the
	 * cheapest candidate when none wins on ability.
	 */
	class DriverCost {
		Driver mDriver;
		float mCost;
		int mSalary;
		int mContract;
		
		public DriverCost(Driver d, float cost, int salary, int contract) {
			mDriver = d;
			mCost = cost;
			mSalary = salary;
			mContract = contract;			
		}
	}
	
	private int mType;
	
	private Vector<DriverNegoitation> mNeos;

	public NegotiateProcess(GameModel gm, int type) {
		mGM = gm;
		mType = type;
		mNewTeamDrivers = new ArrayList<NewTeamDrivers>();
		mNeos = NegotiationUtils.getDriverNeos(gm);
		Team[] ts = gm.getTeams();
		
		Arrays.sort(ts,  new Comparator<Team>() {

			@Override
			public int compare(Team lhs, Team rhs) {
				int result = 0;
				if (rhs.getTeamRaceSpeedFactor(false) < lhs.getTeamRaceSpeedFactor(false)) {
					result = -1;
				} else if (rhs.getTeamRaceSpeedFactor(false) > lhs.getTeamRaceSpeedFactor(false)) {
					result = 1;
				}
				return result;
			}		
		});
		
		// Drivers already in any team's next-season seats are removed first, so no other team can
		// select them.
		for (Team t : gm.getTeams()) {
			removeDriverFromNeos(t.getDriversNew()[0]);
			removeDriverFromNeos(t.getDriversNew()[1]);
		}
		
		boolean afterUser = false;
		for (Team t : gm.getTeams()) {
			// afterUser is set only after a team is processed, so NEO_TAB still includes the
			// user's team and skips every team after it.
			if (mType == EMAIL || !afterUser) {
				
				NewTeamDrivers teamDriver = new NewTeamDrivers();
				teamDriver.mTeam = t;
				teamDriver.mOD1 = t.getDrivers()[0];
				teamDriver.mOD2 = t.getDrivers()[1];
				mNewTeamDrivers.add(teamDriver);
				
				if (!t.equals(mGM.getUserTeam()) || mType == EMAIL) {				
					
					// The seat-1 candidate list is rebuilt after seat 0 is filled. By then the
					// seat-0 pick has left the pool and any driver replaced in seat 0 is flagged
					// kicked.
					Driver driver1 = getTeamSeat(t, getDriverNeosForTeam(t), 0);
					Driver driver2 = getTeamSeat(t, getDriverNeosForTeam(t), 1);
					
					teamDriver.mND1 = driver1;
					teamDriver.mND2 = driver2;
					teamDriver.mD1salary = teamDriver.mND1.getNewSalary();
					teamDriver.mD2salary = teamDriver.mND2.getNewSalary();
					teamDriver.mD1contract = teamDriver.mND1.getNewContract();
					teamDriver.mD2contract = teamDriver.mND2.getNewContract();
				}
				
				//debug
				Team team = t;
				Driver oldDriver = teamDriver.mOD1;
				Driver newDriver = teamDriver.mND1;
				String msg = "Current Seat 1 " + oldDriver.getName() + " New Seat 1: " + (newDriver == null ? "NULL" : newDriver.getName() + ": " + newDriver.hashCode());
				Log.i(team.getName(), msg);
				oldDriver = teamDriver.mOD2;
				newDriver = teamDriver.mND2;
				msg = "Current Seat 2 " + oldDriver.getName() + " New Seat 2: " + (newDriver == null ? "NULL" : newDriver.getName() + ": " + newDriver.hashCode());
				Log.i(team.getName(), msg);				
			}
			
			if (mGM.getUserTeam().equals(t)) {
				afterUser = true;
			}
		}
		
		Arrays.sort(ts); // back to the teams' natural order
	}	
	
	/**
	 * Copies each entry's new drivers, contract lengths and salaries into the team's current
	 * seats, clears its next-season seats and points both drivers at the team. It expects mND1 and
	 * mND2 to be set on every entry.
	 */
	public void copyDrivers() {
		for (NewTeamDrivers ntd : getNewTeamDrivers()) {
			Team t = ntd.mTeam;
			
			t.getDrivers()[0] = ntd.mND1;
			t.getDrivers()[1] = ntd.mND2;
			
			t.getDrivers()[0].setContractLength(ntd.mD1contract);
			t.getDrivers()[1].setContractLength(ntd.mD2contract);
			
			t.getDrivers()[0].setSalary(ntd.mD1salary);
			t.getDrivers()[1].setSalary(ntd.mD2salary);
			
			t.getDriversNew()[0] = null;
			t.getDriversNew()[1] = null;
			
			t.getDrivers()[0].setTeam(t);
			t.getDrivers()[1].setTeam(t);
		}
	}

	public DriverNegoitation findDriverNeo(Driver d) {
		DriverNegoitation n = null;
		for (DriverNegoitation neo : mNeos) {
			if (neo.mD.equals(d)) {
				n = neo;
				return n;
			}
		}
		return n;
	}

	/**
	 * Since && binds before ||, a negotiation qualifies by any one of four routes. These are:
	 * unhappy, not retiring, at a slower team with one contract year left; kicked; on this team
	 * and happy or retiring; or the fallback below.
	 */
	public ArrayList<DriverNegoitation> getDriverNeosForTeam(Team team) {
		ArrayList<DriverNegoitation> neosForTeam = new ArrayList<DriverNegoitation>();
		
		int numNeos = mNeos.size();
		int neoIndex = 0;
		for (DriverNegoitation neo : mNeos) {
			neoIndex++;
			// The fallback keeps at least two candidates where possible. With 10 negotiations the
			// 8th sees neosLeft = 2, so if the list is still empty, the 8th and 9th are added
			// whatever their state.
			int neosLeft = numNeos - neoIndex;
			boolean isHappy;
			if (neo.mIsDriverHappy || neo.mD.getDriverAgeModel().isRetiringNextSeason()) {
				isHappy = true;
			} else {
				isHappy = false;				
			}
			boolean betterTeam;
			if (neo.mD.getTeam().getTeamRaceSpeedFactor(false) < team.getTeamRaceSpeedFactor(false)) {
				betterTeam = true;
			} else {
				betterTeam = false;
			}
			boolean playersTeam = neo.mD.getTeam().equals(team);
			
			if (!isHappy && betterTeam && neo.mD.getContractLength() == 1 || neo.isKicked() || (neosForTeam.size() < 2 && neosLeft <= 2) || playersTeam && isHappy) {
				neosForTeam.add(neo);
				neo.getTeamInterest(team);				
			}
		}
		
		return neosForTeam;
	}

	/**
	 * Returns the last team other than the driver's own that has the driver in a new seat. The
	 * null checks skip seats left unfilled.
	 */
	public Team getDriverSignedForAnotherTeam(Driver driver) {
		Team team = null;
		for (NewTeamDrivers ntd : mNewTeamDrivers) {
			if (!ntd.mTeam.equals(driver.getTeam()) && ((ntd.mND1 != null && ntd.mND1.equals(driver)) || (ntd.mND2 != null && ntd.mND2.equals(driver)))) {
				team = ntd.mTeam;
			}
		}

		return team;
	}

	public ArrayList<NewTeamDrivers> getNewTeamDrivers() {
		return mNewTeamDrivers;
	}

	public boolean hasDriverSignedForAnotherTeam(Driver driver) {
		return getDriverSignedForAnotherTeam(driver) != null;
	}

	public boolean isDriverInterested(Team team, Driver driver) {
		return getDriverNeosForTeam(team).contains(findDriverNeo(driver));
	}
	
	private boolean canAddContract(float interest) {
		return interest >= 1.75f;
	}
	
	/**
	 * Keeps a driver already signed for the seat. Otherwise keeps a current driver who is still in
	 * the pool and has more than one year left, on the same salary with one year fewer, so 3
	 * becomes 2. Otherwise it costs every candidate plus the current driver. In every case the
	 * pick leaves the pool.
	 */
	private Driver getTeamSeat(Team team, ArrayList<DriverNegoitation> neos, int seatIndex) {
		Driver bestDriver = null;
		int bestSalary = 1;
		int bestContract = 1;
		Driver origDriver = team.getDrivers()[seatIndex];
		Driver signedDriver = team.getDriversNew()[seatIndex];
		DriverNegoitation origNeo = NegotiationUtils.getDriverNeo(mGM, team.getDrivers()[seatIndex]);
		
		if (signedDriver != null) {
			bestDriver = team.getDriversNew()[seatIndex];
		} else if (mNeos.contains(origNeo) && team.getDrivers()[seatIndex].getContractLength() > 1) {
			bestDriver = team.getDrivers()[seatIndex];
			bestDriver.setNewSalary(bestDriver.getSalary());
			bestDriver.setNewContract(bestDriver.getContractLength() - 1);
		} else {
			ArrayList<DriverCost> driverCosts = new ArrayList<DriverCost>();
			
			if (mNeos.contains(origNeo)) {
				neos.add(0, origNeo);
			}
			
			for (DriverNegoitation neo : neos) {
				float cost = 0;
				
				// Retiring drivers are scored at a fixed 15 instead of their peak ability for this
				// team.
				int newDriverAbility = Math.round(neo.mD.getDriverAgeModel().isRetiringNextSeason() ? 15 : neo.mD.getTeamPeakAbility(team));
				int existingDriverAbility = bestDriver == null ? 0 : Math.round(bestDriver.getDriverAgeModel().isRetiringNextSeason() ? 15 : bestDriver.getTeamPeakAbility(team));
				int bestCaseSalary = !neo.mD.getDriverAgeModel().isRetiringNextSeason() && neo.mD.getAge() > 18 ? TeamUtils.getSalary(neo.mD, team, neo.mD.getAbility(), 0) : 0;
				int offeredSalary = bestCaseSalary;
				float interest = NegotiationUtils.getInterest(neo, team, isDriverInterested(team, neo.mD), this);
				int bestCaseContract = 1;
				
			    boolean playersTeam = team.equals(mGM.getUserTeam());
                // At interest 1.75 or more in the pro game, the contract grows while interest
                // holds, up to 3 years and at most one year short of retirement. For example, age
                // 30 with retirement at 34 gives 2, then 3.
                if (canAddContract(interest)
                        && mGM.getGameActivity().isPro()) { //add contract
                
                	while (neo.mD.getDriverAgeModel().getRetireAge() - neo.mD.getAge() > bestCaseContract + 1 && canAddContract(interest)) {
                		bestCaseContract++;
                		interest = NegotiationUtils.getInterest(neo, team, isDriverInterested(team, neo.mD), this, bestCaseSalary - bestCaseSalary, bestCaseContract - 1);
                		
                		if(bestCaseContract >= 3) {
                		    break;
                		}
                	}
                						
				} else if (interest < 1.0f && interest > 0) { //add money
					while(interest < 1.0f) {
						offeredSalary++;
						interest = NegotiationUtils.getInterest(neo, team, isDriverInterested(team, neo.mD), this, offeredSalary - bestCaseSalary, 0);
						cost += 0.3f;
					}					
				}
				
					
				DriverCost driverCost = new DriverCost(neo.mD, cost, offeredSalary, bestCaseContract);
				driverCosts.add(driverCost);				
				
				// A candidate takes over only with strictly higher ability and a cost of at most
				// 0.6, about two raises. If none does, the lowest cost wins, and ties go to the
				// earlier candidate.
				if (newDriverAbility > existingDriverAbility && cost <= 0.6f) {
					bestDriver = neo.mD;
					bestSalary = offeredSalary;
					bestContract = bestCaseContract;
				}
			}

			if (bestDriver == null) {
				// otherwise take the cheapest
				DriverCost cheapestDriver = null;
				for (DriverCost driverCost : driverCosts) {
					if (cheapestDriver == null || cheapestDriver.mCost > driverCost.mCost) {
						cheapestDriver = driverCost;
						bestSalary = cheapestDriver.mSalary;
						bestContract = cheapestDriver.mContract;
					}
				}
				bestDriver = cheapestDriver.mDriver;
			}
			
			// A driver kept from this team with years left keeps their salary and loses a year,
			// overriding the offer above.
			if (bestDriver.getTeam().equals(team) && bestDriver.getContractLength() > 1) {
				bestDriver.setNewSalary(bestDriver.getSalary());
				bestDriver.setNewContract(bestDriver.getContractLength() - 1);
			} else {
				bestDriver.setNewSalary(bestSalary);
				bestDriver.setNewContract(bestContract);
			}
			
            int bestCaseSalary = !bestDriver.getDriverAgeModel().isRetiringNextSeason() && bestDriver.getAge() > 18? TeamUtils.getSalary(bestDriver, team, bestDriver.getAbility(), 0) : 0;
            String cellMsg = "Salary: " + bestDriver.getNewSalary() + "(" + (bestDriver.getNewSalary() - bestCaseSalary) + ")" + " Contract: " + bestDriver.getNewContract();
		}
		
		// Marking the replaced driver as kicked makes them a candidate for every later seat.
		if (!origDriver.equals(bestDriver)) {
			for (DriverNegoitation neo : mNeos) {
				if (neo.mD.equals(origDriver)) {
					neo.setKicked(true);
				}
			}
		}

		removeDriverFromNeos(bestDriver);
		
		return bestDriver;
	}

	/**
	 * removeAll drops every element equal to the one collected, and equality compares drivers, so
	 * all entries for this driver leave the pool. A null driver or one not in the pool changes
	 * nothing.
	 */
	private void removeDriverFromNeos(Driver driver) {
		Vector<DriverNegoitation> neosToRemove = new Vector<DriverNegoitation>();
		
		for (DriverNegoitation neo : mNeos) {
			if (neo.mD.equals(driver) && neosToRemove.size() == 0) { // only the first match is removed
				neosToRemove.add(neo);
			}
		}
		
		mNeos.removeAll(neosToRemove);
	}
}
