/*
 * Binds the 14 view slots of an inflated layout to the typed fields of its superclass, tags the
 * root with this binding and requests a first rebind. invalidateAll sets mDirtyFlags under the
 * instance lock. executeBindings clears it and does nothing else, and hasPendingBindings reports
 * whether it is nonzero.
 */
package com.solroren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solroren.R;

public class FragmentScrapBindingImpl extends FragmentScrapBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 13 come from this table; slot 0 is the root, which the private constructor
        // casts to SwipeRefreshLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.global_timing, 1);
        sViewsWithIds.put(R.id.dubai_title, 2);
        sViewsWithIds.put(R.id.dubai_time, 3);
        sViewsWithIds.put(R.id.fl_table, 4);
        sViewsWithIds.put(R.id.tableLayoutCommodity, 5);
        sViewsWithIds.put(R.id.lme_subscriptionLayout, 6);
        sViewsWithIds.put(R.id.btn_subscribe_lme, 7);
        sViewsWithIds.put(R.id.lme_subscription, 8);
        sViewsWithIds.put(R.id.lme_btn_apply, 9);
        sViewsWithIds.put(R.id.btn_submit, 10);
        sViewsWithIds.put(R.id.verified_dialog, 11);
        sViewsWithIds.put(R.id.txt_req, 12);
        sViewsWithIds.put(R.id.txt_verified, 13);
    }

    public FragmentScrapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the highest slot in the table, 13, plus the root slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private FragmentScrapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order:
        // btn_submit's slot 10 is passed first as a TextView, then btn_subscribe_lme's slot 7.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextClock) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.FrameLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[9]
                , (android.widget.EditText) bindings[8]
                , (android.widget.LinearLayout) bindings[6]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
                , (android.widget.TableLayout) bindings[5]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.LinearLayout) bindings[11]
        );
        // Clears the root's plain tag, then setRootTag records this binding on the root so a later
        // bind on that view can find it.
        swipe.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Nonzero means a rebind is pending; the lock keeps the 64-bit write from being seen
            // half done.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for every id and value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count of 0 means no field is observed, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions are evaluated; clearing the flags alone makes hasPendingBindings
            // return false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
