/*
 * Gives typed access to the views of the activity_main_landing layout: a drawer root, a toolbar
 * with its title, a frame for swapped-in content, four bottom-bar items each made of a container,
 * icon and label, and the navigation drawer. Instances come from inflating the layout or from
 * binding an existing root view, and every route reaches the subclass constructor, which passes
 * the views in to the protected constructor. Overloads without a component argument add
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads, which carry the
 * layout id.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.solroren.R;

/**
 * Binding for R.layout.activity_main_landing. drawerLayout is the root; it holds the toolbar,
 * the fragment container frameLayout, the bottom bar rlNavBottom with its four items, and the
 * drawer navView. Each field is set once and is declared non-null.
 */
public abstract class ActivityMainLandingBinding extends ViewDataBinding {
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageView imgChat;

    @NonNull
    public final ImageView imgHome;

    @NonNull
    public final ImageView imgMarket;

    @NonNull
    public final ImageView imgPrice;

    @NonNull
    public final LinearLayout llChat;

    @NonNull
    public final LinearLayout llHome;

    @NonNull
    public final LinearLayout llMarket;

    @NonNull
    public final LinearLayout llPrice;

    @NonNull
    public final NavigationView navView;

    @NonNull
    public final RelativeLayout rlNavBottom;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final TextView tvChat;

    @NonNull
    public final TextView tvHome;

    @NonNull
    public final TextView tvMarket;

    @NonNull
    public final TextView tvPrice;

    /**
     * Subclasses must pass views already cast to each field's type, in field order.
     * _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected ActivityMainLandingBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         DrawerLayout drawerLayout, FrameLayout frameLayout,
                                         ImageView imgChat, ImageView imgHome, ImageView imgMarket,
                                         ImageView imgPrice, LinearLayout llChat,
                                         LinearLayout llHome, LinearLayout llMarket,
                                         LinearLayout llPrice, NavigationView navView,
                                         RelativeLayout rlNavBottom, Toolbar toolbar,
                                         TextView toolbarTitle, TextView tvChat, TextView tvHome,
                                         TextView tvMarket, TextView tvPrice) {
        // ViewDataBinding must be set up first; it holds the root and component that getRoot() and
        // rebinding use later.
        super(_bindingComponent, _root, _localFieldCount);
        // Fields are assigned in parameter order, and several parameters share a type: the four
        // LinearLayout items, for instance, would accept each other's views silently if a caller
        // swapped them.
        this.drawerLayout = drawerLayout;
        this.frameLayout = frameLayout;
        this.imgChat = imgChat;
        this.imgHome = imgHome;
        this.imgMarket = imgMarket;
        this.imgPrice = imgPrice;
        this.llChat = llChat;
        this.llHome = llHome;
        this.llMarket = llMarket;
        this.llPrice = llPrice;
        this.navView = navView;
        this.rlNavBottom = rlNavBottom;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.tvChat = tvChat;
        this.tvHome = tvHome;
        this.tvMarket = tvMarket;
        this.tvPrice = tvPrice;
    }

    @NonNull
    public static ActivityMainLandingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component; the given parent only supplies layout params unless
        // attachToRoot is true, in which case the new tree is added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainLandingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id is fixed here, which is why the returned binding always belongs to
        // activity_main_landing and can be typed as this class.
        return ViewDataBinding.<ActivityMainLandingBinding>inflateInternal(inflater, R.layout.activity_main_landing, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMainLandingBinding inflate(@NonNull LayoutInflater inflater) {
        // The parentless form leaves the root's layout_ attributes unresolved, so the result is
        // meant to be attached by the caller, for example as an activity's content view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainLandingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Null parent and false for attaching mean the returned view is not yet in any hierarchy.
        return ViewDataBinding.<ActivityMainLandingBinding>inflateInternal(inflater, R.layout.activity_main_landing, null, false, component);
    }

    /**
     * The view must be the root of an inflated activity_main_landing layout,
     * because the lookup is keyed by that layout id.
     */
    public static ActivityMainLandingBinding bind(@NonNull View view) {
        // Binding works on a view that is already inflated; the default component may be null when
        // none was registered.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainLandingBinding bind(@NonNull View view, @Nullable Object component) {
        // The lookup by layout id yields a ViewDataBinding, so the cast narrows it to this class.
        return (ActivityMainLandingBinding) bind(component, view, R.layout.activity_main_landing);
    }
}
