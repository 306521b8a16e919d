// Stand-in for the not-served FilePicker library (com.jaiselrahman.filepicker): what the picker
// offers, passed to FilePickerActivity under the "CONFIGS" extra.
package com.jaiselrahman.filepicker.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The permission check and image capture flags are carried along; the platform picker that
 * FilePickerActivity hands over to needs no permission and offers its own sources.
 */
public class Configurations implements Parcelable {

    private final boolean checkPermission;
    private final boolean showImages;
    private final boolean showVideos;
    private final boolean imageCapture;
    private final int maxSelection;

    private Configurations(Builder builder) {
        this.checkPermission = builder.checkPermission;
        this.showImages = builder.showImages;
        this.showVideos = builder.showVideos;
        this.imageCapture = builder.imageCapture;
        this.maxSelection = builder.maxSelection;
    }

    private Configurations(Parcel in) {
        this.checkPermission = in.readByte() != 0;
        this.showImages = in.readByte() != 0;
        this.showVideos = in.readByte() != 0;
        this.imageCapture = in.readByte() != 0;
        this.maxSelection = in.readInt();
    }

    public boolean isShowImages() {
        return showImages;
    }

    public boolean isShowVideos() {
        return showVideos;
    }

    /** Most items one pick returns; -1 means no limit. */
    public int getMaxSelection() {
        return maxSelection;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (checkPermission ? 1 : 0));
        dest.writeByte((byte) (showImages ? 1 : 0));
        dest.writeByte((byte) (showVideos ? 1 : 0));
        dest.writeByte((byte) (imageCapture ? 1 : 0));
        dest.writeInt(maxSelection);
    }

    public static final Creator<Configurations> CREATOR = new Creator<Configurations>() {
        @Override
        public Configurations createFromParcel(Parcel in) {
            return new Configurations(in);
        }

        @Override
        public Configurations[] newArray(int size) {
            return new Configurations[size];
        }
    };

    /**
     * Only these five options of the library's builder exist in this stub; the library also offers
     * others, such as listing audio or other files, which have nothing to set here.
     */
    public static class Builder {
        private boolean checkPermission;
        private boolean showImages = true;
        private boolean showVideos = true;
        private boolean imageCapture;
        private int maxSelection = -1;

        public Builder setCheckPermission(boolean checkPermission) {
            this.checkPermission = checkPermission;
            return this;
        }

        public Builder setShowImages(boolean showImages) {
            this.showImages = showImages;
            return this;
        }

        public Builder setShowVideos(boolean showVideos) {
            this.showVideos = showVideos;
            return this;
        }

        public Builder enableImageCapture(boolean imageCapture) {
            this.imageCapture = imageCapture;
            return this;
        }

        public Builder setMaxSelection(int maxSelection) {
            this.maxSelection = maxSelection;
            return this;
        }

        public Configurations build() {
            return new Configurations(this);
        }
    }
}
