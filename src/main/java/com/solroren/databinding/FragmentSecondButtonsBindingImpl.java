/*
 * Concrete binding for fragment_second_buttons. Its constructor walks the inflated tree once,
 * collects the root and seven id-bearing views into an array that fills the parent's fields, then
 * marks itself dirty. Because there are no variables or observable fields, each rebind only clears
 * the dirty flag.
 */
package com.solroren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solroren.R;

public class FragmentSecondButtonsBindingImpl extends FragmentSecondButtonsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its array slot, with slot 0 reserved for the root. For example,
        // R.id.ll_calendar is mapped to 6, so it lands in bindings[6] and becomes llCalendar.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_market, 1);
        sViewsWithIds.put(R.id.ll_visitors, 2);
        sViewsWithIds.put(R.id.tv_visitors, 3);
        sViewsWithIds.put(R.id.ll_invite, 4);
        sViewsWithIds.put(R.id.tv_invite_frined, 5);
        sViewsWithIds.put(R.id.ll_calendar, 6);
        sViewsWithIds.put(R.id.tv_calendar, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSecondButtonsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 8 is the root slot plus the seven ids in the table, and it must grow if an id
        // is added.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSecondButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so the root view can later be resolved back to this
        // instance.
        setRootTag(root);
        // Leaves one dirty bit set so a rebind is requested right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        boolean variableSet = true;
        // Any id reports success, yet nothing is stored.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to evaluate, so running bindings only clears the flag. After that,
            // hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
