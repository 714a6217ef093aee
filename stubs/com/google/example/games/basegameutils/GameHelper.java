// Stand-in for BaseGameUtils' GameHelper (sign-in to Play games services): sign-in succeeds at once
// with a local player, when the player asks (beginUserInitiatedSignIn) or on start when connecting
// on start is on with at least one auto attempt; the switch failSignIn makes every sign-in fail.
// The listener is called on the calling thread. onStop and signOut disconnect.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	/** Switch for tests of the failure path: when true, every sign-in fails. */
	public static volatile boolean failSignIn = false;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final GoogleApiClient client = new GoogleApiClient();
	private GameHelperListener listener;
	private boolean connectOnStart = true;
	private int maxAutoSignInAttempts = 3;

	public GameHelper(Activity activity, int clientsToUse) {
	}

	public void enableDebugLog(boolean enabled) {
	}

	public void setConnectOnStart(boolean connectOnStart) {
		this.connectOnStart = connectOnStart;
	}

	public void setMaxAutoSignInAttempts(int max) {
		this.maxAutoSignInAttempts = max;
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	public void onStart(Activity activity) {
		if (connectOnStart && maxAutoSignInAttempts > 0 && !client.isConnected())
			connect();
	}

	public void onStop() {
		client.disconnect();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public GoogleApiClient getApiClient() {
		return client;
	}

	public void beginUserInitiatedSignIn() {
		connect();
	}

	public void signOut() {
		client.disconnect();
	}

	public boolean isSignedIn() {
		return client.isConnected();
	}

	private void connect() {
		if (failSignIn) {
			listener.onSignInFailed();
		} else {
			client.connect();
			listener.onSignInSucceeded();
		}
	}
}
