/*
 * Gives typed access to the TabLayout and ViewPager2 in the fragment_top_recyclers layout. The
 * binding is built either by inflating that layout or by binding an already inflated root. Calls
 * without a component first fetch DataBindingUtil's default component, then reach
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_top_recyclers.
 * The views arrive through the protected constructor from a concrete subclass.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.solroren.R;

public abstract class FragmentTopRecyclersBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 topViewpage;

  /**
   * The views are passed in a fixed order, tabs then topViewpage, so a subclass must supply them
   * in that order.
   */
  protected FragmentTopRecyclersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabs, ViewPager2 topViewpage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabs = tabs;
    this.topViewpage = topViewpage;
  }

  @NonNull
  public static FragmentTopRecyclersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a null root, no parent layout params are applied. With attachToRoot true, the view is
    // added to root as well.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopRecyclersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTopRecyclersBinding>inflateInternal(inflater, R.layout.fragment_top_recyclers, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTopRecyclersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopRecyclersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Nothing is attached here, so the returned root still has to be added to a container by the
    // caller.
    return ViewDataBinding.<FragmentTopRecyclersBinding>inflateInternal(inflater, R.layout.fragment_top_recyclers, null, false, component);
  }

  public static FragmentTopRecyclersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTopRecyclersBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_top_recyclers layout, and the result is
    // cast to this type.
    return (FragmentTopRecyclersBinding)bind(component, view, R.layout.fragment_top_recyclers);
  }
}
