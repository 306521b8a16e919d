/*
 * Exposes five views of the fragment_latest_news layout as final non-null fields: a plain View
 * called empty, a NestedScrollView, the rvNews RecyclerView, a SwipeRefreshLayout and the
 * tvTapMore TextView. Instances come only from the static inflate and bind methods. The short
 * overloads supply the default binding component, and the component-taking ones pass the layout id
 * to the data binding runtime, which builds the concrete subclass and feeds the resolved views to
 * the protected constructor.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solroren.R;

public abstract class FragmentLatestNewsBinding extends ViewDataBinding {
    @NonNull
    public final View empty;

    @NonNull
    public final NestedScrollView nested;

    @NonNull
    public final RecyclerView rvNews;

    @NonNull
    public final SwipeRefreshLayout swipe;

    @NonNull
    public final TextView tvTapMore;

    /**
     * Fields are set once, in the order empty, nested, rvNews, swipe, tvTapMore; a subclass must
     * pass its views in this order.
     */
    protected FragmentLatestNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        View empty, NestedScrollView nested, RecyclerView rvNews,
                                        SwipeRefreshLayout swipe, TextView tvTapMore) {
        super(_bindingComponent, _root, _localFieldCount);
        this.empty = empty;
        this.nested = nested;
        this.rvNews = rvNews;
        this.swipe = swipe;
        this.tvTapMore = tvTapMore;
    }

    @NonNull
    public static FragmentLatestNewsBinding inflate(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated view to root at once; false only gives it layout
        // params from root for the caller to add later.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLatestNewsBinding inflate(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding the runtime builds for R.layout.fragment_latest_news, typed by
        // inference to this class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_latest_news, root, attachToRoot,
                component);
    }

    @NonNull
    public static FragmentLatestNewsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLatestNewsBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable Object component) {
        // Without a parent the XML's top-level layout params are not resolved, so the caller must
        // give the view params when adding it.
        return ViewDataBinding.<FragmentLatestNewsBinding>inflateInternal(inflater, R.layout.fragment_latest_news,
                null, false, component);
    }

    public static FragmentLatestNewsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLatestNewsBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must have been inflated from fragment_latest_news for the returned binding to
        // pass this cast.
        return (FragmentLatestNewsBinding) bind(component, view, R.layout.fragment_latest_news);
    }
}
