/*
 * Shows the news section as seven tabs, each a separate news list fragment, paged in a ViewPager
 * linked to a TabLayout. The binding inflated in onCreateView is used in onViewCreated to attach
 * ViewPagerAdapter, whose getItem and getPageTitle map the same positions 0 to 6 to a page and its
 * tab label, so both switches must change together. While the fragment exists it adds a search
 * action to the activity's menu that opens NewsSearchActivity, and on every resume it hides the
 * home screen's bottom bar. The binding is dropped in onDestroyView because the fragment outlives
 * its view.
 */
package com.solroren.Home.News;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solroren.Home.HomeActivity;
import com.solroren.Home.News.fragments.FerrousFragment;
import com.solroren.Home.News.fragments.LatestNewsFragment;
import com.solroren.Home.News.fragments.LogisticsFragment;
import com.solroren.Home.News.fragments.NonFerrousFragment;
import com.solroren.Home.News.fragments.OtherScrapFragment;
import com.solroren.Home.News.fragments.PressFragment;
import com.solroren.Home.News.fragments.TechFragment;
import com.solroren.R;
import com.solroren.databinding.FragmentNewsBinding;

public class NewsFragment extends Fragment {
    private static final String TAG = "NewsFragment";
    private ViewPagerAdapter mAdapter;
    private FragmentNewsBinding newsBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate with this fragment as lifecycle owner, so the menu item is added
        // once per fragment instance rather than once per view, and the provider is removed when
        // the fragment is destroyed.
        AddMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        newsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_news, container, false);
        Log.d(TAG, "onCreateView: ");
        return newsBinding.getRoot();
    }

    public NewsFragment() {
        // Required empty public constructor
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binding is set in onCreateView, which runs before this method, so it is non-null
        // here.
        setupViewPager(newsBinding.viewpager);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Page fragments go into this fragment's child manager, not into the FragmentManager that
        // holds this fragment.
        mAdapter = new ViewPagerAdapter(getChildFragmentManager());
        Log.d(TAG, "setupViewPager: ViewPagerNewsAdapter null .... ");
        // With a limit of 6 and only 7 pages, every page is within range of any current page, so
        // all seven page fragments are created at once and kept while the pager is shown instead
        // of being rebuilt on swipe.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setAdapter(mAdapter);
        // Tab labels come from getPageTitle, so tab text and page order both follow the adapter's
        // positions.
        newsBinding.tabs.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static field can be null, so it is checked before hiding the bottom bar each time
        // this screen returns to the foreground.
        if (HomeActivity.rlNavBottom != null) {
            HomeActivity.rlNavBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * The `ViewPagerAdapter` is a class that is responsible for managing the fragments that will be
     * displayed in the ViewPager.
     *
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Log.d(TAG, "getItem: " + position);
            // getCount is 7, so the pager asks for positions 0 to 6; any other value falls back to
            // the latest news page. A new fragment instance is built on each call.
            switch (position) {
                case 0:
                    return new LatestNewsFragment();
                case 1:
                    return new FerrousFragment();
                case 2:
                    return new NonFerrousFragment();
                case 3:
                    return new OtherScrapFragment();
                case 4:
                    return new LogisticsFragment();
                case 5:
                    return new TechFragment();
                case 6:
                    return new PressFragment();
                default:
                    return new LatestNewsFragment();
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only logs the position; the base implementation, which removes the page fragment, is
            // not called.
            Log.d(TAG, "destroyItem: " + position);

        }

        @Override
        public int getCount() {
            // Must match the number of cases in getItem and getPageTitle, or tabs and pages stop
            // lining up.
            return 7;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Latest News";
                case 1:
                    return "Ferrous";
                case 2:
                    return "Non-Ferrous";
                case 3:
                    return "Other Scraps";
                case 4:
                    return "Logistics";
                case 5:
                    return "Tech";
                case 6:
                    return "Press Release";
                default:
                    // Positions outside 0 to 6 get an empty tab label.
                    return "";
            }
        }
    }

    private void AddMenu() {

        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Clears whatever the menu already holds before inflating, so the news search item
                // shows without items added earlier.
                menu.clear();
                menuInflater.inflate(R.menu.news_menu, menu);

            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Returning false for any other item leaves it to other menu handlers.
                if (menuItem.getItemId() == R.id.action_search_news) {
                    startActivity(new Intent(getActivity(), NewsSearchActivity.class));
                    return true;
                } else return false;

            }
        }, this);

    }

    private void setToGreenColor(TextView txt, ImageView img) {
        // Both color helpers need a context for ContextCompat and do nothing while the fragment is
        // detached from its activity.
        if (getActivity() != null) {
            txt.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        }
    }

    private void setToOriginColor(TextView txt, ImageView img) {
        if (getActivity() != null) {
            txt.setTextColor(ContextCompat.getColor(getActivity(), R.color.textBottomNavColor));
            img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.textBottomNavColor));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        newsBinding = null;
    }

}
