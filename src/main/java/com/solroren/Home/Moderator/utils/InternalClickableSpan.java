/*
 * Styles a tagged name inside feed text as a link without underline, in the primary dark colour. A
 * tap clears the text's selection and then hands the tag to open, which subclasses may override to
 * open something other than the profile. The listener, name, id and row position are fixed at
 * construction, and the click reads them each time.
 */
package com.solroren.Home.Moderator.utils;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solroren.Home.Moderator.utils.interfaces.OnFeedItemClickListener;
import com.solroren.R;

/**
 * Link for a tagged user; a tap goes to onTagClick with the id only. Nothing happens without a listener, an id or a row position.
 */
public class InternalClickableSpan extends ClickableSpan {
    private static final String TAG = "InternalClickableSpan";
    private final Context context;
    private final OnFeedItemClickListener onFeedItemClickListener;
    private final String taggedName;
    private final String taggedId;
    private final int position;

    public InternalClickableSpan(Context context, OnFeedItemClickListener onFeedItemClickListener,
            String mTaggedName, String mTaggedId, int mPosition) {
        this.context = context;
        this.onFeedItemClickListener = onFeedItemClickListener;
        taggedName = mTaggedName;
        taggedId = mTaggedId;
        position = mPosition;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Turns off the underline that ClickableSpan draws by default; the colour is looked up
        // from the span's context each time the text is drawn.
        ds.setUnderlineText(false);
        ds.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }

    @Override
    public void onClick(View tv) {
        // Collapses the selection to offset 0 so the tapped range is not left highlighted; the
        // casts need the view to be a TextView with Spannable text, or a ClassCastException is
        // thrown.
        Selection.setSelection(((Spannable) ((TextView) tv).getText()), 0);
        if (onFeedItemClickListener != null) {
            if (taggedId != null && !taggedId.isEmpty()) {
                // A position of -1 means the span belongs to no row, so the tap is ignored.
                if (position != -1) {
                    Log.d(TAG, "onClick: " + taggedName);
                    open(onFeedItemClickListener, tv, taggedName, taggedId);
                }
            }
        }
    }

    /** What a tap on the tag opens: the tagged user's profile. */
    protected void open(OnFeedItemClickListener listener, View tv, String taggedName, String taggedId) {
        listener.onTagClick(tv, taggedId);
    }
}
