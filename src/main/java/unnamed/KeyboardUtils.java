/*
 * Wraps system services reached through AppContext.context: hiding the soft keyboard, checking for
 * a connected network and showing a short toast. Each method needs AppContext.onCreate to have run
 * first, or the context is null.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class KeyboardUtils {

    /**
     * view may be null, when nothing has focus.
     */
    public static void hideKeyboard(View view) {
        if (view == null) return;
        // The flag 0 hides the keyboard with no extra conditions.
        InputMethodManager manager = (InputMethodManager) AppContext.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isOnline() {
        return isNetworkConnected();
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(String message) {
        Toast.makeText(AppContext.context, message, Toast.LENGTH_SHORT).show();
    }
}
