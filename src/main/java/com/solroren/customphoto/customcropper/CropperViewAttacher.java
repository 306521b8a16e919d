package com.solroren.customphoto.customcropper;

import android.graphics.RectF;
import android.view.View;

/**
 * The listener types of a zoomable cropper view (see ICropperView).
 */
public final class CropperViewAttacher {

    private CropperViewAttacher() {
    }

    /** Told when the displayed image moves or scales; displayRect is where it now shows. */
    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF displayRect);
    }

    /** Told of a tap on the image, at x and y as fractions of its width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** Told of a tap anywhere on the view, at x and y in view pixels. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
