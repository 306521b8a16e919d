// Stand-in for the not-served FloatingView library (com.ufreedom.floatingview): the handle a
// transition moves; it drives the floating view's properties.
package com.ufreedom.floatingview.transition;

import android.view.View;
import android.view.ViewGroup;

public class YumFloating {

    private final View view;

    public YumFloating(View view) {
        this.view = view;
    }

    public void setTranslationY(float translationY) {
        view.setTranslationY(translationY);
    }

    /**
     * A fully faded view has finished floating and is taken off the overlay.
     */
    public void setAlpha(float alpha) {
        view.setAlpha(alpha);
        if (alpha <= 0f) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (view.getAlpha() <= 0f && view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            });
        }
    }

    public void setScaleX(float scaleX) {
        view.setScaleX(scaleX);
    }

    public void setScaleY(float scaleY) {
        view.setScaleY(scaleY);
    }

    /** True while the view is still on the overlay. */
    public boolean isAttached() {
        return view.getParent() != null;
    }
}
