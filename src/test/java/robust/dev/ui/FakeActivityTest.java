/*
 * Tests FakeActivity through its public fields. The search button hides the soft keyboard and
 * toasts the loading text. SongsResult events posted on the EventBus fill the result list, and a
 * failure keeps the rows already shown. Posting after the screen is destroyed must not throw, and
 * ClearableEditText shows its clear button only while it holds text.
 */
package robust.dev.ui;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import robust.dev.misc.ClearableEditText;
import robust.shared.SongModel;
import ruzgar.lyrics.R;
import unnamed.EventBus;
import unnamed.SongsResult;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FakeActivityTest extends AppTestCase {

    @Test // FakeActivity: search button
    public void searchHidesKeyboardAndToastsLoading() {
        FakeActivity a = launch(FakeActivity.class);
        InputMethodManager m = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown on a focused field first, so the later assert proves that the
        // click hid it.
        shadowOf(a).setCurrentFocus(a.text);
        m.showSoftInput(a.text, 0);
        a.search.performClick();
        // The hide and the toast may be queued on the main looper, so it is run before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(m).isSoftInputVisible());
        assertEquals(a.getString(R.string.loading), ShadowToast.getTextOfLatestToast());
    }

    @Test // FakeActivity: results fill the list, a failed one keeps it, a row tap toasts the error
    public void songsResultFillsList() {
        FakeActivity a = launch(FakeActivity.class);
        SongModel s = new SongModel();
        s.title = "s01";
        // The same SongModel twice gives two rows with the title s01.
        EventBus.post(new SongsResult(new ArrayList<>(Arrays.asList(s, s)), null));
        waitFor(() -> a.recycle.getChildCount() > 0);
        assertEquals(2, a.recycle.getAdapter().getItemCount());
        // A result that only holds an error must leave the earlier two items in the adapter.
        EventBus.post(new SongsResult(null, new Exception()));
        assertEquals(2, a.recycle.getAdapter().getItemCount());
        // The tap comes after the failed result, and the latest toast must be the general error
        // text.
        a.recycle.getChildAt(0).performClick();
        assertEquals(a.getString(R.string.msgGenErr), ShadowToast.getTextOfLatestToast());
    }

    @Test // FakeActivity: a closed screen no longer takes results
    public void destroyedScreenLeavesEventBus() {
        // Built outside launch so it is destroyed at once; the test passes as long as the post
        // that follows does not throw.
        Robolectric.buildActivity(FakeActivity.class).setup().destroy();
        EventBus.post(new SongsResult(null, new Exception()));
    }

    @Test // ClearableEditText
    public void clearButtonShowsOnlyWithText() {
        // The widget only needs a Context, taken here from a launched activity; it is never
        // attached to that activity's views.
        ClearableEditText c = new ClearableEditText(launch(FakeActivity.class));
        assertEquals(View.INVISIBLE, c.getClearButton().getVisibility());
        c.getEditText().setText("x");
        assertEquals(View.VISIBLE, c.getClearButton().getVisibility());
        c.getClearButton().performClick();
        assertEquals("", c.getEditText().getText().toString());
        assertEquals(View.INVISIBLE, c.getClearButton().getVisibility());
    }
}
