/*
 * Full-screen video playback with ExoPlayer, tied to the visible lifecycle. onCreate checks the
 * URI and sends one view count. onStart builds the player and onStop releases it, and
 * resumePosition carries the playback position between the two, so playback continues where it
 * stopped.
 */
package com.solroren.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.Seen;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays one video full screen. Extras: "video_uri" (the video), and for a feed video "videoId"
 * with "postId" (or "videoPostId"), which counts a view for the post (not for the poster's own
 * videos, which the server leaves out).
 */
public class VideoPlayerActivity extends AppCompatActivity {

    private static final String TAG = "VideoPlayerActivity";

    private PlayerView playerView;
    private ProgressBar progressBar;
    /**
     * Null while the activity is stopped; initializePlayer and releasePlayer are the only places
     * that set it.
     */
    SimpleExoPlayer player;
    private String videoUri;
    /**
     * Zero on the first start; after that it holds the position saved at the last release.
     */
    private long resumePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        playerView = findViewById(R.id.player_view);
        progressBar = findViewById(R.id.video_progress);
        findViewById(R.id.video_close).setOnClickListener(v -> finish());

        videoUri = getIntent().getStringExtra("video_uri");
        // A URI that is empty or only whitespace is rejected as well.
        if (videoUri == null || videoUri.trim().isEmpty()) {
            Toast.makeText(this, "Video not available", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String videoId = getIntent().getStringExtra("videoId");
        String postId = getIntent().getStringExtra("postId");
        // "postId" takes priority, and "videoPostId" is read only when it is absent.
        if (postId == null) {
            postId = getIntent().getStringExtra("videoPostId");
        }
        if (videoId != null && postId != null) {
            // Sent from onCreate, so it runs each time the activity is created, and only when both
            // ids are present.
            sendViewTheVideo(videoId, postId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skipped when no video was given.
        if (videoUri != null) {
            initializePlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }

    private void initializePlayer() {
        // Guards against building a second player while one is already active.
        if (player != null) {
            return;
        }
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // The spinner shows only while buffering; the error handler hides it too.
                progressBar.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d(TAG, "onPlayerError: " + error);
                progressBar.setVisibility(View.GONE);
            }
        });
        player.setMediaItem(MediaItem.fromUri(Uri.parse(videoUri)));
        // The seek happens before prepare, so playback starts at the saved position, not at 0.
        player.seekTo(resumePosition);
        player.setPlayWhenReady(true);
        player.prepare();
    }

    private void releasePlayer() {
        if (player != null) {
            // The position is saved before release, and the field is nulled so the next onStart
            // builds a fresh player.
            resumePosition = player.getCurrentPosition();
            player.release();
            player = null;
        }
    }

    /** Counts a view of the video for the post. */
    private void sendViewTheVideo(String videoId, String postId) {
        // With no logged-in user or no network, the view is not sent and is never retried.
        if (AppController.getInstance().getPrefManager().getUser() == null
                || !CheckNetworkConnection.isConnectionAvailable(this)) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        apiService.sendViewTheVideo(userId, UserUtils.getApiKey(this), videoId, postId).enqueue(new Callback<Seen>() {
            @Override
            public void onResponse(Call<Seen> call, Response<Seen> response) {
                // The reply is only logged; no count is shown or stored.
                Log.d(TAG, "sendViewTheVideo: " + response.code());
            }

            @Override
            public void onFailure(Call<Seen> call, Throwable t) {
                Log.d(TAG, "sendViewTheVideo failed: " + t);
            }
        });
    }
}
