/*
 * Connects a CellMarketViewHolder to the market row's recycler view and its View All text by
 * looking each up by id in the row root and storing it in the holder's fields. A missing or
 * mistyped view makes the lookup fail with the quoted field name. unbind clears both fields and
 * the target reference, so calling it twice throws IllegalStateException.
 */
package com.solroren.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solroren.R;

public class AllLandingFeedsAdapter$CellMarketViewHolder_ViewBinding implements Unbinder {
  private AllLandingFeedsAdapter.CellMarketViewHolder target;

  public AllLandingFeedsAdapter$CellMarketViewHolder_ViewBinding(
      AllLandingFeedsAdapter.CellMarketViewHolder target, View source) {
    this.target = target;

    target.mhorizontalRecyclerView = Utils.findRequiredViewAsType(source, R.id.landing_market_recyclerView, "field 'mhorizontalRecyclerView'", RecyclerView.class);
    target.feedMarketViewAll = Utils.findRequiredViewAsType(source, R.id.landing_market_viewAll, "field 'feedMarketViewAll'", TextView.class);
  }

  @Override
  public void unbind() {
    AllLandingFeedsAdapter.CellMarketViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mhorizontalRecyclerView = null;
    target.feedMarketViewAll = null;
  }
}
