/*
 * Stand-in for the not-served Firebase Realtime Database (com.google.firebase:firebase-database):
 * the conversion between app objects and the nodes of the in-process tree (see Tree), with the
 * rules Firebase documents for setValue and getValue(Class).
 */
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ValueMapper {

    private static final String TAG = "ValueMapper";

    private ValueMapper() {
    }

    /**
     * An app value as a node: numbers become Long when whole, else Double; a List becomes children
     * "0", "1"...; an enum its name; any other object the values of its getters (getX/isX) and
     * public fields. Null values and empty maps are left out, as Firebase stores no empty nodes.
     */
    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return toNumberNode((Number) value);
        }
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        TreeMap<String, Object> children = new TreeMap<>(Tree.KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    // Throws IllegalArgumentException here and at the other failures below, where
                    // Firebase throws DatabaseException.
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                putChild(children, (String) entry.getKey(), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object item : (Collection<?>) value) {
                putChild(children, String.valueOf(index++), item);
            }
        } else if (value.getClass().isArray()) {
            throw new IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead");
        } else {
            // Ignores annotations: a getter or field marked @Exclude is still written, and
            // @PropertyName does not rename it, unlike Firebase, which honours both.
            for (Method getter : value.getClass().getMethods()) {
                String name = getterProperty(getter);
                if (name != null) {
                    putChild(children, name, invoke(getter, value));
                }
            }
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())
                        && !children.containsKey(field.getName())) {
                    putChild(children, field.getName(), read(field, value));
                }
            }
        }
        return children.isEmpty() ? null : children;
    }

    private static void putChild(TreeMap<String, Object> children, String key, Object value) {
        Object node = toNode(value);
        if (node != null) {
            children.put(key, node);
        }
    }

    private static Object toNumberNode(Number number) {
        if (number instanceof Double || number instanceof Float) {
            double value = number.doubleValue();
            if (value == Math.rint(value) && Math.abs(value) < 0x1p63) {
                return (long) value;
            }
            return value;
        }
        return number.longValue();
    }

    /** The property a getter stands for, or null if the method is not one. */
    private static String getterProperty(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 0
                || method.getDeclaringClass() == Object.class || method.getReturnType() == void.class) {
            return null;
        }
        String name = method.getName();
        if (name.startsWith("get") && name.length() > 3) {
            return propertyName(name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            return propertyName(name.substring(2));
        }
        return null;
    }

    /** "Full_name" -> "full_name", "URL" -> "url": the leading capitals in lower case. */
    private static String propertyName(String rest) {
        int upper = 0;
        while (upper < rest.length() && Character.isUpperCase(rest.charAt(upper))) {
            upper++;
        }
        return rest.substring(0, upper).toLowerCase() + rest.substring(upper);
    }

    /** A node as plain Java values (HashMap, ArrayList, leaves), as DataSnapshot.getValue() gives them. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> children = (Map<?, ?>) node;
        int max = -1;
        for (Object key : children.keySet()) {
            Integer index = Tree.intKey((String) key);
            if (index == null || index < 0) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, index);
        }
        if (max < 2 * children.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(toPlain(children.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> child : children.entrySet()) {
            map.put((String) child.getKey(), toPlain(child.getValue()));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static <T> T toObject(Object node, Class<T> type) {
        return (T) convert(node, type);
    }

    private static Object convert(Object node, Type type) {
        if (node == null) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType generic = (ParameterizedType) type;
            Class<?> raw = (Class<?>) generic.getRawType();
            Type[] arguments = generic.getActualTypeArguments();
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<?, ?> child : expectChildren(node, raw).entrySet()) {
                    map.put((String) child.getKey(), convert(child.getValue(), arguments[1]));
                }
                return map;
            }
            if (List.class.isAssignableFrom(raw)) {
                List<Object> list = new ArrayList<>();
                for (Object item : (List<?>) convert(node, List.class)) {
                    list.add(convert(toNode(item), arguments[0]));
                }
                return list;
            }
            return convert(node, raw);
        }
        Class<?> cls = type instanceof Class ? (Class<?>) type : Object.class;
        if (cls == Object.class || cls == Map.class || cls == HashMap.class || cls == List.class
                || cls == ArrayList.class) {
            Object plain = toPlain(node);
            if (!cls.isInstance(plain)) {
                throw failed(node, cls);
            }
            return plain;
        }
        if (cls == String.class || cls == Boolean.class || cls == boolean.class) {
            if (!(cls == String.class ? node instanceof String : node instanceof Boolean)) {
                throw failed(node, cls);
            }
            return node;
        }
        if (cls == Long.class || cls == long.class || cls == Integer.class || cls == int.class) {
            if (!(node instanceof Long)) {
                throw failed(node, cls);
            }
            long value = (Long) node;
            if (cls == Long.class || cls == long.class) {
                return value;
            }
            if (value != (int) value) {
                throw new IllegalArgumentException("Numeric value out of 32-bit integer range: " + value);
            }
            return (int) value;
        }
        if (cls == Double.class || cls == double.class || cls == Float.class || cls == float.class) {
            if (!(node instanceof Number)) {
                throw failed(node, cls);
            }
            double value = ((Number) node).doubleValue();
            return cls == Double.class || cls == double.class ? (Object) value : (Object) (float) value;
        }
        if (cls.isEnum()) {
            if (!(node instanceof String)) {
                throw failed(node, cls);
            }
            for (Object constant : cls.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(node)) {
                    return constant;
                }
            }
            throw new IllegalArgumentException("Could not find enum value of " + cls.getName() + " for value \"" + node + "\"");
        }
        return toBean(expectChildren(node, cls), cls);
    }

    private static Map<?, ?> expectChildren(Object node, Class<?> cls) {
        if (!(node instanceof Map)) {
            throw failed(node, cls);
        }
        return (Map<?, ?>) node;
    }

    private static IllegalArgumentException failed(Object node, Class<?> cls) {
        return new IllegalArgumentException("Failed to convert value of type " + node.getClass().getName()
                + " to " + cls.getName());
    }

    /** A new instance of cls with each child set through its setter or public field. */
    private static Object toBean(Map<?, ?> children, Class<?> cls) {
        Object bean;
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Class " + cls.getName()
                    + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Map<String, Method> setters = new HashMap<>();
        for (Method method : cls.getMethods()) {
            String name = method.getName();
            if (name.startsWith("set") && name.length() > 3 && method.getParameterCount() == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                setters.put(propertyName(name.substring(3)), method);
            }
        }
        for (Map.Entry<?, ?> child : children.entrySet()) {
            String key = (String) child.getKey();
            Method setter = setters.get(key);
            try {
                if (setter != null) {
                    setter.invoke(bean, convert(child.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field field = publicField(cls, key);
                if (field != null) {
                    field.set(bean, convert(child.getValue(), field.getGenericType()));
                } else {
                    // Always only logs an extra child, where Firebase skips the warning under
                    // @IgnoreExtraProperties and throws under @ThrowOnExtraProperties.
                    Log.w(TAG, "No setter/field for " + key + " found on class " + cls.getName());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return bean;
    }

    private static Field publicField(Class<?> cls, String name) {
        try {
            Field field = cls.getField(name);
            int modifiers = field.getModifiers();
            return Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) ? null : field;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static Object invoke(Method getter, Object target) {
        try {
            return getter.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object read(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
