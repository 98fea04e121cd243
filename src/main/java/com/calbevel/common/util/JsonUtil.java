package com.calbevel.common.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * Maps JSON to objects and back by public field name, inherited public fields included. Static
 * fields (CREATOR, constants) are skipped. Nested objects and arrays of them are built from the
 * field types, so their classes need a no-argument constructor (static nested classes).
 *
 * Reading: a key absent from the JSON leaves the field at its initial value; a JSON null sets an
 * object field to null and leaves a primitive one alone. Writing: null fields are left out.
 */
public class JsonUtil {

    /**
     * Null for null JSON, or when the class cannot be instantiated.
     */
    public static <T> T fromJson(JSONObject json, Class<T> clazz) {
        if (json == null || clazz == null) {
            return null;
        }
        try {
            return (T) toObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null for null, empty or unparsable text.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return fromJson(new JSONObject(json), clazz);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A JSON array as an array of the given component type (e.g. Department[] for
     * Department.class), or null for null or unparsable text.
     */
    public static Object parseArray(String json, Class componentType) {
        if (json == null || json.length() == 0 || componentType == null) {
            return null;
        }
        try {
            return toArray(new JSONArray(json), componentType);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * JSON text of an object, array or collection; "null" for null.
     */
    public static String toJson(Object obj) {
        Object value;
        try {
            value = toJsonValue(obj);
        } catch (Exception e) {
            return null;
        }
        if (value == null) {
            return "null";
        }
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        return value.toString();
    }

    private static Object toObject(JSONObject json, Class clazz) throws Exception {
        Constructor constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object obj = constructor.newInstance();
        for (Field field : clazz.getFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || !json.has(field.getName())) {
                continue;
            }
            Object raw = json.opt(field.getName());
            Class type = field.getType();
            if (raw == null || raw == JSONObject.NULL) {
                if (!type.isPrimitive()) {
                    field.set(obj, null);
                }
                continue;
            }
            Object value;
            try {
                value = convert(raw, type);
            } catch (Exception e) {
                continue;
            }
            if (value != null) {
                field.set(obj, value);
            }
        }
        return obj;
    }

    private static Object toArray(JSONArray json, Class componentType) throws Exception {
        Object array = Array.newInstance(componentType, json.length());
        for (int i = 0; i < json.length(); i++) {
            Object raw = json.opt(i);
            if (raw == null || raw == JSONObject.NULL) {
                continue;
            }
            Object value = convert(raw, componentType);
            if (value != null) {
                Array.set(array, i, value);
            }
        }
        return array;
    }

    /**
     * One JSON value as the given type, or null when it does not fit.
     */
    private static Object convert(Object raw, Class type) throws Exception {
        if (type == String.class) {
            return raw.toString();
        }
        if (type == int.class || type == Integer.class) {
            return raw instanceof Number ? ((Number) raw).intValue() : (int) parseNumber(raw);
        }
        if (type == long.class || type == Long.class) {
            return raw instanceof Number ? ((Number) raw).longValue() : parseLongValue(raw);
        }
        if (type == double.class || type == Double.class) {
            return raw instanceof Number ? ((Number) raw).doubleValue() : parseNumber(raw);
        }
        if (type == float.class || type == Float.class) {
            return raw instanceof Number ? ((Number) raw).floatValue() : (float) parseNumber(raw);
        }
        if (type == short.class || type == Short.class) {
            return raw instanceof Number ? ((Number) raw).shortValue() : (short) parseNumber(raw);
        }
        if (type == byte.class || type == Byte.class) {
            return raw instanceof Number ? ((Number) raw).byteValue() : (byte) parseNumber(raw);
        }
        if (type == boolean.class || type == Boolean.class) {
            if (raw instanceof Boolean) {
                return raw;
            }
            if (raw instanceof Number) {
                return ((Number) raw).doubleValue() != 0;
            }
            return "true".equalsIgnoreCase(raw.toString()) || "1".equals(raw.toString());
        }
        if (type == char.class || type == Character.class) {
            String s = raw.toString();
            return s.length() > 0 ? s.charAt(0) : null;
        }
        if (type.isEnum()) {
            return Enum.valueOf(type, raw.toString());
        }
        if (type.isArray()) {
            return raw instanceof JSONArray ? toArray((JSONArray) raw, type.getComponentType()) : null;
        }
        if (type.isInstance(raw)) {
            // Object, JSONObject and JSONArray fields take the JSON value as it is.
            return raw;
        }
        if (raw instanceof JSONObject) {
            return toObject((JSONObject) raw, type);
        }
        return null;
    }

    private static double parseNumber(Object raw) {
        return Double.parseDouble(raw.toString().trim());
    }

    private static long parseLongValue(Object raw) {
        String s = raw.toString().trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(s);
        }
    }

    private static Object toJsonValue(Object obj) throws Exception {
        if (obj == null || obj instanceof String || obj instanceof Number || obj instanceof Boolean
                || obj instanceof JSONObject || obj instanceof JSONArray) {
            return obj;
        }
        if (obj instanceof Character || obj instanceof Enum) {
            return obj.toString();
        }
        if (obj.getClass().isArray()) {
            JSONArray array = new JSONArray();
            int length = Array.getLength(obj);
            for (int i = 0; i < length; i++) {
                Object value = toJsonValue(Array.get(obj, i));
                array.put(value == null ? JSONObject.NULL : value);
            }
            return array;
        }
        if (obj instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection) obj) {
                Object value = toJsonValue(item);
                array.put(value == null ? JSONObject.NULL : value);
            }
            return array;
        }
        JSONObject json = new JSONObject();
        for (Field field : obj.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value = toJsonValue(field.get(obj));
            if (value != null) {
                json.put(field.getName(), value);
            }
        }
        return json;
    }
}
