package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solroren.R;

/**
 * Binding for R.layout.activity_news_search: the search field, the keyword strip, the result list
 * and the empty view. Each field is set once and is declared non-null.
 */
public abstract class ActivityNewsSearchBinding extends ViewDataBinding {
    @NonNull
    public final EditText edSearch;

    @NonNull
    public final View empty;

    @NonNull
    public final ImageView imgSearch;

    @NonNull
    public final RecyclerView rvHashTag;

    @NonNull
    public final RecyclerView rvNews;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Subclasses must pass views already cast to each field's type, in field order.
     * _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected ActivityNewsSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        EditText edSearch, View empty, ImageView imgSearch,
                                        RecyclerView rvHashTag, RecyclerView rvNews,
                                        Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.edSearch = edSearch;
        this.empty = empty;
        this.imgSearch = imgSearch;
        this.rvHashTag = rvHashTag;
        this.rvNews = rvNews;
        this.toolbar = toolbar;
    }

    /**
     * Uses the default binding component. root supplies the parent for layout params; the new view
     * is added to it only when attachToRoot is true.
     */
    @NonNull
    public static ActivityNewsSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityNewsSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component is passed on as given, and may be null.
        return ViewDataBinding.<ActivityNewsSearchBinding>inflateInternal(inflater, R.layout.activity_news_search, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root view gets no parent layout params until something adds
     * it to a container.
     */
    @NonNull
    public static ActivityNewsSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityNewsSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityNewsSearchBinding>inflateInternal(inflater, R.layout.activity_news_search, null, false, component);
    }

    /**
     * The view must be the root of an inflated activity_news_search layout,
     * because the lookup is keyed by that layout id.
     */
    public static ActivityNewsSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityNewsSearchBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityNewsSearchBinding) bind(component, view, R.layout.activity_news_search);
    }
}
