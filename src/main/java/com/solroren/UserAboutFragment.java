/*
 * Shows the about section of another user's profile: phone, join date, website, bio, location and
 * a slider of up to two business card images. onCreateView binds every view and then calls
 * initData, which fills the card slider through fetchCards and the text sections through
 * initValues. Each text section is shown only when its value is non-empty, and any shown section
 * sets isAboutHasValues so the empty placeholder stays hidden. Tapping the phone opens the dialer,
 * tapping the website opens a custom tab, and tapping a card opens it in a dialog. The fragment
 * marks the user online in onResume and offline in onPause.
 */
package com.solroren;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solroren.activity.BussinesCardSlider.MySliderAdapter;
import com.solroren.activity.BussinesCardSlider.PicassoImageLoading;
import com.solroren.application.AppController;
import com.solroren.model.UserProfile;
import com.solroren.utils.UserOnlineStatus;
import com.solroren.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ss.com.bannerslider.Slider;
import ss.com.bannerslider.event.OnSlideChangeListener;
import ss.com.bannerslider.event.OnSlideClickListener;

public class UserAboutFragment extends Fragment {

    private View view;
    private LinearLayout emptyLayout;
    private List<String> mInterestData = new ArrayList<>();
    private List<String> mInterestRoleData = new ArrayList<>();
    private UserProfile.UserFriendProfileData mUserFriendProfile;
    private LinearLayout webAddressLayout;
    private TextView website;
    private LinearLayout phoneLayout;
    private TextView phoneNumber, location;
    private LinearLayout bioLayout, joinedLayout, locationLayout;
    private TextView bio, join;
    /**
     * Set by any of the five text sections that is shown; initValues reads it last to choose
     * between the sections and the empty placeholder.
     */
    private boolean isAboutHasValues;
    /**
     * Image URLs for the slider, front before back, so it holds zero, one or two entries.
     */
    private ArrayList<String> cards;
    private LinearLayout businessLayout;
    private RelativeLayout rl_business_card;
    private Slider imageSlider;
    private TextView countImage;
    private boolean isShowOption;
    private Tracker mTracker;

    public UserAboutFragment(UserProfile.UserFriendProfileData mUserFriendProfile) {
        this.mUserFriendProfile = mUserFriendProfile;
    }

    /**
     * Used when the system recreates the fragment; the profile is then null and initData leaves
     * the layout defaults.
     */
    public UserAboutFragment() {
    }

