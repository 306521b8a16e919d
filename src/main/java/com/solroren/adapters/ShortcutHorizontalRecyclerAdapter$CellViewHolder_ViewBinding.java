/*
 * Looks up the shortcut image and name views inside a cell's root view and assigns them to the
 * holder's fields. unbind nulls those fields again and may run only once.
 */
package com.solroren.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solroren.R;

public class ShortcutHorizontalRecyclerAdapter$CellViewHolder_ViewBinding implements Unbinder {
  private ShortcutHorizontalRecyclerAdapter.CellViewHolder target;

  public ShortcutHorizontalRecyclerAdapter$CellViewHolder_ViewBinding(
      ShortcutHorizontalRecyclerAdapter.CellViewHolder target, View source) {
    this.target = target;

    target.mShortcutImage = Utils.findRequiredViewAsType(source, R.id.shortcut_image, "field 'mShortcutImage'", ImageView.class);
    target.mShortcutName = Utils.findRequiredViewAsType(source, R.id.shortcut_name, "field 'mShortcutName'", TextView.class);
  }

  @Override
  public void unbind() {
    ShortcutHorizontalRecyclerAdapter.CellViewHolder target = this.target;
    // target is cleared before the fields, so a second call to unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShortcutImage = null;
    target.mShortcutName = null;
  }
}
