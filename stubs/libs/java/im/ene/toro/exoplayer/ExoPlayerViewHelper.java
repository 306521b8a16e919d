/*
 * Stand-in for the not-served Toro ExoPlayer extension (im.ene.toro3:toro-ext-exoplayer): plays one
 * media Uri for a ToroPlayer, with a SimpleExoPlayer of the served ExoPlayer 2.14.2 shown in the
 * player's PlayerView.
 */
package im.ene.toro.exoplayer;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.List;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;
import im.ene.toro.widget.Container;

/**
 * Owns the player from initialize to release. The player is prepared paused, at the given
 * PlaybackInfo; play and pause switch playWhenReady, and isPlaying tells it.
 */
public class ExoPlayerViewHelper {

    private final PlayerView playerView;
    private final Uri mediaUri;
    private final String fileExt;
    private final ExoCreator creator;
    private final List<Playable.EventListener> listeners = new ArrayList<>();
    private PlaybackInfo playbackInfo = new PlaybackInfo();
    private VolumeInfo volumeInfo;
    private SimpleExoPlayer player;

    /** Uses the default ExoCreator; player.getPlayerView() must be a PlayerView. */
    public ExoPlayerViewHelper(@NonNull ToroPlayer player, @NonNull Uri uri) {
        this(player, uri, null, ToroExo.with(player.getPlayerView().getContext()).getDefaultCreator());
    }

    /** fileExt hints the media type (unused: every Uri is read as a media file, see MediaSourceBuilder). */
    public ExoPlayerViewHelper(@NonNull ToroPlayer player, @NonNull Uri uri, @Nullable String fileExt,
                               @NonNull ExoCreator creator) {
        this.playerView = (PlayerView) player.getPlayerView();
        this.mediaUri = uri;
        this.fileExt = fileExt;
        this.creator = creator;
    }

    /** Listeners hear the events of the player while there is one (from initialize to release). */
    public void addEventListener(@NonNull Playable.EventListener listener) {
        listeners.add(listener);
        if (player != null) {
            player.addListener(listener);
        }
    }

    /** Creates and prepares the player, paused at playbackInfo, and shows it in the player view. */
    public void initialize(@NonNull Container container, @Nullable PlaybackInfo playbackInfo) {
        if (playbackInfo != null) {
            this.playbackInfo = new PlaybackInfo(playbackInfo.getResumeWindow(), playbackInfo.getResumePosition());
        }
        if (player == null) {
            player = creator.createPlayer();
            for (Playable.EventListener listener : listeners) {
                player.addListener(listener);
            }
            if (volumeInfo != null) {
                setVolumeInfo(volumeInfo);
            }
            player.setPlayWhenReady(false);
            player.setMediaSource(creator.createMediaSource(mediaUri, fileExt));
            if (this.playbackInfo.getResumeWindow() != C.INDEX_UNSET) {
                player.seekTo(this.playbackInfo.getResumeWindow(), this.playbackInfo.getResumePosition());
            }
            player.prepare();
        }
        playerView.setPlayer(player);
    }

    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    /** Where the player is now, or where it stopped. */
    @NonNull
    public PlaybackInfo getLatestPlaybackInfo() {
        if (player != null) {
            playbackInfo = new PlaybackInfo(player.getCurrentWindowIndex(),
                    player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition()) : C.TIME_UNSET);
        }
        return new PlaybackInfo(playbackInfo.getResumeWindow(), playbackInfo.getResumePosition());
    }

    public void setVolumeInfo(@NonNull VolumeInfo volumeInfo) {
        this.volumeInfo = volumeInfo;
        if (player != null) {
            player.setVolume(volumeInfo.isMute() ? 0f : volumeInfo.getVolume());
        }
    }

    /** Keeps the latest PlaybackInfo, takes the player out of the view and releases it. */
    public void release() {
        if (player != null) {
            getLatestPlaybackInfo();
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }
}
