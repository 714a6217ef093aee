// Stand-in for Google Play services' Status: a status code (0 success; the stand-in snapshots also
// answer 4 when not signed in and 4000 when a snapshot is missing and may not be created).
package com.google.android.gms.common.api;

public final class Status {
	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
