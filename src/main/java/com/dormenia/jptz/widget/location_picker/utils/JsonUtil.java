/*
 * Static helpers over one shared Gson instance that turn JSON into objects and objects back into
 * JSON. Each helper prints any exception and returns null instead of throwing.
 */
package com.dormenia.jptz.widget.location_picker.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

    private static Gson gson = new Gson();

    public static <T> T parseJson(String json, Class<T> clazz) {
        T model = null;
        try {
            model = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Takes a Type rather than a Class so generic targets such as a list of entities keep their
     * type arguments.
     */
    public static <T> T parseJson(String json, Type type) {
        T model = null;
        try {
            model = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Returns null if serialization throws.
     */
    public static String toJson(Object obj) {
        String json = null;
        try {
            json = gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

}
