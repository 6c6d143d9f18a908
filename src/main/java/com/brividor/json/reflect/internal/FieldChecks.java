package com.brividor.json.reflect.internal;

/**
 * Argument checks for the reflection helpers.
 */
public final class FieldChecks {

    private FieldChecks() {
    }

    public static <T> T check(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
