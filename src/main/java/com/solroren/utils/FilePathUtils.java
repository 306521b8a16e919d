/*
 * Resolves a Uri handed back by a picker to a path on local storage, or to null. getPath sorts the
 * Uri. A system-picker document Uri is split by provider authority into a storage path or a
 * media-store lookup, a plain content Uri is looked up directly, and a file Uri yields its own
 * path. Each lookup goes through getDataColumn, which reads the DATA column of the first matching
 * row.
 */
package com.solroren.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a Uri from a picker into a file path, including the document Uris of the system picker
 * (external storage, downloads and media documents).
 */
public class FilePathUtils {

    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/video.mp4"
                String[] split = docId.split(":");
                // split[0] always exists, even for an id without a colon; only the "primary"
                // volume is mapped, and any other volume falls through to the null below.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already carries the path: "raw:/storage/emulated/0/Download/a.mp4"
                // gives "/storage/emulated/0/Download/a.mp4".
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                Uri contentUri;
                try {
                    contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                } catch (NumberFormatException e) {
                    return null;
                }
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // "video:42"
                String[] split = docId.split(":");
                Uri contentUri = null;
                // Only image, video and audio kinds get a table; any other kind leaves contentUri
                // null, which getDataColumn turns into null.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The selection picks the row whose _id is the part after the colon, e.g. 42 for
                // "video:42".
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            // Document Uris from any other authority get no path.
            return null;
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the DATA column of the first row, or null when the Uri is null, the query gives no
     * cursor, there is no row, or the column is missing.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        String path = null;
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }
}
