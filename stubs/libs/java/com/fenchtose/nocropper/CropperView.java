// Stand-in for the not-served NoCropper library (com.fenchtose.nocropper): an image view that
// shows a bitmap either filling the view (cropped to centre) or fitted inside it, lets the user
// drag the filled image when gestures are on, and crops the bitmap to what the view shows.
package com.fenchtose.nocropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropperView extends ImageView {

    private Bitmap bitmap;
    /** True when the bitmap is fitted inside the view, false when it fills the view. */
    private boolean fitted;
    private boolean gestureEnabled = true;
    private boolean gestureInProcess;
    /** Offset of the filled image from its centred position, in view pixels. */
    private float offsetX;
    private float offsetY;
    private float lastTouchX;
    private float lastTouchY;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CropperView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** Shows a new bitmap filling the view, centred. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        fitted = false;
        offsetX = 0;
        offsetY = 0;
        super.setImageBitmap(bm);
        updateMatrix();
    }

    /** Shows a new bitmap in the current fill or fit mode. */
    public void replaceBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        updateMatrix();
    }

    public void cropToCenter() {
        fitted = false;
        offsetX = 0;
        offsetY = 0;
        updateMatrix();
    }

    public void fitToCenter() {
        fitted = true;
        offsetX = 0;
        offsetY = 0;
        updateMatrix();
    }

    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    public boolean isGestureEnabled() {
        return gestureEnabled;
    }

    /**
     * Crops the bitmap to the part the view shows, off the main thread. The callback runs on the
     * main thread. Refused while a drag is in progress.
     */
    public BitmapResult.State getCroppedBitmapAsync(final CropperCallback callback) {
        if (gestureInProcess) {
            return BitmapResult.State.FAILURE_GESTURE_IN_PROCESS;
        }
        final Bitmap source = bitmap;
        final Rect region = visibleRegion();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap cropped = null;
                try {
                    if (source != null) {
                        cropped = Bitmap.createBitmap(source, region.left, region.top,
                                region.width(), region.height());
                    }
                } catch (OutOfMemoryError e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onOutOfMemoryError();
                        }
                    });
                    return;
                }
                final Bitmap result = cropped;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCropped(result);
                    }
                });
            }
        }).start();
        return BitmapResult.State.STARTED;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /** Dragging moves a filled image inside the view's bounds. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gestureEnabled || bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                gestureInProcess = true;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!fitted) {
                    offsetX += event.getX() - lastTouchX;
                    offsetY += event.getY() - lastTouchY;
                    updateMatrix();
                }
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                gestureInProcess = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Scales the bitmap to fill (or fit) the view, centres it and applies the drag offset,
     * keeping a filled image over the whole view.
     */
    private void updateMatrix() {
        int viewW = getWidth();
        int viewH = getHeight();
        if (bitmap == null || viewW == 0 || viewH == 0) {
            return;
        }
        float scaleX = viewW / (float) bitmap.getWidth();
        float scaleY = viewH / (float) bitmap.getHeight();
        float scale = fitted ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        float slackX = (viewW - bitmap.getWidth() * scale) / 2;
        float slackY = (viewH - bitmap.getHeight() * scale) / 2;
        if (!fitted) {
            offsetX = Math.max(slackX, Math.min(-slackX, offsetX));
            offsetY = Math.max(slackY, Math.min(-slackY, offsetY));
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(slackX + offsetX, slackY + offsetY);
        setImageMatrix(matrix);
    }

    /** The part of the bitmap inside the view, in bitmap pixels. */
    private Rect visibleRegion() {
        if (bitmap == null) {
            return new Rect();
        }
        Rect whole = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (getWidth() == 0 || getHeight() == 0) {
            return whole;
        }
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF shown = new RectF(0, 0, getWidth(), getHeight());
        inverse.mapRect(shown);
        Rect region = new Rect();
        shown.round(region);
        if (!region.intersect(whole) || region.isEmpty()) {
            return whole;
        }
        return region;
    }
}
