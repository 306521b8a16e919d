/*
 * Loads the picture from the "imagePath" extra into a square cropper as wide as the screen. On
 * Done it crops asynchronously, writes the result as a JPEG in the app's cache directory and
 * returns that file's Uri. The profile-picture layout is reused with its gallery and camera
 * buttons hidden, so only the passed picture can be edited. If the picture can't be opened or the
 * file can't be written, the screen stays open without a result.
 */
package com.solroren;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenchtose.nocropper.CropperCallback;
import com.fenchtose.nocropper.CropperView;
import com.solroren.customphoto.cropoverlay.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Edits (crops) one picture: the extra "imagePath" is shown under the title of the extra "title";
 * Done returns RESULT_OK with the cropped file's Uri under "IMAGE_URI".
 */
public class LicenseUploadActivity extends AppCompatActivity {
    private static final String TAG = "LicenseUploadActivity";

    private CropperView cropperView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_pic);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (getIntent().getStringExtra("title") != null) {
            toolbar.setTitle(getIntent().getStringExtra("title"));
        }
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        FrameLayout cropLayout = findViewById(R.id.crop_layout);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Makes the crop area width by width pixels, e.g. 1080 by 1080 on a screen 1080 pixels
        // wide.
        cropLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        findViewById(R.id.btn_gallery).setVisibility(View.GONE);
        findViewById(R.id.btn_camera).setVisibility(View.GONE);
        cropperView = findViewById(R.id.cropper_view);
        findViewById(R.id.btn_done).setOnClickListener(v -> cropAndReturn());

        String imagePath = getIntent().getStringExtra("imagePath");
        // With no path the cropper stays empty; a null cropped bitmap is later ignored in
        // onCropped.
        if (imagePath != null && !imagePath.isEmpty()) {
            try {
                // Decoding errors of both kinds, I/O and runtime, are caught, so the screen shows
                // a toast instead of crashing.
                cropperView.setImageBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), Utils.getImageUri(imagePath)));
            } catch (IOException | RuntimeException e) {
                Log.d(TAG, "onCreate " + e.getMessage());
                Toast.makeText(this, "This picture can't be opened", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void cropAndReturn() {
        cropperView.getCroppedBitmapAsync(new CropperCallback() {
            @Override
            public void onCropped(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                // The timestamp gives each crop its own file name, so repeated crops don't
                // overwrite one another in the cache.
                File file = new File(getCacheDir(), "edited_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    Log.d(TAG, "cropAndReturn " + e.getMessage());
                    // A failed write returns without setting a result, so the screen stays open.
                    return;
                }
                Intent result = new Intent();
                result.putExtra("IMAGE_URI", Uri.fromFile(file));
                setResult(RESULT_OK, result);
                finish();
            }

            @Override
            public void onOutOfMemoryError() {
                Toast.makeText(LicenseUploadActivity.this, "The picture is too large", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
