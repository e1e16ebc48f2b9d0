/*
 * Holds the FrameLayout it was built with and exposes nothing else.
 */
package dev.norvanex.lib;

import android.widget.FrameLayout;

public class EditBoxHelper {

  private final FrameLayout mFrameLayout;

  public EditBoxHelper(final FrameLayout layout) {
    mFrameLayout = layout;
  }
}
