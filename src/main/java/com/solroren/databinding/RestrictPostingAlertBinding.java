/*
 * Gives typed access to the close image and three LinearLayout rows of the restrict_posting_alert
 * layout. Instances come from inflating that layout or from binding an existing root view.
 * Overloads without a component fetch DataBindingUtil's default component and forward to those
 * that take one. Those end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.restrict_posting_alert. A concrete subclass locates the views and passes them through
 * the protected constructor.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solroren.R;

public abstract class RestrictPostingAlertBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeAlert;

  @NonNull
  public final LinearLayout llCompany;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llLocation;

  /**
   * The view arguments are positional, in the order closeAlert, llCompany, llEmail, llLocation,
   * and the subclass's super call must follow it.
   */
  protected RestrictPostingAlertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeAlert, LinearLayout llCompany, LinearLayout llEmail, LinearLayout llLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeAlert = closeAlert;
    this.llCompany = llCompany;
    this.llEmail = llEmail;
    this.llLocation = llLocation;
  }

  @NonNull
  public static RestrictPostingAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root skips parent layout params, while attachToRoot true also inserts the view into
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RestrictPostingAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RestrictPostingAlertBinding>inflateInternal(inflater, R.layout.restrict_posting_alert, root, attachToRoot, component);
  }

  @NonNull
  public static RestrictPostingAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RestrictPostingAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so the caller must add the returned root view
    // somewhere itself.
    return ViewDataBinding.<RestrictPostingAlertBinding>inflateInternal(inflater, R.layout.restrict_posting_alert, null, false, component);
  }

  public static RestrictPostingAlertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RestrictPostingAlertBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated restrict_posting_alert layout, and the base bind
    // result is cast to this type.
    return (RestrictPostingAlertBinding)bind(component, view, R.layout.restrict_posting_alert);
  }
}
