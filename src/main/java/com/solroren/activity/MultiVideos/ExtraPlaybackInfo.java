/*
 * Extends Toro's PlaybackInfo with a SparseArray of further PlaybackInfo entries, so that both can
 * travel through a Parcel together. writeToParcel writes the base fields first and the array after
 * them. The Parcel constructor reads them back in that same order, which is why super(in) must run
 * before readSparseArray.
 */
package com.solroren.activity.MultiVideos;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import im.ene.toro.media.PlaybackInfo;

public class ExtraPlaybackInfo extends PlaybackInfo {

    public static final Parcelable.Creator<ExtraPlaybackInfo> CREATOR =
            new ClassLoaderCreator<ExtraPlaybackInfo>() {
                @Override public ExtraPlaybackInfo createFromParcel(Parcel in) {
                    return new ExtraPlaybackInfo(in);
                }

                // The given loader is ignored, because the Parcel constructor always reads with
                // PlaybackInfo's class loader.
                @Override public ExtraPlaybackInfo createFromParcel(Parcel in, ClassLoader loader) {
                    return new ExtraPlaybackInfo(in);
                }

                @Override public ExtraPlaybackInfo[] newArray(int size) {
                    return new ExtraPlaybackInfo[size];
                }
            };

    /**
     * Int keys mapped to PlaybackInfo entries, written and read as the last item in the Parcel.
     */
    public final SparseArray actualInfo;

    public ExtraPlaybackInfo(SparseArray<PlaybackInfo> actualInfo) {
        this.actualInfo = actualInfo;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSparseArray(actualInfo);
    }

    protected ExtraPlaybackInfo(final Parcel in) {
        super(in);
        this.actualInfo = in.readSparseArray(PlaybackInfo.class.getClassLoader());
    }

    @Override public String toString() {
        return "ExtraInfo{" + "actualInfo=" + actualInfo + '}';
    }
}
