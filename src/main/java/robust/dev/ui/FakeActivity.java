/*
 * Shows a search screen with a song list that is filled from SongsResult events on EventBus. The
 * activity registers in onCreate and unregisters in onDestroy, so events reach it only between the
 * two. searchClick hides the keyboard and shows a loading toast, and the title, button text and
 * hint are set in code.
 */
package robust.dev.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ruzgar.lyrics.R;

import unnamed.EventBus;
import unnamed.KeyboardUtils;
import unnamed.SongListAdapter;
import unnamed.SongListType;
import unnamed.SongsResult;
import unnamed.Subscribe;

public class FakeActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.recycle) public RecyclerView recycle;
    @Bind(R.id.search) public Button search;
    @Bind(R.id.text) public EditText text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake);
        EventBus.register(this);
        ButterKnife.bind(this);
        setTitle("Gizmo Lyrics Finder");
        search.setText("Search");
        text.setHint("Type song/singer here!");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity's
        // views.
        EventBus.unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.search)
    public void searchClick(View view) {
        KeyboardUtils.hideKeyboard(getCurrentFocus());
        KeyboardUtils.showToast(getString(R.string.loading));
    }

    @Subscribe
    public void onSearchComplete(SongsResult result) {
        // A failed search has no list and leaves the rows as they were.
        if (result.songs == null) return;
        // Every other result replaces the adapter. This activity is the row listener, so tapping
        // a row shows the general error toast.
        recycle.setAdapter(SongListAdapter.create(result.songs, this, SongListType.SEARCH));
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.showToast(getString(R.string.msgGenErr));
    }
}
