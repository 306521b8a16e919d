/*
 * Stand-in for the not-served Toro library (im.ene.toro3:toro): a player in a Container. See
 * widget.Container for how the container drives it.
 */
package im.ene.toro;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

/** A view holder of a Container that plays media. */
public interface ToroPlayer {

    /** The view that shows the media; its visible part decides wantsToPlay. */
    @NonNull
    View getPlayerView();

    @NonNull
    PlaybackInfo getCurrentPlaybackInfo();

    /** Prepares playback from playbackInfo; called once before the first play(), and again after release(). */
    void initialize(@NonNull Container container, @Nullable PlaybackInfo playbackInfo);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    /** Whether the player is in a state to be picked (e.g. visible enough). */
    boolean wantsToPlay();

    /** The position that orders the players and keys their saved PlaybackInfo. */
    int getPlayerOrder();
}
