package com.brividor.r.reflect;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Converts between objects and JSON through one Gson instance per converter. Field names are kept
 * as they are and null fields are left out.
 */
public class JsonConverter {

    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public String toJson(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }

    public String serialize(Object src, Type typeOfSrc) {
        return toJson(src, typeOfSrc);
    }

    public String toJsonString(Object src) {
        return toJson(src);
    }
}
