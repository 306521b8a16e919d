/*
 * Stand-in for the not-served Firebase Authentication (com.google.firebase:firebase-auth): phone
 * sign-in checked against the codes that PhoneAuthProvider sent (see there).
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Signs in with a phone credential. */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Succeeds when the credential's code is the one sent for its verification id, else fails with
     * FirebaseAuthInvalidCredentialsException.
     */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        TaskCompletionSource<AuthResult> result = new TaskCompletionSource<>();
        if (PhoneAuthProvider.matches(credential.verificationId, credential.getSmsCode())) {
            result.setResult(new AuthResult() {
            });
        } else {
            result.setException(new FirebaseAuthInvalidCredentialsException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        return result.getTask();
    }
}
