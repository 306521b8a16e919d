/*
 * Lets the user record a video with the camera or pick one from the device, previews it in a
 * VideoView, and returns a 512-pixel-wide PNG thumbnail plus the video's paths to the calling
 * screen as the activity result. Picker, camera and trimmer results arrive in onActivityResult,
 * which stores the URI and paths in fields, starts the preview, and passes the path to
 * loadNewImage, or to loadNewTrimmedVideo for a gallery video over 66 seconds, which opens
 * TrimmerActivity first and loads the trimmed file when it returns. Both loaders run
 * DownloadImageTask off the main thread to build the thumbnail, and loadNewImage's callback sets
 * the result and finishes. A static reference to the live instance lets that nested task reach the
 * screen and skip its callbacks once the screen is destroyed. Permission requests come back
 * through onRequestPermissionsResult, which restarts the flow that asked for them, and the menu's
 * OK item posts the stored video with Retrofit as a multipart request.
 */
package com.solroren.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.util.LruCache;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.fenchtose.nocropper.BitmapResult;
import com.fenchtose.nocropper.CropperCallback;
import com.fenchtose.nocropper.CropperView;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.solroren.R;
import com.solroren.StatusActivity;
import com.solroren.application.AppController;
import com.solroren.model.Post;
import com.solroren.utils.BitmapUtils;
import com.solroren.utils.FilePathUtils;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.ProgressBarTransparentDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.videoTrimmer.utils.FileUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Warnings for deprecated APIs, such as AsyncTask and the MediaStore thumbnail kind constant, are
 * suppressed for the whole class.
 */
@SuppressWarnings("deprecation")
public class PhotoVideoUploadActivity extends AppCompatActivity {

    // intent request code
    // to handle the result(s)
    static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
    /**
     * Intent extra keys read by TrimmerActivity: the path carries the file path resolved from the
     * stored uri, and the duration carries milliseconds as an int from getMediaDuration.
     */
    static final String VIDEO_TOTAL_DURATION = "VIDEO_TOTAL_DURATION";
    /**
     * Activity-result codes, told apart in onActivityResult; only results with RESULT_OK are acted
     * on.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 20;
    private static final int REQUEST_VIDEO_CAPTURE = 21;
    /**
     * Shares the value 22 with REQUEST_CODE_READ_PERMISSION, but activity results and permission
     * results arrive in separate callbacks, so the two do not collide.
     */
    private static final int REQUEST_GALLERY = 22;
    /**
     * The trimmer's result carries the trimmed file path under the "videoTrimmerPath" extra.
     */
    private static final int VIDEO_TRIM_REQUEST = 25;
    private static final int REQUEST_GALLERY_VIDEO = 24;
    // Request codes for the permissions asked by this screen.
    private static final int REQUEST_CODE_READ_PERMISSION = 22;
    /**
     * Camera permission code; a grant reopens the camera from onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 23;
    /**
     * EasyPermissions code used when a captured or picked video arrives without read access; on
     * grant the stored uri is replayed through onActivityResult.
     */
    private static final int READ_REQUEST_CODE = 200;
    /**
     * Bundle key for the playback position in milliseconds, written in onSaveInstanceState and
     * read back in onCreate.
     */
    private static final String PLAYBACK_TIME = "play_time";
    /**
     * Used by requestPermission, which may show a rationale dialog first; a grant reopens the
     * gallery picker.
     */
    private static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    private static String TAG = "video_upload";
    private Tracker mTracker;
    private VideoView mVideoView;
    private TextView mBufferingTextView;
    private MediaController mMediaController;
    /**
     * File path of the current video, set from the picker, camera or trimmer result; the loaders
     * read it, and crop and snap refuse to run while it is null or empty.
     */
    private String absPath;
    private VideoView displayRecordedVideo;
    /**
     * String form of the content URI, or the trimmed file path after trimming; returned to the
     * caller as "toPlayVideo".
     */
    private String pathToPlayVideo;
    /**
     * File-system path returned to the caller as "videoPath" and sent by the menu upload.
     */
    private String pathToStoredVideo;
    private RelativeLayout mPostVideoContainer;
    /**
     * Bitmap cache measured in kilobytes, sized to one eighth of the heap limit in onCreate.
     */
    private LruCache<String, Bitmap> mMemoryCache;
    private boolean isImageRotated;
    private String encodedImage;
    private boolean isCropped;
    /**
     * Current full-size bitmap, either the video thumbnail or the camera's small photo; rotate,
     * replace, crop and snap all work on it.
     */
    private Bitmap mBitmap;
    private Bitmap croppedBitmap;
    /**
     * MyVideoBitmap holds the 512-pixel-wide thumbnail that is shown in the cropper and returned
     * to the caller.
     */
    private Bitmap rotatedBitmap, MyVideoBitmap;
    /**
     * Chooses between cropToCenter and fitToCenter on each tap of the fit button; starting false
     * makes the first tap fit.
     */
    private boolean isSnappedToCenter = false;
    private String companyId;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance, so
     * destroying an older instance leaves a newer one registered; DownloadImageTask uses it as its
     * context and as its check that the screen is still alive.
     */
    private static PhotoVideoUploadActivity mPhotoVideoUploadActivity;
    private boolean isMyCompany = false;
    private boolean isGalleryVideo = false;
    private boolean isMultiple;
    /**
     * Elapsed-realtime stamp of the last accepted upload tap, used for the 10-second guard in
     * performPostClicked.
     */
    private long mLastClickTime = 0;
    final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * True for a gallery pick and false for a camera recording; it decides whether the 66-second
     * check applies and which request code the permission replay uses.
     */
    private boolean isVideoFromGallary;
    /**
     * Duration in milliseconds of the picked gallery video; null until the gallery branch of
     * onActivityResult reads it, and 60000 when metadata cannot be read.
     */
    private Long selectedVideoMilliSecondsDuration;
    private LinearLayout mVideoPrepareView;
    /**
     * Content URI of the last captured or picked video; the trimmer launch and the permission
     * replay both read it.
     */
    private Uri uri;
    /**
     * Same object as this, kept as the context for toasts and EasyPermissions calls.
     */
    private PhotoVideoUploadActivity mVideoContext;
    /**
     * Static so DownloadImageTask callbacks and the upload guard can reach it; onDestroy clears it
     * together with the static instance.
     */
    private static CropperView mImageView;
    /**
     * Playback position in milliseconds, restored from saved state and updated when a touch pauses
     * the video.
     */
    private int mCurrentPosition = 0;

