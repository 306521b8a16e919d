/*
 * Gives typed access to thirty-two views of the fragment_prime layout, stored in final fields set
 * once by the protected constructor. They are seven LinearLayouts, twelve TextViews, three
 * TextClocks, one EditText, one SwipeRefreshLayout and eight TableLayouts. The static inflate
 * overloads add DataBindingUtil's default component where none is given and end in
 * ViewDataBinding.inflateInternal with R.layout.fragment_prime. bind wraps a view tree that is
 * already inflated. No rows, text or listeners are set here, so filling the tables and headers
 * falls to the code holding the binding.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public abstract class FragmentPrimeBinding extends ViewDataBinding {
  /**
   * Field names are case-sensitive: COMEXTime and comexTime are two distinct TextViews, and
   * LMETime is a TextView while lmeTime is a TextClock.
   */
  @NonNull
  public final LinearLayout COMEXHeader;

  @NonNull
  public final TextView COMEXTime;

  @NonNull
  public final LinearLayout LMEHeader;

  @NonNull
  public final TextView LMETime;

  @NonNull
  public final LinearLayout NYMEXHeader;

  @NonNull
  public final TextView NYMEXTime;

  /**
   * btnSubscribeLme and lmeBtnApply are typed as TextView, not Button, so click listeners are
   * attached to them as plain views.
   */
  @NonNull
  public final TextView btnSubscribeLme;

  @NonNull
  public final TextView comexTime;

  @NonNull
  public final LinearLayout forexHeader;

  @NonNull
  public final TextView forexTime;

  @NonNull
  public final LinearLayout globalTiming;

  @NonNull
  public final TextView lmeBtnApply;

  /**
   * lmeSubscription is the only EditText in this layout. Reading its text is up to the caller,
   * because this class attaches no listener or two-way binding.
   */
  @NonNull
  public final EditText lmeSubscription;

  @NonNull
  public final LinearLayout lmeSubscriptionLayout;

  /**
   * lmeTime, nyTime and shanghaiTime are TextClocks, which update their own text as time passes.
   * The TextView time fields change only when code sets their text.
   */
  @NonNull
  public final TextClock lmeTime;

  @NonNull
  public final TextView lmeTitle;

  @NonNull
  public final TextClock nyTime;

  @NonNull
  public final TextView nyTitle;

  @NonNull
  public final LinearLayout officalsHeader;

  @NonNull
  public final TextView officalsTime;

  @NonNull
  public final TextView shangTime;

  @NonNull
  public final TextClock shanghaiTime;

  @NonNull
  public final TextView shanghaiTitle;

  /**
   * swipe is the only SwipeRefreshLayout here. Starting and stopping its refresh indicator is left
   * to the code holding the binding.
   */
  @NonNull
  public final SwipeRefreshLayout swipe;

  /**
   * The eight TableLayouts are separate containers. tableLayoutCOMEX and tableLayoutCOMEXM are
   * distinct views despite their similar names, as are tableLayoutLME and tableLayoutLMEX.
   */
  @NonNull
  public final TableLayout tableLayoutCOMEX;

  @NonNull
  public final TableLayout tableLayoutCOMEXM;

  @NonNull
  public final TableLayout tableLayoutFOREX;

  @NonNull
  public final TableLayout tableLayoutLME;

  @NonNull
  public final TableLayout tableLayoutLMEX;

  @NonNull
  public final TableLayout tableLayoutNYMEX;

  @NonNull
  public final TableLayout tableLayoutOfficals;

  @NonNull
  public final TableLayout tableLayoutSHANGHAI;

  /**
   * Parameters follow the field names sorted with uppercase before lowercase, so COMEXHeader comes
   * ahead of btnSubscribeLme and shangTime ahead of shanghaiTime. A subclass must pass views in
   * exactly this order: neighbouring parameters often share a type, so swapping two TextViews
   * would compile but bind the wrong view.
   */
  protected FragmentPrimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout COMEXHeader, TextView COMEXTime, LinearLayout LMEHeader, TextView LMETime,
      LinearLayout NYMEXHeader, TextView NYMEXTime, TextView btnSubscribeLme, TextView comexTime,
      LinearLayout forexHeader, TextView forexTime, LinearLayout globalTiming, TextView lmeBtnApply,
      EditText lmeSubscription, LinearLayout lmeSubscriptionLayout, TextClock lmeTime,
      TextView lmeTitle, TextClock nyTime, TextView nyTitle, LinearLayout officalsHeader,
      TextView officalsTime, TextView shangTime, TextClock shanghaiTime, TextView shanghaiTitle,
      SwipeRefreshLayout swipe, TableLayout tableLayoutCOMEX, TableLayout tableLayoutCOMEXM,
      TableLayout tableLayoutFOREX, TableLayout tableLayoutLME, TableLayout tableLayoutLMEX,
      TableLayout tableLayoutNYMEX, TableLayout tableLayoutOfficals,
      TableLayout tableLayoutSHANGHAI) {
    // _localFieldCount goes straight to ViewDataBinding; every view after it is stored unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.COMEXHeader = COMEXHeader;
    this.COMEXTime = COMEXTime;
    this.LMEHeader = LMEHeader;
    this.LMETime = LMETime;
    this.NYMEXHeader = NYMEXHeader;
    this.NYMEXTime = NYMEXTime;
    this.btnSubscribeLme = btnSubscribeLme;
    this.comexTime = comexTime;
    this.forexHeader = forexHeader;
    this.forexTime = forexTime;
    this.globalTiming = globalTiming;
    this.lmeBtnApply = lmeBtnApply;
    this.lmeSubscription = lmeSubscription;
    this.lmeSubscriptionLayout = lmeSubscriptionLayout;
    this.lmeTime = lmeTime;
    this.lmeTitle = lmeTitle;
    this.nyTime = nyTime;
    this.nyTitle = nyTitle;
    this.officalsHeader = officalsHeader;
    this.officalsTime = officalsTime;
    this.shangTime = shangTime;
    this.shanghaiTime = shanghaiTime;
    this.shanghaiTitle = shanghaiTitle;
    this.swipe = swipe;
    this.tableLayoutCOMEX = tableLayoutCOMEX;
    this.tableLayoutCOMEXM = tableLayoutCOMEXM;
    this.tableLayoutFOREX = tableLayoutFOREX;
    this.tableLayoutLME = tableLayoutLME;
    this.tableLayoutLMEX = tableLayoutLMEX;
    this.tableLayoutNYMEX = tableLayoutNYMEX;
    this.tableLayoutOfficals = tableLayoutOfficals;
    this.tableLayoutSHANGHAI = tableLayoutSHANGHAI;
  }

  @NonNull
  public static FragmentPrimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component before delegating to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentPrimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated root is added to root, as with
    // LayoutInflater.inflate.
    return ViewDataBinding.<FragmentPrimeBinding>inflateInternal(inflater, R.layout.fragment_prime, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPrimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params are not applied during inflation.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentPrimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false attach return a detached root for the caller to place.
    return ViewDataBinding.<FragmentPrimeBinding>inflateInternal(inflater, R.layout.fragment_prime, null, false, component);
  }

  public static FragmentPrimeBinding bind(@NonNull View view) {
    // Used when the fragment_prime view tree already exists.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentPrimeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view tree inflated from fragment_prime, whose id is passed along.
    return (FragmentPrimeBinding)bind(component, view, R.layout.fragment_prime);
  }
}
