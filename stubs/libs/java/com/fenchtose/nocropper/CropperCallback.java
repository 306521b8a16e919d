// Stand-in for the not-served NoCropper library (com.fenchtose.nocropper): receives the result
// of CropperView.getCroppedBitmapAsync on the main thread.
package com.fenchtose.nocropper;

import android.graphics.Bitmap;

public interface CropperCallback {

    /** The cropped bitmap, or null when the view holds no bitmap. */
    void onCropped(Bitmap bitmap);

    void onOutOfMemoryError();
}
