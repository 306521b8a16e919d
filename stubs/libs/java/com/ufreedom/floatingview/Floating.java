// Stand-in for the not-served FloatingView library (com.ufreedom.floatingview): shows a view
// over an anchor view in an overlay on the activity's window and hands it to a transition.
package com.ufreedom.floatingview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ufreedom.floatingview.transition.YumFloating;

/**
 * Floats elements over one activity. All elements share one overlay layer on the decor view.
 */
public class Floating {

    private static final String LAYER_TAG = "floating_layer";

    private final Activity activity;

    public Floating(Activity activity) {
        this.activity = activity;
    }

    /**
     * Places the element's target view centred on its anchor, then starts its transition.
     */
    public void startFloating(FloatingElement element) {
        FrameLayout layer = getLayer();
        View anchor = element.getAnchorView();
        View target = element.getTargetView();

        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (params != null) {
            width = params.width;
            height = params.height;
        }
        target.measure(measureSpec(width), measureSpec(height));

        int[] anchorPos = new int[2];
        int[] layerPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        layer.getLocationInWindow(layerPos);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = anchorPos[0] - layerPos[0] + (anchor.getWidth() - target.getMeasuredWidth()) / 2;
        lp.topMargin = anchorPos[1] - layerPos[1] + (anchor.getHeight() - target.getMeasuredHeight()) / 2;
        layer.addView(target, lp);

        element.getTransition().applyFloating(new YumFloating(target));
    }

    private static int measureSpec(int size) {
        if (size >= 0) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * The overlay layer, added to the decor view on first use.
     */
    private FrameLayout getLayer() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View layer = decor.findViewWithTag(LAYER_TAG);
        if (layer instanceof FrameLayout) {
            return (FrameLayout) layer;
        }
        FrameLayout created = new FrameLayout(activity);
        created.setTag(LAYER_TAG);
        decor.addView(created, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return created;
    }
}
