/*
 * Exposes the two views of the fragment_ferrous layout, a plain View called empty and a
 * RecyclerView called rvNews, as final non-null fields. Callers obtain an instance through the
 * static inflate or bind methods. The short overloads supply the default binding component, and
 * the component-taking ones hand the layout id to the data binding runtime, which builds the
 * concrete subclass and passes the views to the protected constructor.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solroren.R;

public abstract class FragmentFerrousBinding extends ViewDataBinding {
    @NonNull
    public final View empty;

    @NonNull
    public final RecyclerView rvNews;

    /**
     * Fields are assigned once here from the views the subclass resolves; the order is empty, then
     * rvNews.
     */
    protected FragmentFerrousBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     View empty, RecyclerView rvNews) {
        super(_bindingComponent, _root, _localFieldCount);
        this.empty = empty;
        this.rvNews = rvNews;
    }

    @NonNull
    public static FragmentFerrousBinding inflate(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated view is added to root now or only sized
        // against it for the caller to add.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentFerrousBinding inflate(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding the runtime builds for R.layout.fragment_ferrous, typed by inference
        // to this class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ferrous, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentFerrousBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentFerrousBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable Object component) {
        // A null parent means the root's layout params from the XML are not applied, so the view
        // needs params when added elsewhere.
        return ViewDataBinding.<FragmentFerrousBinding>inflateInternal(inflater, R.layout.fragment_ferrous, null, false, component);
    }

    public static FragmentFerrousBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFerrousBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from fragment_ferrous for the runtime to return a binding this cast
        // accepts.
        return (FragmentFerrousBinding) bind(component, view, R.layout.fragment_ferrous);
    }
}
