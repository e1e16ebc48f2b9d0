/*
 * Keeps static state that the app's Java code shares: the current activity set by init, a
 * foreground flag that onResume and onPause toggle, and the activity result listeners.
 * runOnGLThread reaches the GL view through the stored activity. init must therefore have received
 * a NorvanexActivity first, or the cast fails.
 */
package dev.norvanex.lib;

import android.app.Activity;
import android.preference.PreferenceManager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Static access to the running activity for the app's Java code: the GL thread, activity result
 * listeners and whether the app is in the foreground.
 */
public class NorvanexEngine {

  private static Activity sActivity = null;
  /**
   * The renderer reads this every frame, and it stays false until onResume first runs.
   */
  private static boolean sActivityVisible = false;
  /**
   * A LinkedHashSet keeps registration order and ignores a listener added twice. The getter hands
   * out this same live set rather than a copy.
   */
  private static final Set<PreferenceManager.OnActivityResultListener> onActivityResultListeners =
      new LinkedHashSet<PreferenceManager.OnActivityResultListener>();

  public interface NorvanexEngineListener {
    void showDialog(String pTitle, String pMessage);
  }

  public static void init(final Activity activity) {
    sActivity = activity;
  }

  public static Activity getActivity() {
    return sActivity;
  }

  public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
    onActivityResultListeners.add(listener);
  }

  public static Set<PreferenceManager.OnActivityResultListener> getOnActivityResultListeners() {
    return onActivityResultListeners;
  }

  public static boolean isActivityVisible() {
    return sActivityVisible;
  }

  public static void onResume() {
    sActivityVisible = true;
  }

  public static void onPause() {
    sActivityVisible = false;
  }

  /**
   * Queues the Runnable on the GL view of the current activity.
   */
  public static void runOnGLThread(final Runnable r) {
    ((NorvanexActivity) sActivity).getGLSurfaceView().queueEvent(r);
  }
}
