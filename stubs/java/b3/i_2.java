// Stand-in for the tasks library's Task: completes once, runs listeners posted to the main looper.
package b3;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class i_2<T> {
    private boolean complete;
    private T result;
    private Exception failure;
    private final List<Runnable> waiting = new ArrayList<>();

    private i_2() {
    }

    public static <T> i_2<T> forResult(T result) {
        i_2<T> task = new i_2<>();
        task.complete(result, null);
        return task;
    }

    public static <T> i_2<T> forException(Exception failure) {
        i_2<T> task = new i_2<>();
        task.complete(null, failure);
        return task;
    }

    public synchronized boolean q() {
        return complete && failure == null;
    }

    public synchronized T m() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (failure != null) {
            throw new RuntimeException(failure);
        }
        return result;
    }

    public <X extends Throwable> T n(Class<X> type) throws X {
        Exception e;
        synchronized (this) {
            e = failure;
        }
        if (type.isInstance(e)) {
            throw type.cast(e);
        }
        return m();
    }

    public i_2<T> g(f_2<? super T> listener) {
        whenComplete(() -> {
            if (q()) {
                listener.a(m());
            }
        });
        return this;
    }

    public i_2<T> e(e_2 listener) {
        whenComplete(() -> {
            Exception e;
            synchronized (this) {
                e = failure;
            }
            if (e != null) {
                listener.b(e);
            }
        });
        return this;
    }

    public i_2<T> b(Activity activity, d_2<T> listener) {
        whenComplete(() -> listener.a(this));
        return this;
    }

    public <R> i_2<R> i(a_2<T, R> continuation) {
        i_2<R> next = new i_2<>();
        whenComplete(() -> {
            R value;
            try {
                value = continuation.a(this);
            } catch (Exception e) {
                next.complete(null, e);
                return;
            }
            next.complete(value, null);
        });
        return next;
    }

    private void complete(T value, Exception e) {
        List<Runnable> toRun;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            failure = e;
            toRun = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : toRun) {
            post(r);
        }
    }

    private void whenComplete(Runnable r) {
        synchronized (this) {
            if (!complete) {
                waiting.add(r);
                return;
            }
        }
        post(r);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
