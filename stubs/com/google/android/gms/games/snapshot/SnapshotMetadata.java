// Stand-in for Play games services' SnapshotMetadata: a saved game's description (null until one is
// committed) and the time it was last committed (ms; 0 for a new one).
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
	private final String description;
	private final long lastModified;

	SnapshotMetadata(String description, long lastModified) {
		this.description = description;
		this.lastModified = lastModified;
	}

	public String getDescription() {
		return description;
	}

	public long getLastModifiedTimestamp() {
		return lastModified;
	}
}
