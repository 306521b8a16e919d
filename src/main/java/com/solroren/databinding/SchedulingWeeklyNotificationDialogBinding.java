/*
 * Gives typed access to the five views of the scheduling_weekly_notification_dialog layout: an
 * EditText, a LinearLayout container and three TextViews. Instances are made by inflating that
 * layout or by binding a root view already inflated from it. Overloads without a component fetch
 * DataBindingUtil's default component and delegate to those that accept one. Those end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.scheduling_weekly_notification_dialog. The concrete subclass supplies the views through
 * the protected constructor.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solroren.R;

public abstract class SchedulingWeeklyNotificationDialogBinding extends ViewDataBinding {
  @NonNull
  public final EditText edWeekNumber;

  @NonNull
  public final LinearLayout llWeeksContainer;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtDone;

  @NonNull
  public final TextView txtTitle;

  /**
   * The views are passed in a fixed order: edWeekNumber, llWeeksContainer, txtCancel, txtDone,
   * txtTitle. This order need not match the subclass's array slots, only its super call.
   */
  protected SchedulingWeeklyNotificationDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText edWeekNumber, LinearLayout llWeeksContainer,
      TextView txtCancel, TextView txtDone, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edWeekNumber = edWeekNumber;
    this.llWeeksContainer = llWeeksContainer;
    this.txtCancel = txtCancel;
    this.txtDone = txtDone;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static SchedulingWeeklyNotificationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root applies no parent layout params, while attachToRoot true also adds the inflated
    // view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SchedulingWeeklyNotificationDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<SchedulingWeeklyNotificationDialogBinding>inflateInternal(inflater, R.layout.scheduling_weekly_notification_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static SchedulingWeeklyNotificationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SchedulingWeeklyNotificationDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and no attachment, the caller must add the returned root view to a container.
    return ViewDataBinding.<SchedulingWeeklyNotificationDialogBinding>inflateInternal(inflater, R.layout.scheduling_weekly_notification_dialog, null, false, component);
  }

  public static SchedulingWeeklyNotificationDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SchedulingWeeklyNotificationDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated scheduling_weekly_notification_dialog layout, and
    // the base bind result is cast to this type.
    return (SchedulingWeeklyNotificationDialogBinding)bind(component, view, R.layout.scheduling_weekly_notification_dialog);
  }
}
