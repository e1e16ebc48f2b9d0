// Stand-in for the games SDK's SnapshotsClient: snapshots kept in memory by name.
package com.google.android.gms.games;

import android.content.Intent;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

public class SnapshotsClient {
    private static final int SNAPSHOT_NOT_FOUND = 404;
    /**
     * One static in-memory store serves every client and account, where the real client keeps
     * snapshots per signed-in player on the server.
     */
    private static final Map<String, byte[]> saved = new ConcurrentHashMap<>();

    SnapshotsClient() {
    }

    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAdd, boolean allowDelete, int max) {
        return Task.forResult(new Intent());
    }

    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound) {
        byte[] data = createIfNotFound ? saved.computeIfAbsent(name, k -> new byte[0]) : saved.get(name);
        if (data == null) {
            return Task.forException(new ApiException(SNAPSHOT_NOT_FOUND));
        }
        return Task.forResult(new DataOrConflict<>(new Snapshot(name, data.clone())));
    }

    /**
     * The conflict policy is ignored and no conflict is ever reported, unlike the real client.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        return open(name, createIfNotFound);
    }

    /**
     * The metadata change is ignored here; the real client applies it to the snapshot's metadata.
     */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        try {
            saved.put(snapshot.getName(), snapshot.getSnapshotContents().readFully());
        } catch (IOException e) {
            return Task.forException(e);
        }
        return Task.forResult(new SnapshotMetadata(snapshot.getName()));
    }

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}
