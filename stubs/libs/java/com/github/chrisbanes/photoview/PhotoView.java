// Stand-in for the not-served PhotoView library (com.github.chrisbanes.photoview): an image view
// that the user can pinch to zoom between a minimum and a maximum scale, and drag while zoomed.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private float minimumScale = 1f;
    private float maximumScale = 3f;
    private float lastX;
    private float lastY;
    private ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float next = Math.max(minimumScale, Math.min(maximumScale, scale * detector.getScaleFactor()));
                zoom.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
                scale = next;
                keepInside();
                invalidate();
                return true;
            }
        });
    }

    public void setMaximumScale(float maximumScale) {
        // No check here, whereas PhotoView throws IllegalArgumentException unless the minimum
        // scale is below the medium scale and the medium scale is below the maximum scale.
        this.maximumScale = maximumScale;
    }

    public void setMinimumScale(float minimumScale) {
        // As with the maximum, this stub accepts any value, where PhotoView checks the order of
        // its zoom levels.
        this.minimumScale = minimumScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInside();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        if (scale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = super.onTouchEvent(event);
        return handled || scale > 1f || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /** Keeps a zoomed-in view covering its own bounds and a zoomed-out one centred. */
    private void keepInside() {
        float[] values = new float[9];
        zoom.getValues(values);
        float dx;
        float dy;
        if (scale >= 1f) {
            dx = Math.max(getWidth() * (1 - scale), Math.min(0, values[Matrix.MTRANS_X])) - values[Matrix.MTRANS_X];
            dy = Math.max(getHeight() * (1 - scale), Math.min(0, values[Matrix.MTRANS_Y])) - values[Matrix.MTRANS_Y];
        } else {
            dx = getWidth() * (1 - scale) / 2 - values[Matrix.MTRANS_X];
            dy = getHeight() * (1 - scale) / 2 - values[Matrix.MTRANS_Y];
        }
        zoom.postTranslate(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.concat(zoom);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
