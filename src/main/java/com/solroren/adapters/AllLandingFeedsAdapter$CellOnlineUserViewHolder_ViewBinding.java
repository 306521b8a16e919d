/*
 * Looks up the online-users row's single recycler view by id and stores it in
 * CellOnlineUserViewHolder; the lookup fails, naming the field, if the view is absent or is not a
 * RecyclerView. unbind clears that field and the target reference, and throws on a second call.
 */
package com.solroren.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solroren.R;

public class AllLandingFeedsAdapter$CellOnlineUserViewHolder_ViewBinding implements Unbinder {
  private AllLandingFeedsAdapter.CellOnlineUserViewHolder target;

  public AllLandingFeedsAdapter$CellOnlineUserViewHolder_ViewBinding(
      AllLandingFeedsAdapter.CellOnlineUserViewHolder target, View source) {
    this.target = target;

    target.mFeedHorizontalRecyclerView = Utils.findRequiredViewAsType(source, R.id.landing_online_recyclerView, "field 'mFeedHorizontalRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AllLandingFeedsAdapter.CellOnlineUserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedHorizontalRecyclerView = null;
  }
}
