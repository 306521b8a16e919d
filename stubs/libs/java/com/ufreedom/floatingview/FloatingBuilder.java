// Stand-in for the not-served FloatingView library (com.ufreedom.floatingview): builds the
// element that Floating shows.
package com.ufreedom.floatingview;

import android.view.View;

import com.ufreedom.floatingview.transition.FloatingTransition;

public class FloatingBuilder {

    private View anchorView;
    private View targetView;
    private FloatingTransition transition;

    /** The view the target floats from. */
    public FloatingBuilder anchorView(View view) {
        this.anchorView = view;
        return this;
    }

    /** The view that floats; it is added to the overlay, so it must not be in a layout. */
    public FloatingBuilder targetView(View view) {
        this.targetView = view;
        return this;
    }

    public FloatingBuilder floatingTransition(FloatingTransition transition) {
        this.transition = transition;
        return this;
    }

    public FloatingElement build() {
        return new FloatingElement(anchorView, targetView, transition);
    }
}
