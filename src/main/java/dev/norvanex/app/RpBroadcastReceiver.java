/*
 * Tracks in a static field whether the device has a connected or connecting network. It calls
 * AppActivityDelegate.networkSwitch only when that state flips between on and off.
 */
package dev.norvanex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class RpBroadcastReceiver extends BroadcastReceiver
{

	final static int CONNECTIVITY_OFF = 0;
	final static int CONNECTIVITY_ON = 1;
	final static int CONNECTIVITY_UNKNOW = -1;

	static int networkStatus = CONNECTIVITY_UNKNOW;

	private void networkSwitch()
	{
		try
		{
			// Any exception from the delegate is swallowed, so it never escapes onReceive.
			AppActivityDelegate.networkSwitch(networkStatus);
		}
		catch (Exception e)
		{

		}
	}

	private void updateConnectionStatus(Context context)
	{
		NetworkInfo netInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		networkStatus = netInfo != null && netInfo.isConnectedOrConnecting() ? CONNECTIVITY_ON : CONNECTIVITY_OFF;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The old value is saved before the re-read; on the first broadcast it is
		// CONNECTIVITY_UNKNOW, so the switch hits default and only records the new state.
		int tmpStatus = networkStatus;
		updateConnectionStatus(context);
		switch (tmpStatus)
		{
			case CONNECTIVITY_OFF:
				if (networkStatus == CONNECTIVITY_ON)
				{
					networkSwitch();
				}
				break;

			case CONNECTIVITY_ON:
				if (networkStatus == CONNECTIVITY_OFF)
				{
					networkSwitch();
				}
				break;

			default:
		}
	}
}
