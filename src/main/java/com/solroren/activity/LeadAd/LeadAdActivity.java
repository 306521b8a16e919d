/*
 * Shows one lead-generation ad and collects the viewer's contact details for its sponsor. The ad
 * comes from one of two sources: a feed item passed in the launching intent is rendered at once,
 * or an ad is fetched by id with an RxJava request and the first entry of the response is
 * rendered. Both render paths fill the same views and wire the next button, which swaps the ad
 * text for a form prefilled from the shared profile data. Submitting validates the form and posts
 * the lead with Retrofit. A successful post for a feed-item ad with a valid link finishes the
 * screen and opens that link in a browser.
 */
package com.solroren.activity.LeadAd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.solroren.FeedImagesSlideshowDialogFragment;
import com.solroren.Home.HomeActivity;
import com.solroren.IconImageLoader;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.AdModel;
import com.solroren.model.Feed;
import com.solroren.model.InviteFollowing;
import com.solroren.utils.ProgressBarDialog;
import com.solroren.utils.UserUtils;
import com.solroren.view.MultiTouchViewPager;
import com.solroren.view.SquaredFrameLayout;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;
import com.solroren.webservice.CheckNetworkConnection;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LeadAdActivity extends AppCompatActivity {
    private static final String TAG = LeadAdActivity.class.getSimpleName();
    /**
     * Ad taken from the intent's serialized extra; null when the ad was fetched by id instead.
     * uploadToServer, redirectToBrowser and the image click handlers branch on whether it is set.
     */
    private Feed.FeedItem feedItem;
    /** The ad when it was fetched by id (feedItem stays null then). */
    private AdModel.Data adData;
    /**
     * Created in onCreate; only used to queue the sponsor logo at 64x64.
     */
    private IconImageLoader imageloader = null;
    private RelativeLayout relativeLayout, vImageRoot, frameLayout, icon_front;
    private SquaredFrameLayout view_pager_layout;
    private MultiTouchViewPager viewPagerAds;
    private TabLayout ads_tab_layout;
    private LinearLayout layoutDots, ll_ads_tip, ll_form;
    private SimpleDraweeView icon_profile;
    private TextView icon_text, ads_date, ads_address, ads_city, txt_more, tvFooter, txt_ads_name, ads_title_first, ads_description_second, btn_next;
    private Toolbar toolbar;
    /**
     * Replaced by a new adapter each time an ad with at least one picture is rendered.
     */
    private MyAdsViewPagerAdapter myAdsViewPagerAdapter;
    /**
     * Set only when the intent carries the "fromLink" extra; it changes what the back button does.
     */
    private boolean fromLink = false;
    /**
     * Ad id from the intent's "adId" extra, or null when absent; sent to getAd and used as the
     * lead's ad id when feedItem is null.
     */
    private String AdId = null;
    private EditText firstNameText, lastNameText, emailText, phoneTextMobile;
    private TextView btnSubmit;
    private CountryCodePicker phoneCodeText;
    /**
     * Kept so onDestroy can cancel a getAd request still in flight.
     */
    private Subscription adSubscription;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_ad);

        relativeLayout = findViewById(R.id.relativeLayout);
        vImageRoot = findViewById(R.id.vImageRoot);
        frameLayout = findViewById(R.id.frameLayout);
        icon_front = findViewById(R.id.icon_front);
        view_pager_layout = findViewById(R.id.view_pager_layout);
        viewPagerAds = findViewById(R.id.view_pager);
        ads_tab_layout = findViewById(R.id.ads_tab_layout);
        layoutDots = findViewById(R.id.layoutDots);
        ll_ads_tip = findViewById(R.id.ll_ads_tip);
        icon_profile = findViewById(R.id.icon_profile);
        icon_text = findViewById(R.id.icon_text);
        ads_date = findViewById(R.id.ads_date);
        ads_address = findViewById(R.id.ads_address);
        ads_city = findViewById(R.id.ads_city);
        txt_more = findViewById(R.id.txt_more);
        tvFooter = findViewById(R.id.tvFooter);
        txt_ads_name = findViewById(R.id.txt_ads_name);
        ads_title_first = findViewById(R.id.ads_title_first);
        ads_description_second = findViewById(R.id.ads_description_second);
        btn_next = findViewById(R.id.btn_next);


        ll_form = findViewById(R.id.ll_form);
        firstNameText = findViewById(R.id.input_first_name);
        lastNameText = findViewById(R.id.input_last_name);
        emailText = findViewById(R.id.input_email);
        phoneCodeText = findViewById(R.id.input_country_code);
        phoneTextMobile = findViewById(R.id.input_phone_mobile);
        btnSubmit = findViewById(R.id.btn_submit);

        imageloader = new IconImageLoader(this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The "feedItem" extra is ignored when "fromLink" is present, because the two branches
            // are exclusive.
            if (getIntent().hasExtra("fromLink")) {
                fromLink = true;
            } else if (getIntent().hasExtra("feedItem")) {
                feedItem = (Feed.FeedItem) getIntent().getSerializableExtra("feedItem");
                Log.d(TAG, "onCreate: " + feedItem.getAdsType());
                fetchAdDetail(feedItem);
                // Returning here skips the network fetch below; the passed item is already
                // complete enough to render.
                return;
            }
            if (getIntent().hasExtra("adId")) {
                AdId = getIntent().getStringExtra("adId");
            }
            LoadAd();

        } else {
            LoadAd();
        }

    }

    /**
     * Shows a blocking loader, then stops early, dismissing it, when no user is stored or no
     * network is available. Otherwise it requests the ad for the stored user id, API key and AdId.
     * The work runs on a new thread and results arrive on the main thread, so onNext can touch
     * views directly. Only a non-null model without an error flag is rendered.
     */
    private void LoadAd() {
        ProgressBarDialog.showLoader(LeadAdActivity.this, true);
        // Without a stored user there is no id to send, so the loader is closed and the screen
        // stays empty, with no message.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            ProgressBarDialog.dismissLoader();
            return;
        }
        if (!CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            ProgressBarDialog.dismissLoader();
            Toast.makeText(LeadAdActivity.this, "Check you internet connection!", Toast.LENGTH_SHORT).show();
            return;
        }

        ApiInterface apiInterface = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        String apiKey = UserUtils.getApiKey(AppController.getInstance());
        String userId = AppController.getInstance().getPrefManager().getUser().getId();

        Log.i("webservice123", "==========================================$  ");
        Log.i("webservice123", "company/msCompanydetailsv3 @@@@@@@@@@@@@");
        Log.i("webservice123", "company/msCompanydetailsv3 userId $  " + userId);
        Log.i("webservice123", "==========================================$  ");
        // The subscription is stored so onDestroy can cancel it before the views go away.
        adSubscription = apiInterface.getAd(userId, apiKey, AdId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AdModel>() {
            @Override
            public void onCompleted() {
                ProgressBarDialog.dismissLoader();
                Log.d("EnableNotification", "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only shows a toast; the screen is left unrendered.
                ProgressBarDialog.dismissLoader();
                Log.e("EnableNotification", "Failed to update");
                Toast.makeText(LeadAdActivity.this, "Something went wrong, try again!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(AdModel model) {

                ProgressBarDialog.dismissLoader();
                // An error flag from the server is dropped silently; the loader is already gone.
                if (model == null || model.getError()) {
                    return;
                }

                // Any exception while rendering, for example from an empty data list, is logged
                // and leaves the screen partly filled.
                try {
                    Log.d("doReport", "onSuccess");
                    fetchAdDetail(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Renders a feed item passed in the intent. The picture pager appears only for a non-empty
     * picture array, and the tab dots only for two or more pictures. The sponsor badge shows
     * either the logo or initials. Optional text rows are hidden when their value is missing;
     * date, addresses and "more" are also hidden when empty. The next button then leads to the
     * form.
     */
    private void fetchAdDetail(final Feed.FeedItem adsData) {

        if (adsData.getAdsPictureUrl() != null && adsData.getAdsPictureUrl().length > 0) {
            myAdsViewPagerAdapter = new MyAdsViewPagerAdapter();
            viewPagerAds.setAdapter(myAdsViewPagerAdapter);
            myAdsViewPagerAdapter.swap(adsData.getAdsPictureUrl());
            // One picture gets no tab dots, since a single-page indicator adds nothing.
            if (adsData.getAdsPictureUrl() != null && adsData.getAdsPictureUrl().length > 1) {
                ads_tab_layout.setupWithViewPager(viewPagerAds, true);
            }
            viewPagerAds.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            view_pager_layout.setVisibility(View.VISIBLE);
            vImageRoot.setVisibility(View.VISIBLE);
        } else {
            view_pager_layout.setVisibility(View.GONE);
            vImageRoot.setVisibility(View.GONE);
        }


        // Splits the trimmed sponsor name on runs of whitespace for the initials below; "Acme
        // Widget Co" gives ["Acme", "Widget", "Co"].
        String[] output = adsData.getSponserBy().trim().split("\\s+");
        // A missing logo, an empty one, or either of the two generic profile-picture URLs all
        // count as no logo, so a tinted rectangle with initials is shown instead.
        if (adsData.getSponserLogo() == null || adsData.getSponserLogo().equalsIgnoreCase("https://app.example/style/images/icons/profile.png") || adsData.getSponserLogo().equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png") || adsData.getSponserLogo().equalsIgnoreCase("")) {
            icon_profile.setImageResource(R.drawable.bg_rectangle);
            icon_profile.setColorFilter(Color.parseColor("#002d80"));
            icon_text.setVisibility(View.VISIBLE);

            if (adsData.getSponserBy() != null && !adsData.getSponserBy().trim().equalsIgnoreCase("")) {
                // Two or more words give the first letter of each of the first two, so "Acme
                // Widget Co" becomes "AW". One word gives just its first letter, so "acme" becomes
                // "A".
                if (output.length > 1) {
                    String sponserText = output[0].trim().substring(0, 1) + output[1].trim().substring(0, 1);
                    icon_text.setText(sponserText.toUpperCase().trim());
                } else {
                    String sponserText = output[0].trim().substring(0, 1);
                    icon_text.setText(sponserText.toUpperCase().trim());
                }
            } else {
                // With a blank sponsor name the server's short name is used as the badge text
                // instead of computed initials.
                String sponserText = adsData.getSponserShortName();
                icon_text.setText(sponserText.toUpperCase().trim());
            }
        } else {
            // Always true at this point, since the empty case went to the branch above. The logo
            // is set directly and also queued through the icon loader at 64x64 pixels.
            if (!adsData.getSponserLogo().equalsIgnoreCase("")) {
                Uri uri = Uri.parse(adsData.getSponserLogo());
                icon_profile.setImageURI(uri);
                imageloader.req_width = 64;
                imageloader.req_height = 64;
                imageloader.queueImage(icon_profile, adsData.getSponserLogo());
            }

            // Clears the tint the no-logo branch may have left on this view.
            icon_profile.setColorFilter(null);
            icon_text.setVisibility(View.GONE);
        }

        // The sponsor name is drawn bold in the ad's own colour code; without a name a fixed
        // fallback text is shown in the default style.
        if (adsData.getSponserBy() != null && !adsData.getSponserBy().equalsIgnoreCase("")) {
            String adnameText = adsData.getSponserBy();
            txt_ads_name.setText(adnameText);
            txt_ads_name.setTypeface(Typeface.DEFAULT_BOLD);
            txt_ads_name.setTextColor(Color.parseColor(adsData.getColorCode()));
        } else {
            txt_ads_name.setText("Casper");
        }

        if (adsData.getDate() != null && !adsData.getDate().isEmpty()) {
            Log.d(TAG, "getDate: ");
            ads_date.setVisibility(View.VISIBLE);
            ads_date.setText(adsData.getDate().trim());
        } else {
            ads_date.setVisibility(View.GONE);
        }

        if (adsData.getStreetAddress() != null && !adsData.getStreetAddress().isEmpty()) {
            ads_address.setVisibility(View.VISIBLE);
            ads_address.setText(adsData.getStreetAddress().trim());
        } else {
            ads_address.setVisibility(View.GONE);
        }

        if (adsData.getAddress() != null && !adsData.getAddress().isEmpty()) {
            ads_city.setVisibility(View.VISIBLE);
            ads_city.setText(adsData.getAddress().trim());

        } else {
            ads_city.setVisibility(View.GONE);
        }

        if (adsData.getMore() != null && !adsData.getMore().isEmpty()) {
            txt_more.setVisibility(View.VISIBLE);
            txt_more.setText(adsData.getMore().trim());
        } else {
            txt_more.setVisibility(View.GONE);
        }

        // Title and description are shown whenever non-null, even when empty, unlike the rows
        // above.
        if (adsData.getTitle() != null) {
            ads_title_first.setVisibility(View.VISIBLE);
            ads_title_first.setText(adsData.getTitle());
        } else {
            ads_title_first.setVisibility(View.GONE);
        }

        if (adsData.getBriefDescription() != null) {
            ads_description_second.setVisibility(View.VISIBLE);
            ads_description_second.setText(adsData.getBriefDescription());
        } else {
            ads_description_second.setVisibility(View.GONE);
        }

        // The listener is reattached on every render, so the latest one wins.
        btn_next.setOnClickListener(view -> {
            showNextPage();
        });

    }

    /**
     * Renders an ad fetched by id, using only the first entry of the response data. It follows the
     * same display rules as the feed-item overload. It also stores that entry in adData, because
     * uploadToServer reads the sponsor from it when no feed item exists.
     */
    private void fetchAdDetail(AdModel model) {

        // An empty data list throws here; the caller in LoadAd catches and logs it.
        AdModel.Data adsData = model.getData().get(0);
        // Must be set before the form can be submitted; uploadToServer reads adData when feedItem
        // is null.
        adData = adsData;

        if (adsData.getAdsPictureUrl() != null && adsData.getAdsPictureUrl().length > 0) {
            myAdsViewPagerAdapter = new MyAdsViewPagerAdapter();
            viewPagerAds.setAdapter(myAdsViewPagerAdapter);
            myAdsViewPagerAdapter.swap(adsData.getAdsPictureUrl());
            if (adsData.getAdsPictureUrl() != null && adsData.getAdsPictureUrl().length > 1) {
                ads_tab_layout.setupWithViewPager(viewPagerAds, true);
            }
            viewPagerAds.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            view_pager_layout.setVisibility(View.VISIBLE);
            vImageRoot.setVisibility(View.VISIBLE);
        } else {
            view_pager_layout.setVisibility(View.GONE);
            vImageRoot.setVisibility(View.GONE);
        }


        // Same whitespace split as the feed-item path: "Acme Widget" yields the initials "AW", and
        // a single word yields one letter.
        String[] output = adsData.getSponserBy().trim().split("\\s+");
        // A logo that is null, empty or one of the two generic profile-picture URLs is treated as
        // missing, giving the initials badge.
        if (adsData.getSponserLogo() == null || adsData.getSponserLogo().equalsIgnoreCase("https://app.example/style/images/icons/profile.png") || adsData.getSponserLogo().equalsIgnoreCase("https://app.example/style/images/icons/no-profile-pic-female.png") || adsData.getSponserLogo().equalsIgnoreCase("")) {
            icon_profile.setImageResource(R.drawable.bg_rectangle);
            icon_profile.setColorFilter(Color.parseColor("#002d80"));
            icon_text.setVisibility(View.VISIBLE);

            if (adsData.getSponserBy() != null && !adsData.getSponserBy().trim().equalsIgnoreCase("")) {
                if (output.length > 1) {
                    String sponserText = output[0].trim().substring(0, 1) + output[1].trim().substring(0, 1);
                    icon_text.setText(sponserText.toUpperCase().trim());
                } else {
                    String sponserText = output[0].trim().substring(0, 1);
                    icon_text.setText(sponserText.toUpperCase().trim());
                }
            } else {
                String sponserText = adsData.getSponserShortName();
                icon_text.setText(sponserText.toUpperCase().trim());
            }
        } else {
            // The empty case was handled above, so a real logo URL is loaded here at 64x64.
            if (!adsData.getSponserLogo().equalsIgnoreCase("")) {
                Uri uri = Uri.parse(adsData.getSponserLogo());
                icon_profile.setImageURI(uri);
                imageloader.req_width = 64;
                imageloader.req_height = 64;
                imageloader.queueImage(icon_profile, adsData.getSponserLogo());
            }

            icon_profile.setColorFilter(null);
            icon_text.setVisibility(View.GONE);
        }

        // The name colour comes from the ad's colour code; a blank name falls back to a fixed
        // default text.
        if (adsData.getSponserBy() != null && !adsData.getSponserBy().equalsIgnoreCase("")) {
            String adnameText = adsData.getSponserBy();
            txt_ads_name.setText(adnameText);
            txt_ads_name.setTypeface(Typeface.DEFAULT_BOLD);
            txt_ads_name.setTextColor(Color.parseColor(adsData.getColorCode()));
        } else {
            txt_ads_name.setText("Casper");
        }

        if (adsData.getDate() != null && !adsData.getDate().isEmpty()) {
            Log.d(TAG, "getDate: ");
            ads_date.setVisibility(View.VISIBLE);
            ads_date.setText(adsData.getDate().trim());
        } else {
            ads_date.setVisibility(View.GONE);
        }

        if (adsData.getStreetAddress() != null && !adsData.getStreetAddress().isEmpty()) {
            ads_address.setVisibility(View.VISIBLE);
            ads_address.setText(adsData.getStreetAddress().trim());
        } else {
            ads_address.setVisibility(View.GONE);
        }

        if (adsData.getAddress() != null && !adsData.getAddress().isEmpty()) {
            ads_city.setVisibility(View.VISIBLE);
            ads_city.setText(adsData.getAddress().trim());

        } else {
            ads_city.setVisibility(View.GONE);
        }

        if (adsData.getMore() != null && !adsData.getMore().isEmpty()) {
            txt_more.setVisibility(View.VISIBLE);
            txt_more.setText(adsData.getMore().trim());
        } else {
            txt_more.setVisibility(View.GONE);
        }

        if (adsData.getTitle() != null) {
            ads_title_first.setVisibility(View.VISIBLE);
            ads_title_first.setText(adsData.getTitle());
        } else {
            ads_title_first.setVisibility(View.GONE);
        }

        // Shown even when empty, since only null hides it.
        if (adsData.getBriefDescription() != null) {
            ads_description_second.setVisibility(View.VISIBLE);
            ads_description_second.setText(adsData.getBriefDescription());
        } else {
            ads_description_second.setVisibility(View.GONE);
        }

        btn_next.setOnClickListener(view -> {
            showNextPage();
        });
    }

    /**
     * Replaces the tip block and description with the lead form. When shared profile data exists,
     * each non-empty field prefills its input. The country picker prefers the two-letter country
     * code and otherwise falls back to the numeric dial code.
     */
    private void showNextPage(){
        ll_ads_tip.setVisibility(View.GONE);
        ads_description_second.setVisibility(View.GONE);
        ll_form.setVisibility(View.VISIBLE);
        // With no profile data the form is shown empty and no submit listener is attached, so the
        // submit button does nothing.
        if (UserUtils.editProfileData!=null){
            if (UserUtils.editProfileData.getFirstName()!=null && !UserUtils.editProfileData.getFirstName().isEmpty()){
                firstNameText.setText(UserUtils.editProfileData.getFirstName());
                // Puts the cursor after the prefilled first name, ready for editing.
                firstNameText.setSelection(UserUtils.editProfileData.getFirstName().length());
            }

            if (UserUtils.editProfileData.getLastName()!=null && !UserUtils.editProfileData.getLastName().isEmpty()){
                lastNameText.setText(UserUtils.editProfileData.getLastName());
            }

            if (UserUtils.editProfileData.getEmail()!=null && !UserUtils.editProfileData.getEmail().isEmpty()){
                emailText.setText(UserUtils.editProfileData.getEmail());
            }

            if (UserUtils.editProfileData.getCode()!=null && !UserUtils.editProfileData.getCode().trim().isEmpty()){
                // The name code pins one exact country, while a dial code can belong to several,
                // so the name code is tried first.
                if (UserUtils.editProfileData.getCountryNameCode()!=null && !UserUtils.editProfileData.getCountryNameCode().isEmpty()){
                    phoneCodeText.setCountryForNameCode(UserUtils.editProfileData.getCountryNameCode().trim());
                } else {
                    phoneCodeText.setFullNumber(UserUtils.editProfileData.getCode().trim());
                }
            }

            if (UserUtils.editProfileData.getPhoneNo()!=null && !UserUtils.editProfileData.getPhoneNo().trim().isEmpty()){
                phoneTextMobile.setText(UserUtils.editProfileData.getPhoneNo());
            }


            // Fires whatever click listener the button holds at this moment, which on the first
            // pass is none; the submit listener is attached on the next line.
            btnSubmit.callOnClick();
            btnSubmit.setOnClickListener(view -> {
                uploadToServer();
            });

        }
    }

    /**
     * Checks the fields in order (first name, last name, email, phone) and stops at the first
     * invalid one with an inline error on that field. It then posts the lead with company data
     * from the shared profile, the sponsor and the ad id. The sponsor and ad id come from the feed
     * item when present, otherwise from the fetched ad and the intent's id. The loader is
     * dismissed on every callback path.
     */
    private void uploadToServer() {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        try {
            String firstName = firstNameText.getText().toString().trim();
            if (firstName.isEmpty()) {
                firstNameText.setError("Valid First name required!");
                return;
            }

            String lastName = lastNameText.getText().toString().trim();
            if (lastName.isEmpty()) {
                lastNameText.setError("Valid Last name required!");
                return;
            }

            String email = emailText.getText().toString().trim();
            // The pattern match already rejects an empty string, so the emptiness check adds
            // nothing.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches() || email.isEmpty()) {
                emailText.setError("Valid Email required!");
                return;
            }

            String phoneNumber = phoneTextMobile.getText().toString().trim();
            // Uses isValidMobile: "123456789" passes, while "12345678" (too short) and
            // "abcdefghij" (all letters) fail.
            if (phoneNumber.isEmpty() || !isValidMobile(phoneNumber)) {
                phoneTextMobile.setError("Valid Phone number required!");
                return;
            }

            // Dial code with a leading plus, such as "+44", sent separately from the local number.
            String selectedNumberWithPlus = phoneCodeText.getSelectedCountryCodeWithPlus().toString().trim();

            // Missing company fields are sent as empty strings rather than nulls.
            String companyId = "";
            if (UserUtils.editProfileData.getCompanyId() != null) {
                companyId = UserUtils.editProfileData.getCompanyId();
            }
            String companyName = "";
            if (UserUtils.editProfileData.getCompany() != null) {
                companyName = UserUtils.editProfileData.getCompany();
            }

            // Exactly one render path has run by now, so one of feedItem and adData is set.
            String sponserMail = feedItem != null ? feedItem.getSponserBy() : adData.getSponserBy();
            String AdID= feedItem != null ? feedItem.getAdId() : AdId;

            // A non-cancellable loader keeps the form from being submitted twice while the post is
            // pending.
            ProgressBarDialog.showLoader(LeadAdActivity.this, false);
            ApiInterface apiInterface = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
            String apiKey = UserUtils.getApiKey(AppController.getInstance());
            AppController.getInstance().getPrefManager().getUser().getId();

            Log.i("webservice123", "==========================================$  ");
            Log.i("webservice123", "android/LeadsAds @@@@@@@@@@@@@");
            Log.i("webservice123", "android/LeadsAds companyid $  " + companyId);
            Log.i("webservice123", "android/LeadsAds companyName $  " + companyName);
            Log.i("webservice123", "android/LeadsAds firstName $  " + firstName);
            Log.i("webservice123", "android/LeadsAds lastName $  " + lastName);
            Log.i("webservice123", "android/LeadsAds email $  " + email);
            Log.i("webservice123", "android/LeadsAds phoneCode $  " + selectedNumberWithPlus);
            Log.i("webservice123", "android/LeadsAds phoneNumber $  " + phoneNumber);
            Log.i("webservice123", "android/LeadsAds sponsorName $  " + sponserMail);
            Log.i("webservice123", "android/LeadsAds adId $  " + AdID);
            Log.i("webservice123", "==========================================$  ");
            // Retrofit's enqueue delivers callbacks on the Android main thread, so the toasts and
            // loader calls inside are allowed.
            apiInterface.leadsAds(companyId, companyName, firstName, lastName, email, selectedNumberWithPlus, phoneNumber, apiKey, sponserMail, AdID).enqueue(new Callback<InviteFollowing>() {
                @Override
                public void onResponse(Call<InviteFollowing> call, Response<InviteFollowing> response) {
                    ProgressBarDialog.dismissLoader();
                    // An empty body just closes the loader; the user stays on the form with no
                    // message.
                    if (response.body() == null) {
                        return;
                    }
                    InviteFollowing leadResponse = response.body();
                    String responseStr = new Gson().toJson(response.body());
                    Log.i("webservice123", "==========================================$  ");
                    Log.i("webservice123", "android/LeadsAds Response $  " + responseStr);
                    Log.d(TAG, "onResponse: " + leadResponse.getStatus());
                    // Only a non-error response reports success and moves on; an error status
                    // leaves the form as it is, with no feedback.
                    if (!leadResponse.isErrorStatus()) {
                        Log.d("deletingPost", "onSuccess");
                        Toast.makeText(LeadAdActivity.this, "" + leadResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        redirectToBrowser();
                    }
                }

                @Override
                public void onFailure(Call<InviteFollowing> call, Throwable t) {
                    ProgressBarDialog.dismissLoader();
                    Toast.makeText(LeadAdActivity.this, "Something went wrong, try again!!", Toast.LENGTH_SHORT).show();
                    Log.d("deletingPost", "onFailure");
                    Log.i("webservice123", "android/LeadsAds error $  " + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after a successful submission. It leaves early, and the screen stays open, unless a
     * user is stored and the feed item is an "ads" item with a valid visit link, so fetched-by-id
     * ads never redirect. Otherwise it finishes this screen and opens the link, first in Chrome
     * and then in any handler.
     */
    private void redirectToBrowser() {

        try {
            Log.i(TAG, "onAdsPageClick FeedFragment here ");
            if (AppController.getInstance().getPrefManager().getUser() == null) {
                return;
            }

            if (feedItem == null || feedItem.getFeedType() == null
                    || !feedItem.getFeedType().equalsIgnoreCase("ads") || !URLUtil.isValidUrl(feedItem.getVisitMoreLink())) {
                return;
            }

            String url = feedItem.getVisitMoreLink();

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Pinning the package makes startActivity throw ActivityNotFoundException when Chrome
            // is absent, which the inner catch handles.
            i.setPackage("com.android.chrome");
            try {
                finish();
                startActivity(i);
            } catch (ActivityNotFoundException ex) {
                // Chrome browser presumably not installed so allow user to choose instead
                i.setPackage(null);
                // Clearing the package lets the system pick any app that can view the link.
                finish();
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The toolbar's home arrow follows the same back logic as the hardware button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancels a pending getAd request so its callbacks cannot touch views after destruction; the
     * loader is dismissed only in that case.
     */
    @Override
    protected void onDestroy() {
        if (adSubscription != null && !adSubscription.isUnsubscribed()) {
            adSubscription.unsubscribe();
            ProgressBarDialog.dismissLoader();
        }
        super.onDestroy();
    }

    /**
     * When opened from a link and the user is logged in, back goes to HomeActivity and finishes
     * this screen instead of popping the stack. In every other case the default back behaviour
     * applies.
     */
    @Override
    public void onBackPressed() {
        if (fromLink) {
            if (UserUtils.isAlreadyLoggedIn(this)) {
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Rejects any string made only of ASCII letters. Any other string passes when it has at least
     * 9 characters, so "abc123456" passes and "1234567" fails.
     */
    private boolean isValidMobile(String phone) {
        boolean check;
        if (!Pattern.matches("[a-zA-Z]+", phone)) {
            check = phone.length() >= 9;
        } else {
            check = false;
        }
        return check;
    }

    /**
     * Pager over the ad's picture URLs. Each page is a new ImageView, and that view is also the
     * page key, so isViewFromObject compares by identity. A null list gives zero pages.
     */
    public class MyAdsViewPagerAdapter extends PagerAdapter {

        /**
         * Set only through swap; null until the first swap call.
         */
        private String[] mImageList;

        MyAdsViewPagerAdapter() {

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView v = null;
            try {
                if (mImageList != null) {
                    v = new ImageView(container.getContext());
                }


                Picasso.with(LeadAdActivity.this).load(mImageList[position]).fit().noFade().centerCrop().placeholder(R.color.fb_view_bg).into(v, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
                container.addView(v);

                // Only items of feed type "feeds" open the slideshow dialog, and it shows the
                // item's general picture list, not the ad pictures. Fetched-by-id ads have no
                // feedItem, so taps do nothing.
                v.setOnClickListener(view -> {
                    if (feedItem != null && feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("feeds")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("images", (Serializable) feedItem.getPictureUrl());
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        FeedImagesSlideshowDialogFragment newFragment = FeedImagesSlideshowDialogFragment.newInstance();
                        newFragment.setArguments(bundle);
                        newFragment.show(ft, "slideshow");
                    }
                });

                v.setOnLongClickListener(view -> {
                    if (feedItem != null && feedItem.getFeedType() != null && feedItem.getFeedType().equalsIgnoreCase("feeds")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("images", (Serializable) feedItem.getPictureUrl());
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        FeedImagesSlideshowDialogFragment newFragment = FeedImagesSlideshowDialogFragment.newInstance();
                        newFragment.setArguments(bundle);
                        newFragment.show(ft, "slideshow");
                    }
                    // Returning false leaves the long press unconsumed, so it is not marked as
                    // handled.
                    return false;
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return v;
        }

        @Override
        public int getCount() {
            if (mImageList != null) {
                return mImageList.length;
            } else {
                return 0;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView returned from instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        /**
         * Replaces the list and tells the pager to rebuild its pages; the array is held as passed.
         */
        public void swap(String[] imageList) {
            mImageList = imageList;
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }
}
