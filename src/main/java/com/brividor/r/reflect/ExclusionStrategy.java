package com.brividor.r.reflect;

/**
 * A strategy definition that the exclusion logic can use to determine
 * if a specific {@link FieldAttributes field} or {@link Class}
 * should be skipped during serialization or deserialization.
 */
public interface ExclusionStrategy {
	
  /**
   * @param f the field object that is under test
   * @return true if the field should be ignored; otherwise false
   */
	public boolean shouldSkipField(FieldAttributes f);

  /**
   * @param clazz the class object that is under test
   * @return true if the class should be ignored; otherwise false
   */
	public boolean shouldSkipClass(Class<?> clazz);
}
