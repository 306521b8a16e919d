/*
 * Stand-in for the not-served Firebase Authentication (com.google.firebase:firebase-auth): the
 * failure of a sign-in whose credential is wrong (e.g. a wrong SMS code).
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/** A sign-in failed because the credential was not valid. */
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
