/*
 * Abstract view binding for the activity_explore_detail layout. Its app bar, toolbar,
 * SwipeRefreshLayout, LinearLayout and Toro Container are held as non-null final fields. The
 * static inflate and bind overloads without a component argument add
 * DataBindingUtil.getDefaultComponent() and forward to their deprecated counterparts, which pass
 * R.layout.activity_explore_detail to ViewDataBinding.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.solroren.R;

import im.ene.toro.widget.Container;

public abstract class ActivityExploreDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  /**
   * A Container from the im.ene.toro library, typed here so callers can use its API without a
   * cast.
   */
  @NonNull
  public final Container playerContainer;

  @NonNull
  public final LinearLayout rootStatusLayout;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The five view arguments are stored in the order given, so a subclass must pass them in this
   * order.
   */
  protected ActivityExploreDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, Container playerContainer,
      LinearLayout rootStatusLayout, SwipeRefreshLayout swipe, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.playerContainer = playerContainer;
    this.rootStatusLayout = rootStatusLayout;
    this.swipe = swipe;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityExploreDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExploreDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityExploreDetailBinding>inflateInternal(inflater, R.layout.activity_explore_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityExploreDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExploreDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and left unattached.
    return ViewDataBinding.<ActivityExploreDetailBinding>inflateInternal(inflater, R.layout.activity_explore_detail, null, false, component);
  }

  @NonNull
  public static ActivityExploreDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityExploreDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view against this layout id and casts the returned ViewDataBinding.
    return (ActivityExploreDetailBinding)bind(component, view, R.layout.activity_explore_detail);
  }
}
