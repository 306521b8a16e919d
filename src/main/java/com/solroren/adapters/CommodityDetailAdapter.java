/*
 * Binds a list of company price entries into RecyclerView rows that show the name, a premium
 * badge, the address and the phone number. Taps on the phone text or the call icon go to an
 * optional onClickInterface listener set by the host. Taps on the row or the visit button start
 * CompanyAllDetailsActivity, and the report button starts ReportPriceActivity, but only when the
 * entry has a non-empty company id. Whether the report button shows also depends on the static
 * profile in UserUtils, read each time a row is bound.
 */
package com.solroren.adapters;

import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solroren.R;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.activity.ReportPriceActivity;
import com.solroren.model.CommodityDetail;
import com.solroren.utils.UserUtils;

import java.util.List;

public class CommodityDetailAdapter extends RecyclerView.Adapter<CommodityDetailAdapter.MyViewHolder> {
    /**
     * Held by reference from the constructor, so the row count and every bind read this same list.
     */
    private List<CommodityDetail.CompanyPrice> companyPrices;
    private onClickInterface onClickInterface;

    /**
     * The listener is optional; while it is null, taps on the phone text and the call icon do
     * nothing.
     */
    public void setOnClickInterface(CommodityDetailAdapter.onClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    public CommodityDetailAdapter(List<CommodityDetail.CompanyPrice> companyPrices) {
        this.companyPrices = companyPrices;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_price_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // A premium name longer than 30 characters gets a fixed width of 250 dp converted to
        // pixels with the system density, for example 500 px at density 2.0.
        if (companyPrices.get(position).getName().length() > 30 && companyPrices.get(position).isPremimum()) {
            holder.company_name.setWidth((int) (250 * Resources.getSystem().getDisplayMetrics().density));
        } else {
            // Recycled holders may still carry the fixed width from an earlier long premium name,
            // so both limits are reset here.
            holder.company_name.setMinWidth(0);
            holder.company_name.setMaxWidth(Integer.MAX_VALUE);
        }
        holder.company_name.setText(companyPrices.get(position).getName());
        // Set in both branches because a recycled holder keeps the visibility it had for its
        // previous row.
        if (companyPrices.get(position).isPremimum()) {
            holder.txt_company_premium.setVisibility(View.VISIBLE);
        } else {
            holder.txt_company_premium.setVisibility(View.GONE);
        }

        holder.txt_compnay_address.setText(companyPrices.get(position).getAddress());
        // Joins the country code and number with a dash; for example, "44" and "12345" give
        // "44-12345".
        holder.txt_company_phone.setText(companyPrices.get(position).getCountryCode() + "-" + companyPrices.get(position).getPhoneNo());
        holder.txt_company_phone.setOnClickListener(v -> {
            if (onClickInterface != null) {
                onClickInterface.onCallClick(companyPrices.get(position));
            }
        });



        holder.ic_call.setOnClickListener(v -> {
            if (onClickInterface != null){
                onClickInterface.onCallClick(companyPrices.get(position));
            }
        });
        // The report button shows only when the profile's company country is "224" (ignoring case)
        // and its location, trimmed, equals "United Arab Emirates" ignoring case; any null or
        // empty field hides it.
        if(UserUtils.editProfileData!=null && UserUtils.editProfileData.getCompanyCountry()!=null && !UserUtils.editProfileData.getCompanyCountry().isEmpty()
            && UserUtils.editProfileData.getCompanyCountry().equalsIgnoreCase("224") && UserUtils.editProfileData.getUserLocation()!= null
            && !UserUtils.editProfileData.getUserLocation().isEmpty() && UserUtils.editProfileData.getUserLocation().trim().equalsIgnoreCase("United Arab Emirates")){ // Check if the user is in the UAE
            Log.d("TAG", "onBindViewHolder: UAE user");
            // Without a company id there is nothing to report against, so the button is hidden
            // even for a matching profile.
            if(companyPrices.get(position).getCompanyid()!=null && !companyPrices.get(position).getCompanyid().isEmpty()) {
                holder.btn_report.setVisibility(View.VISIBLE);
                holder.btn_report.setOnClickListener(v -> {
                    Intent intent = new Intent(holder.itemView.getContext(), ReportPriceActivity.class);
                    // The id is checked again when the tap happens, so no activity starts if it is
                    // missing then.
                    if (companyPrices.get(position).getCompanyid() != null && !companyPrices.get(position).getCompanyid().isEmpty()) {
                        intent.putExtra("companyId", companyPrices.get(position).getCompanyid());
                        intent.putExtra("companyName", companyPrices.get(position).getName());
                         holder.itemView.getContext().startActivity(intent);
                    }
                });
            } else {
                holder.btn_report.setVisibility(View.GONE);
            }
        }
        else {
            holder.btn_report.setVisibility(View.GONE);
        }


        // The row and the visit button send the same companyId and companyTitle extras and do
        // nothing when the id is null or empty.
        holder.container.setOnClickListener(v -> {
            Intent intent = new Intent(holder.itemView.getContext(), CompanyAllDetailsActivity.class);
            if(companyPrices.get(position).getCompanyid()!=null && !companyPrices.get(position).getCompanyid().isEmpty()) {
                intent.putExtra("companyId", companyPrices.get(position).getCompanyid());
                intent.putExtra("companyTitle", companyPrices.get(position).getName());
                holder.itemView.getContext().startActivity(intent);
            }
        });

        holder.btn_visit_company.setOnClickListener(v -> {
            Intent intent = new Intent(holder.itemView.getContext(), CompanyAllDetailsActivity.class);
            if(companyPrices.get(position).getCompanyid()!=null && !companyPrices.get(position).getCompanyid().isEmpty()){
                intent.putExtra("companyId", companyPrices.get(position).getCompanyid());
                intent.putExtra("companyTitle", companyPrices.get(position).getName());
                holder.itemView.getContext().startActivity(intent);
            }
        });

        // Hides the divider on the last row only; INVISIBLE keeps its space in the layout, and the
        // else branch restores it on recycled holders.
        if (position == companyPrices.size() - 1) {
            holder.view.setVisibility(View.INVISIBLE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return companyPrices.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView company_name, txt_compnay_address, txt_company_phone, txt_company_premium;
        TextView btn_report;
        ImageView ic_call,btn_visit_company;
        View view;
        ConstraintLayout container;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            company_name = itemView.findViewById(R.id.company_name);
            txt_company_premium = itemView.findViewById(R.id.txt_company_premium);
            txt_compnay_address = itemView.findViewById(R.id.txt_compnay_address);
            btn_visit_company = itemView.findViewById(R.id.btn_visit_company);
            txt_company_phone = itemView.findViewById(R.id.txt_company_phone);
            // The report button field is bound to the view with id btn_submit.
            btn_report = itemView.findViewById(R.id.btn_submit);
            view = itemView.findViewById(R.id.view);
            ic_call = itemView.findViewById(R.id.ic_call);
            container = itemView.findViewById(R.id.container);

        }
    }

    /**
     * The host implements this to handle call taps; it receives the entry for the row that was
     * tapped.
     */
    public interface onClickInterface {
        void onCallClick(CommodityDetail.CompanyPrice data);
    }
}
