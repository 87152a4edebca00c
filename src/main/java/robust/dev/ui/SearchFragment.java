/*
 * Song search screen in which the query in the autocomplete field drives asynchronous repositories
 * whose answers come back through @Subscribe handlers. Typing requests suggestions that onSuggest
 * puts in the dropdown, and tapping the empty field shows recent history instead. searchClick
 * records the query and starts a search whose SongsResult fills the list in onSearchResult.
 * Clicking a list item, with this fragment as the adapter's click listener, requests a download,
 * first asking for storage permission and replaying the click from pendingPosition once granted.
 * The inner icon, progress wheel, text and list share one area toggled by showInnerMessage,
 * showProgress and showContent.
 */
package robust.dev.ui;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import robust.shared.GeneralUtil;
import robust.shared.SongModel;
import robust.shared.StringUtil;
import robust.shared.model.SimpleResultModel;

import ruzgar.lyrics.R;

import unnamed.AdsTrap;
import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.DownloadRequest;
import unnamed.KeyboardUtils;
import unnamed.Logger;
import unnamed.MusicSource;
import unnamed.PermissionUtils;
import unnamed.RecentHistory;
import unnamed.SearchPrompt;
import unnamed.SearchResult;
import unnamed.SongListAdapter;
import unnamed.SongListType;
import unnamed.SongRepository;
import unnamed.SongSearchRepository;
import unnamed.SongsResult;
import unnamed.Subscribe;
import unnamed.SuggestionProvider;
import unnamed.TextChangeWatcher;
import unnamed.TextStyler;
import unnamed.TrackingFragment;

@FragmentWithArgs
public class SearchFragment extends TrackingFragment implements View.OnClickListener, TextChangeWatcher.Listener {

    /**
     * Optional starting query; when it is non-empty, onActivityCreated types it into the field and
     * runs a search at once.
     */
    @Arg(required = false)
    public String query;

    @Bind(R.id.at)
    protected LinearLayout at;

    @Bind(R.id.text)
    protected AutoCompleteTextView text;

    @Bind(R.id.clear)
    protected Button clear;

    @Bind(R.id.search)
    protected Button search;

    @Bind(R.id.recyclerview)
    protected RecyclerView recyclerview;

    @Bind(R.id.innerIcon)
    protected ImageView innerIcon;

    @Bind(R.id.innerProgress)
    protected ProgressWheel innerProgress;

    @Bind(R.id.innerText)
    protected TextView innerText;

    @Bind(R.id.sourcesRg)
    protected RadioGroup sourcesRg;

    @Bind(R.id.source1Rb)
    protected RadioButton source1Rb;

    @Bind(R.id.source2Rb)
    protected RadioButton source2Rb;

