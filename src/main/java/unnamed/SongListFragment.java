/*
 * Shows a fixed list of songs, passed in as a fragment argument, in a vertical RecyclerView;
 * tapping a row posts a TextHolder with that song's title through EventBus. TrackingFragment fills
 * songs from the arguments in onCreate, before onActivityCreated builds the adapter from it.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ArgsBundler;

import java.util.ArrayList;
import java.util.List;

import robust.shared.SongModel;

import ruzgar.lyrics.R;

/**
 * One tab of popular songs. Tapping a song posts its title, which MainActivity searches.
 */
@FragmentWithArgs
public class SongListFragment extends TrackingFragment implements View.OnClickListener {

    /**
     * Keeps the song list in the arguments as a serializable ArrayList.
     */
    public static class SongsBundler implements ArgsBundler<List<SongModel>> {
        @Override
        public void put(String key, List<SongModel> songs, Bundle bundle) {
            // Copies into an ArrayList, since a List is not Serializable as such.
            bundle.putSerializable(key, new ArrayList<>(songs));
        }

        @Override
        public List<SongModel> get(String key, Bundle bundle) {
            // Unchecked cast; gives back the ArrayList stored by put, or null when the key is
            // absent.
            return (List<SongModel>) bundle.getSerializable(key);
        }
    }

    @Arg(bundler = SongsBundler.class)
    List<SongModel> songs;

    private RecyclerView recycler;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_song_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is the FrameLayout from TrackingFragment, and the recycler is found inside the
        // inflated layout.
        recycler = getView().findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // this goes to the adapter as the View.OnClickListener that onClick below serves.
        recycler.setAdapter(SongListAdapter.create(songs, this, SongListType.POPULAR));
    }

    @Override
    public void onClick(View view) {
        // The tapped view's adapter position indexes songs, so the adapter rows must follow the
        // list order.
        EventBus.post(new TextHolder(songs.get(recycler.getChildAdapterPosition(view)).title));
    }
}
