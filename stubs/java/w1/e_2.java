// Stand-in for the services availability checker: always reports services available.
package w1;

import android.content.Context;

public class e_2 {
    private static final e_2 INSTANCE = new e_2();

    private e_2() {
    }

    public static e_2 m() {
        return INSTANCE;
    }

    public int g(Context context) {
        return 0;
    }
}