    private SongRepository popularLoader;
    private SuggestionProvider suggestLoader;
    private SongSearchRepository searchRepository;
    private RecentHistory recentHistory;
    private List<SongModel> songs;
    /**
     * Adapter position of the item whose download waited on the storage permission request;
     * onRequestPermissionsResult reads it back to replay the click.
     */
    private int pendingPosition;
    private AdsTrap loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.search);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        popularLoader = SongRepository.INSTANCE;
        searchRepository = SongSearchRepository.INSTANCE;
        suggestLoader = SuggestionProvider.INSTANCE;
        recentHistory = RecentHistory.getInstance();

        loadingView = new AdsTrap(at);

        // Filled in before the text watcher is attached, so the preset query does not trigger a
        // suggestion request. performClick runs searchClick through the bound listener.
        if (!StringUtil.isNullOrEmpty(query)) {
            text.setText(query);
            search.performClick();
        }
        text.addTextChangedListener(new TextChangeWatcher(text, this));
        text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.log("onItemClick");
                // marks the text as picked so the suggestion it triggers is skipped
                text.setTag(true);
            }
        });

        clear.setBackgroundDrawable(AppUtils.loadVectorDrawable(R.drawable.ic_close_gray_24dp));
        TextStyler.apply(innerText);

        // In a home build the user picks the source, and the radio buttons start from the
        // repository's current source. Otherwise the choice is hidden and SoundCloud is forced.
        if (AppUtils.isHomeBuild()) {
            sourcesRg.setVisibility(View.VISIBLE);

            if (searchRepository.getSource() == MusicSource.YOUTUBE) {
                source1Rb.setChecked(true);
            } else {
                source2Rb.setChecked(true);
            }

        } else {
            sourcesRg.setVisibility(View.GONE);
            searchRepository.setSource(MusicSource.SOUND_CLOUD);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code and grant results are not read; permission is checked again directly.
        // On success the item view at pendingPosition is looked up and the original click is
        // replayed on it.
        if (PermissionUtils.hasStoragePermission()) {
            onClick(recyclerview.getLayoutManager().findViewByPosition(pendingPosition));
        } else {
            PermissionUtils.showWritePermissionHint();
        }
    }

    @OnClick(R.id.text)
    public void textClick(View view) {
        Logger.log("textClick");
        // The history dropdown appears only for an empty query, and it replaces whatever adapter
        // the field had, such as earlier suggestions.
        if (getQuery().isEmpty()) {
            ArrayList<String> list = recentHistory.getHistory();
            text.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list));
            text.showDropDown();
        }
    }

    @OnClick(R.id.search)
    public void searchClick(View view) {
        Logger.log("searchClick");
        text.setError(null);
        KeyboardUtils.hideKeyboard(text);
        text.dismissDropDown();

        if (AppUtils.isHomeBuild()) {
            AppUtils.showInfoOnce(R.string.alternativeSourceMessage, 3);
        }

        // Being offline is checked before the empty query. An empty field while offline therefore
        // shows the connection message, not the field error.
        if (!KeyboardUtils.isOnline()) {
            showInnerMessage(R.drawable.con_err, R.string.msgNetConnErr);
            AppUtils.checkNetworkOrWarn();
        } else if (getQuery().isEmpty()) {
            text.setError(getString(R.string.searchTextEmpty));
        } else {

            if (!AppUtils.isHomeBuild()) {
                SearchPrompt.show(getActivity());
            }

            loadingView.trigger();

            // The list is cleared and the progress shown before the request. onSearchResult later
            // swaps the progress for a message or the list.
            clearContent();
            showProgress();
            Analytics.sendEvent("search", getQuery());
            // History and the search both get the trimmed, lowercased query, so "  Hello " is
            // stored and searched as "hello".
            recentHistory.addToFrontAsync(getQuery());
            searchRepository.search(getQuery());
        }
    }

    @OnClick(R.id.clear)
    public void clearClick(View view) {
        clear.setVisibility(View.GONE);
        text.setText("");
    }

    @OnCheckedChanged(R.id.source1Rb)
    public void source1CheckedChanged(boolean isChecked) {
        // Picking source2Rb in the group unchecks source1Rb and arrives here as false. The two
        // buttons therefore map to YouTube and SoundCloud with only this one listener.
        searchRepository.setSource(isChecked ? MusicSource.YOUTUBE : MusicSource.SOUND_CLOUD);
    }

    @Override
    public void onClick(View view) {
        // Maps the clicked row view to its adapter position, which indexes songs from the most
        // recent search result.
        int position = recyclerview.getChildPosition(view);
        if (PermissionUtils.hasStoragePermission()) {
            if (AppUtils.checkNetworkOrWarn()) {
                SongModel song = songs.get(position);
                // Clearing isPreview matters because onDownload only passes on songs whose
                // isPreview is false.
                song.isPreview = false;
                searchRepository.download(song);
                AppUtils.makeSnackbar(getString(R.string.dowloadingSong, song.title)).show();
            }
        } else {
            pendingPosition = position;
            PermissionUtils.requestStoragePermission(this);
        }
    }

    @Override
    public void onTextChanged(EditText et, String newValue) {
        Logger.log("onTextChanged: " + newValue);
        // Whitespace-only text counts as empty. clear is hidden and a click on the field is faked
        // so textClick shows recent history.
        if (newValue.trim().isEmpty()) {
            clear.setVisibility(View.GONE);
            text.performClick();
        } else {
            clear.setVisibility(View.VISIBLE);
            // Suggestions are requested for the trimmed text and arrive later in onSuggest.
            suggestLoader.suggestAsync(newValue.trim());
        }
    }

    @Subscribe
    public void onSearchResult(SongsResult result) {
        // A null recyclerview means the views are not bound, so the result is dropped.
        if (recyclerview != null) {
            // Saved before the checks so that later item clicks index into this same list.
            songs = result.songs;
            if (result.error != null) {
                showInnerMessage(R.drawable.error, R.string.msgGenErr);
            } else {
                if (GeneralUtil.isNullOrEmpty(result.songs)) {
                    showInnerMessage(R.drawable.ic_inbox_gray_96dp, R.string.searchResultEmpty);
                } else {
                    showContent();
                    recyclerview.setAdapter(SongListAdapter.create(result.songs, this, SongListType.SEARCH));
                }
            }
        }
    }

    @Subscribe
    public void onDownload(DownloadRequest request) {
        if (recyclerview != null) {
            // A request with no url is reported the same way as one with an error.
            if (request.error != null || StringUtil.isNullOrEmpty(request.url)) {
                AppUtils.makeSnackbar(getString(R.string.msgGenErr)).show();
            } else {
                // Requests flagged as preview are ignored here; only non-preview songs are handed
                // to downloadSong.
                if (!request.song.isPreview) {
                    AppUtils.downloadSong(request);
                }
            }
        }
    }

    @Subscribe
    public void onSuggest(SearchResult result) {
        // The tag set on picking a suggestion swallows the next suggestion result and is cleared.
        // This keeps the picked text from reopening the dropdown.
        if (text.getTag() != null) {
            text.setTag(null);
            return;
        }

        // An error or an empty result leaves the current dropdown unchanged.
        if (result.error == null && !GeneralUtil.isNullOrEmpty(result.results)) {
            List<String> list = new ArrayList<>();
            for (SimpleResultModel m : result.results) {
                list.add(m.msg);
            }

            text.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list));
            text.showDropDown();
        }
    }

    /**
     * This and the two methods below each leave one state visible in the shared area: icon and
     * message, progress wheel, or the list.
     */
    private void showInnerMessage(@DrawableRes int icon, @StringRes int message) {
        innerIcon.setVisibility(View.VISIBLE);
        innerProgress.setVisibility(View.GONE);
        innerText.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.GONE);

        innerText.setText(message);
        innerIcon.setImageResource(icon);
    }

    @Override
    protected void showProgress() {
        innerIcon.setVisibility(View.GONE);
        innerProgress.setVisibility(View.VISIBLE);
        innerText.setVisibility(View.GONE);
        recyclerview.setVisibility(View.GONE);
    }

    @Override
    protected void showContent() {
        // Returns without changes when the views are not bound, with innerIcon standing as the
        // check for all four.
        if (innerIcon != null) {
            innerIcon.setVisibility(View.GONE);
            innerProgress.setVisibility(View.GONE);
            innerText.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
        }
    }

    private String getQuery() {
        // Trimmed and lowercased, e.g. "  Hello World " becomes "hello world". It is used for the
        // empty checks, analytics, history and the search itself.
        return text.getText().toString().trim().toLowerCase();
    }

}
