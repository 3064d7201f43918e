/*
 * Thin wrappers over one static Gson, which can be shared between threads. The Type overload is
 * for generic targets such as a list of a class, which a Class object cannot express.
 */
package com.videogo.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON text to objects and back, with one shared Gson.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }
}
