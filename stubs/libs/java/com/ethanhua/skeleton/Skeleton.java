// Stand-in for the not-served Skeleton library (com.ethanhua.skeleton): placeholder rows shown in
// a RecyclerView while its data loads.
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {

    /** Starts a placeholder screen for recyclerView; it appears on Builder.show(). */
    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
