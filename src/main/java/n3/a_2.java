package n3;

import dev.norvanex.app.R;

/**
 * Bool resource ids: a says whether the screen is a tablet's.
 */
public final class a_2 {
    public static final int a = R.bool.is_tablet;
}
