/*
 * Stand-in for the not-served Firebase Realtime Database (com.google.firebase:firebase-database):
 * the in-process store behind FirebaseDatabase. It holds one JVM-wide tree and the registered
 * child listeners, and raises their events on the Android main thread like Firebase does. The tree
 * starts from the class path resource firebase.json (stubs/backend/data), when there is one.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The tree is made of nodes: null (nothing), String, Boolean, Long, Double, or a Map of child nodes
 * sorted by KEY_ORDER (never empty). A node is never changed once stored; a write copies the maps
 * on its path, so the snapshots handed out stay as they were read.
 */
final class Tree {

    /**
     * Firebase's key order: keys that are 32-bit integers first, by value, then the others as
     * strings.
     */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer intA = intKey(a);
        Integer intB = intKey(b);
        if (intA != null && intB != null) {
            return Integer.compare(intA, intB);
        }
        if (intA != null) {
            return -1;
        }
        if (intB != null) {
            return 1;
        }
        return a.compareTo(b);
    };

    private static Object root = seed();
    private static final List<Registration> registrations = new ArrayList<>();

    private Tree() {
    }

    /** A child listener with the children it was last told about. */
    private static final class Registration {
        final Query query;
        final ChildEventListener listener;
        List<Map.Entry<String, Object>> delivered;

        Registration(Query query, ChildEventListener listener, List<Map.Entry<String, Object>> delivered) {
            this.query = query;
            this.listener = listener;
            this.delivered = delivered;
        }
    }

    static List<String> parsePath(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    /** The node at path[from..] below node, or null. */
    static Object nodeAt(Object node, List<String> path, int from) {
        for (int i = from; i < path.size() && node != null; i++) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(path.get(i)) : null;
        }
        return node;
    }

    static Integer intKey(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value == (int) value ? (int) value : null;
    }

    /**
     * Firebase's value order: nothing, false, true, numbers, strings, then objects (equal to each
     * other, so that the key decides).
     */
    static int compareValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Long && b instanceof Long) {
            return Long.compare((Long) a, (Long) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object node) {
        if (node == null) {
            return 0;
        }
        if (node instanceof Boolean) {
            return 1;
        }
        if (node instanceof Number) {
            return 2;
        }
        if (node instanceof String) {
            return 3;
        }
        return 4;
    }

    static synchronized void reset() {
        root = seed();
        registrations.clear();
    }

    /** The data that the database holds at the start: firebase.json, or nothing. */
    private static Object seed() {
        try (InputStream in = Tree.class.getClassLoader().getResourceAsStream("firebase.json")) {
            return in == null ? null
                    : ValueMapper.toNode(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stores node at path (null removes it) and raises the events it causes. */
    static synchronized void write(List<String> path, Object node) {
        Object oldRoot = root;
        root = replace(root, path, 0, node);
        for (Registration registration : registrations) {
            Object before = nodeAt(oldRoot, registration.query.path, 0);
            Object after = nodeAt(root, registration.query.path, 0);
            if (before != after) {
                List<Map.Entry<String, Object>> selected = registration.query.select(after);
                raiseChildEvents(registration.listener, registration.delivered, selected);
                registration.delivered = selected;
            }
        }
    }

    private static Object replace(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> children = (Map<String, Object>) node;
            copy.putAll(children);
        }
        String key = path.get(index);
        Object child = replace(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    static synchronized void addChildListener(Query query, ChildEventListener listener) {
        List<Map.Entry<String, Object>> selected = query.select(nodeAt(root, query.path, 0));
        raiseChildEvents(listener, Collections.emptyList(), selected);
        registrations.add(new Registration(query, listener, selected));
    }

    static synchronized void removeChildListener(ChildEventListener listener) {
        registrations.removeIf(registration -> registration.listener == listener);
    }

    static synchronized void readOnce(Query query, ValueEventListener listener) {
        Object node = nodeAt(root, query.path, 0);
        if (query.hasParams()) {
            Map<String, Object> children = new LinkedHashMap<>();
            for (Map.Entry<String, Object> child : query.select(node)) {
                children.put(child.getKey(), child.getValue());
            }
            node = children.isEmpty() ? null : children;
        }
        String key = query.path.isEmpty() ? null : query.path.get(query.path.size() - 1);
        DataSnapshot snapshot = new DataSnapshot(key, node);
        onMainThread(() -> listener.onDataChange(snapshot));
    }

    /**
     * Tells listener how the children went from before to after, in Firebase's event order:
     * removed, added, moved, changed. A changed child counts as moved when the child before it
     * among the children present in both lists is no longer the same.
     */
    private static void raiseChildEvents(ChildEventListener listener, List<Map.Entry<String, Object>> before,
                                         List<Map.Entry<String, Object>> after) {
        Map<String, Object> old = toMap(before);
        Map<String, Object> now = toMap(after);
        List<String> oldKept = new ArrayList<>();
        for (String key : old.keySet()) {
            if (now.containsKey(key)) {
                oldKept.add(key);
            }
        }
        List<String> nowKept = new ArrayList<>();
        for (String key : now.keySet()) {
            if (old.containsKey(key)) {
                nowKept.add(key);
            }
        }
        List<Runnable> added = new ArrayList<>();
        List<Runnable> moved = new ArrayList<>();
        List<Runnable> changed = new ArrayList<>();
        for (Map.Entry<String, Object> child : before) {
            if (!now.containsKey(child.getKey())) {
                DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                onMainThread(() -> listener.onChildRemoved(snapshot));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> child : after) {
            String key = child.getKey();
            DataSnapshot snapshot = new DataSnapshot(key, child.getValue());
            String previousKey = previous;
            if (!old.containsKey(key)) {
                added.add(() -> listener.onChildAdded(snapshot, previousKey));
            } else if (!Objects.equals(old.get(key), child.getValue())) {
                int oldIndex = oldKept.indexOf(key);
                int nowIndex = nowKept.indexOf(key);
                String oldBefore = oldIndex > 0 ? oldKept.get(oldIndex - 1) : null;
                String nowBefore = nowIndex > 0 ? nowKept.get(nowIndex - 1) : null;
                if (!Objects.equals(oldBefore, nowBefore)) {
                    moved.add(() -> listener.onChildMoved(snapshot, previousKey));
                }
                changed.add(() -> listener.onChildChanged(snapshot, previousKey));
            }
            previous = key;
        }
        for (List<Runnable> events : List.of(added, moved, changed)) {
            for (Runnable event : events) {
                onMainThread(event);
            }
        }
    }

    private static Map<String, Object> toMap(List<Map.Entry<String, Object>> children) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            map.put(child.getKey(), child.getValue());
        }
        return map;
    }

    private static void onMainThread(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
