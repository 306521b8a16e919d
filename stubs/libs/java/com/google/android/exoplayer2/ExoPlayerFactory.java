/*
 * Stand-in for ExoPlayer 2.9's ExoPlayerFactory, which the served ExoPlayer 2.14.2 no longer has:
 * built on 2.14.2's SimpleExoPlayer.Builder.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/** Makes players. */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector,
                                                    LoadControl loadControl) {
        return new SimpleExoPlayer.Builder(context)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();
    }
}
