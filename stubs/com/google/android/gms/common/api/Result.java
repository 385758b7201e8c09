// Stand-in for Play Services Result: the outcome a PendingResult delivers.
package com.google.android.gms.common.api;

public interface Result {

	Status getStatus();
}
