/*
 * Stand-in for the not-served Toro library (im.ene.toro3:toro): a player's volume.
 */
package im.ene.toro.media;

/** Muted, or playing at volume (0 to 1). */
public class VolumeInfo {

    private final boolean mute;
    private final float volume;

    public VolumeInfo(boolean mute, float volume) {
        this.mute = mute;
        this.volume = volume;
    }

    public boolean isMute() {
        return mute;
    }

    public float getVolume() {
        return volume;
    }
}
