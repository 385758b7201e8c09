/*
 * Email tied to a team that records whether it has been acted on, starting unactioned, with hooks
 * for a negative and a positive response.
 */
package com.quavolia.racing.gamemodel;

public class DecisionEmail extends Email {

	private static final long serialVersionUID = 0L;
	private Team mT;
	private boolean mActioned;

	public DecisionEmail(Team t, String subject, String body) {
		super(subject, body);
		mT = t;
		mActioned = false;
	}

	public Team getTeam() {
		return mT;
	}

	@Override
	public boolean isActioned() {
		return mActioned;
	}

	public void onNegative() {
		
	}
	
	public void onPositive() {
		
	}
	
	public void setActioned(boolean actioned) {
		mActioned = actioned;
	}
}
