// Stand-in for Play Services Scope: names a scope a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public class Scope {

	private final String mName;

	public Scope(String name) {
		mName = name;
	}
}
