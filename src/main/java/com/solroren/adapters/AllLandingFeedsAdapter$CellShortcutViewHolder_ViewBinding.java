/*
 * Finds the shortcut row's only recycler view by id and assigns it to CellShortcutViewHolder; an
 * absent or wrongly typed view fails the lookup with the quoted field name. unbind nulls the field
 * and the target reference, so it works once and throws IllegalStateException on any later call.
 */
package com.solroren.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solroren.R;

public class AllLandingFeedsAdapter$CellShortcutViewHolder_ViewBinding implements Unbinder {
  private AllLandingFeedsAdapter.CellShortcutViewHolder target;

  public AllLandingFeedsAdapter$CellShortcutViewHolder_ViewBinding(
      AllLandingFeedsAdapter.CellShortcutViewHolder target, View source) {
    this.target = target;

    target.mShortcutHorizontalRecyclerView = Utils.findRequiredViewAsType(source, R.id.landing_shortcut_recyclerView, "field 'mShortcutHorizontalRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AllLandingFeedsAdapter.CellShortcutViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShortcutHorizontalRecyclerView = null;
  }
}
