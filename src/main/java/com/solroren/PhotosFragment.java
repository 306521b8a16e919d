/*
 * Shows a company's images in a RecyclerView that the user can switch between a three-column grid
 * and a single-column list. The image data comes from a DetailsCompanyProfile. It is taken first
 * from the constructor. It is then replaced by the bean of the activity stored in
 * UserUtils.context_table, if that activity is found. Any profile pushed later through
 * onDataReceived replaces it again. Each source is turned into the shared pictureUrlList, one
 * PictureUrl per company image, and the grid layout is then rebuilt. Both layout methods build a
 * fresh adapter over that same list and show either the list or the empty view, depending on
 * whether it holds any items.
 */
package com.solroren;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solroren.Home.Company.CompanyDetailsActivity;
import com.solroren.Home.Company.model.CompanyProfile;
import com.solroren.Home.Company.model.DetailsCompanyProfile;
import com.solroren.adapters.GridLayoutAdapter;
import com.solroren.adapters.LinearLayoutAdapter;
import com.solroren.model.PictureUrl;
import com.solroren.model.UserFriendProfile;
import com.solroren.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotosFragment extends Fragment implements CompanyDetailsActivity.OnCompanyDataReceivedListener {

    private View rootView;
    private RecyclerView gridRecyclerView;
    private boolean isMyCompany;
    private String companyId;
    private boolean isGrid;
    private ImageView grid, list;
    /**
     * Backs both adapters. It is cleared and refilled in place rather than replaced, so a rebuilt
     * adapter always sees the latest images.
     */
    private List<PictureUrl> pictureUrlList = new ArrayList<>();
    private DetailsCompanyProfile detailsCompanyProfileBean=null;
    private View emptyView;

    private UserFriendProfile.UserFriendProfileData userFriendProfileData;
    CompanyProfile mProfile;
    CompanyProfile.CompanyData mCompanyProfileData;
    private boolean isCamera;
    private LinearLayoutAdapter linearLayoutAdapter;
    private LinearLayoutAdapter.OnFeedItemClickListener listener;
    /**
     * Only stores the profile; onCreateView may later overwrite it with the bean held by the
     * activity found in UserUtils.context_table.
     */
    public PhotosFragment(DetailsCompanyProfile detailsCompanyProfile) {
        detailsCompanyProfileBean=null;
                 this.detailsCompanyProfileBean=detailsCompanyProfile;
    }

    public PhotosFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_company_photos, container, false);
        // The hosting activity must be a CompanyDetailsActivity, or this cast throws. Registering
        // here lets the activity push later profile updates to onDataReceived.
        CompanyDetailsActivity companyDetailsActivity = (CompanyDetailsActivity) getActivity();
        companyDetailsActivity.setPhotoDataListener(PhotosFragment.this);
        emptyView = rootView.findViewById(R.id.empty_view);
        UserUtils.setEmptyView(emptyView, R.drawable.ic_no_photo, "No Photos", true);

        grid = (ImageView) rootView.findViewById(R.id.grid);
        list = (ImageView) rootView.findViewById(R.id.list);

        gridRecyclerView = (RecyclerView) rootView.findViewById(R.id.grid_recyclerView);
        gridRecyclerView.setHasFixedSize(true);
        gridRecyclerView.setNestedScrollingEnabled(false);

        // When the table has an entry under this key, its bean wins over the constructor argument,
        // even if that bean is null. In that case no list is built below.
        CompanyDetailsActivity companyBaseTabActivity = (CompanyDetailsActivity) UserUtils.context_table.get("companyDetailsActivity");
        if(companyBaseTabActivity!=null)
        {
            detailsCompanyProfileBean = companyBaseTabActivity.getCompanyDataBean();
        }
        if (detailsCompanyProfileBean != null) {
            pictureUrlList.clear();
            // Each image entry is wrapped in its own PictureUrl, so three company images give
            // three items. The size is re-read from the bean on every loop pass.
            for (int i = 0; i <detailsCompanyProfileBean.getCompanyData().getCompanyImages().size(); i++) {
                PictureUrl pictureUrl = new PictureUrl();
                pictureUrl.setImages(detailsCompanyProfileBean.getCompanyData().getCompanyImages().get(i));
                pictureUrlList.add(pictureUrl);
            }
            // Grid is the starting mode whenever data is present. With no bean, neither layout is
            // applied until a toggle is tapped or data arrives.
            setGridLayoutManager();
        }

        grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGridLayoutManager();
            }
        });

        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLinearLayoutManager();
            }
        });
        return rootView;
    }

    private void upload() {
        Intent intent = new Intent(getActivity(), ImageUploadActivity.class);
        intent.putExtra("companyId", companyId);
        intent.putExtra("isMyCompany", isMyCompany);
        startActivityForResult(intent, 100);
    }

    /**
     * Tints the grid icon with the primary colour and clears the list icon, so the tint always
     * marks the active mode.
     */
    private void setGridLayoutManager() {
        isGrid = true;
        grid.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        list.setColorFilter(null);
        gridRecyclerView.setHasFixedSize(true);
        // Three columns, so nine images fill three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridRecyclerView.setLayoutManager(gridLayoutManager);
        GridLayoutAdapter gridLayoutAdapter = new GridLayoutAdapter(getActivity(), pictureUrlList, false);
        gridRecyclerView.setAdapter(gridLayoutAdapter);
        // An empty list hides the RecyclerView and shows the "No Photos" placeholder set up in
        // onCreateView instead.
        if (pictureUrlList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            gridRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            gridRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same visibility rules as the grid mode, but uses a vertical list and a
     * LinearLayoutAdapter that also receives the profile data and click listener fields.
     */
    private void setLinearLayoutManager() {
        isGrid = false;
        list.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        grid.setColorFilter(null);
        gridRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        gridRecyclerView.setLayoutManager(linearLayoutManager);

        linearLayoutAdapter = new LinearLayoutAdapter(getActivity(), pictureUrlList, userFriendProfileData,mCompanyProfileData, listener);
        gridRecyclerView.setAdapter(linearLayoutAdapter);
        if (pictureUrlList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            gridRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            gridRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDataReceived(DetailsCompanyProfile detailsCompanyProfileGetBean) {
        detailsCompanyProfileBean = detailsCompanyProfileGetBean;
        // Clearing first keeps the list to exactly the images of the newest profile, instead of
        // appending them to earlier ones.
        pictureUrlList.clear();
        for (int i = 0; i <detailsCompanyProfileGetBean.getCompanyData().getCompanyImages().size(); i++) {
            PictureUrl pictureUrl = new PictureUrl();
            pictureUrl.setImages(detailsCompanyProfileGetBean.getCompanyData().getCompanyImages().get(i));
            pictureUrlList.add(pictureUrl);
        }
        // Any incoming update resets the view to grid mode, even if the user had switched to the
        // list. It also needs grid, list and emptyView, which are found in onCreateView, to exist
        // already.
        setGridLayoutManager();
    }
}
