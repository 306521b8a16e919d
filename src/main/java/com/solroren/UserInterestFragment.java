/*
 * Shows a profile's interests as two swipeable tabs, Commodities and Role, built from the first
 * entry of the profile's data list. onCreateView fills a fixed list of thirteen role names and,
 * when a profile was passed to the constructor, initViewPager wires the pager adapter to the tab
 * strip. ViewPagerAdapter splits the profile's comma-separated interest and role strings once and
 * hands them to the page fragments it creates. A tab listener keeps the selected tab's title bold
 * and the others normal.
 */
package com.solroren;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.solroren.application.AppController;
import com.solroren.model.UserProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserInterestFragment extends Fragment {

    private Tracker mTracker;
    View view;
    private UserProfile mUserFriendProfile;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> mInterestRoleData = new ArrayList<>();
    private UserProfile.UserFriendProfileData userFriendProfile;

    public UserInterestFragment() {
    }

    public UserInterestFragment(UserProfile mUserFriendProfile) {
        this.mUserFriendProfile = mUserFriendProfile;
    }

    public static UserInterestFragment newInstance(UserProfile mUserFriendProfile) {
        UserInterestFragment fragment = new UserInterestFragment(mUserFriendProfile);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("UserInterestFragment", "onCreateView: ");
        view = inflater.inflate(R.layout.fragment_user_interest, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.about_viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.about_tab);
        mTracker = AppController.getInstance().getDefaultTracker();

        // Cleared first so a recreated view does not append the thirteen names a second time; the
        // whole list goes to the Roles page along with the user's chosen roles.
        mInterestRoleData.clear();
        mInterestRoleData.add("Trader");
        mInterestRoleData.add("Agent");
        mInterestRoleData.add("Recycler");
        mInterestRoleData.add("Exporter");
        mInterestRoleData.add("Stocker");
        mInterestRoleData.add("Equipment");
        mInterestRoleData.add("Service");
        mInterestRoleData.add("Consumer");
        mInterestRoleData.add("Consultant");
        mInterestRoleData.add("Press");
        mInterestRoleData.add("Importer");
        mInterestRoleData.add("Supplier");
        mInterestRoleData.add("Others");

        // With the no-argument constructor the profile is null, so no adapter is set and the pager
        // stays empty.
        if (mUserFriendProfile != null) {
            initViewPager();
        }
        return view;
    }

    /**
     * pos is the tab index; the tab layout's first child is the strip that holds one view per tab.
     */
    public void setTabBold(int pos) {
        if (tabLayout != null) {
            // The tab's title is the second child of the tab view
            TextView tabText = (TextView) ((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(pos)).getChildAt(1);
            if (tabText != null) {
                tabText.setTypeface(null, Typeface.BOLD);
            }
        }
    }


    public void setTabNormal(int pos) {
        if (tabLayout != null) {
            TextView tabText = (TextView) ((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(pos)).getChildAt(1);
            if (tabText != null) {
                tabText.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    private void initViewPager() {
        // Reads element 0 of getUserProfileData, so that list must hold at least one entry. An
        // offscreen limit of 2 keeps both pages alive when switching.
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), mUserFriendProfile.getUserProfileData().get(0)));
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // The selection listener is added only after this line, so the first tab is bolded here
        // directly.
        setTabBold(0);


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabBold(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabNormal(tab.getPosition());

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }

    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        ViewPagerAdapter(FragmentManager supportFragmentManager, UserProfile.UserFriendProfileData userFriendProfileData) {
            super(supportFragmentManager);
            Log.d("onDataReceived", "ViewPagerAdapter:11 " + userFriendProfileData.getUserInterest());
            Log.d("onDataReceived", "ViewPagerAdapter:22 " + userFriendProfileData.getUserInterestRoles());
            // Trimmed, then split on commas: "a,b" gives [a, b], and an empty string gives one
            // empty entry. Arrays.asList returns a fixed-size list.
            selectedList = Arrays.asList(userFriendProfileData.getUserInterest().trim().split(","));
            selectedRolesList = Arrays.asList(userFriendProfileData.getUserInterestRoles().trim().split(","));
            designation = userFriendProfileData.getPostedUserDesignation();

        }

        List<String> selectedList;
        List<String> selectedRolesList;
        String designation;

        @Override
        public Fragment getItem(int position) {
            // getCount is 2, so position 1 is the Role page and position 0 is the Commodities
            // page.
            if (position == 1) {
                return new Roles(selectedRolesList, mInterestRoleData, designation);
            } else {
                return new Commodity(selectedList);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Titles match the page order in getItem; the empty string is only returned for positions
         * outside the two pages.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "Commodities";
            } else if (position == 1) {
                return "Role";
            } else {
                return "";
            }
        }
    }
}
