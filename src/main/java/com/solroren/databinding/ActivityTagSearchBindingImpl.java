/*
 * Builds the concrete tag search binding. A static table assigns each view id a slot, the public
 * constructor fills a slot array from the view tree, and the private constructor casts each slot
 * to its widget type and hands it to the base class. No variables or observed fields are bound, so
 * the rebind cycle only moves a dirty flag: construction and invalidateAll set it and request a
 * rebind, executeBindings clears it, and hasPendingBindings reports whether it is still set.
 */
package com.solroren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solroren.R;

public class ActivityTagSearchBindingImpl extends ActivityTagSearchBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is kept for the root; ids take slots 1 to 8, e.g. R.id.editTextSearch lands in
        // slot 5, which the private constructor casts to EditText.
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.rl_search, 3);
        sViewsWithIds.put(R.id.ic_search, 4);
        sViewsWithIds.put(R.id.editTextSearch, 5);
        sViewsWithIds.put(R.id.ll_users_selected, 6);
        sViewsWithIds.put(R.id.rv_user_selected, 7);
        sViewsWithIds.put(R.id.rv_users, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityTagSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 9 covers slot 0 plus the eight mapped ids; a new id in the table needs a larger
        // count or its slot falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityTagSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which is why onFieldChange can return false for every change.
        super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[1]
                , (android.widget.EditText) bindings[5]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.RelativeLayout) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (androidx.appcompat.widget.Toolbar) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag once mapping has read it; setRootTag then ties this binding to
        // root so a later bind on the same view returns it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones; this narrows it to bit 0
        // and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of the flag takes the instance lock, so invalidateAll,
        // hasPendingBindings and executeBindings see one another's updates.
        synchronized(this) {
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
        // Accepts any id and stores nothing, so setting a variable never changes the views.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to copy into views, clearing the flag is the whole rebind; afterwards
        // hasPendingBindings returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
