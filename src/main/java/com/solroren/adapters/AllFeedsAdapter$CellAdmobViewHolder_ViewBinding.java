/*
 * Binds the one ad view of the AdMob feed cell holder from its inflated item view, and clears it
 * again on unbind. The constructor fills the holder's field, and unbind may then run once.
 */
package com.solroren.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.solroren.R;

public class AllFeedsAdapter$CellAdmobViewHolder_ViewBinding implements Unbinder {
    private AllFeedsAdapter.CellAdmobViewHolder target;

    public AllFeedsAdapter$CellAdmobViewHolder_ViewBinding(AllFeedsAdapter.CellAdmobViewHolder target, View source) {
        this.target = target;

        // The lookup searches only the source view's subtree, so R.id.adView need only be unique
        // within this item layout. A missing view or a non-AdView there makes the constructor
        // throw.
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    }

    @Override
    public void unbind() {
        AllFeedsAdapter.CellAdmobViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adView = null;
    }
}
