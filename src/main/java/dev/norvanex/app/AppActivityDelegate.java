/*
 * Fans activity lifecycle and network-change events out to every AppActivityDelegate ever
 * constructed. Each constructor adds the new instance to one static list, and the static pause,
 * resume, destroy and networkSwitch methods call the matching overridable hook on every entry in
 * the order they were created. No method removes an entry.
 */
package dev.norvanex.app;

import java.util.ArrayList;
import java.util.List;

public class AppActivityDelegate
{
	private final static List<AppActivityDelegate> delegates = new ArrayList<AppActivityDelegate>();

	public AppActivityDelegate()
	{
		// Registration happens in the constructor, so a subclass is hooked in as soon as it is
		// created and stays registered.
		delegates.add(this);
	}

    public static void networkSwitch(int networkType)
    {
		for(AppActivityDelegate delegate : delegates) {
			delegate.onNetworkSwitch(networkType);
		}
    }

	public void onNetworkSwitch(int networkType)
	{

	}

	public void on_resume()
	{

	}

	public void on_pause()
	{

	}

	public void on_destroy()
	{

	}

    static void pause()
    {
		for(AppActivityDelegate delegate : delegates) {
			delegate.on_pause();
		}
    }

    static void destroy()
    {
		for(AppActivityDelegate delegate : delegates) {
			delegate.on_destroy();
		}
    }

    static void resume()
    {
        for(AppActivityDelegate delegate : delegates) {
			delegate.on_resume();
		}
    }
}
