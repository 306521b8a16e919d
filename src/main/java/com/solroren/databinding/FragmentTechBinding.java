/*
 * Exposes the empty view and the rvNews RecyclerView of the fragment_tech layout. The binding is
 * created either by inflating that layout or by binding an existing root view. Overloads without a
 * component fetch DataBindingUtil's default component and delegate to the ones that take it. Those
 * call ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_tech.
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

public abstract class FragmentTechBinding extends ViewDataBinding {
  @NonNull
  public final View empty;

  @NonNull
  public final RecyclerView rvNews;

  /**
   * Subclasses pass the views they found in a fixed order, empty first and rvNews second, along
   * with the count of observable fields they track.
   */
  protected FragmentTechBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View empty, RecyclerView rvNews) {
    super(_bindingComponent, _root, _localFieldCount);
    this.empty = empty;
    this.rvNews = rvNews;
  }

  @NonNull
  public static FragmentTechBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root leaves the view without parent layout params, while attachToRoot true also adds
    // it to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTechBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTechBinding>inflateInternal(inflater, R.layout.fragment_tech, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTechBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTechBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must place the returned root in a
    // container.
    return ViewDataBinding.<FragmentTechBinding>inflateInternal(inflater, R.layout.fragment_tech, null, false, component);
  }

  public static FragmentTechBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTechBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTechBinding)bind(component, view, R.layout.fragment_tech);
  }
}
