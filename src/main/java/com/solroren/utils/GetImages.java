/*
 * An AsyncTask that fetches a picture over HTTP off the main thread, decodes it, and writes it as
 * a quality-100 JPEG named fileName plus ".jpg". doInBackground returns whether the file was
 * written. onPostExecute then runs on the main thread and turns that result into a snackbar on the
 * given view.
 */
package com.solroren.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a post's picture and saves it as a JPEG named fileName in the public Pictures
 * folder (the caller holds the storage permission). When a view is given, a message on it tells
 * whether the picture was saved.
 */
public class GetImages extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "GetImages";

    private final String requestUrl;
    private final View view;
    private final String fileName;

    public GetImages(String requestUrl, View view, String fileName) {
        this.requestUrl = requestUrl;
        this.view = view;
        this.fileName = fileName;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            Bitmap bitmap;
            // The connection is dropped in finally, whether reading succeeds or throws.
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
            // decodeStream gives null when the bytes are not a decodable picture, and nothing is
            // written then.
            if (bitmap == null) {
                return false;
            }
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Creates the folder when it is missing; a failed mkdirs stops before any file is
            // opened.
            if (!folder.exists() && !folder.mkdirs()) {
                return false;
            }
            // A file of the same name is overwritten, and the result is compress's own success
            // flag.
            try (OutputStream out = new FileOutputStream(new File(folder, fileName + ".jpg"))) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (Exception e) {
            // Any exception is logged and turned into false, so onPostExecute reports a failure
            // instead of the task throwing.
            Log.d(TAG, "download failed " + e.toString());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        // A null view means the save happens with no message.
        if (view != null) {
            SnackBarDialog.show(view, saved ? "Image saved" : "Image could not be saved");
        }
    }
}
