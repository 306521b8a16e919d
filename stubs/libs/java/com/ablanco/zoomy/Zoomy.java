// Stand-in for the not-served Zoomy library (com.ablanco.zoomy): pinch-to-zoom on any view. A
// registered view takes its touches from Zoomy: a pinch scales it up around the fingers until
// they lift, and a single tap goes to the TapListener.
package com.ablanco.zoomy;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Scales the registered view itself, clamped between 1 and 5 around the pinch focus, and resets it
 * when the gesture ends; the real Zoomy instead draws a zoomed copy of the view in an overlay on
 * the window's decor view and hides the original while the pinch lasts.
 */
public class Zoomy {

    private static final float MAX_SCALE = 5f;
    private static final long RESET_DURATION_MS = 200;

    /** Read when a zoom starts, so a change applies to views registered earlier too. */
    private static ZoomyConfig defaultConfig = new ZoomyConfig();

    public static void setDefaultConfig(ZoomyConfig config) {
        defaultConfig = config;
    }

    public static class Builder {

        private final Activity activity;
        private View target;
        private TapListener tapListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder target(View target) {
            this.target = target;
            return this;
        }

        public Builder tapListener(TapListener tapListener) {
            this.tapListener = tapListener;
            return this;
        }

        /** Takes over the target's touches. */
        public void register() {
            new ZoomableTouch(activity, target, tapListener).attach();
        }
    }

    private static class ZoomableTouch implements View.OnTouchListener {

        private final Activity activity;
        private final View target;
        private final TapListener tapListener;
        private final GestureDetector tapDetector;
        private final ScaleGestureDetector scaleDetector;
        private ZoomyConfig config;
        private int savedSystemUi;

        ZoomableTouch(Activity activity, View target, TapListener tapListener) {
            this.activity = activity;
            this.target = target;
            this.tapListener = tapListener;
            this.tapDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (ZoomableTouch.this.tapListener != null) {
                        ZoomableTouch.this.tapListener.onTap(ZoomableTouch.this.target);
                    }
                    return true;
                }
            });
            this.scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    startZoom(detector.getFocusX(), detector.getFocusY());
                    return true;
                }

                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float scale = Math.max(1f, Math.min(MAX_SCALE,
                            ZoomableTouch.this.target.getScaleX() * detector.getScaleFactor()));
                    ZoomableTouch.this.target.setScaleX(scale);
                    ZoomableTouch.this.target.setScaleY(scale);
                    return true;
                }
            });
        }

        void attach() {
            target.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            tapDetector.onTouchEvent(event);
            int action = event.getActionMasked();
            if (config != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                endZoom();
            }
            return true;
        }

        private void startZoom(float focusX, float focusY) {
            config = defaultConfig;
            if (target.getParent() != null) {
                target.getParent().requestDisallowInterceptTouchEvent(true);
            }
            target.setPivotX(focusX);
            target.setPivotY(focusY);
            if (config.isImmersiveModeEnabled()) {
                View decor = activity.getWindow().getDecorView();
                savedSystemUi = decor.getSystemUiVisibility();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }

        private void endZoom() {
            if (config.isZoomAnimationEnabled()) {
                target.animate().scaleX(1f).scaleY(1f).setDuration(RESET_DURATION_MS).start();
            } else {
                target.setScaleX(1f);
                target.setScaleY(1f);
            }
            if (config.isImmersiveModeEnabled()) {
                activity.getWindow().getDecorView().setSystemUiVisibility(savedSystemUi);
            }
            config = null;
        }
    }
}
