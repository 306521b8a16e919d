/*
 * Gives typed access to the fragment_news layout's TabLayout and ViewPager, held in final fields
 * that the protected constructor sets once. The inflate overloads end in
 * ViewDataBinding.inflateInternal with R.layout.fragment_news, with the shorter ones first adding
 * DataBindingUtil's default component. bind wraps a view tree that is already inflated.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solroren.R;

public abstract class FragmentNewsBinding extends ViewDataBinding {
  /**
   * tabs and viewpager are separate views. Linking them, for example through
   * TabLayout.setupWithViewPager, is left to the code using this binding.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewpager;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and both views are stored as given.
   */
  protected FragmentNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabs, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabs = tabs;
    this.viewpager = viewpager;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component before delegating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated root is added to root.
    return ViewDataBinding.<FragmentNewsBinding>inflateInternal(inflater, R.layout.fragment_news, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false attach return a detached root.
    return ViewDataBinding.<FragmentNewsBinding>inflateInternal(inflater, R.layout.fragment_news, null, false, component);
  }

  public static FragmentNewsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentNewsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view tree inflated from fragment_news.
    return (FragmentNewsBinding)bind(component, view, R.layout.fragment_news);
  }
}
