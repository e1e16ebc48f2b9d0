/*
 * Forwards pause and resume to the renderer through queueEvent so they run on the GL thread, and
 * lets a caller block until the latest queued pause has run there.
 */
package dev.norvanex.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.concurrent.CountDownLatch;

public class NorvanexGLSurfaceView extends GLSurfaceView {

  private NorvanexRenderer mRenderer;
  private NorvanexEditBox mEditText;
  private CountDownLatch mPauseDone = null;

  public NorvanexGLSurfaceView(final Context context) {
    super(context);
    // Asks for an OpenGL ES 2.0 context, which GLSurfaceView needs before setRenderer is called.
    setEGLContextClientVersion(2);
  }

  @Override
  public void setRenderer(final Renderer renderer) {
    mRenderer = (NorvanexRenderer) renderer;
    super.setRenderer(renderer);
  }

  public void setEditText(final NorvanexEditBox editText) {
    mEditText = editText;
  }

  /**
   * Passes the pause to the engine on the GL thread; waitForPauseToComplete waits for it.
   */
  public void handleOnPause() {
    // The runnable captures this local latch, so it releases exactly this one even if a later
    // pause replaces mPauseDone.
    final CountDownLatch pauseDone = new CountDownLatch(1);
    mPauseDone = pauseDone;
    queueEvent(new Runnable() {
      @Override
      public void run() {
        mRenderer.handleOnPause();
        pauseDone.countDown();
      }
    });
  }

  public void handleOnResume() {
    queueEvent(new Runnable() {
      @Override
      public void run() {
        mRenderer.handleOnResume();
      }
    });
  }

  public void waitForPauseToComplete() {
    // Returns at once if no pause was ever queued. Otherwise it waits with no timeout, and an
    // interrupt restores the flag and returns early.
    if (mPauseDone == null) return;
    try {
      mPauseDone.await();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
