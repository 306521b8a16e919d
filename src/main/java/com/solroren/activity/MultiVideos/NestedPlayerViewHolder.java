/*
 * Binds one video of a feed post into a list row and plays it on ExoPlayer under the Toro
 * list-autoplay library. bind stores the media address, post and video ids and loads the
 * thumbnails. Toro then calls initialize to build the player helper, play and pause as the row
 * scrolls, and release when the row leaves. A mute flag held statically on AllFeedsAdapter is
 * shared by every row, and both the tap handlers and the player's state changes reread it so the
 * rows agree. The first pause after a bind reports one view of the video to the server, and a
 * fullscreen icon moves the player view into a full-screen dialog and back.
 */
package com.solroren.activity.MultiVideos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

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
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.gson.Gson;
import com.solroren.Home.Feeds.FeedsFragment;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Row holder that Toro drives as a ToroPlayer; it owns at most one ExoPlayerViewHelper at a time,
 * and the helper exists only between initialize and release.
 */
public class NestedPlayerViewHolder extends BaseViewHolder implements ToroPlayer {

  static final int MIN_WIDTH = 100;
  private static final String TAG = "NestedPlayerViewHolder";
  /**
   * Created lazily in initialize and set back to null by release; play, pause, isPlaying, Mute and
   * UnMute check it for null first, so before initialize or after release they do nothing.
   */
  public ExoPlayerViewHelper helper;
  /**
   * Set by bind and read by initialize when the helper is built, so bind must run before Toro
   * initializes this row.
   */
  public Uri mediaUri;
  @SuppressLint("RestrictedApi")
  public AppCompatImageButton exo_volume_up;

  /**
   * Ids sent with the view report from pause; pause skips the report while either one is null.
   */
  String videoId, postId;
  @SuppressLint("RestrictedApi")
  public AppCompatImageButton exo_volume_off;
  @BindView(R.id.player)
  public SimpleExoPlayerView playerView;
  @BindView(R.id.progressbar)
  public ProgressBar progressbar;
  @BindView(R.id.placeholder)
  public ImageView placeholder;
  @BindView(R.id.ll_container)
  public RelativeLayout ll_container;
  @BindView(R.id.video_progress_time)
  public TextView video_progress_time;
  /**
   * End-of-video thumbnail inside the player layout, shown on STATE_ENDED and hidden on
   * STATE_READY; it is looked up in bind, so the player listener relies on a bind having run
   * first.
   */
  ImageView thumbnailEndVideo;
  /**
   * Latest view-report request; each ViewAction replaces it.
   */
  Call<Seen> call;
  public ExoPlayerViewHelper getHelper() {
    return helper;
  }

  @BindView(R.id.bg_volume)
  public ImageView bg_volume;
  @BindView(R.id.volume_icon)
  public ImageView volume_icon;
  private Activity activity;
  private boolean isReportedPage;

  private FeedsFragment feedsFragment;

  private ImageView mFullScreenIcon;

  /**
   * Static, so it is shared by every holder and tracks one fullscreen dialog at a time; the icon
   * and back-key paths null it after dismissing.
   */
  public static Dialog mFullScreenDialog;

  /**
   * True while playerView sits inside the dialog; the fullscreen icon uses it to choose between
   * opening and closing.
   */
  private boolean mExoPlayerFullscreen = false;

  private ScaleGestureDetector mScaleGestureDetector;

  private GestureDetector mGestureDetector;

