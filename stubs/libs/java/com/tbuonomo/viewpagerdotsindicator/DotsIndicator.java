// Stand-in for the not-served dots indicator library (com.tbuonomo.viewpagerdotsindicator): one
// dot per page of a ViewPager, the current page's dot opaque.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class DotsIndicator extends LinearLayout {

    public DotsIndicator(Context context) {
        this(context, null);
    }

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows a dot for each page of the pager's adapter and follows its page changes. */
    public void attachTo(ViewPager pager) {
        removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.GRAY);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        select(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }
}
