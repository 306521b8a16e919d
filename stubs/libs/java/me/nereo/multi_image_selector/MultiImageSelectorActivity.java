// Stand-in for the not-served MultiImageSelector library (me.nereo.multi_image_selector): hands
// the pick over to the platform's image picker, copies each picked image into the app's cache
// and returns the copies' file paths under "select_result" (earlier picks first).
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The platform picker offers its own camera source, so the show-camera flag is carried along
 * only.
 */
public class MultiImageSelectorActivity extends Activity {

    static final String EXTRA_SHOW_CAMERA = "show_camera";
    static final String EXTRA_SELECT_COUNT = "max_select_count";
    static final String EXTRA_SELECT_MULTI = "select_count_mode";
    static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    static final String EXTRA_RESULT = "select_result";

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Unlike the library, which shows its own grid of the device's images with an optional
            // camera tile, this stub hands the whole pick to the system's content picker.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_SELECT_MULTI, true));
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final List<Uri> picked = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                picked.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        // copying may take a while for large images, so it runs off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = collectPaths(picked);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
                        finish();
                    }
                });
            }
        }).start();
    }

    /** Earlier picks, then copies of the new ones, up to the selection count. */
    private ArrayList<String> collectPaths(List<Uri> picked) {
        int max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, Integer.MAX_VALUE);
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (origin != null) {
            for (String path : origin) {
                // Earlier picks are always kept here and come first; in the library they are only
                // preselected in its grid, where the user can unselect them.
                if (paths.size() < max && !paths.contains(path)) paths.add(path);
            }
        }
        File dir = new File(getCacheDir(), "multi_image_selector");
        dir.mkdirs();
        // The library's grid stops the user at the count limit, but the system picker takes any
        // number, so here the picks past max are silently dropped.
        for (int i = 0; i < picked.size() && paths.size() < max; i++) {
            // an item the provider refuses to hand over is left out
            File copy = null;
            try {
                // The result holds these cache copies, unlike the library, which returns the
                // picked images' own file paths.
                copy = new File(dir, System.currentTimeMillis() + "_" + i + extensionOf(picked.get(i)));
                copyTo(picked.get(i), copy);
                paths.add(copy.getAbsolutePath());
            } catch (IOException | RuntimeException e) {
                if (copy != null) copy.delete();
            }
        }
        return paths;
    }

    private String extensionOf(Uri uri) {
        String type = getContentResolver().getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (extension == null) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        return extension == null || extension.isEmpty() ? ".jpg" : "." + extension;
    }

    private void copyTo(Uri uri, File file) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("cannot open " + uri);
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
