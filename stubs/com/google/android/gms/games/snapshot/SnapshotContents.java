// Stand-in for Play games services' SnapshotContents: the bytes of an open saved game, in memory.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
	private volatile byte[] data;

	SnapshotContents(byte[] data) {
		this.data = data.clone();
	}

	public boolean writeBytes(byte[] content) {
		data = content.clone();
		return true;
	}

	public byte[] readFully() throws IOException {
		return data.clone();
	}
}
