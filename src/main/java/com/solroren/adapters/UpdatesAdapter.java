/*
 * Shows up to three images, one per URL string in the list, and reports any row tap through a
 * no-argument listener that does not say which row was tapped.
 */
package com.solroren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solroren.R;

import java.util.List;

public class UpdatesAdapter extends RecyclerView.Adapter<UpdatesAdapter.ViewHolder> {

    private static final String TAG = "UpdatesAdapter";
    private List<String> companyUpdates;
    private Context context;
    private UpdatesAdapter.onUpdateItemClickListener itemClickListener;

    public void setItemClickListener(UpdatesAdapter.onUpdateItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public UpdatesAdapter(List<String> companyUpdates, Context context) {
        this.companyUpdates = companyUpdates;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.update_company_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String update = companyUpdates.get(position);
        // A null or empty URL cancels any pending Glide load for the recycled view and sets the
        // placeholder colour directly, so the row does not show an earlier image.
        if(update != null && !update.isEmpty()) {
            Glide.with(context)
                    .load(update)
                    .placeholder(R.color.fb_view_bg)
                    .fitCenter()
                    .centerCrop()
                    .into(holder.img_product);
        } else {
            Glide.with(context).clear(holder.img_product);
            holder.img_product.setImageResource(R.color.fb_view_bg);
        }

        // The listener field is read at tap time, so a listener set after binding still receives
        // taps.
        holder.itemView.setOnClickListener(view -> {
            if(itemClickListener != null){
                itemClickListener.onUpdateClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row count at three: five URLs give 3 rows, and a null or empty list gives 0.
        if(companyUpdates != null && companyUpdates.size() > 0){
            return Math.min(companyUpdates.size(),3);
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView img_product;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_product = itemView.findViewById(R.id.img_product);
        }
    }

    public interface onUpdateItemClickListener{
        void onUpdateClick();
    }

}
