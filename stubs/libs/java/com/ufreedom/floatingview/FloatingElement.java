// Stand-in for the not-served FloatingView library (com.ufreedom.floatingview): one anchor,
// target and transition, as built by FloatingBuilder.
package com.ufreedom.floatingview;

import android.view.View;

import com.ufreedom.floatingview.transition.FloatingTransition;

public class FloatingElement {

    private final View anchorView;
    private final View targetView;
    private final FloatingTransition transition;

    FloatingElement(View anchorView, View targetView, FloatingTransition transition) {
        this.anchorView = anchorView;
        this.targetView = targetView;
        this.transition = transition;
    }

    View getAnchorView() {
        return anchorView;
    }

    View getTargetView() {
        return targetView;
    }

    FloatingTransition getTransition() {
        return transition;
    }
}
