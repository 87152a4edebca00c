/*
 * Builds the Intents for opening a web page, sharing plain text and writing a mail, and posts work
 * to the main thread.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class IntentFactory {

    public static Intent createWebIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static Intent createShareIntent(String subject, String text) {
        return new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text);
    }

    /**
     * The address goes into a mailto URI, so ACTION_SENDTO offers only mail apps.
     */
    public static Intent createMailIntent(String subject, String body, String mail) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body);
    }

    /**
     * Always queues the runnable, even when already on the main thread, so it runs after the
     * current work.
     */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
