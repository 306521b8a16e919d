/*
 * Binds a list of TopRecyclers records into RecyclerView rows and opens a detail screen when a row
 * is tapped. The constructor stores the list reference without copying it, so the owning fragment
 * clears, refills and reorders it in place and then calls notifyDataSetChanged. The isTopCompanies
 * flag, fixed at construction, chooses which fields fill the name and second text line and is
 * forwarded to the detail activity. Each view holder looks up its five child views once, and
 * onBindViewHolder refills them for whichever record sits at the bound position.
 */
package com.solroren.Home.Top10.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.solroren.Home.Top10.TopRecyclerDetailsActivity;
import com.solroren.Home.Top10.model.TopRecyclersResponse;
import com.solroren.R;

import java.util.List;

/**
 * getItemCount reads the live size of the shared list, so changes made by the owner appear after a
 * notify call.
 */
public class TopRecyclersAdapter extends RecyclerView.Adapter<TopRecyclersAdapter.RecyclersViewHolder> {

    private Context context;
    private List<TopRecyclersResponse.TopRecyclers> recyclers;
    /**
     * True shows company name over industry; false shows name over company name.
     */
    private boolean isTopCompanies = false;

    public TopRecyclersAdapter(Context mContext, List<TopRecyclersResponse.TopRecyclers> recyclersList, boolean istopcompanies) {
        context = mContext;
        recyclers = recyclersList;
        isTopCompanies = istopcompanies;
    }

    @Override
    public RecyclersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_top_recycler, parent, false);
        return new RecyclersViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclersViewHolder holder, int position) {
        // The adapter position indexes the list and
        // picks the stripe colour: rows 0, 2 and 4 are white, and rows 1 and 3 are gray.
        final TopRecyclersResponse.TopRecyclers recycler = recyclers.get(position);
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.solroren_gray));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // A null or empty image string falls back to the no_image drawable, so a recycled row does
        // not keep the previous record's picture.
        if (recycler.getImages() != null && !recycler.getImages().isEmpty()) {
            Uri uri = Uri.parse(recycler.getImages());
            // load the image at its original size
            Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .apply(new RequestOptions()
                            .fitCenter()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .override(Target.SIZE_ORIGINAL)
                    )
                    .dontTransform()
                    .into(holder.igvRecycler);
        } else {
            holder.igvRecycler.setImageResource(R.drawable.no_image);
        }
        // Concatenating with an empty string turns listId into text; if listId is an int, passing
        // it directly would pick the resource-id overload of setText.
        holder.tvId.setText("" + recycler.getListId());
        holder.tvName.setText((recycler.getName() != null) ? recycler.getName() : "");
        // Every getter is null-guarded and shows an empty string instead, so a record with missing
        // fields still binds.
        if (isTopCompanies) {
            holder.tvName.setText((recycler.getCompanyName() != null) ? recycler.getCompanyName() : "");
            holder.tvCompany.setText((recycler.getIndustry() != null) ? recycler.getIndustry() : "");
        } else {
            holder.tvName.setText((recycler.getName() != null) ? recycler.getName() : "");
            holder.tvCompany.setText((recycler.getCompanyName() != null) ? recycler.getCompanyName() : "");
        }
        holder.tvCountry.setText((recycler.getHeadquarter() != null) ? recycler.getHeadquarter() : "");
        // The lambda captures the record bound here, so a tap opens the record last bound to this
        // row.
        holder.itemView.setOnClickListener(v -> goToDetailPage(recycler));
    }

    @Override
    public int getItemCount() {
        return recyclers.size();
    }

    /**
     * Starts TopRecyclerDetailsActivity with three extras: the record id, the rank as a String,
     * and the mode flag; the detail screen must read them under these keys and types.
     */
    private void goToDetailPage(TopRecyclersResponse.TopRecyclers recycler) {
        Log.i("testttttt", "==========================================$  "+recycler.getListId());
        Intent intent = new Intent(context, TopRecyclerDetailsActivity.class);
        intent.putExtra("id", recycler.getId());
        intent.putExtra("rank", ""+recycler.getListId());
        intent.putExtra("isTopCompanies", isTopCompanies);
        context.startActivity(intent);
    }

    /**
     * Caches the row's child views at creation so each bind skips findViewById.
     */
    public class RecyclersViewHolder extends RecyclerView.ViewHolder {

        private TextView tvId, tvName, tvCompany, tvCountry;
        private ImageView igvRecycler;

        public RecyclersViewHolder(View itemView) {
            super(itemView);

            tvId = (TextView) itemView.findViewById(R.id.tv_id);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCompany = (TextView) itemView.findViewById(R.id.tv_company);
            igvRecycler = (ImageView) itemView.findViewById(R.id.igv_recycler);
            tvCountry = (TextView) itemView.findViewById(R.id.tv_country);
        }
    }

}
