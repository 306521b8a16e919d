/*
 * Shows a list of news items in a RecyclerView and routes taps on them to a listener the screen
 * supplies. Item views alternate between two view types, and the bind step fills each one from the
 * matching News entry in the shared list. The details action opens a bottom sheet, which leads
 * either to a report dialog or to a feedback email. The report dialog checks the text, then posts
 * it to the server through an Rx call, with a loader shown while it runs.
 */
package com.solroren.Home.News.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solroren.Home.News.model.ReportNews;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.NewsData;
import com.solroren.model.NewsData.News;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the caller's list by reference, so any change the caller makes to it needs a matching
 * notify call before the rows show it.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    private static final int VIEW_TYPE_LARGE=0;
    private static final int VIEW_TYPE_SMALL=1;
    private static final String TAG = "NewsAdapter";
    private Context context;
    private List<News> newsList;
    private boolean showCustomTop;
    /**
     * Every click handler set in onBindViewHolder calls this listener with no null check, so it
     * must be set before the user can tap a row.
     */
    private onNewsClickListener onNewsClickListener;
    private View itemView;


    public void setOnNewsClickListener(NewsAdapter.onNewsClickListener onNewsClickListener) {
        this.onNewsClickListener = onNewsClickListener;

    }

    /**
     * Callbacks for row taps; all but onItemClicked pass only the news id, not the News object.
     */
    public interface onNewsClickListener {

        void onItemClicked(News news);

        void onShareClicked(int newsId);

        void onLikeClicked(int newsId);

        void onDetailsClicked(int newsId);
    }

    public NewsAdapter(Context context, List<News> newsList, boolean showCustomTop) {
        this.context = context;
        this.newsList = newsList;
        this.showCustomTop = showCustomTop;
    }

    /**
     * Uses the large item_news layout only when the view type is large and the adapter was built
     * with showCustomTop; when showCustomTop is false, every row gets item_default_news.
     */
    @NonNull
    @Override
    public NewsAdapter.NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        if (viewType==VIEW_TYPE_LARGE && showCustomTop){
            view = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.item_default_news, parent, false);
        }
        return new NewsAdapter.NewsViewHolder(view);
    }

    /**
     * Alternates by position: 0, 2, 4 are large and 1, 3, 5 are small, whatever the content.
     */
    @Override
    public int getItemViewType(int position) {
        if (position%2==0){
            return VIEW_TYPE_LARGE;
        }else {
            return VIEW_TYPE_SMALL;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {

        News newsObject = newsList.get(position);

        // Title, excerpt, image, time and categories are cleared when the new item leaves them
        // unset, so a recycled holder does not keep the value it showed before for those fields.
        if (newsObject != null) {

            if (newsObject.getTitle() != null) {
                // Html.fromHtml with a mode flag exists only from API 24, so older devices use the
                // one-argument form; both turn HTML markup in the text into styled text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    holder.news_title.setText(Html.fromHtml(newsObject.getTitle().trim(), Html.FROM_HTML_MODE_COMPACT));
                else
                    holder.news_title.setText(Html.fromHtml(newsObject.getTitle().trim()));
            } else {
                holder.news_title.setText("");
            }

            if (newsObject.getExcerpt() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    holder.news_body.setText(Html.fromHtml(newsObject.getExcerpt().trim(), Html.FROM_HTML_MODE_COMPACT));
                else
                    holder.news_body.setText(Html.fromHtml(newsObject.getExcerpt().trim()));
            } else {
                holder.news_body.setText("");
            }

            // The error drawable stands in when the URL fails to load.
            if (newsObject.getImage() != null) {
                Glide.with(context).load(newsObject.getImage()).centerCrop().dontAnimate().error(R.drawable.picture_icon_data_error).into(holder.img_news);
            } else {
                // Loading a null model makes Glide clear the view, so a recycled row does not keep
                // the previous item's picture.
                Glide.with(context).load((String) null).into(holder.img_news);
            }

            // A date of 0 is treated as unknown and shows no time text.
            if (newsObject.getDate() != 0) {
                holder.news_time.setText(covertTimeToText(newsObject.getDate() ));
            } else {
                holder.news_time.setText("");
            }

            // The checkbox is set on every bind, since recycled rows keep their previous checked
            // state.
            holder.news_like.setChecked(newsObject.isLiked());

            Log.d(TAG,"testtt news id: "+newsObject.getId());

            // Joins the category names with " | " and skips null entries and null names; for
            // example Sport, null, Local gives "Sport | Local".
            if (newsObject.getCategories() != null) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < newsObject.getCategories().size(); i++) {

                    if (newsObject.getCategories().get(i) != null) {
                        if (newsObject.getCategories().get(i).getName() != null) {
                            if (stringBuilder.length() > 0) {
                                stringBuilder.append(" | ");
                            }
                            stringBuilder.append(newsObject.getCategories().get(i).getName());
                        }
                    }
                    Log.d(TAG, "onBindViewHolder: "+stringBuilder.toString());
                }
                holder.news_categories.setText(stringBuilder);
            } else {
                holder.news_categories.setText("");
            }

            // Listeners are reset on every bind, so each one captures the News object now bound to
            // this holder.
            holder.itemView.setOnClickListener(view -> onNewsClickListener.onItemClicked(newsObject));


            holder.news_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNewsClickListener.onShareClicked(newsObject.getId());
                }
            });

            holder.news_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNewsClickListener.onLikeClicked(newsObject.getId());
                }
            });

            // Reads the position at click time rather than the bound position, so the sheet looks
            // up the entry at the row's current place in the list.
            holder.news_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    newsDetailBottomSheet(holder.getAdapterPosition());
                    onNewsClickListener.onDetailsClicked(newsObject.getId());
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * Looks up each child view once per holder, so onBindViewHolder can reach them without
     * searching the tree on every bind.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextView news_title, news_body, news_time, news_categories, news_details, news_share;
        private ImageView img_news;
        CheckBox news_like;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            img_news = itemView.findViewById(R.id.img_news);
            news_title = itemView.findViewById(R.id.news_title);
            news_body = itemView.findViewById(R.id.news_body);
            news_time = itemView.findViewById(R.id.news_time);
            news_categories = itemView.findViewById(R.id.news_categories);
            news_details = itemView.findViewById(R.id.txt_news_detail);
            news_share = itemView.findViewById(R.id.txt_news_share);
            news_like = itemView.findViewById(R.id.chbox_like);
            news_time=itemView.findViewById(R.id.txt_news_time);
        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets the chooser start even when the context is not an Activity.
     */
    private void doShareNews(String newsLink) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, newsLink);
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, "Share via"));

    }


    /**
     * Does nothing without a context; otherwise it opens the URL in a custom tab tinted with the
     * primary color.
     */
    private void launchCustomTabURL(String urlString) {
        if (context == null) {
            return;
        }

        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        //for Chrome feature
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The theme-aware getColor overload exists from API 23; earlier versions use the older
            // single-argument call.
            intentBuilder.setToolbarColor(context.getResources().getColor(R.color.colorPrimary, context.getTheme()));
        } else {
            intentBuilder.setToolbarColor(context.getResources().getColor(R.color.colorPrimary));
        }
        CustomTabsIntent customTabsIntent = intentBuilder.build();
        // Fixes the tab to the Chrome package rather than letting the system choose a browser.
        customTabsIntent.intent.setPackage("com.android.chrome");
        customTabsIntent.launchUrl(context, Uri.parse(urlString));
    }

    /**
     * Turns an epoch-millisecond date into a relative "N units Ago" string, and returns null if
     * parsing fails.
     */
    public String covertTimeToText(long dataDate){
        String convTime = null;

        // The pattern has no sub-second field, so formatting and parsing back drops the
        // milliseconds from both times before the difference is taken.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd"+"HH:mm:ss"+"Z");

        Date d = new Date();
        try
        {
            // format accepts the long as a Number of epoch milliseconds.
            Date pasTime = fmt.parse(fmt.format(dataDate));
            Date presentFormatTime = fmt.parse(fmt.format(d));

            //getting difference between present and past
            long diff = presentFormatTime.getTime() - pasTime.getTime();

            //get value in seconds
            long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
            // Each unit is a truncated whole count of the same difference; for 90 minutes, minutes
            // is 90 and hours is 1.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
            long hours = TimeUnit.MILLISECONDS.toHours(diff);
            long days = TimeUnit.MILLISECONDS.toDays(diff);

            // Branches go from the smallest unit up. A difference of 90 minutes fails minutes<60
            // and gives "1 Hour Ago". A difference below zero lands in this first branch.
            if(seconds<60)
            {
                convTime = seconds+" Seconds Ago";
            }
            else if(minutes<60)
            {
                convTime = minutes+(minutes>1?" Minutes":" Minute")+" Ago";
            }
            else if(hours<24)
            {
                convTime = hours+(hours>1?" Hours":" Hour")+" Ago";
            }
            else if(days>=7)
            {
                if(days>=365)
                {
                    convTime = days/365+(days>=730?" Years":" Year")+" Ago";
                }
                else if(days>=30)
                {
                    convTime = days/30+(days>=60?" Months":" Month")+" Ago";
                }
                else
                {
                    convTime = days/7+(days>=14?" Weeks":" Week")+" Ago";
                }
            }
            else if(days<7)
            {
                convTime = days+(days>1?" Days":" Day")+" Ago";
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            Log.e("ConvTimeE" , e.getMessage());
        }

        return convTime;
    }



    //News Settings dialog bottom sheet

    private void newsDetailBottomSheet(int position){

        BottomSheetDialog settingsDialog = new BottomSheetDialog(context,R.style.NewsBottomSheetDialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.news_bottom_sheet,null);
        settingsDialog.setContentView(layout);

        LinearLayout layout_report = layout.findViewById(R.id.ll_reportNews);
        LinearLayout layout_feedback = layout.findViewById(R.id.ll_sendFeedback);
        TextView txt_close = layout.findViewById(R.id.txt_close);

        layout_report.setOnClickListener(v -> {
            settingsDialog.dismiss();
            // Closes the sheet first so the report dialog is the only one on screen.
            reportDialougSheet(String.valueOf(newsList.get(position).getId()));

        });

        layout_feedback.setOnClickListener(v -> {
            settingsDialog.dismiss();
            // Sends to the address in the feedback_email string resource, with the news title as
            // the opening text of the body.
            this.composeEmail(new String[]{context.getString(R.string.feedback_email)},
                    "News Feedback : ", newsList.get(position).getTitle()+" : ");

        });


        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsDialog.dismiss();
            }
        });

        settingsDialog.show();
    }


    //Report news dialog

    @SuppressLint("ClickableViewAccessibility")
    private void reportDialougSheet(String newsId){
        Dialog reportSheetDialog = new Dialog(context, R.style.NewsReportSheetDialog);
        Window Window = reportSheetDialog.getWindow();
        // Sizing and gravity are set on the dialog's window before content is added, so the dialog
        // wraps its layout instead of filling the screen.
        Window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        Window.setGravity(Gravity.CENTER);


        View reportLayout = LayoutInflater.from(context).inflate(R.layout.report_layout_sheet,null);

        reportSheetDialog.setContentView(reportLayout);

        EditText ed_report_content = reportLayout.findViewById(R.id.ed_report_content);
        TextView txt_report = reportLayout.findViewById(R.id.txt_report);
        TextView txt_cancel = reportLayout.findViewById(R.id.txt_cancel);


        // Makes sure a tap on the field gives it focus, so the keyboard can open.
        ed_report_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_report_content.setFocusable(true);
                ed_report_content.requestFocus();
            }
        });

        // swallow the Enter key so the report stays on one line
        ed_report_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    return true;
                }
                return false;

            }
        });

        txt_report.setOnClickListener(v -> {

            // Empty text and text of ten characters or fewer show an inline error and keep the
            // dialog open. For example "spam", four characters, gets "a little detailed report
            // please", while eleven or more characters dismiss the dialog and send the report.
            if (ed_report_content.getText().toString().length() != 0){

                if (ed_report_content.getText().toString().length() > 10){
                    reportSheetDialog.dismiss();
                    reportNews(newsId,ed_report_content.getText().toString());
                }else {
                    ed_report_content.setError("a little detailed report please");
                    ed_report_content.requestFocus();
                }

            }else {
                ed_report_content.setError("report can't be empty");
                ed_report_content.requestFocus();
            }

        });


        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportSheetDialog.dismiss();
            }
        });

        reportSheetDialog.show();
        // Set after show, so back presses and outside taps do not close the dialog; only Cancel or
        // a valid report closes it.
        reportSheetDialog.setCancelable(false);
    }


    //Feedback email intent
    public void composeEmail(String[] addresses, String subject, String message) {
        // ACTION_SENDTO with a mailto: URI narrows the handlers to email apps; the addresses,
        // subject and body travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // Checks for a handling app before starting, because startActivity throws when none
        // exists; if there is none, a toast is shown instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.no_email_client_found, Toast.LENGTH_SHORT).show();
        }
    }



    //Report news to server

    public void reportNews(String newsId,String reportContent){

        // Returns without any message when the device is offline or no user is stored, so the user
        // gets no sign that the report was dropped in these cases.
        if (CheckNetworkConnection.isConnectionAvailable(context)){

            if (AppController.getInstance().getPrefManager().getUser() == null) {
                return;
            }

            // The loader stays up until onCompleted or onError dismisses it.
            ProgressBarDialog.showLoader(context,false);
            String userId = AppController.getInstance().getPrefManager().getUser().getId();
            ApiInterface api = ApiClient.getClient("https://news-service.example/").create(ApiInterface.class);

            // The request runs on a new thread, and callbacks come back on the main thread so they
            // can show toasts and touch the loader.
            api.reportNews(UserUtils.getApiKey(AppController.getInstance()),userId,newsId,reportContent)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ReportNews>() {
                        @Override
                        public void onCompleted() {
                            ProgressBarDialog.dismissLoader();

                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressBarDialog.dismissLoader();
                            Toast.makeText(context, "Report could not be sent, please try again", Toast.LENGTH_LONG).show();

                        }

                        @Override
                        public void onNext(ReportNews reportNews) {
                            // Shows the server's status text only when the response is present and
                            // not flagged as an error; an error response shows nothing.
                            if (reportNews != null){
                                if (!reportNews.isError()){
                                    Toast.makeText(context,reportNews.getStatus().toString(),Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
        }



    }


}
