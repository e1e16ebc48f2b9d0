/*
 * Checks that UserDefaultsSync reads each value written to the Cocos2dxPrefsFile preferences only
 * once, with each read removing its key. It also checks that a value stored under one type is
 * converted to the type the getter asks for.
 */
package dev.norvanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDefaultsSyncTest {

    private SharedPreferences prefs;

    @Before
    public void start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        prefs = activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    }

    @Test
    public void readsEachTypeOnceThenGivesTheDefault() {
        // commit writes before it returns, so the reads below see these values.
        prefs.edit().putBoolean("music", true).putFloat("volume", 0.5f).putInt("level", 12)
                .putString("name", "Ann").commit();

        // hasKey is checked before the first read, while the key still exists.
        assertTrue(UserDefaultsSync.oldUserDefaultsHasKey("music"));
        assertTrue(UserDefaultsSync.getBoolForKey("music", false));
        assertEquals(0.5f, UserDefaultsSync.getFloatForKey("volume", 0f), 0f);
        assertEquals(12, UserDefaultsSync.getIntegerForKey("level", 0));
        assertEquals("Ann", UserDefaultsSync.getStringForKey("name", ""));

        // The first round removed every key, so each getter now returns the default it is given.
        assertFalse(UserDefaultsSync.oldUserDefaultsHasKey("music"));
        assertFalse(UserDefaultsSync.getBoolForKey("music", false));
        assertEquals(2f, UserDefaultsSync.getFloatForKey("volume", 2f), 0f);
        assertEquals(3, UserDefaultsSync.getIntegerForKey("level", 3));
        assertEquals("none", UserDefaultsSync.getStringForKey("name", "none"));
    }

    @Test
    public void convertsValuesStoredUnderAnotherType() {
        prefs.edit().putString("b1", "true").putInt("b2", 0).putFloat("b3", 2f)
                .putString("f1", "2.5").putInt("f2", 3).putBoolean("f3", true)
                .putString("i1", "7").putFloat("i2", 3.9f).putBoolean("i3", true)
                .putInt("s1", 5).commit();

        assertTrue(UserDefaultsSync.getBoolForKey("b1", false));
        assertFalse(UserDefaultsSync.getBoolForKey("b2", true));
        assertTrue(UserDefaultsSync.getBoolForKey("b3", false));
        assertEquals(2.5f, UserDefaultsSync.getFloatForKey("f1", 0f), 0f);
        assertEquals(3f, UserDefaultsSync.getFloatForKey("f2", 0f), 0f);
        assertEquals(1f, UserDefaultsSync.getFloatForKey("f3", 0f), 0f);
        assertEquals(7, UserDefaultsSync.getIntegerForKey("i1", 0));
        // The float 3.9 comes back as 3, so conversion to an integer truncates rather than rounds;
        // true becomes 1 as both int and float, and the int 0 reads as false.
        assertEquals(3, UserDefaultsSync.getIntegerForKey("i2", 0));
        assertEquals(1, UserDefaultsSync.getIntegerForKey("i3", 0));
        assertEquals("5", UserDefaultsSync.getStringForKey("s1", ""));
        // Every key was read once, which empties the file.
        assertTrue(prefs.getAll().isEmpty());
    }
}
