package com.solroren.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.solroren.model.User;

/**
 * The logged user and a few session flags, kept in the app's own SharedPreferences file. The user
 * is stored as JSON; getUser() is null until storeUser() has run and after clear().
 */
public class PrefManager {
    private static final String PREF_NAME = "solroren_session";
    private static final String KEY_USER = "user";
    private static final String KEY_VERIFICATION_PHONE_CODE = "verification_phone_code";
    private static final String KEY_VERIFICATION_PHONE = "verification_phone";
    private static final String KEY_IS_LIVE_NOW = "is_live_now";
    private static final String KEY_LME_SUBSCRIPTION = "lme_subscription";
    private static final String KEY_TEXT_SUBSCRIPTION = "text_subscription";
    private static final String KEY_COUPON_VALIDITY = "coupon_validity";
    private static final String KEY_FIRST_VISIT_PRICES = "first_visit_prices";

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void storeUser(User user) {
        pref.edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public User getUser() {
        String json = pref.getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    public void storeVerificationPhoneCode(String code) {
        pref.edit().putString(KEY_VERIFICATION_PHONE_CODE, code).apply();
    }

    public void storeVerificationPhone(String phone) {
        pref.edit().putString(KEY_VERIFICATION_PHONE, phone).apply();
    }

    public void storeIsLiveNow(boolean isLiveNow) {
        pref.edit().putBoolean(KEY_IS_LIVE_NOW, isLiveNow).apply();
    }

    public void storeLMEsubscription(boolean requested) {
        pref.edit().putBoolean(KEY_LME_SUBSCRIPTION, requested).apply();
    }

    /** The subscribe button's text: "Click to Subscribe" until a request was sent. */
    public void storeTextSubscription(String text) {
        pref.edit().putString(KEY_TEXT_SUBSCRIPTION, text).apply();
    }

    public String getTextSubscription() {
        return pref.getString(KEY_TEXT_SUBSCRIPTION, "Click to Subscribe");
    }

    public void storeCouponValidity(boolean valid) {
        pref.edit().putBoolean(KEY_COUPON_VALIDITY, valid).apply();
    }

    /** Marks the prices guide as seen. */
    public void setIsFirstVisitPrices() {
        pref.edit().putBoolean(KEY_FIRST_VISIT_PRICES, false).apply();
    }

    /** True until setIsFirstVisitPrices() has run. */
    public boolean getFirstVisitToPrices() {
        return pref.getBoolean(KEY_FIRST_VISIT_PRICES, true);
    }

    /** Forgets the user and every session flag. */
    public void clear() {
        pref.edit().clear().apply();
    }
}
