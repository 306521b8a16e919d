/*
 * Binds the company feed cell holder's views for the company picture and name, the country flag
 * and name, and the market icon, texts and card. The fields are cleared on unbind. The constructor
 * runs once with the cell's root view, and unbind may follow once.
 */
package com.solroren.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.R;

public class AllFeedsAdapter$CellCompanyViewHolder_ViewBinding implements Unbinder {
    private AllFeedsAdapter.CellCompanyViewHolder target;

    public AllFeedsAdapter$CellCompanyViewHolder_ViewBinding(AllFeedsAdapter.CellCompanyViewHolder target, View source) {
        this.target = target;

        // Every lookup is required and type-checked. A missing id, or one bound to another class,
        // throws IllegalStateException, and the quoted field text names the culprit.
        target.llCompany = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'llCompany'", LinearLayout.class);
        // igv_company_pic must be declared as a SimpleDraweeView, because a plain ImageView fails
        // the class check.
        target.imgCompany = Utils.findRequiredViewAsType(source, R.id.igv_company_pic, "field 'imgCompany'", SimpleDraweeView.class);
        target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
        target.countryFlag = Utils.findRequiredViewAsType(source, R.id.country_flag, "field 'countryFlag'", ImageView.class);
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
        target.igvMarket = Utils.findRequiredViewAsType(source, R.id.igv_market, "field 'igvMarket'", ImageView.class);
        // The field tvMarketIsri is tied to the id tv_market_isri, and tv_market_name holds the
        // second market text. Both must exist in the layout.
        target.tvMarketIsri = Utils.findRequiredViewAsType(source, R.id.tv_market_isri, "field 'tvMarketIsri'", TextView.class);
        target.tvMarketName = Utils.findRequiredViewAsType(source, R.id.tv_market_name, "field 'tvMarketName'", TextView.class);
        // The market views and this card are all required, so the layout must include them even if
        // the card is hidden at run time.
        target.cvMarket = Utils.findRequiredViewAsType(source, R.id.cv_market, "field 'cvMarket'", CardView.class);
    }

    @Override
    public void unbind() {
        // The target is copied before being nulled, so a repeated call throws instead of running
        // again.
        AllFeedsAdapter.CellCompanyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is cleared here, which releases the cell's views
        // from the holder.
        target.llCompany = null;
        target.imgCompany = null;
        target.companyName = null;
        target.countryFlag = null;
        target.tvCountry = null;
        target.igvMarket = null;
        target.tvMarketIsri = null;
        target.tvMarketName = null;
        target.cvMarket = null;
    }
}
