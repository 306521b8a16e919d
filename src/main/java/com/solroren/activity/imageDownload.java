/*
 * Downloads one profile image over HTTP into a SolroRen folder under Pictures on external storage.
 * doInBackground first checks for an active, connected network, then cuts the file name from the
 * URL and skips the download when that file already exists. The bytes are copied to the file one
 * at a time through a buffered stream. Every exception is caught and printed rather than passed
 * on.
 */
package com.solroren.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.solroren.bitmap.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves the image at the constructor's URL into Pictures/SolroRen on external storage. Arguments
 * passed to execute are not used, and the result is always "".
 */
public class imageDownload extends AsyncTask<String, Integer, String> {

    Context context;
    ImageView imageView;

    int responseCode = -1;
    Bitmap bitmap;
    InputStream in = null;

    /**
     * The file name is cut from this URL, so the URL needs a "user_profile/" segment for anything
     * to be saved.
     */
    String downloadImageurl;

    public imageDownload(Context context, String downloadImageurl) {
        this.context = context;
        this.downloadImageurl= downloadImageurl;
    }

    @Override
    protected void onPreExecute() {
    }


    @Override
    protected String doInBackground(String... url) {

        try {

            if(isConnectedOrConnecting()){

                Log.i("tnareport123", "Download Image doInBackground================>");

                // File name is the part of the URL after "user_profile/"; stays null otherwise,
                // and then nothing is saved
                String imgname =null;
                if(downloadImageurl!=null){
                    if(downloadImageurl.contains("user_profile")) {
                        // Example: ".../user_profile/abc.jpg" gives "abc.jpg". A URL that contains
                        // "user_profile" but not "user_profile/" splits into a single piece, so
                        // [1] throws and the outer catch ends the task without saving.
                        imgname = downloadImageurl.split("user_profile/")[1];
                    }
                    File ex= Environment.getExternalStorageDirectory();

                    // A file already on disk under that name counts as downloaded, so that name is
                    // not fetched again, even if the image behind the URL has changed.
                    if(imgname != null && !new File(ex.getAbsolutePath() + "/Pictures/SolroRen/" + imgname).exists()) {
                        try {

                            URL urlforimage = new URL(downloadImageurl);
                            HttpURLConnection UrlCon = (HttpURLConnection) urlforimage.openConnection();
                            // HttpURLConnection.getInputStream sends the request, and an HTTP 404
                            // surfaces here as FileNotFoundException, which is caught below.
                            UrlCon.getInputStream();

                            UrlCon.connect();
                            InputStream inputStream = null;
                            if (UrlCon.getInputStream() != null) {

                                inputStream = UrlCon.getInputStream();

                                String path = Environment.getExternalStorageDirectory() + "/Pictures/SolroRen/";

                                File mediaFiles = new File(path);
                                // mkdir creates only the last folder. If Pictures itself is
                                // missing, mkdir fails and opening the file throws
                                // FileNotFoundException, which is caught below.
                                if (!mediaFiles.exists()) {
                                    mediaFiles.mkdir();
                                }

                                String FilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/SolroRen/" + imgname;

                                File file1 = new File(FilePath);
                                // Writes only inside the SolroRen folder. A name such as "../x"
                                // resolves above it, so the method stops without saving.
                                if (!file1.getCanonicalPath().startsWith(mediaFiles.getCanonicalPath() + File.separator)) {
                                    inputStream.close();
                                    UrlCon.disconnect();
                                    return "";
                                }
                                FileOutputStream fileOutputStream = null;
                                try {
                                    fileOutputStream = new FileOutputStream(file1);
                                    BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
                                    int current;
                                    // Reads one byte per call from the network stream while the
                                    // buffered writer groups the writes. Closing bos also flushes
                                    // and closes fileOutputStream, which the finally block then
                                    // closes again.
                                    while ((current = inputStream.read()) != -1) {
                                        bos.write(current);

                                    }
                                    bos.close();

                                    BitmapFactory.decodeStream(inputStream);
                                    // Returning here still runs the finally block, which closes
                                    // the input stream and disconnects.
                                    return "";
                                } finally {
                                    if (fileOutputStream != null) {
                                        fileOutputStream.close();
                                    }
                                    inputStream.close();
                                    UrlCon.disconnect();
                                }
                            }

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. A network that is still connecting gives false, and doInBackground then does
     * nothing.
     */
    private boolean isConnectedOrConnecting() {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = null;
        if (connMgr != null) {
            activeInfo = connMgr.getActiveNetworkInfo();
        }
        return activeInfo != null && activeInfo.isAvailable() && activeInfo.isConnected();
    }

    @Override
    protected void onPostExecute(String result) {
    }
}
