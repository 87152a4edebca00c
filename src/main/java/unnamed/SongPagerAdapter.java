/*
 * Two-tab pager that splits one song list into two tabs of 40 songs. Each tab is a fragment from
 * SongListFragmentBuilder, titled from titleResIds at the same position.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import robust.dev.ui.MainActivity;
import robust.shared.SongModel;

import ruzgar.lyrics.R;

public class SongPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    /**
     * Indexed by page position, in the order the fragments are added.
     */
    private Integer[] titleResIds = new Integer[]{R.string.local, R.string.foreing};

    private SongPagerAdapter(FragmentManager fm, List<SongModel> songList) {
        super(fm);

        // The list must hold at least 80 songs or subList throws. E.g. with 100 songs, indexes 0
        // to 39 go to the first tab, 40 to 79 to the second, and the rest are dropped. The copies
        // keep each tab apart from the source list.
        List<SongModel> localList = new ArrayList<>(songList.subList(0, 40));
        List<SongModel> foreignList = new ArrayList<>(songList.subList(40, 80));

        fragments = new ArrayList<>();
        fragments.add(new SongListFragmentBuilder(localList).build());
        fragments.add(new SongListFragmentBuilder(foreignList).build());
    }

    public static SongPagerAdapter create(FragmentManager fm, List<SongModel> songList) {
        return new SongPagerAdapter(fm, songList);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return MainActivity.current.getString(titleResIds[position]);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
