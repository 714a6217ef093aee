// Stand-in for Google Play services' PendingResult: the stand-in services answer at once, so the
// result is already there and await() returns it without blocking.
package com.google.android.gms.common.api;

public class PendingResult<R> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public R await() {
		return result;
	}
}
