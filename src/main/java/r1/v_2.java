package r1;

import android.view.WindowManager;

/**
 * Outlined API 28 call: sets the display cutout mode of window attributes.
 */
public final class v_2 {
    public static void a(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }
}
