package com.solroren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solroren.Home.HomeActivity;
import com.solroren.Home.Prices.DoRefresh;
import com.solroren.Home.Prices.fragments.PrimeFragment;
import com.solroren.Home.Prices.fragments.ScrapFragment;

/**
 * The prices screen that HomeActivity's price tab, the drawer item nav_lme and the "prices"
 * shortcut open: two tabs, the metal exchange prices (PrimeFragment) and the Dubai scrap prices
 * (ScrapFragment). Both get this host as their DoRefresh, which loads the tabs again.
 */
public class LMEFragment extends Fragment implements DoRefresh {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private PricesPagerAdapter adapter;

    public LMEFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lme, container, false);
        viewPager = v.findViewById(R.id.viewpager_prices);
        tabLayout = v.findViewById(R.id.tab_layout);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new PricesPagerAdapter(getChildFragmentManager());
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (HomeActivity.rlNavBottom != null) {
            HomeActivity.rlNavBottom.setVisibility(View.VISIBLE);
        }
    }

    /** Makes both tabs anew, so that they load their prices again. */
    @Override
    public void onRefresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The two tabs. The pages are told when they become visible (setUserVisibleHint), which they
     * use to restore the subscribe button.
     */
    private class PricesPagerAdapter extends FragmentStatePagerAdapter {

        PricesPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 1) {
                return new ScrapFragment(LMEFragment.this);
            }
            return new PrimeFragment(LMEFragment.this);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is made again on notifyDataSetChanged (see onRefresh).
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 1 ? R.string.prices_tab_scrap : R.string.prices_tab_exchange);
        }
    }
}
