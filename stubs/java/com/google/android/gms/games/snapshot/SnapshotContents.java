// Stand-in for the games SDK's SnapshotContents: an in-memory byte buffer.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    private byte[] data;

    SnapshotContents(byte[] data) {
        this.data = data.clone();
    }

    public synchronized byte[] readFully() throws IOException {
        return data.clone();
    }

    public synchronized boolean writeBytes(byte[] content) {
        data = content.clone();
        return true;
    }
}
