// Stand-in for the not-served FloatingView library (com.ufreedom.floatingview): receives each
// value of a spring run by SpringHelper.
package com.ufreedom.floatingview.spring;

public class SimpleReboundListener {

    /** Called on every frame with the spring's current value. */
    public void onReboundUpdate(double currentValue) {
    }
}
