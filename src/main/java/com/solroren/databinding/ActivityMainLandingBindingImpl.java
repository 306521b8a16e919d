/*
 * Connects the activity_main_landing view tree to the fields declared by
 * ActivityMainLandingBinding. The public constructor walks the tree once with mapBindings, using
 * the id-to-slot table built in the static block, and the private constructor casts each slot to
 * its field type. The single dirty bit in mDirtyFlags is set by invalidateAll, reported by
 * hasPendingBindings and cleared by executeBindings; no other binding work is done.
 */
package com.solroren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solroren.R;

/**
 * Binds activity_main_landing, which declares no variables or expressions. It only exposes the
 * views that have ids, so executing bindings does nothing beyond clearing the dirty flag.
 */
public class ActivityMainLandingBindingImpl extends ActivityMainLandingBinding  {

    /**
     * Null tells mapBindings that the layout contains no include tags to bind as nested bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Static, so the table is built once per class and shared by every instance.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id maps to its slot in the bindings array; slot 0 is the root, found by its
        // layout tag, so it needs no entry.
        sViewsWithIds = new android.util.SparseIntArray();
        // A slot number must stay below the array size passed to mapBindings, 18 here, and each
        // number must match the index the private constructor reads.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_title, 2);
        sViewsWithIds.put(R.id.frame_layout, 3);
        sViewsWithIds.put(R.id.rlNavBottom, 4);
        sViewsWithIds.put(R.id.ll_home, 5);
        sViewsWithIds.put(R.id.img_home, 6);
        sViewsWithIds.put(R.id.tv_home, 7);
        sViewsWithIds.put(R.id.ll_market, 8);
        sViewsWithIds.put(R.id.img_market, 9);
        sViewsWithIds.put(R.id.tv_market, 10);
        sViewsWithIds.put(R.id.ll_price, 11);
        sViewsWithIds.put(R.id.img_price, 12);
        sViewsWithIds.put(R.id.tv_price, 13);
        sViewsWithIds.put(R.id.ll_chat, 14);
        sViewsWithIds.put(R.id.img_chat, 15);
        sViewsWithIds.put(R.id.tv_chat, 16);
        sViewsWithIds.put(R.id.nav_view, 17);
    }

    /**
     * mapBindings visits the root's tree, and each view whose id appears in sViewsWithIds is
     * stored at its slot, so the array is filled before the private constructor runs.
     */
    public ActivityMainLandingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots cover the root plus the 17 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the parent's field order, not slot order; for example imgChat reads
     * bindings[15], the slot given to R.id.img_chat, and toolbar reads bindings[1].
     */
    private ActivityMainLandingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because the layout observes no objects, so no field listeners are
        // registered and onFieldChange has nothing to track.
        super(bindingComponent, root, 0
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (com.google.android.material.navigation.NavigationView) bindings[17]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            );
        // The root DrawerLayout is drawerLayout; its layout tag is cleared after capture.
        this.drawerLayout.setTag(null);
        // Stores this binding on the root view, so a later DataBindingUtil.getBinding on that root
        // finds this instance instead of binding again.
        setRootTag(root);
        // The field initializer leaves mDirtyFlags as all ones; this call narrows it to the single
        // bit and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there is only one thing to mark dirty; the lock keeps
                // the write consistent with hasPendingBindings and executeBindings.
                mDirtyFlags = 0x1L;
        }
        // requestRebind queues executePendingBindings for a later frame rather than running
        // executeBindings at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, so this stays true from invalidateAll until executeBindings has
            // run.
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
        // No observed field can change, so no rebind is ever asked for from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, since no expression updates any view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
