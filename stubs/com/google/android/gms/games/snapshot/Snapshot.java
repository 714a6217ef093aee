// Stand-in for Play games services' Snapshot (one saved game): a name, its metadata and its
// contents. commitAndClose closes it; a closed snapshot has no contents (null).
package com.google.android.gms.games.snapshot;

public class Snapshot {
	final String name;
	private final SnapshotMetadata metadata;
	private volatile SnapshotContents contents;

	Snapshot(String name, byte[] data, String description, long lastModified) {
		this.name = name;
		this.metadata = new SnapshotMetadata(description, lastModified);
		this.contents = new SnapshotContents(data);
	}

	public SnapshotContents getSnapshotContents() {
		return contents;
	}

	public SnapshotMetadata getMetadata() {
		return metadata;
	}

	void close() {
		contents = null;
	}
}
