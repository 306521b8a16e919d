/*
 * Stand-in for the not-served Toro library (im.ene.toro3:toro): where a player stopped, to resume
 * there.
 */
package im.ene.toro.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.C;

/** The window and position to resume at; unset ones start from the default position. */
public class PlaybackInfo implements Parcelable {

    public static final Creator<PlaybackInfo> CREATOR = new Creator<PlaybackInfo>() {
        @Override
        public PlaybackInfo createFromParcel(Parcel in) {
            return new PlaybackInfo(in);
        }

        @Override
        public PlaybackInfo[] newArray(int size) {
            return new PlaybackInfo[size];
        }
    };

    private int resumeWindow;
    private long resumePosition;

    public PlaybackInfo() {
        this(C.INDEX_UNSET, C.TIME_UNSET);
    }

    public PlaybackInfo(int resumeWindow, long resumePosition) {
        this.resumeWindow = resumeWindow;
        this.resumePosition = resumePosition;
    }

    protected PlaybackInfo(Parcel in) {
        this.resumeWindow = in.readInt();
        this.resumePosition = in.readLong();
    }

    public int getResumeWindow() {
        return resumeWindow;
    }

    public void setResumeWindow(int resumeWindow) {
        this.resumeWindow = resumeWindow;
    }

    public long getResumePosition() {
        return resumePosition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Toro's PlaybackInfo also keeps a VolumeInfo and writes it to the parcel; this stub has
        // no volume and parcels only the window and the position.
        dest.writeInt(resumeWindow);
        dest.writeLong(resumePosition);
    }

    @Override
    public String toString() {
        return "PlaybackInfo{resumeWindow=" + resumeWindow + ", resumePosition=" + resumePosition + '}';
    }
}
