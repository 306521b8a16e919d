/*
 * Stand-in for the not-served Firebase Authentication (com.google.firebase:firebase-auth): the
 * result of a successful sign-in. The app only uses it as the task's type.
 */
package com.google.firebase.auth;

/** The outcome of a successful sign-in. */
public interface AuthResult {
}
