package com.brividor.r.reflect;

import java.lang.reflect.Field;

/**
 * A naming policy that translates Java field names into JSON field names.
 *
 * @see FieldNamingPolicy
 */
public interface FieldNamingStrategy {
  /**
   * Returns a translated name of the field.
   *
   * @param f the Field object being serialized/deserialized
   * @return the JSON name that will be used for the field
   */
  public String translateName(Field f);
}
