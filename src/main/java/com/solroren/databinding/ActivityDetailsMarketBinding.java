/*
 * Abstract view binding for the activity_details_market layout, held as non-null final fields.
 * These are an app bar and toolbar, two empty-state views, two buttons, three RecyclerViews and
 * the layouts containing them. The static inflate and bind overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent() to their deprecated counterparts, which use the
 * layout id. ActivityDetailsMarketBindingImpl calls the constructor with views taken from its
 * bindings array.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.solroren.R;

public abstract class ActivityDetailsMarketBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  /**
   * Typed only as View, so only View methods such as setVisibility are available without a cast.
   */
  @NonNull
  public final View emptyCategory;

  @NonNull
  public final View emptyProducts;

  @NonNull
  public final LinearLayout llProductsContainer;

  @NonNull
  public final RecyclerView recyclerProducts;

  @NonNull
  public final RecyclerView recyclerViewMarkeetCountryFlags;

  @NonNull
  public final RelativeLayout rlCategoryContainer;

  @NonNull
  public final RecyclerView rvTopCategories;

  @NonNull
  public final Button sellBycountry;

  @NonNull
  public final Button sellByproduct;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameter order is fixed because the Impl fills it by slot: appbar from bindings[5],
   * llProductsContainer from [2], rlCategoryContainer from [1] and toolbar from [6]. Reordering
   * these parameters without changing those casts would hand the wrong view to a field.
   */
  protected ActivityDetailsMarketBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, View emptyCategory, View emptyProducts,
      LinearLayout llProductsContainer, RecyclerView recyclerProducts,
      RecyclerView recyclerViewMarkeetCountryFlags, RelativeLayout rlCategoryContainer,
      RecyclerView rvTopCategories, Button sellBycountry, Button sellByproduct, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.emptyCategory = emptyCategory;
    this.emptyProducts = emptyProducts;
    this.llProductsContainer = llProductsContainer;
    this.recyclerProducts = recyclerProducts;
    this.recyclerViewMarkeetCountryFlags = recyclerViewMarkeetCountryFlags;
    this.rlCategoryContainer = rlCategoryContainer;
    this.rvTopCategories = rvTopCategories;
    this.sellBycountry = sellBycountry;
    this.sellByproduct = sellByproduct;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityDetailsMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetailsMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_details_market into root and attaches it only when attachToRoot is true.
    return ViewDataBinding.<ActivityDetailsMarketBinding>inflateInternal(inflater, R.layout.activity_details_market, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDetailsMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetailsMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with a null root, so nothing is added to a parent view.
    return ViewDataBinding.<ActivityDetailsMarketBinding>inflateInternal(inflater, R.layout.activity_details_market, null, false, component);
  }

  @NonNull
  public static ActivityDetailsMarketBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDetailsMarketBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view of this layout by its layout id and casts the result to this
    // type.
    return (ActivityDetailsMarketBinding)bind(component, view, R.layout.activity_details_market);
  }
}
