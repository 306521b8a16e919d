/*
 * Shows a list of explore videos as thumbnail tiles in a RecyclerView and reports taps to an
 * optional listener. onCreateViewHolder inflates item_explore, and the holder caches its thumbnail
 * and shadow views. onBindViewHolder loads the item's thumbnail with Glide and shows the shadow
 * only after an image has arrived.
 */
package com.solroren.Home.Explore.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solroren.Home.Explore.model.ExploreVideo;

import java.util.List;

public class ExploreVideoAdapter extends RecyclerView.Adapter<ExploreVideoAdapter.ExploreHolder> {

    public void setOnExploreClickListener(onExploreClickListener onExploreClickListener) {
        this.onExploreClickListener = onExploreClickListener;
    }

    /**
     * Optional. It is read at tap time, so it may be set or replaced after items are already
     * bound.
     */
    private onExploreClickListener onExploreClickListener;

    private Context context;
    /**
     * Stored as passed and indexed by adapter position. Both binding and getItemCount read it
     * directly.
     */
    private List<ExploreVideo.ExVideo> exploreVideos;

    public ExploreVideoAdapter(Context context, List<ExploreVideo.ExVideo> exploreVideos) {
        this.context = context;
        this.exploreVideos = exploreVideos;
    }


    @Override
    public ExploreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(com.solroren.R.layout.item_explore, parent, false);
        return new ExploreHolder(view);
    }

    @Override
    public void onBindViewHolder(ExploreHolder holder, int position) {
        ExploreVideo.ExVideo exploreVideo = exploreVideos.get(position);

        // Reset on every bind because a recycled holder may still show the shadow from an earlier
        // item. It stays hidden if the load fails.
        holder.viewShadow.setVisibility(View.INVISIBLE);

        Glide.with(context)
                .load(exploreVideo.getThumbnail())
                .centerCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its default handling of the
                        // failure on the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.viewShadow.setVisibility(View.VISIBLE);
                        // Returning false here too means Glide still places the drawable into
                        // holder.thumbnail after the shadow is shown.
                        return false;

                    }
                })
                .into(holder.thumbnail);


        // The lambda captures this item, so a tap reports the item bound at that moment rather
        // than one looked up by position.
        holder.itemView.setOnClickListener(view -> {
            if (onExploreClickListener != null)
                onExploreClickListener.onExploreVideoClicked(exploreVideo);
        });

    }

    @Override
    public int getItemCount() {
        return exploreVideos.size();
    }

    public class ExploreHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;
        private View viewShadow;

        public ExploreHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(com.solroren.R.id.thumbnail);
            viewShadow = itemView.findViewById(com.solroren.R.id.view_shadow);
        }
    }

    public interface onExploreClickListener {
        void onExploreVideoClicked(ExploreVideo.ExVideo exploreVideo);
    }
}
