package unnamed;

import android.app.Activity;

import robust.dev.ui.MainActivity;

/**
 * The activity that snackbars attach to.
 */
public class ActivityHolder {

    public static Activity getActivity() {
        return MainActivity.current;
    }
}
