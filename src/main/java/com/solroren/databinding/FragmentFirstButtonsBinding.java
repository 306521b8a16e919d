/*
 * Exposes ten views of the fragment_first_buttons layout, five LinearLayouts and five TextViews,
 * as final non-null fields, so button rows and their labels can be reached without lookups.
 * Instances come only from the static inflate and bind methods. The short overloads add the
 * default binding component and forward to the component-taking overloads, which pass the layout
 * id to the data binding runtime. The runtime builds the concrete subclass, whose constructor
 * casts each resolved view and hands it here in parameter order.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solroren.R;

public abstract class FragmentFirstButtonsBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llCompanies;

    @NonNull
    public final LinearLayout llDiscover;

    @NonNull
    public final LinearLayout llMembers;

    @NonNull
    public final LinearLayout llNearby;

    @NonNull
    public final LinearLayout llPrices;

    @NonNull
    public final TextView tvCompanies;

    @NonNull
    public final TextView tvDiscover;

    @NonNull
    public final TextView tvMarket;

    @NonNull
    public final TextView tvMembers;

    @NonNull
    public final TextView tvPrices;

    /**
     * All five layouts come first, then all five text views, each group sorted by name; the layout
     * pairs them differently, so the subclass reorders its slots to match this list.
     */
    protected FragmentFirstButtonsBinding(Object _bindingComponent, View _root,
                                          int _localFieldCount, LinearLayout llCompanies, LinearLayout llDiscover,
                                          LinearLayout llMembers, LinearLayout llNearby, LinearLayout llPrices,
                                          TextView tvCompanies, TextView tvDiscover, TextView tvMarket, TextView tvMembers,
                                          TextView tvPrices) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llCompanies = llCompanies;
        this.llDiscover = llDiscover;
        this.llMembers = llMembers;
        this.llNearby = llNearby;
        this.llPrices = llPrices;
        this.tvCompanies = tvCompanies;
        this.tvDiscover = tvDiscover;
        this.tvMarket = tvMarket;
        this.tvMembers = tvMembers;
        this.tvPrices = tvPrices;
    }

    @NonNull
    public static FragmentFirstButtonsBinding inflate(@NonNull LayoutInflater inflater,
                                                      @NonNull ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the view only borrows root's layout params and the caller adds
        // it later; with true it is added now.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentFirstButtonsBinding inflate(@NonNull LayoutInflater inflater,
                                                      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Builds the binding for R.layout.fragment_first_buttons; the generic return is inferred
        // as this type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_first_buttons, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentFirstButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentFirstButtonsBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable Object component) {
        // Passing a null parent skips resolving the XML's top-level layout params against any
        // container.
        return ViewDataBinding.<FragmentFirstButtonsBinding>inflateInternal(inflater, R.layout.fragment_first_buttons, null, false, component);
    }

    public static FragmentFirstButtonsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFirstButtonsBinding bind(@NonNull View view, @Nullable Object component) {
        // Only a view inflated from fragment_first_buttons yields a binding that this cast
        // accepts.
        return (FragmentFirstButtonsBinding) bind(component, view, R.layout.fragment_first_buttons);
    }
}
