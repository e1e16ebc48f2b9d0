/*
 * Checks that AnalyticsManager forwards each event with parameters parsed from a comma-separated
 * key,value string, and drops events while stopped.
 */
package dev.norvanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void eventsWithTheirParametersReachAnalyticsWhileAllowed() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        analytics.events.clear();

        AnalyticsManager.startAnalytics();
        // "level,3,mode,hard" pairs up as {level=3, mode=hard}. An odd item count such as
        // "button,play,odd", or an empty string, gives no parameters at all.
        AnalyticsManager.logEvent("level_end", "level,3,mode,hard");
        AnalyticsManager.logEvent("tap", "button,play,odd");
        AnalyticsManager.logEvent("open", "");
        AnalyticsManager.stopAnalytics();
        // Logged while stopped, so it never reaches the list, and collection stays disabled until
        // the next start.
        AnalyticsManager.logEvent("quit", "level,4");
        assertFalse(analytics.enabled);
        AnalyticsManager.startAnalytics();
        AnalyticsManager.logEvent("back", "screen,menu");

        assertEquals(Arrays.asList("level_end{level=3, mode=hard}", "tap{}", "open{}", "back{screen=menu}"),
                analytics.events);
    }
}
