/*
 * Robolectric tests of BrowserActivity's address bar, back key, popup menu and history dialog,
 * each on a freshly launched activity. Helper go types an entry and presses GO, returning the URL
 * the WebView last loaded; menu opens the popup, lets the main looper run so it shows, clicks the
 * item by id and returns the next activity started, if any.
 */
package robust.dev.browser;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

import robust.dev.ui.AppTestCase;
import ruzgar.lyrics.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BrowserActivityTest extends AppTestCase {
    private BrowserActivity a;

    @Before
    public void start() {
        a = launch(BrowserActivity.class);
    }

    private String go(String entry) {
        a.text.setText(entry);
        a.text.onEditorAction(EditorInfo.IME_ACTION_GO);
        return shadowOf(a.webView).getLastLoadedUrl();
    }

    private Intent menu(int id) {
        a.menu.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(id));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test // job 1: address or search
    public void entryLoadsSiteOrSearch() {
        assertEquals("http://example.com", go("example.com"));
        assertEquals("https://www.lyrics.net/a", go("https://www.lyrics.net/a"));
        assertEquals("http://Example.com/Path?Q=A", go(" Example.com/Path?Q=A "));
        assertEquals("https://www.google.com.tr/search?q=rock+%26+roll+%231", go("rock & roll #1"));
    }

    @Test // job 1: back key
    public void backGoesBackInPageBeforeLeaving() {
        ShadowWebView w = shadowOf(a.webView);
        // Two history entries: the first back steps to the earlier page, and the second has
        // nothing left and finishes the activity.
        w.pushEntryToHistory("http://a.com");
        w.pushEntryToHistory("http://b.com");
        a.onBackPressed();
        assertEquals("http://a.com", a.webView.getUrl());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test // job 1: refresh, share, open elsewhere
    public void menuActsOnCurrentPage() {
        String url = go("example.com");
        menu(R.id.mnRefresh);
        // Refresh is checked by the shadow's reload count, share and open-in-browser by the
        // intents they start.
        assertEquals(1, shadowOf(a.webView).getReloadInvocations());
        Intent share = menu(R.id.mnShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(a.webView.getTitle(), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
        Intent open = menu(R.id.mnOpenInAnotherBrowser);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(url, open.getDataString());
    }

    @Test // job 1: history empty before any page finished, then saved newest first, picking loads it
    public void finishedPagesGoToHistory() {
        menu(R.id.mnHistory);
        assertEquals(0, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        // Each entry is loaded, then reported finished by calling the WebViewClient directly,
        // which is what adds it to history.
        for (String e : new String[]{"a.com", "b.net"})
            shadowOf(a.webView).getWebViewClient().onPageFinished(a.webView, go(e));
        menu(R.id.mnHistory);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, list.getCount());
        // Newest first: b.net, loaded last, sits at position 0.
        assertEquals("http://b.net", list.getItemAtPosition(0));
        // Clicking position 1 loads the older entry, a.com.
        list.performItemClick(null, 1, 1);
        assertEquals("http://a.com", shadowOf(a.webView).getLastLoadedUrl());
    }
}
