/*
 * Concrete binding for scheduling_weekly_notification_dialog. Its constructor walks the inflated
 * tree once, gathers the root and five id-bearing views into a six-slot array, hands them to the
 * parent's fields and marks itself dirty. There are no expressions to run, so each rebind only
 * clears the dirty flag.
 */
package com.solroren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solroren.R;

public class SchedulingWeeklyNotificationDialogBindingImpl extends SchedulingWeeklyNotificationDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is reserved for the root. R.id.txtTitle goes to slot 1, yet it is passed last to
        // the parent, because the parent's parameters follow a different order than these slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtTitle, 1);
        sViewsWithIds.put(R.id.ed_week_number, 2);
        sViewsWithIds.put(R.id.ll_weeks_container, 3);
        sViewsWithIds.put(R.id.txt_cancel, 4);
        sViewsWithIds.put(R.id.txt_done, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SchedulingWeeklyNotificationDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are six slots: the root plus the five ids in the table. The count must grow if an
        // id is added.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SchedulingWeeklyNotificationDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the observable field count, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag once mapping is done, before this binding is stored on the
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single dirty bit is enough here, and requestRebind then schedules
                // executeBindings.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind. Afterwards hasPendingBindings returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
