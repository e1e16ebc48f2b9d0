/*
 * A FrameLayout built from just a Context, adding no behavior of its own.
 */
package dev.norvanex.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class ResizeLayout extends FrameLayout {

  public ResizeLayout(final Context context) {
    super(context);
  }
}
