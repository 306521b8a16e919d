package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solroren.R;

/**
 * Gives typed access to the views with ids in fragment_requests. The fields are final and filled
 * only by the constructor.
 */
public abstract class FragmentRequestsBinding extends ViewDataBinding {
  /**
   * Declared as a plain View, so only View methods are usable on it without a cast.
   */
  @NonNull
  public final View empty;

  @NonNull
  public final LinearLayout rootStatusLayout;

  @NonNull
  public final RecyclerView rvRequests;

  @NonNull
  public final SwipeRefreshLayout swipe;

  /**
   * Views are passed positionally in this order. empty, rvRequests and swipe are all Views, so a
   * mixed-up argument compiles but breaks at runtime.
   */
  protected FragmentRequestsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View empty, LinearLayout rootStatusLayout, RecyclerView rvRequests,
      SwipeRefreshLayout swipe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.empty = empty;
    this.rootStatusLayout = rootStatusLayout;
    this.rvRequests = rvRequests;
    this.swipe = swipe;
  }

  @NonNull
  public static FragmentRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. The deprecated overload treats it as unused.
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
  public static FragmentRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentRequestsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_requests, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the inflater ignores the layout_ attributes on the root of
    // fragment_requests.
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
  public static FragmentRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentRequestsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_requests, null, false, component);
  }

  @NonNull
  public static FragmentRequestsBinding bind(@NonNull View view) {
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
  public static FragmentRequestsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view from fragment_requests. A null returned for a non-binding layout
    // passes through as null.
    return (FragmentRequestsBinding)bind(component, view, R.layout.fragment_requests);
  }
}
