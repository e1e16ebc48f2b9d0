/*
 * Exercises NorvanexActivity's helpers on a Robolectric-built AppActivity: dispatch to the GL
 * thread, the private device-state queries, haptic feedback, keep-screen-on and dialogs. Device
 * state is faked through Robolectric shadows for Build, PowerManager and KeyguardManager, and each
 * check reads the result back from a shadow or the real view. A new activity is built before every
 * test.
 */
package dev.norvanex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;
import android.view.HapticFeedbackConstants;
import android.view.View;

import dev.norvanex.app.AppActivity;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class NorvanexActivityTest {

    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void runOnGLThreadRunsOnTheGLViewsThread() throws Exception {
        // Each runnable writes its own slot; awaiting the latch both waits for the two runs and
        // makes their writes visible to this thread.
        String[] threads = new String[2];
        CountDownLatch ran = new CountDownLatch(2);
        activity.runOnGLThread(() -> { threads[0] = Thread.currentThread().getName(); ran.countDown(); });
        NorvanexEngine.runOnGLThread(() -> { threads[1] = Thread.currentThread().getName(); ran.countDown(); });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // GLSurfaceView names its render thread starting with GLThread, and the equality shows
        // that both routes reach that one thread.
        assertTrue(threads[0].startsWith("GLThread"));
        assertEquals(threads[0], threads[1]);
    }

    /** The engine calls these private methods through JNI. */
    private static boolean ask(String method) throws Exception {
        // Only no-argument static methods fit: invoke gets a null receiver, and the cast then
        // unboxes, so a method that returns nothing would fail with a NullPointerException.
        Method m = NorvanexActivity.class.getDeclaredMethod(method);
        m.setAccessible(true);
        return (Boolean) m.invoke(null);
    }

    @Test
    public void deviceState() throws Exception {
        // Each of these product names must count as an emulator, and oriole must not.
        for (String product : new String[] {"sdk", "google_sdk", "sdk_gphone64_arm64"}) {
            ShadowBuild.setProduct(product);
            assertTrue(product, ask("isAndroidEmulator"));
        }
        ShadowBuild.setProduct("oriole");
        assertFalse(ask("isAndroidEmulator"));

        PowerManager power = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsInteractive(true);
        assertFalse(ask("isDeviceAsleep"));
        shadowOf(power).setIsInteractive(false);
        assertTrue(ask("isDeviceAsleep"));

        KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // Here the lock answer follows the keyguard shadow's restricted-input flag.
        shadowOf(keyguard).setinRestrictedInputMode(false);
        assertFalse(ask("isDeviceLocked"));
        shadowOf(keyguard).setinRestrictedInputMode(true);
        assertTrue(ask("isDeviceLocked"));
    }

    @Test
    public void hapticFeedbackReachesTheDecorView() {
        View decor = activity.getWindow().getDecorView();
        // The shadow keeps only the last feedback, so each call is checked right after it;
        // notifications 1 and 2 both end in REJECT.
        activity.impactOccurred(3);
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf(decor).lastHapticFeedbackPerformed());
        activity.notificationOccurred(1);
        assertEquals(HapticFeedbackConstants.REJECT, shadowOf(decor).lastHapticFeedbackPerformed());
        activity.notificationOccurred(0);
        assertEquals(HapticFeedbackConstants.CONFIRM, shadowOf(decor).lastHapticFeedbackPerformed());
        activity.notificationOccurred(2);
        assertEquals(HapticFeedbackConstants.REJECT, shadowOf(decor).lastHapticFeedbackPerformed());
        activity.selectionChanged();
        assertEquals(HapticFeedbackConstants.CLOCK_TICK, shadowOf(decor).lastHapticFeedbackPerformed());
    }

    @Test
    public void keepScreenOnReachesTheGLView() {
        // The flag is read back from the GL surface view, which is where setKeepScreenOn puts it.
        activity.setKeepScreenOn(true);
        assertTrue(activity.getGLSurfaceView().getKeepScreenOn());
        activity.setKeepScreenOn(false);
        assertFalse(activity.getGLSurfaceView().getKeepScreenOn());
    }

    @Test
    public void showDialogShowsTitleAndMessage() {
        activity.showDialog("Network", "No connection");
        // Idling the main looper runs the work queued there, so the dialog exists before
        // getLatestAlertDialog looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Network", shadowOf(dialog).getTitle().toString());
        assertEquals("No connection", shadowOf(dialog).getMessage().toString());
    }
}
