package com.solroren.Home.Moderator.modHolders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of an item type that ModAdapter does not know: shows the empty skeleton row only.
 */
public class DummyViewHolder extends RecyclerView.ViewHolder {
    public DummyViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
