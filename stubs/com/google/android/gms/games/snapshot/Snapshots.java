// Stand-in for Play games services' saved-games API (Games.Snapshots): saved games kept in memory
// by name with their bytes and description, for a connected client. Every call answers at once.
// open gives a copy of the stored game (or a new empty one), commitAndClose stores the copy's bytes
// and new description and closes it. Status 0 is success, 4 not signed in, 4000 not found; the
// stand-in never reports a conflict.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Snapshots {
	/** The committed saved games by name (each keeps its bytes and description). */
	public final Map<String, Snapshot> saved = new ConcurrentHashMap<>();

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound) {
		if (!client.isConnected())
			return new PendingResult<>(new OpenSnapshotResult(4, null));
		Snapshot stored = saved.get(name);
		if (stored == null && !createIfNotFound)
			return new PendingResult<>(new OpenSnapshotResult(4000, null));
		Snapshot open = stored == null ? new Snapshot(name, new byte[0], null, 0)
				: new Snapshot(name, read(stored), stored.getMetadata().getDescription(),
						stored.getMetadata().getLastModifiedTimestamp());
		return new PendingResult<>(new OpenSnapshotResult(0, open));
	}

	/** Never needed here (no conflicts): keeps the chosen snapshot. */
	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
		return new PendingResult<>(new OpenSnapshotResult(0, snapshot));
	}

	public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
			SnapshotMetadataChange change) {
		if (client.isConnected()) {
			String description = change.description != null ? change.description : snapshot.getMetadata().getDescription();
			saved.put(snapshot.name, new Snapshot(snapshot.name, read(snapshot), description, System.currentTimeMillis()));
		}
		snapshot.close();
		return new PendingResult<>(new CommitSnapshotResult());
	}

	private static byte[] read(Snapshot snapshot) {
		try {
			return snapshot.getSnapshotContents().readFully();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static final class OpenSnapshotResult {
		private final Status status;
		private final Snapshot snapshot;

		OpenSnapshotResult(int statusCode, Snapshot snapshot) {
			this.status = new Status(statusCode);
			this.snapshot = snapshot;
		}

		public Status getStatus() {
			return status;
		}

		public Snapshot getSnapshot() {
			return snapshot;
		}

		/** No conflicts here. */
		public Snapshot getConflictingSnapshot() {
			return null;
		}

		public String getConflictId() {
			return null;
		}
	}

	public static final class CommitSnapshotResult {
	}
}
