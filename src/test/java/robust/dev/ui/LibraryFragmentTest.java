/*
 * Tests LibraryFragment inside MainActivity against fake songs in the public Downloads folder. The
 * songs are empty files registered with Robolectric's media shadows, so MediaPlayer and
 * MediaMetadataRetriever report chosen durations. open sets the storage permission, selects the
 * library drawer item and waits for rows. rows forces a layout pass so RecyclerView children exist
 * to read, and message reads the fragment's second child text view. The tests cover listing and
 * search, the permission flow, playback in the activity's mini player, audio focus, the row menu
 * and deleting the playing song.
 */
package robust.dev.ui;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ruzgar.lyrics.R;
import unnamed.EventBus;
import unnamed.SongsResult;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.media.AudioManager.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LibraryFragmentTest extends AppTestCase {
    /**
     * The folder the fragment lists; the Before hook empties it so files from earlier tests are
     * never listed.
     */
    private final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    private MainActivity activity;
    private LibraryFragment fragment;

    @Before
    public void emptyDownloads() {
        dir.mkdirs();
        // mkdirs first so listFiles does not return null the first time. Only direct files are
        // deleted.
        for (File f : dir.listFiles()) f.delete();
    }

    private File song(String name, int ms) throws Exception {
        File f = new File(dir, name);
        f.createNewFile();
        // The media shadows only answer for registered sources, so an unregistered file would fail
        // to prepare. ms is the duration and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        // MediaMetadataRetriever returns metadata as strings, so the duration is registered as
        // one.
        ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        return f;
    }

    private void open(boolean granted, int rows) {
        // Set before launch, so the fragment sees the granted or denied state on its first check.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        activity = launch(MainActivity.class);
        // Calls the listener directly instead of tapping the drawer, then waits for the fragment
        // swap to land in R.id.content.
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.mnLibrary));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LibraryFragment);
        fragment = (LibraryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // With rows 0 nothing is awaited; the caller checks the empty or permission state itself.
        if (rows > 0) waitFor(() -> rows().size() == rows);
    }

    private List<String> rows() {
        RecyclerView r = fragment.recycler;
        // An exact 1000 by 2000 measure and layout makes the RecyclerView bind its rows now. Only
        // rows that fit in 2000 pixels are returned.
        r.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1000, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) titles.add(((TextView) r.getChildAt(i).findViewById(R.id.title)).getText().toString());
        return titles;
    }

    private String message() {
        // Relies on the fragment's root having the message text view as its second child. null
        // means the message is hidden.
        TextView m = (TextView) ((ViewGroup) fragment.getView()).getChildAt(1);
        return m.getVisibility() == View.VISIBLE ? m.getText().toString() : null;
    }

    private void search(String q) {
        ((SearchView) activity.toolbar.getMenu().findItem(R.id.mnSearch).getActionView()).setQuery(q, false);
    }

    private MediaPlayer player() {
        // MainActivity's private mediaPlayer field, read by reflection; the unreadable-song test
        // expects it to be null after the failure.
        return ReflectionHelpers.getField(activity, "mediaPlayer");
    }

    private void playing(String title) {
        // The field is read again on each pass, so the wait holds until the title label shows this
        // song and the current player reports playing.
        waitFor(() -> activity.titleTv.getText().toString().equals(title) && player().isPlaying());
    }

    @Test // lists the .mp3 files without extension; action-bar search filters, no match, clear
    public void listsSongsAndFiltersByTitle() throws Exception {
        song("Beta Song.mp3", 1000);
        song("Gamma.mp3", 1000);
        song("alpha.mp3", 1000);
        // Not an .mp3, so it must be left out of the list.
        new File(dir, "notes.txt").createNewFile();
        open(true, 3);
        // The expected order matches String's case-sensitive natural order, where upper-case
        // letters sort before lower-case. Titles lose their .mp3 extension and are numbered from
        // 1.
        assertEquals(Arrays.asList("1. Beta Song", "2. Gamma", "3. alpha"), rows());
        // The query is trimmed and matched regardless of case: " gAM " finds only Gamma, which is
        // numbered again as row 1.
        search(" gAM ");
        assertEquals(Arrays.asList("1. Gamma"), rows());
        search("zzz");
        // With no match the rows give way to the searchResultEmpty message.
        assertEquals(activity.getString(R.string.searchResultEmpty), message());
        // Clearing the query hides the message (null) and brings back all three rows.
        search("");
        assertNull(message());
        assertEquals(3, rows().size());
    }

    @Test // no permission: asks; refusal or an interrupted request shows message and settings snackbar, typing keeps it; granted empty folder or a null list shows libraryEmpty
    public void permissionRefusedAndEmptyLibrary() {
        open(false, 0);
        // Launching without the permission must make the fragment ask for it.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        String[] perms = {WRITE_EXTERNAL_STORAGE};
        // Empty arrays, as given for an interrupted request, must be handled like a refusal. -1 is
        // PERMISSION_DENIED and 0 PERMISSION_GRANTED.
        fragment.onRequestPermissionsResult(114, new String[0], new int[0]);
        fragment.onRequestPermissionsResult(114, perms, new int[]{-1});
        String msg = activity.getString(R.string.writePermissionMessage);
        // The snackbar appears later, so it is waited for before its text and action are read.
        waitFor(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals(msg, message());
        // Typing a query must not replace the permission message with a search message.
        search("a");
        assertEquals(msg, message());
        assertEquals(msg, ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        // The snackbar action must open the app's details screen in system settings.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // Granted in the shadow before the callback, so the fragment's own permission check passes
        // when it loads the folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        fragment.onRequestPermissionsResult(114, perms, new int[]{0});
        waitFor(() -> activity.getString(R.string.libraryEmpty).equals(message()));
        // An error posted on the bus must not replace the libraryEmpty message.
        EventBus.post(new SongsResult(null, new IOException("down")));
        assertEquals(activity.getString(R.string.libraryEmpty), message());
    }

    @Test // a song that can't be opened shows the error and closes the player
    public void unreadableSongShowsError() throws Exception {
        File a = song("a.mp3", 1000);
        open(true, 1);
        // Registered after open, so the listing works; setDataSource then throws IOException when
        // the row is played.
        ShadowMediaPlayer.addException(DataSource.toDataSource(a.getAbsolutePath()), new IOException("gone"));
        // Applies to every player created after this line. In EMULATE mode a call made in a wrong
        // state follows the real player's error handling.
        ShadowMediaPlayer.setCreateListener((p, s) -> s.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        fragment.recycler.getChildAt(0).performClick();
        waitFor(() -> {
            TextView t = activity.findViewById(android.support.design.R.id.snackbar_text);
            return t != null && activity.getString(R.string.msgGenErr).contentEquals(t.getText());
        });
        // After the failure the activity holds no player.
        assertNull(player());
    }

    @Test // tap plays; next/prev wrap; completion plays next; play box pauses/resumes; seek; close releases for good
    public void tapPlaysInMiniPlayer() throws Exception {
        // Durations of 65, 70 and 80 seconds; b's 70000 ms is shown as 01:10.
        song("a.mp3", 65000);
        song("b.mp3", 70000);
        song("c.mp3", 80000);
        open(true, 3);
        // Row index 1 is b.
        fragment.recycler.getChildAt(1).performClick();
        playing("b");
        assertEquals("01:10", activity.durationTv.getText().toString());
        activity.nextIv.performClick();
        playing("c");
        // next from the last song, c, wraps to a, and prev from a wraps back to c.
        activity.nextIv.performClick();
        playing("a");
        activity.prevIv.performClick();
        playing("c");
        // Completion moves on like next: from c, the last song, to a.
        shadowOf(player()).invokeCompletionListener();
        playing("a");
        MediaPlayer mp = player();
        activity.playChc.performClick();
        assertFalse(mp.isPlaying());
        // Work queued by the pause click runs before the second click resumes.
        shadowOf(getMainLooper()).idle();
        activity.playChc.performClick();
        assertTrue(mp.isPlaying());
        // The seek bar's maximum is a's duration of 65000 ms.
        assertEquals(65000, activity.playerSb.getMax());
        // A user change to 30000 seeks. After one second of looper time the bar must show at least
        // that position.
        activity.onProgressChanged(activity.playerSb, 30000, true);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.playerSb.getProgress() >= 30000);
        // From here a call on the released player follows EMULATE, so the focus gain below is made
        // against the real player's rules.
        shadowOf(mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        activity.closeIV.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
        // Focus gain after close, when no player is active; the test passes if nothing throws.
        activity.onAudioFocusChange(AUDIOFOCUS_GAIN);
    }

    @Test // audio focus: transient loss pauses, gain resumes, loss releases
    public void audioFocusPausesResumesReleases() throws Exception {
        song("a.mp3", 65000);
        open(true, 1);
        fragment.recycler.getChildAt(0).performClick();
        playing("a");
        MediaPlayer mp = player();
        // A transient loss must pause the player and uncheck the play toggle.
        activity.onAudioFocusChange(AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(mp.isPlaying() || activity.playChc.isChecked());
        activity.onAudioFocusChange(AUDIOFOCUS_GAIN);
        assertTrue(mp.isPlaying() && activity.playChc.isChecked());
        // A full loss releases the player, whose shadow state becomes END.
        activity.onAudioFocusChange(AUDIOFOCUS_LOSS);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
    }

    private void menu(int row, int item) {
        // Opens the row's popup, then calls its item listener directly with the chosen item.
        fragment.recycler.getChildAt(row).findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test // row menu: share as audio/mp3, ringtone scans the file, delete removes file and row, also from the search
    public void rowMenuSharesScansDeletes() throws Exception {
        File a = song("a.mp3", 1000), b = song("b.mp3", 1000);
        open(true, 2);
        // Row 0 is a, so the shared stream must be a's file URI.
        menu(0, R.id.mnShare);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/mp3", share.getType());
        assertEquals(Uri.fromFile(a), share.getParcelableExtra(Intent.EXTRA_STREAM));
        menu(1, R.id.mnMakeRingtone);
        // Making b a ringtone must pass b's path to MediaScannerConnection, which the shadow
        // records.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(b.getAbsolutePath()));
        menu(0, R.id.mnDelete);
        assertFalse(a.exists());
        assertTrue(b.exists());
        // Deleting a removes its file and its row; b stays.
        assertEquals(1, fragment.recycler.getAdapter().getItemCount());
        // An empty search rebuilds the filtered list, which must not bring the deleted a back.
        search("");
        assertEquals(Arrays.asList("1. b"), rows());
    }

    @Test // deleting the playing song: next still wraps through the list the player was given
    public void deleteWhilePlaying() throws Exception {
        song("a.mp3", 1000);
        song("b.mp3", 1000);
        open(true, 2);
        // Row 1 is b.
        fragment.recycler.getChildAt(1).performClick();
        playing("b");
        // Deletes b while it plays.
        menu(1, R.id.mnDelete);
        // The player keeps the list it was given (a, b), so next from b wraps to a even though b
        // is gone.
        activity.nextIv.performClick();
        playing("a");
    }
}
