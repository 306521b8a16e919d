package com.solroren.GlobalSearch.utils;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * One hashtag of a text (set by HashTagHelper): drawn in the hashtag colour, bold when it is the
 * searched tag, without underline. A tap passes the tag without its '#' to the listener.
 */
public class ClickableForegroundColorSpan extends ClickableSpan {

    /** Told of a tapped hashtag, without its '#'. */
    public interface OnHashTagClickListener {
        void onHashTagClicked(String hashTag);
    }

    private final int mColor;
    private final OnHashTagClickListener mOnHashTagClickListener;
    private final boolean isSearched;

    public ClickableForegroundColorSpan(int color, OnHashTagClickListener listener, boolean isSearched) {
        this.mColor = color;
        this.mOnHashTagClickListener = listener;
        this.isSearched = isSearched;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
        if (isSearched) {
            ds.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (mOnHashTagClickListener == null || !(widget instanceof TextView)) {
            return;
        }
        CharSequence text = ((TextView) widget).getText();
        if (!(text instanceof Spanned)) {
            return;
        }
        Spanned spanned = (Spanned) text;
        int start = spanned.getSpanStart(this);
        int end = spanned.getSpanEnd(this);
        if (start < 0 || end <= start) {
            return;
        }
        // The span starts at the '#'.
        mOnHashTagClickListener.onHashTagClicked(text.subSequence(start + 1, end).toString());
    }
}
