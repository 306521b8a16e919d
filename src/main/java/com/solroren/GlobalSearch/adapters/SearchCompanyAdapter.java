/*
 * Binds a list of company marker records into search result rows, showing each company's image,
 * uppercased name, verified badge, country, type and "new" flag. The adapter gets the search
 * activity from a shared context table when it is built. On each bind it reads that activity's
 * current query and highlights the first case-insensitive match of the query in the company name.
 * swap replaces the backing list and redraws every row. Tapping a row checks network availability
 * and then either starts the company details screen or shows a no-internet snackbar.
 */
package com.solroren.GlobalSearch.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.GlobalSearch.SearchMainActivity;
import com.solroren.R;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.application.AppController;
import com.solroren.model.Markers;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.List;

public class SearchCompanyAdapter extends RecyclerView.Adapter<SearchCompanyAdapter.SearchViewHolder> {

    /**
     * Looked up once, in the constructor. If it is null, binding relies only on the query already
     * stored in searchText.
     */
    SearchMainActivity searchMainActivity;
    /**
     * Holds the last non-null query read from the activity, so it carries over between binds even
     * if the activity's value later becomes null.
     */
    private String searchText;
    private Context mContext;
    private List<Markers.MarkerData> companyDataList;

    public SearchCompanyAdapter(Context mContext, List<Markers.MarkerData> dataList) {

        this.mContext = mContext;

        this.companyDataList = dataList;

        searchMainActivity = (SearchMainActivity) UserUtils.context_table.get("searchActivity");
    }


    public void swap(List<Markers.MarkerData> dataList) {
        // The old list is cleared in place before the reference moves to dataList, so any other
        // holder of the old list sees it emptied. notifyDataSetChanged then rebinds every visible
        // row.
        companyDataList.clear();
        companyDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_list_row_item, parent, false);
        return new SearchViewHolder(view);
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView profileImage;
        private ImageView iconStar;
        private ImageView igv_verified;
        private TextView iconText;
        private TextView isNew;
        private TextView profileName;
        private TextView companyType;
        private TextView country;
        private RelativeLayout root_view;


        public SearchViewHolder(final View itemView) {
            super(itemView);

            profileImage = (SimpleDraweeView) itemView.findViewById(R.id.profile_image);
            iconStar = (ImageView) itemView.findViewById(R.id.icon_star);
            igv_verified = itemView.findViewById(R.id.igv_verified);
            iconText = (TextView) itemView.findViewById(R.id.icon_text);
            isNew = itemView.findViewById(R.id.is_new);
            profileName = (TextView) itemView.findViewById(R.id.name);
            companyType = (TextView) itemView.findViewById(R.id.company_type);
            country = (TextView) itemView.findViewById(R.id.country);
            root_view = (RelativeLayout) itemView.findViewById(R.id.root_view);
        }
    }

    @Override
    public void onBindViewHolder(SearchCompanyAdapter.SearchViewHolder holder, int position) {
        // A null entry skips all binding, so a recycled row keeps whatever the previous company
        // put in its views.
        final Markers.MarkerData company = companyDataList.get(position);
        if (company != null) {

            // The corner radius comes from the hierarchy built here. The image is cleared
            // when the company has no image.
            if (company.getImage() != null) {
                Uri uri = Uri.parse(company.getImage());
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(30f);
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                        .setRoundingParams(roundingParams)
                        .build();
                holder.profileImage.setHierarchy(hierarchy);
                roundingParams.setRoundAsCircle(true);
                holder.profileImage.setImageURI(uri);
            } else {
                holder.profileImage.setImageURI((Uri) null);
            }

            if (company.getName() != null) {
                holder.profileName.setText(company.getName().toUpperCase());
            }

            // The badge shows only for the value "yes" in any letter case. Null or any other text
            // hides it.
            if (company.getVerified() != null && company.getVerified().equalsIgnoreCase("yes")) {
                holder.igv_verified.setVisibility(View.VISIBLE);
            } else {
                holder.igv_verified.setVisibility(View.GONE);
            }

            if (company.getCountry() != null && !company.getCountry().equalsIgnoreCase("")) {
                holder.country.setText(UserUtils.capitalizeFirst(company.getCountry().toLowerCase()));
                holder.country.setVisibility(View.VISIBLE);
            } else {
                holder.country.setVisibility(View.GONE);
            }

            // A missing or empty type still shows the field, filled with the fixed label
            // "Recycler".
            if (company.getCompanyType() != null && !company.getCompanyType().equalsIgnoreCase("")) {
                holder.companyType.setVisibility(View.VISIBLE);
                holder.companyType.setText(company.getCompanyType());
            } else {
                holder.companyType.setVisibility(View.VISIBLE);
                holder.companyType.setText("Recycler");
            }

            // The flag shows only for the text "true" in any case. Null, empty or other values
            // hide it.
            if (company.getIsNew() != null && !company.getIsNew().equalsIgnoreCase("")) {
                if (company.getIsNew().equalsIgnoreCase("true")) {
                    holder.isNew.setVisibility(View.VISIBLE);
                } else {
                    holder.isNew.setVisibility(View.GONE);
                }
            } else {
                holder.isNew.setVisibility(View.GONE);
            }

            // The lambda captures this position's company, so a tap opens the company that is
            // bound now, not one from an earlier bind.
            holder.root_view.setOnClickListener(v -> goToCompany(company.getId(), company.getName(), v));

            if (searchMainActivity != null && searchMainActivity.searchText != null) {
                searchText = searchMainActivity.searchText;
            }

            // This runs after the name was set above, so a match replaces the uppercased name with
            // the stored-case name carrying the highlight.
            if (searchText != null && !searchText.isEmpty()) {
                doChangeBgColor(company.getName(), searchText, holder.profileName);
            }
        }
    }

    /**
     * This method is used to highlight the background of the part of the text which matches the search text.
     *
     * @param text        string - your text
     * @param searchText  string - search text
     * @param profileName view that shows the highlighted text
     */
    private void doChangeBgColor(String text, String searchText, TextView profileName) {
        // A null or empty name is left alone, and searchText is already known to be non-empty
        // here.
        if (text != null && !text.isEmpty()) {
            String mainStr = text;
            String part = searchText;

            // The search ignores case, and only the first occurrence is highlighted. For example,
            // the name "Acme Steel" with the query "steel" gives start 5 and end 10, marking
            // "Steel".
            int start = mainStr.toLowerCase().indexOf(part.toLowerCase());
            int end = start + part.length();

            // With no match, the text set earlier in onBindViewHolder stays as it is.
            if (start != -1) {
                Spannable spannableString = new SpannableString(mainStr);
                BackgroundColorSpan colorSpan = new BackgroundColorSpan(ContextCompat.getColor(mContext, R.color.yellow));
                spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                profileName.setText(spannableString);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reflects whichever list swap last installed.
        return companyDataList.size();
    }

    /**
     * This method is used to open the selected company.
     *
     * @param companyId    - company ID.
     * @param companyTitle - company name.
     * @param view         - company view.
     */
    private void goToCompany(String companyId, String companyTitle, View view) {
        try {
            // Connectivity is checked with the application-wide context rather than mContext. Any
            // exception from the check or from starting the activity is printed and does not reach
            // the click handler.
            if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                Intent i = new Intent(mContext, CompanyAllDetailsActivity.class);
                i.putExtra("companyId", companyId);
                i.putExtra("companyTitle", companyTitle);
                mContext.startActivity(i);
            } else {
                // The snackbar is attached to the tapped row view.
                SnackBarDialog.showNoInternetError(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
