package com.brividor.json.reflect.type;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type through an anonymous subclass, e.g.
 * {@code new TypeReference<List<String>>() {}.getType()}, for JsonConverter.
 */
public abstract class TypeReference<T> {

    private final Type type;

    protected TypeReference() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
