package com.solroren.activity;

import android.os.Bundle;

/**
 * The company-of-the-month post, opened from a feed row with the extra "cmId": the award detail
 * page (CompanyPersonDetailedPostActivity), which loads a company-of-the-month post from the extra
 * "companyId".
 */
public class CompanyMonthDetailedPostActivity extends CompanyPersonDetailedPostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().hasExtra("cmId") && !getIntent().hasExtra("companyId")) {
            getIntent().putExtra("companyId", getIntent().getStringExtra("cmId"));
        }
        super.onCreate(savedInstanceState);
    }
}
