/*
 * Stand-in for the not-served Firebase Realtime Database (com.google.firebase:firebase-database):
 * the listener of the children of a location or query. See Tree for how the in-process database
 * works.
 */
package com.google.firebase.database;

/**
 * Receives the children of a location or query, on the main thread: first every present child as
 * added, then each later change. previousChildName is the key of the child just before it in the
 * query's order, or null for the first.
 */
public interface ChildEventListener {

    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    /** Not called by this stand-in: the in-process tree has no access rules that could refuse a read. */
    void onCancelled(DatabaseError error);
}
