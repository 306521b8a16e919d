// Stand-in for the not-served FloatingView library (com.ufreedom.floatingview): the animation
// that Floating applies to a floating view.
package com.ufreedom.floatingview.transition;

public interface FloatingTransition {

    void applyFloating(YumFloating yumFloating);
}
