/*
 * Tests MainActivity's drawer and account header. Helpers drive Robolectric's main looper by
 * simulated time. nav performs a navigation menu action and returns the next started intent.
 * content and snack idle first so pending fragment transactions and snackbars can be seen, and key
 * steps the drawer's slide. The tests cover fragment swaps, link items, the menu and back keys
 * with a double-press exit, the redirect outside Turkish, and the sign-in header across restarts.
 */
package robust.dev.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import ruzgar.lyrics.R;
import unnamed.AppUtils;
import unnamed.RateAppHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {
    private MainActivity a;

    @Before
    public void start() {
        a = launch(MainActivity.class);
    }

    private static void idle(long ms) {
        // idleFor moves the main looper clock ahead by ms and runs what falls due; with 0 it only
        // runs what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Fragment content() {
        idle(0);
        return a.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private Intent nav(int id) {
        a.navigationView.getMenu().performIdentifierAction(id, 0);
        // getNextStartedActivity returns null when nothing was started, and it takes the intent
        // off the queue.
        return shadowOf(a).getNextStartedActivity();
    }

    private String snack() {
        idle(0);
        TextView t = a.findViewById(android.support.design.R.id.snackbar_text);
        // null when no snackbar is shown.
        return t == null ? null : t.getText().toString();
    }

    private String view(int id) {
        Intent i = nav(id);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // For link items the data string is the address opened.
        return i.getDataString();
    }

    private static <T extends View> T h(MainActivity m, int id) {
        // The first header view holds the login button and the two text views.
        return m.navigationView.getHeaderView(0).findViewById(id);
    }

    private static void assertHeader(MainActivity m, String name) {
        // Signed out: login button shown, text1 hidden, text2 reads msgLogin. Signed in: the
        // reverse, with text2 reading logout.
        assertEquals(name == null ? View.VISIBLE : View.GONE, h(m, R.id.login).getVisibility());
        TextView t1 = h(m, R.id.text1);
        assertEquals(name == null ? View.GONE : View.VISIBLE, t1.getVisibility());
        if (name != null) assertEquals(name, t1.getText().toString());
        assertEquals(m.getString(name == null ? R.string.msgLogin : R.string.logout), ((TextView) h(m, R.id.text2)).getText().toString());
    }

    @Test // job 1: content items, in Turkish the screen stays
    public void drawerSwapsContentOnlyForANewItem() {
        // Under tr the activity stays open and redirects nowhere.
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        Fragment f = content();
        assertTrue(f instanceof SearchFragment);
        nav(R.id.mnSearch);
        // Selecting the current item again keeps the same fragment instance.
        assertSame(f, content());
        nav(R.id.mnPopular);
        f = content();
        assertTrue(f instanceof PopularFragment);
        nav(R.id.mnPopular);
        assertSame(f, content());
        nav(R.id.mnLibrary);
        assertTrue(content() instanceof LibraryFragment);
    }

    @Test // job 1: link items
    public void linkItemsStartTheirIntents() {
        Fragment f = content();
        assertEquals(a.getString(R.string.facebook), view(R.id.mnFacebook));
        assertEquals(a.getString(R.string.twitter), view(R.id.mnTwitter));
        // The rate item opens the URL that RateAppHelper builds.
        assertEquals(new RateAppHelper(a).getUrl(), view(R.id.mnRate));
        Intent share = nav(R.id.mnShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(AppUtils.getShareMessage(), text);
        // The share text ends with the app link.
        assertTrue(text.endsWith(new RateAppHelper(a).getAppLink()));
        // Set before the feedback item so the body's device model is a known value.
        ShadowBuild.setModel("Model X");
        Intent mail = nav(R.id.mnFeedback);
        assertEquals("mailto:" + a.getString(R.string.feedbackMail), mail.getDataString());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body is passed as the assertion message so a failure shows it.
        for (String s : new String[]{Build.VERSION.RELEASE, AppUtils.getVersionName(), Build.MODEL})
            assertTrue(body, body.contains(s));
        // Link items must not change the content fragment.
        assertSame(f, content());
    }

    // Robolectric does not draw, so the drawer's slide is stepped here as frames would
    private void key(int code) {
        // The menu key goes through onKeyUp with an ACTION_UP event; any other code is treated as
        // back.
        if (code == KeyEvent.KEYCODE_MENU) a.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        else a.onBackPressed();
        // Steps 40 frames of 16 ms, 640 ms of simulated time, calling computeScroll on each frame.
        for (int i = 0; i < 40; i++) {
            a.drawerLayout.computeScroll();
            idle(16);
        }
    }

    private boolean open() {
        return a.drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Test // job 2: menu key toggles the drawer, back closes it first, then exits on a second press within 2000 ms
    public void backAndMenuKeys() {
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(open());
        key(KeyEvent.KEYCODE_MENU);
        assertFalse(open());
        // Opens the drawer again, so the back press that follows must only close it, with no exit
        // snackbar.
        key(KeyEvent.KEYCODE_MENU);
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(open());
        assertNull(snack());
        // The first back press with the drawer closed shows appExit.
        a.onBackPressed();
        assertEquals(a.getString(R.string.appExit), snack());
        long t = System.currentTimeMillis(); // the exit period runs on the wall clock
        // Waits past 2000 ms with a margin, so the next press counts as a first press and does not
        // exit.
        waitFor(() -> System.currentTimeMillis() - t > 2100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // A second press within the period finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(qualifiers = "en") // job 3
    public void outsideTurkishOpensLyricsAndFinishes() {
        // The activity launched in the Before hook, under the en qualifier, finishes at once and
        // starts LyricsActivity.
        assertTrue(a.isFinishing());
        assertEquals(LyricsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test // job 4: sign in, the login survives a restart, sign out
    public void googleSignInAndOut() {
        h(a, R.id.login).performClick();
        // The login starts an activity for result with code 9001, the code fed back below.
        assertEquals(9001, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // The result is faked with id, display name, email and photo URL extras. After it the logo
        // is expected to be a ColorDrawable.
        a.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("id", "g1").putExtra("displayName", "Ayşe")
                .putExtra("email", "a@x.example").putExtra("photoUrl", "http://127.0.0.1:8089/none.png"));
        assertHeader(a, "Ayşe");
        assertTrue(a.logo.getDrawable() instanceof ColorDrawable);
        // A second activity must read the saved login; app data is only wiped between tests.
        MainActivity b = launch(MainActivity.class);
        assertHeader(b, "Ayşe");
        // text2 now reads logout, and clicking it signs out.
        h(b, R.id.text2).performClick();
        assertHeader(b, null);
        assertFalse(b.logo.getDrawable() instanceof ColorDrawable);
        // A third launch sees no login.
        assertHeader(launch(MainActivity.class), null);
    }

    @Test // job 4: no network, failed result
    public void signInFailures() {
        // No active network: the login starts nothing and shows msgNetConnErr.
        shadowOf((ConnectivityManager) a.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        h(a, R.id.login).performClick();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals(a.getString(R.string.msgNetConnErr), snack());
        // Ten seconds of looper time pass before the next result, so the snackbar read below is
        // the new one.
        idle(10000);
        // A cancelled result shows msgGenErr and leaves the header signed out.
        a.onActivityResult(9001, Activity.RESULT_CANCELED, new Intent());
        assertEquals(a.getString(R.string.msgGenErr), snack());
        assertHeader(a, null);
    }
}
