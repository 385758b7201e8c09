/*
 * Game activity entry point that gives out one analytics tracker per tracker name and calls
 * banner_2.showBanner before the inherited setup runs.
 */
package com.quavolia.flracing2016.pro;

import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.quavolia.racing.ui.race.GameActivity;

import unnamed.banner_2;

public class ProActivity extends GameActivity {


	@Override
	synchronized public Tracker getTracker(TrackerName trackerId) {
		// Trackers are built lazily on first request and then cached, so later calls for the same
		// name get the same instance; synchronized stops two concurrent first calls from each
		// building one.
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = analytics.newTracker(R.xml.app_tracker);
			mTrackers.put(trackerId, t);

		}
		return mTrackers.get(trackerId);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		banner_2.showBanner(this);		
		super.onCreate(savedInstanceState);
	}
}
