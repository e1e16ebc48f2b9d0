/*
 * Keeps the FrameLayout passed at construction and offers nothing further.
 */
package dev.norvanex.lib;

import android.widget.FrameLayout;

public class WebViewHelper {

  private final FrameLayout mLayout;

  public WebViewHelper(final FrameLayout layout) {
    mLayout = layout;
  }
}
