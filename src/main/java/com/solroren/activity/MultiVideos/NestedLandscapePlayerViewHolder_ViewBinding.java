/*
 * Connects the holder's view fields to its layout by id. The constructor looks up each required
 * view in the source and assigns it to the target's field, and unbind sets the same seven fields
 * back to null. findRequiredViewAsType fails when a view is missing or has another type, so the
 * layout must contain every id with the declared type. unbind may be called only once.
 */
package com.solroren.activity.MultiVideos;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.solroren.R;

public class NestedLandscapePlayerViewHolder_ViewBinding implements Unbinder {
    private NestedLandscapePlayerViewHolder target;

    @UiThread
    public NestedLandscapePlayerViewHolder_ViewBinding(NestedLandscapePlayerViewHolder target, View source) {
        this.target = target;

        target.playerView = Utils.findRequiredViewAsType(source, R.id.player, "field 'playerView'", SimpleExoPlayerView.class);
        target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", RelativeLayout.class);
        target.placeholder = Utils.findRequiredViewAsType(source, R.id.placeholder, "field 'placeholder'", ImageView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.video_progress_time = Utils.findRequiredViewAsType(source, R.id.video_progress_time, "field 'video_progress_time'", TextView.class);
        target.bg_volume = Utils.findRequiredViewAsType(source, R.id.bg_volume, "field 'bg_volume'", ImageView.class);
        target.volume_icon = Utils.findRequiredViewAsType(source, R.id.volume_icon, "field 'volume_icon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NestedLandscapePlayerViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields, so a repeat call hits the null check
        // above and throws IllegalStateException instead of clearing again.
        this.target = null;

        target.playerView = null;
        target.ll_container = null;
        target.placeholder = null;
        target.progressbar = null;
        target.video_progress_time = null;
        target.bg_volume = null;
        target.volume_icon = null;
    }
}
