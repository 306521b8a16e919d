/*
 * Plays one feed video inside a Toro-managed list and reports a view of it to the server. bind
 * stores the video URI and the post ids, loads the thumbnail as a placeholder, starts a one-second
 * timer that refreshes the time label, and wires up the mute toggle. Toro then calls initialize,
 * play, pause and release. initialize builds the ExoPlayerViewHelper from the URI that bind
 * stored, so bind must run first. The mute state lives in the static AllFeedsAdapter.isMute, which
 * all holders share, and it is applied again whenever playback becomes ready. The first pause
 * after each bind sends the view report through ViewAction.
 */
package com.solroren.activity.MultiVideos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.adapters.AllFeedsAdapter;
import com.solroren.application.AppController;
import com.solroren.model.Feed;
import com.solroren.model.Reported;
import com.solroren.model.Seen;
import com.solroren.model.VideoUrl;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;
import com.squareup.picasso.Picasso;

import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.exoplayer.ExoPlayerViewHelper;
import im.ene.toro.exoplayer.Playable;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;
import im.ene.toro.widget.Container;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NestedLandscapePlayerViewHolder extends BaseViewHolder implements ToroPlayer {

    @BindView(R.id.player)
    public SimpleExoPlayerView playerView;
    @BindView(R.id.placeholder)
    public ImageView placeholder;
    @BindView(R.id.progressbar)
    public ProgressBar progressbar;
    @BindView(R.id.video_progress_time)
    public TextView video_progress_time;
    @BindView(R.id.ll_container)
    public RelativeLayout ll_container;
    @BindView(R.id.bg_volume)
    public ImageView bg_volume;
    @BindView(R.id.volume_icon)
    public ImageView volume_icon;
    public ExoPlayerViewHelper helper;
    public Uri mediaUri;
    private static final String TAG = "NestedPlayerViewHolder";
    /**
     * Set to true by each bind; pause clears it, so each bind produces at most one view report.
     */
    private boolean oneSeen=true;
    /**
     * These ids are captured by bind and read by pause and ViewAction; userId holds the poster's
     * id, which is compared with the signed-in user.
     */
    String postId;
    String videoId;
    String userId=null;
    /**
     * Holds the most recent view-report request; each ViewAction call replaces it.
     */
    Call<Seen> call;
    AudioManager audioManager;
    /**
     * Each holder owns one timer; bind cancels the old timer before starting a new one, so a
     * recycled holder never has two tickers writing to the same label.
     */
    private Timer timer;

    public NestedLandscapePlayerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        audioManager= (AudioManager) itemView.getContext().getSystemService(Context.AUDIO_SERVICE);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bind(int position, List<VideoUrl> videoUrl, Feed.FeedItem feedItem) {

        // The thumbnail covers the player until STATE_READY hides it.
        placeholder.setVisibility(View.VISIBLE);
        Log.d(TAG, "bind: "+feedItem.isReported());
        // The video is set up only when the post is not reported and its reporter, if any, is not
        // the signed-in user (compared without case); otherwise only the thumbnail is shown.
        if (!feedItem.isReported()&&(feedItem.getReportedUserId()==null ||
                !feedItem.getReportedUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager()
                .getUser().getId()))){
            // The position indexes videoUrl, so that list must have an entry at this position.
            mediaUri = Uri.parse(videoUrl.get(position).getVideo());
            playerView.setVisibility(View.VISIBLE);
            oneSeen=true;
            postId=feedItem.getPostId();
            videoId=videoUrl.get(position).getVideoId();
            userId=feedItem.getPostedUserId();
            Log.d(TAG, "bind: "+videoUrl.get(position).getVideoThumbnail());
            Picasso.with(itemView.getContext()).load(videoUrl.get(position).getVideoThumbnail())
                    .fit()
                    .noFade()
                    .centerCrop()
                    .placeholder(R.color.fb_view_bg)
                    .into(placeholder);
            Log.d(TAG, "bind: "+position);

            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // The task runs on the Timer thread, so the label update is posted to the UI thread,
            // and it is skipped until a player is attached because updateUI reads the player's
            // duration and position.
            TimerTask task = new TimerTask() {
                public void run() {

                    AppController.runOnUIThread(() -> {
                        if(playerView.getPlayer() != null) {
                            updateUI();
                        }
                    });

                }

            };
            // Runs at once and then every 1000 ms until the next bind cancels it.
            timer.schedule(task, 0, 1000);

            // Flips the shared mute flag and applies it to this player at once; other holders pick
            // up the change in initialize or on STATE_READY.
            ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(AllFeedsAdapter.isMute==false)
                    {
                        AllFeedsAdapter.isMute=true;
                        Mute();
                        volume_icon.setBackgroundResource(R.drawable.ic_volume_off_grey_24dp);
                    }
                    else
                    {
                        AllFeedsAdapter.isMute=false;
                        UnMute();
                        volume_icon.setBackgroundResource(R.drawable.ic_volume_up_grey_24dp);
                    }
                }
            });
        }else {
            // In this branch no URI, ids or timer are set, so mediaUri and the ids keep whatever
            // an earlier bind left in this recycled holder.
            Log.d(TAG, "bind: Reported");
            if (playerView!=null){
                playerView.setVisibility(View.GONE);
            }
            Picasso.with(itemView.getContext()).load(videoUrl.get(position).getVideoThumbnail())
                    .fit()
                    .noFade()
                    .centerCrop()
                    .placeholder(R.color.fb_view_bg)
                    .into(placeholder);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bind(int position, List<VideoUrl> videoUrl, Reported.FeedsDatum feedItem) {

        // Unlike the feed bind, this one makes no reported check and does not change playerView's
        // visibility; it always sets up the URI, ids, timer and mute toggle.
        placeholder.setVisibility(View.VISIBLE);

        mediaUri = Uri.parse(videoUrl.get(position).getVideo());
        oneSeen=true;
        postId=feedItem.getPostId();
        videoId=videoUrl.get(position).getVideoId();
        userId=feedItem.getPostedUserId();
        Log.d(TAG, "bind: "+videoUrl.get(position).getVideoThumbnail());
        Picasso.with(itemView.getContext()).load(videoUrl.get(position).getVideoThumbnail())
                .fit()
                .noFade()
                .centerCrop()
                .placeholder(R.color.fb_view_bg)
                .into(placeholder);
        Log.d(TAG, "bind: "+position);

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {

                AppController.runOnUIThread(() -> {
                    if(playerView.getPlayer() != null) {
                        updateUI();
                    }
                });

            }

        };
        timer.schedule(task, 0, 1000);

        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AllFeedsAdapter.isMute==false)
                {
                    AllFeedsAdapter.isMute=true;
                    Mute();
                    volume_icon.setBackgroundResource(R.drawable.ic_volume_off_grey_24dp);
                }
                else
                {
                    AllFeedsAdapter.isMute=false;
                    UnMute();
                    volume_icon.setBackgroundResource(R.drawable.ic_volume_up_grey_24dp);
                }
            }
        });
    }

    @Override
    public View getPlayerView() {
        return playerView;
    }

    public ExoPlayerViewHelper getHelper() {
        return helper;

    }

    @NonNull
    @Override
    public PlaybackInfo getCurrentPlaybackInfo() {
        // Before initialize and after release there is no helper, so an empty PlaybackInfo is
        // returned to meet the @NonNull contract.
        return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
    }


    @Override
    public void initialize(@NonNull Container container, PlaybackInfo playbackInfo) {
        // A helper is built only when none exists, from the mediaUri of the latest bind, using the
        // app-wide exoCreator when one is set; an unreleased helper keeps its old URI.
        if (helper == null) {

            if (AppController.exoCreator!=null){
                helper = new ExoPlayerViewHelper(this, mediaUri,null,AppController.exoCreator);
            }else{
                helper = new ExoPlayerViewHelper(this, mediaUri);
            }
        }

        // Sets the icon to match the shared flag before playback starts.
        if (AllFeedsAdapter.isMute)
        {
            volume_icon.setBackgroundResource(R.drawable.ic_volume_off_grey_24dp);
        }else
            {
            volume_icon.setBackgroundResource(R.drawable.ic_volume_up_grey_24dp);
        }

        // More customizations here
        if (helper != null) {
            helper.addEventListener(new Playable.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
                    // Buffering shows the thumbnail and the spinner; ready hides both and applies
                    // the shared mute flag to this player and its icon.
                    switch (playbackState) {
                        case Player.STATE_BUFFERING:
                            Log.e(TAG, "onPlayerStateChanged: Buffering video.");
                            placeholder.setVisibility(View.VISIBLE);
                            if (progressbar != null) {
                                progressbar.setVisibility(View.VISIBLE);
                            }

                            break;
                        case Player.STATE_ENDED:
                            Log.d(TAG, "onPlayerStateChanged: Video ended.");
                            break;
                        case Player.STATE_IDLE:
                            Log.d(TAG, "onPlayerStateChanged: Video ended.");
                            break;
                        case Player.STATE_READY:
                            Log.e(TAG, "onPlayerStateChanged: Ready to play.");
                            if (progressbar != null) {
                                progressbar.setVisibility(View.GONE);
                            }

                            placeholder.setVisibility(View.GONE);
                            if(AllFeedsAdapter.isMute==true)
                            {
                                Mute();
                                volume_icon.setBackgroundResource(R.drawable.ic_volume_off_grey_24dp);
                            }
                            else
                            {
                                UnMute();
                                volume_icon.setBackgroundResource(R.drawable.ic_volume_up_grey_24dp);
                            }
                            break;
                        default:
                            break;
                    }
                }
                @Override
                public void onRepeatModeChanged(int repeatMode) {}
                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}
                @Override
                public void onPlayerError(ExoPlaybackException error) {}
                @Override
                public void onPositionDiscontinuity(int reason) {}
                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
                @Override
                public void onSeekProcessed() {}
                @Override
                public void onMetadata(Metadata metadata) {}

                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

                }

                @Override
                public void onRenderedFirstFrame() {

                }

                @Override
                public void onCues(List<Cue> cues) {

                }

            });
        }
        // The dispatcher is set on the shared Container each time any holder initializes, so the
        // last one set governs every player in it.
        container.setPlayerDispatcher(new Container.PlayerDispatcher() {
            @Override
            public int getDelay(@NonNull ToroPlayer player) {
                int order = player.getPlayerOrder() % 3;
                /*
                 * Delays the start of playback so that players don't start at once.
                 * Every player waits a fixed 250 ms.
                 */
                return 250;
            }
        });
        // helper cannot be null here, because one of the branches above always assigns it when it
        // is missing.
        helper.initialize(container, playbackInfo);
    }

    @Override
    public void play() {
        if (helper != null) {

            helper.play();

        }

        Log.d(TAG, "play2: "+playerView.getPlayer().getPlayWhenReady());


    }

    @Override
    public void pause() {
        if (helper != null) {
            helper.pause();
            placeholder.setVisibility(View.VISIBLE);
        }

        // Only the first pause after each bind reports a view, and only when bind set both
        // ids.
        if (oneSeen){
            Log.d(TAG, "ViewAction: ");
            if (postId!=null && videoId!=null){
                // The post goes to the current thread's Looper, so the network request starts
                // after pause has returned.
                new Handler().post(() -> ViewAction(postId,videoId));
            }
            oneSeen=false;
        }

        Log.d(TAG, "pause: ");
    }



    @Override
    public boolean isPlaying() {
        Log.d(TAG, "isPlaying: ");
        return helper != null && helper.isPlaying();
    }

    @Override
    public void release() {
        if (helper != null) {
            helper.release();
            // Clearing the helper makes the next initialize build a fresh one from the current
            // mediaUri.
            helper = null;
            // Show the placeholder image
            placeholder.setVisibility(View.VISIBLE);
            Log.d(TAG, "release: ");
        }

    }

    @Override
    public boolean wantsToPlay() {
        Log.d(TAG, "wantsToPlay: ");
        // Toro picks this holder to play only when at least 85% of its view is visible within the
        // parent.
        return ToroUtil.visibleAreaOffset(this, itemView.getParent())
                >= 0.85;
    }

    @Override
    public int getPlayerOrder() {
        Log.d(TAG, "getPlayerOrder:");
        // The order follows the list position, which is the value that getDelay receives through
        // getPlayerOrder.
        return getAdapterPosition();
    }

    @Override
    public String toString() {
        return "ExoPlayer{" + hashCode() + " " + getAdapterPosition() + "}";
    }


    @SuppressLint("SetTextI18n")
    private void updateUI() {


        // Update all UI components
        long period =(playerView.getPlayer().getDuration())/1000;
        Log.d(TAG, "duration updateUI: "+period);

        long hoursDuration = period / 3600;
        long minutesDuration = period / 60 - hoursDuration * 60;
        long secoundsDuration = period - hoursDuration * 3600 - 60 * minutesDuration;

        long current =(playerView.getPlayer().getCurrentPosition());
        if (helper!=null && !helper.isPlaying()){
            Log.d(TAG, "current updateUI 11111: "+current);
        }
        Log.d(TAG, "current updateUI 222222: "+current);

        String durationStr = String.format("%02d:%02d", minutesDuration - current, secoundsDuration);


        video_progress_time.setText(getVideoTimeFormat(playerView.getPlayer().getContentPosition()));


    }

    @SuppressLint("SetTextI18n")
    String getVideoTimeFormat(long time) {

        long seconds = (time / 1000);
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long remainingSeconds = seconds % 60;
        long remainingMinutes = minutes % 60;

        long period =(playerView.getPlayer().getDuration())/1000;
        Log.d(TAG, "getVideoTimeFormat: "+period);
        long minutesDuration = period / 60;
        long secoundsDuration = period - (hours*3600) - 60 * remainingMinutes;

        minutesDuration=minutesDuration- (hours*60);

        long myMinutes = 0,mySeconds = 0;

        // The seconds left in the video are split into myMinutes and mySeconds.
        mySeconds = secoundsDuration - remainingSeconds;
        myMinutes = mySeconds / 60;
        mySeconds = mySeconds % 60;

        if(remainingSeconds>=8){
            video_progress_time.setVisibility(View.GONE);
        }else{
            video_progress_time.setVisibility(View.VISIBLE);
        }

        // This check runs after the one above and sets the visibility again, so the label ends up
        // visible only when the seconds within the current minute are 0 to 5: at 62 s it shows,
        // and at 70 s it hides.
        if(remainingSeconds >=0 && remainingSeconds<=5){
            video_progress_time.setVisibility(View.VISIBLE);

        }else{
            video_progress_time.setVisibility(View.GONE);
        }

        Log.d("PlayVideo", "updateUI minutesDuration ==>" + minutesDuration);
        Log.d("PlayVideo", "updateUI current minutes ==>" + remainingMinutes);
        Log.d("PlayVideo", "updateUI myMinutes ==>" + myMinutes);
        Log.d("PlayVideo", "updateUI mySeconds ==>" + mySeconds);
        Log.d("PlayVideo", "updateUI seconds ==>" + remainingSeconds);

        String durationStr = String.format("%02d:%02d", myMinutes, mySeconds);
        // Any negative remainder, as when the reported duration is below the position, formats
        // with a minus sign and hides the label.
        if(durationStr.contains("-")){
            Log.d(TAG, "getVideoTimeFormat: done");
            video_progress_time.setVisibility(View.GONE);
        }

        return durationStr;
    }


    private void ViewAction(String postId, String videoId) {
        // No report is sent when no user is signed in or when the signed-in user posted the video
        // (compared without case); the request is sent only when a connection is available.
        if (AppController.getInstance().getPrefManager().getUser()==null){
            return;
        }
        if (userId!=null && AppController.getInstance().getPrefManager().getUser().getId()!=null &&
                userId
                .equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())){
            Log.d(TAG, "ViewAction: "+userId+" is matches "+AppController.getInstance().getPrefManager()
                    .getUser().getId());
            return;
        }

        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            ApiInterface apiService = ApiClient.getClient("https://feeds.example/").create(ApiInterface.class);
            // This local hides the field, so the viewer's id is sent, not the poster's id that the
            // field holds.
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            String api_key = UserUtils.getApiKey(AppController.getInstance());

            Log.i("webservice123", "==========================================$");
            Log.i("webservice123", "android/sendViewTheVideo @@@@@@@@@@@@@");
            Log.i("webservice123", "android/sendViewTheVideo userId $  " + userId);
            Log.i("webservice123", "android/sendViewTheVideo videoId $  " + videoId);
            Log.i("webservice123", "android/sendViewTheVideo postId $  " + postId);
            Log.i("webservice123", "==========================================$");

            call = apiService.sendViewTheVideo(userId,api_key,videoId,postId);
            call.enqueue(new Callback<Seen>() {
                @Override
                public void onResponse(Call<Seen> call, Response<Seen> response) {
                    Log.d("loadNotifications","onSuccess");

                    Seen resource;
                    if (response.body() != null) {


                        resource = response.body();
                        String stringResponse = new Gson().toJson(response);

                        Log.i("webservice123", "==========================================$  ");
                        Log.i("webservice123", "android/sendViewTheVideo Response $  " + stringResponse);

                        resource.isError();
                    }
                }

                @Override
                public void onFailure(Call<Seen> call, Throwable t) {

                }
            });


        }
    }

    public void Mute() {
        // This has no effect before initialize or after release because there is no helper then,
        // which is why STATE_READY applies the shared flag again.
        if(helper != null)
        {
            Log.d(TAG, "Mute: ");
            VolumeInfo volumeInfo = new VolumeInfo(true, 0F);
            helper.setVolumeInfo(volumeInfo);
        }

    }

    public void UnMute() {
        if(helper != null)
        {
            Log.d(TAG, "UnMute: ");
            // Unmuting restores full volume (1f).
            VolumeInfo volumeInfo = new VolumeInfo(false, 1f);
            helper.setVolumeInfo(volumeInfo);
        }
    }
}
