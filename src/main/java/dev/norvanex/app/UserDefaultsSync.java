/*
 * Reads values from the named SharedPreferences file one time each. Every getter returns the
 * stored value, or the caller's default when the key is absent, and then deletes the key with a
 * synchronous commit. When a key holds a different type than requested, the getter catches the
 * type error and converts the raw value from getAll instead.
 */
package dev.norvanex.app;

import android.content.Context;
import android.content.SharedPreferences;

import dev.norvanex.lib.NorvanexEngine;

public class UserDefaultsSync
{

	public static boolean getBoolForKey(String key, boolean defaultValue)
	{
		SharedPreferences prefs = NorvanexEngine.getActivity().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);

		try
		{
			defaultValue = prefs.getBoolean(key, defaultValue);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Object obj = prefs.getAll().get(key);
			if (obj instanceof String)
			{
				defaultValue = Boolean.parseBoolean(obj.toString());
			}
			else if (obj instanceof Integer)
			{
				// Integers and floats convert as nonzero means true, so 2 gives true and 0 gives
				// false.
				defaultValue = (Integer)obj == 0 ? false : true;
			}
			else if (obj instanceof Float)
			{
				defaultValue = (Float)obj == 0.f ? false : true;
			}
		}

		// The key is removed even when the default was returned, so a second call for the same key
		// yields the caller's default.
		prefs.edit().remove(key).commit();
		return defaultValue;
	}

	public static float getFloatForKey(String key, float defaultValue)
	{
		SharedPreferences prefs = NorvanexEngine.getActivity().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);

		try
		{
			defaultValue = prefs.getFloat(key, defaultValue);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Object obj = prefs.getAll().get(key);
			if (obj instanceof String)
			{
				defaultValue = Float.parseFloat(obj.toString());
			}
			else if (obj instanceof Integer)
			{
				defaultValue = (float)(Integer)obj;
			}
			else if (obj instanceof Boolean && (Boolean)obj)
			{
				defaultValue = 1.0f;
			}
		}

		prefs.edit().remove(key).commit();
		return defaultValue;
	}

	public static int getIntegerForKey(String key, int defaultValue)
	{
		SharedPreferences prefs = NorvanexEngine.getActivity().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);

		try
		{
			defaultValue = prefs.getInt(key, defaultValue);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Object obj = prefs.getAll().get(key);
			if (obj instanceof String)
			{
				defaultValue = Integer.parseInt(obj.toString());
			}
			else if (obj instanceof Float)
			{
				// Floats truncate toward zero, so 2.9f becomes 2.
				defaultValue = ((Float)obj).intValue();
			}
			else if (obj instanceof Boolean && (Boolean)obj)
			{
				defaultValue = 1;
			}
		}

		prefs.edit().remove(key).commit();
		return defaultValue;
	}

	public static boolean oldUserDefaultsHasKey(String key)
	{
		// Checks presence without reading or removing the key, so it can be called before a
		// getter.
		return NorvanexEngine.getActivity().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).contains(key);
	}

	public static String getStringForKey(String key, String defaultValue)
	{
		SharedPreferences prefs = NorvanexEngine.getActivity().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);

		String s;
		try
		{
			s = prefs.getString(key, defaultValue);
		}
		catch (Exception e)
		{
			Object obj = prefs.getAll().get(key);
			s = obj.toString();
		}

		prefs.edit().remove(key).commit();
		return s;
	}
}
