/*
 * An EditText built from just a Context, adding no behavior.
 */
package dev.norvanex.lib;

import android.content.Context;
import android.widget.EditText;

public class NorvanexEditBox extends EditText {

  public NorvanexEditBox(final Context context) {
    super(context);
  }
}
