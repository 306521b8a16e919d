package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solroren.R;

/**
 * Binding for R.layout.activity_sent_notification: the list of sent notifications and the
 * loading row. Each field is set once and is declared non-null.
 */
public abstract class ActivitySentNotificationBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootStatusLayout;

    @NonNull
    public final RecyclerView rvNotifications;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Subclasses must pass views already cast to each field's type, in field order.
     * _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected ActivitySentNotificationBinding(Object _bindingComponent, View _root,
                                              int _localFieldCount, LinearLayout rootStatusLayout,
                                              RecyclerView rvNotifications, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootStatusLayout = rootStatusLayout;
        this.rvNotifications = rvNotifications;
        this.toolbar = toolbar;
    }

    /**
     * Uses the default binding component. root supplies the parent for layout params; the new view
     * is added to it only when attachToRoot is true.
     */
    @NonNull
    public static ActivitySentNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySentNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component is passed on as given, and may be null.
        return ViewDataBinding.<ActivitySentNotificationBinding>inflateInternal(inflater, R.layout.activity_sent_notification, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root view gets no parent layout params until something adds
     * it to a container.
     */
    @NonNull
    public static ActivitySentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySentNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivitySentNotificationBinding>inflateInternal(inflater, R.layout.activity_sent_notification, null, false, component);
    }

    /**
     * The view must be the root of an inflated activity_sent_notification layout,
     * because the lookup is keyed by that layout id.
     */
    public static ActivitySentNotificationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySentNotificationBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivitySentNotificationBinding) bind(component, view, R.layout.activity_sent_notification);
    }
}