  public NestedPlayerViewHolder(View itemView, Activity activity, boolean isReportedPage, FeedsFragment feedsFragment) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    this.activity = activity;
    this.isReportedPage = isReportedPage;
    this.feedsFragment = feedsFragment;
  }

  private long mResumePosition;

  private int mResumeWindow;

  /**
   * Set only when a landscape video opens fullscreen; the close paths use it to restore portrait
   * orientation and the inline resize mode, and closeFullscreenDialog clears it.
   */
  boolean isLandscape = false;

  /** The inline resize mode, put back when fullscreen closes. */
  private int inlineResizeMode;

  @Override
  public void bind(int pos, List<VideoUrl> videoUrl, Feed.FeedItem feedData) {
    // The placeholder stays up until the player reports STATE_READY.
    placeholder.setVisibility(View.VISIBLE);
    Log.d(TAG, "bind: " + feedData.isReported());

    // A reported post shows only its thumbnail unless the row is on the reported-posts page, where
    // it plays normally; this branch leaves mediaUri and the ids unchanged.
    if (feedData.isReported() && !isReportedPage) {

      Log.d(TAG, "bind: Reported");
      if (playerView != null)
        playerView.setVisibility(View.GONE);
      Picasso.with(itemView.getContext()).load(videoUrl.get(pos).getVideoThumbnail()).fit().noFade().centerCrop().placeholder(R.color.fb_view_bg).into(placeholder);

    } else {

      playerView.setVisibility(View.VISIBLE);
      mediaUri = Uri.parse(videoUrl.get(pos).getVideo());

      Log.d(TAG, "bind: " + mediaUri);

      postId = feedData.getPostId();
      // Rebinding re-arms the one-time view report sent from pause.
      oneSeen = true;
      videoId = videoUrl.get(pos).getVideoId();
      userId = feedData.getPostedUserId();

      Log.d(TAG, "bind: " + videoUrl.get(pos).getVideoThumbnail());
      Picasso.with(itemView.getContext()).load(videoUrl.get(pos).getVideoThumbnail()).fit().noFade().centerCrop().placeholder(R.color.fb_view_bg).into(placeholder);

      thumbnailEndVideo = playerView.findViewById(R.id.thumbnail);

      // The same thumbnail goes into the end-of-video view inside the player, which stays hidden
      // until playback ends.
      Picasso.with(itemView.getContext()).load(videoUrl.get(pos).getVideoThumbnail()).fit().noFade().centerCrop().placeholder(R.color.fb_view_bg).into(thumbnailEndVideo);

      thumbnailEndVideo.setVisibility(View.GONE);

      Log.d(TAG, "bind: " + pos);
      // This runs before initialize, so the helper may still be null and the Mute or UnMute inside
      // only sets the button states; the player listener applies the volume later.
      initFullscreenButton(videoUrl.get(pos).getVideoType());

      // tapping the container toggles mute
      ll_container.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // The flag is static on AllFeedsAdapter, so this tap changes the mute state for every
          // row, not just this one.
          if (!AllFeedsAdapter.isMute) {
            AllFeedsAdapter.isMute = true;
            Mute();
            volume_icon.setBackgroundResource(R.drawable.ic_volume_off_grey_24dp);
          } else {
            AllFeedsAdapter.isMute = false;
            UnMute();
            volume_icon.setBackgroundResource(R.drawable.ic_volume_up_grey_24dp);
          }
        }
      });
    }
  }

  @Override
  public void bind(int pos, List<VideoUrl> videoUrl, Reported.FeedsDatum feedData) {
    placeholder.setVisibility(View.VISIBLE);

    mediaUri = Uri.parse(videoUrl.get(pos).getVideo());

    Log.d(TAG, "bind: " + mediaUri);

    postId = feedData.getPostId();
    oneSeen = true;
    videoId = videoUrl.get(pos).getVideoId();
    userId = feedData.getPostedUserId();

    Log.d(TAG, "bind: " + videoUrl.get(pos).getVideoThumbnail());
    Picasso.with(itemView.getContext()).load(videoUrl.get(pos).getVideoThumbnail()).fit().noFade().centerCrop().placeholder(R.color.fb_view_bg).into(placeholder);

    thumbnailEndVideo = playerView.findViewById(R.id.thumbnail);

    Picasso.with(itemView.getContext()).load(videoUrl.get(pos).getVideoThumbnail()).fit().noFade().centerCrop().placeholder(R.color.fb_view_bg).into(thumbnailEndVideo);

    thumbnailEndVideo.setVisibility(View.GONE);

    Log.d(TAG, "bind: " + pos);
    initFullscreenButton(videoUrl.get(pos).getVideoType());

    // tapping the container toggles mute
    ll_container.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        if (!AllFeedsAdapter.isMute) {
          AllFeedsAdapter.isMute = true;
          Mute();
          volume_icon.setBackgroundResource(R.drawable.ic_volume_off_grey_24dp);
        } else {
          AllFeedsAdapter.isMute = false;
          UnMute();
          volume_icon.setBackgroundResource(R.drawable.ic_volume_up_grey_24dp);
        }
      }
    });

  }


  @NonNull
  @Override
  public View getPlayerView() {
    return this.playerView;
  }

  @NonNull
  @Override
  public PlaybackInfo getCurrentPlaybackInfo() {
    // With no helper there is no player state to report, so an empty PlaybackInfo is returned.
    return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
  }

  @Override
  public void initialize(@NonNull Container container, PlaybackInfo playbackInfo) {

    // The helper is kept across repeated initialize calls and rebuilt only after release; the
    // creator from AppController is used when the application provides one.
    if (helper == null) {

      if (AppController.exoCreator != null) {
        helper = new ExoPlayerViewHelper(this, mediaUri, null, AppController.exoCreator);
      } else {
        helper = new ExoPlayerViewHelper(this, mediaUri);

      }
    }

    if (AllFeedsAdapter.isMute) {
      volume_icon.setBackgroundResource(R.drawable.ic_volume_off_grey_24dp);

    } else {
      volume_icon.setBackgroundResource(R.drawable.ic_volume_up_grey_24dp);
    }

    container.setPlayerDispatcher(
        player -> {

          int order = player.getPlayerOrder() % 3;
          return 0;
        });

    if (helper != null) {

      // The listener is added before helper.initialize, so state changes from the first prepare
      // reach it.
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

        @SuppressLint("WrongConstant")
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

          // Each state keeps the overlays in step: placeholder image, progress spinner and end
          // thumbnail.
          switch (playbackState) {
            case Player.STATE_BUFFERING: {
              Log.e(TAG, "onPlayerStateChanged: Buffering video.");
              placeholder.setVisibility(View.VISIBLE);
              if (progressbar != null)
                progressbar.setVisibility(View.VISIBLE);

              // The volume is reapplied here and on ready because Mute and UnMute do nothing
              // before the helper exists; this is where the shared flag takes effect on a newly
              // built player.
              if (AllFeedsAdapter.isMute) {
                Mute();
                volume_icon.setBackgroundResource(R.drawable.ic_volume_off_grey_24dp);

              } else {
                UnMute();
                volume_icon.setBackgroundResource(R.drawable.ic_volume_up_grey_24dp);
              }
              break;
            }

            case Player.STATE_ENDED: {
              Log.d(TAG, "onPlayerStateChanged: Video ended.");
              // On end the placeholder gives way to the end thumbnail inside the player view, so
              // the poster image covers the last frame.
              placeholder.setVisibility(View.GONE);
              thumbnailEndVideo.setVisibility(View.VISIBLE);
              if (progressbar != null)
                progressbar.setVisibility(View.GONE);

              break;
            }
            case Player.STATE_IDLE: {
              Log.d(TAG, "onPlayerStateChanged: Video not supported.");
              // Idle brings the placeholder back over the empty video surface.
              placeholder.setVisibility(View.VISIBLE);
              break;

            }

            case Player.STATE_READY: {
              Log.e(TAG, "onPlayerStateChanged: Ready to play.");
              if (progressbar != null)
                progressbar.setVisibility(View.GONE);
              placeholder.setVisibility(View.GONE);
              thumbnailEndVideo.setVisibility(View.GONE);

              // Applying the volume here as well makes a player that starts with no buffering step
              // follow the shared flag too.
              if (AllFeedsAdapter.isMute) {
                Mute();
                volume_icon.setBackgroundResource(R.drawable.ic_volume_off_grey_24dp);

              } else {
                UnMute();
                volume_icon.setBackgroundResource(R.drawable.ic_volume_up_grey_24dp);
              }
              break;
            }
            default: {
              break;
            }
          }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {

        }

        @Override
        public void onRenderedFirstFrame() {

        }

        @Override
        public void onMetadata(Metadata metadata) {

        }

        @Override
        public void onCues(List<Cue> cues) {

        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

        }
      });
    }

    helper.initialize(container, playbackInfo);
  }

  @Override
  public void play() {
    if (helper != null) {
      helper.play();
    }

    Log.d(TAG, "play2: " + playerView.getPlayer().getPlayWhenReady());
  }

  @Override
  public void pause() {
    if (helper != null) {
      helper.pause();

      // The placeholder covers the video while paused; it is only shown when a helper exists.
      placeholder.setVisibility(View.VISIBLE);
    }

    // report the view only once per bound post
    if (oneSeen) {
      if (postId != null && videoId != null) {
        // Handler() is tied to the looper of the calling thread, so the request is posted to run
        // after pause returns instead of inside it.
        new Handler().post(() -> ViewAction(postId, videoId));
      }
      // Cleared even when an id is null, so a row bound without ids does not try again until its
      // next bind.
      oneSeen = false;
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
      // Nulling the helper makes the next initialize build a fresh one with the current mediaUri.
      helper.release();
      helper = null;
      placeholder.setVisibility(View.VISIBLE);
      Log.d(TAG, "release: ");
    }
  }

  @Override
  public boolean wantsToPlay() {
    Log.d(TAG, "wantsToPlay: ");
    // Toro plays the row only when at least 85 percent of it is visible in its parent; for example
    // a 400 px row with 50 px scrolled off is 87.5 percent visible and qualifies.
    return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
  }

  /**
   * Set by bind and cleared by the first pause that follows; it limits the view report to one per
   * bind.
   */
  private boolean oneSeen = true;

  @Override
  public int getPlayerOrder() {
    Log.d(TAG, "getPlayerOrder:");
    // The adapter position gives each row its order in the list.
    return getAdapterPosition();
  }

  /**
   * Id of the user who posted, set by bind; ViewAction compares it with the signed-in user.
   */
  String userId = null;

  @Override
  public String toString() {
    // Labels the holder by identity hash and adapter position, for example ExoPlayer{12345 3}.
    return "ExoPlayer" + '{' +
        this.hashCode() +
        ' ' + getAdapterPosition() + '}';
  }

  /**
   * Splits the duration into hours, minutes and seconds, then writes the remaining-time label
   * through getVideoTimeFormat. Example: a 3725000 ms duration gives 3725 s, hours 1, minutes 62 -
   * 60 = 2 and seconds 3725 - 3600 - 120 = 5.
   */
  private void updateUI() {

    long secondsDuration, minutesDuration, hoursDuration;
    long second;

    secondsDuration = playerView.getPlayer().getDuration() / 1000;
    Log.d(TAG, "duration updateUI: " + secondsDuration);

    hoursDuration = secondsDuration / 3600;
    minutesDuration = (secondsDuration / 60) - (hoursDuration * 60);
    second = secondsDuration - (hoursDuration * 3600) - (minutesDuration * 60);

    @SuppressLint("DefaultLocale")
    long currentPosition = playerView.getPlayer().getCurrentPosition();

    if (helper != null && !helper.isPlaying()) {
      Log.d(TAG, "current updateUI 11111: " + currentPosition);
    }

    Log.d(TAG, "current updateUI 222222: " + currentPosition);

    String.format("%02d:%02d", (minutesDuration - currentPosition), second);

    video_progress_time.setText(getVideoTimeFormat(playerView.getPlayer().getContentPosition()));

  }

  // Get Video Time From millseconds

  @SuppressLint("DefaultLocale")
  String getVideoTimeFormat(long position) {

    // Builds the remaining time as mm:ss from the played position and the player's duration.
    // Example: at 5000 ms of a 20000 ms video, second is 5, minute 0, secondsDuration 20, myMinute
    // 0 and mySecond 15, so it returns 00:15.
    long secondsDuration, minutesDuration, hoursDuration;
    long second, minute, hour;
    // Breaks the position into its second within the minute, its minute within the hour, and whole
    // hours.
    second = (position / 1000) % 60;
    minute = (position / (1000 * 60)) % 60;
    hour = position / (1000 * 60 * 60);

    secondsDuration = playerView.getPlayer().getDuration() / 1000;
    Log.d(TAG, "getVideoTimeFormat: " + secondsDuration);

    hoursDuration = secondsDuration / 3600;

    minutesDuration = (secondsDuration / 60) - (hour * 60);

    secondsDuration = secondsDuration - (hour * 3600) - (minute * 60);

    long myMinute = 0;
    long mySecond = 0;
    // myMinute stays 0 through the first minute of playback.
    if (minute > 0)
      myMinute = minutesDuration - minute;
    mySecond = secondsDuration - second;

    if (second >= 8)
      video_progress_time.setVisibility(View.GONE);
    else
      video_progress_time.setVisibility(View.VISIBLE);

    // This check sets the final visibility: the label shows only while the position's second
    // within the minute is 0 to 5, so it appears at the start of each minute.
    if (second >= 0 && second <= 5)
      video_progress_time.setVisibility(View.VISIBLE);
    else
      video_progress_time.setVisibility(View.GONE);

    Log.d("PlayVideo", "updateUI minutesDuration ==>" + minutesDuration);
    Log.d("PlayVideo", "updateUI current minutes ==>" + minute);

    Log.d("PlayVideo", "updateUI myMinutes ==>" + myMinute);
    Log.d("PlayVideo", "updateUI mySeconds ==>" + mySecond);
    Log.d("PlayVideo", "updateUI seconds ==>" + second);

    String updateTime = String.format("%02d:%02d", myMinute, mySecond);

    // When the position passes the duration a difference goes negative and the text carries a
    // minus sign, for example 00:-5 at 25000 ms of a 20000 ms video, so the label is hidden.
    if (updateTime.contains("-")) {
      Log.d(TAG, "getVideoTimeFormat: done");
      video_progress_time.setVisibility(View.GONE);
    }

    return updateTime;
  }

  private void ViewAction(String postId, String videoId) {

    // With no signed-in user, nothing is reported.
    if (AppController.getInstance().getPrefManager().getUser() == null) {
      return;
    }

    // the poster's own views are not counted
    if (userId != null && AppController.getInstance().getPrefManager().getUser().getId() != null && userId.equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
      Log.d(TAG, "ViewAction: " + userId + " is matches " + AppController.getInstance().getPrefManager().getUser().getId());
    } else {

      // When offline the view is dropped rather than queued.
      if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

        ApiInterface apiService = ApiClient.getClient("https://app.example/").create(ApiInterface.class);

        String userID = AppController.getInstance().getPrefManager().getUser().getId();

        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        Log.i("webservice123", "==========================================$");
        Log.i("webservice123", "android/sendViewTheVideo @@@@@@@@@@@@@");
        Log.i("webservice123", "android/sendViewTheVideo userId $  " + userID);
        Log.i("webservice123", "android/sendViewTheVideo videoId $  " + videoId);
        Log.i("webservice123", "android/sendViewTheVideo postId $  " + postId);
        Log.i("webservice123", "==========================================$");


        // The request carries the user id, API key, video id and post id; enqueue sends it
        // asynchronously and calls back later.
        call = apiService.sendViewTheVideo(userID, apiKey, videoId, postId);

        call.enqueue(new Callback<Seen>() {
          @Override
          public void onResponse(Call<Seen> call, Response<Seen> response) {
            Log.d("loadNotifications", "onSuccess");
            if (response.body() != null) {
              Seen seen = response.body();

              String json = new Gson().toJson(response);

              Log.i("webservice123", "==========================================$  ");
              Log.i("webservice123", "android/sendViewTheVideo Response $  " + json);

              if (seen.isError()) {

              }

            }
          }

          @Override
          public void onFailure(Call<Seen> call, Throwable t) {

          }
        });
      }
    }

  }


  /**
   * VolumeInfo(true, 0) mutes the helper's player; with no helper this does nothing, which is why
   * the player listener applies it again once playback starts.
   */
  public void Mute() {
    if (helper != null) {
      Log.d(TAG, "Mute: ");

      VolumeInfo volumeInfo = new VolumeInfo(true, 0.0f);
      helper.setVolumeInfo(volumeInfo);
    }

  }

  public void UnMute() {
    if (helper != null) {
      Log.d(TAG, "UnMute: ");

      // Unmuted at full volume, 1.0.
      VolumeInfo volumeInfo = new VolumeInfo(false, 1.0f);
      helper.setVolumeInfo(volumeInfo);
    }

  }

  private void initFullscreenButton(String videoType) {

    // The controls are looked up inside the ExoPlayer control view of playerView, so its layout
    // has to contain these ids.
    PlayerControlView controlView = playerView.findViewById(R.id.exo_controller);
    mFullScreenIcon = controlView.findViewById(R.id.fullscreen_icon);
    exo_volume_up = controlView.findViewById(R.id.exo_volume_up);
    exo_volume_off = controlView.findViewById(R.id.exo_volume_off);


    // The two volume buttons are alternatives: one is visible and the other gone, matching the
    // shared mute flag.
    if (AllFeedsAdapter.isMute) {
      exo_volume_off.setVisibility(View.VISIBLE);
      exo_volume_up.setVisibility(View.GONE);
      Mute();
    } else {
      exo_volume_off.setVisibility(View.GONE);
      exo_volume_up.setVisibility(View.VISIBLE);
      UnMute();
    }

    exo_volume_up.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AllFeedsAdapter.isMute = true;
        exo_volume_off.setVisibility(View.VISIBLE);
        exo_volume_up.setVisibility(View.GONE);
        Mute();
      }
    });

    exo_volume_off.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AllFeedsAdapter.isMute = false;
        exo_volume_off.setVisibility(View.GONE);
        exo_volume_up.setVisibility(View.VISIBLE);
        UnMute();
      }
    });


    mFullScreenIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opening is recorded in mExoPlayerFullscreen; closing dismisses the dialog, whose dismiss
        // listener moves the player back inline.
        if (!mExoPlayerFullscreen) {
          openFullscreenDialog(videoType);
        } else {
          if (isLandscape) {
            Log.d(TAG, "onKey: done1111");
            // Portrait is requested before dismissing so the list returns in its usual
            // orientation.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

          }
          mFullScreenDialog.dismiss();
          mFullScreenDialog = null;
        }
      }
    });
  }

  /*
   * initiate full screen dialog and attach to current video player
   */

  private void openFullscreenDialog(String videoType) {
    Log.d(TAG, "openFullscreenDialog: " + videoType);
    // Only a video type equal to landscape, ignoring case, rotates the screen and fills the frame;
    // other types open fullscreen in the current orientation and resize mode.
    if (videoType.equalsIgnoreCase("landscape")) {
      isLandscape = true;
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      inlineResizeMode = playerView.getResizeMode();
      playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

    }
    // Uses a framework theme with no title bar that fills the whole screen.
    mFullScreenDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);


    mFullScreenDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // Closing from the icon or the back key runs closeFullscreenDialog through this listener,
        // then asks the feed fragment, when there is one, to reload its online friends.
        closeFullscreenDialog();

        if (feedsFragment != null) {
          feedsFragment.loadOnlineFriends();
        }
      }
    });
    mFullScreenDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode,
                           KeyEvent event) {
        // Back closes fullscreen and consumes the key; other keys fall through to the dialog's
        // normal handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

          if (isLandscape) {
            Log.d(TAG, "onKey: done1111");
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

          }
          mFullScreenDialog.dismiss();
          mFullScreenDialog = null;
          return true;
        } else {
          return false; // pass on to be processed as normal
        }
      }
    });

    ((ViewGroup) playerView.getParent()).removeView(playerView);
    // The view was just removed from its inline parent, since a View can have only one parent;
    // here it fills the dialog.
    mFullScreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // While fullscreen the icon shows the exit image.
    mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.resize_full));
    mFullScreenIcon.setColorFilter(ContextCompat.getColor(activity, R.color.white));
    mExoPlayerFullscreen = true;

    if (isLandscape) {
      // After the orientation change, playback resumes 500 ms later; if the player is already
      // gone, fullscreen is closed instead.
      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
        @Override
        public void run() {
          if (playerView.getPlayer() != null)
            playerView.getPlayer().setPlayWhenReady(true);
          else {
            mFullScreenDialog.dismiss();
            closeFullscreenDialog();
          }
        }
      }, 500);
    }

    // If show throws, the orientation is reset and the player is moved back inline.
    try {
      mFullScreenDialog.show();
    } catch (Exception e) {
      mFullScreenDialog.dismiss();
      mFullScreenDialog = null;
      if (isLandscape) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
      closeFullscreenDialog();
    }
  }

  /*
   *   fullscreen dialog disposed here and rearrange view
   **/
  private void closeFullscreenDialog() {
    ((ViewGroup) playerView.getParent()).removeView(playerView);
    // The placeholder is removed and added again after the player so it is the last child and
    // draws over the video in the RelativeLayout.
    ll_container.removeView(placeholder);
    ll_container.addView(playerView);
    ll_container.addView(placeholder);
    mExoPlayerFullscreen = false;
    if (isLandscape) {
      // Restores the resize mode saved in openFullscreenDialog; a video that was not landscape
      // never had it changed.
      playerView.setResizeMode(inlineResizeMode);
      isLandscape = false;
    }
    mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.full_screen));
    mFullScreenIcon.setColorFilter(ContextCompat.getColor(activity, R.color.white));
  }
}
