/*
 * Gives typed, non-null handles to twelve views of the detail layout: app bar and toolbar, three
 * LinearLayouts, name, company, designation and connect text views, a dots row, a WebView and a
 * ViewPager. Instances come only from the static inflate and bind methods. The short overloads add
 * the default binding component and forward to the component-taking ones, which pass the
 * activity_top_recycler_details layout id to the data binding runtime. The runtime builds the
 * concrete subclass, whose constructor resolves each view and passes it here; the final fields are
 * set once and never reassigned.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.solroren.R;

public abstract class ActivityTopRecyclerDetailsBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final LinearLayout dotsLayout;

    @NonNull
    public final LinearLayout linearLayout11;

    @NonNull
    public final LinearLayout linearLayout7;

    @NonNull
    public final LinearLayout linearLayout8;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvCompany;

    @NonNull
    public final TextView tvConnect;

    @NonNull
    public final TextView tvDesignation;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final ViewPager viewpager;

    @NonNull
    public final WebView webView;

    /**
     * Parameters follow the field names sorted as text, not the layout order: linearLayout11 comes
     * before linearLayout7 because "1" sorts before "7". A subclass has to cast each slot into the
     * matching parameter position, or a view lands in the wrong field or fails its cast.
     */
    protected ActivityTopRecyclerDetailsBinding(Object _bindingComponent, View _root,
                                                int _localFieldCount, AppBarLayout appbar, LinearLayout dotsLayout,
                                                LinearLayout linearLayout11, LinearLayout linearLayout7, LinearLayout linearLayout8,
                                                Toolbar toolbar, TextView tvCompany, TextView tvConnect, TextView tvDesignation,
                                                TextView tvName, ViewPager viewpager, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.dotsLayout = dotsLayout;
        this.linearLayout11 = linearLayout11;
        this.linearLayout7 = linearLayout7;
        this.linearLayout8 = linearLayout8;
        this.toolbar = toolbar;
        this.tvCompany = tvCompany;
        this.tvConnect = tvConnect;
        this.tvDesignation = tvDesignation;
        this.tvName = tvName;
        this.viewpager = viewpager;
        this.webView = webView;
    }

    @NonNull
    public static ActivityTopRecyclerDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                            @NonNull ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the view only takes its layout params from root and the caller
        // adds it later; with true it is added to root immediately.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTopRecyclerDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                            @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id decides which binding the runtime builds; the generic return is inferred
        // as this class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_top_recycler_details, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityTopRecyclerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTopRecyclerDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable Object component) {
        // A null parent leaves the XML's top-level layout params unresolved, so whoever adds the
        // view to a container must give it params.
        return ViewDataBinding.<ActivityTopRecyclerDetailsBinding>inflateInternal(inflater, R.layout.activity_top_recycler_details, null, false, component);
    }

    public static ActivityTopRecyclerDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTopRecyclerDetailsBinding bind(@NonNull View view,
                                                         @Nullable Object component) {
        // For a view already inflated from activity_top_recycler_details; the cast relies on the
        // runtime mapping that layout id to a subclass of this type.
        return (ActivityTopRecyclerDetailsBinding) bind(component, view, R.layout.activity_top_recycler_details);
    }
}
