package com.solroren.customphoto.cropoverlay.utils;

import android.net.Uri;

import java.io.File;

public class Utils {

    /**
     * Builds a file:// URI for the given file path.
     */
    public static Uri getImageUri(String filePath) {
            // The argument is used as a plain file path, not parsed as a URI.
            return Uri.fromFile(new File(filePath));
    }
}
