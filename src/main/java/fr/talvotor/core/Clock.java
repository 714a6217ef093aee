/*
 * Measures elapsed time: reset returns the seconds since construction or the previous reset, then
 * restarts.
 */
package fr.talvotor.core;

public class Clock {
	private long time;

	public Clock() {
		this.time = System.currentTimeMillis();
	}

	public float reset() {
		long time = System.currentTimeMillis();
		float res = time - this.time;
		this.time = time;

		return res / 1000.0f;
	}
}
