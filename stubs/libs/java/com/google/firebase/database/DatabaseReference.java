/*
 * Stand-in for the not-served Firebase Realtime Database (com.google.firebase:firebase-database):
 * a location in the in-process tree (see Tree).
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/** A location: reads through Query, writes replace what is stored there. */
public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path);
    }

    /** The location at a slash-separated path below this one. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Tree.parsePath(pathString));
        return new DatabaseReference(childPath);
    }

    /** The last part of the path; null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Replaces the value here: a String, Boolean, number, Map, List, or an object whose getters and
     * public fields become its children. Null removes it. Listeners hear of it on the main thread;
     * the returned task is already complete, as there is no server to wait for.
     */
    public Task<Void> setValue(Object value) {
        Tree.write(path, ValueMapper.toNode(value));
        return Tasks.forResult(null);
    }

    /** Removes the value here and everything below it. */
    public Task<Void> removeValue() {
        Tree.write(path, null);
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        return "in-process:/" + String.join("/", path);
    }
}
