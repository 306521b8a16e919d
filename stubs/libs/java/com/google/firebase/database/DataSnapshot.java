/*
 * Stand-in for the not-served Firebase Realtime Database (com.google.firebase:firebase-database):
 * an immutable copy of a location's value (see Tree).
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The value at a location (or of a query) when it was read. */
public class DataSnapshot {

    private final String key;
    /** null, a String, Boolean, Long or Double, or a Map of children in the order to iterate. */
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return node != null;
    }

    /**
     * The value as plain Java: String, Boolean, Long (whole numbers), Double, Map for children, or
     * List when the children are keyed 0, 1, 2...; null when there is nothing here.
     */
    public Object getValue() {
        return ValueMapper.toPlain(node);
    }

    /**
     * The value as valueType: a String, Boolean or number type, a Map or List, or a class with a
     * no-argument constructor whose setters or public fields are filled from the children of the
     * same name (children without one are skipped).
     */
    public <T> T getValue(Class<T> valueType) {
        return ValueMapper.toObject(node, valueType);
    }

    /** The snapshot of a slash-separated path below this one; it need not exist. */
    public DataSnapshot child(String path) {
        List<String> parts = Tree.parsePath(path);
        return new DataSnapshot(parts.isEmpty() ? key : parts.get(parts.size() - 1), Tree.nodeAt(node, parts, 0));
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    /** The direct children, in key order or in the order of the query that was read. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
