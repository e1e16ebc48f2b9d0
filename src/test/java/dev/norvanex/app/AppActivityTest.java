/*
 * Starts AppActivity under Robolectric and checks its startup and lifecycle calls to the engine,
 * the static app and device queries that read the current activity, rotation locks, toasts, the
 * home-screen intent and how connectivity broadcasts reach AppActivityDelegate subclasses. Several
 * checks finish the activity first to show that later calls change nothing.
 */
package dev.norvanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import dev.norvanex.lib.NorvanexActivity;
import dev.norvanex.lib.NorvanexEditBox;
import dev.norvanex.lib.NorvanexEngine;

import engine.EngineStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /** An AppActivityDelegate that writes down what reaches it. */
    static class Recorder extends AppActivityDelegate {
        /**
         * The tests expect a Recorder to get callbacks merely by being built, and it must exist
         * before setup to record resume.
         */
        final List<String> seen = new ArrayList<>();

        @Override public void onNetworkSwitch(int networkType) { seen.add("network " + networkType); }
        @Override public void on_resume() { seen.add("resume"); }
        @Override public void on_pause() { seen.add("pause"); }
        @Override public void on_destroy() { seen.add("destroy"); }
    }

    /** Another version's activity on the same base: the app's context is then not an AppActivity. */
    public static class OtherActivity extends NorvanexActivity {
    }

    @Before
    public void clearEngine() {
        // Cleared before any activity exists, so the first recorded call in the lifecycle test
        // belongs to that test's activity.
        EngineStub.calls.clear();
    }

    @Test
    public void startsAndGoesThroughItsLifecycle() throws Exception {
        Recorder delegate = new Recorder();
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = app.get();

        // getGLContextAttrs is the very first engine call, ahead of the GL thread's
        // nativeOnResume.
        assertEquals("getGLContextAttrs", EngineStub.calls.get(0).name);
        // The thread name shows the resume ran on the GL thread rather than the main thread.
        assertTrue(EngineCalls.await("nativeOnResume").thread.startsWith("GLThread"));
        assertEquals(activity, NorvanexEngine.getActivity());
        // The edit box is the first child of the GL view's parent and starts out GONE.
        View editBox = ((android.view.ViewGroup) activity.getGLSurfaceView().getParent()).getChildAt(0);
        assertTrue(editBox instanceof NorvanexEditBox);
        assertEquals(View.GONE, editBox.getVisibility());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertTrue(AdMobManager.ADMOB_INITIALIZED);
        assertFalse(NorvanexEngine.getOnActivityResultListeners().isEmpty());
        // The connectivity receiver is registered while resumed and unregistered by pause.
        assertTrue(receiverRegistered());

        app.pause();
        assertFalse(receiverRegistered());
        assertTrue(EngineCalls.await("nativeOnPause").thread.startsWith("GLThread"));
        List<String> received = new ArrayList<>(EngineCalls.received());
        // Only native and getGL calls are kept, so the order check ignores the rest of the engine
        // traffic.
        received.removeIf(call -> !call.startsWith("native") && !call.startsWith("getGL"));
        assertEquals(Arrays.asList("getGLContextAttrs[]", "nativeOnResume[]", "nativeOnPause[]"), received);

        app.stop().destroy();
        assertEquals(Arrays.asList("resume", "pause", "destroy"), delegate.seen);
        System.out.println("The engine stand-in received: " + EngineStub.calls);
    }

    private static boolean receiverRegistered() {
        // True when any receiver that the application records is an RpBroadcastReceiver.
        Application application = RuntimeEnvironment.getApplication();
        return shadowOf(application).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof RpBroadcastReceiver);
    }

    @Test
    public void versionComesFromThePackageOrIsBeta() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The version reads as versionName (versionCode) and the build as the code alone. Both
        // come fresh from the package info on every call, as the edits below show.
        assertEquals("1.0 (1)", AppActivity.getAppVersion());
        assertEquals("1", AppActivity.getAppBuild());

        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        info.versionName = "2.5";
        info.versionCode = 7;
        assertEquals("2.5 (7)", AppActivity.getAppVersion());
        assertEquals("7", AppActivity.getAppBuild());

        // Once an OtherActivity has been built, the version falls back to Beta and the build to 0.
        Robolectric.buildActivity(OtherActivity.class).setup();
        assertEquals("Beta", AppActivity.getAppVersion());
        assertEquals("0", AppActivity.getAppBuild());
    }

    @Test
    public void deviceFacts() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowBuild.setModel("Tab 9");
        assertEquals("Tab 9", AppActivity.getDeviceModel());
        // Under these test settings the border radio reads 100 and playMissilesSounds is true.
        assertEquals(100.0f, AppActivity.getDeviceScreenBorderRadio(), 0f);
        assertTrue(AppActivity.playMissilesSounds());

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Display rotation maps onto the angle codes in order: 0 to UP, 90 to RIGHT, 180 to DOWN
        // and 270 to LEFT.
        int[] rotations = {Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270};
        int[] angles = {AppActivity.ORIENTATION_UP, AppActivity.ORIENTATION_RIGHT, AppActivity.ORIENTATION_DOWN,
                AppActivity.ORIENTATION_LEFT};
        for (int i = 0; i < rotations.length; i++) {
            shadowOf(windowManager.getDefaultDisplay()).setRotation(rotations[i]);
            assertEquals(angles[i], AppActivity.getOrientationAngle());
        }

        assertFalse(AppActivity.isLandscape());
        assertFalse(AppActivity.isTablet());
        // isLandscape follows the current configuration, so switching the qualifiers to land flips
        // it without building a new activity.
        RuntimeEnvironment.setQualifiers("land");
        assertTrue(AppActivity.isLandscape());
    }

    @Test
    public void tabletFromTheBoolResourceOrALargeScreen() {
        // The qualifiers are set before each new activity so that its resources see them. sw600dp
        // marks a tablet through the bool resource, and a large screen does so even at sw320dp.
        RuntimeEnvironment.setQualifiers("sw600dp-normal");
        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(AppActivity.isTablet());

        RuntimeEnvironment.setQualifiers("sw320dp-large");
        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(AppActivity.isTablet());
    }

    @Test
    public void rotationLockFollowsTheOrientationCode() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Codes 0 and 1 lock to sensor portrait, 2 and 3 to sensor landscape, and any other code,
        // such as -1 or 9, to full sensor.
        int[][] expected = {
            {0, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT}, {1, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT},
            {2, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE}, {3, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE},
            {-1, ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR}, {9, ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR}};
        for (int[] pair : expected) {
            AppActivity.setRotationLock(pair[0]);
            assertEquals(pair[1], activity.getRequestedOrientation());
        }
        // resetDeviceRotationLock uses the same mapping, so 2 gives sensor landscape.
        AppActivity.resetDeviceRotationLock(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        activity.finish();
        // Once the activity is finishing, the lock is ignored, so orientation stays landscape
        // instead of turning portrait for code 0.
        AppActivity.setRotationLock(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void nativeMessageIsAShortOrLongToast() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Duration 0 gives a short toast and 5 a long one.
        AppActivity.showNativeMessage("Saved", 0);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        AppActivity.showNativeMessage("Level up", 5);
        assertEquals("Level up", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        activity.finish();
        // No toast appears after finish, so the latest text is still Level up.
        AppActivity.showNativeMessage("Too late", 0);
        assertEquals("Level up", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void minimizeStartsTheHomeScreen() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AppActivity.minimizeApp();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The flags must be exactly FLAG_ACTIVITY_NEW_TASK and nothing more.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
    }

    @Test
    public void networkFlipsReachEveryDelegateWhileResumed() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        // The status is static, so it is reset to unknown in case another test left it set.
        RpBroadcastReceiver.networkStatus = RpBroadcastReceiver.CONNECTIVITY_UNKNOW;

        broadcastNetwork(true);
        broadcastNetwork(false);
        broadcastNetwork(false);
        broadcastNetwork(true);
        app.pause();
        // Four broadcasts while resumed yield only two network events, so a repeated state is not
        // reported again. The broadcast after pause reaches no delegate because the receiver is
        // gone.
        broadcastNetwork(false);

        List<String> expected = Arrays.asList("resume", "network 0", "network 1", "pause");
        assertEquals(expected, first.seen);
        // Every live delegate gets the same events.
        assertEquals(expected, second.seen);
    }

    static void broadcastNetwork(boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected means an active Wi-Fi network; disconnected means no active network at all.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the receiver before returning, so callers can check results right away.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
