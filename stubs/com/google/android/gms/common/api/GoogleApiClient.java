// Stand-in for Google Play services' GoogleApiClient: only whether it is connected. The stand-in
// GameHelper connects it when a sign-in succeeds and disconnects it on sign-out or stop.
package com.google.android.gms.common.api;

public class GoogleApiClient {
	private volatile boolean connected;

	public boolean isConnected() {
		return connected;
	}

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}
}
