/*
 * Gives typed access to the fragment_other_scrap layout's plain View named empty and its
 * RecyclerView rvNews, stored in final fields set once by the protected constructor. The inflate
 * overloads add DataBindingUtil's default component where none is given and end in
 * ViewDataBinding.inflateInternal with this layout's id. bind wraps an already inflated view tree.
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

public abstract class FragmentOtherScrapBinding extends ViewDataBinding {
  /**
   * empty is typed only as View, so anything beyond View methods needs a cast by the caller.
   */
  @NonNull
  public final View empty;

  @NonNull
  public final RecyclerView rvNews;

  /**
   * The subclass passes the located views in field order; _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected FragmentOtherScrapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View empty, RecyclerView rvNews) {
    super(_bindingComponent, _root, _localFieldCount);
    this.empty = empty;
    this.rvNews = rvNews;
  }

  @NonNull
  public static FragmentOtherScrapBinding inflate(@NonNull LayoutInflater inflater,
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
  public static FragmentOtherScrapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated root is added to root.
    return ViewDataBinding.<FragmentOtherScrapBinding>inflateInternal(inflater, R.layout.fragment_other_scrap, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOtherScrapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentOtherScrapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's layout params are not applied, and the root comes back
    // detached.
    return ViewDataBinding.<FragmentOtherScrapBinding>inflateInternal(inflater, R.layout.fragment_other_scrap, null, false, component);
  }

  public static FragmentOtherScrapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentOtherScrapBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id identifies the view tree's origin, and the result is cast to this type.
    return (FragmentOtherScrapBinding)bind(component, view, R.layout.fragment_other_scrap);
  }
}
