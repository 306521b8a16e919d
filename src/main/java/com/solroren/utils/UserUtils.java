package com.solroren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CacheResourcesEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.solroren.BuildConfig;
import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.Contact;
import com.solroren.model.EditProfileData;
import com.solroren.model.XmppChatDetailsBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;

/**
 * The logged user's details and session flags (kept in one SharedPreferences file, one key per
 * save/get pair), the app's shared in-memory state, and small text, time and screen helpers.
 */
public class UserUtils {
    private static final String PREF_NAME = "solroren_user";

    private static final String KEY_LOGIN_STATUS = "login_status";
    private static final String KEY_REGISTER_STATUS = "register_status";
    private static final String KEY_GUEST_LOGIN_STATUS = "guest_login_status";
    private static final String KEY_NOTIFICATION_ENABLE = "notification_enable";
    private static final String KEY_USER_ID = "logged_user_id";
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_EMAIL = "user_email";
    private static final String KEY_PASSWORD = "user_password";
    private static final String KEY_PROFILE_PICTURE = "user_profile_picture";
    private static final String KEY_JID = "user_jid";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_CITY = "user_city";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_DOB = "user_dob";
    private static final String KEY_WEB = "user_web";
    private static final String KEY_DESIGNATION = "logged_user_designation";
    private static final String KEY_COMPANY = "user_company";
    private static final String KEY_COLOR = "user_color";
    private static final String KEY_COLOR_CODE = "color_code";
    private static final String KEY_USER_FEEDS = "user_feeds_";
    private static final String KEY_SCRAP_DATA = "scrap_data";
    private static final String KEY_EXCHANGE = "exchange";
    private static final String KEY_CURRENT_CHAT_ID = "current_chat_id";
    private static final String KEY_DISABLE_SHOW_FEATURED = "disable_show_featured_dialog";
    private static final String KEY_MODERATOR_NOTIFICATION_COUNT = "moderator_notification_count";
    private static final String KEY_BROADCAST_RECEIVER_INITIAL = "broadcast_receiver_initial";

    /**
     * Where the recordings of finished live streams can be downloaded. It has no trailing slash.
     */
    public static final String DOWNLOAD_URL = "https://live-api.example/recordings";

    /**
     * The logged user's profile as last loaded by Home and the profile screens; null until then
     * and after log-out.
     */
    public static EditProfileData editProfileData;

    /**
     * Screens that others reach by name while they live, e.g. "homeactivity",
     * "companyBaseActivity", "searchActivity".
     */
    public static HashMap<String, Object> context_table = new HashMap<>();

    /** The logged user's contacts to share a post or live stream with. */
    public static List<Contact.ContactData> followingAndFollowersList = new ArrayList<>();

    /** Home fragments kept once created, by shortcut number. */
    public static HashMap<Integer, Fragment> myFragmentsList = new HashMap<>();

    /** Role names; a profile's role numbers are positions in this list. */
    public static List<String> roleList = Arrays.asList("Trader", "Agent", "Recycler", "Exporter", "Stocker",
            "Equipment", "Service", "Consumer", "Consultant", "Press", "Importer", "Supplier", "Others");

    /**
     * Commodity names, a profile's interest numbers being positions in it; null while no list was
     * loaded.
     */
    public static List<String> CommodityList;

    /** The company whose page is open. */
    public static String viewingPageCompanyId = "";

    /** Set when a members list is opened from the feed. */
    public static boolean isMembersViewFromFeedPage = false;

    /** The logged user is a moderator. */
    public static boolean IS_LOGGED_IN_USER_MOD = false;

    /** The logged user is a verified (paying) member; only then do the news open. */
    public static boolean IS_VERIFIED_MEMBER = false;

    /** The logged user's company is verified; only then may the user like, comment or share. */
    public static boolean isCompanyVerified = false;

