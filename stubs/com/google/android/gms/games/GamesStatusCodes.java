// Stand-in for Play Games GamesStatusCodes: the status code of a successful call.
package com.google.android.gms.games;

public class GamesStatusCodes {

	public static final int STATUS_OK = 0;
}
