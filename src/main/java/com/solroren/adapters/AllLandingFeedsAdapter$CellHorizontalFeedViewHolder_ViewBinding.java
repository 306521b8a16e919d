/*
 * Connects a CellHorizontalFeedViewHolder to four child views of its row layout and detaches them
 * again. The constructor looks up each view by resource id inside the given root view and writes
 * it into the holder's package-visible fields. Utils.findRequiredViewAsType fails, quoting the
 * field name, when a view is missing or has the wrong type. unbind nulls the same four fields and
 * the stored target, so a second call finds no target and throws IllegalStateException.
 */
package com.solroren.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solroren.R;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class AllLandingFeedsAdapter$CellHorizontalFeedViewHolder_ViewBinding implements Unbinder {
  private AllLandingFeedsAdapter.CellHorizontalFeedViewHolder target;

  public AllLandingFeedsAdapter$CellHorizontalFeedViewHolder_ViewBinding(
      AllLandingFeedsAdapter.CellHorizontalFeedViewHolder target, View source) {
    this.target = target;

    target.mFeedHorizontalRecyclerView = Utils.findRequiredViewAsType(source, R.id.landing_feed_recyclerView, "field 'mFeedHorizontalRecyclerView'", RecyclerView.class);
    target.mFeedViewAll = Utils.findRequiredViewAsType(source, R.id.landing_feed_viewAll, "field 'mFeedViewAll'", TextView.class);
    target.mFeedScrollIndicator = Utils.findRequiredViewAsType(source, R.id.recycler_indicator, "field 'mFeedScrollIndicator'", ScrollingPagerIndicator.class);
    target.feedRootHorizontalLayout = Utils.findRequiredViewAsType(source, R.id.feed_root_horizondal_layout, "field 'feedRootHorizontalLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AllLandingFeedsAdapter.CellHorizontalFeedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedHorizontalRecyclerView = null;
    target.mFeedViewAll = null;
    target.mFeedScrollIndicator = null;
    target.feedRootHorizontalLayout = null;
  }
}
