/*
 * Stand-in for the not-served Firebase Authentication (com.google.firebase:firebase-auth): a phone
 * credential, the verification id of a sent code together with the code that the user typed.
 */
package com.google.firebase.auth;

/** A verification id and an SMS code, to sign in with. */
public class PhoneAuthCredential {

    final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getProvider() {
        return PhoneAuthProvider.PROVIDER_ID;
    }
}
