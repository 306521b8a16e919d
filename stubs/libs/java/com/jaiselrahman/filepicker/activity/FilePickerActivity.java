// Stand-in for the not-served FilePicker library (com.jaiselrahman.filepicker): hands the pick
// over to the platform's content picker and returns the chosen items as MediaFile.
package com.jaiselrahman.filepicker.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.util.ArrayList;

/**
 * Started with a Configurations under "CONFIGS". Finishes with RESULT_OK and an
 * ArrayList<MediaFile> under "MEDIA_FILES", or RESULT_CANCELED when nothing was picked.
 * The platform picker grants access to what it returns, so no storage permission is asked.
 */
public class FilePickerActivity extends Activity {

    private static final String CONFIGS = "CONFIGS";
    private static final String MEDIA_FILES = "MEDIA_FILES";

    private static final int REQUEST_PICK = 1;

    private Configurations configs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configs = getIntent().getParcelableExtra(CONFIGS);
        if (configs == null) {
            configs = new Configurations.Builder().build();
        }
        if (savedInstanceState == null) {
            startActivityForResult(pickIntent(), REQUEST_PICK);
        }
    }

    private Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (configs.isShowImages() && configs.isShowVideos()) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else if (configs.isShowVideos()) {
            intent.setType("video/*");
        } else {
            intent.setType("image/*");
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, configs.getMaxSelection() != 1);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        ArrayList<MediaFile> files = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    addFile(files, clipData.getItemAt(i).getUri());
                }
            } else {
                addFile(files, data.getData());
            }
        }
        if (files.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(MEDIA_FILES, files));
        }
        finish();
    }

    private void addFile(ArrayList<MediaFile> files, Uri uri) {
        int max = configs.getMaxSelection();
        // The library's own picker grid stops further picks at maxSelection, but the platform
        // picker sets no count limit, so surplus items are dropped here in the order it returns
        // them; maxSelection 0 keeps nothing and the pick ends as RESULT_CANCELED.
        if (uri == null || (max >= 0 && files.size() >= max)) return;
        files.add(new MediaFile(uri, mediaTypeOf(uri)));
    }

    private int mediaTypeOf(Uri uri) {
        String type = getContentResolver().getType(uri);
        if (type == null) {
            type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    android.webkit.MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        if (type == null) return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        if (type.startsWith("image/")) return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        if (type.startsWith("video/")) return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        if (type.startsWith("audio/")) return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
    }
}
