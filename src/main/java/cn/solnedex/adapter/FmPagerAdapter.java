/*
 * Serves a caller-built list of fragments to a ViewPager through FragmentPagerAdapter. The page
 * count is the list size, and each page index maps directly to the fragment at that index.
 */
package cn.solnedex.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FmPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager mFragmentManager;
    private List<Fragment> mData;

    public FmPagerAdapter(FragmentManager fm, List<Fragment> data) {
        super(fm);
        mFragmentManager = fm;
        this.mData = data;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Delegating keeps the base class's handling, which detaches the fragment rather than
        // removing it.
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mData.get(position);
    }
}
