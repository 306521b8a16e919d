package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solroren.R;

/**
 * Gives typed access to the views with ids in fragment_recyclers. Each field is set once in the
 * constructor and never reassigned.
 */
public abstract class FragmentRecyclersBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvTopRecyclers;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRank;

  /**
   * Subclasses pass views positionally in this order. The three TextViews share a type, so
   * swapping two of them compiles and runs, but it binds the wrong views.
   */
  protected FragmentRecyclersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvTopRecyclers, SwipeRefreshLayout swipe, TextView tvCountry, TextView tvName,
      TextView tvRank) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvTopRecyclers = rvTopRecyclers;
    this.swipe = swipe;
    this.tvCountry = tvCountry;
    this.tvName = tvName;
    this.tvRank = tvRank;
  }

  @NonNull
  public static FragmentRecyclersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the default component, so both paths inflate the
    // same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated
   *
   * @param inflater
   *        The LayoutInflater used to inflate the View.
   * @param root
   *        The parent view that this binding should be attached to. Can be null.
   * @param attachToRoot
   *        Whether or not the inflated binding should be added to the parent view.
   * @param component
   *        <b>deprecated</b> Unused variable
   * @return The inflated binding object.
   * @deprecated Replaced by {@link #inflate(LayoutInflater, ViewGroup, boolean)} Do not pass a data binding component
   */
  @Deprecated
  @NonNull
  public static FragmentRecyclersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentRecyclersBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_recyclers, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRecyclersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater ignores the layout_ attributes on the root of
    // fragment_recyclers.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated
   *
   * @param inflater
   *        The LayoutInflater used to inflate the View.
   * @param component
   *        <b>deprecated</b> Unused variable
   * @return The inflated binding object.
   * @deprecated Replaced by {@link #inflate(LayoutInflater)} Do not pass a data binding component
   */
  @Deprecated
  @NonNull
  public static FragmentRecyclersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentRecyclersBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_recyclers, null, false, component);
  }

  @NonNull
  public static FragmentRecyclersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated
   *
   * @param view
   *        The view from which to get the root that represents the view. Must not be null.
   * @param component
   *        <b>deprecated</b> Unused variable
   * @return The bound binding object, or null if the layout associated with
   *         the view is not for a binding.
   * @deprecated Replaced by {@link #bind(View)} Do not pass a data binding component
   */
  @Deprecated
  @NonNull
  public static FragmentRecyclersBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view comes from fragment_recyclers. A null result for another layout
    // passes through the cast as null.
    return (FragmentRecyclersBinding)bind(component, view, R.layout.fragment_recyclers);
  }
}
