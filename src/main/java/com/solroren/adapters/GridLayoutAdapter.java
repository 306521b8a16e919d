package com.solroren.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.solroren.AllImagesSlideshowDialogFragment;
import com.solroren.R;
import com.solroren.model.PictureUrl;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

/**
 * Shows PictureUrl thumbnails in a grid and opens AllImagesSlideshowDialogFragment on the tapped
 * image, unless that image is reported.
 */
public class GridLayoutAdapter extends CustomRecyclerViewAdapter {

    /**
     * Set to the adapter whose image was last tapped, just before the slideshow opens. Nothing in
     * this class resets it.
     */
    public static GridLayoutAdapter gridLayoutAdapter;
    private List<PictureUrl> images;
    private Activity activity;
    private boolean showingDelete;

    public GridLayoutAdapter(Activity activity, List<PictureUrl> images, boolean showingDelete) {
        this.activity = activity;
        this.images = images;
        this.showingDelete = showingDelete;
        WindowManager windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);

        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            display.getSize(new Point());
        }
    }

    @Override
    public CustomRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View imageView = layoutInflater.inflate(R.layout.grid_images, parent, false);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(final CustomRecycleViewHolder holder, int position) {
        final Holder holder1 = (Holder) holder;
        final PictureUrl pictureUrl = images.get(position);

        // With a null image string, no load is started and no click listener is attached here.
        if (pictureUrl.getImages() != null) {
            Uri uri = Uri.parse(pictureUrl.getImages());
            Picasso.with(holder.itemView.getContext())
                    .load(uri)
                    .fit().noFade()
                    .centerCrop()
                    .placeholder(R.color.fb_view_bg)
                    .into(holder1.images);

            holder1.images.setOnClickListener(view -> {

                // Reported images do not open the slideshow. The overlay set below marks them
                // instead.
                if (!pictureUrl.isReported()) {
                    gridLayoutAdapter = this;
                    Bundle bundle = new Bundle();
                    // The list passed to the constructor must be a Serializable implementation, or
                    // this cast throws on tap.
                    bundle.putSerializable("images", (Serializable) images);
                    // Read at click time rather than from the bound position, so it follows items
                    // moved since binding.
                    bundle.putInt("position", holder1.getAdapterPosition());
                    bundle.putBoolean("showingDelete", showingDelete);
                    // The activity must be a FragmentActivity, or this cast throws on tap.
                    FragmentTransaction fragmentTransaction = (((FragmentActivity) activity).getSupportFragmentManager()).beginTransaction();
                    AllImagesSlideshowDialogFragment allImagesSlideshowDialogFragment = AllImagesSlideshowDialogFragment.newInstance();
                    allImagesSlideshowDialogFragment.setArguments(bundle);
                    allImagesSlideshowDialogFragment.show(fragmentTransaction, "slideshow");
                }
            });
        }

        // Both branches set visibility because holders are recycled. An overlay left visible from
        // a reported item would otherwise show on the next item bound here.
        if (pictureUrl.isReported()) {
            holder1.inActiveLayout.setVisibility(View.VISIBLE);
        } else {
            holder1.inActiveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class Holder extends CustomRecycleViewHolder {
        private ImageView images;
        private RelativeLayout inActiveLayout;

        public Holder(View itemView) {
            super(itemView);
            images = itemView.findViewById(R.id.ivItemGridImage);
            inActiveLayout = itemView.findViewById(R.id.entire_layout);
        }
    }
}
