/*
 * Tests SearchFragment, MainActivity's first screen, against the stub server. It covers searches
 * and their messages, suggestions in the text field, recent searches kept in the RecentHistory
 * singleton and on disk, downloads queued through DownloadManager after the storage permission,
 * preview in the mini player, and the YOUTUBE source and resolver. Helpers type and click a
 * search, wait for the first row, and read the DownloadManager shadow and the snackbar.
 */
package robust.dev.ui;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ruzgar.lyrics.R;
import robust.shared.SongModel;
import unnamed.DownloadResolver;
import unnamed.MusicSource;
import unnamed.RecentHistory;
import unnamed.SongListAdapter;
import unnamed.SongSearchRepository;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SearchFragmentTest extends AppTestCase {
    private MainActivity activity;

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SearchFragment open() {
        activity = launch(MainActivity.class);
        // SearchFragment is the content on launch, so no navigation is needed.
        return (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private void search(SearchFragment f, String q) {
        f.text.setText(q);
        // Runs work queued by the text change before the click.
        idle();
        f.search.performClick();
    }

    private View row(SearchFragment f, String q) {
        search(f, q);
        waitFor(() -> f.recyclerview.getChildCount() > 0);
        return f.recyclerview.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private void waitForSnackbar(String text) {
        waitFor(() -> {
            TextView t = activity.findViewById(android.support.design.R.id.snackbar_text);
            return t != null && text.contentEquals(t.getText());
        });
    }

    @Test // job 1: search, numbered rows with durations, no match, empty field, offline
    public void searchShowsResultsAndMessages() {
        SearchFragment f = open();
        View row = row(f, "  GECE ");
        // Five stub songs match; the first row shows its duration as 03:18.
        assertEquals(5, f.recyclerview.getAdapter().getItemCount());
        assertEquals("1. Gece Yarısı Mektubu", text(row, R.id.title));
        assertEquals("03:18", text(row, R.id.desc));
        // Saved trimmed and in lower case: "  GECE " is stored as "gece".
        waitFor(() -> RecentHistory.getInstance().getHistory().contains("gece"));

        search(f, "zzz");
        // With no match the inner text view shows searchResultEmpty.
        waitFor(() -> f.innerText.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.searchResultEmpty), f.innerText.getText().toString());

        search(f, "   ");
        // A query of only blanks sets the field's error.
        assertEquals(activity.getString(R.string.searchTextEmpty), f.text.getError().toString());

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Cleared first, so the offline message can't be the text left from the no-match search.
        f.innerText.setText(null);
        search(f, "gece");
        // With no network the message is set by the click itself; nothing is awaited.
        assertEquals(activity.getString(R.string.msgNetConnErr), f.innerText.getText().toString());
    }

    @Test // job 2: suggestions fill the dropdown; a picked suggestion skips the next one
    public void suggestionsFillDropdownAndPickSkipsNext() {
        SearchFragment f = open();
        f.text.setText("love");
        // Suggestions arrive later, so the wait is on the field's adapter.
        waitFor(() -> f.text.getAdapter() != null);
        ListAdapter love = f.text.getAdapter();
        assertEquals("Love in the Laundromat", love.getItem(0));
        assertEquals(6, love.getCount());

        // A pick sets the field's tag. The next text change clears the tag instead of fetching, so
        // the "love" adapter is kept.
        f.text.getOnItemClickListener().onItemClick(null, null, 0, 0);
        f.text.setText("midnight");
        waitFor(() -> f.text.getTag() == null);
        assertSame(love, f.text.getAdapter());

        // With the tag gone, typing fetches suggestions again.
        f.text.setText("paper");
        waitFor(() -> f.text.getAdapter() != love);
        assertEquals("Paper Moon Parade", f.text.getAdapter().getItem(0));
    }

    @Test // job 3: recent searches: five, newest first, repeat moved to front, kept on disk
    public void recentSearchesKeptNewestFirst() throws Exception {
        SearchFragment f = open();
        // Seven searches with q3 repeated. Five are kept, newest first, so q1 drops out and q3
        // moves to the front: q3, q6, q5, q4, q2.
        for (String q : new String[]{"q1", "q2", "q3", "q4", "q5", "q6", "q3"}) {
            search(f, q);
            // Each query must reach the front before the next search starts.
            waitFor(() -> RecentHistory.getInstance().getHistory().indexOf(q) == 0);
        }
        File file = new File("/data/data/ruzgar.lyrics/cache/history");
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The history file starts with a long time value, which must be more than 119 days
            // after now.
            assertTrue(in.readLong() > System.currentTimeMillis() + TimeUnit.DAYS.toMillis(119));
        }

        // A new activity and fragment; clicking the empty field fills its adapter with the recent
        // searches.
        SearchFragment g = open();
        g.text.performClick();
        ListAdapter a = g.text.getAdapter();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) shown.add(a.getItem(i));
        assertEquals(Arrays.asList("q3", "q6", "q5", "q4", "q2"), shown);
    }

    @Test // job 4: a tap (on a scrolled list) asks for storage permission, replays once granted, enqueues
    public void tapRequestsPermissionThenDownloads() {
        SearchFragment f = open();
        // The query "a" is expected to give at least 41 rows, as position 40 is read below.
        row(f, "a");
        // Scrolled so position 40 gets a bound view to tap.
        f.recyclerview.scrollToPosition(40);
        waitFor(() -> f.recyclerview.getLayoutManager().findViewByPosition(40) != null);
        f.recyclerview.getLayoutManager().findViewByPosition(40).performClick();
        // The song at position 40, used to check the queued download.
        SongModel song = ((SongListAdapter) f.recyclerview.getAdapter()).songs.get(40);
        ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, req.requestedPermissions[0]);
        // Nothing is queued while the permission is missing.
        assertEquals(0, downloads().getRequestCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Fed back through the activity, which must replay the tap and queue one download.
        activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{0});
        waitFor(() -> downloads().getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest r = shadowOf(downloads().getRequest(0));
        // The URL holds the song id in its stream path, followed by a key query.
        assertTrue(r.getUri().toString().contains("/music/SOUND_CLOUD/stream/" + song.id + "?key="));
        // The file is named after the song title, with .mp3, in the Downloads folder.
        assertTrue(r.getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/" + song.title + ".mp3"));
        waitForSnackbar("Downloading " + song.title);
    }

    @Test // job 5: row menu: preview streams in the mini player, download enqueues
    public void rowMenuPreviewsAndDownloads() {
        List<DataSource> played = new ArrayList<>();
        // Records every data source a player is given and answers with a 2000 ms duration, so any
        // stream URL can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        SearchFragment f = open();
        row(f, "gece").findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.mnPreview));
        waitFor(() -> activity.titleTv.getText().toString().startsWith("Gece Yarısı Mektubu"));
        // A preview is a single song, so prev and next are hidden.
        assertEquals(View.GONE, activity.prevIv.getVisibility());
        assertEquals(View.GONE, activity.nextIv.getVisibility());
        waitFor(() -> activity.playChc.isChecked());
        assertEquals(View.VISIBLE, activity.playerBox.getVisibility());
        assertEquals("Gece Yarısı Mektubu", activity.titleTv.getText().toString());
        assertEquals(0, downloads().getRequestCount());

        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.mnDownload));
        waitFor(() -> downloads().getRequestCount() == 1);
        String url = shadowOf(downloads().getRequest(0)).getUri().toString();
        // Preview and download use the same URL: the first source played equals the download
        // request's URI.
        assertEquals(DataSource.toDataSource(url), played.get(0));
        waitForSnackbar("Downloading Gece Yarısı Mektubu");
    }

    @Test // job 6: the YOUTUBE source (home builds) searches its API with its own key
    public void youtubeSourceSearches() {
        SearchFragment f = open();
        // The source is a setting on a singleton, so the finally block restores SOUND_CLOUD for
        // the tests that follow.
        SongSearchRepository.INSTANCE.setSource(MusicSource.YOUTUBE);
        try {
            SongSearchRepository.INSTANCE.search("gece");
            waitFor(() -> f.recyclerview.getChildCount() > 0);
            assertEquals(5, f.recyclerview.getAdapter().getItemCount());
        } finally {
            SongSearchRepository.INSTANCE.setSource(MusicSource.SOUND_CLOUD);
        }
    }

    @Test // job 6: a YOUTUBE page that fails to load reports the error and lets its WebView go
    public void youtubeResolverReportsFailedPage() {
        List<Exception> errors = new ArrayList<>();
        DownloadResolver resolver = new DownloadResolver();
        // The resolver is built directly with a blank song; the callback records each error it
        // receives.
        resolver.resolveDownloadUrl(new SongModel(), (e, url) -> errors.add(e));
        WebView w = ReflectionHelpers.getField(resolver, "webView");
        // A host lookup failure on the current page must call back once with a non-null error and
        // clear the webView field.
        shadowOf(w).getWebViewClient().onReceivedError(w, WebViewClient.ERROR_HOST_LOOKUP, "no host", w.getUrl());
        assertEquals(1, errors.size());
        assertNotNull(errors.get(0));
        assertNull(ReflectionHelpers.getField(resolver, "webView"));
    }
}
