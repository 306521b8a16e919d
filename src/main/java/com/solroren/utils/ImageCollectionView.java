/*
 * A vertical LinearLayout that lays out up to four tiles in rows of a collage. Each addImage
 * stores a Tile with its bitmap, video flag and listeners, then rebuild drops every child view and
 * lays out the rows again from the whole list. Tiles past the fourth stay in the list but are
 * never drawn. They reach callers only through the more-listener, which gets every bitmap in the
 * order added.
 */
package com.solroren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage of a post's pictures or video thumbnails: one fills the width, two stand side by
 * side, three are one above two, four or more a 2 x 2 grid. With more than four, the fourth tile
 * shows "+n" and a tap on it goes to the more-listener instead of the image listener.
 */
public class ImageCollectionView extends LinearLayout {
    /**
     * Most tiles drawn; index MAX_TILES - 1, i.e. 3, is also the tile that takes the "+n" cover.
     */
    private static final int MAX_TILES = 4;

    public interface OnImageClickListener {
        void onClick(Bitmap bitmap, ImageView imageView);
    }

    public interface OnImageLongClickListener {
        void onLongClick(Bitmap bitmap, ImageView imageView);
    }

    public interface OnMoreClickListener {
        void onMoreClicked(List<Bitmap> bitmaps);
    }

    /**
     * Every picture added since the last clearImages, hidden ones included, in the order added.
     */
    private final List<Tile> tiles = new ArrayList<>();
    private OnMoreClickListener onMoreClickListener;
    /**
     * The last card given to addImage; once it has a width, that width sets the row heights on the
     * next rebuild.
     */
    private CardView cardView;

    private static class Tile {
        final Bitmap bitmap;
        final boolean isVideo;
        final OnImageClickListener clickListener;
        final OnImageLongClickListener longClickListener;

        Tile(Bitmap bitmap, boolean isVideo, OnImageClickListener clickListener, OnImageLongClickListener longClickListener) {
            this.bitmap = bitmap;
            this.isVideo = isVideo;
            this.clickListener = clickListener;
            this.longClickListener = longClickListener;
        }
    }

    public ImageCollectionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ImageCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ImageCollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Adds one picture. isVideo puts a play sign on it. The card that holds the collage gives its
     * width to the tiles (the screen width until the card is laid out).
     */
    public void addImage(Bitmap bitmap, boolean isVideo, CardView cardView, OnImageClickListener clickListener,
                         OnImageLongClickListener longClickListener) {
        // Each call replaces the stored card, so the last card given wins.
        this.cardView = cardView;
        tiles.add(new Tile(bitmap, isVideo, clickListener, longClickListener));
        rebuild();
    }

    /**
     * Keeps the card and the more-listener; the next addImage starts a new collage with one tile.
     */
    public void clearImages() {
        tiles.clear();
        removeAllViews();
    }

    public void setOnMoreClicked(OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    private void rebuild() {
        removeAllViews();
        int count = Math.min(tiles.size(), MAX_TILES);
        // Rows take their height from this width. With a 1080-pixel card, one picture gets a
        // 1080-high row, and two pictures share one row 540 high.
        int width = cardView != null && cardView.getWidth() > 0 ? cardView.getWidth() : getResources().getDisplayMetrics().widthPixels;
        // count is at least 1, since rebuild runs only after addImage adds a tile, so the else
        // branch means exactly four drawn tiles.
        if (count == 1) {
            addRow(0, 1, width);
        } else if (count == 2) {
            addRow(0, 2, width / 2);
        } else if (count == 3) {
            // Three pictures: the first fills a row half the width high, and the next two share
            // the second row.
            addRow(0, 1, width / 2);
            addRow(1, 2, width / 2);
        } else {
            addRow(0, 2, width / 2);
            addRow(2, 2, width / 2);
        }
    }

    /**
     * Adds a row of size tiles starting at list index first; each tile has weight 1, so the row's
     * width is split evenly.
     */
    private void addRow(int first, int size, int height) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        // The height is fixed in pixels and is not recomputed when the card's width changes; only
        // the next addImage recomputes it.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        for (int i = first; i < first + size; i++) {
            row.addView(createTile(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private FrameLayout createTile(int position) {
        final Tile tile = tiles.get(position);
        FrameLayout frame = new FrameLayout(getContext());
        // A 1-dp padding on every side leaves a 2-dp gap between neighbouring tiles.
        int gap = DeviceUtils.dpToPx(1);
        frame.setPadding(gap, gap, gap, gap);

        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(tile.bitmap);
        frame.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        if (tile.isVideo) {
            ImageView play = new ImageView(getContext());
            play.setImageResource(android.R.drawable.ic_media_play);
            frame.addView(play, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        // hidden is zero or less for four or fewer pictures, so the cover appears only on index 3
        // of five or more; six pictures show "+2".
        int hidden = tiles.size() - MAX_TILES;
        if (position == MAX_TILES - 1 && hidden > 0) {
            TextView more = new TextView(getContext());
            more.setText("+" + hidden);
            more.setTextColor(Color.WHITE);
            more.setTextSize(28);
            more.setGravity(Gravity.CENTER);
            more.setBackgroundColor(0x88000000);
            frame.addView(more, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The cover tile replaces its own image listener. A tap hands over a new list of all
            // bitmaps, drawn and hidden, and is ignored while no more-listener is set.
            frame.setOnClickListener(v -> {
                if (onMoreClickListener != null) {
                    List<Bitmap> bitmaps = new ArrayList<>();
                    for (Tile t : tiles) {
                        bitmaps.add(t.bitmap);
                    }
                    onMoreClickListener.onMoreClicked(bitmaps);
                }
            });
        } else {
            // Captures this tile's own listener, so each tile can report to a different listener.
            frame.setOnClickListener(v -> {
                if (tile.clickListener != null) {
                    tile.clickListener.onClick(tile.bitmap, imageView);
                }
            });
        }
        // A long press goes to the tile's own listener, even on the "+n" tile.
        frame.setOnLongClickListener(v -> {
            if (tile.longClickListener != null) {
                tile.longClickListener.onLongClick(tile.bitmap, imageView);
            }
            // Returns true even with no listener, so the long press is consumed and no click
            // follows it.
            return true;
        });
        return frame;
    }
}
