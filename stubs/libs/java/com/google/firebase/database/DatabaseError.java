/*
 * Stand-in for the not-served Firebase Realtime Database (com.google.firebase:firebase-database):
 * the error passed to onCancelled. The in-process tree has no access rules, so no read is ever
 * cancelled and nothing creates one; the type is here for the listeners' signatures.
 */
package com.google.firebase.database;

/** Why a listener was cancelled. */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
