/*
 * Stand-in for the not-served Firebase Authentication (com.google.firebase:firebase-auth): the
 * settings of one phone verification request.
 */
package com.google.firebase.auth;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

/** What PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions) sends a code for, and to whom it reports. */
public class PhoneAuthOptions {

    final String phoneNumber;
    final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

    private PhoneAuthOptions(Builder builder) {
        this.phoneNumber = builder.phoneNumber;
        this.callbacks = builder.callbacks;
    }

    public static Builder newBuilder(FirebaseAuth auth) {
        return new Builder();
    }

    public static final class Builder {

        private String phoneNumber;
        private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

        private Builder() {
        }

        /** The activity the callbacks belong to; they run on the main thread. */
        public Builder setActivity(Activity activity) {
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        /** How long to wait for automatic retrieval of the SMS, which this stand-in does not do. */
        public Builder setTimeout(Long timeout, TimeUnit unit) {
            return this;
        }

        public Builder setCallbacks(PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /** Asks for a new SMS; every request here sends a new code anyway. */
        public Builder setForceResendingToken(PhoneAuthProvider.ForceResendingToken token) {
            return this;
        }

        public PhoneAuthOptions build() {
            return new PhoneAuthOptions(this);
        }
    }
}
