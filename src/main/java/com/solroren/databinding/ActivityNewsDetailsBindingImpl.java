/*
 * Connects the activity_news_details view tree to the fields of ActivityNewsDetailsBinding and
 * keeps the root LinearLayout in a private field of its own. The public constructor fills a
 * 16-slot array through mapBindings, and the private one casts each slot into place. mDirtyFlags
 * holds one bit: invalidateAll sets it and queues a rebind, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view.
 */
package com.solroren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solroren.R;

/**
 * Binds activity_news_details, which declares no variables or expressions. It only exposes the
 * views that have ids, so executing bindings does nothing beyond clearing the dirty flag.
 */
public class ActivityNewsDetailsBindingImpl extends ActivityNewsDetailsBinding  {

    /**
     * Null because the layout has no include tags, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Shared by all instances and filled once when the class loads.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id maps to its slot in the bindings array; slot 0 is the root, found by its
        // layout tag, so it needs no entry.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots must stay below 16, the size given to mapBindings, and must match the indexes read
        // in the private constructor.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.nested, 2);
        sViewsWithIds.put(R.id.img_news, 3);
        sViewsWithIds.put(R.id.news_title, 4);
        sViewsWithIds.put(R.id.news_time, 5);
        sViewsWithIds.put(R.id.news_categories, 6);
        sViewsWithIds.put(R.id.news_body, 7);
        sViewsWithIds.put(R.id.ll_comment, 8);
        sViewsWithIds.put(R.id.tv_comment_count, 9);
        sViewsWithIds.put(R.id.ll_share, 10);
        sViewsWithIds.put(R.id.tv_comments, 11);
        sViewsWithIds.put(R.id.rv_comments, 12);
        sViewsWithIds.put(R.id.rl_comment, 13);
        sViewsWithIds.put(R.id.ed_comment, 14);
        sViewsWithIds.put(R.id.igv_insert_comment, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks the tree once and puts each view with a listed id at its slot before the
     * private constructor reads the array.
     */
    public ActivityNewsDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots cover the root plus the 15 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the parent's field order; for example newsTitle reads bindings[4], the slot
     * of R.id.news_title, while edComment reads bindings[14].
     */
    private ActivityNewsDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing in the layout is observed.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            );
        // The root LinearLayout is not one of the parent's fields, so it is kept here from slot 0.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag on the root once the view has been captured.
        this.mboundView0.setTag(null);
        // Records this binding on the root so DataBindingUtil.getBinding returns it for that view.
        setRootTag(root);
        // Replaces the all-ones initial flag with the single bit and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit covers the one thing that can be dirty; the lock matches the ones
                // in hasPendingBindings and executeBindings.
                mDirtyFlags = 0x1L;
        }
        // Schedules executePendingBindings for a later frame instead of binding immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until executeBindings resets the flag.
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
        // Nothing is observed, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag is all the pass does, because no expression writes to a view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
