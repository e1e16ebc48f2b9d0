/*
 * Hosts the game on the engine's base activity. Its static block calls SharedLoader.load when the
 * class is initialized. In onCreate, only the task-root instance sets up the cutout layout, ads,
 * game services and the network receiver. The lifecycle callbacks register and unregister that
 * receiver and forward pause, resume and destroy to AppActivityDelegate. Static helpers report
 * device, orientation and version facts, and post toasts and orientation changes to the UI thread
 * through the engine's current activity.
 */
package dev.norvanex.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import dev.norvanex.lib.NorvanexActivity;
import dev.norvanex.lib.NorvanexEngine;
import dev.norvanex.lib.SharedLoader;

public class AppActivity extends NorvanexActivity
{

    static
    {
		SharedLoader.load();
    }

	private BroadcastReceiver netBroadcastReceiver = null;

	final static int ORIENTATION_UNKNOWN = -1;
    final static int ORIENTATION_UP = 0;
    final static int ORIENTATION_DOWN = 1;
    final static int ORIENTATION_RIGHT = 2;
    final static int ORIENTATION_LEFT = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
		try {
			// Disables a component by class name before the base onCreate runs; any exception,
			// such as a missing component, is ignored.
			getPackageManager().setComponentEnabledSetting(new ComponentName(this, "com.google.android.gms.games.provider.PlayGamesInitProvider"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		} catch (Exception e) { }

		super.setEnableVirtualButton(false);
		// Must run before the task-root check so the base activity is always created, even for an
		// instance that then returns early.
		super.onCreate(savedInstanceState);

		// Only the task root sets up the app
		if (!isTaskRoot())
		{
			// Returning here skips the ad, game-services and receiver setup, so
			// netBroadcastReceiver stays null and the register and unregister calls do nothing for
			// this instance.
			return;
		}

		// From API 28 the window extends into the display cutout on the short edges.
		if (Build.VERSION.SDK_INT >= 28)
		{
			final WindowManager.LayoutParams attributes = getWindow().getAttributes();
			attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(attributes);
		}

		AdMobManager.initialize();
		GameCenterManager.initialize(false);
		setupNetworkBroadcast();
    }

	private void displayOverNotch()
	{
		if (Build.VERSION.SDK_INT >= 28)
		{
			final Window w = getWindow();
			if (w != null)
			{
				final WindowManager.LayoutParams attributes = w.getAttributes();
				attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			}
		}
	}

	public static String getDeviceModel()
	{
		return android.os.Build.MODEL;
	}

	public static float getDeviceScreenBorderRadio()
	{
		return 100.0f;
	}

    @Override
    public void onPause()
    {
		// Unregistered before the base pause and registered again in onResume, so connectivity
		// broadcasts arrive only while the activity is in the foreground.
		unregisterNetworkBroadcast();
		AppActivityDelegate.pause();

        super.onPause();
    }

	public static void minimizeApp()
	{
		// Sends a home-screen intent, which moves the app to the background without finishing it.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		NorvanexActivity.getContext().startActivity(startMain);
	}

    @Override
    protected void onResume()
    {
		registerNetworkBroadcast();

        // Delegates are resumed after the base class resumes, while on pause they run before it.
        super.onResume();
        AppActivityDelegate.resume();
    }

    @Override
    public void onDestroy()
    {
		AppActivityDelegate.destroy();

        super.onDestroy();
    }

	private void setupNetworkBroadcast() {
		try {
			IntentFilter connectivityFilter = new IntentFilter();
			connectivityFilter.addAction(this.getPackageName() + ConnectivityManager.CONNECTIVITY_ACTION);
			// Only the receiver is created here; onResume registers it with a CONNECTIVITY_ACTION
			// filter.
			netBroadcastReceiver = new RpBroadcastReceiver();
		} catch (IllegalArgumentException e) {
		}
	}

	private void registerNetworkBroadcast() {
		try {
			// IllegalArgumentException is swallowed in register and unregister, e.g. when
			// unregistering a receiver that was never registered.
			if (netBroadcastReceiver != null)
				registerReceiver(netBroadcastReceiver,
						new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		} catch (IllegalArgumentException e) {
		}
	}

	protected void unregisterNetworkBroadcast() {
		try {
			if (netBroadcastReceiver != null)
				unregisterReceiver(netBroadcastReceiver);
		} catch (IllegalArgumentException e) {
		}
	}

	public static int getOrientationAngle() {
		WindowManager mgr = (WindowManager)NorvanexActivity.getContext().getSystemService (Context.WINDOW_SERVICE);

		// Maps display rotation to the engine's codes: 0 to UP(0), 90 to RIGHT(2), 270 to LEFT(3),
		// 180 to DOWN(1), anything else to -1.
		int rotation = mgr.getDefaultDisplay().getRotation();
		switch (rotation) {
			case Surface.ROTATION_0:
				return ORIENTATION_UP;
			case Surface.ROTATION_90:
				return ORIENTATION_RIGHT;
			case Surface.ROTATION_270:
				return ORIENTATION_LEFT;
			case Surface.ROTATION_180:
				return ORIENTATION_DOWN;
			default:
				return ORIENTATION_UNKNOWN;
		}
	}

	public static void showNativeMessage(final String message, final int duration)
	{
		if(NorvanexEngine.getActivity() == null || NorvanexEngine.getActivity().isFinishing()) return;

		// Only 0 gives a short toast; any other value, including negative ones, gives a long
		// toast.
		final int toastDuration = duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
		NorvanexEngine.getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try {
					// Checked again on the UI thread because the activity may have started
					// finishing after the task was posted.
					if(NorvanexEngine.getActivity() == null || NorvanexEngine.getActivity().isFinishing()) return;

					Toast.makeText(NorvanexEngine.getActivity(), message, toastDuration).show();
				}
				catch(Exception err) {
				}
			}
		});
	}

	public static void setRotationLock(final int orientation)
	{
		final Activity activity = NorvanexEngine.getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing())
					return;

				// UP or DOWN allows either portrait direction, RIGHT or LEFT allows either
				// landscape direction, and any other code, e.g. -1, lets the sensor pick any
				// orientation.
				int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
				switch(orientation) {
					case ORIENTATION_UP:
					case ORIENTATION_DOWN:
						screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
						break;
					case ORIENTATION_RIGHT:
					case ORIENTATION_LEFT:
						screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
						break;
					default:
						screenOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
						break;
				}
				activity.setRequestedOrientation(screenOrientation);
			}
		});
	}

	public static void resetDeviceRotationLock(int curr_orientation)
	{
		setRotationLock(curr_orientation);
	}

	public static boolean playMissilesSounds()
	{
		return true;
	}

	public static boolean isLandscape() {
		return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isTablet()
	{
		boolean tabletResource = false, largeScreen = false;

		try {
			// Reads a boolean resource; a failed lookup leaves it false and the screen-size check
			// decides.
			tabletResource = NorvanexActivity.getContext().getResources().getBoolean(R.bool.is_tablet);
		}
		catch (Exception e) {}

		try {
			int screenSize = NorvanexActivity.getContext().getResources().getConfiguration().screenLayout &
					Configuration.SCREENLAYOUT_SIZE_MASK;
			// Large and extra-large layouts count, so a tablet is reported if either test passes.
			largeScreen = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		}
		catch (Exception e) {}

		return tabletResource || largeScreen;
	}

	public static String getAppVersion()
	{
		try {
			// The cast assumes the current context is an AppActivity; any failure, including a bad
			// cast, falls through to the fallback string.
			AppActivity context = (AppActivity)getContext();

			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			// E.g. versionName "1.4" with versionCode 12 yields "1.4 (12)".
			return info.versionName + " (" + info.versionCode + ")";
		}
		catch(Exception err) {
			return "Beta";
		}
	}

	public static String getAppBuild()
	{
		try {
			AppActivity context = (AppActivity)getContext();

			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			// Returns only the version code, e.g. "12", or "0" when the lookup fails.
			return String.valueOf(info.versionCode);
		}
		catch(Exception err) {
			return "0";
		}
   }
}
