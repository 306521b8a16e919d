// Stand-in for the not-served Skeleton library (com.ethanhua.skeleton): a shown placeholder
// screen.
package com.ethanhua.skeleton;

public interface SkeletonScreen {

    /** Takes the placeholders away and brings back the real content. */
    void hide();
}
