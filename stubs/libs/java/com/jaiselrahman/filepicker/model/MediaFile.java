// Stand-in for the not-served FilePicker library (com.jaiselrahman.filepicker): one picked item,
// returned by FilePickerActivity under the "MEDIA_FILES" extra.
package com.jaiselrahman.filepicker.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaFile implements Parcelable {

    private final Uri uri;
    private final int mediaType;

    /**
     * mediaType takes the MediaStore.Files.FileColumns values: 1 image, 2 audio, 3 video,
     * 0 anything else.
     */
    public MediaFile(Uri uri, int mediaType) {
        this.uri = uri;
        this.mediaType = mediaType;
    }

    private MediaFile(Parcel in) {
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.mediaType = in.readInt();
    }

    public Uri getUri() {
        return uri;
    }

    public int getMediaType() {
        return mediaType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeInt(mediaType);
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
}
