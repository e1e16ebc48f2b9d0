/*
 * System.loadLibrary maps the short name to libnorvanex.so on Android.
 */
package dev.norvanex.lib;

/**
 * Loads the game's native library, the one that android.app.lib_name names in the manifest.
 */
public class SharedLoader {

  public static void load() {
    System.loadLibrary("norvanex");
  }
}
