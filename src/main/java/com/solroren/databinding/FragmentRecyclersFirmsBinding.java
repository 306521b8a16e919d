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
 * Gives typed access to the views with ids in fragment_recyclers_firms. The fields are final and
 * set only by the constructor.
 */
public abstract class FragmentRecyclersFirmsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvTopRecyclers;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvRank;

  /**
   * Views arrive positionally in this order. tvCompany, tvCountry and tvRank are all TextViews, so
   * a swapped argument raises no error and silently binds the wrong view.
   */
  protected FragmentRecyclersFirmsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvTopRecyclers, SwipeRefreshLayout swipe,
      TextView tvCompany, TextView tvCountry, TextView tvRank) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvTopRecyclers = rvTopRecyclers;
    this.swipe = swipe;
    this.tvCompany = tvCompany;
    this.tvCountry = tvCountry;
    this.tvRank = tvRank;
  }

  @NonNull
  public static FragmentRecyclersFirmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. The deprecated overload ignores the component anyway,
    // so both calls inflate the same layout.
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
  public static FragmentRecyclersFirmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentRecyclersFirmsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_recyclers_firms, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRecyclersFirmsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout_ attributes are dropped.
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
  public static FragmentRecyclersFirmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentRecyclersFirmsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_recyclers_firms, null, false, component);
  }

  @NonNull
  public static FragmentRecyclersFirmsBinding bind(@NonNull View view) {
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
  public static FragmentRecyclersFirmsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes fragment_recyclers_firms. When the view is not a binding layout, the
    // documented null passes through unchanged.
    return (FragmentRecyclersFirmsBinding)bind(component, view, R.layout.fragment_recyclers_firms);
  }
}
