/*
 * Contract for a detector that consumes MotionEvents and reports gestures to an OnGestureListener.
 */
package com.solroren.customphoto.customcropper.gestures;

import android.view.MotionEvent;

public interface GestureDetectorGestureDetector {

    boolean onTouchEvent(MotionEvent e);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
