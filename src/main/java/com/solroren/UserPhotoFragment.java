/*
 * Shows the current profile's photos or videos in a three-column grid, with a placeholder when the
 * chosen list is empty. onCreateView takes the profile from the activity stored in
 * UserUtils.context_table under the key userProfileBaseActivity and copies its picture and video
 * lists and first profile entry. It opens on photos, and the photo and video buttons each rebuild
 * the grid's layout manager and adapter for their list while recolouring the labels and icons to
 * mark the active one. The fragment marks the user online in onResume and offline in onPause.
 */
package com.solroren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solroren.Home.Company.model.CompanyProfile;
import com.solroren.ProfileWorkQasim.MyProfileActivity;
import com.solroren.adapters.GridLayoutAdapter;
import com.solroren.adapters.UserLinearLayoutAdapter;
import com.solroren.adapters.VideoGridLayoutAdapter;
import com.solroren.model.PictureUrl;
import com.solroren.model.UserProfile;
import com.solroren.model.VideoUrl;
import com.solroren.utils.UserOnlineStatus;
import com.solroren.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link UserPhotoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UserPhotoFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View view;
    private View emptyView;
    private TextView txt_video,txt_photo;
    private ImageView grid, list;
    private LinearLayout ll_photo,ll_video;

    private String mParam1;
    private String mParam2;
    private RecyclerView gridRecyclerView;
    /**
     * Starts as an empty list, so the photo grid has something to bind when the profile or its
     * pictures are missing.
     */
    private List<PictureUrl> pictureUrlList = new ArrayList<>();
    private List<VideoUrl> videoUrlList = new ArrayList<>();
    private UserLinearLayoutAdapter linearLayoutAdapter;
    /**
     * True while photos are shown and false while videos are shown.
     */
    private boolean isGrid;
    private UserLinearLayoutAdapter.OnFeedItemClickListener listener;
    private UserProfile.UserFriendProfileData userFriendProfileData;
    private boolean isMyCompany;
    private String companyId;
    private boolean isCamera;
    private UserProfile mUserFriendProfile;
    CompanyProfile.CompanyData mCompanyProfileData;
    CompanyProfile mProfile;
    public UserPhotoFragment() {
        // Required empty public constructor
    }

    public static UserPhotoFragment newInstance() {
        UserPhotoFragment fragment = new UserPhotoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance sets an empty bundle, so both values read here are null for instances it
        // creates.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_user_photo, container, false);
        txt_video = (TextView) view.findViewById(R.id.txt_video);
        txt_photo = (TextView) view.findViewById(R.id.txt_photo);
        ll_photo = (LinearLayout) view.findViewById(R.id.ll_photo);
        ll_video = (LinearLayout) view.findViewById(R.id.ll_video);

        // The stored object is cast to MyProfileActivity; when the key has no entry, the profile
        // stays null and both lists keep their initial values.
        MyProfileActivity activity = (MyProfileActivity) UserUtils.context_table.get("userProfileBaseActivity");
        if (activity != null) {
            mUserFriendProfile = activity.geProfileData();
        }
if (mUserFriendProfile != null) {
    // Pictures are read only when the picture list is non-null; otherwise pictureUrlList stays the
    // initial empty list.
    if (mUserFriendProfile.getPictureUrl() != null) {
        pictureUrlList = mUserFriendProfile.getPictureUrl();
    }
    // Assigned even when null; setVideoGridLayoutManager checks for null before building its
    // adapter.
    videoUrlList = mUserFriendProfile.getVideoUrl();

    // This covers a null list, an empty list and a null first entry.
    if (mUserFriendProfile.getUserProfileData() != null && !mUserFriendProfile.getUserProfileData().isEmpty() && mUserFriendProfile.getUserProfileData().get(0) != null) {
        userFriendProfileData = mUserFriendProfile.getUserProfileData().get(0);
    } else {
        userFriendProfileData = null;
    }
}

        emptyView = view.findViewById(R.id.emptyView);
        grid = (ImageView) view.findViewById(R.id.grid);
        list = (ImageView) view.findViewById(R.id.list);
        gridRecyclerView = (RecyclerView) view.findViewById(R.id.gridRecyclerView);
        gridRecyclerView.setHasFixedSize(true);
        gridRecyclerView.setNestedScrollingEnabled(false);

        // Photos are the tab shown first; the click handlers below only swap between the two list
        // modes.
        setGridLayoutManager();
        ll_photo.setOnClickListener(v -> setGridLayoutManager());
        ll_video.setOnClickListener(v -> setVideoGridLayoutManager());


        return view;
    }

    /**
     * Each call attaches a fresh GridLayoutManager and adapter, so repeated taps rebuild the grid
     * from pictureUrlList.
     */
    private void setGridLayoutManager() {
        isGrid = true;

        // Sets the placeholder's icon and text before the list check below decides whether it is
        // shown.
        UserUtils.setEmptyView(emptyView, R.drawable.ic_no_photo, "No Photos",true);
        txt_photo.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        txt_video.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        grid.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        list.setColorFilter(null);

        gridRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mCurrentLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridRecyclerView.setLayoutManager(mCurrentLayoutManager);
        GridLayoutAdapter adapter = new GridLayoutAdapter(getActivity(), pictureUrlList,true);
        gridRecyclerView.setAdapter(adapter);

        // A null or empty picture list shows the placeholder and hides the grid.
        if (pictureUrlList != null && !pictureUrlList.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            gridRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            gridRecyclerView.setVisibility(View.GONE);
        }

    }

    private void setVideoGridLayoutManager() {
        isGrid = false;
        UserUtils.setEmptyView(emptyView, R.drawable.ic_no_photo, "No Videos",true);
        txt_video.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        txt_photo.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        list.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        grid.setColorFilter(null);

        gridRecyclerView.setHasFixedSize(true);
        // With a null video list no new adapter is attached, and the check below hides the grid
        // instead.
        if (videoUrlList != null) {
            RecyclerView.LayoutManager mCurrentLayoutManager = new GridLayoutManager(getActivity(), 3);
            gridRecyclerView.setLayoutManager(mCurrentLayoutManager);
            VideoGridLayoutAdapter adapter = new VideoGridLayoutAdapter(getActivity(), videoUrlList);
            gridRecyclerView.setAdapter(adapter);
        }

        if (videoUrlList != null && !videoUrlList.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            gridRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            gridRecyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the ONLINE call in onResume, so the status follows whether this fragment is
        // in the foreground.
        UserOnlineStatus.setUserOnline(getActivity(),UserOnlineStatus.OFFLINE);


    }

    @Override
    public void onResume() {
        super.onResume();
        UserOnlineStatus.setUserOnline(getActivity(),UserOnlineStatus.ONLINE);


    }
}
