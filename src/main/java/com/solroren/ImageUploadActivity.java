/*
 * Lets the user pick one image through the system chooser and previews it. The image's bytes are
 * then read, Base64-encoded and uploaded, and the photos of the first uploaded item go back to the
 * caller. choose starts the picker, and onActivityResult stores the picked Uri and enables the
 * button. upload needs both that Uri and a stored user before it sends anything. Each failure
 * shows a toast and keeps the screen open so the user can try again.
 */
package com.solroren;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.solroren.application.AppController;
import com.solroren.model.Attachment;
import com.solroren.model.PictureUrl;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a photo to a company's photo tab (PhotoFragment / PhotosFragment start it for result 100
 * with the extras companyId and isMyCompany): the user picks a picture, it is uploaded, and the
 * uploaded picture goes back as the extra "pictureUrl" (a PictureUrl as JSON).
 */
public class ImageUploadActivity extends AppCompatActivity {

    /**
     * Request code for the picker, checked in onActivityResult to recognise its result.
     */
    private static final int PICK_IMAGE = 1;

    private ImageView preview;
    private Button upload;
    private Uri picked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_upload);
        preview = findViewById(R.id.iv_upload_preview);
        upload = findViewById(R.id.btn_upload);
        findViewById(R.id.btn_choose).setOnClickListener(v -> choose());
        // Upload stays disabled until a picture has been picked, so a tap normally finds picked
        // set.
        upload.setEnabled(false);
        upload.setOnClickListener(v -> upload());
    }

    private void choose() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select a picture"), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without a Uri, leaves the previous choice and the button
        // state as they were.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            picked = data.getData();
            preview.setImageURI(picked);
            preview.setVisibility(View.VISIBLE);
            upload.setEnabled(true);
        }
    }

    private void upload() {
        // Without a picture or a stored user the tap does nothing, and no message is shown.
        if (picked == null || AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(this)) {
            Toast.makeText(this, "Internet Problem", Toast.LENGTH_SHORT).show();
            return;
        }
        String base64;
        // Reads the whole picture into memory in 8 KB chunks. A null stream ends the loop at once,
        // leaving nothing to encode.
        try (InputStream in = getContentResolver().openInputStream(picked)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP keeps the Base64 text on a single line, without the line breaks Android's
            // default flags insert.
            base64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException | SecurityException e) {
            Toast.makeText(this, "Could not read the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loader is dismissed in both callbacks, whatever the outcome.
        ProgressBarDialog.showLoader(this, false);
        ApiInterface apiService = ApiClient.getClient("https://api.example/").create(ApiInterface.class);
        apiService.uploadAttachMessage(AppController.getInstance().getPrefManager().getUser().getId(),
                UserUtils.getApiKey(this), base64).enqueue(new Callback<Attachment>() {
            @Override
            public void onResponse(Call<Attachment> call, Response<Attachment> response) {
                ProgressBarDialog.dismissLoader();
                Attachment attachment = response.body();
                // A missing body or an empty data list counts as a failure; only the first item's
                // photos are used.
                if (attachment == null || attachment.getData() == null || attachment.getData().isEmpty()) {
                    Toast.makeText(ImageUploadActivity.this, "Upload failed, try again!", Toast.LENGTH_SHORT).show();
                    return;
                }
                PictureUrl pictureUrl = new PictureUrl();
                pictureUrl.setImages(attachment.getData().get(0).getPhotos());
                Intent result = new Intent();
                // Stored as JSON text so that the caller can parse the PictureUrl back from a
                // string extra.
                result.putExtra("pictureUrl", new Gson().toJson(pictureUrl));
                setResult(RESULT_OK, result);
                finish();
            }

            @Override
            public void onFailure(Call<Attachment> call, Throwable t) {
                ProgressBarDialog.dismissLoader();
                Toast.makeText(ImageUploadActivity.this, "Upload failed, try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
