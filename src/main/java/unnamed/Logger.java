/*
 * Writes debug lines and errors to the Android log, under the fixed tag unless a tag is given.
 */
package unnamed;

import android.util.Log;

public class Logger {
    private static final String TAG = "gizmo";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(Throwable error) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
