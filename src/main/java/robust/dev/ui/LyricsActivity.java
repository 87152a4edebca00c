/*
 * Searches songs by text and shows one song's detail in a dialog, in two asynchronous rounds
 * through SarkiScraper and EventBus. searchClick starts a search whose SongsResult fills the list;
 * tapping a row stores that song and requests its detail, which returns as a DownloadRequest. The
 * activity is registered on EventBus from onCreate to onDestroy, and the loading view and the list
 * swap visibility while a search runs.
 */
package robust.dev.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import robust.shared.GeneralUtil;
import robust.shared.SongModel;
import robust.shared.StringUtil;

import ruzgar.lyrics.R;

import unnamed.DownloadRequest;
import unnamed.EventBus;
import unnamed.IntentFactory;
import unnamed.KeyboardUtils;
import unnamed.SarkiScraper;
import unnamed.SongListAdapter;
import unnamed.SongListType;
import unnamed.SongsResult;
import unnamed.Subscribe;

public class LyricsActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.recycle) public RecyclerView recycle;
    @Bind(R.id.search) public Button search;
    @Bind(R.id.text) public EditText text;
    @Bind(R.id.loading) public View loading;

    private List<SongModel> songs;
    private SongModel selectedSong;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics);
        ButterKnife.bind(this);
        EventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.search)
    public void searchClick(View view) {
        String query = text.getText().toString().trim();
        // A blank or all-space query is flagged on the field and no search starts.
        if (query.isEmpty()) {
            text.setError(getString(R.string.searchTextEmpty));
        } else {
            KeyboardUtils.hideKeyboard(getCurrentFocus());
            // The list stays hidden while loading; onSearchFetched shows it again only when songs
            // arrive.
            recycle.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            SarkiScraper.INSTANCE.searchAsync(query);
        }
    }

    @Subscribe
    public void onSearchFetched(SongsResult result) {
        loading.setVisibility(View.GONE);
        // songs is replaced even on an error or empty result, and onClick reads rows from it.
        songs = result.songs;
        if (result.error != null) {
            Toast.makeText(this, R.string.msgGenErr, Toast.LENGTH_LONG).show();
        } else {
            // Errors are checked first; only an error-free result is tested for an empty list.
            if (GeneralUtil.isNullOrEmpty(result.songs)) {
                Toast.makeText(this, R.string.searchResultEmpty, Toast.LENGTH_LONG).show();
            } else {
                recycle.setVisibility(View.VISIBLE);
                recycle.setLayoutManager(new LinearLayoutManager(this));
                recycle.setAdapter(SongListAdapter.create(result.songs, this, SongListType.POPULAR));
            }
        }
    }

    @Subscribe
    public void onDetailFetched(final DownloadRequest request) {
        if (request.error != null) {
            Toast.makeText(this, R.string.msgGenErr, Toast.LENGTH_LONG).show();
        } else {
            if (StringUtil.isNullOrEmpty(request.url)) {
                Toast.makeText(this, R.string.searchResultEmpty, Toast.LENGTH_LONG).show();
            } else {
                // request.url is rendered as HTML for the message; sharing sends that same text as
                // plain text under the selected song's title.
                new AlertDialog.Builder(this).setTitle(selectedSong.title).setMessage(Html.fromHtml(request.url))
                        .setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(IntentFactory.createShareIntent(selectedSong.title, Html.fromHtml(request.url).toString()));
                            }
                        }).setNegativeButton(R.string.close, null).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The song is kept so onDetailFetched, which runs later, titles the dialog with it even
        // after a new search has replaced songs.
        selectedSong = songs.get(recycle.getChildPosition(v));
        Toast.makeText(this, R.string.loading, Toast.LENGTH_LONG).show();
        SarkiScraper.INSTANCE.detailAsync(selectedSong.id);
    }
}
