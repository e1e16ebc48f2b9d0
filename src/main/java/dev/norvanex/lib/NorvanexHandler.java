/*
 * Shows a titled alert with an Ok button on the UI thread for any thread that sends a
 * HANDLER_SHOW_DIALOG message carrying a DialogMessage; every other message code is ignored.
 */
package dev.norvanex.lib;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class NorvanexHandler extends Handler {

  public final static int HANDLER_SHOW_DIALOG = 1;

  private final NorvanexActivity mActivity;

  public NorvanexHandler(final NorvanexActivity activity) {
    // Bound to the main looper, so the dialog is always built on the UI thread whichever thread
    // sent the message.
    super(Looper.getMainLooper());
    mActivity = activity;
  }

  @Override
  public void handleMessage(final Message msg) {
    if (msg.what == HANDLER_SHOW_DIALOG) {
      // msg.obj must be a DialogMessage, or the cast throws.
      showDialog((DialogMessage) msg.obj);
    }
  }

  private void showDialog(final DialogMessage dialogMessage) {
    new AlertDialog.Builder(mActivity)
        .setTitle(dialogMessage.title)
        .setMessage(dialogMessage.message)
        .setPositiveButton("Ok", null)
        .create()
        .show();
  }

  public static class DialogMessage {
    public final String title;
    public final String message;

    public DialogMessage(final String title, final String message) {
      this.title = title;
      this.message = message;
    }
  }
}
