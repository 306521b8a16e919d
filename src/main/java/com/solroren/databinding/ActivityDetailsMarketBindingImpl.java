/*
 * Concrete binding for activity_details_market that finds its views once and hands them to the
 * abstract parent. mapBindings fills a twelve-slot array: slots 3 to 11 come from the view ids in
 * sViewsWithIds, and slots 0 to 2 hold the root and two containers. The layout has no variables or
 * observed fields, so the dirty-flag methods only record and clear a pending rebind.
 */
package com.solroren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solroren.R;

public class ActivityDetailsMarketBindingImpl extends ActivityDetailsMarketBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The values are slot indices into the bindings array and must agree with the casts in the
        // private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.empty_category, 3);
        sViewsWithIds.put(R.id.empty_products, 4);
        sViewsWithIds.put(R.id.appbar, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.rv_top_categories, 7);
        sViewsWithIds.put(R.id.sell_bycountry, 8);
        sViewsWithIds.put(R.id.sell_byproduct, 9);
        sViewsWithIds.put(R.id.recycler_view_markeet_country_flags, 10);
        sViewsWithIds.put(R.id.recycler_products, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityDetailsMarketBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array size and must exceed the largest slot index, 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityDetailsMarketBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            );
        // Clears the tags on the three views missing from the id map: the root and the two
        // containers.
        this.llProductsContainer.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlCategoryContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks bindings as pending; requestRebind then schedules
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
        // There are no layout variables, so the value is ignored and true is returned for every
        // id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind, so executing only resets the flag that hasPendingBindings
        // reads.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
