package com.solroren.activity.MultiVideos;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the fragments that show autoplaying video lists (home feed, company updates, wall,
 * search). viewPagerMode tells a subclass that it lives in a ViewPager, where it starts its list
 * without a player selector and sets one once the page settles.
 */
public abstract class BaseFragment extends Fragment {

    protected static final String TAG = "BaseFragment";

    /** True when the fragment is a page of a ViewPager (set by the subclass). */
    protected boolean viewPagerMode = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: " + getClass().getSimpleName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint: " + getClass().getSimpleName() + " " + isVisibleToUser);
    }
}
