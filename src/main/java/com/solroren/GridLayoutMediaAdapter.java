/*
 * Shows a grid of photos from a list of photo-URL entries and opens a slideshow dialog when a
 * loaded cell is tapped. Each cell is inflated from grid_images and wrapped in a Holder.
 * onBindViewHolder loads the entry's URL with Glide into the holder's image view. A tap on that
 * view stores this adapter in the static field, then shows AllImagesSlideshowDialogMediaFragment
 * with the whole list and the tapped position in its arguments. The list is read directly on every
 * bind and on every count, so its size must match what the RecyclerView was last told.
 */
package com.solroren;

import android.app.Activity;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.solroren.Home.Company.model.CompanyAllProfileData;
import com.solroren.adapters.CustomRecyclerViewAdapter;

import java.io.Serializable;
import java.util.List;

public class GridLayoutMediaAdapter extends CustomRecyclerViewAdapter {
    private Activity activity;
    private List<CompanyAllProfileData.PhotoUrl> pictureUrl;

    public static GridLayoutMediaAdapter gridLayoutMediaAdapter;
    public GridLayoutMediaAdapter(Activity activity, List<CompanyAllProfileData.PhotoUrl> pictureUrl) {
        this.activity = activity;
        this.pictureUrl = pictureUrl;
        WindowManager wm = (WindowManager) activity.getSystemService("window");
        if (wm != null) {
            wm.getDefaultDisplay().getSize(new Point());
        }
    }

    @Override
    public CustomRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.grid_images, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(CustomRecycleViewHolder holder, int position) {
        Holder holder1 = (Holder) holder;
        Log.d("TAG", "onBindViewHolder: images "+pictureUrl.get(position));
        // Entries with a null or empty URL load nothing; any earlier image and click listener on
        // the recycled holder are cleared.
        if (pictureUrl.get(position).getUrl()!=null && !pictureUrl.get(position).getUrl().isEmpty()){
            Uri uri = Uri.parse(pictureUrl.get(position).getUrl());

            Glide.with(holder.itemView.getContext())
                    .load(uri)
                    .placeholder(R.color.fb_view_bg)
                    .fitCenter()
                    .centerCrop()
                    .into(holder1.images);
            // The listener is set again on every bind, so a recycled holder always opens the
            // slideshow for its current item.
            holder1.images.setOnClickListener(view -> {
                gridLayoutMediaAdapter = this;
                Bundle bundle = new Bundle();
                // The list is passed as the same object through a cast, so its runtime class must
                // implement Serializable or the tap throws ClassCastException.
                bundle.putSerializable("images", (Serializable) pictureUrl);
                // The position is read at click time rather than captured at bind time, so it
                // follows later moves, but it is -1 if the item has since been removed.
                bundle.putInt("position", holder1.getAdapterPosition());
                bundle.putInt("companyId", holder1.getAdapterPosition());
                // The activity given to the constructor must be a FragmentActivity for this cast
                // to succeed.
                FragmentTransaction fragmentTransaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                AllImagesSlideshowDialogMediaFragment newFragment = AllImagesSlideshowDialogMediaFragment.newInstance();
                newFragment.setArguments(bundle);
                newFragment.show(fragmentTransaction, "slideshow");
            });
        } else {
            // Clearing the request stops a recycled view from showing the image of the row it held
            // before.
            Glide.with(holder.itemView.getContext()).clear(holder1.images);
            holder1.images.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return pictureUrl.size();
    }

    /**
     * Holds the views looked up once per inflated cell, so binding does no view lookups.
     */
    public class Holder extends CustomRecycleViewHolder{

        private ImageView images;
        private RelativeLayout inActiveLayout;

        public Holder(View itemView) {
            super(itemView);
            images = itemView.findViewById(R.id.ivItemGridImage);
            inActiveLayout = itemView.findViewById(R.id.inactive_layout);
        }
    }

}
