/*
 * Shows popular songs in tabs. onCreate starts an asynchronous load from the shared
 * SongRepository, and the result comes back later as a SongsResult to the @Subscribe handler
 * onDataEvent. That handler hides the progress wheel and shows an error message, an empty message,
 * or a pager of songs tied to the tab strip.
 */
package robust.dev.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.pnikosis.materialishprogress.ProgressWheel;

import robust.shared.GeneralUtil;

import ruzgar.lyrics.R;

import unnamed.SongPagerAdapter;
import unnamed.SongRepository;
import unnamed.SongsResult;
import unnamed.Subscribe;
import unnamed.TrackingFragment;
import unnamed.AppUtils;

public class PopularFragment extends TrackingFragment {

    @Bind(R.id.progress)
    protected ProgressWheel progress;

    @Bind(R.id.pager)
    protected ViewPager pager;

    @Bind(R.id.tabs)
    protected TabLayout tabs;

    private SongRepository popularLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_popular;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.popular);

        popularLoader = SongRepository.INSTANCE;
        // Nothing is returned here; the loaded songs or error arrive separately in onDataEvent.
        popularLoader.loadPopularAsync();
    }

    @Subscribe
    public void onDataEvent(SongsResult result) {
        progress.setVisibility(View.GONE);
        if (result.error != null) {
            showMessage(R.drawable.error, getString(R.string.msgGenErr));
            // An error whose message contains "hostname" in any case is treated as a connection
            // failure. The generic message is replaced by the network one and a network check with
            // warning follows.
            if(result.error.getMessage() != null && result.error.getMessage().toLowerCase().contains("hostname")){
                showMessage(R.drawable.error, getString(R.string.msgNetConnErr));
                AppUtils.checkNetworkOrWarn();
            }
        } else {
            if (GeneralUtil.isNullOrEmpty(result.songs)) {
                showMessage(R.drawable.ic_inbox_gray_96dp, getString(R.string.popularEmpty));
            } else {
                pager.setAdapter(SongPagerAdapter.create(getChildFragmentManager(), result.songs));
                // Tabs are linked after the adapter is set, so the tab strip is built from the
                // pager's current adapter.
                tabs.setupWithViewPager(pager);
            }
        }
    }

}
