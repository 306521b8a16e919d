package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solroren.R;

import im.ene.toro.widget.Container;

/**
 * Gives typed access to the views with ids in fragment_reports. Each field is set once by the
 * constructor.
 */
public abstract class FragmentReportsBinding extends ViewDataBinding {
  /**
   * Declared as a plain View, so callers get only View methods without a cast.
   */
  @NonNull
  public final View empty;

  @NonNull
  public final LinearLayout rootStatusLayout;

  /**
   * Typed as the toro library's Container rather than a RecyclerView.
   */
  @NonNull
  public final Container rvReports;

  @NonNull
  public final SwipeRefreshLayout swipe;

  /**
   * Subclasses pass views in exactly this order. Each argument's type must match its parameter, or
   * the subclass fails to compile.
   */
  protected FragmentReportsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View empty, LinearLayout rootStatusLayout, Container rvReports, SwipeRefreshLayout swipe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.empty = empty;
    this.rootStatusLayout = rootStatusLayout;
    this.rvReports = rvReports;
    this.swipe = swipe;
  }

  @NonNull
  public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so this call and the deprecated overload inflate the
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
  public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentReportsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_reports, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null root and no attaching, the inflater drops the root's layout_ attributes.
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
  public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentReportsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_reports, null, false, component);
  }

  @NonNull
  public static FragmentReportsBinding bind(@NonNull View view) {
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
  public static FragmentReportsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is from fragment_reports. A null result passes through the cast
    // unchanged.
    return (FragmentReportsBinding)bind(component, view, R.layout.fragment_reports);
  }
}
