/*
 * Gives typed access to the five views of the fragment_user_reported_post layout: two
 * LinearLayouts, a TabLayout, a plain View and a ViewPager. The binding is created by inflating
 * that layout or by binding a root already inflated from it. Overloads lacking a component take
 * DataBindingUtil's default component and delegate to the overloads that accept one. Those call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_user_reported_post.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solroren.R;

public abstract class FragmentUserReportedPostBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llPushNotification;

  @NonNull
  public final LinearLayout tabbing;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final View view;

  @NonNull
  public final ViewPager viewpager;

  /**
   * The five views are positional arguments. A subclass must pass llPushNotification, tabbing,
   * tabs, view and viewpager in exactly this order, or the fields receive the wrong views.
   */
  protected FragmentUserReportedPostBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llPushNotification, LinearLayout tabbing, TabLayout tabs,
      View view, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llPushNotification = llPushNotification;
    this.tabbing = tabbing;
    this.tabs = tabs;
    this.view = view;
    this.viewpager = viewpager;
  }

  @NonNull
  public static FragmentUserReportedPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root gives the inflated view no parent layout params, and attachToRoot true adds it
    // to root too.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserReportedPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserReportedPostBinding>inflateInternal(inflater, R.layout.fragment_user_reported_post, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserReportedPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserReportedPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because the view is inflated with no parent and without attaching, the caller is responsible
    // for adding the returned root to the hierarchy.
    return ViewDataBinding.<FragmentUserReportedPostBinding>inflateInternal(inflater, R.layout.fragment_user_reported_post, null, false, component);
  }

  public static FragmentUserReportedPostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserReportedPostBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects the root view of an already inflated fragment_user_reported_post layout and casts
    // the base bind result to this type.
    return (FragmentUserReportedPostBinding)bind(component, view, R.layout.fragment_user_reported_post);
  }
}
