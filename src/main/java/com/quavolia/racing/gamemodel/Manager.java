/*
 * Serializable holder for a surname and ability; the empty constructor leaves them null and 0.
 */
package com.quavolia.racing.gamemodel;

import java.io.Serializable;

public class Manager implements Serializable {
	
	private static final long serialVersionUID = 0L;
	public String mSurname;
	public int mAbility;
	
	public Manager() {
		
	}
	
	public Manager( String surname, int ability ) {
		mSurname = surname;
		mAbility = ability;
	}

}
