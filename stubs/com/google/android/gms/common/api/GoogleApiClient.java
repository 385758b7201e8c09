// Stand-in for the Play Services GoogleApiClient: connects at once (on the main looper) with no server behind it.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private static final int DISCONNECTED = 0;
	private static final int CONNECTING = 1;
	private static final int CONNECTED = 2;

	private final List<ConnectionCallbacks> mConnectionCallbacks;
	private int mState = DISCONNECTED;

	private GoogleApiClient(List<ConnectionCallbacks> connectionCallbacks) {
		mConnectionCallbacks = connectionCallbacks;
	}

	/**
	 * Starts connecting; the connection completes on the main looper, where every
	 * ConnectionCallbacks hears onConnected. A disconnect before then cancels it.
	 */
	public void connect() {
		if (mState != DISCONNECTED) {
			return;
		}
		mState = CONNECTING;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mState != CONNECTING) {
					return;
				}
				mState = CONNECTED;
				for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(mConnectionCallbacks)) {
					callbacks.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		mState = DISCONNECTED;
	}

	public boolean isConnected() {
		return mState == CONNECTED;
	}

	public boolean isConnecting() {
		return mState == CONNECTING;
	}

	public static class Builder {

		private final List<ConnectionCallbacks> mConnectionCallbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mConnectionCallbacks.add(callbacks);
			return this;
		}

		/** The stand-in never fails to connect, so the listener is never called. */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(new ArrayList<ConnectionCallbacks>(mConnectionCallbacks));
		}
	}
}
