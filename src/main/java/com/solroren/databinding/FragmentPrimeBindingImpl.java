/*
 * Binds the views of an inflated layout to the typed fields of its superclass. A static table
 * gives each view ID a slot, and the public constructor has the library fill a 32-slot array from
 * the root. The private constructor then casts each slot and passes it to the superclass. After
 * that it tags the root with this binding and requests a first rebind. A single long, mDirtyFlags,
 * guarded by the instance lock, records whether a rebind is pending: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reports it. setVariable stores nothing and no
 * fields are observed, so a rebind only clears the flag.
 */
package com.solroren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solroren.R;

public class FragmentPrimeBindingImpl extends FragmentPrimeBinding {

    /**
     * Null because there are no included layouts, so mapBindings has no nested bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 31 are assigned here and slot 0 is left for the root, which is why the
        // bindings array needs 32 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.global_timing, 1);
        sViewsWithIds.put(R.id.lme_title, 2);
        sViewsWithIds.put(R.id.lme_time, 3);
        sViewsWithIds.put(R.id.ny_title, 4);
        sViewsWithIds.put(R.id.ny_time, 5);
        sViewsWithIds.put(R.id.shanghai_title, 6);
        sViewsWithIds.put(R.id.shanghai_time, 7);
        // For example, tableLayoutLME gets slot 8, so the private constructor passes bindings[8]
        // cast to TableLayout.
        sViewsWithIds.put(R.id.tableLayoutLME, 8);
        sViewsWithIds.put(R.id.comex_time, 9);
        sViewsWithIds.put(R.id.tableLayoutCOMEX, 10);
        sViewsWithIds.put(R.id.shang_time, 11);
        sViewsWithIds.put(R.id.tableLayoutSHANGHAI, 12);
        sViewsWithIds.put(R.id.officals_header, 13);
        sViewsWithIds.put(R.id.officals_time, 14);
        sViewsWithIds.put(R.id.tableLayoutOfficals, 15);
        sViewsWithIds.put(R.id.NYMEX_header, 16);
        sViewsWithIds.put(R.id.NYMEX_time, 17);
        sViewsWithIds.put(R.id.tableLayoutNYMEX, 18);
        sViewsWithIds.put(R.id.forex_header, 19);
        sViewsWithIds.put(R.id.forex_time, 20);
        sViewsWithIds.put(R.id.tableLayoutFOREX, 21);
        sViewsWithIds.put(R.id.LME_header, 22);
        sViewsWithIds.put(R.id.LME_time, 23);
        sViewsWithIds.put(R.id.tableLayoutLMEX, 24);
        sViewsWithIds.put(R.id.COMEX_header, 25);
        sViewsWithIds.put(R.id.COMEX_time, 26);
        sViewsWithIds.put(R.id.tableLayoutCOMEXM, 27);
        sViewsWithIds.put(R.id.lme_subscriptionLayout, 28);
        sViewsWithIds.put(R.id.btn_subscribe_lme, 29);
        sViewsWithIds.put(R.id.lme_subscription, 30);
        sViewsWithIds.put(R.id.lme_btn_apply, 31);
    }

    public FragmentPrimeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the highest slot in sViewsWithIds, 31, plus the root slot 0; adding a slot to the
        // table without raising this count would index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    private FragmentPrimeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order:
        // COMEX_header's slot 25 is passed first as a LinearLayout. The local field count of 0
        // means no observable fields are tracked. Each cast must match the view's type in the
        // layout or construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[25]
                , (android.widget.TextView) bindings[26]
                , (android.widget.LinearLayout) bindings[22]
                , (android.widget.TextView) bindings[23]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[29]
                , (android.widget.TextView) bindings[9]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.TextView) bindings[20]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[31]
                , (android.widget.EditText) bindings[30]
                , (android.widget.LinearLayout) bindings[28]
                , (android.widget.TextClock) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextClock) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextClock) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
                , (android.widget.TableLayout) bindings[10]
                , (android.widget.TableLayout) bindings[27]
                , (android.widget.TableLayout) bindings[21]
                , (android.widget.TableLayout) bindings[8]
                , (android.widget.TableLayout) bindings[24]
                , (android.widget.TableLayout) bindings[18]
                , (android.widget.TableLayout) bindings[15]
                , (android.widget.TableLayout) bindings[12]
        );
        // Slot 0 is the SwipeRefreshLayout root; its plain tag is cleared, then setRootTag records
        // this binding on the root so a later bind on that view can find it.
        swipe.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first rebind runs; until it does, hasPendingBindings
        // returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value means pending; 0x1 replaces the all-ones starting value of the
            // field.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reading under the same lock that invalidateAll and executeBindings take keeps a
            // 64-bit long from being seen half written.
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
        // With a local field count of 0 no observed field exists, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole rebind; hasPendingBindings then returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
