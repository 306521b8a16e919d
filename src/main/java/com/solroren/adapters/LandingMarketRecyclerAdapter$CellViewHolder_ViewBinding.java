/*
 * Connects the eleven view fields of a market feed cell holder to views found by id inside a root
 * view, and later clears them again. The constructor does every lookup at once, so a missing or
 * wrongly typed view fails when the holder is bound rather than when the field is first used.
 * unbind drops all the references so the holder no longer points into the inflated layout, and it
 * may run only once for each binding.
 */
package com.solroren.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solroren.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LandingMarketRecyclerAdapter$CellViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private LandingMarketRecyclerAdapter.CellViewHolder target;

  /**
   * source is the root view searched for each id. The quoted field description goes into the error
   * message when a view is absent or has the wrong type.
   */
  public LandingMarketRecyclerAdapter$CellViewHolder_ViewBinding(
      LandingMarketRecyclerAdapter.CellViewHolder target, View source) {
    this.target = target;

    target.cardfeedMarket = Utils.findRequiredViewAsType(source, R.id.card_view_market_feed, "field 'cardfeedMarket'", CardView.class);
    target.feedMarketContent = Utils.findRequiredViewAsType(source, R.id.market_content_title, "field 'feedMarketContent'", TextView.class);
    target.feedMarketImage = Utils.findRequiredViewAsType(source, R.id.feed_market_main_image, "field 'feedMarketImage'", ImageView.class);
    target.iconProfile = Utils.findRequiredViewAsType(source, R.id._icon_profile, "field 'iconProfile'", CircleImageView.class);
    target.feedMarketType = Utils.findRequiredViewAsType(source, R.id.feed_market_type, "field 'feedMarketType'", TextView.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profileName, "field 'profileName'", TextView.class);
    target.iconText = Utils.findRequiredViewAsType(source, R.id._icon_text, "field 'iconText'", TextView.class);
    target.designation = Utils.findRequiredViewAsType(source, R.id.designation, "field 'designation'", TextView.class);
    target.countryNameText = Utils.findRequiredViewAsType(source, R.id.feed_market_countrytext, "field 'countryNameText'", TextView.class);
    target.marketProfile = Utils.findRequiredViewAsType(source, R.id.feeds_main, "field 'marketProfile'", RelativeLayout.class);
    target.marketContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout_feed_market, "field 'marketContentLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LandingMarketRecyclerAdapter.CellViewHolder target = this.target;
    // A null target means unbind has already run, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding stops referencing the holder even
    // though the field clearing comes after it.
    this.target = null;

    target.cardfeedMarket = null;
    target.feedMarketContent = null;
    target.feedMarketImage = null;
    target.iconProfile = null;
    target.feedMarketType = null;
    target.profileName = null;
    target.iconText = null;
    target.designation = null;
    target.countryNameText = null;
    target.marketProfile = null;
    target.marketContentLayout = null;
  }
}
