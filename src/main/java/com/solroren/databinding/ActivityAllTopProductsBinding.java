/*
 * Abstract view binding for the activity_all_top_products layout, exposing its app bar, toolbar,
 * RecyclerView and empty-state view as non-null final fields. Each static inflate or bind overload
 * without a component argument forwards to its deprecated twin with
 * DataBindingUtil.getDefaultComponent(). That twin then calls into ViewDataBinding with the layout
 * id.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.solroren.R;

public abstract class ActivityAllTopProductsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final View empty;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A subclass passes views it has already located; the fields are final, so they stay fixed for
   * the binding's lifetime.
   */
  protected ActivityAllTopProductsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, View empty, RecyclerView recyclerview, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.empty = empty;
    this.recyclerview = recyclerview;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityAllTopProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAllTopProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_all_top_products under root and attaches it only when attachToRoot is
    // true.
    return ViewDataBinding.<ActivityAllTopProductsBinding>inflateInternal(inflater, R.layout.activity_all_top_products, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAllTopProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAllTopProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and does not attach, so the caller must add the binding's root view to a
    // hierarchy itself.
    return ViewDataBinding.<ActivityAllTopProductsBinding>inflateInternal(inflater, R.layout.activity_all_top_products, null, false, component);
  }

  @NonNull
  public static ActivityAllTopProductsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAllTopProductsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view is expected to come from the
    // activity_all_top_products layout.
    return (ActivityAllTopProductsBinding)bind(component, view, R.layout.activity_all_top_products);
  }
}
