/*
 * Binds the three views of the award person scroll cell holder, namely a horizontal RecyclerView,
 * its root layout and a view-all text, and releases them on unbind. It is called once per holder,
 * with the cell's inflated view as source.
 */
package com.solroren.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solroren.R;

public class AllFeedsAdapter$CellAwardPersonScrollViewHolder_ViewBinding implements Unbinder {
    private AllFeedsAdapter.CellAwardPersonScrollViewHolder target;

    public AllFeedsAdapter$CellAwardPersonScrollViewHolder_ViewBinding(AllFeedsAdapter.CellAwardPersonScrollViewHolder target,
                                                                       View source) {
        this.target = target;

        target.mAwardPersonScrollHorizontalRecyclerView = Utils.findRequiredViewAsType(source, R.id.feed_person_scroll_recyclerView, "field 'mAwardPersonScrollHorizontalRecyclerView'", RecyclerView.class);
        target.feedRootAwardPersonScrollLayout = Utils.findRequiredViewAsType(source, R.id.feed_root_award_person_scroll_layout, "field 'feedRootAwardPersonScrollLayout'", LinearLayout.class);
        // This is the one id that differs from the company scroll binding, which reads
        // company_viewAll here instead of person_viewAll.
        target.feedPersonViewAll = Utils.findRequiredViewAsType(source, R.id.person_viewAll, "field 'feedPersonViewAll'", TextView.class);
    }

    @Override
    public void unbind() {
        AllFeedsAdapter.CellAwardPersonScrollViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The check and the nulling together make this method single-use. The fields below are
        // cleared through the local copy.
        this.target = null;

        target.mAwardPersonScrollHorizontalRecyclerView = null;
        target.feedRootAwardPersonScrollLayout = null;
        target.feedPersonViewAll = null;
    }
}
