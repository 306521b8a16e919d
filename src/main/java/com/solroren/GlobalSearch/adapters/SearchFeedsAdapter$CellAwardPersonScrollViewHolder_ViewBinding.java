/*
 * Binds the horizontal award-person list holder to its RecyclerView and root LinearLayout, looked
 * up by id under the item's root view. unbind clears both references and may run only once.
 */
package com.solroren.GlobalSearch.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solroren.R;

public class SearchFeedsAdapter$CellAwardPersonScrollViewHolder_ViewBinding implements Unbinder {
  private SearchFeedsAdapter.CellAwardPersonScrollViewHolder target;

  public SearchFeedsAdapter$CellAwardPersonScrollViewHolder_ViewBinding(
      SearchFeedsAdapter.CellAwardPersonScrollViewHolder target, View source) {
    this.target = target;

    // Throws if feed_person_scroll_recyclerView is absent under source or is not a RecyclerView,
    // and names the field in the message.
    target.mAwardPersonScrollHorizontalRecyclerView = Utils.findRequiredViewAsType(source, R.id.feed_person_scroll_recyclerView, "field 'mAwardPersonScrollHorizontalRecyclerView'", RecyclerView.class);
    target.feedRootAwardPersonScrollLayout = Utils.findRequiredViewAsType(source, R.id.feed_root_award_person_scroll_layout, "field 'feedRootAwardPersonScrollLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchFeedsAdapter.CellAwardPersonScrollViewHolder target = this.target;
    // A null target means unbind already ran, so the call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAwardPersonScrollHorizontalRecyclerView = null;
    target.feedRootAwardPersonScrollLayout = null;
  }
}
