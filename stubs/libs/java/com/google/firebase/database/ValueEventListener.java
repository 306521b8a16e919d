/*
 * Stand-in for the not-served Firebase Realtime Database (com.google.firebase:firebase-database):
 * the listener of a one-time read. See Tree for how the in-process database works.
 */
package com.google.firebase.database;

/** Receives the value of a location or query, on the main thread. */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    /** Not called by this stand-in: the in-process tree has no access rules that could refuse a read. */
    void onCancelled(DatabaseError error);
}
