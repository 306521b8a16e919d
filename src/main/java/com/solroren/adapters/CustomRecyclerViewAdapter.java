package com.solroren.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the photo and video grids: an adapter over {@link CustomRecycleViewHolder}, whose
 * subclasses give each cell's views.
 */
public abstract class CustomRecyclerViewAdapter extends RecyclerView.Adapter<CustomRecyclerViewAdapter.CustomRecycleViewHolder> {

    /** A grid cell. */
    public static class CustomRecycleViewHolder extends RecyclerView.ViewHolder {
        public CustomRecycleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
