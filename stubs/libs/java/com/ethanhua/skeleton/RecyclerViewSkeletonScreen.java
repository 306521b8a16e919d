// Stand-in for the not-served Skeleton library (com.ethanhua.skeleton): swaps a RecyclerView's
// adapter for one showing count copies of a placeholder layout, with an optional shimmer band
// sweeping across them, and swaps the real adapter back on hide().
package com.ethanhua.skeleton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewSkeletonScreen implements SkeletonScreen {

    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter actualAdapter;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> skeletonAdapter;
    private final boolean frozen;

    /** Swallows touches so that frozen placeholders do not scroll. */
    private final RecyclerView.OnItemTouchListener blockTouches = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            return true;
        }
    };

    private RecyclerViewSkeletonScreen(Builder builder) {
        recyclerView = builder.recyclerView;
        actualAdapter = builder.adapter;
        frozen = builder.frozen;
        skeletonAdapter = new SkeletonAdapter(builder);
    }

    void show() {
        recyclerView.setAdapter(skeletonAdapter);
        if (frozen) {
            recyclerView.addOnItemTouchListener(blockTouches);
        }
    }

    @Override
    public void hide() {
        recyclerView.removeOnItemTouchListener(blockTouches);
        recyclerView.setAdapter(actualAdapter);
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter adapter;
        private boolean shimmer = true;
        private int angle = 20;
        private int colorRes;
        private boolean frozen = true;
        private int duration = 1000;
        private int count = 10;
        private int layoutRes;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /** The real adapter, put back on hide(). */
        public Builder adapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        /** Tilt of the shimmer band, in degrees. */
        public Builder angle(int angle) {
            // Any angle is accepted here, whereas the library's shimmer layout throws
            // IllegalArgumentException for an angle outside -45 to 45 degrees.
            this.angle = angle;
            return this;
        }

        /** Colour resource of the shimmer band. */
        public Builder color(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        /** Whether the placeholders ignore scrolling. */
        public Builder frozen(boolean frozen) {
            this.frozen = frozen;
            return this;
        }

        /** Milliseconds for one sweep of the shimmer band. */
        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        /** Number of placeholder rows. */
        public Builder count(int count) {
            this.count = count;
            return this;
        }

        /** Layout resource of one placeholder row. */
        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public SkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    private static class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Builder config;

        SkeletonAdapter(Builder config) {
            this.config = config;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View row;
            if (config.shimmer) {
                // the row keeps the placeholder's own size and margins; the shimmer layer wraps it
                View content = inflater.inflate(config.layoutRes, parent, false);
                ViewGroup.LayoutParams params = content.getLayoutParams();
                ShimmerLayout shimmerLayout = new ShimmerLayout(parent.getContext(), config);
                shimmerLayout.setLayoutParams(params);
                shimmerLayout.addView(content, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        params.height == ViewGroup.LayoutParams.WRAP_CONTENT
                                ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
                row = shimmerLayout;
            } else {
                row = inflater.inflate(config.layoutRes, parent, false);
            }
            return new RecyclerView.ViewHolder(row) {
            };
        }

        /**
         * Binds nothing here: the shimmer starts when the row is attached to the window, whereas
         * the library starts the shimmer animation when it binds a row.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return config.count;
        }
    }

    /** Draws a soft band of the shimmer colour that sweeps over its child, tilted by angle. */
    private static class ShimmerLayout extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        private final int color;
        private final int angle;

        ShimmerLayout(Context context, Builder config) {
            super(context);
            setWillNotDraw(false);
            // With no colour set, the band is white here, whereas the library falls back to a
            // shimmer colour resource of its own.
            color = config.colorRes != 0 ? ContextCompat.getColor(context, config.colorRes) : Color.WHITE;
            angle = config.angle;
            animator.setDuration(config.duration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    invalidate();
                }
            });
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            animator.start();
        }

        @Override
        protected void onDetachedFromWindow() {
            animator.cancel();
            super.onDetachedFromWindow();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            int width = getWidth();
            int height = getHeight();
            if (width == 0 || height == 0) return;
            float diagonal = (float) Math.hypot(width, height);
            float band = width / 2f;
            float left = -diagonal + animator.getAnimatedFraction() * (width + 2 * diagonal);
            int clear = color & 0x00FFFFFF;
            paint.setShader(new LinearGradient(left, 0, left + band, 0,
                    new int[]{clear, color, clear}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
            int save = canvas.save();
            canvas.rotate(angle, width / 2f, height / 2f);
            canvas.drawRect(left, -diagonal, left + band, height + diagonal, paint);
            canvas.restoreToCount(save);
        }
    }
}
