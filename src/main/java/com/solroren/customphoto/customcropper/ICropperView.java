/*
 * Declares the operations of a zoomable, rotatable image view: minimum, medium and maximum scale
 * levels, a display matrix and rectangle, and scaling with optional animation around a focal
 * point. It also declares tap, double-tap, long-click and matrix-change listeners, whose types
 * come from CropperViewAttacher.
 */
package com.solroren.customphoto.customcropper;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;

public interface ICropperView {

    void setAllowParentInterceptOnEdge(boolean allow);

    /**
     * Each deprecated scale accessor has a newer counterpart in this interface, such as
     * setMinimumScale or getMinimumScale.
     */
    @Deprecated
    void setMinScale(float minScale);

    float getMinimumScale();

    @Deprecated
    float getMinScale();

    @Deprecated
    void setMidScale(float midScale);

    float getMediumScale();

    @Deprecated
    float getMidScale();

    @Deprecated
    void setMaxScale(float maxScale);

    float getMaximumScale();

    @Deprecated
    float getMaxScale();

    /**
     * Interface fields are implicitly public static final. The defaults run 1.0 < 1.75 < 3.0 for
     * minimum, medium and maximum scale.
     */
    float DEFAULT_MAX_SCALE = 3.0f;
    float DEFAULT_MID_SCALE = 1.75f;
    float DEFAULT_MIN_SCALE = 1.0f;

    void setScaleType(ImageView.ScaleType scaleType);

    ImageView.ScaleType getScaleType();

    ICropperView getIPhotoViewImplementation();

    void setRotationTo(float rotationDegree);

    void setRotationBy(float rotationDegree);

    boolean canZoom();

    RectF getDisplayRect();

    Matrix getDisplayMatrix();

    boolean setDisplayMatrix(Matrix matrix);

    Bitmap getVisibleRectangleBitmap();

    /**
     * Default zoom transition duration; setZoomTransitionDuration takes its value in milliseconds.
     */
    int DEFAULT_ZOOM_DURATION = 200;

    void setZoomable(boolean zoomable);

    float getScale();

    void setScale(float scale);

    void setScale(float scale, boolean animate);

    /**
     * The setScale overloads differ only in whether animation and an explicit focal point are
     * supplied.
     */
    void setScale(float scale, float focalX, float focalY, boolean animate);

    void setZoomTransitionDuration(int milliseconds);

    void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener onDoubleTapListener);

    void setOnMatrixChangeListener(CropperViewAttacher.OnMatrixChangedListener onMatrixChangedListener);

    void setOnPhotoTapListener(CropperViewAttacher.OnPhotoTapListener onPhotoTapListener);

    CropperViewAttacher.OnPhotoTapListener getOnPhotoTapListener();

    void setOnViewTapListener(CropperViewAttacher.OnViewTapListener onViewTapListener);

    CropperViewAttacher.OnViewTapListener getOnViewTapListener();

    void setPhotoViewRotation(float rotationDegree);

    void setOnLongClickListener(View.OnLongClickListener onLongClickListener);

    void setMinimumScale(float minimumScale);

    void setMediumScale(float mediumScale);

    void setMaximumScale(float maximumScale);

    void update();
}
