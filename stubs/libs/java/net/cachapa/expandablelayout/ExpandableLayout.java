// Stand-in for the not-served ExpandableLayout library (net.cachapa.expandablelayout): a layout
// that animates its height between zero (collapsed, the start state) and its content's height.
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    private static final long DURATION_MS = 300;

    /** Where the layout is going: true once expand() is called, false once collapse() is. */
    private boolean expanded;
    /** 0 when collapsed, 1 when expanded; the shown height is this share of the content's. */
    private float expansion;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        animateTo(1f);
    }

    public void collapse() {
        expanded = false;
        animateTo(0f);
    }

    private void animateTo(float end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(expansion, end);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setExpansion(float value) {
        expansion = value;
        setVisibility(value == 0f ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
