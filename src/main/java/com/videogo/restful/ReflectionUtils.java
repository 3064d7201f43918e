/*
 * Walks the target's class and its superclasses up to Object, converts each marked instance
 * field's JSON value with convert and writes it by reflection. convert calls back into
 * convertJsonToObject for nested objects and into itself for list items, so beans can nest to any
 * depth. Reflective failures surface as IllegalAccessError and unreadable numeric text as
 * JSONException.
 */
package com.videogo.restful;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SerializedField;

/**
 * Fills restful beans from JSON: each field marked with @SerializedField takes the value of its
 * key (the field name when the annotation names none). Text, numbers and booleans are converted
 * to the field's type; JSON objects fill nested beans and JSON arrays fill lists of them. Keys
 * that are absent or null leave the field as it is.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * A null json or target returns at once. Subclass fields are filled before inherited ones, and
     * a key marked in both a subclass and a superclass sets both fields.
     */
    public static void convertJsonToObject(JSONObject json, Object target) throws JSONException {
        if (json == null || target == null) {
            return;
        }
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                SerializedField mark = field.getAnnotation(SerializedField.class);
                // Static fields are skipped even when marked, so a response never overwrites
                // class-wide state.
                if (mark == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String key = mark.value().length() > 0 ? mark.value() : field.getName();
                if (!json.has(key) || json.isNull(key)) {
                    continue;
                }
                Object value = convert(json.get(key), field.getType(), field.getGenericType());
                // convert gives null when the value fits no rule for the field's type, for example
                // a JSON array for an int[] field; the field then keeps its current value.
                if (value == null) {
                    continue;
                }
                try {
                    // setAccessible lets private fields be written; the checked
                    // IllegalAccessException is rethrown as an Error, which callers catching only
                    // JSONException will not catch.
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalAccessError(e.getMessage());
                }
            }
        }
    }

    /**
     * The order of checks decides the result: String comes first, so any raw value, even a JSON
     * object, becomes its text, e.g. 12 gives "12".
     */
    private static Object convert(Object raw, Class<?> type, Type genericType) throws JSONException {
        if (type == String.class) {
            return String.valueOf(raw);
        }
        if (type == int.class || type == Integer.class) {
            // Numbers are narrowed by Number's methods and text goes through parseNumber, so both
            // 3.9 and "3.9" give 3 for an int field.
            return raw instanceof Number ? ((Number) raw).intValue() : Integer.valueOf(parseNumber(raw).intValue());
        }
        if (type == long.class || type == Long.class) {
            return raw instanceof Number ? ((Number) raw).longValue() : Long.valueOf(parseNumber(raw).longValue());
        }
        if (type == double.class || type == Double.class) {
            return raw instanceof Number ? ((Number) raw).doubleValue() : Double.valueOf(parseNumber(raw).doubleValue());
        }
        if (type == float.class || type == Float.class) {
            return raw instanceof Number ? ((Number) raw).floatValue() : Float.valueOf(parseNumber(raw).floatValue());
        }
        if (type == boolean.class || type == Boolean.class) {
            if (raw instanceof Boolean) {
                return raw;
            }
            String text = String.valueOf(raw);
            // Anything other than a JSON boolean, "true" in any case or "1" becomes false, e.g.
            // "yes" or 2.
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        if (List.class.isAssignableFrom(type) && raw instanceof JSONArray) {
            // The item type comes from the field's generic argument; a raw List or a non-class
            // argument such as a wildcard leaves String.
            Class<?> itemType = String.class;
            if (genericType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    itemType = (Class<?>) arg;
                }
            }
            JSONArray array = (JSONArray) raw;
            List<Object> list = new ArrayList<Object>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // Null entries are dropped, so the list can be shorter than the array; entries
                // that fail conversion are still added, as null.
                if (!array.isNull(i)) {
                    list.add(convert(array.get(i), itemType, itemType));
                }
            }
            return list;
        }
        if (raw instanceof JSONObject) {
            try {
                // Needs a no-argument constructor; a missing one becomes an IllegalAccessError.
                Object bean = type.getDeclaredConstructor().newInstance();
                convertJsonToObject((JSONObject) raw, bean);
                return bean;
            } catch (ReflectiveOperationException e) {
                throw new IllegalAccessError(e.getMessage());
            }
        }
        // Otherwise the raw value is kept only when it is already an instance of the field's type.
        return type.isInstance(raw) ? raw : null;
    }

    /**
     * Trims the text, then parses it as a Double when it holds a dot and as a Long otherwise, so "
     * 7 " gives 7 and "1e3" raises JSONException.
     */
    private static Number parseNumber(Object raw) throws JSONException {
        String text = String.valueOf(raw).trim();
        try {
            return text.contains(".") ? (Number) Double.valueOf(text) : (Number) Long.valueOf(text);
        } catch (NumberFormatException e) {
            throw new JSONException("not a number: " + text);
        }
    }
}
