package com.solroren.Home.Moderator.utils;

import android.content.Context;
import android.view.View;

import com.solroren.Home.Moderator.utils.interfaces.OnFeedItemClickListener;

/**
 * Link for a tagged company; a tap goes to onCompanyTagClick with the name, then the id. Nothing happens without a listener, an id or a row position.
 */
public class CompanyClickableSpan extends InternalClickableSpan {

    public CompanyClickableSpan(Context context, OnFeedItemClickListener onFeedItemClickListener,
            String mTaggedName, String mTaggedId, int mPosition) {
        super(context, onFeedItemClickListener, mTaggedName, mTaggedId, mPosition);
    }

    @Override
    protected void open(OnFeedItemClickListener listener, View tv, String taggedName, String taggedId) {
        listener.onCompanyTagClick(tv, taggedName, taggedId);
    }
}
