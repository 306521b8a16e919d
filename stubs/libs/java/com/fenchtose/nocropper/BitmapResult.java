// Stand-in for the not-served NoCropper library (com.fenchtose.nocropper): outcome of a crop
// request made through CropperView.getCroppedBitmapAsync.
package com.fenchtose.nocropper;

public class BitmapResult {

    public enum State {
        /** The crop runs; its bitmap goes to the CropperCallback. */
        STARTED,
        /** The user is still moving the image, so nothing was cropped. */
        FAILURE_GESTURE_IN_PROCESS
    }
}
