/*
 * Hosts two tabbed pages, a people-nearby list and DiscoverFragment, in a ViewPager driven by a
 * TabLayout. onCreateView only binds the tab container, pager and tab views. onViewCreated then
 * wires the pager and installs a menu provider that empties the options menu, so both steps depend
 * on the view existing. Each onResume clamps the font scale, marks the user online and recolours
 * HomeActivity's static bottom-navigation views so the price item is highlighted.
 */
package com.solroren.Home.NearBy;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.solroren.Home.Discover.DiscoverFragment;
import com.solroren.Home.HomeActivity;
import com.solroren.Home.Prices.DoRefresh;
import com.solroren.PeopleNearByFragment;
import com.solroren.R;
import com.solroren.utils.UserOnlineStatus;

public class NearByFragment extends Fragment {
    private static final String TAG = "NearByFragment";
    private Fragment fragment;
    private DoRefresh refresh;
    public static String NOTIFICATION_ID = "";

    private View v;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LinearLayout tabbing;
    private Tracker mTracker;

    public NearByFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views found here are kept in fields because setUpTabLayout uses them after this method
        // returns.
        v = inflater.inflate(R.layout.fragment_near_by, null);
        tabbing = v.findViewById(R.id.tabbing);
        viewPager = v.findViewById(R.id.viewpager_prices);
        tabLayout = v.findViewById(R.id.tab_layout);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpTabLayout();
        AddMenu();
    }

    private void AddMenu() {
        // The provider is tied to getViewLifecycleOwner, so it is removed when this fragment's
        // view is destroyed. While present, it clears the menu and returns false, leaving item
        // selection to other handlers.
        requireActivity().addMenuProvider(new MenuProvider() {

            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menu.clear();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                return false;
            }
        }, getViewLifecycleOwner());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Font clamping is reapplied on every resume.
        if (getResources().getConfiguration() != null) {
            adjustFontScale(getResources().getConfiguration());
        }
        UserOnlineStatus.setUserOnline(getActivity(), UserOnlineStatus.ONLINE);
        // HomeActivity's views are static fields and may be null. tv_home serves as the null check
        // for the whole group of eight views used below.
        if (HomeActivity.rlNavBottom != null) {
            HomeActivity.rlNavBottom.setVisibility(View.VISIBLE);
        }
        if (HomeActivity.tv_home != null) {
            setToGreenColor(HomeActivity.tv_price, HomeActivity.img_price);
            setToOriginColor(HomeActivity.tv_chat, HomeActivity.img_chat);
            setToOriginColor(HomeActivity.tv_home, HomeActivity.img_home);
            setToOriginColor(HomeActivity.tv_market, HomeActivity.img_market);
        }
    }


    private void setUpTabLayout() {
        tabbing.setVisibility(View.VISIBLE);
        // With only two pages, a limit of 1 keeps both pages attached.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        // Tab titles are taken from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    /**
     * Sets the tab's label to normal weight at 13sp, the same styling as setTabNormal. It reaches
     * the label as the second child of the tab view inside the TabLayout's first child. position
     * must be a valid tab index so that tab_item is not null.
     */
    public void setTabBold(int position) {
        if (tabLayout != null) {
            LinearLayout tab_header = (LinearLayout) tabLayout.getChildAt(0);
            LinearLayout tab_item = (LinearLayout) tab_header.getChildAt(position);
            TextView tab_label = (TextView) tab_item.getChildAt(1);
            if (tab_label != null) {
                tab_label.setTypeface(null, Typeface.NORMAL);
                tab_label.setTextSize(13);
            }
        }
    }

    /**
     * Uses the same lookup and styling as setTabBold, and position must also be a valid tab index.
     */
    public void setTabNormal(int position) {
        if (tabLayout != null) {
            LinearLayout tab_header = (LinearLayout) tabLayout.getChildAt(0);
            LinearLayout tab_item = (LinearLayout) tab_header.getChildAt(position);
            TextView tab_label = (TextView) tab_item.getChildAt(1);
            if (tab_label != null) {
                tab_label.setTypeface(null, Typeface.NORMAL);
                tab_label.setTextSize(13);
            }
        }
    }

    /**
     * Both colour helpers do nothing when the fragment is detached, since getColor needs a
     * Context.
     */
    private void setToGreenColor(TextView textView, ImageView imgView) {
        if(getActivity() == null){
            return;
        }
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        imgView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
    }

    private void setToOriginColor(TextView textView, ImageView imgView) {
        if(getActivity() == null){
            return;
        }
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.textBottomNavColor));
        imgView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.textBottomNavColor));
    }


    public void adjustFontScale(Configuration configuration) {
        Log.d(TAG, "fontScale=" + configuration.fontScale);
        // Scales above 1.0 are clamped and scales at or below it are left alone. For example,
        // fontScale 1.3 on a density 2.0 screen becomes 1.0, giving scaledDensity 2.0, so sp text
        // sizes render the same as dp.
        if (configuration.fontScale > 1.0) {
            Log.d(TAG, "fontScale=" + configuration.fontScale);
            Log.d(TAG, "font too big. scale down...");
            // This writes into the Configuration passed in, which onResume takes from
            // getResources().
            configuration.fontScale = (float) 1.0;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // getActivity() must be non-null here, which holds while the fragment is resumed.
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getActivity().getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }
    }


    /**
     * Creates a new page fragment each time getItem is called. With this behavior only the page on
     * screen is moved to the resumed state.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 is DiscoverFragment under the Companies title. Every other position
            // yields PeopleNearByFragment under Members.
            if (position == 1) {
                return new DiscoverFragment();
            } else {
                return new PeopleNearByFragment();
            }

        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are intentionally not destroyed.
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0)
                return "Members";
            else if (position == 1)
                return "Companies";
            // Not reached while getCount returns 2.
            return "";
        }
    }
}
