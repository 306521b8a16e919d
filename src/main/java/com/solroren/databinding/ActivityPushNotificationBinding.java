/*
 * Gives typed access to the views of the push-notification composing screen: text inputs, two
 * checkboxes with their rows, two expandable panels, schedule options and the date, time and
 * country fields. An instance comes from one of the inflate overloads, which inflate
 * R.layout.activity_push_notification, or from bind, which wraps a view already inflated from that
 * layout. The overloads that take no component look up DataBindingUtil's default component and
 * forward to the ones that do. The abstract class only stores the view references; the concrete
 * subclass looks the views up and passes them into the protected constructor in field order.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solroren.R;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Binding for R.layout.activity_push_notification: title and text inputs, the app and schedule
 * pickers with their expandable panels, the date and time row and the country field. Each field
 * is set once and is declared non-null.
 */
public abstract class ActivityPushNotificationBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox androidCb;

    @NonNull
    public final EditText edCountry;

    @NonNull
    public final EditText edDate;

    @NonNull
    public final EditText edSchedule;

    @NonNull
    public final EditText edSelectApp;

    @NonNull
    public final EditText edText;

    @NonNull
    public final EditText edTime;

    @NonNull
    public final EditText edTitle;

    /**
     * Typed as the ExpandableLayout class from the net.cachapa library, so the layout must declare
     * that class under exp_a1 and exp_a2, or the cast in the subclass fails.
     */
    @NonNull
    public final ExpandableLayout expA1;

    @NonNull
    public final ExpandableLayout expA2;

    @NonNull
    public final CheckBox iosCb;

    @NonNull
    public final LinearLayout llCalendar;

    @NonNull
    public final LinearLayout llSchedule;

    @NonNull
    public final RelativeLayout rlAndroid;

    @NonNull
    public final RelativeLayout rlIos;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvDaily;

    @NonNull
    public final TextView tvNow;

    @NonNull
    public final TextView tvWeekly;

    /**
     * Subclasses must pass views already cast to each field's type, in field order.
     * _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected ActivityPushNotificationBinding(Object _bindingComponent, View _root,
                                              int _localFieldCount, CheckBox androidCb,
                                              EditText edCountry, EditText edDate,
                                              EditText edSchedule, EditText edSelectApp,
                                              EditText edText, EditText edTime, EditText edTitle,
                                              ExpandableLayout expA1, ExpandableLayout expA2,
                                              CheckBox iosCb, LinearLayout llCalendar,
                                              LinearLayout llSchedule, RelativeLayout rlAndroid,
                                              RelativeLayout rlIos, Toolbar toolbar,
                                              TextView tvDaily, TextView tvNow, TextView tvWeekly) {
        // Called first so ViewDataBinding can set up its observer table from _localFieldCount
        // before the nineteen view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.androidCb = androidCb;
        this.edCountry = edCountry;
        this.edDate = edDate;
        this.edSchedule = edSchedule;
        this.edSelectApp = edSelectApp;
        this.edText = edText;
        this.edTime = edTime;
        this.edTitle = edTitle;
        this.expA1 = expA1;
        this.expA2 = expA2;
        this.iosCb = iosCb;
        this.llCalendar = llCalendar;
        this.llSchedule = llSchedule;
        this.rlAndroid = rlAndroid;
        this.rlIos = rlIos;
        this.toolbar = toolbar;
        this.tvDaily = tvDaily;
        this.tvNow = tvNow;
        this.tvWeekly = tvWeekly;
    }

    @NonNull
    public static ActivityPushNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with DataBindingUtil's default component, which is null unless one was
        // installed through setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPushNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout under root, attaching only when attachToRoot is
        // true, and returns the binding created for this layout id; a null root with attachToRoot
        // false gives a detached tree.
        return ViewDataBinding.<ActivityPushNotificationBinding>inflateInternal(inflater, R.layout.activity_push_notification, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPushNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to the three-argument form with a null parent and attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPushNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes a null parent and false, so the inflated root never receives parent layout params
        // here.
        return ViewDataBinding.<ActivityPushNotificationBinding>inflateInternal(inflater, R.layout.activity_push_notification, null, false, component);
    }

    /**
     * The view must be the root of an inflated activity_push_notification layout,
     * because the lookup is keyed by that layout id.
     */
    public static ActivityPushNotificationBinding bind(@NonNull View view) {
        // Uses the default component, as the inflate overloads do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPushNotificationBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id picks which binding the lookup builds; passing a view from any other
        // layout makes the cast to this class fail.
        return (ActivityPushNotificationBinding) bind(component, view, R.layout.activity_push_notification);
    }
}
