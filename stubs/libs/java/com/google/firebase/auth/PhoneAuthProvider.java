/*
 * Stand-in for the not-served Firebase Authentication (com.google.firebase:firebase-auth): phone
 * number verification without an SMS service. Each request makes a verification id and a random
 * 6-digit code, "sends" the code to SmsInbox (the stand-in phone) and reports onCodeSent on the
 * main thread. FirebaseAuth.signInWithCredential accepts the code only for that id.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** Sends verification codes and makes phone credentials. */
public class PhoneAuthProvider {

    static final String PROVIDER_ID = "phone";

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The code sent for each verification id. */
    private static final Map<String, String> SENT_CODES = new HashMap<>();

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    /** What happens to a verification request. */
    public abstract static class OnVerificationStateChangedCallbacks {

        /** The number was verified without typing the code (never here: no SMS is read automatically). */
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        /** The code was sent; verificationId goes with it into getCredential. */
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    /** Given with onCodeSent, to ask for the code again. */
    public static class ForceResendingToken {

        private ForceResendingToken() {
        }
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        send(options.phoneNumber, options.callbacks);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        send(phoneNumber, callbacks);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        send(phoneNumber, callbacks);
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** Whether code is the one sent for verificationId. */
    static synchronized boolean matches(String verificationId, String code) {
        String sent = SENT_CODES.get(verificationId);
        return sent != null && sent.equals(code);
    }

    private static void send(String phoneNumber, OnVerificationStateChangedCallbacks callbacks) {
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        synchronized (PhoneAuthProvider.class) {
            SENT_CODES.put(verificationId, code);
        }
        SmsInbox.deliver(phoneNumber, code);
        ForceResendingToken token = new ForceResendingToken();
        new Handler(Looper.getMainLooper()).post(() -> callbacks.onCodeSent(verificationId, token));
    }
}
