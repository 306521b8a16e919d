/*
 * Lists pending company and admin requests in a RecyclerView, one card per Reported.EmployeeReq,
 * and lets the user accept or reject each one. The adapter keeps the list passed to its
 * constructor, and swap refills that same list in place. Each RequestViewHolder binds one row: the
 * request line, name, rating, date, affiliation and a photo pager with dot and bar indicators.
 * Accept or reject opens a confirm dialog, and confirming sends the addAdmin call. When the
 * response body is present and not an error, the row is removed from the shared list and the
 * adapter is notified. Tapping the title or photo opens the company screen, and tapping the
 * request line opens a user profile.
 */
package com.solroren.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solroren.Home.Company.adapter.CompanyImageSliderPagerAdapter;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.R;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.application.AppController;
import com.solroren.model.Reported;
import com.solroren.model.SendRequest;
import com.solroren.model.SliderPicUrl;
import com.solroren.utils.CheckOsVersion;
import com.solroren.utils.DeviceUtils;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds request cards and owns the accept or reject round trip, so the holders mutate the
 * adapter's list and call its notify methods directly.
 */
public class RequestsReportedAdapter extends RecyclerView.Adapter<RequestsReportedAdapter.RequestViewHolder> {
    private static final String TAG = "RequestsReportedAdapter";
    /**
     * The same list object the constructor received, not a copy, so removals after a successful
     * accept or reject also show in the caller's list.
     */
    private List<Reported.EmployeeReq> employeeReqList;
    private Context mContext;
    /**
     * A single field shared by all holders; each confirmed request overwrites it with the newest
     * addAdmin call.
     */
    Call<SendRequest> call;

    /**
     * Replaces the rows only when the new list is non-null and non-empty, so a null or empty list
     * keeps the rows already shown. It clears and refills the existing list object instead of
     * swapping the reference.
     */
    public void swap(List<Reported.EmployeeReq> list) {
        if (list != null && list.size() > 0) {
            employeeReqList.clear();
            employeeReqList.addAll(list);
            Log.d(TAG, "swap:1 " + list.size());
            Log.d(TAG, "swap:2 " + employeeReqList.size());
            notifyDataSetChanged();
        }
    }

    /**
     * The context must be an Activity whenever goToUserFriendProfile runs on a pre-Lollipop
     * device, because that path casts it to Activity.
     */
    public RequestsReportedAdapter(Context context, List<Reported.EmployeeReq> employeeReqList) {
        this.mContext = context;
        this.employeeReqList = employeeReqList;
    }

