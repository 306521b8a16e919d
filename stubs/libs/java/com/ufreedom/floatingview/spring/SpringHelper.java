// Stand-in for the not-served FloatingView library (com.ufreedom.floatingview): a damped spring
// from a start value to an end value, reported frame by frame to a listener.
package com.ufreedom.floatingview.spring;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.ufreedom.floatingview.transition.YumFloating;

/**
 * Speed sets the spring's natural frequency (rad/s); bounciness lowers its damping, so a higher
 * bounciness overshoots the end value more before settling.
 */
public class SpringHelper {

    private final double startValue;
    private final double endValue;
    private final double omega;
    private final double damping;
    private SimpleReboundListener listener;

    private SpringHelper(double startValue, double endValue, double bounciness, double speed) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.omega = Math.max(speed, 1);
        this.damping = 1 / (1 + Math.max(bounciness, 0) / 4);
    }

    public static SpringHelper createWithBouncinessAndSpeed(double startValue, double endValue,
                                                            double bounciness, double speed) {
        return new SpringHelper(startValue, endValue, bounciness, speed);
    }

    public SpringHelper reboundListener(SimpleReboundListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Runs the spring until it settles, or until the floating view has left its overlay.
     */
    public void start(final YumFloating yumFloating) {
        // the amplitude envelope exp(-damping * omega * t) falls below 1/1000 at this time
        final long durationMs = (long) (1000 * Math.log(1000) / (damping * omega));
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!yumFloating.isAttached()) {
                    animation.cancel();
                    return;
                }
                double t = animation.getAnimatedFraction() * durationMs / 1000.0;
                if (listener != null) {
                    listener.onReboundUpdate(valueAt(t));
                }
            }
        });
        animator.start();
    }

    /** Position of the spring t seconds after its start. */
    private double valueAt(double t) {
        double offset = startValue - endValue;
        double decay = Math.exp(-damping * omega * t);
        if (damping >= 1) {
            return endValue + offset * (1 + omega * t) * decay;
        }
        double omegaD = omega * Math.sqrt(1 - damping * damping);
        return endValue + offset * decay
                * (Math.cos(omegaD * t) + damping * omega / omegaD * Math.sin(omegaD * t));
    }
}
