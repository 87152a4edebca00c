/*
 * Lists songs from local storage and filters them by title from the options-menu search.
 * onActivityCreated starts LocalSongLoader when storage permission is held, or requests it and
 * loads from the permission callback; the songs are handled by onFetchedDataEvent. allSongs keeps
 * the full list and displayedSongs what the adapter shows, and a row tap posts the shown list with
 * the tapped position as a SongsPosition event.
 */
package robust.dev.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import butterknife.Bind;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import robust.shared.GeneralUtil;
import robust.shared.SongModel;

import ruzgar.lyrics.R;

import unnamed.EventBus;
import unnamed.LocalSongLoader;
import unnamed.Logger;
import unnamed.PermissionUtils;
import unnamed.SongListAdapter;
import unnamed.SongListType;
import unnamed.SongsPosition;
import unnamed.SongsResult;
import unnamed.Subscribe;
import unnamed.TrackingFragment;

public class LibraryFragment extends TrackingFragment implements SearchView.OnQueryTextListener, View.OnClickListener {

    @Bind(R.id.recycler) protected RecyclerView recycler;
    @Bind(R.id.progress) protected ProgressWheel progress;

    /**
     * displayedSongs must match the adapter's list, because onClick indexes it by the tapped row's
     * position.
     */
    protected List<SongModel> allSongs, displayedSongs;
    private SearchView searchView;
    private LocalSongLoader libraryLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_library;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.library);
        libraryLoader = LocalSongLoader.getInstance();
        // Without this call onCreateOptionsMenu is not invoked, so the search view would never be
        // attached.
        setHasOptionsMenu(true);
        checkPermissionAndLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.option_library, menu);
        // Text changes in the menu item's action view drive onQueryTextChange.
        searchView = (SearchView) menu.findItem(R.id.mnSearch).getActionView();
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An interrupted request delivers empty arrays.
        Logger.log("onRequestPermissionsResult", Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
        // The permission is checked again rather than read from grantResults, so the request code
        // and arrays do not affect the outcome.
        if (PermissionUtils.hasStoragePermission()) {
            libraryLoader.loadLocalSongs();
        } else {
            showEmptyView(R.drawable.ic_inbox_gray_96dp, getString(R.string.writePermissionMessage));
            PermissionUtils.showWritePermissionHint();
        }
    }

    @Subscribe
    public void onFetchedDataEvent(SongsResult result) {
        // The wheel is hidden for every result, empty or not.
        progress.setVisibility(View.GONE);
        displayedSongs = result.songs;
        // allSongs is a copy, so filtering can replace displayedSongs without shrinking the full
        // list; a null list leaves it empty.
        allSongs = displayedSongs == null ? new ArrayList<SongModel>() : new ArrayList<>(displayedSongs);
        if (GeneralUtil.isNullOrEmpty(result.songs)) {
            showEmptyView(R.drawable.ic_inbox_gray_96dp, getString(R.string.libraryEmpty));
        } else {
            recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycler.setAdapter(SongListAdapter.create(result.songs, this, SongListType.LIBRARY));
        }
    }

    @Override
    public void onClick(View v) {
        // getChildPosition gives the tapped row's adapter position, which indexes displayedSongs.
        int pos = recycler.getChildPosition(v);
        EventBus.post(new SongsPosition(displayedSongs, pos));
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Logger.log("onQueryTextSubmit: " + query);
        // Returning false lets the SearchView handle submit itself; filtering happens while
        // typing.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Logger.log("onQueryTextChange: " + newText);
        // Before the first songs have loaded there is nothing to filter.
        if (allSongs == null) return false;
        // A song deleted from its row's menu leaves the full list too.
        for (Iterator<SongModel> it = allSongs.iterator(); it.hasNext(); ) {
            if (!it.next().file.exists()) it.remove();
        }

        List<SongModel> filtered = new ArrayList<>();
        // Example: typing " Love " gives "love", which keeps a song titled "Endless Love" because
        // both sides are lowered before contains.
        String text = newText.trim().toLowerCase();
        if (text.isEmpty()) {
            filtered.addAll(allSongs);
        } else {
            for (SongModel songModel : allSongs) {
                if (songModel.title.toLowerCase().contains(text)) {
                    filtered.add(songModel);
                }
            }
        }

        // When nothing matches, the empty view is shown and displayedSongs and the adapter keep
        // their previous values.
        if (filtered.size() == 0) {
            showEmptyView(R.drawable.ic_inbox_gray_96dp, getString(R.string.searchResultEmpty));
        } else {
            displayedSongs = filtered;
            recycler.setAdapter(SongListAdapter.create(filtered, this, SongListType.LIBRARY));
            showContent();
        }
        return false;
    }

    private void checkPermissionAndLoad() {
        if (PermissionUtils.hasStoragePermission()) {
            libraryLoader.loadLocalSongs();
        } else {
            // The answer arrives in onRequestPermissionsResult, which either loads or shows the
            // hint.
            PermissionUtils.requestStoragePermission(this);
        }
    }
}
