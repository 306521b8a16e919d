/*
 * Concrete login-screen binding that maps fifteen views into slots and passes them to
 * ActivityLoginBinding. Slots 1 to 14 come from the view ids in sViewsWithIds, and slot 0 is the
 * root, cast to MotionLayout. No variables or observed fields exist, so invalidateAll,
 * hasPendingBindings and executeBindings only set, read and clear one dirty flag under a lock on
 * this binding.
 */
package com.solroren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solroren.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers index the bindings array cast in the private constructor, so changing
        // one means changing the matching cast.
        sViewsWithIds.put(R.id.igv_logo, 1);
        sViewsWithIds.put(R.id.imgView_cloudLeft, 2);
        sViewsWithIds.put(R.id.imgView_cloudRight, 3);
        sViewsWithIds.put(R.id.mainLoginLayout, 4);
        sViewsWithIds.put(R.id.til_email, 5);
        sViewsWithIds.put(R.id.input_email, 6);
        sViewsWithIds.put(R.id.til_password, 7);
        sViewsWithIds.put(R.id.input_password, 8);
        sViewsWithIds.put(R.id.btn_login, 9);
        sViewsWithIds.put(R.id.btn_login_facebook, 10);
        sViewsWithIds.put(R.id.take_a_look, 11);
        sViewsWithIds.put(R.id.forgot_password, 12);
        sViewsWithIds.put(R.id.link_sign_up, 13);
        sViewsWithIds.put(R.id.need_help_tv, 14);
    }

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the fourteen id-mapped views plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor's parameters, not slot order: slot 9 comes
        // first, then 10, then the root at 0.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 1 flags a rebind; requestRebind then schedules executeBindings.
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
        // This layout declares no variables, yet every call reports success.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Uses the same lock as invalidateAll and hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
