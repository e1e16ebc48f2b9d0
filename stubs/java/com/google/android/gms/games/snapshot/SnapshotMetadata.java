// Stand-in for the games SDK's SnapshotMetadata: the committed snapshot's name.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
    private final String name;

    public SnapshotMetadata(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
