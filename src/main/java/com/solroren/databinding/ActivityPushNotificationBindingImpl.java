/*
 * Builds the concrete binding for the push-notification screen and keeps a trivial dirty-flag
 * cycle. mapBindings fills a 20-slot array by walking the root and matching ids against the table
 * set up in the static block. The private constructor casts those slots into the parent's fields,
 * then tags the root and invalidates. invalidateAll, hasPendingBindings and executeBindings
 * communicate only through mDirtyFlags, read and written while holding this object's lock.
 */
package com.solroren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solroren.R;

/**
 * Binds activity_push_notification, which declares no variables or expressions. It only exposes the
 * views that have ids, so executing bindings does nothing beyond clearing the dirty flag.
 */
public class ActivityPushNotificationBindingImpl extends ActivityPushNotificationBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts are declared, so null is passed through to mapBindings.
        sIncludes = null;
        // Each view id maps to its slot in the bindings array; slot 0 is the root, found by its
        // layout tag, so it needs no entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.ed_title, 2);
        sViewsWithIds.put(R.id.ed_text, 3);
        sViewsWithIds.put(R.id.ed_select_app, 4);
        sViewsWithIds.put(R.id.exp_a1, 5);
        sViewsWithIds.put(R.id.rl_android, 6);
        sViewsWithIds.put(R.id.android_cb, 7);
        sViewsWithIds.put(R.id.rl_ios, 8);
        sViewsWithIds.put(R.id.ios_cb, 9);
        sViewsWithIds.put(R.id.ed_schedule, 10);
        sViewsWithIds.put(R.id.exp_a2, 11);
        sViewsWithIds.put(R.id.tv_now, 12);
        sViewsWithIds.put(R.id.ll_schedule, 13);
        sViewsWithIds.put(R.id.tv_daily, 14);
        sViewsWithIds.put(R.id.tv_weekly, 15);
        sViewsWithIds.put(R.id.ll_calendar, 16);
        sViewsWithIds.put(R.id.ed_date, 17);
        sViewsWithIds.put(R.id.ed_time, 18);
        sViewsWithIds.put(R.id.ed_country, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityPushNotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots cover the root plus the 19 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityPushNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical field order while slots follow the id table,
        // so indices jump around: androidCb is slot 7, edCountry slot 19, edDate slot 17. Keeping
        // each cast and index in step with that table avoids a ClassCastException or the wrong
        // view in a field.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.EditText) bindings[19]
            , (android.widget.EditText) bindings[17]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[2]
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[5]
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[11]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag on the root LinearLayout, and setRootTag then stores this binding
        // on root so a later lookup from that view returns this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Construction ends with the flag set and a rebind requested, so one executeBindings pass
        // follows.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding observes no fields, consistent with the 0 local field count, so changes are
        // never reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions exist, so clearing the flag is the entire rebind and
            // hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
