// Stand-in for the not-served Zoomy library (com.ablanco.zoomy): how a pinch zoom looks.
package com.ablanco.zoomy;

public class ZoomyConfig {

    private boolean zoomAnimationEnabled = true;
    private boolean immersiveModeEnabled = true;

    /** Whether the view animates back to its size when the pinch ends. */
    public void setZoomAnimationEnabled(boolean enabled) {
        this.zoomAnimationEnabled = enabled;
    }

    /** Whether the system bars are hidden while zooming. */
    public void setImmersiveModeEnabled(boolean enabled) {
        this.immersiveModeEnabled = enabled;
    }

    boolean isZoomAnimationEnabled() {
        return zoomAnimationEnabled;
    }

    boolean isImmersiveModeEnabled() {
        return immersiveModeEnabled;
    }
}