    @NonNull
    @Override
    public RequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_request_reported, parent, false);
        return new RequestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RequestViewHolder holder, int position) {
        // Passes the whole list and the position, and the holder reads its own row from them.
        holder.bindRequestReported(employeeReqList, position);
    }

    @Override
    public int getItemCount() {
        return employeeReqList.size();
    }

    /**
     * Caches the card's views once per holder. Holders are recycled, so each bind must set or
     * reset every view it uses, or a row can show values left by an earlier row.
     */
    public class RequestViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView icon_profile;
        private TextView news, main_name_company, type_company, overall_avg_rating, overall_avg_review,
                date, company_commodity, company_affiliation, btn_accept, btn_reject;

        private CompanyImageSliderPagerAdapter companyImageSliderPagerAdapter;
        private ViewPager viewPager;
        private ViewPager viewPagerProfileSlider;
        /**
         * Number of slider pages, taken from the pager adapter's count in initSliderViewPager. It
         * sets how many dots and bars are built.
         */
        private int dotscount = 0;
        private List<ImageView> dots;
        private List<View> bars;
        private RatingBar rating;
        private RelativeLayout viewPagerSliderLayout, ll_title;
        private LinearLayout head, bar_layout, slider_dots_layout, company_about_layout;
        private FrameLayout frameLayout;
        private ImageView no_slider_image;

        public RequestViewHolder(@NonNull View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.head);
            news = itemView.findViewById(R.id.news);
            bar_layout = itemView.findViewById(R.id.bar_layout);
            slider_dots_layout = itemView.findViewById(R.id.slider_dots_layout);
            company_about_layout = itemView.findViewById(R.id.company_about_layout);
            viewPagerSliderLayout = itemView.findViewById(R.id.viewPagerSliderLayout);
            no_slider_image = itemView.findViewById(R.id.no_slider_image);
            viewPagerProfileSlider = itemView.findViewById(R.id.viewPagerProfileSlider);
            rating = itemView.findViewById(R.id.rating);
            main_name_company = itemView.findViewById(R.id.main_name_company);
            overall_avg_rating = itemView.findViewById(R.id.overall_avg_rating);
            overall_avg_review = itemView.findViewById(R.id.overall_avg_review);
            type_company = itemView.findViewById(R.id.type_company);
            company_commodity = itemView.findViewById(R.id.company_commodity);
            company_affiliation = itemView.findViewById(R.id.company_affiliation);
            ll_title = itemView.findViewById(R.id.ll_title);
            btn_accept = itemView.findViewById(R.id.btn_accept);
            btn_reject = itemView.findViewById(R.id.btn_reject);
            date = itemView.findViewById(R.id.date);
        }

        /**
         * Opens the profile screen, passing the id under the "friendId" extra.
         */
        private void goToUserFriendProfile(String postedFriendUserId) {
            Log.i("chat1234", "goToUserFriendProfile FeedFragment here " + postedFriendUserId);
            Intent intent = new Intent(mContext, FriendProfileActivity.class);
            intent.putExtra("friendId", postedFriendUserId);
            mContext.startActivity(intent);

            // Only the pre-Lollipop branch overrides the transition with the framework slide
            // animations, and it needs mContext to be an Activity.
            if (CheckOsVersion.isPreLollipop()) {
                ((Activity) mContext).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        }

        /**
         * Fills every view for the row at adapterPosition and wires the click listeners. The
         * listeners capture this row's employeeReq object, so later taps act on that object even
         * if the list shifts.
         */
        private void bindRequestReported(List<Reported.EmployeeReq> employeeReqList, int adapterPosition) {
            Reported.EmployeeReq employeeReq = employeeReqList.get(adapterPosition);
            // Lowercases the company name before passing it to capitalizeFirst. A null name would
            // throw at toLowerCase.
            main_name_company.setText(UserUtils.capitalizeFirst(employeeReq.getCompanyName().toLowerCase()));

            SpannableStringBuilder spannableStringBuilder;
            // Type "1" gives the admin wording, and any other value gives the company wording. The
            // dot string resource is appended to the label before the sender name.
            String prefix = employeeReq.getType().equalsIgnoreCase("1") ? "Admin Request By " : "Company Created By ";
            prefix += AppController.getInstance().getString(R.string.dot);
            String prefixWithSender = prefix + " " + employeeReq.getSenderName();
            // Both branches build the same spans. Only the Html.fromHtml overload differs, because
            // the flags form exists only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spannableStringBuilder = new SpannableStringBuilder(Html.fromHtml(prefixWithSender, Html.FROM_HTML_MODE_LEGACY));
                // Span offsets come from the raw prefix, so they line up only if HTML parsing
                // leaves the prefix text unchanged. Example: with a one-character dot, "Admin
                // Request By X" trims to 18 characters. The label gets indexes 0 to 18, index 18
                // is the space, and the sender is styled from 19 to the end.
                int prefixLength = prefix.trim().length();
                int totalLength = spannableStringBuilder.length();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, prefixLength, 0);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.NORMAL), 0, prefixLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // Starts at prefixLength + 1 to skip the separating space, then colours and bolds
                // the sender name to the end of the text.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary)), prefixLength + 1, totalLength, 0);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), prefixLength + 1, totalLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                spannableStringBuilder = new SpannableStringBuilder(Html.fromHtml(prefixWithSender));
                int prefixLength = prefix.trim().length();
                int totalLength = spannableStringBuilder.length();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, prefixLength, 0);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.NORMAL), 0, prefixLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary)), prefixLength + 1, totalLength, 0);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), prefixLength + 1, totalLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            news.setVisibility(View.VISIBLE);
            head.setVisibility(View.VISIBLE);
            news.setText(spannableStringBuilder);
            // Opens the profile of getUserId, the request's user id, not the sender name shown in
            // the text.
            news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToUserFriendProfile(employeeReq.getUserId());
                }
            });

            // Only a non-empty photo string builds the slider. The layout's click listener is set
            // again later for every row.
            if (employeeReq.getCompanyPhoto() != null && !employeeReq.getCompanyPhoto().isEmpty()) {
                viewPagerSliderLayout.setVisibility(View.VISIBLE);
                viewPagerSliderLayout.setOnClickListener(view -> goToCompany(employeeReq.getCompanyId(), employeeReq.getCompanyName()));
                initSliderViewPager(employeeReq.getCompanyPhoto(), employeeReq);
            } else {
                // With no photo, the layout stays visible and shows the placeholder image, and the
                // pager is not rebuilt for this row.
                viewPagerSliderLayout.setVisibility(View.VISIBLE);
                no_slider_image.setVisibility(View.VISIBLE);
            }

            if (employeeReq.getTime() != null && !employeeReq.getTime().isEmpty()) {
                date.setVisibility(View.VISIBLE);
                date.setText(employeeReq.getTime());
            } else {
                date.setVisibility(View.GONE);
            }

            // Exactly one entry fills company_affiliation, and exactly two fill affiliation and
            // then commodity. An empty list or three or more entries leave both views as they
            // were.
            if (employeeReq.getCompanyAffiliation() != null && employeeReq.getCompanyAffiliation().size() > 0) {
                if (employeeReq.getCompanyAffiliation().size() == 1) {
                    if (employeeReq.getCompanyAffiliation().get(0) != null) {
                        company_affiliation.setText(employeeReq.getCompanyAffiliation().get(0));
                    }
                    company_affiliation.setVisibility(View.VISIBLE);
                } else if (employeeReq.getCompanyAffiliation().size() == 2) {
                    if (employeeReq.getCompanyAffiliation().get(0) != null) {
                        company_affiliation.setText(employeeReq.getCompanyAffiliation().get(0));
                    }
                    if (employeeReq.getCompanyAffiliation().get(1) != null) {
                        company_commodity.setText(employeeReq.getCompanyAffiliation().get(1));
                    }
                    company_affiliation.setVisibility(View.VISIBLE);
                    company_commodity.setVisibility(View.VISIBLE);
                }
            }

            // The text is set even when the rating is null. Parsing only runs for a non-null
            // value, and a non-numeric string makes Float.parseFloat throw.
            overall_avg_rating.setText(employeeReq.getAvgRating());
            if (employeeReq.getAvgRating() != null) {
                float overllrating = Float.parseFloat(employeeReq.getAvgRating());
                rating.setRating(overllrating);
            }

            // Wraps the total count in brackets; a count of 12 shows as "(12)".
            overall_avg_review.setText("(" + employeeReq.getTotalRatingCount() + ")");
            // Set for every row, so the photo area also opens the company in the no-photo branch.
            viewPagerSliderLayout.setOnClickListener(view -> goToCompany(employeeReq.getCompanyId(), employeeReq.getCompanyName()));
            ll_title.setOnClickListener(view -> goToCompany(employeeReq.getCompanyId(), employeeReq.getCompanyName()));
            // The position is captured at bind time; on confirm the row is looked up again in the
            // list.
            btn_accept.setOnClickListener(view -> showAlertDialog(true, employeeReq, adapterPosition));
            btn_reject.setOnClickListener(view -> showAlertDialog(false, employeeReq, adapterPosition));
        }

        /**
         * Builds a non-cancelable confirm dialog whose title depends on the action and the request
         * type. Confirming hands off to acceptAndDeclineAdmin, which closes this dialog only when
         * the call returns or fails.
         */
        private void showAlertDialog(boolean isType, Reported.EmployeeReq employeeReq, int adapterPosition) {
            AlertDialog.Builder dialog_build = new AlertDialog.Builder(mContext);

            View convertView = ((LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_dialog_requests,
                    null);

            TextView txtTitle = convertView.findViewById(R.id.txtTitle);

            // isType true means accept. Type "0" uses the company wording and any other type uses
            // the admin wording, the reverse of the bind-time check on "1".
            if (isType) {
                if (employeeReq.getType().equalsIgnoreCase("0")) {
                    txtTitle.setText("Are you sure you want to accept company request?");
                } else {
                    txtTitle.setText("Are you sure you want to accept admin request?");
                }
            } else {
                if (employeeReq.getType().equalsIgnoreCase("0")) {
                    txtTitle.setText("Are you sure you want to reject company request?");
                } else {
                    txtTitle.setText("Are you sure you want to reject admin request?");
                }
            }

            TextView btn_confirm = (TextView) convertView.findViewById(R.id.btn_confirm);
            TextView btn_cancel = (TextView) convertView.findViewById(R.id.btn_cancel);

            dialog_build.setView(convertView);
            // Back presses and outside taps cannot dismiss the dialog, so only the confirm or
            // cancel buttons close it.
            dialog_build.setCancelable(false);
            AlertDialog dialogMissingInfo = dialog_build.create();
            dialogMissingInfo.show();

            btn_confirm.setOnClickListener(view -> {
                        if (isType) {
                            // The row index is looked up again with indexOf at confirm time, so
                            // earlier removals do not point at the wrong row. Accept sends type
                            // "1" and reject sends "0".
                            acceptAndDeclineAdmin(employeeReq.getUserId(), employeeReq.getCompanyId(), "1", employeeReqList, employeeReqList.indexOf(employeeReq), dialogMissingInfo);
                        } else {
                            acceptAndDeclineAdmin(employeeReq.getUserId(), employeeReq.getCompanyId(), "0", employeeReqList, employeeReqList.indexOf(employeeReq), dialogMissingInfo);
                        }
                    }
            );
            // Cancel only closes the dialog, and no request is sent.
            btn_cancel.setOnClickListener(view -> dialogMissingInfo.cancel());

        }

        /**
         * Wraps the single photo string in a one-element SliderPicUrl list and gives it to a fresh
         * pager adapter, a new one on every bind. Any exception while building the slider is
         * printed and the rest of the setup is skipped.
         */
        private void initSliderViewPager(String images, Reported.EmployeeReq employeeReq) {
            try {
                List<SliderPicUrl> sliderPicUrlList = new ArrayList<>();
                SliderPicUrl url = new SliderPicUrl();
                url.setImages(images);
                sliderPicUrlList.add(url);
                companyImageSliderPagerAdapter = new CompanyImageSliderPagerAdapter(mContext, sliderPicUrlList, null);
                companyImageSliderPagerAdapter.setOnViewPagerPictureClick(new CompanyImageSliderPagerAdapter.OnViewPagerPictureClick() {
                    @Override
                    public void onClick(int position) {
                        // Guards against a position past the adapter's count. It then advances the
                        // pager by one page and opens the company.
                        if (position < companyImageSliderPagerAdapter.getCount()) {
                            viewPagerProfileSlider.setCurrentItem(position + 1, true);
                            goToCompany(employeeReq.getCompanyId(), employeeReq.getCompanyName());
                        }
                    }
                });
                viewPagerProfileSlider.setAdapter(companyImageSliderPagerAdapter);
                // The indicator count comes from the pager adapter rather than the one-element
                // list. A count of zero or less shows the no-image placeholder.
                dotscount = companyImageSliderPagerAdapter.getCount();
                if (dotscount <= 0) {
                    no_slider_image.setImageResource(R.drawable.no_image);
                    no_slider_image.setVisibility(View.VISIBLE);
                    viewPagerProfileSlider.setVisibility(View.VISIBLE);
                } else {
                    viewPagerProfileSlider.setVisibility(View.VISIBLE);
                }
                // One dot and one bar for each page; the constructor arguments only set capacity.
                dots = new ArrayList<ImageView>(dotscount);
                bars = new ArrayList<View>(dotscount);
                // Clears old indicators first so a recycled holder does not keep adding dots and
                // bars from earlier binds.
                slider_dots_layout.removeAllViews();
                for (int i = 0; i < dotscount; i++) {
                    dots.add(new ImageView(mContext));
                    bars.add(new View(mContext));
                }
                // Hides the placeholder only when at least one dot exists, because the loop body
                // never runs when the count is zero.
                for (ImageView dot : dots) {
                    no_slider_image.setVisibility(View.GONE);
                    dot.setBackground(ContextCompat.getDrawable(mContext, R.drawable.non_active_viewpager_slider_market));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(DeviceUtils.dpToPx(4), 0, DeviceUtils.dpToPx(4), 0);
                    slider_dots_layout.addView(dot, params);
                }
                for (View bar : bars) {
                    bar.setBackground(ContextCompat.getDrawable(mContext, R.drawable.non_active_bar_background_profile));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(DeviceUtils.dpToPx(8), 0, 0, 0);
                    // Each bar gets weight 1 in the same layout as the dots, so the bars share the
                    // leftover width equally.
                    params.weight = 1;
                    slider_dots_layout.addView(bar, params);
                }

                // Marks the first page active. With zero pages, get(0) throws and the inner catch
                // swallows it, so the listener below is still attached.
                try {
                    bars.get(0).setBackground(ContextCompat.getDrawable(mContext, R.drawable.active_bar_background_profile));
                    dots.get(0).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.active_viewpager_slider_dot_market));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Removes the listener left from an earlier row on a recycled holder before adding
                // this row's listener.
                viewPagerProfileSlider.clearOnPageChangeListeners();
                viewPagerProfileSlider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Resets every indicator before the selected page to inactive, then marks
                        // the selected one active. Indicators after it are not touched here.
                        for (int i = 0; i < position; i++) {
                            dots.get(i).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.non_active_viewpager_slider_market));
                            bars.get(i).setBackground(ContextCompat.getDrawable(mContext, R.drawable.non_active_bar_background_profile));
                        }
                        bars.get(position).setBackground(ContextCompat.getDrawable(mContext, R.drawable.active_bar_background_profile));
                        dots.get(position).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.active_viewpager_slider_dot_market));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Starts the company screen only when a network connection is available. Otherwise the tap
         * does nothing, and any exception is printed and swallowed.
         */
        private void goToCompany(String companyId, String companyName) {
            try {
                if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                    final Intent intent = new Intent(mContext, CompanyAllDetailsActivity.class);
                    intent.putExtra("companyId", companyId);
                    intent.putExtra("companyTitle", companyName);
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * accept or decline the request
         */
        private void acceptAndDeclineAdmin(String userId, String companyId, String type, List<Reported.EmployeeReq> employeeReqList, int adapterPosition, AlertDialog dialogMissingInfo) {
            // The progress dialog shows before the checks, so each early exit below must cancel
            // it.
            ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please Wait.....");
            progressDialog.show();

            // Without a stored user there is no id to send, so the method stops with the confirm
            // dialog still open.
            if (AppController.getInstance().getPrefManager().getUser() == null) {
                progressDialog.cancel();
                return;
            }
            // Resolves the row object now, or null for an out-of-range index. On success the row
            // is found again by identity, because the list can change while the call runs.
            Reported.EmployeeReq requestItem = adapterPosition >= 0 && adapterPosition < employeeReqList.size() ? employeeReqList.get(adapterPosition) : null;

            // Without a connection only the progress dialog is cancelled, and the confirm dialog
            // stays open for another try.
            if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
                ApiInterface apiService = ApiClient.getClient("https://marketplace.example/").create(ApiInterface.class);

                // Sends the target user id, the company, the action type, the API key and the
                // current user's id as friendId.
                String apiKey = UserUtils.getApiKey(mContext);
                String friendId = AppController.getInstance().getPrefManager().getUser().getId();
                Log.i("webservice123", "==========================================$");
                Log.i("webservice123", "android/add_admin @@@@@@@@@@@@@");
                Log.i("webservice123", "android/add_admin userId $  " + userId);
                Log.i("webservice123", "android/add_admin friendId $  " + friendId);
                Log.i("webservice123", "android/add_admin companyId $  " + companyId);
                Log.i("webservice123", "android/add_admin type $  " + type);

                Log.i("webservice123", "==========================================$");
                // The call runs asynchronously, and its callbacks run later on Retrofit's callback
                // executor.
                call = apiService.addAdmin(userId, companyId, type, apiKey, friendId);

                call.enqueue(new Callback<SendRequest>() {
                    @Override
                    public void onResponse(Call<SendRequest> call, Response<SendRequest> response) {
                        // Both dialogs close on any HTTP response, but only a non-null body
                        // without the error flag removes the row.
                        dialogMissingInfo.cancel();
                        progressDialog.cancel();

                        Log.d("acceptAdmin", "onSuccess");
                        if (response.body() != null) {
                            SendRequest sendRequest = response.body();
                            // Serializes the whole Response object to JSON for the log, not just
                            // the body.
                            String json = new Gson().toJson(response);

                            Log.i("webservice123", "==========================================$  ");
                            Log.i("webservice123", "android/add_admin Response $  " + json);

                            if (!sendRequest.isError()) {
                                // Shows the server's status text to the user.
                                Toast.makeText(mContext, sendRequest.getStatus(), Toast.LENGTH_LONG).show();
                                // Finds the row by object identity, so its current index is used
                                // even if other rows were removed meanwhile. The index is -1 when
                                // the row is already gone or was never resolved.
                                int currentPosition = requestItem == null ? -1 : employeeReqList.indexOf(requestItem);
                                if (currentPosition != -1) {
                                    employeeReqList.remove(currentPosition);
                                    notifyItemRemoved(currentPosition);
                                    // Rebinds the rows after the removed one so their listeners
                                    // capture their new positions. Example: removing index 2 from
                                    // 5 rows leaves 4, and this updates indexes 2 and 3.
                                    notifyItemRangeChanged(currentPosition, employeeReqList.size() - currentPosition);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SendRequest> call, Throwable t) {
                        Log.d("acceptAdmin", "onFailure: " + t.getMessage());
                        // A network failure closes both dialogs and leaves the list unchanged.
                        progressDialog.cancel();
                        dialogMissingInfo.cancel();
                    }
                });
            } else {
                progressDialog.cancel();
            }
        }
    }
}
