/*
 * Binds the three views of the award company scroll cell holder, namely a horizontal RecyclerView,
 * its root layout and a view-all text, and clears them on unbind. The constructor must run before
 * unbind, which may run only once.
 */
package com.solroren.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solroren.R;

public class AllFeedsAdapter$CellAwardCompanyViewHolder_ViewBinding implements Unbinder {
    private AllFeedsAdapter.CellAwardCompanyViewHolder target;

    public AllFeedsAdapter$CellAwardCompanyViewHolder_ViewBinding(AllFeedsAdapter.CellAwardCompanyViewHolder target, View source) {
        this.target = target;

        // Both this holder and the person scroll holder read the same two ids. Only the view-all
        // id differs between them, so the two layouts must keep feed_person_scroll_recyclerView
        // and feed_root_award_person_scroll_layout.
        target.mAwardPersonScrollHorizontalRecyclerView = Utils.findRequiredViewAsType(source, R.id.feed_person_scroll_recyclerView, "field 'mAwardPersonScrollHorizontalRecyclerView'", RecyclerView.class);
        target.feedRootAwardPersonScrollLayout = Utils.findRequiredViewAsType(source, R.id.feed_root_award_person_scroll_layout, "field 'feedRootAwardPersonScrollLayout'", LinearLayout.class);
        // A layout without company_viewAll makes the constructor throw IllegalStateException.
        target.feedCompanyViewAll = Utils.findRequiredViewAsType(source, R.id.company_viewAll, "field 'feedCompanyViewAll'", TextView.class);
    }

    @Override
    public void unbind() {
        AllFeedsAdapter.CellAwardCompanyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes a repeated unbind fail at the check above.
        this.target = null;

        target.mAwardPersonScrollHorizontalRecyclerView = null;
        target.feedRootAwardPersonScrollLayout = null;
        target.feedCompanyViewAll = null;
    }
}
