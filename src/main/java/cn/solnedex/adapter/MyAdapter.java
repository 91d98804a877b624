/*
 * Supplies a ViewPager2 with pages from a fixed list of fragments. Page i is fragments.get(i), and
 * the page count is the list's size.
 */
package cn.solnedex.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * 发现页 ViewPager2 的页面适配器：页面为传入的 fragments，按顺序
 */
public class MyAdapter extends FragmentStateAdapter {
    private List<Fragment> fragments;

    public MyAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<Fragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance as is; no new fragment is created for each call.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
