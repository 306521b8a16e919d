// Stand-in for the not-served AlphabetIndex-Fast-Scroll-RecyclerView library
// (in.myinnos.alphabetsindexfastscrollrecycler): a RecyclerView with an index bar along its right
// edge. The bar lists the sections of an adapter that implements SectionIndexer; touching a
// section scrolls to its first item.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {

    private static final int BAR_WIDTH_DP = 24;
    private static final int BAR_MARGIN_DP = 4;

    private boolean indexBarVisible = true;
    private float textSizePx;
    private float cornerRadiusPx;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private boolean touchingBar;

    public IndexFastScrollRecyclerView(Context context) {
        super(context);
        init();
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        barPaint.setColor(Color.argb(0x60, 0, 0, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setIndexTextSize(12);
        setIndexBarCornerRadius(5);
    }

    public void setIndexBarVisibility(boolean visible) {
        indexBarVisible = visible;
        invalidate();
    }

    /** Text size of the section labels, in sp. */
    public void setIndexTextSize(int sizeSp) {
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSizePx);
        invalidate();
    }

    /** Corner radius of the bar, in dp. */
    public void setIndexBarCornerRadius(int radiusDp) {
        cornerRadiusPx = dp(radiusDp);
        invalidate();
    }

    private Object[] sections() {
        if (!indexBarVisible || !(getAdapter() instanceof SectionIndexer)) {
            return null;
        }
        Object[] sections = ((SectionIndexer) getAdapter()).getSections();
        return sections == null || sections.length == 0 ? null : sections;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (sections == null) return;
        float margin = dp(BAR_MARGIN_DP);
        barRect.set(getWidth() - margin - dp(BAR_WIDTH_DP), margin, getWidth() - margin, getHeight() - margin);
        // While the bar is held, the library also draws a preview of the touched section's label
        // over the list; this stub draws only the bar and its labels.
        canvas.drawRoundRect(barRect, cornerRadiusPx, cornerRadiusPx, barPaint);
        float step = barRect.height() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            float baseline = barRect.top + step * i + (step + textSizePx) / 2;
            canvas.drawText(String.valueOf(sections[i]), barRect.centerX(), baseline, textPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && sections() != null
                && barRect.contains(e.getX(), e.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Object[] sections = sections();
        if (sections != null) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && barRect.contains(e.getX(), e.getY())) {
                touchingBar = true;
            }
            if (touchingBar) {
                int section = (int) ((e.getY() - barRect.top) / barRect.height() * sections.length);
                section = Math.max(0, Math.min(sections.length - 1, section));
                int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
                if (getLayoutManager() != null) {
                    // With a LinearLayoutManager, the library calls
                    // scrollToPositionWithOffset(position, 0), which puts the section's first item
                    // at the top. This stub only calls scrollToPosition, which just brings the
                    // item into view.
                    getLayoutManager().scrollToPosition(position);
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    touchingBar = false;
                }
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
