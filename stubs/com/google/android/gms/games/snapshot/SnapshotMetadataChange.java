// Stand-in for Play games services' SnapshotMetadataChange and its Builder: the new description to
// store with a committed saved game (null keeps the stored one).
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {
	final String description;

	private SnapshotMetadataChange(String description) {
		this.description = description;
	}

	public static final class Builder {
		private String description;

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange(description);
		}
	}
}
