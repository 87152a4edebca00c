/*
 * Tests PopularFragment in MainActivity against the stub server's POPULAR list. It covers two
 * pager tabs of 40 songs each, an on-disk cache that is read back on reopening, a tap that moves
 * to SearchFragment with the song's title, and the messages for results posted on the EventBus.
 * open selects the drawer item and waits until the pager has an adapter. tab waits for a tab
 * fragment's view and returns its RecyclerView, and shows searches a view tree for visible text.
 */
package robust.dev.ui;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;

import robust.gcm.library.model.ListResultModel;
import robust.shared.SongModel;
import ruzgar.lyrics.R;
import unnamed.Cache;
import unnamed.EventBus;
import unnamed.SongListAdapter;
import unnamed.SongsResult;

import static org.junit.Assert.*;

public class PopularFragmentTest extends AppTestCase {
    private MainActivity activity;

    private PopularFragment open() {
        // The activity is reused, so a second open navigates inside it instead of launching again.
        if (activity == null) activity = launch(MainActivity.class);
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.mnPopular));
        // content() is read again on each pass, as the fragment and its pager adapter appear
        // later.
        waitFor(() -> content() instanceof PopularFragment && ((PopularFragment) content()).pager.getAdapter() != null);
        return (PopularFragment) content();
    }

    private Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static RecyclerView tab(PopularFragment f, int i) {
        // Waits for the fragment from getItem(i) to have a view before reading its list.
        Fragment tab = ((android.support.v4.app.FragmentPagerAdapter) f.pager.getAdapter()).getItem(i);
        waitFor(() -> tab.getView() != null);
        return (RecyclerView) tab.getView().findViewById(R.id.recycler);
    }

    private static boolean shows(View v, String text) {
        // isShown needs the view and all its ancestors to be visible, so hidden messages don't
        // count. The search goes depth first through every descendant.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test // job 1: two tabs of 40 POPULAR rows without menu, list cached on disk
    public void popularShowsTwoTabsAndIsCached() {
        PopularFragment f = open();
        assertEquals(2, f.tabs.getTabCount());
        assertEquals("Local", f.tabs.getTabAt(0).getText().toString());
        assertEquals("Foreign", f.tabs.getTabAt(1).getText().toString());
        SongListAdapter local = (SongListAdapter) tab(f, 0).getAdapter();
        SongListAdapter foreign = (SongListAdapter) tab(f, 1).getAdapter();
        assertEquals(40, local.getItemCount());
        assertEquals("Aşk Yolunda", local.songs.get(0).title);
        assertEquals(40, foreign.getItemCount());
        assertEquals("Love in the Laundromat", foreign.songs.get(0).title);
        assertEquals("Love Song for the Moon", foreign.songs.get(39).title);
        waitFor(() -> tab(f, 0).getChildCount() > 0);
        View row = tab(f, 0).getChildAt(0);
        assertEquals("1. Aşk Yolunda", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.menu).getVisibility());

        // The same cache folder under the app's data directory, which is wiped before each test.
        Cache cache = new Cache("/data/data/ruzgar.lyrics/cache/");
        ListResultModel<SongModel> cached = (ListResultModel<SongModel>) cache.get("POPULAR");
        // One cached list of 80 holds both tabs, 40 each.
        assertEquals(80, cached.items.size());
        cached.items.get(0).title = "Cached";
        // Written back with an edited first title, which reopening must show instead of the
        // server's title.
        cache.put("POPULAR", cached, 60000);
        // Switching to Search first makes the next open create a new PopularFragment, which reads
        // the cache.
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.mnSearch));
        assertEquals("Cached", ((SongListAdapter) tab(open(), 0).getAdapter()).songs.get(0).title);
    }

    @Test // job 2: tapping a popular song opens Search with its title and runs it
    public void tapOpensSearchWithTitle() {
        PopularFragment f = open();
        // Row 1 is tapped, so at least two rows must be bound.
        waitFor(() -> tab(f, 0).getChildCount() > 1);
        tab(f, 0).getChildAt(1).performClick();
        waitFor(() -> content() instanceof SearchFragment);
        SearchFragment s = (SearchFragment) content();
        // The search field gets the tapped title, and the search runs on its own.
        assertEquals("Gece Yarısı Mektubu", s.text.getText().toString());
        waitFor(() -> s.recyclerview.getChildCount() > 0);
        assertEquals("1. Gece Yarısı Mektubu", ((TextView) s.recyclerview.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test // job 3: error, network error and empty list messages
    public void errorsShowMessages() {
        PopularFragment f = open();
        // An exception whose message names host resolution counts as a network error.
        EventBus.post(new SongsResult(null, new Exception("Unable to resolve host: no hostname")));
        assertTrue(shows(f.getView(), activity.getString(R.string.msgNetConnErr)));
        EventBus.post(new SongsResult(null, new RuntimeException("boom")));
        assertTrue(shows(f.getView(), activity.getString(R.string.msgGenErr)));
        // An empty list with no error shows popularEmpty.
        EventBus.post(new SongsResult(new ArrayList<>(), null));
        assertTrue(shows(f.getView(), activity.getString(R.string.popularEmpty)));
    }
}
