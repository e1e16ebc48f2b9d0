/*
 * Gives tests a settled view of EngineStub.calls: await polls for a named call, received first
 * lets the main looper and the GL thread catch up, and clear does the same before emptying the
 * record.
 */
package dev.norvanex.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import dev.norvanex.lib.NorvanexEngine;

import engine.EngineStub;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Reads what the engine stand-in received, running the main looper and the GL thread first. */
public final class EngineCalls {

    /** The first call of that name received since the last clear, waited for up to 5 s. */
    public static EngineStub.Call await(String name) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        do {
            // Robolectric runs main-looper work only when told, so every pass idles it before
            // looking.
            shadowOf(Looper.getMainLooper()).idle();
            for (EngineStub.Call call : EngineStub.calls) {
                if (call.name.equals(name)) return call;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError(name + " not received, only " + EngineStub.calls);
    }

    /** Every call received since the last clear, as name[args], once the main looper and the GL thread are idle. */
    public static List<String> received() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch flushed = new CountDownLatch(1);
        // GL events run in queue order, so once this latch drops, everything queued earlier has
        // run. After 5 s the list is read anyway.
        NorvanexEngine.runOnGLThread(flushed::countDown);
        flushed.await(5, TimeUnit.SECONDS);
        List<String> names = new ArrayList<>();
        for (EngineStub.Call call : EngineStub.calls) {
            // call.args prints as a list, so an entry reads like adLoaded[level_end].
            names.add(call.name + call.args);
        }
        return names;
    }

    /** Forgets every call received so far, once the main looper and the GL thread are idle. */
    public static void clear() throws InterruptedException {
        // Flushing first keeps in-flight calls from landing after the clear and turning up in the
        // next record.
        received();
        EngineStub.calls.clear();
    }
}
