/*
 * Concrete binding for fragment_market: it locates each view once and carries no data variables. A
 * static table maps sixteen view ids to slots 1 through 16. mapBindings fills a 17-slot array with
 * slot 0 for the root, and the constructor casts each slot into the fields of
 * FragmentMarketBinding. Rebinding state is a single dirty-flag word guarded by synchronizing on
 * the binding: invalidateAll sets it, hasPendingBindings reads it, and executeBindings clears it
 * without touching any view.
 */
package com.solroren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solroren.R;

public class FragmentMarketBindingImpl extends FragmentMarketBinding  {

    /**
     * Null because no included layouts are mapped for this binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to its index in the bindings array. For example,
        // R.id.card_featured maps to 6, so bindings[6] becomes cardFeatured in the constructor
        // below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rlSearchBar, 1);
        sViewsWithIds.put(R.id.edSearch, 2);
        sViewsWithIds.put(R.id.imgSearch, 3);
        sViewsWithIds.put(R.id.swipe, 4);
        sViewsWithIds.put(R.id.nested, 5);
        sViewsWithIds.put(R.id.card_featured, 6);
        sViewsWithIds.put(R.id.rl_featured_offers, 7);
        sViewsWithIds.put(R.id.recycler_featured, 8);
        sViewsWithIds.put(R.id.card_newly, 9);
        sViewsWithIds.put(R.id.rl_newly_added, 10);
        sViewsWithIds.put(R.id.recycler_newly, 11);
        sViewsWithIds.put(R.id.card_top, 12);
        sViewsWithIds.put(R.id.rl_top_category, 13);
        sViewsWithIds.put(R.id.recycler_top_categories, 14);
        sViewsWithIds.put(R.id.menu_labels_right, 15);
        sViewsWithIds.put(R.id.fabAddProduct, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentMarketBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size: slot 0 for the root plus the sixteen ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentMarketBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because nothing observable is tracked, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (android.widget.EditText) bindings[2]
            , (com.github.clans.fab.FloatingActionButton) bindings[16]
            , (android.widget.ImageView) bindings[3]
            , (com.github.clans.fab.FloatingActionMenu) bindings[15]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[13]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            );
        // Slot 0 holds the root RelativeLayout, which has no public field.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's inflation tag; setRootTag then stores this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers have already run, so this replaces the all-ones start value of
        // mDirtyFlags with 0x1 and schedules the first bind.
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
            // Any nonzero flag means a rebind is still owed. The check runs under the same lock
            // executeBindings uses to clear it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variableId and returns true while storing nothing.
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
            // Clearing the flags is the whole bind, since no view has a bound expression.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
