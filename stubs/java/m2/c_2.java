// Stand-in for the games SDK's SnapshotContents: an in-memory byte buffer.
package m2;

import java.io.IOException;

public class c_2 {
    private byte[] data;

    c_2(byte[] data) {
        this.data = data.clone();
    }

    public synchronized byte[] D0() throws IOException {
        return data.clone();
    }

    public synchronized boolean g1(byte[] content) {
        data = content.clone();
        return true;
    }
}
