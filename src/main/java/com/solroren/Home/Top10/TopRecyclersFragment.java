/*
 * Hosts two tabs, people and firms, in a pager and can jump straight to one entry's detail screen.
 * onViewCreated builds the tabs through initView, which picks the starting tab from the tag given
 * to the constructor and adds a share menu tied to the view lifecycle. Afterwards an isTopCompany
 * argument moves to the firms tab, and a recyclerId argument opens the detail activity. Sharing
 * sends a link to the list on the selected tab.
 */
package com.solroren.Home.Top10;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.solroren.Home.HomeActivity;
import com.solroren.Home.Top10.fragments.RecyclersFirmsFragment;
import com.solroren.Home.Top10.fragments.RecyclersFragment;
import com.solroren.R;
import com.solroren.databinding.FragmentTopRecyclersBinding;
import com.solroren.utils.PageAdapter;

public class TopRecyclersFragment extends Fragment {
    private static final String TAG = "TopRecyclersFragment";
    private FragmentTopRecyclersBinding binding;
    /**
     * Navigation tag from the constructor. "top100-firm" starts on the firms tab and
     * "top100-person" on the people tab; any other value, or null from the no-argument
     * constructor, leaves the pager's default tab.
     */
    private String NAV_TAG;

    public TopRecyclersFragment(String NAV_TAG) {
        Log.d("testttttting nav tag=", NAV_TAG);
        this.NAV_TAG = NAV_TAG;
    }

    public TopRecyclersFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_top_recyclers, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();


        // Arguments are read after initView, so isTopCompany overrides the tab chosen from
        // NAV_TAG.
        if (getArguments() != null) {
            String recyclerId = getArguments().getString("recyclerId");
            boolean isTopCompany = getArguments().getBoolean("isTopCompany");
            Log.d(TAG, "onViewCreated: isTopCompany");
            if (isTopCompany) {
                binding.topViewpage.setCurrentItem(1);
            }
            // With a recyclerId the detail screen opens straight away on top of this list.
            if (recyclerId != null) {
                goToRecyclerDetailPage(recyclerId, isTopCompany);
            }

        }
    }

    PageAdapter adapter;

    private void initView() {
        // The order of addFragment fixes position 0 as people and 1 as firms, which the tab
        // selection and the share choice depend on.
        adapter = new PageAdapter(this);

        adapter.addFragment(new RecyclersFragment(), "Recyclers");
        adapter.addFragment(new RecyclersFirmsFragment(), "Recycling Firms");

        binding.topViewpage.setAdapter(adapter);
        // Tab labels come from the titles given to addFragment.
        new TabLayoutMediator(binding.tabs, binding.topViewpage, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(adapter.getTabTitle(position));
            }
        }).attach();
        if ("top100-firm".equals(NAV_TAG)) {
            binding.topViewpage.setCurrentItem(1);
        } else if ("top100-person".equals(NAV_TAG)) {
            binding.topViewpage.setCurrentItem(0);
        }


        AddMenu();
    }

    private void AddMenu() {
        // The provider is tied to the view lifecycle and is active only while RESUMED. menu.clear
        // drops any items already in the menu before share_menu is added.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menu.clear();
                menuInflater.inflate(R.menu.share_menu, menu);
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_share) {
                    // Tab 0 shares the person list link, and any other tab shares the firm list
                    // link.
                    if (binding.tabs.getSelectedTabPosition() == 0) {
                        shareContent("person");
                    } else {
                        shareContent("firm");
                    }
                    return true;
                } else {
                    return false;
                }

            }
        }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the home screen's bottom bar when it exists.
        setHasOptionsMenu(true);
        if (HomeActivity.rlNavBottom != null) {
            HomeActivity.rlNavBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        setHasOptionsMenu(false);
    }

    private void shareContent(String action) {
        try {
            // Example: action "firm" gives a link ending in top100-firm.
            String url = "https://recyclehub.example/ms/top100-" + action;

            String sharingBody = "Check out this\n" + url;
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, sharingBody);
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the detail activity with the id, the firm flag and a fixed rank value "v", which ends
     * up in that screen's share title.
     */
    private void goToRecyclerDetailPage(String recyclerId, boolean isTopCompanies) {
        Intent intent = new Intent(getActivity(), TopRecyclerDetailsActivity.class);
        intent.putExtra("id", recyclerId);
        intent.putExtra("rank", "v");
        intent.putExtra("isTopCompanies", isTopCompanies);
        getActivity().startActivity(intent);
    }

}
