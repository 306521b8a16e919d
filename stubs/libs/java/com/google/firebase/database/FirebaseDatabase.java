/*
 * Stand-in for the not-served Firebase Realtime Database (com.google.firebase:firebase-database):
 * an in-process database. One tree serves the whole JVM (every "device" in it shares the same
 * data, as a real backend would); see Tree.
 */
package com.google.firebase.database;

/** Entry point: references into the one in-process tree. */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(Tree.parsePath(""));
    }

    /** The location at a slash-separated path, e.g. "root/chat/1_2". */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(Tree.parsePath(path));
    }

    /** Stand-in only (for tests): puts the tree back to its start data and drops every listener. */
    public static void reset() {
        Tree.reset();
    }
}
