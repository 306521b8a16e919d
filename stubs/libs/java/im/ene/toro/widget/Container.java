/*
 * Stand-in for the not-served Toro library (im.ene.toro3:toro): a RecyclerView that plays its
 * ToroPlayer view holders. Whenever it settles (a layout, the end of a scroll, a new selector) it
 * asks its attached players which want to play, lets the PlayerSelector pick among them in player
 * order, starts the picked ones after the PlayerDispatcher's delay and pauses the others. A player
 * is initialized when first picked and released when its view leaves the window; the state of a
 * paused or released player is kept by player order and handed back on its next initialize.
 */
package im.ene.toro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import im.ene.toro.PlayerSelector;
import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;

public class Container extends RecyclerView {

    /** Which of the container's players filterBy returns. */
    public interface Filter {

        boolean accept(@NonNull ToroPlayer player);

        /** The players that are playing. */
        Filter PLAYING = ToroPlayer::isPlaying;

        /** Every player the container manages (the attached ones). */
        Filter MANAGING = player -> true;
    }

    /** How long (ms) a picked player waits before it starts. */
    public interface PlayerDispatcher {

        int getDelay(@NonNull ToroPlayer player);
    }

    /** The attached player holders, in attach order. */
    private final List<ToroPlayer> managed = new ArrayList<>();
    private final Set<ToroPlayer> initialized = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Map<ToroPlayer, Runnable> pendingStarts = new IdentityHashMap<>();
    private final SparseArray<PlaybackInfo> playbackInfos = new SparseArray<>();
    private PlayerSelector playerSelector = PlayerSelector.DEFAULT;
    private PlayerDispatcher playerDispatcher = player -> 0;
    private final Runnable update = this::updatePlayback;

    public Container(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** null plays none. */
    public void setPlayerSelector(@Nullable PlayerSelector playerSelector) {
        this.playerSelector = playerSelector;
        requestUpdate();
    }

    public void setPlayerDispatcher(@NonNull PlayerDispatcher playerDispatcher) {
        this.playerDispatcher = playerDispatcher;
    }

    /** The managed players that filter accepts, in attach order. */
    @NonNull
    public List<ToroPlayer> filterBy(@NonNull Filter filter) {
        List<ToroPlayer> players = new ArrayList<>();
        for (ToroPlayer player : managed) {
            if (filter.accept(player)) {
                players.add(player);
            }
        }
        return players;
    }

    /** Keeps playbackInfo for the player of this order, for its next initialize. */
    public void savePlaybackInfo(int order, @Nullable PlaybackInfo playbackInfo) {
        if (playbackInfo != null) {
            playbackInfos.put(order, playbackInfo);
        }
    }

    /** The kept states by player order, those of the initialized players brought up to date. */
    @NonNull
    public SparseArray<PlaybackInfo> getLatestPlaybackInfos() {
        for (ToroPlayer player : initialized) {
            savePlaybackInfo(player.getPlayerOrder(), player.getCurrentPlaybackInfo());
        }
        return playbackInfos.clone();
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer && !managed.contains(holder)) {
            managed.add((ToroPlayer) holder);
            requestUpdate();
        }
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer && managed.remove(holder)) {
            release((ToroPlayer) holder);
            requestUpdate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof ToroPlayer && !managed.contains(holder)) {
                managed.add((ToroPlayer) holder);
            }
        }
        requestUpdate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(update);
        for (ToroPlayer player : managed) {
            release(player);
        }
        managed.clear();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        requestUpdate();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            requestUpdate();
        }
    }

    private void requestUpdate() {
        removeCallbacks(update);
        post(update);
    }

    private void updatePlayback() {
        if (getScrollState() != SCROLL_STATE_IDLE) {
            return;
        }
        List<ToroPlayer> candidates = new ArrayList<>();
        for (ToroPlayer player : managed) {
            if (player.wantsToPlay()) {
                candidates.add(player);
            }
        }
        candidates.sort(Comparator.comparingInt(ToroPlayer::getPlayerOrder));
        Collection<ToroPlayer> selected = playerSelector == null
                ? Collections.emptyList() : playerSelector.select(this, candidates);
        for (ToroPlayer player : managed) {
            if (!selected.contains(player)) {
                cancelStart(player);
                if (initialized.contains(player) && player.isPlaying()) {
                    savePlaybackInfo(player.getPlayerOrder(), player.getCurrentPlaybackInfo());
                    player.pause();
                }
            }
        }
        for (ToroPlayer player : selected) {
            if (initialized.add(player)) {
                PlaybackInfo playbackInfo = playbackInfos.get(player.getPlayerOrder());
                player.initialize(this, playbackInfo != null ? playbackInfo : new PlaybackInfo());
            }
            if (!player.isPlaying() && !pendingStarts.containsKey(player)) {
                int delay = playerDispatcher.getDelay(player);
                if (delay <= 0) {
                    player.play();
                } else {
                    Runnable start = () -> {
                        pendingStarts.remove(player);
                        player.play();
                    };
                    pendingStarts.put(player, start);
                    postDelayed(start, delay);
                }
            }
        }
    }

    private void cancelStart(ToroPlayer player) {
        Runnable start = pendingStarts.remove(player);
        if (start != null) {
            removeCallbacks(start);
        }
    }

    /** Saves the player's state, pauses it if playing and releases it, if it was initialized. */
    private void release(ToroPlayer player) {
        cancelStart(player);
        if (initialized.remove(player)) {
            savePlaybackInfo(player.getPlayerOrder(), player.getCurrentPlaybackInfo());
            if (player.isPlaying()) {
                player.pause();
            }
            player.release();
        }
    }
}
