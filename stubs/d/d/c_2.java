package d.d;

import android.content.Context;

/**
 * Stand-in for the downloader library's set-up, called once from Application.onCreate. Nothing in
 * the app downloads through that library, so there is nothing to set up.
 */
public final class c_2 {

    private c_2() {
    }

    public static void b(Context context) {
    }
}
