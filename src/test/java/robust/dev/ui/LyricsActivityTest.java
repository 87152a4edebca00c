/*
 * Tests LyricsActivity's own search screen against the stub server. A search fills rows from the
 * server's data. A tapped song loads its lyrics into an AlertDialog, whose positive button shares
 * them as plain text. Empty, unmatched or failed searches give their own messages. search types
 * and clicks and then runs queued main-looper work. lines normalizes spaces around line breaks so
 * lyric text can be compared with the expected string.
 */
package robust.dev.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import ruzgar.lyrics.R;
import unnamed.EventBus;
import unnamed.SongsResult;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LyricsActivityTest extends AppTestCase {
    private LyricsActivity activity;

    private void search(String text) {
        activity.text.setText(text);
        activity.search.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String lines(CharSequence text) {
        // "a \n b" becomes "a\nb", and blanks at both ends are trimmed.
        return text.toString().replaceAll(" *\n *", "\n").trim();
    }

    private String row(int i) {
        return ((TextView) activity.recycle.getChildAt(i).findViewById(R.id.title)).getText().toString();
    }

    private void waitToast(int res) {
        waitFor(() -> activity.getString(res).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test // search lists rows without menus; song without lyrics toasts; tap shows lyrics dialog with share, titled by the tapped song after a new search; a closed screen shows nothing
    public void searchesAndShowsLyrics() {
        // A screen made and destroyed before the real one; it must show nothing later, which the
        // single-dialog check below confirms.
        Robolectric.buildActivity(LyricsActivity.class).setup().pause().stop().destroy();
        activity = launch(LyricsActivity.class);
        // Spaces and case are ignored: "  LULLABY " matches the two stub songs checked below.
        search("  LULLABY ");
        waitFor(() -> activity.recycle.getChildCount() == 2);
        assertEquals("1. Clockmaker's Lullaby", row(0));
        assertEquals("2. Static Lullaby", row(1));
        // Rows on this screen have no menu.
        assertEquals(View.GONE, activity.recycle.getChildAt(0).findViewById(R.id.menu).getVisibility());
        assertEquals(View.GONE, activity.loading.getVisibility());
        // The second song has no lyrics, so its tap toasts searchResultEmpty.
        activity.recycle.getChildAt(1).performClick();
        waitToast(R.string.searchResultEmpty);
        activity.recycle.getChildAt(0).performClick();
        EventBus.post(new SongsResult(null, new IOException("down"))); // a new search fails while the lyrics load
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Exactly one dialog: neither the destroyed screen nor the failed search adds one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        String lyrics = "Tick for the moon and tock for the sea\nWind me up and sing to me";
        assertEquals("Clockmaker's Lullaby", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(lyrics, lines(((TextView) dialog.findViewById(android.R.id.message)).getText()));
        // The positive button shares the lyrics; the looper runs so the share intent is started.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(lyrics, lines(share.getStringExtra(Intent.EXTRA_TEXT)));
    }

    @Test // empty field sets the error; no match and a failed search toast their messages
    public void searchErrors() {
        activity = launch(LyricsActivity.class);
        // Only blanks counts as empty: the field gets an error and the loading view stays hidden.
        search("   ");
        assertEquals(activity.getString(R.string.searchTextEmpty), activity.text.getError().toString());
        assertEquals(View.GONE, activity.loading.getVisibility());
        search("qqzzxx");
        waitToast(R.string.searchResultEmpty);
        // A failed result from the bus toasts msgGenErr.
        EventBus.post(new SongsResult(null, new IOException("down")));
        waitToast(R.string.msgGenErr);
    }
}