    /**
     * The bundle stays empty; the profile is held only in the field set by the constructor.
     */
    public static UserAboutFragment newInstance(UserProfile.UserFriendProfileData mUserFriendProfile) {
        UserAboutFragment fragment = new UserAboutFragment(mUserFriendProfile);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_about, container, false);
        // Kept only for the screen view hit in onResume, which skips sending when this is null.
        mTracker = AppController.getInstance().getDefaultTracker();
        phoneLayout = (LinearLayout) view.findViewById(R.id.phoneLayout);
        phoneNumber = (TextView) view.findViewById(R.id.number);
        webAddressLayout = (LinearLayout) view.findViewById(R.id.webAddressLayout);
        website = (TextView) view.findViewById(R.id.website);
        locationLayout = (LinearLayout) view.findViewById(R.id.locationLayout);
        location = (TextView) view.findViewById(R.id.location);
        bioLayout = (LinearLayout) view.findViewById(R.id.bioLayout);
        joinedLayout = (LinearLayout) view.findViewById(R.id.joinedLayout);
        emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLayout);
        cards = new ArrayList<>();
        businessLayout = (LinearLayout) view.findViewById(R.id.businessLayout);
        rl_business_card = (RelativeLayout) view.findViewById(R.id.rl_business_card);
        imageSlider = view.findViewById(R.id.imageSlider);
        countImage = (TextView) view.findViewById(R.id.countImage);
        // Installs the image loader the slider uses, before fetchCards attaches an adapter to
        // imageSlider.
        Slider.init(new PicassoImageLoading(getActivity()));
        bio = (TextView) view.findViewById(R.id.bio);
        join = (TextView) view.findViewById(R.id.join);
        // Runs last because initData and its helpers write to every view bound above.
        initData(mUserFriendProfile);
        return view;
    }

    private void initData(UserProfile.UserFriendProfileData mUserFriendProfile) {
        if (mUserFriendProfile != null) {
            // The slider section is kept when at least one side of the card is non-empty;
            // fetchCards then adds only the non-empty sides.
            if ((mUserFriendProfile.getCardFront() != null && !mUserFriendProfile.getCardFront().isEmpty()) || (mUserFriendProfile.getCardBack() != null && !mUserFriendProfile.getCardBack().isEmpty())) {
                fetchCards(mUserFriendProfile.getCardFront(), mUserFriendProfile.getCardBack());
            } else {
                businessLayout.setVisibility(View.GONE);
            }
            initValues(mUserFriendProfile);
        }
    }

    private void initValues(final UserProfile.UserFriendProfileData mUserFriendProfile) {
        if (mUserFriendProfile != null) {

            // A null or empty phone number hides the row and installs no click handlers.
            if (mUserFriendProfile.getPhoneNo() != null && !mUserFriendProfile.getPhoneNo().equalsIgnoreCase("")) {
                phoneNumber.setText(mUserFriendProfile.getPhoneNo());
                phoneLayout.setVisibility(View.VISIBLE);
                setTextViewDrawableColor(phoneNumber);
                isAboutHasValues = true;

                // The text and its row both open the dialer with the number prefilled; ACTION_DIAL
                // does not place the call.
                phoneNumber.setOnClickListener(view -> {
                    Uri number = Uri.parse("tel:" + mUserFriendProfile.getPhoneNo());
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                    startActivity(callIntent);

                });
                phoneLayout.setOnClickListener(view -> {
                    Uri number = Uri.parse("tel:" + mUserFriendProfile.getPhoneNo());
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                    startActivity(callIntent);
                });
            } else {
                phoneLayout.setVisibility(View.GONE);
            }


            if (mUserFriendProfile.getJoinedTime() != null && !mUserFriendProfile.getJoinedTime().equalsIgnoreCase("")) {
                // The result goes to Long.parseLong, so it must be a plain decimal string, or
                // NumberFormatException is thrown.
                String time = UserUtils.parsingLong(mUserFriendProfile.getJoinedTime());
                long timestamp = Long.parseLong(time);
                // Values below this are in seconds; convert to milliseconds
                if (timestamp < 1000000000000L) {
                    timestamp = timestamp * 1000L;
                }

                // Gives a two-digit day, the full month name in the device language and a
                // four-digit year.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
                sdf.setTimeZone(Calendar.getInstance().getTimeZone());

                String joinedDate = sdf.format(timestamp);

                join.setText(joinedDate);
                joinedLayout.setVisibility(View.VISIBLE);
                isAboutHasValues = true;

            } else {
                joinedLayout.setVisibility(View.GONE);
            }
            if (mUserFriendProfile.getWebsite() != null && !mUserFriendProfile.getWebsite().equalsIgnoreCase("")) {
                website.setText(mUserFriendProfile.getWebsite());
                setTextViewDrawableColor(website);
                // The custom tab gets the primary colour on its toolbar, and the theme-aware
                // getColor overload is used on API 23 and above.
                website.setOnClickListener(view -> {
                    CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        customTabsIntentBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimary, getActivity().getTheme()));
                    } else {
                        customTabsIntentBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                    }
                    customTabsIntentBuilder.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
                    customTabsIntentBuilder.setExitAnimations(getActivity(), R.anim.slide_in_from_left, R.anim.slide_out_to_right);

                    CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();
                    // Restricts the tab to that one browser package instead of letting the system
                    // choose a handler.
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    Uri uri = Uri.parse(mUserFriendProfile.getWebsite());
                    if (!mUserFriendProfile.getWebsite().startsWith("http://") && !mUserFriendProfile.getWebsite().startsWith("https://")) {
                        uri = Uri.parse("http://" + mUserFriendProfile.getWebsite());
                    }
                    customTabsIntent.launchUrl(getActivity(), uri);
                });
                webAddressLayout.setVisibility(View.VISIBLE);
                isAboutHasValues = true;

            } else {
                webAddressLayout.setVisibility(View.GONE);
            }
            if (mUserFriendProfile.getUserBio() != null && !mUserFriendProfile.getUserBio().equalsIgnoreCase("")) {
                bio.setText(mUserFriendProfile.getUserBio());
                bioLayout.setVisibility(View.VISIBLE);
                isAboutHasValues = true;
            } else {
                bioLayout.setVisibility(View.GONE);
            }
            if (mUserFriendProfile.getUserLocation() != null && !mUserFriendProfile.getUserLocation().equalsIgnoreCase("")) {
                location.setText(mUserFriendProfile.getUserLocation());
                locationLayout.setVisibility(View.VISIBLE);
                isAboutHasValues = true;
            } else {
                locationLayout.setVisibility(View.GONE);
            }
            // The placeholder appears only when none of the phone, join date, website, bio or
            // location rows set the flag.
            if (!isAboutHasValues) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tints each non-null compound drawable (left, top, right, bottom) with the primary colour
     * using SRC_IN, which keeps the icon's shape and replaces its colour.
     */
    private void setTextViewDrawableColor(TextView textView) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Rebuilds the card list from scratch, front first, so slide index 0 is the front whenever
     * that side exists.
     */
    private void fetchCards(String cardFront, String cardBack) {
        cards.clear();

        if (cardFront != null && !cardFront.isEmpty()) {
            Log.d("TAG", "onBindImageSlide  1: " + cards.size());
            cards.add(cardFront);
        }
        if (cardBack != null && !cardBack.isEmpty()) {
            Log.d("TAG", "onBindImageSlide 1 : " + cards.size());
            cards.add(cardBack);
        }

        if (cards.size() > 0) {

            // The counter starts on the first slide, so it reads 1/1 for one card and 1/2 for two.
            if (cards.size() == 1) {
                countImage.setText("1" + "/" + 1);
            } else if (cards.size() == 2) {
                countImage.setText("1" + "/" + 2);
            }
            MySliderAdapter mySliderAdapter = new MySliderAdapter(cards, getActivity());

            imageSlider.setAdapter(mySliderAdapter);
            imageSlider.setSlideChangeListener(new OnSlideChangeListener() {
                @Override
                public void onSlideChange(int index) {
                    Log.d("TAG", "onBindImageSlide : " + index);
                    Log.d("TAG", "onBindImageSlide : " + cards.size());
                    // The slider index counts from zero, so with two cards index 1 shows 2/2.
                    countImage.setText((index + 1) + "/" + cards.size());
                }
            });


            imageSlider.setOnSlideClickListener(new OnSlideClickListener() {
                @Override
                public void onSlideClick(int index) {
                    Bundle bundle = new Bundle();
                    // Passes the tapped card's URL under the key image to the slideshow dialog.
                    bundle.putString("image", cards.get(index));

                    // Uses the child fragment manager, which ties the dialog's lifecycle to this
                    // fragment.
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    // Create and show the dialog.
                    FeedImagesSlideshowDialogFragment feedSlide = FeedImagesSlideshowDialogFragment.newInstance();
                    feedSlide.setArguments(bundle);
                    feedSlide.show(ft, "slideshow");
                }
            });


        } else {
            // Only reached when both sides are null or empty, so the whole business card section
            // is hidden.
            businessLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view hit is sent on every resume, including a return from the dialer or the
        // custom tab.
        if (mTracker != null) {
            mTracker.setScreenName("Interest Screen");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        UserOnlineStatus.setUserOnline(getActivity(),UserOnlineStatus.ONLINE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the ONLINE call in onResume, so the status follows whether this fragment is
        // in the foreground.
        UserOnlineStatus.setUserOnline(getActivity(),UserOnlineStatus.OFFLINE);

    }
}
