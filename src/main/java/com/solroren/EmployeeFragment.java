/*
 * Shows a company's employees in a RecyclerView on the company details screen and opens a profile
 * when a row is tapped. The profile data comes either from the constructor or later through
 * onDataReceived, which the activity calls after onCreateView registers this fragment as its
 * listener. Both paths end in fillEmployeeDataUI, which builds a new adapter over the profile's
 * employee list. A tap returns a position into that same list. The stored user's id then decides
 * between the user's own profile screen and a friend profile screen.
 */
package com.solroren;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solroren.Home.Company.CompanyDetailsActivity;
import com.solroren.Home.Company.model.DetailsCompanyProfile;
import com.solroren.Home.Company.model.EmployeeCompany;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.adapters.CustomEmployeeListAdapter;
import com.solroren.application.AppController;
import com.solroren.utils.CheckOsVersion;
import com.solroren.view.DividerItemDecoration;

/**
 * Employee Fragment Detailed Company Page
 */
public class EmployeeFragment extends Fragment implements CustomEmployeeListAdapter.EmployeeFragmentAdapterListener, CompanyDetailsActivity.OnCompanyDataReceivedListener {

    private View rootView;
    private RecyclerView mRecyclerView;
    private CustomEmployeeListAdapter mEmployeeFragmentAdapter;
    private static final String TAG = "EmployeeFragment123";
    /**
     * Held per instance, so each fragment reads the profile stored by its own constructor
     * or by onDataReceived.
     */
    private DetailsCompanyProfile detailsCompanyProfileBean;

    /**
     * With this constructor the profile stays null, so the list shows nothing until onDataReceived
     * supplies one.
     */
    public EmployeeFragment() {
    }


    public EmployeeFragment(DetailsCompanyProfile detailsCompanyProfileBean) {
        this.detailsCompanyProfileBean = null;
        this.detailsCompanyProfileBean = detailsCompanyProfileBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_company_employee, container, false);
        CompanyDetailsActivity companyDetailsActivity = (CompanyDetailsActivity) getActivity();
        // Registration goes through a static setter on the activity class, so later profile
        // deliveries reach onDataReceived on this instance.
        CompanyDetailsActivity.setEmployeeDataListener(this);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        // Runs only after mRecyclerView is found, because fillEmployeeDataUI uses it; with no
        // profile yet, only the divider is added.
        fillEmployeeDataUI();
        return rootView;
    }


    @Override
    public void onEmployeeAdapterClicked(int position) {
        // A tap does nothing when no user is stored, since the id comparison below needs the
        // current user's id.
        if(AppController.getInstance().getPrefManager().getUser()==null){
            return;
        }
        // Any exception here, such as a null profile or a position beyond the employee list, is
        // caught and only printed.
        try {
            if (detailsCompanyProfileBean.getCompanyData().getEmployees()!=null && detailsCompanyProfileBean.getCompanyData().getEmployees().size() > 0) {
                EmployeeCompany employeeCompany = detailsCompanyProfileBean.getCompanyData().getEmployees().get(position);
                if (employeeCompany != null) {
                    // Check if this item belongs to current user or someone else
                    if (employeeCompany.getUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
                        // Go to user profile:
                        goToUserProfile();
                    } else {

                        // The ids are compared ignoring case; any other user's id is passed on to
                        // the friend screen.
                        goToUserFriendProfile(employeeCompany.getUserId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToUserProfile() {
        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
        startActivity(intent);
        // Before Lollipop, a slide animation replaces the default transition; the null check
        // covers a fragment that is already detached.
        if (CheckOsVersion.isPreLollipop()) {
            if (getActivity() != null)
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        }
    }

    private void goToUserFriendProfile(String friendUserID) {
        Log.d(TAG, "Profile page called FriendId   " + friendUserID);
        Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
        // The friend screen receives the id under the key "friendId".
        intent.putExtra("friendId", friendUserID);
        startActivity(intent);
        if (CheckOsVersion.isPreLollipop()) {
            if (getActivity() != null)
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    @Override
    public void onDataReceived(DetailsCompanyProfile detailsCompanyProfileBean) {
        // Replaces the stored profile and rebuilds the list, so each delivery shows the latest
        // employees.
        this.detailsCompanyProfileBean = detailsCompanyProfileBean;
        fillEmployeeDataUI();
    }

    private void fillEmployeeDataUI() {
        // This method runs at view creation and on every onDataReceived, so the count check stops
        // dividers from stacking on repeated calls.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        if (detailsCompanyProfileBean != null) {
            // Clicked positions reported back to onEmployeeAdapterClicked index this same employee
            // list.
            mEmployeeFragmentAdapter = new CustomEmployeeListAdapter(getActivity(), detailsCompanyProfileBean.getCompanyData().getEmployees(), this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(mEmployeeFragmentAdapter);
        }
    }
}
