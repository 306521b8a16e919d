package com.solroren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solroren.Home.Company.model.DetailsCompanyProfileAllBean;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.utils.UserUtils;

/**
 * Media tab of the company page: the company's photos (all_photos) in a three-column grid, a tap
 * opening them full screen (GridLayoutMediaAdapter), or "No Media". Like the other tabs it takes
 * the profile from the host registered under "companyBaseActivity"; the host builds the tabs
 * again once the profile has loaded.
 */
public class InterestAllFragment extends Fragment {
    private RecyclerView recyclerMedia;
    private View emptyView;
    private CompanyAllDetailsActivity baseTabActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_media, container, false);
        recyclerMedia = view.findViewById(R.id.recycler_media);
        recyclerMedia.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerMedia.setNestedScrollingEnabled(false);
        emptyView = view.findViewById(R.id.empty_view);
        UserUtils.setEmptyView(emptyView, R.drawable.ic_no_photo, "No Media", true);

        DetailsCompanyProfileAllBean detailsCompanyProfileBean = null;
        baseTabActivity = (CompanyAllDetailsActivity) UserUtils.context_table.get("companyBaseActivity");
        if (baseTabActivity != null) {
            detailsCompanyProfileBean = baseTabActivity.getCompanyDataBean();
        }
        if (detailsCompanyProfileBean != null && detailsCompanyProfileBean.getCompanyData().getAllPhotos() != null
                && !detailsCompanyProfileBean.getCompanyData().getAllPhotos().isEmpty()) {
            emptyView.setVisibility(View.GONE);
            recyclerMedia.setVisibility(View.VISIBLE);
            recyclerMedia.setAdapter(new GridLayoutMediaAdapter(getActivity(),
                    detailsCompanyProfileBean.getCompanyData().getAllPhotos()));
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerMedia.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && baseTabActivity != null) {
            baseTabActivity.menuLabelsRight.setVisibility(View.GONE);
        }
    }
}
