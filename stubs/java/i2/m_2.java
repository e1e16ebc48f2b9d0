// Stand-in for the games SDK's SnapshotsClient: snapshots kept in memory by name.
package i2;

import android.content.Intent;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import b3.i_2;

public class m_2 {
    private static final int SNAPSHOT_NOT_FOUND = 404;
    private static final Map<String, byte[]> saved = new ConcurrentHashMap<>();

    m_2() {
    }

    public i_2<Intent> c(String title, boolean allowAdd, boolean allowDelete, int max) {
        return i_2.forResult(new Intent());
    }

    public i_2<a_2<m2.a_2>> f(String name, boolean createIfNotFound) {
        byte[] data = createIfNotFound ? saved.computeIfAbsent(name, k -> new byte[0]) : saved.get(name);
        if (data == null) {
            return i_2.forException(new x1.a_2(SNAPSHOT_NOT_FOUND));
        }
        return i_2.forResult(new a_2<>(new m2.a_2(name, data.clone())));
    }

    public i_2<a_2<m2.a_2>> h(String name, boolean createIfNotFound, int conflictPolicy) {
        return f(name, createIfNotFound);
    }

    public i_2<m2.e_2> e(m2.a_2 snapshot, m2.g_2 change) {
        try {
            saved.put(snapshot.getName(), snapshot.z1().D0());
        } catch (IOException e) {
            return i_2.forException(e);
        }
        return i_2.forResult(new m2.e_2(snapshot.getName()));
    }

    public static class a_2<T> {
        private final T data;

        a_2(T data) {
            this.data = data;
        }

        public T a() {
            return data;
        }
    }
}
