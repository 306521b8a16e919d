/*
 * Stand-in for ExoPlayer 2.9's SimpleExoPlayerView, which the served ExoPlayer 2.14.2 no longer
 * has: 2.9 already made it a plain PlayerView, and so is this.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

/** The PlayerView under its old name, for layouts. */
public final class SimpleExoPlayerView extends PlayerView {

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
