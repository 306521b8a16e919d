/*
 * Binds one reported market listing into a moderator list row and handles its moderation actions.
 * bindMarketReported builds the title from listing type, code and product name, styles a "Reported
 * By" line with spans, and shows views, expiry state, a country flag and a thumbnail through
 * Picasso. Clicks on the reporter go to ReportsEvent.onUserProfileClick, and clicks on the row
 * open ListingDetailActivity. The report button opens a popup menu whose un-report and delete
 * entries each ask for confirmation, then call the server off the main thread. On a non-error
 * reply the row is removed through ReportsEvent.onItemRemove at the listing's index in the list at
 * that moment. Click listeners read the list at the position captured when the row was bound.
 */
package com.solroren.Home.Moderator.modHolders;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solroren.Home.Moderator.utils.interfaces.ReportsEvent;
import com.solroren.MarketQasim.ListingDetailActivity;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.ReportMarket;
import com.solroren.model.Reported;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.SnackBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.utils.UtilsMarketKt;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketViewHolder  extends RecyclerView.ViewHolder {

    /**
     * Receives profile clicks and row removals after a successful un-report or delete.
     */
    ReportsEvent reportsEvent;
    /**
     * Used for colours, Picasso, popup menus, dialogs, toasts and starting the detail screen.
     */
    Context context;

    private LinearLayout wholeLayout;
    private LinearLayout overall_active_layout;
    private TextView productTitle;
    private ImageView productimg;
    private LinearLayout countryRow;
    private TextView productquantity;
    private ImageView productCountryImage;
    private TextView producctConryName;
    private TextView productListingViews;
    private LinearLayout ccontactLayout;
    private TextView unseen_batch;
    private ImageView market_fav_batch;
    private RelativeLayout marketRow;
    private TextView marketRowExpiry;
    private LinearLayout listingHeader_layout;

    private TextView tvReportedTitle;
    private TextView date;
    private TextView reportMarket;

    /**
     * Looks up all row views once; the layout must contain each id, or the bind calls fail on
     * null.
     */
    public MarketViewHolder(View itemView, Context context, ReportsEvent reportsEvent) {
        super(itemView);
        this.reportsEvent = reportsEvent;
        this.context = context;

        overall_active_layout = itemView.findViewById(R.id.overall_active_layout);
        wholeLayout = itemView.findViewById(R.id.whole_layout);
        productTitle = itemView.findViewById(R.id.product_title);
        productimg = itemView.findViewById(R.id.market_item_img);
        countryRow = itemView.findViewById(R.id.country_row);
        productquantity = itemView.findViewById(R.id.product_quantity);
        productCountryImage = itemView.findViewById(R.id.product_country_image);
        producctConryName = itemView.findViewById(R.id.product_counry_name);
        productListingViews = itemView.findViewById(R.id.product_listing_views);
        ccontactLayout = itemView.findViewById(R.id.ccontact_layout);
        unseen_batch = itemView.findViewById(R.id.unseen_batch);
        market_fav_batch = itemView.findViewById(R.id.fav_batch);
        marketRow = itemView.findViewById(R.id.marketRow);
        marketRowExpiry = itemView.findViewById(R.id.marketRowExpiry);
        listingHeader_layout = itemView.findViewById(R.id.listing_header_layout);

        tvReportedTitle = itemView.findViewById(R.id.tv_reported_title);
        date = itemView.findViewById(R.id.date);
        reportMarket = itemView.findViewById(R.id.report_market);

    }


    /**
     * Fills the row from reportedMarket.get(position) and wires its listeners; many getters
     * (product, user data, seen flag, views) are dereferenced directly, so they must be present.
     */
    public void bindMarketReported(final List<Reported.FeedsDatum> reportedMarket, final int position) {

        productquantity.setText(reportedMarket.get(position).getQuantity());
        String listingTypeString = "";
        if (reportedMarket.get(position).getListingType() != null) {
            // Any case of "0" gives "Sales", and any other non-null value gives "Buy"; a null type
            // leaves the string empty, so the title starts with ": ".
            listingTypeString = (reportedMarket.get(position).getListingType().equalsIgnoreCase("0")) ? "Sales" : "Buy";

        }

        // The product text is lowercased before splitData formats it, and the title is set only
        // when splitData returns a value.
        StringBuilder productName = UtilsMarketKt.splitData(reportedMarket.get(position).getIsriProduct().toLowerCase());

        if (productName != null) {
            // For example, type "0", code "C1" and a product name of "copper wire" give "Sales:
            // C1, copper wire".
            productTitle.setText(listingTypeString + ": " + reportedMarket.get(position).getIsriCode() + ", " + productName);

        }

        // There is no space between "Reported By" and the dot string resource; the space comes
        // before the name in the next line.
        String phrase = "Reported By" + AppController.getInstance().getString(R.string.dot);
        // String.valueOf turns a null reporter into the text "null" rather than failing.
        String phrase1 = phrase + " " + Html.escapeHtml(String.valueOf(reportedMarket.get(position).getReportBy()));

        SpannableStringBuilder sb;
        // The flag-taking fromHtml exists only from API 24, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The reporter name is escaped first, so it is shown as written and not parsed as
            // markup.
            sb = new SpannableStringBuilder(Html.fromHtml(phrase1, Html.FROM_HTML_MODE_LEGACY));
        } else {
            sb = new SpannableStringBuilder(Html.fromHtml(phrase1));
        }

        // The prefix gets black normal text, and the reporter name gets the primary colour in
        // bold.
        ForegroundColorSpan blackColor = new ForegroundColorSpan(android.graphics.Color.BLACK);
        StyleSpan normalSpan = new StyleSpan(Typeface.NORMAL);

        ForegroundColorSpan greenColor = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

        // The prefix length is taken from the raw phrase. "Reported By" is 11 characters, so prefixLength is
        // 11 plus the trimmed separator length. It indexes the parsed text, so parsing must leave
        // the prefix unchanged.
        int prefixLength = phrase.trim().length();

        // Measured on the parsed text, since the spans index that text, not phrase1.
        int textLength = sb.length();

        // If the dot resource trims to one character, prefixLength is 12: the prefix covers 0 to
        // 12, index 12 is the space, and the name spans 13 to the end.
        sb.setSpan(blackColor, 0, prefixLength, 0); // set color
        sb.setSpan(normalSpan, 0, prefixLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // prefixLength + 1 skips the space before the name. setSpan needs start <= end, so some text must
        // follow the prefix.
        sb.setSpan(greenColor, prefixLength + 1, textLength, 0); // set color
        sb.setSpan(boldSpan, prefixLength + 1, textLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tvReportedTitle.setText(sb);


        if (reportedMarket.get(position).getTime() != null) {
            date.setText(UserUtils.getTimeAgo(reportedMarket.get(position).getTime().intValue()));
        }

        // position is the one captured at bind, and the item is read from the list when the click
        // happens.
        tvReportedTitle.setOnClickListener(view -> reportsEvent.onUserProfileClick(reportedMarket.get(position).getReportedByUserId()));

        reportMarket.setOnClickListener(view -> {
            // Network is checked at click time; offline, a snackbar shows and no menu opens.
            if (CheckNetworkConnection.isConnectionAvailable(context)) {
                showInactiveReportPopupMenu(view, reportedMarket.get(position), reportedMarket);
            } else {
                SnackBarDialog.showNoInternetError(view);
            }
        });

        // The favourite badge is shown by default and hidden again below for the user's own
        // listings.
        market_fav_batch.setVisibility(View.VISIBLE);

        // The listing owner id is compared, ignoring case, with the logged-in user's id; both must
        // be non-null.
        if (reportedMarket.get(position).getUserData().getUserId().equalsIgnoreCase(AppController.getInstance().getPrefManager().getUser().getId())) {
            unseen_batch.setVisibility(View.GONE);
            market_fav_batch.setVisibility(View.GONE);
        } else {
            // The seen flag is compared through its string form, so only a value printing as
            // "true" makes the title bold.
            if (reportedMarket.get(position).getUserSeen().toString().equals("true")) {
                productTitle.setTypeface(null, Typeface.BOLD);
            } else {
                productTitle.setTypeface(null, Typeface.NORMAL);
            }
        }

        // Expired listings get a grey background and the expiry label; others get off-white with
        // the label hidden.
        if (reportedMarket.get(position).getPostStatusExpire()) {
            marketRow.setBackgroundResource(R.color.lightGrey_rating);
            marketRowExpiry.setVisibility(View.VISIBLE);
        } else {
            marketRow.setBackgroundResource(R.color.off_white);
            marketRowExpiry.setVisibility(View.GONE);
        }
        // The view count is a string: "0" gives "No Views", "1" gives "1 View", and for example
        // "5" gives "5 Views".
        if ("0".equals(reportedMarket.get(position).getViews())) {
            productListingViews.setText("No Views");
        } else if ("1".equals(reportedMarket.get(position).getViews())) {
            productListingViews.setText("1 View");
        } else {
            productListingViews.setText(reportedMarket.get(position).getViews() + " Views");
        }
        producctConryName.setText(reportedMarket.get(position).getPlace());

        if (reportedMarket.get(position).getCountryShortName() != null && !reportedMarket.get(position).getCountryShortName().isEmpty()) {
            // Lowercasing with Locale.ROOT keeps the file name the same on any device locale; for
            // example, "IN" becomes "in.png".
            String url = "https://cdn.ip2location.com/assets/img/flags/" + reportedMarket.get(position).getCountryShortName().toLowerCase(Locale.ROOT) + ".png";

            Picasso.with(context)
                    .load(url)
                    .fit()
                    .noFade()
                    .centerCrop()
                    .placeholder(R.drawable.flag_transparent)
                    .into(productCountryImage);
        }



        if (reportedMarket.get(position).getImageUrl() != null && !reportedMarket.get(position).getImageUrl().isEmpty()) {
            // Every "original" in the URL is replaced with "small_thumb", so ".../original/a.jpg"
            // loads ".../small_thumb/a.jpg"; the placeholder shows while it loads.
            Picasso
                    .with(context)
                    .load(reportedMarket.get(position).getImageUrl().replace("original", "small_thumb"))
                    .fit()
                    .noFade()
                    .centerCrop()
                    .placeholder(R.drawable.no_image_market_listing)
                    .into(productimg);
        } else {
            // With no image URL the placeholder is set directly and no request is made.
            productimg.setImageResource(R.drawable.no_image_market_listing);
        }


        // Opens the detail screen for the listing id read at click time.
        itemView.setOnClickListener(view -> {

            doCallMarketListingDetails(reportedMarket.get(position).getListingID());

        });
    }

    /**
     * Starts ListingDetailActivity with the listing id, an empty LISTING_ITEM and fromSellBuy
     * "true"; any exception while starting it is printed, and the click has no other effect.
     */
    private void doCallMarketListingDetails(String listingID) {

        try {
            Intent intent = new Intent(context, ListingDetailActivity.class);
            intent.putExtra("ITEMID", listingID);
            intent.putExtra("LISTING_ITEM", "");
            intent.putExtra("fromSellBuy", "true");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the moderator menu on the report button; market is the item read at click time, and
     * reportedPostsList is used later to find its row.
     */
    private void showInactiveReportPopupMenu(final View v, final Reported.FeedsDatum market, final List<Reported.FeedsDatum> reportedPostsList) {
        if (context == null) {
            return;
        }

        // inflate menu
        PopupMenu popup = new PopupMenu(context, v);
        // Only the action_un_report and action_delete entries are handled; other entries fall
        // through.
        popup.getMenuInflater().inflate(R.menu.report_moderator, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_un_report) {


                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to un report this market?");
                builder.setCancelable(true)
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The listing is the one bound when the menu opened; its row is
                                // looked up again when the server answers.
                                if (reportedPostsList != null && reportedPostsList.size() > 0) {
                                    // The reason passed on is always empty.
                                    undoReportMarket(market.getListingID(), "", market, reportedPostsList);
                                }
                            }
                        });

                builder.setNegativeButton("NO", (dialog, id) -> dialog.dismiss());

                builder.create().show();
            } else if (item.getItemId() == R.id.action_delete) {


                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to delete this market?");
                builder.setCancelable(true)
                        .setPositiveButton("YES", (dialog, id) -> {
                            // Like un-report, the delete runs only when the list is non-null and
                            // non-empty.
                            if (reportedPostsList != null && reportedPostsList.size() > 0) {
                                deleteReportMarket(market.getListingID(), market, reportedPostsList);
                            }
                        });

                builder.setNegativeButton("NO", (dialog, id) -> dialog.dismiss());

                builder.create().show();
            }

            // Returning true marks any menu click as handled.
            return true;
        });

        popup.show();
    }

    /**
     * Sends the listing to the report endpoint with the given reason and the logged-in user's id
     * and API key; with no logged-in user it returns without doing anything.
     */
    private void undoReportMarket(String listingId, String reason, Reported.FeedsDatum market, List<Reported.FeedsDatum> reportedPostsList) {

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        String user_id = AppController.getInstance().getPrefManager().getUser().getId();
        ApiInterface apiService = ApiClient.getClient("https://api.backend.example/").create(ApiInterface.class);

        String api_key = UserUtils.getApiKey(AppController.getInstance());

        // A null listing id is sent as an empty string.
        if (listingId == null) {
            listingId = "";
        }

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "android/msMarketPostReport @@@@@@@@@@@@@");
        Log.i("webservice123", "android/msMarketPostReport userId $  " + user_id);
        Log.i("webservice123", "android/msMarketPostReport marketId $  " + listingId);
        Log.i("webservice123", "android/msMarketPostReport details $  " + reason);
        Log.i("webservice123", "==========================================$  ");


        // Runs on a new thread, and its callbacks come back on the main thread where the adapter
        // can be told to remove rows.
        apiService.msMarketPostReport(user_id, api_key, listingId, reason)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReportMarket>() {
                    @Override
                    public void onCompleted() {
                        Log.d("undoReportMarket", "Success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loader is dismissed and the row stays, with no message to
                        // the user.
                        ProgressBarDialog.dismissLoader();
                        Log.d("undoReportMarket", "Error " + e.getMessage());
                    }

                    @Override
                    public void onNext(ReportMarket response) {
                        Log.d("undoReportMarket", "onNext");
                        ProgressBarDialog.dismissLoader();
                        if (response != null) {
                            String stringResponse = new Gson().toJson(response);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/msMarketPostReport Response $  " + stringResponse);
                            // The row is removed only on a non-error reply while the listing is
                            // still in the list; unlike delete, no toast is shown.
                            if (!response.isError() && reportedPostsList.indexOf(market) >= 0) {
                                reportsEvent.onItemRemove(reportedPostsList.indexOf(market));
                            }

                        }
                    }
                });
    }

    /**
     * Same flow as undoReportMarket, but it calls the delete endpoint, which takes no reason, and
     * confirms success with a toast.
     */
    private void deleteReportMarket(String listingId, Reported.FeedsDatum market, List<Reported.FeedsDatum> reportedPostsList) {

        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }

        String user_id = AppController.getInstance().getPrefManager().getUser().getId();
        ApiInterface apiService = ApiClient.getClient("https://api.backend.example/").create(ApiInterface.class);

        String api_key = UserUtils.getApiKey(AppController.getInstance());

        // A null listing id is sent as an empty string.
        if (listingId == null) {
            listingId = "";
        }

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "andoird/msMarketdeleteReport @@@@@@@@@@@@@");
        Log.i("webservice123", "andoird/msMarketdeleteReport userId $  " + user_id);
        Log.i("webservice123", "andoird/msMarketdeleteReport marketId $  " + listingId);
        Log.i("webservice123", "==========================================$  ");

        // Network work runs on a new thread, and results are handled on the main thread.
        apiService.msMarketDeleteReport(user_id, api_key, listingId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReportMarket>() {
                    @Override
                    public void onCompleted() {
                        Log.d("undoReportMarket", "Success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loader is dismissed and nothing else changes.
                        ProgressBarDialog.dismissLoader();
                        Log.d("undoReportMarket", "Error " + e.getMessage());
                    }

                    @Override
                    public void onNext(ReportMarket response) {
                        Log.d("undoReportMarket", "onNext");
                        ProgressBarDialog.dismissLoader();
                        if (response != null) {
                            String stringResponse = new Gson().toJson(response);
                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/msMarketPostReport Response $  " + stringResponse);
                            if (!response.isError()) {
                                // The row is looked up by its listing, wherever it now stands.
                                if (reportedPostsList.indexOf(market) >= 0) {
                                    reportsEvent.onItemRemove(reportedPostsList.indexOf(market));
                                }
                                // The toast shows on any non-error reply, even when the row was
                                // already gone from the list.
                                Toast.makeText(context, "Market deleted", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }
}
