/*
 * Holds direct references to the seven views of the fragment_second_buttons layout and gives
 * static ways to get them, either by inflating that layout or by binding a view already inflated
 * from it. Each overload without a component argument fetches DataBindingUtil's default component
 * and forwards to the overload that takes one. The inflate overloads end in
 * ViewDataBinding.inflateInternal with the layout id, and the bind pair ends in
 * ViewDataBinding.bind. The concrete subclass finds the views and passes them to the protected
 * constructor.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solroren.R;

public abstract class FragmentSecondButtonsBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and cannot be replaced afterwards.
   */
  @NonNull
  public final LinearLayout llCalendar;

  @NonNull
  public final LinearLayout llInvite;

  @NonNull
  public final LinearLayout llMarket;

  @NonNull
  public final LinearLayout llVisitors;

  @NonNull
  public final TextView tvCalendar;

  @NonNull
  public final TextView tvInviteFrined;

  @NonNull
  public final TextView tvVisitors;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The view arguments
   * are positional, so their order must match the subclass's super call.
   */
  protected FragmentSecondButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llCalendar, LinearLayout llInvite, LinearLayout llMarket,
      LinearLayout llVisitors, TextView tvCalendar, TextView tvInviteFrined,
      TextView tvVisitors) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llCalendar = llCalendar;
    this.llInvite = llInvite;
    this.llMarket = llMarket;
    this.llVisitors = llVisitors;
    this.tvCalendar = tvCalendar;
    this.tvInviteFrined = tvInviteFrined;
    this.tvVisitors = tvVisitors;
  }

  @NonNull
  public static FragmentSecondButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a null root, no parent layout params are applied. With attachToRoot true, the inflated
    // view is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSecondButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_second_buttons and returns the binding tied to the new view tree.
    // The component is null when no default has been set.
    return ViewDataBinding.<FragmentSecondButtonsBinding>inflateInternal(inflater, R.layout.fragment_second_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSecondButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSecondButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and no attachment, so the caller must add the returned root view to a
    // container itself.
    return ViewDataBinding.<FragmentSecondButtonsBinding>inflateInternal(inflater, R.layout.fragment_second_buttons, null, false, component);
  }

  public static FragmentSecondButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSecondButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an already inflated fragment_second_buttons layout. The base
    // bind's result is cast to this type.
    return (FragmentSecondButtonsBinding)bind(component, view, R.layout.fragment_second_buttons);
  }
}
