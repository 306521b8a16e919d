package com.solroren.companies;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the companies tests: a picture on disk and what the pickers hand back for it. */
final class Pictures {

    private Pictures() {
    }

    /** A small PNG file in dir. */
    static File png(File dir, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 60));
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The result Intent of the gallery picker (PictureSelector) for files. */
    static Intent pictureSelectorResult(File... files) {
        List<LocalMedia> media = new ArrayList<>();
        for (File file : files) {
            LocalMedia item = new LocalMedia();
            item.setPath(file.getAbsolutePath());
            media.add(item);
        }
        return PictureSelector.putIntentResult(media);
    }

    /**
     * The device's media store as far as the file picker needs it: content://media.test/N has the
     * path of the Nth registered file in its DATA column.
     */
    public static class MediaProvider extends ContentProvider {
        static final List<String> paths = new ArrayList<>();

        static Uri add(File file) {
            paths.add(file.getAbsolutePath());
            return Uri.parse("content://media.test/" + (paths.size() - 1));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{paths.get(Integer.parseInt(uri.getLastPathSegment()))});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
