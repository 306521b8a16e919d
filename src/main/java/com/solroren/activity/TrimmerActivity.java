/*
 * Trims a video to a window of at most MAX_DURATION_MS whose start the user chooses in whole
 * seconds. The seek bar sets startMs, which drives both the range label and the preview position.
 * Save copies that window on a background thread and sends the result back on the UI thread. trim
 * copies the compressed samples of every track from a MediaExtractor into a MediaMuxer without
 * re-encoding them.
 */
package com.solroren.activity;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.solroren.R;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Cuts a video that is too long for a post down to {@link #MAX_DURATION_MS}: the user picks where
 * the part starts, "Save" writes it to the cache folder and returns its path ("videoTrimmerPath").
 * Extras: PhotoVideoUploadActivity.EXTRA_VIDEO_PATH and VIDEO_TOTAL_DURATION (ms).
 */
public class TrimmerActivity extends AppCompatActivity {

    private static final String TAG = "TrimmerActivity";
    /** The longest video a post takes. */
    static final long MAX_DURATION_MS = 60_000;

    private String videoPath;
    private long totalDuration;
    /**
     * Always a multiple of 1000, because it comes only from the seek bar's whole-second progress;
     * it starts at 0.
     */
    private long startMs;
    private TextView rangeText;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);
        videoPath = getIntent().getStringExtra(PhotoVideoUploadActivity.EXTRA_VIDEO_PATH);
        // The duration is read as an int extra; if it is missing it is 0, which leaves the seek
        // bar at max 0 and the label at "00:00 - 00:00".
        totalDuration = getIntent().getIntExtra(PhotoVideoUploadActivity.VIDEO_TOTAL_DURATION, 0);
        if (videoPath == null) {
            finish();
            return;
        }
        videoView = findViewById(R.id.trimmer_video);
        videoView.setVideoPath(videoPath);
        rangeText = findViewById(R.id.trimmer_range);
        SeekBar seekBar = findViewById(R.id.trimmer_start);
        // For example, a total of 95,000 ms gives (95,000 − 60,000) / 1000 = 35, so the start
        // ranges over 0–35 s; videos of 60 s or less give a max of 0, not a negative one.
        seekBar.setMax((int) Math.max(0, (totalDuration - MAX_DURATION_MS) / 1000));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The 1000L forces long arithmetic, so progress 35 becomes 35,000 ms.
                startMs = progress * 1000L;
                showRange();
                videoView.seekTo((int) startMs);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        findViewById(R.id.trimmer_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.trimmer_save).setOnClickListener(v -> save());
        showRange();
    }

    private void showRange() {
        // The end is clamped to the video length: a start of 35,000 with a total of 95,000 gives
        // 95,000, shown as "00:35 - 01:35".
        long end = Math.min(totalDuration, startMs + MAX_DURATION_MS);
        rangeText.setText(time(startMs) + " - " + time(end));
    }

    @SuppressLint("DefaultLocale")
    private static String time(long ms) {
        // Minutes are not wrapped at 60: 95,000 ms gives 95,000 / 60,000 = 1 and 95 % 60 = 35, so
        // "01:35".
        return String.format(Locale.US, "%02d:%02d", ms / 60000, (ms / 1000) % 60);
    }

    private void save() {
        File out = new File(getCacheDir(), "trimmed_" + System.currentTimeMillis() + ".mp4");
        // Copied into a local so the thread uses the start chosen when Save was pressed, even if
        // the seek bar moves afterwards.
        long start = startMs;
        new Thread(() -> {
            try {
                // Milliseconds become microseconds; the end may lie past the video's end, in which
                // case the copy stops at the last sample.
                trim(videoPath, out.getAbsolutePath(), start * 1000, (start + MAX_DURATION_MS) * 1000);
                // setResult and finish run on the main thread; on failure only a toast shows and
                // the screen stays open.
                runOnUiThread(() -> {
                    setResult(RESULT_OK, new android.content.Intent().putExtra("videoTrimmerPath", out.getAbsolutePath()));
                    finish();
                });
            } catch (Exception e) {
                Log.d(TAG, "trim failed: " + e);
                runOnUiThread(() -> Toast.makeText(this, R.string.trim_failed, Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    /** Copies the samples of source between startUs and endUs into an MP4 file. */
    static void trim(String source, String target, long startUs, long endUs) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(source);
            muxer = new MediaMuxer(target, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps each extractor track index to the index the muxer gave that track.
            int[] tracks = new int[extractor.getTrackCount()];
            // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE of any track, so every
            // sample fits in the buffer.
            int bufferSize = 1 << 20;
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                // Every track is selected, so audio and video are both copied.
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // MediaMuxer needs all its tracks added before start, which is why this comes after
            // the loop.
            muxer.start();
            // Starts at the sync sample at or before startUs, so the copied video begins on a
            // frame that can be decoded by itself.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                // Stops at the end of the data (negative size) or at the first sample later than
                // endUs, whichever comes first.
                if (info.size < 0 || extractor.getSampleTime() > endUs) {
                    break;
                }
                info.offset = 0;
                // Times are shifted so the clip starts at 0; a sync sample at 33.5 s with a start
                // of 35 s would be −1.5 s and is clamped to 0.
                info.presentationTimeUs = Math.max(0, extractor.getSampleTime() - startUs);
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            // stop runs only when the copy succeeds; the finally block releases the extractor and
            // muxer in every case.
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
