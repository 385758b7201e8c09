package com.quavolia.racing.gamemodel;

import java.io.Serializable;

/**
 * 
 * Team email with a subject, body, read state and type.
 *
 */
public class Email implements Serializable {
	private static final long serialVersionUID = 0L;	
	private String mSubject;
	private String mBody;
	private boolean mRead;
	private int mType;
	
	public Email( int type, String subject, String body ) {
		mSubject = subject;
		mBody = body;
		mRead = false;
		mType = type;
	}

	/**
	 * mType keeps its default of 0, which is STANDARD.
	 */
	public Email( String subject, String body ) {
		mSubject = subject;
		mBody = body;
		mRead = false;
	}
	
	/**
	 * Returns the body text for the email.
	 * @return body <code>String</code>
	 */
	public String getBody() {
		return mBody;
	}
	
	/**
	 * Returns true or false if the email has been read.
	 * @return read <code>boolean</code>
	 */
	public boolean getRead() {
		return mRead;
	}

	/**
	 * Returns the subject text for the email.
	 * @return subject <code>String</code>
	 */
	public String getSubject() {
		return mSubject;
	}
	
	public int getType() {
		return mType;
	}
	
	/**
	 * Always true for this class.
	 */
	public boolean isActioned() {
		return true;
	}

	public void setBody( String body ) {
		mBody = body;
	}
	
	public void setRead( boolean read ) {
		mRead = read;
	}
	
	/**
	 * Type codes held in mType.
	 */
	public static final int STANDARD = 0;
	public static final int FUNDING = 1;
	public static final int RACE_PREVIEW = 2;
	public static final int SPONSOR = 3;
	
}
