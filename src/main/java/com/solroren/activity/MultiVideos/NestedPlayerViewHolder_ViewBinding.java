/*
 * Binds seven view fields of a NestedPlayerViewHolder to children of a given root view by resource
 * id, and later clears them. The constructor fills every field at once, and unbind nulls them all
 * and drops the holder, so a binding can be cleared only once.
 */
package com.solroren.activity.MultiVideos;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.solroren.R;

public class NestedPlayerViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private NestedPlayerViewHolder target;

  public NestedPlayerViewHolder_ViewBinding(NestedPlayerViewHolder target, View source) {
    this.target = target;

    // Fails with an exception if source has no view with this id or it has another type; the
    // quoted text names the field in that message.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player, "field 'playerView'", SimpleExoPlayerView.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", RelativeLayout.class);
    target.placeholder = Utils.findRequiredViewAsType(source, R.id.placeholder, "field 'placeholder'", ImageView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.video_progress_time = Utils.findRequiredViewAsType(source, R.id.video_progress_time, "field 'video_progress_time'", TextView.class);
    target.bg_volume = Utils.findRequiredViewAsType(source, R.id.bg_volume, "field 'bg_volume'", ImageView.class);
    target.volume_icon = Utils.findRequiredViewAsType(source, R.id.volume_icon, "field 'volume_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    NestedPlayerViewHolder target = this.target;
    // A second unbind call fails here instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the holder's references to the bound views.
    target.playerView = null;
    target.ll_container = null;
    target.placeholder = null;
    target.progressbar = null;
    target.video_progress_time = null;
    target.bg_volume = null;
    target.volume_icon = null;
  }
}
