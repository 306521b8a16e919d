/*
 * Fills the interest tab's type and affiliation labels from the company profile. This happens once
 * when the view is built and again whenever the activity reports data through the registered
 * listener. The tab registers itself through a static setter, then reads the current profile from
 * the activity stored under "companyDetailsActivity", so the labels are filled whether the data
 * arrives before or after the view.
 */
package com.solroren;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solroren.Home.Company.CompanyDetailsActivity;
import com.solroren.Home.Company.model.DetailsCompanyProfile;
import com.solroren.utils.UserUtils;

/**
 * Interest tab of the older company page (CompanyDetailsActivity): the company type and its
 * affiliations, or "-" when it has none.
 */
public class InterestFragment extends Fragment implements CompanyDetailsActivity.OnCompanyDataReceivedListener {
    private TextView companyType;
    private TextView companyAffiliation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_interest, container, false);
        companyType = view.findViewById(R.id.interest_company_type);
        companyAffiliation = view.findViewById(R.id.interest_company_affiliation);
        // Registered before the current data is read, so a load that finishes later also reaches
        // this tab.
        CompanyDetailsActivity.setInterestDataListener(this);
        CompanyDetailsActivity companyDetailsActivity = (CompanyDetailsActivity) UserUtils.context_table.get("companyDetailsActivity");
        if (companyDetailsActivity != null) {
            onDataReceived(companyDetailsActivity.getCompanyDataBean());
        }
        return view;
    }

    @Override
    public void onDataReceived(DetailsCompanyProfile companyDataBean) {
        // Also returns when the views have not been found yet, as when data arrives before
        // onCreateView.
        if (companyDataBean == null || companyDataBean.getCompanyData() == null || companyType == null) {
            return;
        }
        String type = companyDataBean.getCompanyData().getCompanyType();
        companyType.setText(TextUtils.isEmpty(type) ? "-" : type);
        if (companyDataBean.getCompanyData().getAffiliation() != null
                && !companyDataBean.getCompanyData().getAffiliation().isEmpty()) {
            // Joins the affiliations with a comma and a space, e.g. ["A", "B"] becomes "A, B".
            companyAffiliation.setText(TextUtils.join(", ", companyDataBean.getCompanyData().getAffiliation()));
        } else {
            companyAffiliation.setText("-");
        }
    }
}