    /** A live stream is shown picture-in-picture. */
    public static boolean IS_PIP_MODE = false;

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static void save(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    private static String get(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    /**
     * The key that every server call sends. It is the app's own fixed key, the same before and
     * after log-in (sign-up and anonymous company registration send it too): the application id.
     */
    public static String getApiKey(Context context) {
        return BuildConfig.APPLICATION_ID;
    }

    /** "1" logged in, "0" or "" logged out. */
    public static void saveLoginStatus(Context context, String status) {
        save(context, KEY_LOGIN_STATUS, status);
    }

    public static String getLoginStatus(Context context) {
        return get(context, KEY_LOGIN_STATUS);
    }

    public static boolean isAlreadyLoggedIn(Context context) {
        return "1".equals(getLoginStatus(context));
    }

    public static void saveRegisterStatus(Context context, String status) {
        save(context, KEY_REGISTER_STATUS, status);
    }

    /** "1" while the app is used as a guest ("take a look"), else "0". */
    public static void saveGuestLoginStatus(Context context, String status) {
        save(context, KEY_GUEST_LOGIN_STATUS, status);
    }

    public static boolean isGuestLoggedIn(Context context) {
        return "1".equals(get(context, KEY_GUEST_LOGIN_STATUS));
    }

    public static void saveNotificationEnable(Context context, String enable) {
        save(context, KEY_NOTIFICATION_ENABLE, enable);
    }

    public static void saveLoggedUserId(Context context, String userId) {
        save(context, KEY_USER_ID, userId);
    }

    public static String getLoggedUserId(Context context) {
        return get(context, KEY_USER_ID);
    }

    public static void saveFirstName(Context context, String firstName) {
        save(context, KEY_FIRST_NAME, firstName);
    }

    public static String getFirstName(Context context) {
        return get(context, KEY_FIRST_NAME);
    }

    public static void saveLastName(Context context, String lastName) {
        save(context, KEY_LAST_NAME, lastName);
    }

    public static String getLastName(Context context) {
        return get(context, KEY_LAST_NAME);
    }

    public static void saveUserEmail(Context context, String email) {
        save(context, KEY_EMAIL, email);
    }

    public static void saveUserPassword(Context context, String password) {
        save(context, KEY_PASSWORD, password);
    }

    public static void saveUserProfilePicture(Context context, String url) {
        save(context, KEY_PROFILE_PICTURE, url);
    }

    public static String getUserProfilePicture(Context context) {
        return get(context, KEY_PROFILE_PICTURE);
    }

    /** The user's chat address (XMPP JID). */
    public static void saveUserJID(Context context, String jid) {
        save(context, KEY_JID, jid);
    }

    public static String getUserJid(Context context) {
        return get(context, KEY_JID);
    }

    public static void removeUserJID(Context context) {
        getPrefs(context).edit().remove(KEY_JID).apply();
    }

    public static void savePhone(Context context, String phone) {
        save(context, KEY_PHONE, phone);
    }

    public static void saveUserCity(Context context, String city) {
        save(context, KEY_CITY, city);
    }

    public static void saveCountry(Context context, String country) {
        save(context, KEY_COUNTRY, country);
    }

    public static void saveUserDOB(Context context, String dob) {
        save(context, KEY_DOB, dob);
    }

    public static void saveUserWeb(Context context, String web) {
        save(context, KEY_WEB, web);
    }

    public static void saveloggedUserDesignation(Context context, String designation) {
        save(context, KEY_DESIGNATION, designation);
    }

    public static void saveUserCompany(Context context, String company) {
        save(context, KEY_COMPANY, company);
    }

    public static void saveUserColor(Context context, String color) {
        save(context, KEY_COLOR, color);
    }

    public static void saveColorCode(Context context, String colorCode) {
        save(context, KEY_COLOR_CODE, colorCode);
    }

    public static String getloggedUserDesignation(Context context) {
        return get(context, KEY_DESIGNATION);
    }

    public static String getUserCompany(Context context) {
        return get(context, KEY_COMPANY);
    }

    public static String getUserColor(Context context) {
        return get(context, KEY_COLOR);
    }

    public static String getColorCode(Context context) {
        return get(context, KEY_COLOR_CODE);
    }

    /** The cached feed (JSON) of one user. */
    public static void saveUserFeeds(Context context, String feeds, String userId) {
        save(context, KEY_USER_FEEDS + userId, feeds);
    }

    /** The last scrap prices (JSON), shown at once the next time. */
    public static void saveScrapData(Context context, String json) {
        save(context, KEY_SCRAP_DATA, json);
    }

    public static String getScrapData(Context context) {
        return get(context, KEY_SCRAP_DATA);
    }

    /** The last exchange prices (JSON), shown at once the next time. */
    public static void saveExchange(Context context, String json) {
        save(context, KEY_EXCHANGE, json);
    }

    public static String getExchange(Context context) {
        return get(context, KEY_EXCHANGE);
    }

    /** The chat that is open ("" when none), so that its messages raise no notification. */
    public static void saveCurrentChatId(Context context, String chatId) {
        save(context, KEY_CURRENT_CHAT_ID, chatId);
    }

    public static String getCurrentChatID(Context context) {
        return get(context, KEY_CURRENT_CHAT_ID);
    }

    /** "1" when the user ticked "never show again" on the featured-offers dialog, else "0". */
    public static void saveDisableShowFeaturedDialog(Context context, String disable) {
        save(context, KEY_DISABLE_SHOW_FEATURED, disable);
    }

    /**
     * True once the user chose "never show again" for the featured-offers dialog; the dialog is
     * shown while this is false.
     */
    public static boolean isShowFeaturedEnabled(Context context) {
        return "1".equals(get(context, KEY_DISABLE_SHOW_FEATURED));
    }

    public static void setModeratorNotificationCount(Context context, String count) {
        save(context, KEY_MODERATOR_NOTIFICATION_COUNT, count);
    }

    public static void setPrefBroascastreceiverInitial(boolean initial) {
        getPrefs(AppController.getInstance()).edit().putBoolean(KEY_BROADCAST_RECEIVER_INITIAL, initial).apply();
    }

    /**
     * Tells a member who is not verified that this needs a verified membership, with a button to
     * the membership page.
     */
    public static void showBecomeVerifiedMember(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.become_verified_title_utils)
                .setMessage(R.string.become_verified_message_utils)
                .setPositiveButton(R.string.become_verified_button_utils, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.putExtra("ActionType", 11);
                    context.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Fills an empty-state view: its ImageView content_empty_icon gets the drawable (hidden when
     * showIcon is false) and its TextView content_empty_text the text. Showing or hiding the
     * empty view itself is left to the caller.
     */
    public static void setEmptyView(View emptyView, int drawable, String text, boolean showIcon) {
        ImageView icon = emptyView.findViewById(R.id.content_empty_icon);
        TextView message = emptyView.findViewById(R.id.content_empty_text);
        icon.setImageResource(drawable);
        icon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        message.setText(text);
    }

    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Opens a web page in a browser tab over the app. */
    public static void launchCustomTabURL(Context context, String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    /**
     * Opens the gallery picker for up to maxSelect images; the choice comes back to the activity's
     * onActivityResult under requestCode (PictureSelector.obtainMultipleResult).
     */
    public static void openPickImagesFromGallery(Activity activity, ImageEngine engine, CacheResourcesEngine cacheResourcesEngine,
                                                 List<LocalMedia> selectionData, int maxSelect, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(engine)
                .loadCacheResourcesCallback(cacheResourcesEngine)
                .selectionData(selectionData)
                .maxSelectNum(maxSelect)
                .isCamera(false)
                .forResult(requestCode);
    }

    /** Every web address in the text, in order; empty for no text. */
    public static List<String> extractUrls(String text) {
        List<String> urls = new ArrayList<>();
        if (text == null) {
            return urls;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        return urls;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** "copper" gives "Copper". */
    public static String capitalizeFirst(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /** Capitalises the first letter of the text and of each sentence after it. */
    public static String capitalizeFirstString(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text);
        boolean capitalizeNext = true;
        for (int i = 0; i < builder.length(); i++) {
            char c = builder.charAt(i);
            if (capitalizeNext && Character.isLetter(c)) {
                builder.setCharAt(i, Character.toUpperCase(c));
                capitalizeNext = false;
            } else if (c == '.' || c == '!' || c == '?') {
                capitalizeNext = true;
            }
        }
        return builder.toString();
    }

    /** "copper wire scrap" gives "Copper Wire Scrap". */
    public static String capitalizeEveryFirstLetter(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.toLowerCase());
        boolean capitalizeNext = true;
        for (int i = 0; i < builder.length(); i++) {
            char c = builder.charAt(i);
            if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            } else if (capitalizeNext) {
                builder.setCharAt(i, Character.toUpperCase(c));
                capitalizeNext = false;
            }
        }
        return builder.toString();
    }

    /**
     * A whole number as plain digits, also when the server sent it as a decimal ("12.0") or in
     * exponent form ("1.2E1"); "0" for null or empty. Other text comes back trimmed, so parsing it
     * still fails.
     */
    public static String parsingInteger(String value) {
        return parsingNumber(value);
    }

    /** As parsingInteger, for times and other long values. */
    public static String parsingLong(String value) {
        return parsingNumber(value);
    }

    private static String parsingNumber(String value) {
        if (value == null || value.trim().isEmpty()) {
            return "0";
        }
        String text = value.trim();
        try {
            return new BigDecimal(text).toBigInteger().toString();
        } catch (NumberFormatException e) {
            return text;
        }
    }

    /** Now, in milliseconds since 1970 (UTC). */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getcurrentTimeUTCMilliSeconds() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** A new unique message id. */
    public static String getSessionID() {
        return UUID.randomUUID().toString();
    }

    /**
     * How long ago a time was, e.g. "just now", "5 minutes ago", "yesterday", "3 days ago", or
     * the date for older times. The time may be in seconds or milliseconds since 1970 (values below
     * 10^12 are seconds). Null for no time (0 or less).
     */
    public static String getTimeAgo(long time) {
        if (time <= 0) {
            return null;
        }
        if (time < 1000000000000L) {
            time *= 1000;
        }
        long diff = System.currentTimeMillis() - time;
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "just now";
        } else if (diff < 2 * minute) {
            return "a minute ago";
        } else if (diff < hour) {
            return diff / minute + " minutes ago";
        } else if (diff < 2 * hour) {
            return "an hour ago";
        } else if (diff < day) {
            return diff / hour + " hours ago";
        } else if (diff < 2 * day) {
            return "yesterday";
        } else if (diff < 7 * day) {
            return diff / day + " days ago";
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(time));
    }

    public static String getTimeAgoInteger(int time) {
        return getTimeAgo(time);
    }

    /** A news item's time: relative within a day ("3 hours ago"), else its date. */
    public static String getNewsTime(long time) {
        if (time <= 0) {
            return null;
        }
        long millis = time < 1000000000000L ? time * 1000 : time;
        if (System.currentTimeMillis() - millis < 24 * 60 * 60 * 1000L) {
            return getTimeAgo(millis);
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The local time of a UTC time in milliseconds. Milliseconds since 1970 name the same instant
     * in every time zone, so the value stays as it is; formatting it shows the local time.
     */
    public static long utcToLocal(long utcTime) {
        return utcTime;
    }

    /**
     * Whole calendar days from the time's day to today: 0 today, 1 yesterday. -1 for no time.
     */
    public static int getlastSeen_DateDifference(Long time) {
        if (time == null) {
            return -1;
        }
        long millis = time < 1000000000000L ? time * 1000 : time;
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        int days = 0;
        while (day.before(today)) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        }
        return days;
    }

    /** "last seen today at 10:15 AM", "... yesterday at ...", or the date for older times. */
    public static String getLastSeenTime(Long time) {
        if (time == null) {
            return "";
        }
        long millis = time < 1000000000000L ? time * 1000 : time;
        String clock = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(millis));
        int days = getlastSeen_DateDifference(millis);
        if (days == 0) {
            return "last seen today at " + clock;
        } else if (days == 1) {
            return "last seen yesterday at " + clock;
        }
        return "last seen " + new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(millis));
    }

    /** The weekday of a time, e.g. "Monday". */
    public static String getConvertDateToDay(Long time) {
        long millis = time < 1000000000000L ? time * 1000 : time;
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The one-to-one conversation of two users, the same from either side: both ids joined by
     * "_", smaller first (compared as numbers), e.g. 42 and 7 give "7_42".
     */
    public static String getOneToOneChatConvId(String userId1, String userId2) {
        boolean firstIsSmaller;
        try {
            firstIsSmaller = Long.parseLong(userId1) < Long.parseLong(userId2);
        } catch (NumberFormatException e) {
            firstIsSmaller = userId1.compareTo(userId2) < 0;
        }
        return firstIsSmaller ? userId1 + "_" + userId2 : userId2 + "_" + userId1;
    }

    /**
     * Completes a message that is about to be sent: its time (text and millis) and the sender's
     * colour.
     */
    public static XmppChatDetailsBean doComposeChatBean(XmppChatDetailsBean chatBean) {
        long now = System.currentTimeMillis();
        chatBean.setXmtimeStamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(now)));
        chatBean.setMessageTimeMM(String.valueOf(now));
        chatBean.setXmfromColorCode(getColorCode(AppController.getInstance()));
        return chatBean;
    }
}
