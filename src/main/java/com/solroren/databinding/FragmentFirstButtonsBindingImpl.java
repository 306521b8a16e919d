/*
 * Builds the concrete binding for the first buttons layout. A static table assigns each view id a
 * slot, the public constructor fills a slot array from the view tree, and the private constructor
 * casts each slot into the base class's parameter order. No variables or observed fields exist, so
 * the rebind cycle only sets a dirty flag on construction or invalidateAll and clears it in
 * executeBindings.
 */
package com.solroren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solroren.R;

public class FragmentFirstButtonsBindingImpl extends FragmentFirstButtonsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots alternate layout then label in layout order: ll_companies 1, tv_companies 2, up to
        // ll_nearby 9 and tv_market 10, with slot 0 left for the root.
        sViewsWithIds.put(R.id.ll_companies, 1);
        sViewsWithIds.put(R.id.tv_companies, 2);
        sViewsWithIds.put(R.id.ll_discover, 3);
        sViewsWithIds.put(R.id.tv_discover, 4);
        sViewsWithIds.put(R.id.ll_members, 5);
        sViewsWithIds.put(R.id.tv_members, 6);
        sViewsWithIds.put(R.id.ll_prices, 7);
        sViewsWithIds.put(R.id.tv_prices, 8);
        sViewsWithIds.put(R.id.ll_nearby, 9);
        sViewsWithIds.put(R.id.tv_market, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentFirstButtonsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root at 0 plus ten mapped ids; adding an id to the table needs this count
        // raised to keep its slot in range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentFirstButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base order is all layouts then all texts by name, so llNearby, the fourth argument,
        // comes from slot 9, while llPrices, the fifth, comes from slot 7.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[8]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapping; setRootTag then attaches this binding to root so
        // bind on that view can return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag with bit 0 and schedules the first rebind.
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
        // True until executeBindings has run since the last invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Claims every variable while keeping none, so setting one changes nothing shown.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag under the lock finishes the rebind because there are no bound
        // expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
