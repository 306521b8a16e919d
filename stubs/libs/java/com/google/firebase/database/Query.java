/*
 * Stand-in for the not-served Firebase Realtime Database (com.google.firebase:firebase-database):
 * a query on the in-process tree (see Tree).
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A location plus an order (by key, or by the value of a child), an inclusive range in that order
 * and a limit on the last children. The parts may be given in any order; they apply as order,
 * then range, then limit. No priorities are stored here, so without orderBy the order is by key.
 */
public class Query {

    final List<String> path;
    final boolean byChild;
    final List<String> childPath;
    final String start;
    final String end;
    final int limitLast;

    Query(List<String> path) {
        this(path, false, null, null, null, 0);
    }

    private Query(List<String> path, boolean byChild, List<String> childPath, String start, String end,
                  int limitLast) {
        this.path = path;
        this.byChild = byChild;
        this.childPath = childPath;
        this.start = start;
        this.end = end;
        this.limitLast = limitLast;
    }

    public Query orderByKey() {
        return new Query(path, false, null, start, end, limitLast);
    }

    /** Orders the children by the value at childPath inside each of them, then by key. */
    public Query orderByChild(String childPath) {
        return new Query(path, true, Tree.parsePath(childPath), start, end, limitLast);
    }

    /** Keeps the last limit children of the order and range. */
    public Query limitToLast(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        return new Query(path, byChild, childPath, start, end, limit);
    }

    /** Keeps the children at or after value in the order. */
    public Query startAt(String value) {
        return new Query(path, byChild, childPath, value, end, limitLast);
    }

    /** Keeps the children at or before value in the order. */
    public Query endAt(String value) {
        return new Query(path, byChild, childPath, start, value, limitLast);
    }

    /**
     * Delivers every child in the query as added, then each later addition, change, move and
     * removal, until the tree is reset.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Tree.addChildListener(this, listener);
        return listener;
    }

    /** Stops delivering events to listener. */
    public void removeEventListener(ChildEventListener listener) {
        Tree.removeChildListener(listener);
    }

    /** Delivers the current value of the query once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Tree.readOnce(this, listener);
    }

    boolean hasParams() {
        return byChild || start != null || end != null || limitLast > 0;
    }

    /** The children of node that the query selects, in its order. */
    List<Map.Entry<String, Object>> select(Object node) {
        if (!(node instanceof Map)) {
            return Collections.emptyList();
        }
        @SuppressWarnings("unchecked")
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        if (byChild) {
            children.sort((a, b) -> {
                int byValue = Tree.compareValues(Tree.nodeAt(a.getValue(), childPath, 0),
                        Tree.nodeAt(b.getValue(), childPath, 0));
                return byValue != 0 ? byValue : Tree.KEY_ORDER.compare(a.getKey(), b.getKey());
            });
        }
        List<Map.Entry<String, Object>> selected = new ArrayList<>();
        for (Map.Entry<String, Object> child : children) {
            if ((start == null || compareToBound(child, start) >= 0)
                    && (end == null || compareToBound(child, end) <= 0)) {
                selected.add(child);
            }
        }
        if (limitLast > 0 && selected.size() > limitLast) {
            selected = new ArrayList<>(selected.subList(selected.size() - limitLast, selected.size()));
        }
        return selected;
    }

    private int compareToBound(Map.Entry<String, Object> child, String bound) {
        if (byChild) {
            return Tree.compareValues(Tree.nodeAt(child.getValue(), childPath, 0), bound);
        }
        return Tree.KEY_ORDER.compare(child.getKey(), bound);
    }
}
