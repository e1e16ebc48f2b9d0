// Stand-in for the games SDK's SnapshotMetadataChange, built through its nested builder.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    SnapshotMetadataChange() {
    }

    public static class Builder {
        public Builder() {
        }

        /**
         * Always an empty change; the real builder also sets description, cover image and played
         * time.
         */
        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange();
        }
    }
}
