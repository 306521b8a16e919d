/*
 * Wires the four views of one online-user cell into the holder's fields, and clears them again on
 * unbind. The constructor looks up each view by id inside the given source view, and `unbind`
 * nulls those same fields. `unbind` may run only once, because a second call throws.
 */
package com.solroren.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solroren.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OnlineUserHorizontalRecyclerAdapter$CellViewHolder_ViewBinding implements Unbinder {
  private OnlineUserHorizontalRecyclerAdapter.CellViewHolder target;

  public OnlineUserHorizontalRecyclerAdapter$CellViewHolder_ViewBinding(
      OnlineUserHorizontalRecyclerAdapter.CellViewHolder target, View source) {
    this.target = target;

    // The "required" lookup throws when the id is not in `source` or the view found has another
    // type, so a layout change breaks binding at once rather than leaving a null field.
    target.mOnlineLanding = Utils.findRequiredViewAsType(source, R.id.online_landing, "field 'mOnlineLanding'", TextView.class);
    target.mOnlineTopLanding = Utils.findRequiredViewAsType(source, R.id.top_landing, "field 'mOnlineTopLanding'", TextView.class);
    target.mOnlineProfileLanding = Utils.findRequiredViewAsType(source, R.id.icon_profile_landing, "field 'mOnlineProfileLanding'", CircleImageView.class);
    target.mOnlineIconTxtLanding = Utils.findRequiredViewAsType(source, R.id.icon_text_landing, "field 'mOnlineIconTxtLanding'", TextView.class);
  }

  @Override
  public void unbind() {
    OnlineUserHorizontalRecyclerAdapter.CellViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated `unbind` hits the null check above.
    this.target = null;

    target.mOnlineLanding = null;
    target.mOnlineTopLanding = null;
    target.mOnlineProfileLanding = null;
    target.mOnlineIconTxtLanding = null;
  }
}
