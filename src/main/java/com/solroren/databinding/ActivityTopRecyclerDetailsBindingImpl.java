/*
 * Builds the concrete detail binding. A static table gives each view id a slot in layout order,
 * the public constructor fills a slot array from the view tree, and the private constructor casts
 * each slot into the base class's parameter order. Nothing is bound beyond view references, so
 * rebinding only sets and clears a dirty flag guarded by the instance lock.
 */
package com.solroren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solroren.R;

public class ActivityTopRecyclerDetailsBindingImpl extends ActivityTopRecyclerDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the layout: tv_name is 6, tv_company 7, tv_designation 8. bindings[6]
        // therefore goes in as the tenth constructor argument, tvName, even though it is mapped
        // before tvCompany.
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.linearLayout7, 3);
        sViewsWithIds.put(R.id.linearLayout8, 4);
        sViewsWithIds.put(R.id.linearLayout11, 5);
        sViewsWithIds.put(R.id.tv_name, 6);
        sViewsWithIds.put(R.id.tv_company, 7);
        sViewsWithIds.put(R.id.tv_designation, 8);
        sViewsWithIds.put(R.id.dotsLayout, 9);
        sViewsWithIds.put(R.id.tv_connect, 10);
        sViewsWithIds.put(R.id.web_view, 11);
        sViewsWithIds.put(R.id.viewpager, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityTopRecyclerDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: slot 0 for the root plus the twelve mapped ids, the highest being viewpager at
        // 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityTopRecyclerDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is fixed by the base constructor, so slot numbers jump around: dotsLayout
        // is the second argument but comes from slot 9, and webView, the last argument, from slot
        // 11.
        super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[4]
                , (androidx.appcompat.widget.Toolbar) bindings[2]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[6]
                , (androidx.viewpager.widget.ViewPager) bindings[12]
                , (android.webkit.WebView) bindings[11]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapping has used it; setRootTag then attaches this binding
        // to root for later lookups.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overrides the all-ones value from the field initializer with bit 0 and requests the
        // first rebind.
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
        // Stays true from construction or invalidateAll until executeBindings has cleared the
        // flag.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable as accepted while storing none, so no variable can affect these
        // views.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flag under the lock is the entire rebind, since no expressions are
        // evaluated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
