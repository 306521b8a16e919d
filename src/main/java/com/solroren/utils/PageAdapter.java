/*
 * Keeps the pages and tab titles in two lists that addFragment always grows together, so one
 * position indexes both; ViewPager2 asks getItemCount for the page count and createFragment for
 * each page.
 */
package com.solroren.utils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2 pages of a fragment: the pages and their tab titles, in the order they are added.
 */
public class PageAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public PageAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * Uses the same position as createFragment; after two adds, position 1 gives the second title.
     */
    public String getTabTitle(int position) {
        return titles.get(position);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the added instance itself; a position past the added pages throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
