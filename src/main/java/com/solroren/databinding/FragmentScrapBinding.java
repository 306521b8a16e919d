package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solroren.R;

/**
 * Gives typed access to the fourteen views with ids in fragment_scrap. Each field is final and
 * assigned once in the constructor.
 */
public abstract class FragmentScrapBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final TextView btnSubscribeLme;

  /**
   * A TextClock, unlike dubaiTitle, which is a plain TextView.
   */
  @NonNull
  public final TextClock dubaiTime;

  @NonNull
  public final TextView dubaiTitle;

  @NonNull
  public final FrameLayout flTable;

  @NonNull
  public final LinearLayout globalTiming;

  @NonNull
  public final TextView lmeBtnApply;

  @NonNull
  public final EditText lmeSubscription;

  @NonNull
  public final LinearLayout lmeSubscriptionLayout;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TableLayout tableLayoutCommodity;

  @NonNull
  public final TextView txtReq;

  @NonNull
  public final TextView txtVerified;

  @NonNull
  public final LinearLayout verifiedDialog;

  /**
   * Subclasses must pass the fourteen views in exactly this order. Five of them are TextViews and
   * three are LinearLayouts, so swapping two of the same type compiles and runs but binds the
   * wrong view.
   */
  protected FragmentScrapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnSubmit, TextView btnSubscribeLme, TextClock dubaiTime, TextView dubaiTitle,
      FrameLayout flTable, LinearLayout globalTiming, TextView lmeBtnApply,
      EditText lmeSubscription, LinearLayout lmeSubscriptionLayout, SwipeRefreshLayout swipe,
      TableLayout tableLayoutCommodity, TextView txtReq, TextView txtVerified,
      LinearLayout verifiedDialog) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.btnSubscribeLme = btnSubscribeLme;
    this.dubaiTime = dubaiTime;
    this.dubaiTitle = dubaiTitle;
    this.flTable = flTable;
    this.globalTiming = globalTiming;
    this.lmeBtnApply = lmeBtnApply;
    this.lmeSubscription = lmeSubscription;
    this.lmeSubscriptionLayout = lmeSubscriptionLayout;
    this.swipe = swipe;
    this.tableLayoutCommodity = tableLayoutCommodity;
    this.txtReq = txtReq;
    this.txtVerified = txtVerified;
    this.verifiedDialog = verifiedDialog;
  }

  @NonNull
  public static FragmentScrapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so the result matches the deprecated overload.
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
  public static FragmentScrapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentScrapBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_scrap, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScrapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root's layout_ attributes are not
    // applied.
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
  public static FragmentScrapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentScrapBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_scrap, null, false, component);
  }

  @NonNull
  public static FragmentScrapBinding bind(@NonNull View view) {
    // Delegates with the default component. The deprecated overload ignores it.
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
  public static FragmentScrapBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from fragment_scrap. A null result for a non-binding layout
    // passes through as null.
    return (FragmentScrapBinding)bind(component, view, R.layout.fragment_scrap);
  }
}