    /**
     * Builds the full-screen layout, registers this instance in the shared lookups, reads the
     * caller's extras and wires each button to its action.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so the title is removed and
        // full screen set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_upload);

        // Registers this screen in a shared table so other code can look it up; onDestroy removes
        // the entry only if it still maps to this instance.
        UserUtils.context_table.put("videouploadactivity", this);

        mPhotoVideoUploadActivity = this;

        // Heap limit in kilobytes, matching the unit sizeOf returns below.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // One eighth of the heap; for a 262144 KB limit the cache holds 32768 KB.
        final int cacheSize = maxMemory / 8;
        mVideoContext = this;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Size in kilobytes; a 512 by 288 ARGB_8888 bitmap has 589824 bytes, so it counts
                // as 576.
                return bitmap.getByteCount() / 1024;
            }
        };
        mTracker = AppController.getInstance().getDefaultTracker();
        mImageView = findViewById(R.id.imageview);
        mVideoView = findViewById(R.id.videoview);
        mVideoPrepareView = findViewById(R.id.video_prepare_layout);
        mVideoPrepareView.setVisibility(View.GONE);
        mBufferingTextView = findViewById(R.id.buffering_textview);

        // The controller gives the preview its play, pause and seek bar, and is shown or hidden by
        // the touch listener set in initializePlayer.
        mMediaController = new MediaController(mVideoContext);
        mVideoView.setMediaController(mMediaController);

        // After a recreate, playback resumes from the saved position once initializePlayer runs.
        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt(PLAYBACK_TIME);
        }

        // Pinch and drag start enabled; the gesture button flips this and reports the new state in
        // a toast.
        mImageView.setGestureEnabled(true);
        mPostVideoContainer = findViewById(R.id.post_video_container);
        mPostVideoContainer.setVisibility(View.VISIBLE);

        ImageView mButtonGallery = findViewById(R.id.gallery_button);

        ImageView mButtonCamera = findViewById(R.id.camera_button);

        Button mButtonCrop = findViewById(R.id.crop_button);

        Button mButtonGesture = findViewById(R.id.gesture_button);

        Button mButtonReplace = findViewById(R.id.replace_button);

        ImageView mButtonRotate = findViewById(R.id.rotate_button);

        ImageView mButtonFit = findViewById(R.id.snap_button);

        ImageView closeVideo = findViewById(R.id.close);

        TextView uploadVideo = findViewById(R.id.upload);

        Intent mIntent = getIntent();
        // companyId is read only when the caller sends the isMyCompany extra.
        if (mIntent.hasExtra("isMyCompany")) {
            isMyCompany = mIntent.getBooleanExtra("isMyCompany", false);
            companyId = mIntent.getStringExtra("companyId");
        }
        if (mIntent.hasExtra("isGalleryVideo")) {
            isGalleryVideo = mIntent.getBooleanExtra("isGalleryVideo", false);
        }
        if (mIntent.hasExtra("isMultiple")) {
            isMultiple = mIntent.getBooleanExtra("isMultiple", false);
        }
        closeVideo.setOnClickListener(v -> PhotoVideoUploadActivity.this.onBackPressed());
        // The click is posted to the view's queue so performPostClicked runs after the current
        // touch event finishes.
        uploadVideo.setOnClickListener(view -> uploadVideo.post(PhotoVideoUploadActivity.this::performPostClicked));

        // The picker intent is built the same way whatever the isMultiple value is.
        mButtonGallery.setOnClickListener(view -> startGalleryIntent(isMultiple));

        mButtonCamera.setOnClickListener(v -> startCameraIntent());


        mButtonCrop.setOnClickListener(v -> cropImageAsync());

        mButtonRotate.setOnClickListener(v -> rotateImage());

        mButtonFit.setOnClickListener(v -> snapImage());

        mButtonGesture.setOnClickListener(v -> {
            boolean enabled = !mImageView.isGestureEnabled();
            mImageView.setGestureEnabled(enabled);

            Toast.makeText(getApplicationContext(), new StringBuilder().append("Gesture ").append(enabled ? "Enabled" : "Disabled").toString(), Toast.LENGTH_SHORT).show();
        });

        // Turns the current bitmap by 180 degrees and hands the result to the cropper; nothing
        // happens before a bitmap is loaded.
        mButtonReplace.setOnClickListener(v -> {
            if (mBitmap != null) {
                mBitmap = BitmapUtils.rotateBitmap(mBitmap, 180);
                mImageView.replaceBitmap(mBitmap);
            }
        });
    }

    /**
     * Shows a rationale dialog when the system says the user should see one, and asks again only
     * when they press OK; otherwise it asks at once, and the answer arrives in
     * onRequestPermissionsResult under requestCode.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(PhotoVideoUploadActivity.this, permission)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission_title_rationale));
            builder.setMessage(rationale);
            builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The static instance is used because this anonymous listener's own this is
                    // the click listener, not the activity.
                    ActivityCompat.requestPermissions(mPhotoVideoUploadActivity, new String[]{permission}, requestCode);
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }


    /**
     * Guards against repeated taps, checks the network, then builds the thumbnail or sends a long
     * gallery video to the trimmer first.
     */
    private void performPostClicked() {
        // A tap within 10 seconds of the last accepted one is ignored; a tap at 5000 ms after one
        // at 0 is dropped, while one at 12000 ms goes through.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 10000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (CheckNetworkConnection.isConnectionAvailable(mPhotoVideoUploadActivity)) {
            if (isVideoFromGallary) {
                // 66000 ms is the cutoff: a 90000 ms gallery video goes to the trimmer, while a
                // 65000 ms one goes straight to the thumbnail.
                if (selectedVideoMilliSecondsDuration > 66000) {
                    Toast.makeText(mVideoContext, "Video Exceed 1 min duration", Toast.LENGTH_SHORT).show();
                    loadNewTrimmedVideo(absPath);
                } else {
                    loadNewImage(absPath);
                }
            } else {
                loadNewImage(absPath);
            }
        } else {
            // The static view is null after onDestroy, so the snackbar is shown only while the
            // screen exists.
            if (mImageView != null) {
                SnackBarDialog.showNoInternetError(mImageView);
            }

        }
    }


    //Upload Video to Server Based on UserId
    private void uploadVideoToServer(String pathToVideoFile) {

        // Posts the video file and the signed-in user's id as a multipart request, shows a loader
        // while it runs, and on success builds the thumbnail and returns to the caller.
        ApiInterface apiService =
                ApiClient.getClient("https://media-portal.example/").create(ApiInterface.class);

        UserUtils.getApiKey(AppController.getInstance());

        final String userId = AppController.getInstance().getPrefManager().getUser().getId();

        File videoFile = new File(pathToVideoFile);
        // This body is only logged; the part actually sent builds its own body from the same file.
        RequestBody videoBody = RequestBody.create(MediaType.parse("video/*"), videoFile);

        Log.d(TAG, "MultipartBody videoBody " + videoBody);
        // The file goes in the form field "content" under its own file name.
        MultipartBody.Part vFile = MultipartBody.Part.createFormData("content", videoFile.getName(), RequestBody.create(MediaType.parse("video/*"), videoFile));
        Log.d(TAG, "MultipartBody vFile " + vFile);

        // The posting toast and loader are run on the main thread through runOnUiThread.
        runOnUiThread(() -> {
            Toast.makeText(mPhotoVideoUploadActivity, "Posting..", Toast.LENGTH_SHORT).show();
            ProgressBarDialog.showLoader(mPhotoVideoUploadActivity, false);

        });

        // The user id travels as a plain-text part next to the file part.
        RequestBody userIdBody = RequestBody.create(MediaType.parse("text/plain"), userId);

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "video/upload_video" + "  Feedspost Video" + " @@@@@@@@@@@@@");

        Log.i("webservice123", "video/upload_video" + "  Feedspost Video userId $  " + userIdBody);
        Log.i("webservice123", "video/upload_video" + "  Feedspost Video content $  " + vFile);

        Log.i("webservice123", "==========================================$  ");

        // enqueue runs the call in the background, and Retrofit delivers the callbacks on the
        // Android main thread, so they can touch views directly.
        Call<Post> resultCall = apiService.uploadVideoToServerNew(userIdBody, vFile);
        resultCall.enqueue(new Callback<Post>() {

            @Override
            public void onResponse(Call<Post> call, Response<Post> response) {

                Post result = response.body();

                // The whole response object is serialized with Gson only to log it.
                String responseStr = new Gson().toJson(response);

                Log.i("webservice123", "==========================================$  ");
                Log.i("webservice123", "video/upload_video" + " Feedspost Video Response $  " + responseStr);

                ProgressBarDialog.dismissLoader();

                // A missing body or a non-2xx status closes the screen without setting a result.
                if (response.body() == null || !response.isSuccessful()) {
                    finish();
                } else {
                    Post mPost = response.body();
                    // A body that reports an error status also closes the screen without a result.
                    if (mPost == null || mPost.isErrorStatus()) {
                        finish();
                    } else {
                        Toast.makeText(mVideoContext, "Result " + result.getStatus(), Toast.LENGTH_LONG).show();
                        Log.d(TAG, "Result " + result.getStatus());
                        // After a successful post, the thumbnail path sets the result and closes
                        // the screen.
                        loadNewImage(absPath);
                    }
                }
            }

            @Override
            public void onFailure(Call<Post> call, Throwable t) {
                // On a network failure the screen stays open so the user can post again.
                Log.d(TAG, "Error message " + t.getMessage());
                ProgressBarDialog.dismissLoader();
                Toast.makeText(mVideoContext, "Posting failed. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Stops playback once the screen is no longer visible; onPause stops it earlier only on older
     * releases.
     */
    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }

    private void releasePlayer() {
        mVideoView.stopPlayback();
    }

    /**
     * Inflates the menu whose OK item triggers the server upload in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_user_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            PhotoVideoUploadActivity.this.onBackPressed();
        } else if (item.getItemId() == R.id.action_ok) {
            if (CheckNetworkConnection.isConnectionAvailable(mPhotoVideoUploadActivity)) {
                uploadVideoToServer(pathToStoredVideo);
            } else {
                SnackBarDialog.showNoInternetError(mImageView);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismisses the loader so it does not outlive the screen, then removes this instance's
     * registrations only where they still point to it.
     */
    @Override
    protected void onDestroy() {
        ProgressBarDialog.dismissLoader();
        if (UserUtils.context_table.get("videouploadactivity") == this) {
            UserUtils.context_table.remove("videouploadactivity");
        }
        if (mPhotoVideoUploadActivity == this) {
            mPhotoVideoUploadActivity = null;
            mImageView = null;
        }
        super.onDestroy();
    }

    /**
     * Packs the thumbnail as PNG bytes with both video paths into the result intent, marks
     * StatusActivity as receiving a bitmap, and closes the screen; a null bitmap leaves the screen
     * open with no result.
     */
    private void goBackActivityStatus(Bitmap pathBmp) {

        if (pathBmp != null) {

            StatusActivity.isBitmap = true;

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            pathBmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            Log.i(TAG, "goBackActivityStatus Bitmap length: " + byteArray.length);
            Log.d(TAG, " *******Recorded Video Path URI goBackActivityStatus==> " + pathToStoredVideo);
            Log.d(TAG, " *******Recorded Video pathToPlayVideo goBackActivityStatus===> " + pathToPlayVideo);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("videoThumbnail", byteArray);
            returnIntent.putExtra("videoPath", pathToStoredVideo);
            returnIntent.putExtra("toPlayVideo", pathToPlayVideo);
            setResult(RESULT_OK, returnIntent);
            killActivity();

        }

    }

    /**
     * Dismisses the loader, then posts finish to the main looper so it runs after the current
     * callback returns.
     */
    private void killActivity() {
        ProgressBarDialog.dismissLoader();
        new Handler(Looper.getMainLooper()).post(PhotoVideoUploadActivity.this::finish);
    }

    /**
     * Saves the playback position for onCreate to restore, then pauses the preview.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mVideoView != null) {
            outState.putInt(PLAYBACK_TIME, mVideoView.getCurrentPosition());
        }

        mVideoView.pause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From API 24 a paused activity can stay visible in multi-window mode, so there playback
        // keeps running until onStop stops it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mVideoView.pause();
        }
        ProgressBarDialog.dismissLoader();

    }

    /**
     * Returns the bitmap as PNG bytes encoded in Base64 without line breaks; a null bitmap gives
     * an empty byte array and so an empty string, and the quality of 50 has no effect on PNG
     * output.
     */
    private String encodedToImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bm != null) {
            bm.compress(Bitmap.CompressFormat.PNG, 50, baos);
        }
        byte[] b = baos.toByteArray();

        if (b != null) {
            return Base64.encodeToString(b, Base64.NO_WRAP);
        } else {
            return null;
        }


    }

    /**
     * Shows a short toast using the static instance as the context.
     */
    private void showError(String error) {

        Toast.makeText(mPhotoVideoUploadActivity, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the thumbnail from filePath, then opens TrimmerActivity for the video behind the
     * stored uri; the trimmed path comes back under VIDEO_TRIM_REQUEST.
     */
    private void loadNewTrimmedVideo(String filePath) {

        Log.i(TAG, "loadNewImage image: " + filePath);
        DownloadImageTask task = new DownloadImageTask(filePath, new DownloadImageTask.DownloadImageTaskListener() {
            @Override
            public void onImageDownloaded(Bitmap bm) {
                if (bm != null) {
                    mBitmap = bm;
                    // Scales to a fixed width of 512 and keeps the aspect ratio: a 1280 by 720
                    // frame gives a scale of 0.4 and a height of 288.
                    double scale = (double) 512 / mBitmap.getWidth();
                    int w = 512;
                    int h = (int) (mBitmap.getHeight() * scale);

                    Bitmap MyBitmap = Bitmap.createScaledBitmap(mBitmap, w, h, true);
                    MyVideoBitmap = MyBitmap;
                    Log.i(TAG, "loadNewImage onImageDownloaded Bitmap: " + MyBitmap);

                    Intent intent = new Intent(mPhotoVideoUploadActivity, TrimmerActivity.class);
                    // The trimmer gets the path resolved from the stored uri, not filePath,
                    // together with the duration from getMediaDuration.
                    intent.putExtra(EXTRA_VIDEO_PATH, FileUtils.getPath(mPhotoVideoUploadActivity, uri));
                    intent.putExtra(VIDEO_TOTAL_DURATION, getMediaDuration(uri));
                    startActivityForResult(intent, VIDEO_TRIM_REQUEST);
                    // Shows the thumbnail in the cropper while the trimmer opens on top.
                    mImageView.setImageBitmap(MyVideoBitmap);

                }
            }

            @Override
            public void onImageDownloadError() {
                Toast.makeText(mPhotoVideoUploadActivity, "Failed to decode", Toast.LENGTH_SHORT).show();
                Log.e("Error", "Failed to decode");
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Reads the duration in milliseconds by opening the URI with a MediaPlayer, releasing it
     * afterwards; when the player cannot be created it falls back to the gallery duration field,
     * or 0 if that is null.
     */
    private int getMediaDuration(Uri uriOfFile) {
        MediaPlayer mp = MediaPlayer.create(this, uriOfFile);
        if (mp == null) {
            return selectedVideoMilliSecondsDuration != null ? selectedVideoMilliSecondsDuration.intValue() : 0;
        }
        int duration = mp.getDuration();
        mp.release();
        return duration;
    }

    /**
     * Builds a 512-pixel-wide thumbnail from the video at filePath in the background, then returns
     * it through goBackActivityStatus, which sets the result and closes the screen.
     */
    private void loadNewImage(String filePath) {

        Log.i(TAG, "loadNewImage image: " + filePath);
        DownloadImageTask task = new DownloadImageTask(filePath, new DownloadImageTask.DownloadImageTaskListener() {
            @Override
            public void onImageDownloaded(Bitmap bm) {
                if (bm != null) {
                    mBitmap = bm;
                    // Same scaling as the trim path: a 640 by 480 frame gives a scale of 0.8 and a
                    // height of 384.
                    double scale = (double) 512 / mBitmap.getWidth();
                    int w = 512;
                    int h = (int) (mBitmap.getHeight() * scale);

                    Bitmap MyBitmap = Bitmap.createScaledBitmap(mBitmap, w, h, true);
                    MyVideoBitmap = MyBitmap;
                    Log.i(TAG, "loadNewImage onImageDownloaded Bitmap: " + MyBitmap);
                    goBackActivityStatus(MyVideoBitmap);
                    // finish was only posted to the main looper, so the cropper still gets the
                    // thumbnail before the screen closes.
                    mImageView.setImageBitmap(MyVideoBitmap);

                }
            }

            @Override
            public void onImageDownloadError() {
                Toast.makeText(mPhotoVideoUploadActivity, "Failed to decode", Toast.LENGTH_SHORT).show();
                Log.e("Error", "Failed to decode");
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Makes a video thumbnail on a pool thread and reports it to a listener on the main thread; it
     * is a static nested class, so it reaches the screen only through the static instance field.
     */
    public static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        DownloadImageTaskListener listener;
        String url;

        /**
         * The path passed here is the one used; arguments given to execute are ignored.
         */
        DownloadImageTask(String filePath, DownloadImageTaskListener listener) {
            super();
            this.url = filePath;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work, showing the loader on the live
            // screen.
            ProgressBarDialog.showLoader(mPhotoVideoUploadActivity, false);
        }

        // Creates a thumbnail of the video at the given path.
        protected Bitmap doInBackground(String... urls) {

            Bitmap bitmap = null;
            // A null or empty path skips the work and returns null, which leads to the error
            // callback.
            if (url != null && !url.isEmpty()) {
                try {
                    bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.MINI_KIND);
                    // If no thumbnail could be made, getWidth throws on the null bitmap; the catch
                    // below logs it and null is returned.
                    Log.i(TAG, "loadNewImage doInBackground bitmap: " + bitmap.getWidth() + " " + bitmap.getHeight());
                } catch (Exception e) {
                    Log.d("Error", Arrays.toString(e.getStackTrace()));
                }
            }
            return bitmap;
        }

        /**
         * Dismisses the loader first so it never stays up, then skips both callbacks if the screen
         * has already been destroyed.
         */
        protected void onPostExecute(Bitmap bm) {

            ProgressBarDialog.dismissLoader();

            if (mPhotoVideoUploadActivity == null) {
                return;
            }
            if (bm != null) {
                listener.onImageDownloaded(bm);
            } else {
                listener.onImageDownloadError();
            }
        }

        /**
         * Implemented by loadNewImage and loadNewTrimmedVideo; exactly one method is called per
         * task, and only while the screen is alive.
         */
        public interface DownloadImageTaskListener {
            void onImageDownloaded(Bitmap bm);

            void onImageDownloadError();
        }
    }


    /**
     * Asks for read access when needed; with it, opens a single-video picker whose result comes
     * back as REQUEST_GALLERY_VIDEO.
     */
    private void startGalleryIntent(boolean isMultiple) {
        // check if the gallery/storage permission is given
        if (!hasGalleryPermission()) {
            // do not have permission to access the gallery
            // trigger the request for create gallery permission
            // this will trigger UI for Gallery permission
            askForGalleryPermission();
        } else {


            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_read_storage_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
            } else {
                Intent intent;
                // From API 24 the document picker limited to openable videos is used; below that,
                // the intent actually started is an ACTION_PICK over the external video
                // collection.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // For Nougat and upper versions


                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("video/*");
                    startActivityForResult(intent, REQUEST_GALLERY_VIDEO);
                } else {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
                            REQUEST_GALLERY_VIDEO);

                }
            }

        }
    }

    /**
     * Opens the camera in video mode with a 65-second limit after making sure the camera
     * permission is held; the recording comes back as REQUEST_VIDEO_CAPTURE.
     */
    private void startCameraIntent() {

        int mDuration = 65; // Duration in seconds

        //check if the camera permission is given
        if (!hasCameraPermission()) {
            // do not have permission to access the camera
            // request permission for camera
            // this will trigger UI to ask permission
            askForCameraPermission();
        } else {
            // permission is present, open up the video camera
            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // EXTRA_DURATION_LIMIT is read in seconds, so recordings stop at 65 seconds.
            takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, mDuration);
            // When no app on the device handles video capture, nothing is started and no message
            // is shown.
            if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
            }

        }
    }

    /**
     * True only while read access to external storage is granted.
     */
    private boolean hasGalleryPermission() {
        return PackageManager.PERMISSION_GRANTED ==
                ActivityCompat.checkSelfPermission(PhotoVideoUploadActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * True only while the camera permission is granted.
     */
    private boolean hasCameraPermission() {
        return PackageManager.PERMISSION_GRANTED ==
                ActivityCompat.checkSelfPermission(PhotoVideoUploadActivity.this,
                        Manifest.permission.CAMERA);
    }

    /**
     * The answer arrives in onRequestPermissionsResult under REQUEST_CODE_READ_PERMISSION, where a
     * grant reopens the gallery.
     */
    private void askForGalleryPermission() {
        //last value is a request code being used for callback
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                REQUEST_CODE_READ_PERMISSION);
    }

    /**
     * The answer arrives in onRequestPermissionsResult under REQUEST_CODE_CAMERA_PERMISSION, where
     * a grant reopens the camera.
     */
    private void askForCameraPermission() {
        //last value is a request code used for callback
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                REQUEST_CODE_CAMERA_PERMISSION);
    }

    /**
     * Sends each successful result to its flow by request code; cancelled or failed results fall
     * through every branch and are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);

            Log.d(TAG, "onActivityResult===> " + requestCode);

            // A picked image is resolved to a file path and goes straight to the thumbnail loader.
            if (resultCode == RESULT_OK && requestCode == REQUEST_GALLERY) {
                String filePath = BitmapUtils.getFilePathFromUri(this, intent.getData());
                this.absPath = filePath;
                loadNewImage(filePath);

            } else if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE_CAPTURE) {

                // will return small sized photo
                // use the photo for any purpose
                // for ex: uploading to a server
                // but not recommended for large data
                // as the onActivityResult will fail
                // in such cases, use URI and stream of data
                // use storage to send large stream of data

                if (intent.getData() != null) {

                    // When the URI cannot be resolved to a file, the small bitmap bundled in the
                    // result is shown instead.
                    String filePath = BitmapUtils.getFilePathFromUri(this, intent.getData());
                    this.absPath = filePath;

                    if (filePath != null) {
                        loadNewImage(filePath);
                    } else {
                        // retrieve and load bitmap
                        handleSmallCameraPhoto(intent);
                    }
                } else {
                    handleSmallCameraPhoto(intent);
                }

            } else if (resultCode == RESULT_OK && requestCode == REQUEST_VIDEO_CAPTURE) {
                // The uri is kept so the permission replay and the trimmer can reach the recording
                // later.
                uri = intent.getData();
                absPath = BitmapUtils.getFilePathFromUri(this, intent.getData());

                Log.d(TAG, "onActivityResult REQUEST_VIDEO_CAPTURE absolute Path===> " + absPath);

                uri = intent.getData();
                isVideoFromGallary = false;
                // Without read access, EasyPermissions asks for it, and onRequestPermissionsResult
                // replays this branch with the stored uri.
                if (EasyPermissions.hasPermissions(mVideoContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    // The stored path comes from a content query on the recording's URI.
                    pathToStoredVideo = getRealPathFromURIPath(uri, mVideoContext);

                    pathToPlayVideo = String.valueOf(intent.getData());

                    Log.d(TAG, "Recorded Video Path " + pathToStoredVideo);

                    // Starts the preview while the thumbnail is built.
                    initializePlayer(intent.getData());
                    // The flag was just set to false, so camera recordings always go to
                    // loadNewImage; the 65-second capture limit keeps them near the one-minute
                    // cap.
                    if (isVideoFromGallary) {
                        if (selectedVideoMilliSecondsDuration > 66000) {
                            Toast.makeText(mVideoContext, "Video Exceed 1 min duration !! ", Toast.LENGTH_SHORT).show();
                            loadNewTrimmedVideo(absPath);
                        } else {
                            loadNewImage(absPath);
                        }
                    } else {
                        loadNewImage(absPath);
                    }


                } else {
                    EasyPermissions.requestPermissions(mVideoContext, getString(R.string.read_file), READ_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }


            } else if (resultCode == RESULT_OK && requestCode == REQUEST_GALLERY_VIDEO) {
                // A result with no data URI is ignored.
                if (intent.getData() != null) {
                    uri = intent.getData();
                    isVideoFromGallary = true;

                    this.absPath = BitmapUtils.getFilePathFromUri(this, intent.getData());


                    if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        pathToStoredVideo = FilePathUtils.getPath(mVideoContext, uri);


                        pathToPlayVideo = String.valueOf(intent.getData());


                        Log.d(TAG, "Recorded Video Path " + pathToStoredVideo);

                        initializePlayer(intent.getData());
                        // 60000 ms is the fallback when the metadata cannot be read, so such a
                        // video counts as within the limit.
                        selectedVideoMilliSecondsDuration = 60000l;//60 sec
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(this, uri);
                            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                            // A missing duration makes parseLong throw a NumberFormatException, a
                            // RuntimeException, so the catch keeps the 60000 fallback.
                            selectedVideoMilliSecondsDuration = Long.parseLong(time);
                        } catch (RuntimeException e) {
                            Log.d(TAG, "Video duration unavailable " + e.getMessage());
                        } finally {
                            try {
                                // release is declared to throw IOException, so it has its own try
                                // inside the finally.
                                retriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        Log.d(TAG, "Recorded Video Path " + pathToStoredVideo);

                        if (isVideoFromGallary) {
                            // A 72000 ms video is over the 66000 cutoff and goes to the trimmer; a
                            // 45000 ms one goes straight to the thumbnail.
                            if (selectedVideoMilliSecondsDuration > 66000) {
                                Toast.makeText(mVideoContext, "Video Exceed 1 min duration", Toast.LENGTH_SHORT).show();
                                loadNewTrimmedVideo(absPath);
                            } else {
                                loadNewImage(absPath);
                            }
                        } else {
                            loadNewImage(absPath);
                        }
                    } else {
                        EasyPermissions.requestPermissions(mVideoContext, getString(R.string.read_file), READ_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                }
            } else if (resultCode == RESULT_OK && requestCode == VIDEO_TRIM_REQUEST && intent != null) {
                // Without the trimmed path extra only a log line is written, and the screen stays
                // as it was.
                if (intent.hasExtra("videoTrimmerPath")) {
                    this.absPath = intent.getStringExtra("videoTrimmerPath");
                    Log.d(TAG, "onActivityResult VIDEO_TRIM_REQUEST absolute Path===> " + absPath);
                    // Without read access, the trimmed result is dropped silently.
                    if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // The trimmed file replaces both returned paths, so "toPlayVideo" holds a
                        // plain file path here instead of a URI.
                        pathToStoredVideo = absPath;
                        pathToPlayVideo = String.valueOf(pathToStoredVideo);
                        loadNewImage(absPath);
                    }
                } else {
                    Log.d(TAG, "onActivityResult VIDEO_TRIM_REQUEST Intent Null");
                }
            }
        } finally {

        }
    }

    /**
     * Loads the URI into the preview with the buffering label shown, and sets the prepare,
     * completion and touch listeners that share mCurrentPosition.
     */
    private void initializePlayer(Uri uri) {

        mBufferingTextView.setVisibility(VideoView.VISIBLE);

        // With a null URI the view keeps whatever video it already had.
        if (uri != null) {
            mVideoView.setVideoURI(uri);
        }

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mBufferingTextView.setVisibility(VideoView.INVISIBLE);

                // Seeks to the saved position, or to 1 ms when there is none so the first frame is
                // drawn, then starts playing.
                if (mCurrentPosition > 0) {
                    mVideoView.seekTo(mCurrentPosition);
                } else {
                    mVideoView.seekTo(1);
                }
                mVideoView.start();

            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Toast.makeText(mVideoContext, "Playback Completed", Toast.LENGTH_SHORT).show();
                // Rewinds to the start after playback ends so the next touch plays it again.
                mVideoView.seekTo(0);
            }
        });

        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // A touch while playing pauses, pins the controller and saves the position; a
                // touch while paused hides the controller and resumes from the saved position.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mMediaController.show(0);
                    mCurrentPosition = mVideoView.getCurrentPosition();
                } else {
                    mMediaController.hide();
                    mVideoView.seekTo(mCurrentPosition);
                    mVideoView.start();
                }
                // Returning false leaves the touch event unconsumed.
                return false;
            }
        });


        // Any saved position other than 1, including 0, seeks and starts at once; VideoView holds
        // both requests until the player is prepared, and onPrepared seeks again.
        if (mCurrentPosition != 1) {
            mVideoView.seekTo(mCurrentPosition);
            mVideoView.start();
        } else {
            mVideoView.seekTo(1);

        }
    }

    /**
     * Reads the DATA column of the first row for the URI; a null or empty cursor falls back to the
     * URI's own path, and the cursor is closed in the finally block.
     */
    private String getRealPathFromURIPath(Uri contentURI, PhotoVideoUploadActivity mainActivity) {
        Cursor cursor = mainActivity.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            try {
                if (!cursor.moveToFirst()) {
                    return contentURI.getPath();
                }
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                return cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Reads the video DATA column for the URI; any exception, including a null cursor or a missing
     * column, falls back to the URI's own path, and the cursor is closed whenever it was opened.
     */
    public String getRealPathVideoDoc(Uri contentUri, PhotoVideoUploadActivity mainActivity) {
        String returnValue = null;
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(contentUri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            returnValue = cursor.getString(column_index);
        } catch (Exception e) {
            returnValue = contentUri.getPath();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return returnValue;
    }

    /**
     * Reads the video DATA column of the first row; a null cursor falls back to the URI's own
     * path.
     */
    private String getRealPathFromURIPathGallery(Uri contentUri, PhotoVideoUploadActivity mainActivity) {

        final String[] proj = {MediaStore.Video.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            int column_index = cursor.getColumnIndex(proj[0]);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
    }

    /**
     * Shows the small bitmap that a camera app puts under the "data" extra and makes it the
     * current bitmap; crop and snap still check absPath, which this path leaves either null or at
     * its earlier value.
     */
    private void handleSmallCameraPhoto(Intent intent) {
        // retrieve bitmap from bundle
        // see response code

        // the return bundle will be having a key as data
        // data will have the bitmap
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Bitmap bitmap = (Bitmap) extras.get("data");
            if (bitmap != null) {
                // some operation with bitmap
                mBitmap = bitmap;
                mImageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * onRequestPermissionsResult callback of Activity is triggered when a user
     * PERMITS or DENIES the permission requested; the request code tells which
     * permission was asked for.
     *
     * @param requestCode  pass the request code of the permission
     * @param permissions  will have the type of permission
     * @param grantResults will have the permission is given or denied by user case
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // A grant reopens the gallery picker; a denial only shows a toast.
        if (requestCode == REQUEST_CODE_READ_PERMISSION) {
            // we have requested a single permission
            // this is based on our request code
            if (grantResults.length == 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // we have the permission for gallery
                startGalleryIntent(isMultiple);
            } else {
                Toast.makeText(this, "Gallery permission not granted", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {

            // A grant reopens the camera; a denial with a rationale due shows the alert, while a
            // denial without one is silent.
            if (grantResults.length == 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // we have permission for the camera
                // open the camera app
                startCameraIntent();
            } else {
                // denied, but the user may still be asked again
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    showAlert();
                }
            }
        } else if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            // A grant reopens the gallery picker; a denial does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startGalleryIntent(isMultiple);
            }
        } else if (requestCode == READ_REQUEST_CODE) {
            // Replays the earlier result with a fresh intent carrying only the stored uri, under
            // the code matching its source; a gallery pick made without read access resumes as
            // REQUEST_GALLERY_VIDEO once access is granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && uri != null) {
                onActivityResult(isVideoFromGallary ? REQUEST_GALLERY_VIDEO : REQUEST_VIDEO_CAPTURE, RESULT_OK, new Intent().setData(uri));
            }
        }
    }

    /**
     * Explains that the camera is needed and either asks for the permission
     * again or closes the screen.
     */
    private void showAlert() {
        // DON'T ALLOW closes the screen; ALLOW asks again with the same code, so the answer
        // returns to the camera branch of onRequestPermissionsResult.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage("App needs to access the Camera.");

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "DON'T ALLOW",
                (dialoginterface, i) -> {
                    alertDialog.dismiss();
                    finish();
                });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "ALLOW",
                (dialoginterface, i) -> {
                    alertDialog.dismiss();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_PERMISSION);
                });
        alertDialog.show();
    }


    /**
     * Requires a loaded bitmap and a non-empty path; the crop runs asynchronously and only stores
     * its result in croppedBitmap and sets isCropped.
     */
    private void cropImageAsync() {
        if (mBitmap == null || absPath == null || absPath.equalsIgnoreCase("")) {
            if (mImageView != null) {
                SnackBarDialog.show(mImageView, "Please select a photo to crop.");
            }
            return;
        }
        BitmapResult.State state = mImageView.getCroppedBitmapAsync(new CropperCallback() {
            @Override
            public void onCropped(Bitmap bitmap) {

                if (bitmap != null) {
                    isCropped = true;
                    croppedBitmap = bitmap;
                }
            }

            @Override
            public void onOutOfMemoryError() {
                // Out-of-memory during the crop is only logged; nothing else changes.
                Log.e(TAG, "out of memory error");
            }
        });

        // The cropper refuses while a pinch or drag is still in progress; the user sees a toast
        // and can tap again.
        if (state == BitmapResult.State.FAILURE_GESTURE_IN_PROCESS) {

            Toast.makeText(this, "unable to crop. Gesture in progress", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each tap turns the current bitmap by 90 degrees and stores the result back into mBitmap, so
     * turns add up: four taps make a full turn.
     */
    private void rotateImage() {
        if (mBitmap == null) {

            Log.e(TAG, "bitmap is not loaded yet");
            return;
        }
        isImageRotated = true;
        mBitmap = BitmapUtils.rotateBitmap(mBitmap, 90);
        rotatedBitmap = mBitmap;
        mImageView.setImageBitmap(mBitmap);

    }


    /**
     * Requires the same loaded bitmap and path as cropping, then alternates between fitting and
     * cropping to center on each tap.
     */
    private void snapImage() {
        if (mBitmap == null || absPath == null || absPath.equalsIgnoreCase("")) {
            if (mImageView != null) {
                SnackBarDialog.show(mImageView, "Please select a photo to crop.");
            }
            return;
        }

        if (isSnappedToCenter) {
            mImageView.cropToCenter();
        } else {
            mImageView.fitToCenter();
        }
        isSnappedToCenter = !isSnappedToCenter;
    }

    /**
     * Posts to the view's queue so the transparent loader can be shown from any thread; it does
     * nothing after destroy, when the view field is null.
     */
    private void show() {
        if (mImageView != null) {

            mImageView.post(() -> ProgressBarTransparentDialog.showLoader(mPhotoVideoUploadActivity, "Performing..."));
        }
    }

    /**
     * Posts the dismissal to the view's queue like show, and does nothing once the view field has
     * been cleared.
     */
    private void hide() {
        if (mImageView != null) {
            mImageView.post(ProgressBarTransparentDialog::dismissLoader);
        }
    }

}
