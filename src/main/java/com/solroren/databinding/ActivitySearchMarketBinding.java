/*
 * Gives typed access to the views of the market search screen: the search input and icon, the
 * product list, the empty view and the toolbar. Instances come from the inflate overloads, which
 * inflate R.layout.activity_search_market, or from bind on a view already inflated from that
 * layout. Overloads without a component use DataBindingUtil's default component and forward to the
 * ones that take one. The protected constructor receives the views from the concrete subclass in
 * field order and stores them.
 */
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
 * Binding for R.layout.activity_search_market: the search bar, the product list and the empty
 * view. Each field is set once and is declared non-null.
 */
public abstract class ActivitySearchMarketBinding extends ViewDataBinding {
    @NonNull
    public final EditText edSearch;

    /**
     * Typed as plain View, so any view class the layout declares under R.id.empty fits this field.
     */
    @NonNull
    public final View empty;

    @NonNull
    public final ImageView imgSearch;

    @NonNull
    public final RecyclerView recyclerSearchProducts;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Subclasses must pass views already cast to each field's type, in field order.
     * _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected ActivitySearchMarketBinding(Object _bindingComponent, View _root,
                                          int _localFieldCount, EditText edSearch, View empty,
                                          ImageView imgSearch, RecyclerView recyclerSearchProducts,
                                          Toolbar toolbar) {
        // Runs first so ViewDataBinding sizes its observer table from _localFieldCount before the
        // views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.edSearch = edSearch;
        this.empty = empty;
        this.imgSearch = imgSearch;
        this.recyclerSearchProducts = recyclerSearchProducts;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivitySearchMarketBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySearchMarketBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout into root, attaching only when attachToRoot is true,
        // and returns the binding built for this layout id.
        return ViewDataBinding.<ActivitySearchMarketBinding>inflateInternal(inflater, R.layout.activity_search_market, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySearchMarketBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and attachToRoot false, leaving the
        // view detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySearchMarketBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent means the root view gets no layout params from a parent at inflation time.
        return ViewDataBinding.<ActivitySearchMarketBinding>inflateInternal(inflater, R.layout.activity_search_market, null, false, component);
    }

    /**
     * The view must be the root of an inflated activity_search_market layout,
     * because the lookup is keyed by that layout id.
     */
    public static ActivitySearchMarketBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySearchMarketBinding bind(@NonNull View view, @Nullable Object component) {
        // The lookup is keyed by this layout id, so a view from any other layout fails the cast to
        // this class.
        return (ActivitySearchMarketBinding) bind(component, view, R.layout.activity_search_market);
    }
}
