/*
 * Lets the user pick a gallery picture or take a camera shot, crop it in a square, and save the
 * crop to the cache folder before finishing. onCreate wires the views and can preload a picture
 * from the "image" extra. Gallery and camera results come back through onActivityResult: a gallery
 * URI is loaded by onGetImages, while a camera thumbnail goes straight to showBitmap. imagePath
 * carries the source of the picture on screen from loading to the Done press. Done crops
 * asynchronously, writes a JPEG file and fills the three statics in one step, so they only change
 * after a successful write.
 */
package com.solroren.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenchtose.nocropper.CropperCallback;
import com.fenchtose.nocropper.CropperView;
import com.solroren.R;
import com.solroren.customphoto.cropoverlay.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The picture step's cropping screen (started by UploadPictureActivity without a result). The user
 * picks a picture from the gallery or takes one, moves it in the square, and Done hands the crop
 * back through the statics: SELECTED_IMAGE_URI (the cropped file), SELECTED_IMAGE (Base64 JPEG) and
 * SELECTED_IMAGE_Path (the picture it came from, given back as the extra "image" next time).
 */
public class EditProfilePicActivity extends AppCompatActivity implements IMainActivity {
    private static final String TAG = "EditProfilePicActivity";
    private static final int REQUEST_CODE_GALLERY = 1;
    private static final int REQUEST_CODE_TAKE_PICTURE = 2;

    /**
     * These three statics are only assigned in onCropped, and nothing here clears them, so they
     * keep the last crop until another crop overwrites them.
     */
    public static Uri SELECTED_IMAGE_URI;
    public static String SELECTED_IMAGE;
    public static String SELECTED_IMAGE_Path;

    private Toolbar toolbar;
    private FrameLayout cropLayout;
    private CropperView cropperView;
    private TextView btnGallery, btnCamera, btnDone;
    /**
     * A new File is made on each Done press, so each crop gets its own name from the millisecond
     * clock.
     */
    private File mFileTemp;
    /**
     * Holds the string that last loaded successfully through onGetImages, or null after a camera
     * shot, which has no source file; copied to SELECTED_IMAGE_Path on Done.
     */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_pic);
        // findViews must run first, because initViews and initClickListner both use the view
        // fields it assigns.
        findViews();
        initViews();
        initClickListner();
        String image = getIntent().getStringExtra("image");
        // With no extra or an empty one, the screen opens with the crop area hidden until a
        // picture is chosen.
        if (image != null && !image.isEmpty()) {
            onGetImages(image);
        }
    }

    @Override
    public void findViews() {
        toolbar = findViewById(R.id.toolbar);
        cropLayout = findViewById(R.id.crop_layout);
        cropperView = findViewById(R.id.cropper_view);
        btnGallery = findViewById(R.id.btn_gallery);
        btnCamera = findViewById(R.id.btn_camera);
        btnDone = findViewById(R.id.btn_done);
    }

    @Override
    public void initViews() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());
        makeLayoutSquare();
        // Starting hidden keeps Done from being pressed before any bitmap is in the cropper;
        // showBitmap reveals both views.
        hideCropping();
    }

    @Override
    public void initClickListner() {
        btnGallery.setOnClickListener(v -> pickImage());
        btnCamera.setOnClickListener(v -> takePic());
        btnDone.setOnClickListener(v -> cropAndFinish());
    }

    /** The crop area is as high as the screen is wide. */
    @Override
    public void makeLayoutSquare() {
        int width = getResources().getDisplayMetrics().widthPixels;
        // For example, a screen 1080 px wide gives a crop area of 1080 × 1080 px.
        cropLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width));
    }

    @Override
    public void showCropping() {
        cropLayout.setVisibility(View.VISIBLE);
        btnDone.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCropping() {
        // INVISIBLE keeps the square's space in the layout, while GONE removes the Done button
        // from the layout entirely.
        cropLayout.setVisibility(View.INVISIBLE);
        btnDone.setVisibility(View.GONE);
    }

    /** The camera's picture comes back as a small bitmap in the result ("data"). */
    @Override
    public void takePic() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (Exception e) {
            Log.d(TAG, "takePic " + e.getMessage());
        }
    }

    /** The file that the cropped picture is written to. */
    @Override
    public void createTempFile() {
        mFileTemp = new File(getCacheDir(), "profile_pic_" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_CODE_GALLERY);
        } catch (Exception e) {
            Log.d(TAG, "pickImage " + e.getMessage());
        }
    }

    /** Shows the picture at image (a file path or a content/file URI) for cropping. */
    @Override
    public void onGetImages(String image) {
        Uri uri = image.contains("://") ? Uri.parse(image) : Utils.getImageUri(image);
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            // Set only after decoding succeeds, so a failed load keeps both the previous picture
            // and its path.
            imagePath = image;
            showBitmap(bitmap);
        } catch (IOException | RuntimeException e) {
            Log.d(TAG, "onGetImages " + e.getMessage());
            Toast.makeText(this, "This picture can't be opened", Toast.LENGTH_SHORT).show();
        }
    }

    private void showBitmap(Bitmap bitmap) {
        cropperView.setImageBitmap(bitmap);
        showCropping();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result changes nothing; any picture already on screen
        // stays.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_GALLERY && data.getData() != null) {
            // The gallery URI is turned into a string that contains "://", so onGetImages parses
            // it back and it becomes imagePath.
            onGetImages(data.getData().toString());
        } else if (requestCode == REQUEST_CODE_TAKE_PICTURE && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            // A camera thumbnail has no source file, so the path is cleared and
            // SELECTED_IMAGE_Path ends up null.
            imagePath = null;
            showBitmap((Bitmap) data.getExtras().get("data"));
        }
    }

    private void cropAndFinish() {
        cropperView.getCroppedBitmapAsync(new CropperCallback() {
            @Override
            public void onCropped(Bitmap bitmap) {
                // A null crop leaves the screen open with nothing saved.
                if (bitmap == null) {
                    return;
                }
                createTempFile();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The same JPEG bytes at quality 70 go both to the file and to the Base64 string,
                // so the two always match.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                byte[] jpeg = stream.toByteArray();
                try (FileOutputStream out = new FileOutputStream(mFileTemp)) {
                    out.write(jpeg);
                } catch (IOException e) {
                    Log.d(TAG, "cropAndFinish " + e.getMessage());
                    // If the write fails, the statics keep their old values and the screen stays
                    // open.
                    return;
                }
                SELECTED_IMAGE_URI = Uri.fromFile(mFileTemp);
                SELECTED_IMAGE = Base64.encodeToString(jpeg, Base64.NO_WRAP);
                SELECTED_IMAGE_Path = imagePath;
                finish();
            }

            @Override
            public void onOutOfMemoryError() {
                // When the crop runs out of memory, only a toast is shown and the screen stays
                // open so the user can try again.
                Toast.makeText(EditProfilePicActivity.this, "The picture is too large", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
