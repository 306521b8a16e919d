/*
 * Stand-in for the not-served Toro ExoPlayer extension (im.ene.toro3:toro-ext-exoplayer): the
 * listener type of a played media. Here ExoPlayerViewHelper is the only playable.
 */
package im.ene.toro.exoplayer;

import com.google.android.exoplayer2.Player;

/** Media played by an ExoPlayer. */
public interface Playable {

    /**
     * Every event of the player: state, timeline, tracks, errors, video size, first frame, cues and
     * metadata, as ExoPlayer 2.14 reports them to a Player.Listener.
     */
    interface EventListener extends Player.Listener {
    }
}
