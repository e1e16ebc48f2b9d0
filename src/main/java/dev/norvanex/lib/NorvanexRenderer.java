/*
 * Maps each GLSurfaceView callback, plus the pause and resume that the view queues, onto one
 * static native call, and skips rendering while the activity is not in the foreground.
 */
package dev.norvanex.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the GL surface's events to the native engine, on the GL thread.
 */
public class NorvanexRenderer implements GLSurfaceView.Renderer {

  @Override
  public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
    // GLSurfaceView calls this again whenever the EGL context is recreated, so nativeInit can run
    // more than once.
    nativeInit();
  }

  @Override
  public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
    nativeOnSurfaceChanged(width, height);
  }

  @Override
  public void onDrawFrame(final GL10 gl) {
    // No frame reaches the engine while the app is in the background.
    if (NorvanexEngine.isActivityVisible()) {
      nativeRender();
    }
  }

  public void handleOnPause() {
    nativeOnPause();
  }

  public void handleOnResume() {
    nativeOnResume();
  }

  /**
   * These resolve against the loaded native library; calling one before the library is loaded
   * throws UnsatisfiedLinkError.
   */
  private static native void nativeInit();

  private static native void nativeOnSurfaceChanged(int width, int height);

  private static native void nativeRender();

  private static native void nativeOnPause();

  private static native void nativeOnResume();
}
