/*
 * Holds nothing; constructing one only passes the field to FieldChecks.check.
 */
package com.brividor.r.reflect;

import com.brividor.json.reflect.internal.FieldChecks;

import java.lang.reflect.Field;

/**
 * Metadata about a {@link java.lang.reflect.Field}.
 */
public final class FieldAttributes {
	
	public FieldAttributes(Field field) {
	    FieldChecks.check(field);
	}

}
