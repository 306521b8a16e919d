/*
 * Builds the moderator screen: a two-page pager of requests and reports with tabs whose labels
 * turn bold when selected, a button that opens PushNotificationActivity, and a notification action
 * in the options menu. The view binding is inflated in onCreateView, and onViewCreated then wires
 * the click handler and the pager, so every tab helper depends on that order. Each time the screen
 * resumes, it resets the stored moderator notification count to "0", calls
 * HomeActivity.notification() and hides HomeActivity's bottom navigation bar. The options menu is
 * turned on in onResume and off in onStop, so its action appears only while this fragment is
 * resumed.
 */
package com.solroren.Home.Moderator;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.solroren.Home.HomeActivity;
import com.solroren.Home.Moderator.adapter.ModAdapter;
import com.solroren.Home.Moderator.fragments.ReportsFragment;
import com.solroren.Home.Moderator.fragments.RequestsFragment;
import com.solroren.R;
import com.solroren.activity.MultiVideos.BaseFragment;
import com.solroren.activity.SendNotification.PushNotificationActivity;
import com.solroren.activity.SendNotification.SentNotificationActivity;
import com.solroren.databinding.FragmentUserReportedPostBinding;
import com.solroren.utils.UserUtils;

public class ModFragment extends BaseFragment {

    private static final String TAG = "ReportedUserPosts";

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is only usable between those two
     * callbacks; the tab helpers and listeners all read it.
     */
    FragmentUserReportedPostBinding binding;

    private ModAdapter modAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_reported_post, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The whole push-notification row acts as one button that opens the screen for composing a
        // notification.
        binding.llPushNotification.setOnClickListener(v->startActivity(new Intent(getActivity(), PushNotificationActivity.class)));

        setUpTabLayout();
    }

    private void setUpTabLayout() {
        // setupWithViewPager creates the tabs from the adapter's page titles, so the initial
        // styling below can only run after it: REQUESTS at index 0 starts bold and REPORTS at
        // index 1 normal.
        binding.viewpager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        binding.tabs.setupWithViewPager(binding.viewpager);

        setTabBold(0);
        setTabNormal(1);

        // Only the label weight follows selection; reselecting an already selected tab leaves it
        // unchanged.
        binding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
        // Moves the tab selection when the user swipes between pages, which in turn fires the
        // bold/normal listener above.
        binding.viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabs));
    }

    public void setTabBold(int position) {
        // Walks the TabLayout's own child views: its first child is taken as the strip of tab
        // views, the child at position as that tab, and the tab's second child as its label
        // TextView. Both helpers depend on this structure and set the same size 13, so only the
        // weight differs between selected and unselected tabs.
        LinearLayout vg = (LinearLayout) binding.tabs.getChildAt(0);
        LinearLayout vgTab = (LinearLayout) vg.getChildAt(position);
        TextView tabLabel = (TextView) vgTab.getChildAt(1);
        if (tabLabel != null) {
            tabLabel.setTypeface(null, Typeface.BOLD);
            tabLabel.setTextSize(13);
        }
    }

    public void setTabNormal(int position) {
        LinearLayout vg = (LinearLayout) binding.tabs.getChildAt(0);
        LinearLayout vgTab = (LinearLayout) vg.getChildAt(position);
        TextView tabLabel = (TextView) vgTab.getChildAt(1);
        if (tabLabel != null) {
            tabLabel.setTypeface(null, Typeface.NORMAL);
            tabLabel.setTextSize(13);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        setHasOptionsMenu(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate starts with the menu off and onStop turns it off again, so the notification
        // action shows only while this fragment is in the resumed state.
        setHasOptionsMenu(true);
        // Opening this screen resets the stored moderator notification count to "0" before
        // HomeActivity.notification() is called; the bottom navigation bar is hidden only if
        // HomeActivity currently holds it.
        UserUtils.setModeratorNotificationCount(getActivity(), "0");
        HomeActivity.notification();
        if (HomeActivity.rlNavBottom != null) {
            HomeActivity.rlNavBottom.setVisibility(View.GONE);
        }

    }


    /**
     * Pages are created from their position: index 1 gives a new ReportsFragment and every other
     * index a new RequestsFragment; getCount fixes the pager at 2 pages, titled to match.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {


            if (position == 1)
                return new ReportsFragment();

            return new RequestsFragment();

        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0)
                return "REQUESTS";
            if (position == 1)
                return "REPORTS";
            return "";
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so only the items from
        // notification_menu remain.
        menu.clear();
        inflater.inflate(R.menu.notification_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);


    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The notification action opens the list of sent notifications; any other item goes to the
        // default handling.
        if (item.getItemId() == R.id.action_notification) {

            startActivity(new Intent(getActivity(), SentNotificationActivity.class));
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
