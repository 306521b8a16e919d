/*
 * Gives typed access to the views of the notification-settings screen. Callers get an instance
 * either by inflating the layout through one of the inflate overloads or by wrapping an already
 * inflated view through bind, then read the public fields. The overloads without a component fetch
 * DataBindingUtil's default component and forward to the overloads that take one. Those hand this
 * layout's id to ViewDataBinding, and the concrete subclass fills every field from its
 * constructor.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solroren.R;

/**
 * Binding for R.layout.activity_notifications: one row per notification setting, each row a
 * LinearLayout holding its switch. Each field is set once and is declared non-null.
 */
public abstract class ActivityNotificationsBinding extends ViewDataBinding {
    @NonNull
    public final SwitchCompat businessCardSwitcher;

    @NonNull
    public final SwitchCompat chatSwitcher;

    @NonNull
    public final SwitchCompat companySwitcher;

    @NonNull
    public final LinearLayout llBusinessCardSwitcher;

    @NonNull
    public final LinearLayout llChatSwitcher;

    @NonNull
    public final LinearLayout llCompanySwitcher;

    @NonNull
    public final LinearLayout llMobileNumberSwitcher;

    @NonNull
    public final LinearLayout llPromoSwitcher;

    @NonNull
    public final SwitchCompat mobileNumberSwitcher;

    @NonNull
    public final SwitchCompat promoSwitcher;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Subclasses must pass views already cast to each field's type, in field order.
     * _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected ActivityNotificationsBinding(Object _bindingComponent, View _root,
                                           int _localFieldCount, SwitchCompat businessCardSwitcher,
                                           SwitchCompat chatSwitcher, SwitchCompat companySwitcher,
                                           LinearLayout llBusinessCardSwitcher,
                                           LinearLayout llChatSwitcher,
                                           LinearLayout llCompanySwitcher,
                                           LinearLayout llMobileNumberSwitcher,
                                           LinearLayout llPromoSwitcher,
                                           SwitchCompat mobileNumberSwitcher,
                                           SwitchCompat promoSwitcher, Toolbar toolbar) {
        // super must run before the fields are assigned; the local field count sizes
        // ViewDataBinding's table of observed fields, and the concrete subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.businessCardSwitcher = businessCardSwitcher;
        this.chatSwitcher = chatSwitcher;
        this.companySwitcher = companySwitcher;
        this.llBusinessCardSwitcher = llBusinessCardSwitcher;
        this.llChatSwitcher = llChatSwitcher;
        this.llCompanySwitcher = llCompanySwitcher;
        this.llMobileNumberSwitcher = llMobileNumberSwitcher;
        this.llPromoSwitcher = llPromoSwitcher;
        this.mobileNumberSwitcher = mobileNumberSwitcher;
        this.promoSwitcher = promoSwitcher;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, so a component installed through
        // DataBindingUtil.setDefaultComponent is picked up without callers passing it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.activity_notifications into root, attaching it only
        // when attachToRoot is true, and returns the binding created for that layout id; the type
        // argument fixes the return type.
        return ViewDataBinding.<ActivityNotificationsBinding>inflateInternal(inflater, R.layout.activity_notifications, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and attachToRoot false, so the root view gets no
        // layout params from a parent and stays detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityNotificationsBinding>inflateInternal(inflater, R.layout.activity_notifications, null, false, component);
    }

    /**
     * The view must be the root of an inflated activity_notifications layout,
     * because the lookup is keyed by that layout id.
     */
    public static ActivityNotificationsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityNotificationsBinding bind(@NonNull View view, @Nullable Object component) {
        // The inherited static bind(Object, View, int) resolves the binding for the given layout
        // id; the cast holds because the id passed is this class's own layout.
        return (ActivityNotificationsBinding) bind(component, view, R.layout.activity_notifications);
    }
}
